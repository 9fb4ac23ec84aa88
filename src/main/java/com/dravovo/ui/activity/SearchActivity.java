/*
 * Lets the user pick a location and returns it to the caller as a result. The user can type an
 * address, tap a saved place, or pan a map under a fixed center pin. Typed text feeds a throttled
 * autocomplete request whose predictions fill listSearch, and choosing one fetches its coordinates
 * and moves the camera. Each time the camera stops, the point under the pin is reverse-geocoded
 * into txtSelectAddress and kept in sourcelocation, which the apply button returns. Each path that
 * finishes the screen puts the saved-place list back in the result, and saved places can be
 * deleted on the server from here. The map loads asynchronously; once it is ready, checkPermission
 * enables it and centers it on a passed-in point or the device's position.
 */
package com.dravovo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.DravovoApplication;
import com.dravovo.adapter.PlaceSavedAdapter;
import com.dravovo.adapter.SearchAddressAdapter;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.databinding.ActivitySearchBinding;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.FavoriteBean;
import com.dravovo.responsebean.SearchAddressBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives suggestion taps from SearchAddressAdapter through onPlaceClick, and taps on the clear,
 * back, apply and saved-list buttons through onClick.
 */
public class SearchActivity extends BaseActivity implements SearchAddressAdapter.PlaceAutoCompleteInterface, View.OnClickListener {
    private String title = "";
    private ActivitySearchBinding binding;
    private PlacesClient placesClient;
    private SearchAddressAdapter mAdapter;
    /**
     * Newest text typed while a request is in flight, or null. Only the last such text survives:
     * typing "pa" and then "par" during one request leaves only "par" to be replayed when that
     * request answers or fails.
     */
    private String searchText;
    private LinearLayoutManager llm;
    private Context mContext;
    /**
     * Saved places from ARG_SAVED_LIST, possibly null; every finishing path returns it under the
     * same key.
     */
    private List<FavoriteBean.Place> placeList;
    private PlaceSavedAdapter placeSavedAdapter;
    /**
     * True while an autocomplete request is in flight. searchAddressCall then only records the
     * newest text instead of starting another request, so at most one runs at a time.
     */
    private boolean isCalling = false;
    private LocationManager locationManager;
    /**
     * True when the caller passed ARG_LATLONG; checkPermission then centers on that point instead
     * of the device's last location.
     */
    public boolean noUpdate = false;

    private void initViews() {

        // Every extra is optional; without them the title stays "" and the pin keeps its layout
        // image.
        if (getIntent().hasExtra("ARG_SEARCH_TITLE")) {
            title = getIntent().getStringExtra("ARG_SEARCH_TITLE");

        }

        if (getIntent().hasExtra("ARG_SAVED_LIST")) {
            placeList = (List<FavoriteBean.Place>) getIntent().getSerializableExtra("ARG_SAVED_LIST");

        }
        if (getIntent().hasExtra("ARG_SEARCH_TYPE")) {
            // Type 1 shows the green pin, 2 the red one and 3 the gray one; any other value leaves
            // the layout's pin.
            if (getIntent().getIntExtra("ARG_SEARCH_TYPE", 1) == 1) {

                binding.imgCenterPin.setImageResource(R.drawable.pin_green_t);
            } else if (getIntent().getIntExtra("ARG_SEARCH_TYPE", 1) == 2) {
                binding.imgCenterPin.setImageResource(R.drawable.pin_red_t);
            } else if (getIntent().getIntExtra("ARG_SEARCH_TYPE", 1) == 3) {
                binding.imgCenterPin.setImageResource(R.drawable.pin_gray_t);
            }
        }

        binding.txtTitle.setText(title);
        binding.imgBack.setOnClickListener(this);
        llm = new LinearLayoutManager(mContext);
        binding.listSearch.setHasFixedSize(true);
        binding.listFav.setHasFixedSize(true);
        binding.listSearch.setLayoutManager(llm);
        binding.listFav.setLayoutManager(new LinearLayoutManager(this));
        binding.clear.setOnClickListener(this);
        binding.txtApply.setOnClickListener(this);
        binding.imgSavedList.setOnClickListener(this);

        // The saved list is only set up when at least one saved place came in. Otherwise
        // imgSavedList is hidden, so listFav can never be opened.
        if (placeList != null && placeList.size() > 0) {
            placeSavedAdapter = new PlaceSavedAdapter(this, placeList, new PlaceSavedAdapter.SavedPlaceListener() {
                @Override
                public void onSavedPlaceClick(LatLng latLng, String address, int id, String title) {
                    // Tapping a saved place returns its coordinates and address at once, without
                    // going through the map.
                    Intent intent = new Intent();
                    intent.putExtra("ARG_LATLONG", latLng);
                    intent.putExtra("ARG_ADDRESS", address);
                    intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onSavedPlaceDelete(int pos) {
                    // When isOnline() returns false, the delete tap is dropped.
                    if (!isOnline()) {
                        return;
                    }
                    // Sends the stored user id (0 if none is stored) and the id of the row at pos.
                    // The row is removed locally only after the server reports success.
                    DravovoApplication.getRestClient().getApiService()
                            .removeFavorite(Pref.getValue(mContext, "PREF_USER_ID", 0), placeSavedAdapter.getIdFromPosition(pos))
                            .enqueue(new MyCallback<BaseBean>(SearchActivity.this, new RequestListener<BaseBean>() {
                                @Override
                                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

                                    if (response.isSuccessful()) {
                                        if (response.body().isSuccess()) {

                                            placeSavedAdapter.removeItem(pos);

                                            // Records a canceled result carrying placeList but
                                            // keeps the screen open; a later exit through another
                                            // path replaces this result.
                                            Intent intent = new Intent();
                                            intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                                            setResult(RESULT_CANCELED, intent);
                                        } else {
                                            // When the server refuses, its message is shown and
                                            // the row stays.
                                            response.body().showMessage(SearchActivity.this);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseBean> call, Throwable er) {

                                }
                            }));
                }
            });
            binding.listFav.setAdapter(placeSavedAdapter);
        } else {
            binding.imgSavedList.setVisibility(View.GONE);
        }
        mAdapter = new SearchAddressAdapter(SearchActivity.this);
        binding.listSearch.setAdapter(mAdapter);

        binding.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, final int count) {

                // Each change posts its own runnable 500 ms later, and earlier ones are not
                // canceled. Quickly typing "abc" therefore runs three callbacks, and
                // searchAddressCall decides which of them actually reach the network.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The lists follow the text this edit left, so a deletion that leaves text
                        // keeps the suggestions showing.
                        if (s.length() > 0) {
                            binding.listSearch.setVisibility(View.VISIBLE);
                            binding.listFav.setVisibility(View.GONE);
                            binding.clear.setVisibility(View.VISIBLE);
                            if (mAdapter != null) {

                                // Drops cached row views so every row is rebuilt on the following
                                // notify.
                                binding.listSearch.getRecycledViewPool().clear();

                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            binding.listSearch.setVisibility(View.GONE);
                            binding.listFav.setVisibility(View.GONE);
                            binding.clear.setVisibility(View.GONE);
                        }
                        // Empty text only hides the lists; no request is made for it.
                        if (!s.toString().equals("")) {
                            searchAddressCall(s.toString());
                        }
                    }
                }, 500);

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the adapter happens at once, while the hiding waits 500 ms. Text of
                // only spaces clears the adapter here, yet the delayed runnable still shows
                // listSearch and searches for the spaces, because it checks length without
                // trimming.
                if (binding.searchEt.getText().toString().trim().isEmpty() && mAdapter != null) {
                    mAdapter.clearList();
                }

            }
        });
        // A passed point makes the map open there instead of at the device position.
        if (getIntent().hasExtra("ARG_LATLONG")) {
            noUpdate = true;
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The map loads asynchronously, so listener setup, the permission check and the first
        // camera move all wait for onMapReady.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                checkPermission();

            }
        });

        // Builds the camera-idle listener that checkPermission later hands to the map. Until
        // checkPermission succeeds, panning updates no address.
        configureCameraIdle();


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        // Places must be initialized with the key before createClient, or creating the client
        // fails.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_key));

        placesClient = Places.createClient(this);

        mContext = this;
        // initViews reads binding and mContext, so it runs only after both are set.
        initViews();

    }


    @Override
    public void onClick(View view) {

        // Emptying the field also fires the text watcher and, 500 ms later, its hiding of the
        // lists.
        if (view == binding.clear) {
            binding.searchEt.setText("");
            if (mAdapter != null) {
                mAdapter.clearList();
            }
        } else if (view == binding.imgBack) {
            onBackPressed();
        } else if (view == binding.imgSavedList) {
            // The saved list opens only if it holds places, and it replaces the suggestion list.
            if (placeList != null && placeList.size() > 0) {
                binding.listFav.setVisibility(View.VISIBLE);
                binding.listSearch.setVisibility(View.GONE);
            }
        } else if (view == binding.txtApply) {
            // Apply does nothing until a camera-idle geocode has produced a point. The returned
            // address is whatever txtSelectAddress shows at that moment.
            if (sourcelocation != null) {
                Intent intent = new Intent();
                intent.putExtra("ARG_LATLONG", sourcelocation);
                intent.putExtra("ARG_ADDRESS", binding.txtSelectAddress.getText().toString());
                intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void searchAddressCall(String txt) {
        // When offline, the text is dropped rather than queued in searchText.
        if (!isOnline(false)) {
            return;
        }
        // For example, with "par" in flight, typing "pari" stores it and returns; when "par"
        // answers, "pari" is sent.
        if (isCalling) {
            searchText = txt.toString();
            return;
        }
        // Set before enqueueing so that text arriving during the request is held back.
        isCalling = true;
        // the typed text is encoded so characters like '&' or '#' stay part of the input parameter
        String url = System.getProperty("dravovo.google.host", "https://maps.googleapis.com") + "/maps/api/place/autocomplete/json?input=AHMEDABAD_&language=en&key="
                .replace("AHMEDABAD_", Uri.encode(txt)) + getString(R.string.google_key);
        // The placeholder swap touches only the literal. The host from the dravovo.google.host
        // property (default: the public Maps host) is then prefixed and the key appended, and
        // getAddress receives this full address rather than a path.
        DravovoApplication.getRestClient()
                .getApiService()
                .getAddress(url)
                .enqueue(new MyCallback<SearchAddressBean>(this, new RequestListener<SearchAddressBean>() {
                    @Override
                    public void onResponse(Call<SearchAddressBean> call, Response<SearchAddressBean> response) {
                        // The flag is cleared before the replay so the replayed call is not itself
                        // queued. searchText is nulled only after that call has been made.
                        isCalling = false;
                        if (searchText != null) {

                            searchAddressCall(searchText);
                            searchText = null;
                        }
                        // The replay has already been sent, yet this older answer is still
                        // applied; the replayed request's answer follows it.
                        if (response.isSuccessful()) {
                            // A status other than "ok" (case ignored) or an empty prediction list
                            // clears the suggestions. An unsuccessful HTTP response leaves them as
                            // they were.
                            if (response.body().getStatus().equalsIgnoreCase("ok")) {
                                if (response.body().getPredictions() != null && response.body().getPredictions().size() > 0) {
                                    mAdapter.addAllData(response.body().getPredictions());
                                } else {
                                    mAdapter.clearList();
                                }
                            } else {
                                mAdapter.clearList();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchAddressBean> call, Throwable er) {
                        // A failed request replays pending text as an answer does, so it is not
                        // left to follow a newer request.
                        isCalling = false;
                        if (searchText != null) {

                            searchAddressCall(searchText);
                            searchText = null;
                        }
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        hideKeyBord();
        // Back works in layers: the first press closes the saved list, the next closes the
        // suggestion list, and only with both hidden does the screen finish with a canceled
        // result.
        if (binding.listFav.getVisibility() == View.VISIBLE) {
            binding.listFav.setVisibility(View.GONE);
        } else if (binding.listSearch.getVisibility() == View.VISIBLE) {
            binding.listSearch.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("ARG_SAVED_LIST", (Serializable) placeList);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    public void onPlaceClick(final SearchAddressBean.Prediction place) {
        if (place != null) {
            try {
                hideKeyBord();
                // Only LAT_LNG is requested. On success the camera moves there at zoom 15, and the
                // camera-idle listener then fills in the address and sourcelocation.
                final List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG);
                FetchPlaceRequest request = FetchPlaceRequest.builder(place.getPlaceId(), placeFields).build();

                placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                        // A response without a place leaves the lists open.
                        if (fetchPlaceResponse.getPlace() != null) {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fetchPlaceResponse.getPlace().getLatLng(), 15));
                            binding.listSearch.setVisibility(View.GONE);
                            binding.listFav.setVisibility(View.GONE);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Errors thrown while building or sending the request show the same toast as an
                // asynchronous failure.
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Live updates asked for while no fix was known stop with the screen.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);

    }

    //region Map

    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    private GoogleMap mMap;
    private MapFragment mapFragment;
    private LatLng sourcelocation;
    /**
     * Only permission results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 6009;

    /**
     * Runs once the map is ready and again after permissions are granted. If permission is held
     * but location is switched off, it opens the system location settings instead and leaves the
     * map unconfigured.
     */
    public void checkPermission() {
        if (checkLocationPermission(this)) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (Utils.isLocationEnabled(locationManager, this)) {
                if (mMap != null) {
                    mMap.setOnCameraIdleListener(onCameraIdleListener);
                    mMap.setMyLocationEnabled(true);
                    mMap.getUiSettings().setZoomGesturesEnabled(true);
                    mMap.getUiSettings().setScrollGesturesEnabled(true);
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                    // Without a passed point, the fused last location centers the map; if there is
                    // none, getlocation asks the platform providers.
                    if (!noUpdate) {
                        FusedLocationProviderClient fusedLocationClient;
                        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
                                } else {
                                    getlocation();


                                }
                            }
                        });
                    } else {
                        Bundle extras = getIntent().getExtras();
                        // Reads the point passed as ARG_LATLONG; noUpdate is true only when that
                        // extra exists.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom((LatLng) extras.getParcelable("ARG_LATLONG"), 15));
                    }
                }
            } else {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 100);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void getlocation() {
        // Fallback order: last GPS fix, then last network fix, then live updates. With neither
        // provider enabled nothing happens and the map stays where it is.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled) {


            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {

                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    // Live updates use GPS when it is enabled, otherwise network, with a 1 ms
                    // interval and a 0.01 m distance so the first fix comes as soon as possible;
                    // locationListener then stops them.
                    String bestProvider = LocationManager.GPS_PROVIDER;
                    if (!isGPSEnabled) {
                        bestProvider = LocationManager.NETWORK_PROVIDER;
                        locationManager.requestLocationUpdates(bestProvider, 1, 0.01f, locationListener);
                    } else {
                        locationManager.requestLocationUpdates(bestProvider, 1, 0.01f, locationListener);
                    }


                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), 15));
                }

            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 15));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (permissions.length == 0) {
                // If user interaction was interrupted, the permission request is cancelled
                // and you receive empty arrays.

            } else {
                // The request counts as granted only if every entry in grantResults is granted.
                boolean isPermissionGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = false;
                        break;
                    }
                }

                if (!isPermissionGranted) {
                    boolean showRationale = false;
                    // showRationale ends true when some permission is neither granted nor due a
                    // rationale; only then is the settings dialog offered.
                    for (String permission : permissions) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                            Utils.logPrint("denied" + permission);

                        } else if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            //allowed
                            Utils.logPrint("allowed" + permission);

                        } else {
                            //set to never ask again
                            Utils.logPrint("set to never ask again" + permission);
                            showRationale = true;
                        }
                    }
                    if (showRationale) {
                        Utils.showDialogPermission(SearchActivity.this, getString(R.string.location_permission_message), getString(R.string.permission), getString(R.string.go_to_setting), new AlertDialogListener() {
                            @Override
                            public void onPositiveButtonPressed(int id) {
                                // Either button clears showDialog; only the positive one calls
                                // redirectSetting.
                                showDialog = false;
                                redirectSetting(SearchActivity.this);

                            }

                            @Override
                            public void onNegativeButtonPressed(int id) {

                                showDialog = false;
                            }
                        });
                    }


                } else {
                    // A full grant retries the whole map setup.
                    checkPermission();

                }
            }
        }
    }

    /**
     * Used only for the live-update request made in getlocation and removed in onDestroy.
     */
    public LocationListener locationListener = new LocationListener() {
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Unregisters itself on the first fix, so each request moves the camera at most once.
            locationManager.removeUpdates(this);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 15));
        }
    };

    private void configureCameraIdle() {
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {

            @Override
            public void onCameraIdle() {
                // Runs each time the camera stops, whether moved by the user, a search result or
                // code, and geocodes the point under the pin to one address.
                Geocoder geocoder = new Geocoder(SearchActivity.this);
                LatLng latLng = mMap.getCameraPosition().target;
                try {

                    List<Address> addressList = geocoder.getFromLocation(
                            latLng.latitude, latLng.longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        // Takes the address's last line and its country name. For example, "5 Park
                        // Road, Springfield" with "Exampleland" shows "5 Park Road, Springfield
                        // Exampleland" (two spaces), while a line already containing "Exampleland"
                        // is shown alone.
                        String locality = addressList.get(0).getAddressLine(addressList.get(0).getMaxAddressLineIndex());
                        String country = addressList.get(0).getCountryName();
                        if (!locality.isEmpty() && !country.isEmpty()) {
                            if (!locality.contains(country)) {
                                binding.txtSelectAddress.setText(locality + "  " + country);
                            } else {
                                binding.txtSelectAddress.setText(locality);
                            }

                            // The point is kept only when both parts are non-empty, so Apply never
                            // returns a point without a shown address. A lookup with no usable
                            // result keeps the previous text and point.
                            sourcelocation = latLng;
                        }
                    }
                } catch (IOException e) {
                    // Geocoder errors, such as a failed network lookup in getFromLocation, are
                    // only logged.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //endregion

}
