/*
 * Shows a ride waiting for a driver: a map of the pickup, stops and destination, the route line
 * and the drivers' positions, above a list of available drivers with favorites kept apart from the
 * others. The rider taps a row to invite that driver. The server reply opens a full-screen waiting
 * dialog with a timeout. The outcome arrives in one of three ways: an accept or deny action
 * through onNewIntent, the timeout, which asks the server whether the ride was accepted, or the
 * rider cancelling the ride. sentRequestPos, dialogWait, runnable and mHandler carry state between
 * these paths. confirmLogic and the deny branch remove the pending timeout so it cannot mark the
 * row again.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.skyfishjy.library.RippleBackground;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.Adapter.AvailableDriverAdapter;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.InviteDriverBean;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmRideActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, AlertDialogListener {

    public ImageView imgBack;
    public SlcButton btnCancelRide;
    public SlcTextView tvTitle;
    public RecyclerView rvDriverList;
    public GoogleMap mMap;
    private MapFragment mapFragment;

    private ArrayList<Marker> markersArray = new ArrayList<>();
    private Intent intent;
    private int rideId;
    public Dialog dialogWait;
    public Context context;
    private Handler mHandler = new Handler();

    private Runnable runnable;
    /**
     * Static, so its value is shared by every instance of this activity in the process.
     * onBackPressed does nothing until it is true, and only the dialog shown after a successful
     * cancel sets it.
     */
    public static boolean isback;
    public AvailableDriverAdapter availableDriverAdapter;
    private List<RideRequestBean.AvailableDriver> availableFavDrivers = new ArrayList<>();
    private List<RideRequestBean.AvailableDriver> availableDrivers = new ArrayList<>();
    /**
     * The full driver list from the intent. It is split into the favorite and non-favorite lists
     * below, and it alone is used to place driver markers on the map.
     */
    private List<RideRequestBean.AvailableDriver> availableDriversTemp;

    public List<AddressLocationsBean> addressLocationsBeanList;
    private Polyline poly_line;
    /**
     * Encoded route string, decoded in drawPath with precision 6.
     */
    public String route;
    private boolean isSchedule;
    private int duration;
    /**
     * Timeout for the waiting dialog in milliseconds, set by showWaitingsDialog.
     */
    public int milisec;
    /**
     * Adapter position of the last row the rider acted on. The accept and reject markings in
     * ActionCall, onPositiveButtonPressed and the timeout all apply to this row.
     */
    public int sentRequestPos;
    public LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_ride);
        context = this;

        // The driver list extra must be present, because the loop below iterates it without a null
        // check.
        availableDriversTemp = (List<RideRequestBean.AvailableDriver>) getIntent().getSerializableExtra("ARG_DRIVER_LIST");
        addressLocationsBeanList = (List<AddressLocationsBean>) getIntent().getSerializableExtra("ARG_LOCATIONS_LIST");
        route = getIntent().getStringExtra("ARG_ROUTE");

        for (RideRequestBean.AvailableDriver driver : availableDriversTemp) {
            if (driver.getIsFavorite()) {
                availableFavDrivers.add(driver);
            } else {
                availableDrivers.add(driver);
            }
        }

        if (getIntent().hasExtra("ARG_DURATION")) {
            duration = getIntent().getIntExtra("ARG_DURATION", 0);
        }

        if (getIntent().hasExtra("ARG_RIDE_ID")) {
            rideId = getIntent().getIntExtra("ARG_RIDE_ID", 0);
        } else {
            // finish only schedules closing, so the rest of onCreate still runs with rideId left
            // at 0.
            finish();
        }

        if (getIntent().hasExtra("ARG_IS_SCHEDULE")) {
            isSchedule = getIntent().getBooleanExtra("ARG_IS_SCHEDULE", false);
        }

        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(R.string.confirm_ride);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setVisibility(View.GONE);

        rvDriverList = findViewById(R.id.rvDriverList);
        btnCancelRide = findViewById(R.id.btnCancelRide);
        btnCancelRide.setOnClickListener(this);

        mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapConfirm));
        mapFragment.getMapAsync(this);

        if (availableFavDrivers != null && availableFavDrivers.size() > 0) {
            for (int i = 0; i < availableFavDrivers.size(); i++) {
                availableFavDrivers.get(i).color = "Orange";
            }
        }

        if (availableDrivers != null && availableDrivers.size() > 0) {
            for (int i = 0; i < availableDrivers.size(); i++) {
                availableDrivers.get(i).color = "Orange";
            }
        }

        // sentRequestPos is stored before either action runs, so a later accept, deny or timeout
        // marks the row tapped last.
        availableDriverAdapter = new AvailableDriverAdapter(ConfirmRideActivity.this, true, new AvailableDriverAdapter.RecyclerMenuItemClickListener() {
            @Override
            public void onItemClick(RideRequestBean.AvailableDriver availableDriver, int position, ImageView imageView, Integer action) {
                sentRequestPos = position;
                if (action == 1)  //invite
                {
                    inviteDriverCall(availableDriver.getId());
                } else if (action == 2) //info
                {
                    availableDriverAdapter.onInfoImageClick(position);
                }
            }

            @Override
            public void onShowMoreClick() {
                // Hands the non-favorite drivers to the adapter, then redraws the whole map
                // through checkPermission.
                availableDriverAdapter.setShowMore(availableDrivers);
                setadapter();
                checkPermission();
            }
        });

        rvDriverList.setAdapter(availableDriverAdapter);

        // With 2 favorites and 3 others, favorites go in with both extra flags true. With 0
        // favorites, the others go in, even when that list is also empty. With 2 favorites and 0
        // others, only the favorites go in.
        if (availableFavDrivers.size() > 0 && availableDrivers.size() > 0) {
            availableDriverAdapter.addAll(availableFavDrivers, true, true);
        } else if (availableFavDrivers.size() == 0) {
            availableDriverAdapter.addAll(availableDrivers, false);
        } else {
            availableDriverAdapter.addAll(availableFavDrivers, false);
        }

        setadapter();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnCancelRide) {
            rideCancelCall();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        checkPermission();

    }


    /**
     * Clears the map and the marker list first, so each redraw starts from nothing instead of
     * stacking duplicates. Nothing is drawn unless location permission is granted and location is
     * enabled. Address markers are added before driver markers, and both must be in markersArray
     * before setmapAndMarker fits the camera to them.
     */
    private void checkPermission() {
        mMap.clear();
        markersArray.clear();
        if (checkLocationPermission(this)) //check location permission is on or not
        {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (Utils.isLocationEnabled(locationManager, this)) {
                mMap.setMyLocationEnabled(true);

                for (int j = 0; j < addressLocationsBeanList.size(); j++) {  //add markers of pick up,stops and destination
                    // Splits on single spaces, so repeated spaces produce empty words that count
                    // toward the three.
                    String addressWords[] = addressLocationsBeanList.get(j).getAddress().split(" ");
                    // title is the first three words of the address, or the whole address if shorter
                    String endAddress = addressWords.length >= 3
                            ? addressWords[0] + " " + addressWords[1] + " " + addressWords[2]
                            : addressLocationsBeanList.get(j).getAddress();

                    int pinIcon;
                    // With three locations, index 0 gets green, 1 gray and 2 red. With a single
                    // location, the j == 0 test wins, so it gets green.
                    if (j == 0) {
                        pinIcon = R.drawable.pin_green_b;
                    } else if (j == addressLocationsBeanList.size() - 1) {
                        pinIcon = R.drawable.pin_red_b;
                    } else {
                        pinIcon = R.drawable.pin_gray_b;
                    }

                    Marker mMarkerEnd = mMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(pinIcon))
                            .title(endAddress)
                            .position(addressLocationsBeanList.get(j).getLocation()));
                    // Google Maps shows one info window at a time, so after the loop the last
                    // address marker's window is the one left open.
                    mMarkerEnd.showInfoWindow();
                    markersArray.add(mMarkerEnd);
                }

                if (availableDriversTemp != null && availableDriversTemp.size() > 0 && mMap != null) {
                    getDriverImageSet(0);
                }

                setmapAndMarker();
                drawPath();
            }
        }
    }

    /**
     * Fits the camera around every marker, drivers included. With width 1080 px the padding is 324
     * px on each side. LatLngBounds.Builder.build throws IllegalStateException when no point was
     * included, which happens with no addresses and no drivers.
     */
    private void setmapAndMarker() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Marker m : markersArray) {
            builder.include(m.getPosition());
        }
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int padding = (int) (width * 0.30);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
    }


    /**
     * Decodes the route with 6-digit precision and converts each Mapbox Point, read as latitude
     * then longitude, into a LatLng. Any earlier polyline is removed first, so only one route line
     * is on the map.
     */
    private void drawPath() {

        if (route != null && !route.isEmpty()) {
            LineString decodedLineString = LineString.fromPolyline(route, 6);
            List<Point> points = decodedLineString.coordinates();
            try {
                PolylineOptions options = new PolylineOptions().width(8);
                for (int z = 0; z < points.size(); z++) {
                    LatLng point = new LatLng(points.get(z).latitude(), points.get(z).longitude());
                    options.add(point);
                }
                options.color(getResources().getColor(R.color.colorButton));
                if (mMap != null) {
                    if (poly_line != null) {
                        poly_line.remove();
                        poly_line = mMap.addPolyline(options);
                    } else {
                        poly_line = mMap.addPolyline(options);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds one driver marker per call, then recurses with the next index. It stops at the end of
     * the list or at the first null entry, so drivers after a null entry get no marker. The
     * recursion depth equals the number of drivers placed.
     */
    public void getDriverImageSet(int index) {
        if (availableDriversTemp != null && availableDriversTemp.size() > 0 && mMap != null) {
            if (index < availableDriversTemp.size() && availableDriversTemp.get(index) != null) {
                markersArray.add(mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_red))
                        .position(availableDriversTemp.get(index).getLocation())
                        .snippet(availableDriversTemp.get(index).getName())
                ));
                getDriverImageSet(index + 1);
            }
        }
    }

    @Override
    public void onNegativeButtonPressed(int dialogId) {
    }

    @Override
    public void onPositiveButtonPressed(int dialogId) {
        // 7005 comes after a successful cancel and sets isback so that onBackPressed can close the
        // screen. 7006 comes after the server confirms acceptance and marks the row before
        // confirmLogic. 7004 comes after a scheduled ride is confirmed.
        if (dialogId == 7005) {
            setResult(RESULT_OK);
            isback = true;
            onBackPressed();
        } else if (dialogId == 7006) {
            availableDriverAdapter.setAccept(sentRequestPos);
            confirmLogic();
        } else if (dialogId == 7004) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means the request was interrupted, so nothing is done. If
        // permissions is non-empty but grantResults is empty, allPermissionsGranted stays true and
        // the map is drawn through checkPermission.
        if (requestCode == 6009) {
            if (permissions.length == 0) {
                return;
            }
            boolean allPermissionsGranted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (!allPermissionsGranted) {
                boolean somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    // A denied permission that asks for no rationale and is still not granted is
                    // treated as permanently denied. Only that case leads to the dialog that sends
                    // the rider to the app settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        //denied
                        Utils.logPrint("denied" + permission);
                    } else {
                        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            //allowed
                            Utils.logPrint("allowed" + permission);
                        } else {

                            //set to never ask again
                            Utils.logPrint("set to never ask again" + permission);
                            somePermissionsForeverDenied = true;

                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    Utils.showDialogPermission(this, getString(R.string.location_permission_message), getString(R.string.permission), getString(R.string.go_to_setting),
                            new AlertDialogListener() {
                                @Override
                                public void onPositiveButtonPressed(int dialogId) {
                                    showDialog = false;
                                    redirectSetting(ConfirmRideActivity.this);
                                }

                                @Override
                                public void onNegativeButtonPressed(int dialogId) {
                                    showDialog = false;
                                }
                            });
                }
            } else {
                // Every result was granted, so the map that checkPermission skipped earlier is
                // drawn now.
                checkPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back presses are ignored until isback is set. Then the activity finishes with a
        // slide-out animation.
        if (isback) {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * sec comes from the invite response. For example, 20 gives 20000 + 5000 = 25000 ms. The
     * dialog cannot be cancelled and its own cancel button is hidden, so the rider waits for an
     * accept, a deny or the timeout. The timeout is posted before the dialog is shown.
     */
    public void showWaitingsDialog(int sec) {
        try {
            milisec = sec * 1000;
            milisec += 5000; // add extra 5sec
            dialogWait = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialogWait.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWait.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_black)));

            dialogWait.setCancelable(false);
            dialogWait.setContentView(R.layout.request_loading);
            SlcButton btnCancelRequest = dialogWait.findViewById(R.id.btnCancelRequest);
            btnCancelRequest.setVisibility(View.GONE);
            final RippleBackground rippleBackground = dialogWait.findViewById(R.id.content);
            rippleBackground.startRippleAnimation();
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        btnCancelRide.setClickable(true);
                        // The dialog may already be dismissed by confirmLogic or a denial; a
                        // still-showing dialog, or one onStop dropped, means the timeout is the
                        // first outcome to arrive.
                        if (dialogWait == null || dialogWait.isShowing()) {
                            if (rippleBackground.isRippleAnimationRunning()) {
                                rippleBackground.stopRippleAnimation();
                            }
                            if (dialogWait != null) {
                                dialogWait.dismiss();
                            }
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            // The timeout marks the invited row rejected, then asks the server. If
                            // the server reports success, the 7006 dialog still leads to
                            // acceptance.
                            availableDriverAdapter.setReject(sentRequestPos);
                            checkAcceptRideCall();
                        }
                    } catch (Exception e) {
                    }
                }
            };
            mHandler.postDelayed(runnable, milisec);
            dialogWait.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A scheduled ride ends with the 7004 dialog, which returns RESULT_OK. Otherwise RideActivity
     * starts with request code 1008. In both cases the wait state is then cleared: the cancel
     * button is re-enabled, the dialog is dismissed, and the pending timeout is removed, so it
     * cannot later mark the accepted row rejected.
     */
    public void confirmLogic() {
        if (isSchedule) {
            Utils.showDialog(context, getString(R.string.scheduledSuccess), getString(R.string.app_name), 7004);
        } else {
            intent = new Intent(ConfirmRideActivity.this, RideActivity.class);
            intent.putExtra("ARG_RIDE_ID", rideId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1008);
        }
        btnCancelRide.setClickable(true);
        if (dialogWait != null) {
            if (dialogWait.isShowing()) {
                dialogWait.dismiss();
            }
        }
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This activity closes whatever RideActivity returns, but it passes RESULT_OK on only when
        // RideActivity returned it.
        if (requestCode == 1008) { //closed ongoing ride activity
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Does nothing when offline. A successful reply disables the cancel button until the outcome
     * is known and starts the wait with the seconds from getSettings. An HTTP error response does
     * nothing.
     */
    private void inviteDriverCall(int driverId) {
        if (!isOnline()) return;

        DravovoApplication.getRestClient().getApiService().inviteDriver(Pref.getValue(this, "PREF_USER_ID", 0), rideId, driverId, Utils.getCurrentDate()).enqueue(new MyCallback<>(this, new RequestListener<InviteDriverBean>() {
            @Override
            public void onResponse(Call<InviteDriverBean> call, Response<InviteDriverBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        btnCancelRide.setClickable(false);
                        showWaitingsDialog(response.body().getSettings());
                    } else {
                        response.body().showMessage(ConfirmRideActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteDriverBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Called only by the timeout. A successful reply shows the 7006 dialog, whose positive button
     * accepts the row. Any other reply leaves the row marked rejected and the cancel button
     * enabled.
     */
    private void checkAcceptRideCall() {
        if (!isOnline()) return;

        DravovoApplication.getRestClient().getApiService().checkAcceptRide(Pref.getValue(this, "PREF_USER_ID", 0), rideId).enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Utils.showDialog(context, response.body().getMessage(), getString(R.string.app_name), 7006);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        }));
    }

    /**
     * A successful cancel shows the 7005 dialog. Only its positive button sets isback and leaves
     * the screen with RESULT_OK.
     */
    private void rideCancelCall() {
        if (!isOnline()) return;

        DravovoApplication.getRestClient().getApiService().cancelRide(Pref.getValue(this, "PREF_USER_ID", 0), 0, rideId, "N/A", "", Utils.getCurrentDate()).enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Utils.showDialog(context, getString(R.string.cancelSuccess), getString(R.string.app_name), 7005);

                    } else {
                        response.body().showMessage(ConfirmRideActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        }));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dropped when the activity stops, but the pending timeout is not removed;
        // when it runs, it still marks the row rejected and asks the server.
        if (dialogWait != null) {
            dialogWait.dismiss();
            dialogWait = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An accept or deny for the pending invitation arrives as the ARG_ACTION extra on a new
        // intent.
        if (intent.hasExtra("ARG_ACTION")) {
            ActionCall(intent.getStringExtra("ARG_ACTION"));
        }
    }

    /**
     * An accept always marks the row. confirmLogic runs only while Config.isFirstCall is true, and
     * this branch clears that flag, so a repeated accept does not start the ride twice. A deny
     * marks the row, re-enables cancel, closes the dialog and removes the timeout, so no server
     * check follows.
     */
    public void ActionCall(String action) {
        if (action.equals("ACCEPT_INVITATION")) {
            availableDriverAdapter.setAccept(sentRequestPos);
            if (Config.isFirstCall) {
                Config.isFirstCall = false;
                confirmLogic();
            }
        } else if (action.equals("DENIED_INVITATION")) {
            availableDriverAdapter.setReject(sentRequestPos);
            btnCancelRide.setClickable(true);
            if (dialogWait != null) {
                if (dialogWait.isShowing()) {
                    dialogWait.dismiss();
                }
            }
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * The body is empty, so the calls made after adapter changes have no effect.
     */
    public void setadapter() {
    }
}
