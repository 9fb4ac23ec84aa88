/*
 * Runs the rider's home map screen. Once the Google map is ready it finds the rider's location,
 * turns it into the pickup address and loads nearby drivers from the REST service. It then moves
 * their car markers as Firebase reports new positions. Pickup, stops and drop-off come back from
 * LocationsActivity into addressLocationsBeanArrayList: index 0 is the pickup, the last entry is
 * the drop-off and any entries between are stops. That list drives a Mapbox directions request,
 * which fills DISTANCE, duration and route and draws the path. Booking runs as a chain of calls:
 * coupon dialog, fare request, ride-type dialog, ride request, then ConfirmRideActivity. The steps
 * share fields rather than arguments, so each depends on values the step before it stored.
 */
package com.dravovo.Spynnrider.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.Adapter.FareAdapter;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.ui.activity.ConfirmRideActivity;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.OutstandingActivity;
import com.dravovo.Spynnrider.ui.activity.PaymentMethodActivity;
import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.adapter.ServicesTypeAdapter;
import com.dravovo.databinding.FragmentHomeBinding;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.FareBean;
import com.dravovo.responsebean.FavoriteBean;
import com.dravovo.responsebean.MapBoxRoutBean;
import com.dravovo.responsebean.NearByDriverBean;
import com.dravovo.responsebean.NearLocationBean;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.responsebean.ServiceTypeBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.ui.activity.LocationsActivity;
import com.dravovo.util.MarkerAnimation;
import com.dravovo.util.Pref;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the map-ready callback and as the click listener for most bound views. Almost every
 * method casts getActivity() to HomeActivity for online checks, the location permission, the
 * region list and the outstanding list, so the fragment works only inside that activity.
 */
@SuppressWarnings("all")
public class HomeFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Framework MapFragment that the inflated layout places in the activity's fragment manager
     * under R.id.map; getMapAsync hands the map to onMapReady.
     */
    private MapFragment mapFragment;
    /**
     * Null until onMapReady runs. The marker and route helpers dereference it without a check and
     * are reached only from drawPath, after drawPath has checked it.
     */
    private GoogleMap mMap;
    private LocationManager locationManager;
    /**
     * The route line now on the map. drawPath removes it before adding a new one, so at most one
     * route line shows at a time.
     */
    private Polyline poly_line;
    /**
     * Set together with rideTypeId when a fare image is clicked in the ride-type dialog, and sent
     * unchanged with the ride request.
     */
    private int fareId;
    /**
     * Region of the pickup point, found by checkIsWithinRegion just before each fare request.
     */
    private int regionId;
    /**
     * A nonzero value set through setRideId before onActivityCreated makes the screen open
     * RideActivity for that ride; onActivityResult resets it to 0.
     */
    private int rideId;
    /**
     * Route length in miles once the directions response has been converted; it stays 0 until the
     * first route arrives and goes unchanged into both the fare and the ride request.
     */
    private float DISTANCE;
    /**
     * Route duration in seconds from Mapbox; the ride request sends duration / 60, so 754 s goes
     * out as 12 whole minutes.
     */
    private int duration;
    private int rideTypeId;
    private DatabaseReference mDatabase;
    private FareAdapter fareAdapter;
    /**
     * Set true whenever a nearby-driver request starts and false only after a new driver list is
     * stored. getDriverImageSet adds nothing while it is true, so car markers are drawn only from
     * a freshly loaded list.
     */
    private boolean isNewPickup = false;
    /**
     * Saved favourite places, loaded from the server and replaced by the list LocationsActivity
     * returns; checkIsFav compares against it.
     */
    private List<FavoriteBean.Place> placeList;
    /**
     * True while one nearby-driver request is in flight. Calls that arrive meanwhile only
     * overwrite pandingLocation, so just the latest one is requested, and only once a response
     * (not a failure) comes back.
     */
    private boolean isCalling = false;
    private LatLng pandingLocation;
    /**
     * Which end the favourite panel is saving: 0 for the pickup, 1 for the drop-off. btnCancel,
     * btnSave and addFavoriteCall read it to pick the star and the list entry.
     */
    private int clickImage = 0;
    /**
     * Encoded route geometry at precision 6 (the request asks for polyline6), decoded by drawPath
     * and passed on to ConfirmRideActivity.
     */
    private String route;
    /**
     * Sent with the fare request; the coupon dialog's Cancel resets it to empty.
     */
    private String coupon_code = "";
    /**
     * Driver preference sent with the ride request: "female" when the women-only radio button is
     * checked, otherwise "any".
     */
    private String gender = "any";
    /**
     * Drivers from the last successful nearby response; the info window uses a marker's title as
     * an index into this list.
     */
    private List<NearByDriverBean.Driver> drivers = new ArrayList<>();
    /**
     * Markers for the drivers list. Each one's tag is the driver id, which valueEventListener
     * matches against Firebase updates.
     */
    private List<Marker> driversMarker = new ArrayList<>();
    /**
     * dateTimeFinal holds the picked time as "yyyy-MM-dd HH:mm:ss" for the ride request; dateTime
     * holds the display text copied into tvSelectedTime.
     */
    private String dateTime, dateTimeFinal;
    private Intent intent;
    /**
     * The fare last clicked in the ride-type dialog, by image or by info icon. requestRideCall
     * reads its estimates and dereferences it without a null check.
     */
    private FareBean.Fare mFare = null;
    /**
     * Ordered ride points: index 0 is the pickup and the last index is the drop-off, so the ride
     * button and the route need at least two. setAddress overwrites only slot 0, while a
     * LocationsActivity result replaces the whole list.
     */
    private List<AddressLocationsBean> addressLocationsBeanArrayList = new ArrayList<>();
    /**
     * Adapter for the service types in the ride-type dialog; Continue reads its selected type.
     */
    private ServicesTypeAdapter servicesTypeAdapter;

    FragmentHomeBinding binding;

    /**
     * Cancels every notification this app is showing when the fragment is created; onResume does
     * the same each time the screen returns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager notificationManager =
            (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Takes effect only if it is called before onActivityCreated, which reads rideId once to
     * decide whether to open RideActivity.
     */
    public void setRideId(int id) {
        rideId = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map is a framework fragment kept by the activity; the one an earlier view of this
        // screen left there is removed, so the layout below can add its own under the same id.
        android.app.Fragment oldMap = getActivity().getFragmentManager().findFragmentById(R.id.map);
        if (oldMap != null) getActivity().getFragmentManager().beginTransaction().remove(oldMap).commitNow();
        // initControls runs here, so the binding and the map request exist before
        // onActivityCreated and before any click.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        initControls();

        return binding.getRoot();
    }

    /**
     * Reads HomeActivity.outStanding. When it is non-empty, the booking controls (schedule, add
     * stop, ride button, location fields) are hidden and only the outstanding button shows. When
     * it is empty, the reverse holds.
     */
    public void setPayment(){
        if (!((HomeActivity) getActivity()).outStanding.isEmpty()) {
            binding.btnOutStanding.setVisibility(View.VISIBLE);
            binding.llSchedule.setVisibility(View.GONE);
            binding.imgAddStop.setVisibility(View.GONE);
            binding.view.setVisibility(View.GONE);
            binding.btnRideNow.setVisibility(View.GONE);
            binding.llMylocationDestinationCustomer.setVisibility(View.GONE);
        } else {
            binding.btnOutStanding.setVisibility(View.GONE);
            binding.llSchedule.setVisibility(View.VISIBLE);
            binding.imgAddStop.setVisibility(View.VISIBLE);
            binding.view.setVisibility(View.VISIBLE);
            binding.btnRideNow.setVisibility(View.VISIBLE);
            binding.llMylocationDestinationCustomer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ride button is disabled right away so no new booking can start while a known ride is
        // waiting to reopen.
        if (rideId != 0) {
            binding.btnRideNow.setClickable(false);
            binding.btnRideNow.setTextColor(getResources().getColor(R.color.colorLightGrey));
            // After 3 s the ride screen for the pending ride opens, unless RideActivity.activity
            // shows that one is already open or this screen has been left. The ride button stays
            // disabled in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RideActivity.activity == null && getActivity() != null) {
                        intent = new Intent(getContext(), RideActivity.class);
                        intent.putExtra("ARG_RIDE_ID", rideId);
                        // Not a new task: that would cancel the awaited result at once.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 1008; any result under it clears the booked route in
                        // onActivityResult.
                        startActivityForResult(intent, 1008);
                    }

                }
            }, 3000);
        }
        // Runs whether or not a ride id was set, so the outstanding check is applied on every
        // fresh view.
        setPayment();
    }

    /**
     * Wires up the map, the payment label and the click listeners, then starts the favourites
     * load. The framework fragment manager is searched here, so the map found is the one this
     * layout just added, not the one onCreateView removed.
     */
    private void initControls() {
        placeList = new ArrayList<>();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        // A failure to initialise Maps is only printed; the map is still requested below.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMapReady is called later, when the map is available; until then mMap stays null.
        mapFragment.getMapAsync(this);

        // An empty PREF_STRIP_ACCOUNT_ID means no payment method is set. The label then shows
        // txt_select_payment, and btnRideNow later compares the label text with that string to
        // detect the missing payment.
        if (Pref.getValue(getActivity(), "PREF_STRIP_ACCOUNT_ID", "").equals("")) {
            binding.tvSelectedCard.setText(getResources().getString(R.string.txt_select_payment));
            binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Shows the card as " **** " plus its last four digits; onStart repeats this and picks
            // the icon for the card brand.
            binding.tvSelectedCard.setText(" **** " + Pref.getValue(getContext(), "PREF_SELECTED_CARD_LAST4", ""));
            binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.visa,
                    0, 0, 0);
        }

        binding.txtPickUp.setOnClickListener(this);
        binding.txtDropOff.setOnClickListener(this);
        binding.llRideTime.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnRideNow.setOnClickListener(this);
        binding.imgAddStop.setOnClickListener(this);
        binding.llScheduleRide.setOnClickListener(this);
        binding.llPaymentOption.setOnClickListener(this);
        binding.tvRideDate.setOnClickListener(this);
        binding.btnDoneSRide.setOnClickListener(this);
        binding.btnCancelSRide.setOnClickListener(this);
        binding.imgFavPick.setOnClickListener(this);
        binding.imgFavDrop.setOnClickListener(this);
        binding.btnOutStanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), OutstandingActivity.class)
                        .putExtra("ARG_OUTSTANDING",
                                ((HomeActivity) getActivity()).outStanding));
            }
        });
        // Favourites are loaded early so the star icons can be set once a pickup address exists.
        favoriteListCall();


        // Root database reference; each driver's live position is read under
        // near_driver_location/<firebaseUid>.
        mDatabase = FirebaseDatabase.getInstance().getReference();


    }

    /**
     * Reverse-geocodes a fix into the pickup field and slot 0 of the point list. It then centres
     * the map at zoom 15, reloads nearby drivers and refreshes the stars and the ride button.
     * Geocoder.getFromLocation is a blocking call, and at most one result is asked for.
     */
    public void setAddress(LatLng latLng) {

        try {
            Geocoder geocoder = new Geocoder(getActivity());
            List<Address> list = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (list != null && list.size() > 0) {
                // Takes the highest-indexed address line of the first result as the address text.
                String address = list.get(0).getAddressLine(list.get(0).getMaxAddressLineIndex());
                String country = list.get(0).getCountryName();
                // An empty address or country leaves everything as it was. A null country throws,
                // and the generic catch below swallows it with the same result.
                if (address.isEmpty() || country.isEmpty()) {
                    return;
                }
                // Appends the country, separated by two spaces, only if the line lacks it: "12
                // Main St, Springfield" with "Canada" becomes "12 Main St, Springfield  Canada".
                if (!address.contains(country)) {
                    binding.txtPickUp.setText(address + "  " + country);
                } else {
                    binding.txtPickUp.setText(address);
                }
                // Only the pickup slot is replaced, so stops and the drop-off already chosen are
                // kept.
                if (addressLocationsBeanArrayList.size() > 0) {
                    addressLocationsBeanArrayList.set(0, new AddressLocationsBean(latLng, binding.txtPickUp.getText().
                            toString()));
                } else {
                    addressLocationsBeanArrayList.add(new AddressLocationsBean(latLng, binding.txtPickUp.getText().
                            toString()));
                }

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                nearByDriverCall(latLng);
                setFavIcon();
                checkRideButton();
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads drivers near a point and redraws their markers. Each successful response clears the
     * whole map first, so the route is redrawn here whenever two or more points exist.
     */
    public void nearByDriverCall(LatLng location) {



        if (isCalling) {
            pandingLocation = location;
            return;
        }
        // Set before the online check, so an offline call still blocks marker drawing until a
        // later list arrives.
        isNewPickup = true;
        if (!((HomeActivity) getActivity()).isOnline(false)) {
            return;
        }
        isCalling = true;

        DravovoApplication.getRestClient().getApiService().getNearByDriverList(
                location.latitude,
                location.longitude, 0)
                .enqueue(new MyCallback<>(getActivity(),
                        new RequestListener<NearByDriverBean>() {
                            @Override
                            public void onResponse(Call<NearByDriverBean> call,
                                                   Response<NearByDriverBean> response) {
                                // The flag is cleared before the queued location is requested, so
                                // that request is not itself queued; the field is nulled only
                                // after the new call has been enqueued.
                                isCalling = false;
                                if (pandingLocation != null) {
                                    nearByDriverCall(pandingLocation);
                                    pandingLocation = null;
                                }
                                if (response.isSuccessful()) {
                                    if (mMap != null) {
                                        // GoogleMap.clear removes every marker, polyline and
                                        // polygon, including the route, which drawPath then
                                        // restores when there is a drop-off and a route.
                                        mMap.clear();
                                    }
                                    if (addressLocationsBeanArrayList.size() > 1) {
                                        drawPath();
                                    }

                                    // A failed body or a null driver list leaves the old lists and
                                    // listeners as they were, even though the map has just been
                                    // cleared.
                                    if (response.body().isSuccess() && response.body().getDrivers() !=
                                            null) {
                                        // The old markers are gone from the cleared map, so only
                                        // the references are dropped here.
                                        driversMarker.clear();
                                        if (drivers.size() > 0) {
                                            // One shared listener is attached to each driver path;
                                            // it is detached from the previous drivers' paths
                                            // before the list is replaced, so stale drivers stop
                                            // sending updates.
                                            for (NearByDriverBean.Driver driver : drivers) {
                                                if (!driver.getFirebaseUid().isEmpty()) {
                                                    mDatabase.child("near_driver_location").child(driver
                                                            .getFirebaseUid())
                                                            .removeEventListener(valueEventListener);
                                                }
                                            }
                                        }


                                        drivers.clear();
                                        drivers.addAll(response.body().getDrivers());
                                        isNewPickup = false;
                                        // Called after isNewPickup is set false, since
                                        // getDriverImageSet adds nothing while it is true.
                                        getDriverImageSet(0);

                                        // Firebase calls onDataChange once with the current value
                                        // when a listener is attached and again on each change, so
                                        // markers jump to the live position straight away.
                                        if (drivers.size() > 0) {
                                            for (NearByDriverBean.Driver driver : drivers) {
                                                if (!driver.getFirebaseUid().isEmpty()) {
                                                    mDatabase.child("near_driver_location").child(driver
                                                            .getFirebaseUid())
                                                            .addValueEventListener(valueEventListener);
                                                }

                                            }

                                        }


                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<NearByDriverBean> call, Throwable t) {
                                isCalling = false;
                            }
                        }));


    }


    /**
     * One listener shared by every driver path. It reads the snapshot as NearLocationBean, finds
     * the marker whose tag prints as the snapshot's driverId (driverId 42 matches a tag whose
     * toString is "42") and moves that marker. Snapshots with driverId 0 or no matching marker are
     * ignored.
     */
    public ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            try {
                NearLocationBean nearLocationBean = dataSnapshot.getValue(NearLocationBean.class);
                if (nearLocationBean != null && nearLocationBean.driverId != 0) {
                    for (Marker marker : driversMarker) {
                        if (marker.getTag() != null &&
                                marker.getTag().toString().equals(String.valueOf(nearLocationBean.driverId))) {
                            Utils.logPrint(":::::::::dataSnapshot::::::::" + nearLocationBean.toString());
                            // Latitude and longitude arrive as strings; any parse error is
                            // swallowed by the empty catch and the marker stays put.
                            updateMarker(marker, new LatLng(Double.parseDouble(nearLocationBean.latitude),
                                    Double.parseDouble(nearLocationBean.longitude)), nearLocationBean.bearing);
                            break;
                        }
                    }

                }
            } catch (Exception e) {
            }


        }

        // A cancelled listener is ignored; the marker simply stops moving.
        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Slides the marker to the new point along a spherical path, then turns it to the reported
     * bearing.
     */
    private void updateMarker(Marker marker, LatLng latLng, float bearing) {
        MarkerAnimation.animateMarkerToICS(marker, latLng, new MarkerAnimation.LatLngInterpolator.Spherical());
        Utils.rotateMarker(marker, bearing);

    }

    /**
     * Fetches the user's favourites, keyed by PREF_USER_ID with 0 as the default. A successful
     * non-empty list replaces placeList and refreshes the stars; an empty list just clears
     * placeList. Failures change nothing.
     */
    private void favoriteListCall() {
        if (!((HomeActivity) getActivity()).isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().getFavoriteList(
                Pref.getValue(getContext(), "PREF_USER_ID", 0)).
                enqueue(new MyCallback<>(getActivity(), new RequestListener<FavoriteBean>() {
                    @Override
                    public void onResponse(Call<FavoriteBean> call, Response<FavoriteBean> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            if (response.body().getPlaces() != null && response.body().getPlaces().size() > 0) {
                                placeList.clear();
                                placeList.addAll(response.body().getPlaces());
                                setFavIcon();
                            } else {
                                placeList.clear();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FavoriteBean> call, Throwable t) {

                    }
                }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // All three views open the same location picker with the current points and
            // favourites; both lists come back under request code 7009.
            case R.id.txtPickUp:
            case R.id.txtDropOff:
            case R.id.imgAddStop:
                intent = new Intent(getActivity(), LocationsActivity.class);
                intent.putExtra("ARG_LOCATIONS_LIST", (Serializable) addressLocationsBeanArrayList);
                intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                startActivityForResult(intent, 7009);


                break;
            case R.id.btnRideNow:

                // The payment check compares the label text, which initControls and onStart keep
                // in step with PREF_STRIP_ACCOUNT_ID. With a payment set, the coupon dialog starts
                // the booking chain.
                if (binding.tvSelectedCard.getText().toString().trim().equals(getString(R.string.txt_select_payment))) {
                    Utils.showDialog(getActivity(), getString(R.string.please_select_payment_options),
                            getString(R.string.app_name), 101);
                } else {
                    showCouponDialog();
                }

                break;
            case R.id.llScheduleRide:
                // Only reveals the time panel; the ride counts as scheduled only once btnDoneSRide
                // copies a picked time into tvSelectedTime.
                binding.llRideTime.setVisibility(View.VISIBLE);
                break;
            case R.id.llPaymentOption:
                intent = new Intent(getActivity(), PaymentMethodActivity.class);
                intent.putExtra("ARG_FROM", 3);
                // Request code 1002; a RESULT_OK return refreshes the payment message and the ride
                // button.
                startActivityForResult(intent, 1002);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.imgFavPick:
                clickImage = 0;
                // With no pickup text there is nothing to save, so the panel is hidden and the
                // click ends here.
                if (binding.txtPickUp.getText().toString().trim().isEmpty()) {
                    binding.llFavDialog.setVisibility(View.GONE);
                    return;
                }
                if (!checkIsFav(true)) {
                    binding.llFavDialog.setVisibility(View.VISIBLE);
                    // The star stays unclickable while the panel is open, until Cancel or a
                    // successful save re-enables it.
                    binding.imgFavPick.setClickable(false);
                } else
                    ((HomeActivity) getActivity()).showToast(getActivity().getString(R.string.
                            already_mark));

                break;
            case R.id.imgFavDrop:
                clickImage = 1;
                if (binding.txtDropOff.getText().toString().trim().isEmpty()) {
                    binding.llFavDialog.setVisibility(View.GONE);
                    return;
                }

                if (!checkIsFav(false)) {
                    binding.llFavDialog.setVisibility(View.VISIBLE);
                    binding.imgFavDrop.setClickable(false);
                } else
                    ((HomeActivity) getActivity()).showToast(getActivity().getString(R.string.
                            already_mark));

                break;
            case R.id.btnCancel:
                binding.llFavDialog.setVisibility(View.GONE);
                if (clickImage == 0) {
                    binding.imgFavPick.setClickable(true);
                } else {
                    binding.imgFavDrop.setClickable(true);
                }

                break;
            case R.id.btnSave:
                // The title is required. The pickup favourite uses list entry 0 and the drop-off
                // favourite uses the last entry, matching what checkIsFav compares.
                if (clickImage == 0) {
                    if (binding.etTitle.getText().toString().trim().isEmpty()) {
                        Utils.showDialog(getActivity(), getString(R.string.enter_title),
                                getString(R.string.app_name), 101);
                        return;
                    }
                    addFavoriteCall(binding.etTitle.getText().toString().trim(),
                            addressLocationsBeanArrayList.get(0).getAddress(),
                            addressLocationsBeanArrayList.get(0).getLocation());
                } else {
                    if (binding.etTitle.getText().toString().trim().isEmpty()) {
                        Utils.showDialog(getActivity(), getString(R.string.enter_title),
                                getString(R.string.app_name), 101);
                        return;
                    }
                    addFavoriteCall(binding.etTitle.getText().toString().trim(),
                            addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1)
                                    .getAddress(),
                            addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1)
                                    .getLocation());
                }
                break;
            case R.id.tvRideDate:
                // Date and time picker limited to future times in 15-minute steps. A pick at 14:30
                // stores "14:30:00" in the time part of dateTimeFinal and shows "02:30 PM" in the
                // time part of dateTime.
                new SingleDateAndTimePickerDialog.Builder(getActivity())
                        .bottomSheet()
                        .curved()
                        .titleTextColor(getResources().getColor(R.color.colorAccent))
                        .mainColor(getResources().getColor(R.color.colorAccent))

                        .mustBeOnFuture()
                        .displayHours(true)
                        .minutesStep(15)
                        .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                            @Override
                            public void onDisplayed(SingleDateAndTimePicker picker) {
                            }
                        })
                        .title(getString(R.string.select_date_and_time))
                        .mustBeOnFuture()
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                dateTimeFinal = format.format(date);
                                SimpleDateFormat format1 = new SimpleDateFormat("dd,MMM @ hh:mm a");
                                dateTime = format1.format(date);
                                binding.tvRideDate.setText(dateTime);
                            }
                        }).display();
                break;
            case R.id.btnDoneSRide:
                // tvRideDate still showing its placeholder means no time was picked, so an error
                // is shown on the wrapper instead of scheduling.
                if (binding.tvRideDate.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_date_and_time))) {
                    ((HomeActivity) getActivity()).showError(binding.dateWrapper, binding.tvRideDate, getString(R.string.please_select_date_and_time));
                } else {
                    binding.dateWrapper.setErrorEnabled(false);
                    binding.llRideTime.setVisibility(View.GONE);
                    // From here, the fare and ride requests treat the ride as scheduled because
                    // this label no longer equals R.string.now.
                    binding.tvSelectedTime.setText(dateTime);
                    showPaymentMessage();

                }


                break;
            case R.id.btnCancelSRide:
                // Resets both labels to their defaults, so the next requests treat the ride as
                // immediate.
                binding.tvRideDate.setText(getString(R.string.select_date_and_time));
                binding.tvSelectedTime.setText(getString(R.string.now));
                binding.llRideTime.setVisibility(View.GONE);
                showPaymentMessage();

                break;
        }
    }

    /**
     * Reports whether the pickup (isStart) or the drop-off already matches a favourite.
     * LatLng.equals compares both coordinates exactly, so only an identical point counts. An empty
     * favourites list, no pickup, or fewer than two points for the drop-off gives false.
     */
    public boolean checkIsFav(boolean isStart) {
        if (placeList.size() > 0) {
            if (isStart) {
                if (addressLocationsBeanArrayList.size() > 0) {
                    for (FavoriteBean.Place place : placeList) {
                        if (place.getLocation().equals(addressLocationsBeanArrayList.get(0).getLocation())) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }

            } else {
                if (addressLocationsBeanArrayList.size() > 1) {
                    for (FavoriteBean.Place place : placeList) {
                        if (place.getLocation().equals(addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1).getLocation())) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Shows one of two messages under dialog id 1001, depending on whether a payment account is
     * stored.
     */
    private void showPaymentMessage() {
        if (Pref.getValue(getActivity(), "PREF_STRIP_ACCOUNT_ID", "").equals("")) {
            Utils.showDialog(getActivity(), getString(R.string.payment_not_select), "", 1001);
        } else {
            Utils.showDialog(getActivity(), getString(R.string.payment_select), "", 1001);

        }
    }

    /**
     * Full-screen, non-cancelable coupon prompt. Continue needs a non-empty code, while Cancel
     * clears the code and goes on without one. Either way the fare is requested only when a
     * drop-off exists; otherwise the dialog just closes.
     */
    private void showCouponDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coupon_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        final SlcEditText etCouponCode = dialog.findViewById(R.id.etCouponCode);
        final TextInputLayout couponWrapper = dialog.findViewById(R.id.couponWrapper);
        SlcButton btnContinue = dialog.findViewById(R.id.btnContinue);
        SlcButton btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coupon_code = "";
                dialog.dismiss();
                if (addressLocationsBeanArrayList.size() > 1) {
                    getFareCall();
                }

            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coupon_code = etCouponCode.getText().toString().trim();
                if (TextUtils.isEmpty(coupon_code)) {
                    couponWrapper.setErrorEnabled(true);
                    couponWrapper.setError(getString(R.string.coupon_msg));
                    // The error shows on the wrapper; the field's own error is cleared so only one
                    // message appears.
                    etCouponCode.setError(null);
                    etCouponCode.clearFocus();
                } else {
                    dialog.dismiss();
                    if (addressLocationsBeanArrayList.size() > 1) {
                        getFareCall();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the fares and service types and collects the rider's choice. Clicks store mFare,
     * fareId and rideTypeId in fields; Continue reads the gender radio group and sends the ride
     * request with the coupon id from the fare response.
     */
    private void showRideTypeDialog(final int couponId, List<FareBean.Fare> fareList) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view = getActivity().getLayoutInflater().inflate(R.layout.select_ride_type,
                null);
        dialog.setContentView(view);
        SlcButton btnContinue = view.findViewById(R.id.btnContinue);
        SlcButton btnCancel = view.findViewById(R.id.btnCancel);
        RadioGroup rgGender = view.findViewById(R.id.rgGender);
        RecyclerView rvView = view.findViewById(R.id.rvVehicleClass);
        RecyclerView servicesRecy = view.findViewById(R.id.services_recy);
        ArrayList<ServiceTypeBean> serviceTypeArrayList = new ArrayList<>();
        // The service types come from JSON saved under PREF_SERVICE_TYPE_LIST; an empty preference
        // leaves the list empty.
        if (!Pref.getValue(getActivity(), "PREF_SERVICE_TYPE_LIST", "").isEmpty()) {
            serviceTypeArrayList = Utils.fromJson(Pref.getValue(getActivity(),
                    "PREF_SERVICE_TYPE_LIST", ""), new TypeToken<ArrayList<ServiceTypeBean>>() {
            }.getType());
        }
        servicesRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        servicesRecy.setHasFixedSize(true);
        servicesRecy.setNestedScrollingEnabled(false);
        servicesTypeAdapter = new ServicesTypeAdapter(getActivity(), serviceTypeArrayList, "");
        servicesRecy.setAdapter(servicesTypeAdapter);
        rvView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvView.setHasFixedSize(true);
        rvView.setNestedScrollingEnabled(false);
        fareAdapter = new FareAdapter(getActivity(), fareList);
        rvView.setAdapter(fareAdapter);
        fareAdapter.setClickListener(new FareAdapter.RecyclerMenuItemClickListener() {
            @Override
            public void onItemClick(FareBean.Fare fare, int position, ImageView view, Integer flag) {
                mFare = fare;
                // 1: fare image clicked, 0: info image clicked
                if (flag == 1) {
                    fareId = fare.getFareId();
                    rideTypeId = fare.getRideType();
                    fareAdapter.onImageClick(position);
                } else if (flag == 0) {
                    fareAdapter.onInfoImageClick(position);
                }
                // Every click refreshes the whole list so the adapter can redraw the marked and
                // info states.
                fareAdapter.notifyDataSetChanged();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Config.TYPE_SELECTED_POSITION holds -11, the select-ride-type prompt is
                // shown and the dialog stays open.
                if (Config.TYPE_SELECTED_POSITION == -11) {
                    Utils.showDialog(getActivity(), getResources().getString(R.string.selectRideType), getResources().getString(R.string.app_name), 101);
                } else {
                    int selectedGender = rgGender.getCheckedRadioButtonId();
                    RadioButton radioButton = rgGender.findViewById(selectedGender);
                    // The choice is made by comparing the checked button's text with
                    // R.string.women_driver_only, so renaming that string changes which button
                    // counts as women-only.
                    if (radioButton.getText().equals(getString(R.string.women_driver_only))) {
                        gender = "female";
                    } else {
                        gender = "any";
                    }
                    dialog.dismiss();
                    requestRideCall(couponId, servicesTypeAdapter.getSelectedType());
                }
            }
        });


        dialog.show();
        // The size is set after show(): full width, height fitted to the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stores the map and starts the location lookup. Marker clicks only open the info window;
     * returning true skips the default camera move. Driver markers get a custom window, and other
     * markers fall back to the standard one.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;


        checkPermission();


        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return true;
            }
        });


        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                // Route pins have address words as titles, so parsing fails and null is returned.
                // A null here makes Maps ask getInfoContents, which also returns null, so those
                // pins get the default window. A stale index past the drivers list ends the same
                // way.
                try {

                    // driver markers carry their list index as title
                    int pos = Integer.parseInt(marker.getTitle());

                    View v = getLayoutInflater().inflate(R.layout.layout_near_driver_window, null);
                    ImageView imgDriver = v.findViewById(R.id.imgRideDriver);
                    SlcTextView txtNumber = v.findViewById(R.id.txtNumber);
                    SlcTextView txtColor = v.findViewById(R.id.txtColor);
                    txtNumber.setText(drivers.get(pos).getRegNumber());
                    txtColor.setText(drivers.get(pos).getColor());
                    Utils.uploadImg(getContext(), "https://admin.rideservice.example/public/media/cars/" + drivers.get(pos).getCarImage(),
                            R.drawable.car_placeholder, imgDriver);
                    return v;

                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public View getInfoContents(Marker marker) {

                return null;
            }
        });

    }


    /**
     * Does nothing unless HomeActivity reports the location permission. With location services off
     * it opens the system location settings under request code 100. Otherwise, and only once the
     * map exists, it enables the my-location layer and gestures and feeds the last fused fix into
     * setAddress.
     */
    public void checkPermission() {
        if (!((HomeActivity) getActivity()).checkLocationPermission(getActivity())) {
            return;
        }
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!Utils.isLocationEnabled(locationManager, getActivity())) {

            Intent gpsOptionsIntent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(gpsOptionsIntent, 100);

        } else {
            if (mMap != null) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setZoomGesturesEnabled(true);
                mMap.getUiSettings().setScrollGesturesEnabled(true);
                mMap.getUiSettings().setAllGesturesEnabled(true);


                FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.
                        getFusedLocationProviderClient(getActivity());
                mFusedLocationProviderClient.getLastLocation()
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // no last location: fall back to the location manager
                                if (location != null) {
                                    setAddress(new LatLng(location.getLatitude(), location.getLongitude()));
                                } else {
                                    getlocation();
                                }
                            }
                        });


            }
        }
    }

    /**
     * Fallback when the fused provider has no last location. It uses the last GPS fix, else the
     * last network fix, else asks for updates from GPS (or network if GPS is off) every 1 ms and
     * 0.01 m. It does nothing if both providers are off.
     */
    @SuppressLint("MissingPermission")
    public void getlocation() {

        boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGpsEnable || isNetworkEnable) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                if (isGpsEnable) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0.01f, locationListener);
                } else {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0.01f, locationListener);
                }
            } else {
                setAddress(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }


    }


    /**
     * Removes itself on the first fix, so only one update ever reaches setAddress per request.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            setAddress(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Adds one car marker per driver by recursing on the index: pos 0 through size - 1, one call
     * each, with recursion as deep as the driver count. Each marker gets the driver id as tag and
     * its index as title, which valueEventListener and the info window rely on.
     */
    public void getDriverImageSet(int pos) {
        if (drivers != null && drivers.size() > 0 && !isNewPickup) {
            if (mMap != null && pos < drivers.size()) {
                Marker marker = mMap.addMarker(new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.car_icon)).position(drivers.get(pos).getLocation()));
                marker.setTag(drivers.get(pos).getId());
                marker.setTitle("" + pos);
                driversMarker.add(marker);
                getDriverImageSet(pos + 1);
            }
        }
    }

    /**
     * Builds a map Polygon for each region in HomeActivity.regionList that lacks one. The fill is
     * red with alpha factor_key × 255, so 0.4 gives alpha 102, and the stroke is black and 5 px
     * wide. The polygon is removed right after being stored, so regions are kept for point tests
     * and never shown. Regions that already have a polygon are skipped.
     */
    public void setPolyGon(int pos) {
        if (mMap == null) {
            return;
        }
        if (((HomeActivity) getActivity()).regionList == null) {
            return;
        }
        if (pos < ((HomeActivity) getActivity()).regionList.size()) {
            if (((HomeActivity) getActivity()).regionList.get(pos).getPolygonObj() == null) {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.fillColor(Color.argb((int) (((HomeActivity) getActivity()).regionList.get(pos).getFactor_key()
                        * 255), 255, 0, 0));
                polygonOptions.strokeColor(Color.argb(255, 0, 0, 0));
                polygonOptions.strokeWidth(5);
                polygonOptions.addAll(Utils.getPointsLists(((HomeActivity) getActivity()).regionList.get(pos).getPolygon()));
                Polygon polygon = mMap.addPolygon(polygonOptions);
                ((HomeActivity) getActivity()).regionList.get(pos).setPolygonObj(polygon);
                polygon.remove();
            }
            setPolyGon(pos + 1);
        }
    }

    /**
     * Returns the id of the first region whose stored polygon contains the point. Regions not yet
     * built by setPolyGon are skipped.
     */
    private int checkIsWithinRegion(LatLng latLng) {
        if (((HomeActivity) getActivity()).regionList.size() > 0) {
            for (int i = 0; i < ((HomeActivity) getActivity()).regionList.size(); i++) {
                if (((HomeActivity) getActivity()).regionList.get(i).getPolygonObj() != null) {
                    boolean isIn = Utils.pointInPolygon(((HomeActivity) getActivity()).
                            regionList.get(i).getPolygonObj(), latLng);
                    if (isIn) {
                        return ((HomeActivity) getActivity()).regionList.get(i).getId();
                    }

                }

            }
        }
        // default region id when the point is in no known region
        return 3;
    }

    /**
     * Each return clears the map and reloads drivers around the current camera centre. That
     * response redraws the route when a drop-off exists and re-attaches the Firebase listeners
     * that onPause removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        if (mMap != null) {
            mMap.clear();
        }
        if (mMap != null) {
            nearByDriverCall(mMap.getCameraPosition().target);
        }
    }

    /**
     * Detaches the shared listener from every current driver path, so no marker updates run while
     * the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mDatabase != null && drivers != null && drivers.size() > 0) {
            for (NearByDriverBean.Driver driver : drivers) {
                if (!driver.getFirebaseUid().isEmpty()) {
                    mDatabase.child("near_driver_location").child(driver
                            .getFirebaseUid())
                            .removeEventListener(valueEventListener);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The first-fix updates asked for in getlocation end with this screen, even when no fix
        // has come to remove them.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Sends the booking. It is scheduled (1) with dateTimeFinal when tvSelectedTime differs from
     * R.string.now, otherwise immediate with the current date. The points go as a JSON string, the
     * route length as miles and its duration as whole minutes. If the response lists available
     * drivers, ConfirmRideActivity opens under request code 1007; otherwise nothing further
     * happens.
     */
    private void requestRideCall(int couponId, String servicesType) {

        int isScheduled = 0;
        String date;
        if (binding.tvSelectedTime.getText().toString().trim().equalsIgnoreCase(getString(R.string.now))) {
            date = Utils.getCurrentDate();
            isScheduled = 0;
        } else {
            isScheduled = 1;
            date = dateTimeFinal;
        }
        // Gson serialises the points with their generic type, and JSONArray parses the result; a
        // parse failure ends the booking quietly before any request.
        String json = new Gson().toJson(addressLocationsBeanArrayList, new TypeToken<ArrayList<AddressLocationsBean>>() {
        }.getType());
        JSONArray locationArray;
        try {
            locationArray = new JSONArray(json);
        } catch (Exception e) {
            return;
        }
        if (!((HomeActivity) getActivity()).isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().requestForRide(Pref.getValue(getContext(), "PREF_USER_ID", 0),
                Pref.getValue(getContext(), "PREF_USER_ID", 0), locationArray.toString(),
                duration / 60, DISTANCE, mFare.getEstFare(), mFare.getEstTax(),
                "0", mFare.getTotalCharges(),
                mFare.getEstAdminCharge(),
                isScheduled, date, Utils.getTimeZone(),
                rideTypeId, fareId, Pref.getValue(getActivity(), "PREF_STRIP_ACCOUNT_ID", ""),
                gender, mFare.getEstDiscount(), couponId, servicesType).
                enqueue(new MyCallback<>(getActivity(), new RequestListener<RideRequestBean>() {
                    @Override
                    public void onResponse(Call<RideRequestBean> call, Response<RideRequestBean> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                if (response.body().getAvailableDriver() != null &&
                                        response.body().getAvailableDriver().size() > 0) {
                                    intent = new Intent(getActivity(), ConfirmRideActivity.class);
                                    intent.putExtra("ARG_DRIVER_LIST", (Serializable) response.body().getAvailableDriver());
                                    intent.putExtra("ARG_LOCATIONS_LIST", (Serializable) addressLocationsBeanArrayList);
                                    intent.putExtra("ARG_DURATION", duration);
                                    intent.putExtra("ARG_ROUTE", route);
                                    intent.putExtra("ARG_RIDE_ID", response.body().getRideId());
                                    if (binding.tvSelectedTime.getText().toString().trim().equalsIgnoreCase(getString(R.string.now))) {
                                        intent.putExtra("ARG_IS_SCHEDULE", false);
                                    } else {
                                        intent.putExtra("ARG_IS_SCHEDULE", true);
                                    }
                                    // Request code 1007 shares the reset path with 1008 in
                                    // onActivityResult.
                                    startActivityForResult(intent, 1007);
                                    getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                                }
                            } else {
                                response.body().showMessage(getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RideRequestBean> call, Throwable t) {

                    }
                }));

    }

    /**
     * Runs each time the fragment starts, so the label is up to date after returning from the
     * payment picker. Visa, Mastercard, Americanexpress, Discover and Unionpay get their own icon;
     * any other stored name gets the generic card icon.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Pref.getValue(getActivity(), "PREF_STRIP_ACCOUNT_ID", "").equals("")) {
            binding.tvSelectedCard.setText(getResources().getString(R.string.txt_select_payment));
            binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            binding.tvSelectedCard.setText(" **** " + Pref.getValue(getActivity(), "PREF_SELECTED_CARD_LAST4", ""));
            if (Pref.getValue(getActivity(), "PREF_SELECTED_CARD_NAME", "").equals("Visa")) {
                binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.visa,
                        0, 0, 0);
            } else if (Pref.getValue(getActivity(), "PREF_SELECTED_CARD_NAME", "").equals("Mastercard")) {
                binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mastercard,
                        0, 0, 0);
            } else if (Pref.getValue(getActivity(), "PREF_SELECTED_CARD_NAME", "").equals("Americanexpress")) {
                binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.americanexpress,
                        0, 0, 0);
            } else if (Pref.getValue(getActivity(), "PREF_SELECTED_CARD_NAME", "").equals("Discover")) {
                binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discover,
                        0, 0, 0);
            } else if (Pref.getValue(getActivity(), "PREF_SELECTED_CARD_NAME", "").equals("Unionpay")) {
                binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unionpay,
                        0, 0, 0);
            } else {
                binding.tvSelectedCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creditcard,
                        0, 0, 0);
            }
        }
    }

    /**
     * Asks for fares with the pickup's region, the route miles, the number of points, 0 for now or
     * 1 for scheduled, and the coupon code. The callers make sure at least two points exist. A
     * non-empty fare list opens the ride-type dialog; an unsuccessful body shows its own message.
     */
    private void getFareCall() {
        regionId = checkIsWithinRegion(addressLocationsBeanArrayList.get(0).getLocation());

        if (!((HomeActivity) getActivity()).isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().getFare(
                Pref.getValue(getContext(), "PREF_USER_ID", 0), regionId,
                0, DISTANCE, addressLocationsBeanArrayList.size(),
                (binding.tvSelectedTime.getText().toString().trim().
                        equalsIgnoreCase(getString(R.string.now)) ? 0 : 1),
                coupon_code).enqueue(
                new MyCallback<>(getActivity(), new RequestListener<FareBean>() {
                    @Override
                    public void onResponse(Call<FareBean> call, Response<FareBean> response) {
                        if (response.isSuccessful()) {

                            if (response.body().isSuccess()) {

                                if (response.body().getFare() != null && response.body().getFare().size() > 0) {

                                    showRideTypeDialog(response.body().getCouponId(), response.body().getFare());
                                }
                            } else {
                                response.body().showMessage(getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FareBean> call, Throwable t) {

                    }
                }));
    }

    /**
     * Saves a favourite for the current user. On success it hides the panel and the keyboard,
     * clears the title, re-enables the star for the end in clickImage and marks it, then reloads
     * the list. On failure the star stays unclickable until Cancel.
     */
    private void addFavoriteCall(final String title, String address, LatLng location) {
        if (!((HomeActivity) getActivity()).isOnline(false)) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().markFavorite(
                Pref.getValue(getContext(), "PREF_USER_ID", 0),
                title, address,
                location.latitude, location.longitude).
                enqueue(new MyCallback<>(getActivity(), new RequestListener<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {

                                binding.llFavDialog.setVisibility(View.GONE);
                                ((BaseActivity) getActivity()).hideKeyBord();
                                binding.etTitle.setText("");
                                if (clickImage == 0) {
                                    binding.imgFavPick.setClickable(true);
                                    binding.imgFavPick.setImageResource(R.drawable.ic_fav);
                                } else {
                                    binding.imgFavDrop.setClickable(true);
                                    binding.imgFavDrop.setImageResource(R.drawable.ic_fav);
                                }

                                favoriteListCall();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }

    /**
     * Requests a driving route from the Mapbox Directions API. Coordinates go in
     * longitude,latitude order, joined by semicolons, as the API expects. With three points the
     * path is "lng0,lat0;lng1,lat1;lng2,lat2?waypoints=0;2". Only the first and last index are
     * listed as waypoints, so stops shape the route without splitting it into legs. The host can
     * be overridden through the dravovo.mapbox.host system property.
     */
    private void callDistanceMatrixAPI() {
        if (!((HomeActivity) getActivity()).isOnline()) {
            return;
        }
        String wayPoint = "";
        wayPoint = "?waypoints=" + "0" + ";" + (addressLocationsBeanArrayList.size() - 1);
        String urlPostFix = addressLocationsBeanArrayList.get(0).getLocation().longitude + ","
                + addressLocationsBeanArrayList.get(0).getLocation().latitude;
        if (addressLocationsBeanArrayList.size() > 2) {

            for (int i = 1; i < addressLocationsBeanArrayList.size() - 1; i++) {
                urlPostFix = urlPostFix + ";" + addressLocationsBeanArrayList.get(i).getLocation().longitude + ","
                        + addressLocationsBeanArrayList.get(i).getLocation().latitude;
            }
        }
        urlPostFix = urlPostFix + ";" +
                addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1).getLocation().longitude + ","
                + addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1).getLocation().latitude;
        String url = System.getProperty("dravovo.mapbox.host", "https://api.mapbox.com") + "/directions/v5/mapbox/driving/" + urlPostFix + wayPoint + "&geometries=polyline6&access_token=YOUR_MAPBOX_ACCESS_TOKEN";
        DravovoApplication.getRestClient().getApiService().getRoutFromMapBox(url).
                enqueue(new MyCallback<>(getActivity(), new RequestListener<MapBoxRoutBean>() {
                    @Override
                    public void onResponse(Call<MapBoxRoutBean> call, Response<MapBoxRoutBean> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getCode()) {
                                // Uses the first route only; for example, 8046.72 m becomes about
                                // 5.0 miles after the conversion below.
                                DISTANCE = response.body().getRoutes().get(0).getDistance().floatValue();
                                duration = response.body().getRoutes().get(0).getDuration().intValue();
                                // metres to miles
                                DISTANCE = (float) (DISTANCE * 0.000621371);
                                route = response.body().getRoutes().get(0).getGeometry();
                                drawPath();
                            }
                        } else {
                            // A non-2xx response shows its status message; a failed call is
                            // silent.
                            Utils.showDialog(getActivity(), String.valueOf(response.message()), getString(R.string.app_name), 101);
                        }

                    }

                    @Override
                    public void onFailure(Call<MapBoxRoutBean> call, Throwable t) {
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A payment picked under 1002 refreshes the message and the ride button; onStart has
        // already refreshed the label.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            showPaymentMessage();
            checkRideButton();
        } else if (requestCode == 1008 || requestCode == 1007) {
            if (mMap != null) {
                mMap.clear();
            }
            addressLocationsBeanArrayList.clear();


            binding.btnRideNow.setClickable(false);
            binding.btnRideNow.setTextColor(getResources().getColor(R.color.colorLightGrey));
            binding.txtDropOff.setText("");
            binding.tvSelectedTime.setText(getString(R.string.now));
            rideId = 0;
            checkPermission();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 7009) {
            // The picker's list replaces the current one entirely. The texts, and a new route,
            // follow only when the list has entries and at least two points.
            addressLocationsBeanArrayList =
                    (List<AddressLocationsBean>) data.getSerializableExtra("ARG_LOCATIONS_LIST");
            if (addressLocationsBeanArrayList.size() > 0) {
                binding.txtPickUp.setText(addressLocationsBeanArrayList.get(0).getAddress());
                if (addressLocationsBeanArrayList.size() > 1) {
                    binding.txtDropOff.setText(addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1).
                            getAddress());
                    callDistanceMatrixAPI();
                }
            }
            // The favourites may have changed in the picker, so its list replaces placeList before
            // the stars are redrawn.
            placeList = (List<FavoriteBean.Place>) data.getSerializableExtra("ARG_SAVED_LIST");
            setFavIcon();
            checkRideButton();
        }
    }

    /**
     * Resets both stars, then marks the pickup star if it matches a favourite and, when a drop-off
     * exists, the drop-off star as well.
     */
    public void setFavIcon() {
        binding.imgFavPick.setImageResource(R.drawable.ic_unfav);
        binding.imgFavDrop.setImageResource(R.drawable.ic_unfav);
        if (addressLocationsBeanArrayList.size() > 0) {
            if (checkIsFav(true)) {
                binding.imgFavPick.setImageResource(R.drawable.ic_fav);
            }
            if (addressLocationsBeanArrayList.size() > 1) {
                if (checkIsFav(false)) {
                    binding.imgFavDrop.setImageResource(R.drawable.ic_fav);
                }
            }
        }

    }

    /**
     * The button becomes clickable, with white text, only when a payment account is stored and
     * there are at least two points; otherwise it is made unclickable and grey.
     */
    private void checkRideButton() {
        if (!Pref.getValue(getContext(), "PREF_STRIP_ACCOUNT_ID", "").isEmpty()
                && addressLocationsBeanArrayList.size() >= 2) {
            binding.btnRideNow.setClickable(true);
            binding.btnRideNow.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            binding.btnRideNow.setClickable(false);
            binding.btnRideNow.setTextColor(getResources().getColor(R.color.colorLightGrey));
        }
    }

    /**
     * Decodes route at precision 6, the format the directions request asks for. GeoJSON Points
     * hold longitude then latitude, so each is swapped into a LatLng. The new 8-px line replaces
     * the old one, then the pins and camera follow. Any exception stops the drawing silently.
     */
    private void drawPath() {
        if (route != null && !route.isEmpty()) {

            String routePath = this.route;
            List<Point> routePoints;
            LineString lineString = LineString.fromPolyline(routePath, 6);
            routePoints = lineString.coordinates();
            try {
                PolylineOptions options = new PolylineOptions().width(8);

                for (int i = 0; i < routePoints.size(); i++) {
                    options.add(new LatLng(routePoints.get(i).latitude(), routePoints.get(i).longitude()));
                }

                options.color(getResources().getColor(R.color.colorButton));

                if (mMap != null) {
                    if (poly_line != null) {
                        poly_line.remove();
                        poly_line = mMap.addPolyline(options);
                    } else {
                        poly_line = mMap.addPolyline(options);
                    }
                    // Pins are added in the order pickup, drop-off, stops. Google Maps shows only
                    // one info window at a time, so the last stop's title stays open, or the
                    // drop-off's when there are no stops.
                    setPickUpMarker();
                    setDropUpMarker();
                    setStopMarker();
                    setBounds();
                }
            } catch (Exception e) {
            }

        }
    }

    private void setPickUpMarker() {
        // A marker title is the first three space-separated words of the address, or all of a
        // shorter one.
        String address[] = addressLocationsBeanArrayList.get(0).getAddress().split(" ");
        String title = TextUtils.join(" ", Arrays.copyOf(address, Math.min(3, address.length)));
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_green_b)).
                title(title).
                position(addressLocationsBeanArrayList.get(0).getLocation())).showInfoWindow();
    }

    /**
     * Red pin at the last point, titled like the pickup pin with up to three words of its address.
     */
    private void setDropUpMarker() {

        String address[] = addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1).
                getAddress().split(" ");
        String title = TextUtils.join(" ", Arrays.copyOf(address, Math.min(3, address.length)));
        mMap.addMarker(new MarkerOptions().
                icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red_b)).
                title(title).
                position(addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1).getLocation())).showInfoWindow();

    }

    /**
     * Gray pins for the stops only, indices 1 through size - 2; with four points that is indices 1
     * and 2.
     */
    private void setStopMarker() {
        if (addressLocationsBeanArrayList.size() > 2) {
            for (int i = 1; i < addressLocationsBeanArrayList.size() - 1; i++) {
                String address[] = addressLocationsBeanArrayList.get(i).getAddress().split(" ");
                String title = TextUtils.join(" ", Arrays.copyOf(address, Math.min(3, address.length)));
                mMap.addMarker(new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_gray_b)).
                        title(title).
                        position(addressLocationsBeanArrayList.get(i).getLocation())).
                        showInfoWindow();
            }
        }
    }


    /**
     * Frames the pickup and drop-off; stops are not added to the bounds. The camera move waits for
     * the next layout of llFrame so its measured size is known. The listener removes itself to run
     * once, and padding is a quarter of the height, so 800 px gives 200 px.
     */
    public void setBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        builder.include(addressLocationsBeanArrayList.get(0).getLocation());
        builder.include(addressLocationsBeanArrayList.get(addressLocationsBeanArrayList.size() - 1).getLocation());

        binding.llFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.llFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), binding.llFrame.getMeasuredWidth(),
                                binding.llFrame.getMeasuredHeight(), binding.llFrame.getMeasuredHeight() / 4));
                    }
                });

    }


}
