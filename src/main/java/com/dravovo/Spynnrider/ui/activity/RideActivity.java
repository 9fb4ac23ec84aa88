/*
 * Shows a customer's live ride on a Google map and lets them change the pickup or drop-off, cancel
 * the ride, or contact the driver. The ride id from the intent drives a ride-details request once
 * the map is ready. Its response fills the header, places the pickup, stop, drop-off and driver
 * markers, subscribes to the driver's Firebase location node and starts a ten-second poll for the
 * arrival time. The ride status, from that response or from actions delivered later through
 * onNewIntent, goes through setDataUsinfAction, which edits the cached status, draws route
 * polylines or opens the rating or ride-view screen. A new pickup or drop-off is routed through
 * the Mapbox Directions API for distance and time and sent to the server; when the user accepts
 * the fare dialog, the details load again.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mapbox.geojson.LineString;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.Adapter.AlertMenuListener;
import com.dravovo.Spynnrider.Adapter.CancelAdapter;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.databinding.ActivityRideBinding;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.CancellationReasonBean;
import com.dravovo.responsebean.ChangeDestinationBean;
import com.dravovo.responsebean.DriverLocationBean;
import com.dravovo.responsebean.MapBoxRoutBean;
import com.dravovo.responsebean.RideDetailsResponse;
import com.dravovo.responsebean.UpdateLocationBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.ui.activity.SearchActivity;
import com.dravovo.ui.activity.ViewRideActivity;
import com.dravovo.util.MarkerAnimation;
import com.dravovo.util.Pref;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class RideActivity extends BaseActivity implements AlertDialogListener, AlertMenuListener, GoogleMap.OnMapClickListener {

    /**
     * Request codes for SearchActivity results. onActivityResult tells the two change flows apart
     * by these codes, so they must differ from each other and from 1006, which the rating and
     * ride-view screens use.
     */
    private static final int REQUEST_CHANGE_DROP_OFF = 7002;
    private static final int REQUEST_CHANGE_PICK_UP = 7003;

    private ActivityRideBinding binding;
    /**
     * Action name taken from the intent, then overwritten by the status mapping in getRideDetais.
     * Null means no action is applied after a load.
     */
    private String action;
    /**
     * Ride id from the intent. A value of 0 makes getRideDetais and getLocation return early.
     */
    private int rideId;

    private GoogleMap mMap;
    /**
     * Positions from the details response. Each Firebase location update also replaces llDriver
     * before setDriverMarker reads it.
     */
    private LatLng llPickUp, llDropOff, llDriver;

    private MarkerOptions pickMarkerOptions, dropMarkerOptions, driverMarkerOptions;
    /**
     * getRideDetais nulls these before each reload, so after mMap.clear the set methods add fresh
     * markers instead of moving removed ones.
     */
    private Marker pickMarker, dropMarker, driverMarker;
    private Intent intent;
    /**
     * TextView inside the most recently inflated info window; setDriverMarker writes the arrival
     * time into it.
     */
    private SlcTextView tvTimeValue;
    /**
     * Arrival time text from the polling call. An empty value makes setDriverMarker hide info
     * windows instead of showing one.
     */
    private String driverAraivalTime = "";
    /**
     * number holds the driver's phone number, which the contact button and the dial and SMS
     * options read.
     */
    private String duration, name, number;
    private boolean isStartUpdate = false;
    /**
     * Database root and the node currently listened to. locationListener is kept so it can be
     * detached before resubscribing and in onDestroy.
     */
    private DatabaseReference mDatabase, locationReference;
    private ValueEventListener locationListener;
    /**
     * Trip id from the intent, replaced by the ride's trip id on each load. A value of 0 means no
     * Firebase subscription.
     */
    private int tripId;

    /**
     * Polylines added by drowRoute, kept so drawPath can remove them before drawing again.
     */
    private ArrayList<Polyline> poly_linePolylines = new ArrayList<>();
    /**
     * Markers the camera bounds are built from on each load.
     */
    private ArrayList<Marker> markersArray = new ArrayList<>();
    /**
     * The poll task and its handler. A null handler stops the task from scheduling itself again.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Set once the drop-off dialog has been shown. It keeps that dialog from repeating and keeps
     * onMapReady from loading details.
     */
    private boolean isFinish = false;
    /**
     * Static reference to the live instance, cleared in onDestroy.
     */
    public static Activity activity;
    /**
     * When true, onResume reloads the details. This class only ever sets it to false, so a true
     * value comes from other code.
     */
    public static boolean isRequiredRefresh;
    /**
     * Last successful details response, null until the first load. setDataUsinfAction edits the
     * status and stop statuses inside it in place, and most methods here read it.
     */
    private RideDetailsResponse rideDetailsResponse;
    /**
     * Markers for the intermediate stops only, so stopMarker index i belongs to stop index i+1.
     */
    private ArrayList<Marker> stopMarker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any listener below touches its views.
        binding = DataBindingUtil.setContentView(RideActivity.this, R.layout.activity_ride);
        activity = RideActivity.this;
        // Without a ride id nothing can be loaded, so the else branch closes the screen.
        if (getIntent().hasExtra("ARG_RIDE_ID")) {
            rideId = getIntent().getIntExtra("ARG_RIDE_ID", 0);
            mDatabase = FirebaseDatabase.getInstance().getReference();
            if (getIntent().hasExtra("ARG_TRIP_ID")) {
                tripId = getIntent().getIntExtra("ARG_TRIP_ID", 0);
            }
            // rideDetailsResponse is still null here, so this call returns before subscribing. The
            // real subscription happens once getRideDetais stores a response.
            startGetLocation();

            // The map loads asynchronously. Details are requested only after the map exists,
            // because the response handler draws on mMap.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapRide);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    mMap = googleMap;
                    // When the permission check fails, no load happens here;
                    // onRequestPermissionsResult loads the details for request code 6009 once
                    // every permission is granted.
                    if (checkLocationPermission(RideActivity.this)) {
                        // After the drop-off dialog has fired, a late map callback must not reload
                        // the ride.
                        if (!isFinish) {
                            getRideDetais();
                        }

                    }
                }
            });

            binding.txtChangeDropOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Until the details load there is no drop-off to change.
                    if (rideDetailsResponse == null) return;
                    intent = new Intent(RideActivity.this, SearchActivity.class);
                    // Search type 2 opens the drop-off search, seeded with the current drop-off
                    // location. Its result comes back under REQUEST_CHANGE_DROP_OFF.
                    intent.putExtra("ARG_SEARCH_TYPE", 2);
                    intent.putExtra("ARG_SEARCH_TITLE", getString(R.string.change_dropoff));
                    // The last stop is the current drop-off.
                    intent.putExtra("ARG_LATLONG", rideDetailsResponse.getStops().get(rideDetailsResponse.getStops().size() - 1).getLocation());
                    startActivityForResult(intent, REQUEST_CHANGE_DROP_OFF);

                }
            });

            binding.txtChangePickUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rideDetailsResponse == null) return;
                    intent = new Intent(RideActivity.this, SearchActivity.class);
                    // Search type 1 opens the pickup search, seeded with the first stop's
                    // location.
                    intent.putExtra("ARG_SEARCH_TYPE", 1);
                    intent.putExtra("ARG_SEARCH_TITLE", getString(R.string.change_pick_up));
                    intent.putExtra("ARG_LATLONG", rideDetailsResponse.getStops().get(0).getLocation());
                    startActivityForResult(intent, REQUEST_CHANGE_PICK_UP);
                }
            });

            // Clickable is set explicitly because a CANCEL_RIDE action later turns it off.
            binding.txtCancelRide.setClickable(true);
            binding.txtCancelRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancellationReasonCall();
                }
            });

            binding.txtContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone number arrives with the details. Before the first load, or when
                    // the driver has no number, only a notice is shown.
                    if (number == null || number.equals("")) {
                        showDialog(RideActivity.this, getString(R.string.contact_not_available), null);
                    } else {
                        // The dialog receives this activity, which implements AlertMenuListener;
                        // onPositiveButtonClicked then dials or texts number.
                        Utils.contactOptionDialog(RideActivity.this);
                    }
                }
            });

            // The action is stored now and applied at the end of getRideDetais, unless the ride
            // status maps to another action first.
            if (getIntent().hasExtra("ARG_ACTION")) {
                action = getIntent().getStringExtra("ARG_ACTION");
            }
        } else {
            finish();
        }

    }

    /**
     * Subscribes to ride_location/<firebaseUid>/<tripId> and moves the driver marker on every
     * change. It does nothing when tripId is 0 or details are not loaded. Each successful call
     * replaces the listener of the call before, and onDestroy removes the last one.
     */
    public void startGetLocation() {
        if (tripId == 0) return;
        if (!isStartUpdate) {
            isStartUpdate = true;
        }
        if (rideDetailsResponse == null) return;
        if (locationListener != null) locationReference.removeEventListener(locationListener);
        locationReference = mDatabase.child("ride_location").child(rideDetailsResponse.getRide().getFirebaseUid()).child(tripId + "");
        locationListener = locationReference.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Firebase maps the node onto UpdateLocationBean. Latitude and longitude are
                    // strings parsed here, so a non-numeric value lands in the catch and that
                    // update is dropped.
                    UpdateLocationBean updateLocationBean = dataSnapshot.getValue(UpdateLocationBean.class);
                    if (updateLocationBean != null && updateLocationBean.latitude != null && !updateLocationBean.latitude.isEmpty()) {
                        llDriver = new LatLng(Double.parseDouble(updateLocationBean.latitude), Double.parseDouble(updateLocationBean.longitude));
                        // The bearing rotates an existing car icon. Only the first load creates
                        // the marker, with bearing 0.
                        setDriverMarker(updateLocationBean.bearing);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

    }

    public void cancellationReasonCall() {
        // When offline, no request is made and no dialog opens.
        if (!isOnline()) {
            return;
        }
        // The customer cancel type is sent to the cancellation-reason endpoint. The dialog opens
        // only when the list is non-empty.
        DravovoApplication.getRestClient().getApiService().cancellationReason(Config.CANCEL_TYPE_CUSTOMER).enqueue(new MyCallback<>(this, new RequestListener<CancellationReasonBean>() {

            @Override
            public void onResponse(Call<CancellationReasonBean> call, Response<CancellationReasonBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (response.body().getList() != null && response.body().getList().size() > 0) {
                            // The screen width in pixels sizes the reasons dialog.
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            showCancelDialog(RideActivity.this, width, response.body().getList());
                        }
                    } else {
                        // When the body reports failure, the server's message is shown instead of
                        // the dialog.
                        response.body().showMessage(RideActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<CancellationReasonBean> call, Throwable t) {

            }
        }));
    }

    private void getRideDetais() {
        // Without a ride id there is nothing to request.
        if (rideId == 0) return;
        if (!isOnline()) {
            return;
        }
        // The request carries the stored user id (0 when none is saved), a constant 0 and the ride
        // id.
        DravovoApplication.getRestClient().getApiService().getRideDetail(Pref.getValue(RideActivity.this, "PREF_USER_ID", 0), 0, rideId).enqueue(new MyCallback<>(this, new RequestListener<RideDetailsResponse>() {
            @Override
            public void onResponse(Call<RideDetailsResponse> call, Response<RideDetailsResponse> response) {
                if (response.isSuccessful()) {
                    // Any successful HTTP answer clears the refresh flag, even one whose body
                    // reports failure.
                    isRequiredRefresh = false;
                    if (response.body().isSuccess()) {
                        // A cancelled ride skips all map setup and goes straight to the rating
                        // screen.
                        if (response.body().getRide().getIsCancelled() == 1) {
                            openRatingScreen();
                            return;
                        }

                        pickMarker = null;
                        dropMarker = null;
                        driverMarker = null;
                        rideDetailsResponse = null;

                        rideDetailsResponse = response.body();
                        // The trip id from the server replaces the intent's value, so the Firebase
                        // path follows the loaded ride.
                        tripId = response.body().getRide().getTripId();

                        // Now that the response holds the firebase uid, this call subscribes and
                        // drops any listener from an earlier load.
                        startGetLocation();


                        if (mMap != null) {
                            // Clearing the map removes old markers, stop markers and polylines at
                            // once, which matches the marker fields nulled above.
                            mMap.clear();
                            mMap.setMyLocationEnabled(true);
                        }
                        mMap.setOnMapClickListener(RideActivity.this);
                        // The screen stays on while the ride is shown.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        llDriver = response.body().getDriver().getDriverLocation();
                        llPickUp = response.body().getRide().getPickUpLocation();
                        // setAddress reads the stored response, not these LatLng fields, so its
                        // place between them does not matter.
                        setAddress();
                        llDropOff = response.body().getRide().getDropOffLocation();


                        // Pickup, drop-off and stop markers go on first. With driverMarker null,
                        // the setDriverMarker call below only adds the car icon and skips the info
                        // window logic.
                        setPickUpMarker();

                        setDropUpMarker();

                        setStopMarker();

                        setDriverMarker(0.0f);



                        // The poll starts only once per activity, because getDriverLocation keeps
                        // its runnable across reloads.
                        getDriverLocation();

                        // markersArray holds this load's markers only, so the bounds fit them. The
                        // loop below calls getPosition on every entry, so none may be null.
                        markersArray.clear();
                        markersArray.add(dropMarker);
                        markersArray.add(pickMarker);
                        markersArray.add(driverMarker);

                        // The bounds grow to the smallest box that holds the drop-off, pickup and
                        // driver positions.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (Marker m : markersArray) {
                            builder.include(m.getPosition());
                        }
                        // Fitting the camera needs the container's measured size, so it waits for
                        // a layout pass and removes its listener on the first call so it runs
                        // once. The padding is a quarter of the height: in a container 1200 pixels
                        // high, the markers stay 300 pixels from each edge.
                        binding.llMap.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        binding.llMap.getViewTreeObserver().removeGlobalOnLayoutListener(
                                                this);
                                        mMap.moveCamera(
                                                CameraUpdateFactory.newLatLngBounds(builder.build(), binding.llMap.getMeasuredWidth(), binding.llMap.getMeasuredHeight(), binding.llMap.getMeasuredHeight() / 4));
                                    }
                                });

                        // Status codes map to push-style actions, so the first load reuses the
                        // same handling as onNewIntent. Statuses not listed keep the action from
                        // the intent, or null, which applies no action.
                        setMarkerClickWindow();

                        if (rideDetailsResponse.getRide().getStatus() == 20) {
                            action = "ACCEPT_INVITATION";
                        } else if (rideDetailsResponse.getRide().getStatus() == 30) {
                            action = "DEPART";
                        } else if (rideDetailsResponse.getRide().getStatus() == 40) {
                            action = "DRIVER_ARRIVED";
                        } else if (rideDetailsResponse.getRide().getStatus() == 50) {
                            action = "PICKUP";
                        } else if (rideDetailsResponse.getRide().getStatus() == 55) {
                            action = "CONFIRM_STOP";
                        } else if (rideDetailsResponse.getRide().getStatus() == 60) {
                            action = "DROPOFF";
                            // From status 60 on, the drop-off can no longer be changed.
                            binding.txtChangeDropOff.setVisibility(View.GONE);
                        } else if (rideDetailsResponse.getRide().getStatus() == 70) {
                            action = "COMPLETED";
                            binding.txtChangeDropOff.setVisibility(View.GONE);
                        }

                        // The driver avatar and car image load into the header views, with
                        // placeholder drawables until they arrive.
                        Utils.uploadImg(RideActivity.this, "https://admin.rideapp.example/public/media/drivers/" + response.body().getDriver().getAvatar(), R.drawable.userprofile, binding.imgDriver);
                        Utils.uploadImg(RideActivity.this, "https://admin.rideapp.example/public/media/cars/" + response.body().getDriver().getCarImage(), R.drawable.car_placeholder, binding.imgOnRideCarType);

                        // The full name is first and last name joined by a space.
                        name = response.body().getDriver().getFirstname() + " " + response.body().getDriver().getLastname();
                        binding.tvDriverName.setText(name);
                        binding.tvdrivercarnumber.setText(getString(R.string.car_no) + response.body().getDriver().getRegNumber());
                        binding.tvdrivercarmodel.setText(response.body().getDriver().getCarColor());

                        // Stored for the contact button and the dial and SMS options.
                        number = rideDetailsResponse.getDriver().getPhone();

                        // Shared rides hide both change buttons.
                        if (response.body().isSharedRide()) {
                            showChangePickupDropOff(true);
                        }

                        // Applied last, so the markers, header and cached response all exist when
                        // the action runs. isInitialLoad true lets CONFIRM_STOP skip marking a
                        // stop the server already reports as reached.
                        if (action != null) {
                            setDataUsinfAction(true, action, "");
                        }
                    } else {
                        // When the body reports failure, only the server's message is shown and
                        // the map is left untouched.
                        response.body().showMessage(RideActivity.this);
                    }

                }
            }

            @Override
            public void onFailure(Call<RideDetailsResponse> call, Throwable t) {

            }
        }));
    }

    /**
     * Returns the index of the first stop with status 0; setDataUsinfAction flips stops to 1 as
     * they are passed. If no stop has status 0, it returns the last index. Example: statuses 1, 1,
     * 0, 0 give 2; statuses 1, 1, 1 give 2, the drop-off.
     */
    public int getStopPos() {
        int stopPos = rideDetailsResponse.getStops().size() - 1;
        for (int i = 0; i < rideDetailsResponse.getStops().size(); i++) {
            if (rideDetailsResponse.getStops().get(i).getStatus() == 0) {
                stopPos = i;
                break;
            }

        }

        return stopPos;
    }

    /**
     * Fills the header's two address lines and pin icons. With more than two stops and a status
     * above 40, it shows the leg from the previous stop to the current one; otherwise it shows the
     * first two stops.
     */
    public void setAddress() {
        int stopPos = getStopPos();

        if (rideDetailsResponse.getStops().size() > 2) {

            // Example with four stops at status 50 and stop statuses 1, 1, 0, 0: stopPos is 2, so
            // the header runs from stop 1 to stop 2. The start pin is gray because stop 1 is not
            // the pickup, and the end pin is gray because stop 2 is not the last stop.
            if (rideDetailsResponse.getRide().getStatus() > 40) {

                binding.header.tvRidePick.setText(rideDetailsResponse.getStops().get(stopPos - 1).getAddress());
                binding.header.tvRideDrop.setText(rideDetailsResponse.getStops().get(stopPos).getAddress());

                if (stopPos - 1 == 0) {
                    binding.header.imgStartPin.setImageResource(R.drawable.pin_green_b);
                } else {
                    binding.header.imgStartPin.setImageResource(R.drawable.pin_gray_b);
                }

                if (stopPos == rideDetailsResponse.getStops().size() - 1) {
                    binding.header.imgStopPin.setImageResource(R.drawable.pin_red_b);
                } else {
                    binding.header.imgStopPin.setImageResource(R.drawable.pin_gray_b);
                }
            } else {
                // At status 40 or below, the first leg is shown with a green start pin and a gray
                // end pin, because stop 1 is an intermediate stop.
                binding.header.tvRidePick.setText(rideDetailsResponse.getStops().get(0).getAddress());
                binding.header.tvRideDrop.setText(rideDetailsResponse.getStops().get(1).getAddress());

                binding.header.imgStartPin.setImageResource(R.drawable.pin_green_b);
                binding.header.imgStopPin.setImageResource(R.drawable.pin_gray_b);
            }


        } else {
            // With only pickup and drop-off, the two stops get green and red pins whatever the
            // status.
            binding.header.tvRidePick.setText(rideDetailsResponse.getStops().get(0).getAddress());
            binding.header.tvRideDrop.setText(rideDetailsResponse.getStops().get(1).getAddress());
            binding.header.imgStartPin.setImageResource(R.drawable.pin_green_b);
            binding.header.imgStopPin.setImageResource(R.drawable.pin_red_b);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("ARG_ACTION")) {

            // GET_ROUTE reloads everything. Any other action is applied on top of the current
            // state; before the details load, the load applies the ride's status itself, and only
            // a cancel, which needs no details, is applied.
            if (intent.getStringExtra("ARG_ACTION").equalsIgnoreCase("GET_ROUTE")) {
                getRideDetais();
            } else if (rideDetailsResponse != null || intent.getStringExtra("ARG_ACTION").equals("CANCEL_RIDE")) {
                setDataUsinfAction(false, intent.getStringExtra("ARG_ACTION"), intent.getStringExtra("ARG_MESSAGE"));
            }
        }
    }

    /**
     * Applies a ride action to the cached response and the screen. isInitialLoad is true when
     * getRideDetais calls it after a load and false for actions from onNewIntent. Only CANCEL_RIDE
     * uses message. An action not listed changes nothing.
     */
    public void setDataUsinfAction(boolean isInitialLoad, String action, String message) {

        switch (action) {
            case "DROPOFF":
                if (!isFinish) {
                    isFinish = true;
                    // Status 60 makes later driver updates put the arrival time on the drop-off
                    // marker, and onBackPressed keeps blocking.
                    rideDetailsResponse.getRide().setStatus(60);
                    showChangePickupDropOff(true);
                    showDialog(RideActivity.this, getResources().getString(R.string.reached_location), new OnDialogClickListener() {
                        @Override
                        public void OnYesClick() {
                            // Only the yes answer leaves; no keeps the user on the map.
                            openRatingScreen();
                        }

                        @Override
                        public void OnNoClick() {
                        }
                    });
                }
                break;

            case "COMPLETED":
                // Completed rides go to the ride-view screen. Its result under 1006 closes this
                // activity.
                rideDetailsResponse.getRide().setStatus(70);
                showChangePickupDropOff(true);
                openViewRideDetail();
                break;

            // Both of these actions only redraw the route.
            case "ACCEPT_INVITATION":

            case "DEPART":
                drawPath();
                break;


            case "DRIVER_ARRIVED":
                // At status 40, drawPath skips the driver track unless the ride is shared, so only
                // the driver route is drawn.
                rideDetailsResponse.getRide().setStatus(40);
                // false hides only the pickup change button; the drop-off can still be changed.
                showChangePickupDropOff(false);
                drawPath();
                break;

            case "PICKUP":
                showChangePickupDropOff(false);
                rideDetailsResponse.getRide().setStatus(50);
                // Stop 0 is the pickup, so marking it reached moves getStopPos on to the next
                // stop.
                rideDetailsResponse.getStops().get(0).setStatus(1);
                drawPath();
                break;


            case "CANCEL_RIDE":
                // Further cancel taps are blocked. The dialog shows the message from the intent,
                // and yes opens the rating screen.
                binding.txtCancelRide.setClickable(false);
                showDialog(RideActivity.this, message, new OnDialogClickListener() {
                    @Override
                    public void OnYesClick() {
                        openRatingScreen();
                    }

                    @Override
                    public void OnNoClick() {

                    }
                });
                break;

            case "PICKUP_CHANGED":

            case "DESTINATION_CHANGED":
                // Both changes reload everything from the server instead of patching the cached
                // response.
                getRideDetais();
                break;
            
            case "CONFIRM_STOP":
                rideDetailsResponse.getRide().setStatus(55);
                // An incoming confirmation marks the current stop as reached. On the first load
                // the server's stop statuses are already current, so only the route is drawn.
                if (!isInitialLoad) {
                    rideDetailsResponse.getStops().get(getStopPos()).setStatus(1);
                } else {
                    drawPath();
                }

                // The header refreshes after the stop status changes, which moves it to the next
                // leg.
                setAddress();

                break;
        }
    }


    /**
     * true hides both change buttons; false hides only the pickup button. Nothing in this class
     * shows them again.
     */
    public void showChangePickupDropOff(boolean isPickUpDropOff) {
        if (isPickUpDropOff) {
            binding.txtChangeDropOff.setVisibility(View.GONE);
        }
        binding.txtChangePickUp.setVisibility(View.GONE);
    }

    /**
     * The first call adds the car marker at llDriver; later calls move it. mMap and llDriver must
     * already be set.
     */
    private void setDriverMarker(float bearing) {
        if (driverMarker != null) {
            // The camera follows the driver at the current zoom over 500 ms, while the marker
            // slides to the new position along a spherical interpolation.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(llDriver).zoom(mMap.getCameraPosition().zoom).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null);
            MarkerAnimation.animateMarkerToICS(driverMarker, llDriver, new MarkerAnimation.LatLngInterpolator.Spherical());
            Utils.rotateMarker(driverMarker, bearing);

            // tvTimeValue belongs to the last inflated info window and is null until a window has
            // been shown.
            if (tvTimeValue != null) {
                tvTimeValue.setText(driverAraivalTime);
            }

            // Map info windows are drawn as snapshots, so the window with the arrival time is
            // hidden and shown again to redraw it with the new text. The status picks the marker:
            // below 50 the pickup, at 50 or 55 the current intermediate stop, otherwise the
            // drop-off.
            if (driverAraivalTime != null && !driverAraivalTime.isEmpty()) {
                if (rideDetailsResponse != null && rideDetailsResponse.getRide().getStatus() < 50 && pickMarker != null) {
                    if (pickMarker.isInfoWindowShown()) {
                        pickMarker.hideInfoWindow();
                    }
                    pickMarker.showInfoWindow();

                } else if (rideDetailsResponse != null && (rideDetailsResponse.getRide().getStatus() == 50 || rideDetailsResponse.getRide().getStatus() == 55) && stopMarker != null && stopMarker.size() > 0 && getStopPos() <= stopMarker.size()) {

                    // getStopPos()-1 maps a stop index to stopMarker, which starts at stop 1; once
                    // every stop is reached, getStopPos() is the drop-off and its marker below shows it.
                    if (stopMarker.get(getStopPos() - 1).isInfoWindowShown()) {
                        stopMarker.get(getStopPos() - 1).hideInfoWindow();
                    }

                    stopMarker.get(getStopPos() - 1).showInfoWindow();
                } else if (dropMarker != null) {
                    if (dropMarker.isInfoWindowShown()) {
                        dropMarker.hideInfoWindow();
                    }
                    dropMarker.showInfoWindow();
                }
            } else {
                // With no arrival time, both end windows are hidden.
                pickMarker.hideInfoWindow();
                dropMarker.hideInfoWindow();
            }
        } else {
            // A new marker uses the car icon, lies flat so it turns with the map, and is titled
            // with the reverse-geocoded address of the driver's position.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.car_icon);
            driverMarkerOptions = new MarkerOptions();
            driverMarkerOptions.position(llDriver);
            driverMarkerOptions.title(getCompleteAddressString(llDriver.latitude, llDriver.longitude));
            driverMarkerOptions.icon(icon);
            driverMarkerOptions.flat(true);
            driverMarker = mMap.addMarker(driverMarkerOptions);
        }
    }

    /**
     * Moves the existing pickup marker or adds a green pin. After a reload the field is null, so a
     * new pin is added.
     */
    private void setPickUpMarker() {
        if (pickMarker != null) {
            pickMarker.setPosition(llPickUp);
        } else {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_green_b);

            pickMarkerOptions = new MarkerOptions();
            pickMarkerOptions.position(llPickUp);
            pickMarkerOptions.icon(icon);
            pickMarker = mMap.addMarker(pickMarkerOptions);
        }
    }

    /**
     * Same as setPickUpMarker, but for the drop-off with a red pin.
     */
    private void setDropUpMarker() {
        if (dropMarker != null) {
            dropMarker.setPosition(llDropOff);
        } else {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_red_b);
            dropMarkerOptions = new MarkerOptions();
            dropMarkerOptions.position(llDropOff);
            dropMarkerOptions.icon(icon);
            dropMarker = mMap.addMarker(dropMarkerOptions);
        }
    }

    /**
     * Adds gray markers for intermediate stops only, indices 1 to size-2. Each title is the first
     * three space-separated words of the address, or the whole address if shorter.
     */
    private void setStopMarker() {
        if (rideDetailsResponse.getStops().size() > 2) {
            stopMarker = new ArrayList<>();
            for (int i = 1; i < rideDetailsResponse.getStops().size() - 1; i++) {
                String address = rideDetailsResponse.getStops().get(i).getAddress();
                String[] stopAddressArray = address.split(" ");
                String stopAddress = stopAddressArray.length >= 3
                        ? stopAddressArray[0] + " " + stopAddressArray[1] + " " + stopAddressArray[2]
                        : address;

                stopMarker.add(mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_gray_b)).title(stopAddress).position(rideDetailsResponse.getStops().get(i).getLocation())));
            }
        }

    }

    /**
     * Installs one info window adapter for all markers, one second after this call.
     */
    private void setMarkerClickWindow() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(final Marker marker) {
                        // Each window shown inflates a new layout and rebinds tvTimeValue, so
                        // setDriverMarker updates the window that opened last. Every marker's
                        // window shows the same arrival time.
                        LayoutInflater inflater = getLayoutInflater();
                        View v = inflater.inflate(R.layout.layout_info_window, null);
                        tvTimeValue = v.findViewById(R.id.tvTimeValue);
                        tvTimeValue.setText(driverAraivalTime);
                        return v;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {

                        // The map calls this only when getInfoWindow returns null, and here
                        // getInfoWindow always returns a view.
                        return null;
                    }
                });
            }
        }, 1000);

    }

    /**
     * Reverse-geocodes one result on the calling thread and joins its address lines, each followed
     * by a newline: lines A and B give A, newline, B, newline. Any exception is logged, and the
     * result is an empty string.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(RideActivity.this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            } else {
                Log.w("My Current", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My address", "Canont get Address!");
        }
        return strAdd;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 6009. An empty permissions array means the request was
        // interrupted, so it is ignored.
        if (requestCode == 6009) {
            if (permissions.length == 0) {
                return;
            }
            boolean allPermissionsGranted = true;
            // An empty grantResults leaves the flag true, which leads to a reload.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (!allPermissionsGranted) {
                // A permission that is not granted and has no rationale to show counts as
                // permanently denied, and only that case opens the settings dialog. Denials that
                // still allow a rationale are only logged.
                boolean somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        Utils.logPrint("denied" + permission);
                    } else {
                        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            Utils.logPrint("allowed" + permission);
                        } else {
                            Utils.logPrint("set to never ask again" + permission);
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    Utils.showDialogPermission(this, getString(R.string.location_permission_message), getString(R.string.permission), getString(R.string.go_to_setting), new AlertDialogListener() {

                        @Override
                        public void onPositiveButtonPressed(int requestCode) {
                            showDialog = false;
                            redirectSetting(RideActivity.this);
                        }

                        @Override
                        public void onNegativeButtonPressed(int requestCode) {
                            showDialog = false;

                        }
                    });
                }
            } else {
                // With every permission granted, this runs the details load that onMapReady
                // skipped.
                getRideDetais();
            }
        }
    }

    @Override
    public void onPositiveButtonPressed(int requestCode) {
        // Code 113 is the fare dialog shown after a pickup or destination change. Accepting it
        // clears the map and reloads the ride; any other code, such as 119, does nothing.
        if (requestCode == 113) {
            if (mMap != null) {
                mMap.clear();
            }
            getRideDetais();
        }
    }

    @Override
    public void onPositiveButtonClicked(int what) {
        // Option 0 opens the dialer and option 1 an SMS composer. Each one appends the driver's
        // number to a scheme taken from string resources.
        if (what == 0) {
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(getString(R.string.tel) + number));
            startActivity(intent);
        }
        if (what == 1) {
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType(getString(R.string.sms_type));
            intent.setData(Uri.parse(getString(R.string.sms) + number));
            startActivity(intent);
        }
    }

    @Override
    public void onNegativeButtonPressed(int requestCode) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so each request causes one reload.
        if (isRequiredRefresh) {
            isRequiredRefresh = false;
            getRideDetais();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Choosing the pickup already in use only shows a notice under code 119. A new point first
        // goes to Mapbox for distance and time.
        if (requestCode == REQUEST_CHANGE_PICK_UP) {
            if (resultCode == Activity.RESULT_OK) {
                if (rideDetailsResponse.getStops().get(0).getLocation().equals((LatLng) data.getParcelableExtra("ARG_LATLONG"))) {
                    Utils.showDialog(RideActivity.this, getString(R.string.same_location_pick), getResources().getString(R.string.app_name), 119);
                } else {
                    LatLng latLng = data.getParcelableExtra("ARG_LATLONG");
                    callDistanceMatrixAPI(data.getStringExtra("ARG_ADDRESS"), latLng, true);
                }
            }
        } else if (requestCode == REQUEST_CHANGE_DROP_OFF) {
            if (resultCode == Activity.RESULT_OK) {


                // The same check applies to the drop-off, compared against the last stop.
                if (rideDetailsResponse.getStops().get(rideDetailsResponse.getStops().size() - 1).getLocation().equals((LatLng) data.getParcelableExtra("ARG_LATLONG"))) {

                    Utils.showDialog(RideActivity.this, getString(R.string.same_location), getResources().getString(R.string.app_name), 119);
                } else {
                    LatLng latLng = data.getParcelableExtra("ARG_LATLONG");
                    callDistanceMatrixAPI(data.getStringExtra("ARG_ADDRESS"), latLng, false);
                }
            }
        } else if (requestCode == 1006) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Redraws polylines from the server's encoded tracks. DriverTrack may hold several polylines
     * joined by "DRAVOVO". It is skipped at status 40 unless the ride is shared. DriverRoute is
     * always drawn. Old polylines are removed first so redraws do not pile up.
     */
    private void drawPath() {

        // When both tracks are missing, nothing is removed or drawn, so the existing lines stay.
        if (rideDetailsResponse != null && (rideDetailsResponse.getRide().getDriverTrack() != null && !rideDetailsResponse.getRide().getDriverTrack().isEmpty() || (rideDetailsResponse.getRide().getDriverRoute() != null && !rideDetailsResponse.getRide().getDriverRoute().isEmpty()))) {
            if (poly_linePolylines.size() > 0) {

                for (Polyline polyLine : poly_linePolylines) {
                    polyLine.remove();
                }
                poly_linePolylines.clear();
            }

            if (rideDetailsResponse.isSharedRide() || rideDetailsResponse.getRide().getStatus() != 40) {
                if (rideDetailsResponse.getRide().getDriverTrack() != null && !rideDetailsResponse.getRide().getDriverTrack().isEmpty()) {

                    if (rideDetailsResponse.getRide().getDriverTrack().contains("DRAVOVO")) {
                        // Each doubled backslash in the server text is collapsed to one before
                        // decoding. The text is then cut at the separator, and empty pieces are
                        // skipped.
                        String polyLineArray[] = rideDetailsResponse.getRide().getDriverTrack().replace("\\\\", "\\").split("DRAVOVO");
                        for (int i = 0; i < polyLineArray.length; i++) {


                            if (polyLineArray[i] != null && !polyLineArray[i].isEmpty()) {
                                drowRoute(polyLineArray[i]);
                            }


                        }
                    } else {
                        drowRoute(rideDetailsResponse.getRide().getDriverTrack().replace("\\\\", "\\"));
                    }
                }

            }

            if (rideDetailsResponse.getRide().getDriverRoute() != null && !rideDetailsResponse.getRide().getDriverRoute().isEmpty()) {
                drowRoute(rideDetailsResponse.getRide().getDriverRoute().replace("\\\\", "\\"));
            }
        }

    }

    public void drowRoute(String encodedPoly) {
        List<com.mapbox.geojson.Point> epath = LineString.fromPolyline(encodedPoly, 6).coordinates();
        try {
            PolylineOptions rectLine = new PolylineOptions().width(8);

            for (int i = 0; i < epath.size(); i++) {
                rectLine.add(new LatLng(epath.get(i).latitude(), epath.get(i).longitude()));
            }

            rectLine.color(getResources().getColor(R.color.colorPrimary));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            // A line is added to the list only when it is drawn, so drawPath can remove it later.
            if (mMap != null) {
                poly_linePolylines.add(mMap.addPolyline(rectLine));
            }


        } catch (Exception e) {

        }
    }


    /**
     * Builds an untitled dialog that back or outside taps cannot dismiss. It is 110 pixels
     * narrower than width and lists the reasons through CancelAdapter.
     */
    public void showCancelDialog(Context context, int width, List<CancellationReasonBean.ReasonList> list) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.cancel_dialog, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(width - 110, ViewGroup.LayoutParams.WRAP_CONTENT);
        SlcButton btnCancel = dialogView.findViewById(R.id.btnCancelRide);
        SlcButton btnDone = dialogView.findViewById(R.id.btnDoneRide);
        final SlcEditText etReason = dialogView.findViewById(R.id.etReason);

        RecyclerView rvCancelReason = dialogView.findViewById(R.id.rvCancelReason);
        final CancelAdapter cancelAdapter = new CancelAdapter(context, list);
        rvCancelReason.setLayoutManager(new LinearLayoutManager(context));
        rvCancelReason.addItemDecoration(new DividerItemDecoration(rvCancelReason.getContext(), DividerItemDecoration.VERTICAL));
        rvCancelReason.setItemAnimator(new DefaultItemAnimator());
        rvCancelReason.setAdapter(cancelAdapter);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done needs a selected reason, and also a non-blank comment when that reason is
                // marked required. Passing the checks dismisses the dialog and sends the cancel
                // with the trimmed comment, which may be empty.
                if (cancelAdapter.isSelected()) {
                    if (cancelAdapter.IsRequired()) {
                        if (!etReason.getText().toString().trim().equals("")) {
                            dialog.dismiss();
                            rideCancelCall(cancelAdapter.getReason(), etReason.getText().toString().trim());
                        } else {
                            showDialog(RideActivity.this, getString(R.string.enter_more), null);
                        }
                    } else {
                        dialog.dismiss();
                        rideCancelCall(cancelAdapter.getReason(), etReason.getText().toString().trim());
                    }

                } else {
                    showDialog(RideActivity.this, getString(R.string.select_reson), null);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the cancel with the user id, a constant 0, the ride id, the reason, the comment and
     * the current date. On success the rating screen opens; a body reporting failure shows its
     * message.
     */
    private void rideCancelCall(String reason, String comment) {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().cancelRide(Pref.getValue(RideActivity.this, "PREF_USER_ID", 0), 0, rideId, reason, comment, Utils.getCurrentDate()).enqueue(new MyCallback<>(RideActivity.this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // After a successful cancel, the whole ride_location entry for this
                        // firebaseUid is removed, not just this trip, once the details have told it.
                        if (rideDetailsResponse != null) {
                            mDatabase.child("ride_location").child(rideDetailsResponse.getRide().getFirebaseUid()).removeValue();
                        }
                        openRatingScreen();
                    } else {
                        response.body().showMessage(RideActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Builds a Mapbox Directions driving request from the ride's stops, with one end replaced by
     * latLng: isPickup true replaces the first stop, false the last. It then passes the first
     * route's distance and duration to the matching change call.
     */
    private void callDistanceMatrixAPI(String address, LatLng latLng, boolean isPickup) {
        if (!isOnline()) {
            return;
        }
        // Mapbox reads coordinates as longitude,latitude pairs separated by semicolons. The
        // waypoints parameter names only index 0 and the last index, so intermediate stops are
        // passed through without splitting the route into legs. Example with three stops and a new
        // drop-off: source is stop 0, the waypoint part adds stop 1, destination is the new point,
        // and the query starts with waypoints=0;2.
        String waypoints = "?waypoints=" + "0;" + (rideDetailsResponse.getStops().size() - 1);
        String source = "";
        String destination = "";

        if (isPickup) {
            source = latLng.longitude + "," + latLng.latitude;
            destination = ";" + rideDetailsResponse.getStops().get(rideDetailsResponse.getStops().size() - 1).getLocation().longitude + "," + rideDetailsResponse.getStops().get(rideDetailsResponse.getStops().size() - 1).getLocation().latitude;
        } else {
            source = rideDetailsResponse.getStops().get(0).getLocation().longitude + "," + rideDetailsResponse.getStops().get(0).getLocation().latitude;
            destination = ";" + latLng.longitude + ',' + latLng.latitude;
        }

        String waypoint = "";
        if (rideDetailsResponse.getStops().size() > 2) {
            for (int i = 1; i < rideDetailsResponse.getStops().size() - 1; i++) {
                waypoint += ";" + rideDetailsResponse.getStops().get(i).getLocation().longitude + "," + rideDetailsResponse.getStops().get(i).getLocation().latitude;
            }
        }

        // The host comes from the dravovo.mapbox.host system property and falls back to the public
        // Mapbox host. geometries=polyline6 asks for polylines at six-digit precision.
        String url = System.getProperty("dravovo.mapbox.host", "https://api.mapbox.com") + "/directions/v5/mapbox/driving/" + source + waypoint + destination + waypoints + "&geometries=polyline6&access_token=" + "YOUR_MAPBOX_ACCESS_TOKEN";

        DravovoApplication.getRestClient().getApiService().getRoutFromMapBox(url).enqueue(new MyCallback<MapBoxRoutBean>(this, new RequestListener<MapBoxRoutBean>() {

            @Override
            public void onResponse(Call<MapBoxRoutBean> call, Response<MapBoxRoutBean> response) {
                System.out.println("::::::api.mapbox.com/directions/v5/mapbox/::::::::");
                if (response.isSuccessful()) {
                    // getCode serves as the success flag; a false value ends the flow with no
                    // message.
                    if (response.body().getCode()) {

                        // meters to miles
                        float distanceInMile = Float.parseFloat(Utils.getAmountFormat(response.body().getRoutes().get(0).getDistance().floatValue() * 0.000621371));
                        // Integer division drops partial minutes: 750 seconds give 12.
                        int durationInMinutes = response.body().getRoutes().get(0).getDuration().intValue() / 60;
                        if (isPickup) {
                            changePickUpCall(address, latLng, durationInMinutes, distanceInMile);
                        } else {
                            changeDestinationCall(address, latLng, durationInMinutes, distanceInMile);
                        }
                    }
                } else {
                    // Only an HTTP failure shows a dialog, with the response message under code
                    // 101.
                    Utils.showDialog(RideActivity.this, String.valueOf(response.message()), getString(R.string.app_name), 101);
                }
            }

            @Override
            public void onFailure(Call<MapBoxRoutBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Sends the new pickup with its address, coordinates, route minutes and miles. On success the
     * new estimated total is shown in USD under dialog code 113, whose positive button reloads the
     * ride.
     */
    private void changePickUpCall(String address, LatLng latLng, int time, float miles) {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().changePickUp(Pref.getValue(this, "PREF_USER_ID", 0), 0, rideId, address, latLng.latitude, latLng.longitude, time, miles, Utils.getCurrentDate()).enqueue(new MyCallback<>(this, new RequestListener<ChangeDestinationBean>() {
            @Override
            public void onResponse(Call<ChangeDestinationBean> call, Response<ChangeDestinationBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Utils.showDialog(RideActivity.this, getString(R.string.update_trip_fare) + " \n\n " + " USD " + Utils.getAmountFormat(response.body().getEstTotalCharge()), getResources().getString(R.string.app_name), 113);
                    } else {
                        response.body().showMessage(RideActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChangeDestinationBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Same flow as changePickUpCall, but it calls the destination endpoint for the new drop-off.
     */
    private void changeDestinationCall(String address, LatLng latLng, int time, float miles) {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().changeDestination(Pref.getValue(this, "PREF_USER_ID", 0), 0, rideId, address, latLng.latitude, latLng.longitude, time, miles, Utils.getCurrentDate()).enqueue(new MyCallback<>(this, new RequestListener<ChangeDestinationBean>() {
            @Override
            public void onResponse(Call<ChangeDestinationBean> call, Response<ChangeDestinationBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Utils.showDialog(RideActivity.this, getString(R.string.update_trip_fare) + " \n\n " + " USD " + Utils.getAmountFormat(response.body().getEstTotalCharge()), getResources().getString(R.string.app_name), 113);
                    } else {
                        response.body().showMessage(RideActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChangeDestinationBean> call, Throwable t) {


            }
        }));
    }

    /**
     * Starts the arrival-time poll once. The TimerTask serves only as a Runnable on this thread's
     * handler. Its first run comes one second later, and each run schedules the next one ten
     * seconds ahead before calling getLocation.
     */
    private void getDriverLocation() {
        if (handler == null) {
            handler = new Handler();
        }
        if (runnable == null) {
            runnable = new TimerTask() {

                @Override
                public void run() {
                    // onDestroy removes pending callbacks and nulls handler, so a run that is
                    // already in progress does not reschedule.
                    if (handler != null) {
                        handler.postDelayed(runnable, 10000);
                        getLocation();
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Fetches only the arrival time. setDriverMarker shows it on the next Firebase location
     * update, so the displayed text changes only when the driver moves.
     */
    private void getLocation() {
        if (rideId == 0) {
            return;
        }

        if (!isOnline(false)) {
            return;
        }

        DravovoApplication.getRestClient().getApiService().getDriverLocation(rideId).enqueue(new MyCallback<>(RideActivity.this, new RequestListener<DriverLocationBean>() {
            @Override
            public void onResponse(Call<DriverLocationBean> call, Response<DriverLocationBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        driverAraivalTime = response.body().getArrivalTime();
                    }
                }
            }

            @Override
            public void onFailure(Call<DriverLocationBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Both screens are started for result with 1006, so whatever they return closes this activity
     * in onActivityResult.
     */
    private void openRatingScreen() {
        intent = new Intent(RideActivity.this, RatingActivity.class);
        intent.putExtra("ARG_RIDE_ID", rideId);
        startActivityForResult(intent, 1006);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void openViewRideDetail() {
        intent = new Intent(RideActivity.this, ViewRideActivity.class);
        intent.putExtra("ARG_RIDE_ID", rideId);
        startActivityForResult(intent, 1006);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map shows the drop-off marker's info window.
        dropMarker.showInfoWindow();
    }

    @Override
    public void onBackPressed() {
        // Back works only before the details load, or for a scheduled ride whose status is 20 or
        // lower; otherwise the press is ignored.
        if (rideDetailsResponse != null) {
            if (rideDetailsResponse.getRide().getStatus() <= 20 && rideDetailsResponse.getIsSchedule() == 1) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Removing callbacks and nulling handler stop the poll. Removing the Firebase listener
        // keeps location updates from reaching the map after the screen is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
        if (locationListener != null) locationReference.removeEventListener(locationListener);
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
