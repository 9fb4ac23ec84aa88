/*
 * Robolectric tests of the ride screen. Each test builds a ride on the server through the rider
 * and driver REST endpoints, then opens RideActivity with the ride id and checks what it draws,
 * shows and starts. The driver's position reaches the screen by two routes: a server
 * updateLocation feeds the time estimate in a pin's info window, and a Firebase Realtime Database
 * write under ride_location/drv_5/<rideId> moves the car marker. Pushes are handed straight to
 * RidePushService, and the activity it starts is passed to the open screen as a new intent.
 * Network replies, map callbacks and database listeners all run on the main looper, so steps idle
 * it or waitFor a condition before asserting.
 */
package com.dravovo.Spynnrider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.service.RidePushService;
import com.dravovo.Spynnrider.ui.activity.ConfirmRideActivity;
import com.dravovo.Spynnrider.ui.activity.RatingActivity;
import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.responsebean.UpdateLocationBean;
import com.dravovo.retrofit.ServiceInterface;
import com.dravovo.ui.activity.SearchActivity;
import com.dravovo.util.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Unqualified helpers used here, such as signInSeedRider and waitFor, are inherited from AppTest.
 */
public class RideTest extends AppTest {

    /**
     * Marker positions are compared to these with equals, so the screen must read back exactly
     * these coordinates from the server.
     */
    static final LatLng PICKUP = new LatLng(23.0607, 72.5808), STOP = new LatLng(23.0241, 72.5882), DROP = new LatLng(23.0261, 72.56);

    /**
     * Runs before each test. Location is granted so that RideActivity loads the ride details at
     * once; tests that need the waiting path deny it again.
     */
    @Before
    public void signIn() {
        signInSeedRider();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ---- the ride on the server, the driver played through the driver endpoints

    static ServiceInterface api() {
        // Goes through the app's own REST client, so the test and the screens share one server and
        // one signed-in session.
        return DravovoApplication.getRestClient().getApiService();
    }

    static String now() {
        // Each endpoint takes a timestamp; the app's own formatter keeps it in the format the app
        // sends.
        return Utils.getCurrentDate();
    }

    /** A ride with a stop, requested by the seed rider and accepted by driver 5 (Ravi Patel). */
    static int acceptedRide() throws IOException {
        // The order is pickup, stop, drop-off. The list is sent as JSON, so the middle entry
        // becomes the ride's stop.
        List<AddressLocationsBean> points = Arrays.asList(new AddressLocationsBean(PICKUP, "Sabarmati Ashram, Ashram Road, Ahmedabad"),
                new AddressLocationsBean(STOP, "Manek Chowk, Old City, Ahmedabad"),
                new AddressLocationsBean(DROP, "Law Garden, Ellisbridge, Ahmedabad"));
        // Only the ride id is taken from the response.
        RideRequestBean ride = api().requestForRide(1, 1, new Gson().toJson(points), 20, 5f, "", "", "0", "", "", 0, now(),
                "", 1, 1, "1", "any", "", 0, "").execute().body();
        // The driver is invited before accepting. A failed acceptance fails the assertion here,
        // not in a later check on the screen.
        api().inviteDriver(1, ride.getRideId(), 5, now()).execute();
        assertTrue(api().acceptInvitation(5, ride.getRideId(), now()).execute().body().isSuccess());
        return ride.getRideId();
    }

    static ActivityController<RideActivity> openRide(int rideId) {
        // The ride id is the only extra passed; the screen loads the rest from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideActivity.class).putExtra("ARG_RIDE_ID", rideId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup() takes the activity through create, start and resume.
        ActivityController<RideActivity> controller = Robolectric.buildActivity(RideActivity.class, intent).setup();
        // The driver's name shows once the details have loaded, so callers can assert on them
        // right away.
        waitFor(() -> text(controller.get(), R.id.tvDriverName).equals("Ravi Patel"));
        return controller;
    }

    static GoogleMap map(Activity activity, int id) {
        // A one-element array lets the lambda store the map.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        // getMapAsync answers on the main looper; idling runs that callback. If it never ran, null
        // is returned.
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    static Marker marker(GoogleMap map, int icon) {
        // Markers are found by icon resource id. The first match wins, and null means no marker
        // has that icon.
        for (Marker m : map.getMarkers()) if (m.getIcon().getResourceId() == icon) return m;
        return null;
    }

    static String text(Activity activity, int id) {
        // Fails with a cast or null error if the view is not a TextView on this activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest message dialog; its button is pressed when ok. */
    static String message(boolean ok) {
        // Reads the app's own alert layout (txt_alert, btn_alert). If no alert dialog has been
        // shown yet, this throws on null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) dialog.findViewById(R.id.txt_alert)).getText().toString();
        // The text is read before the click, so it is kept whatever the button does.
        if (ok) dialog.findViewById(R.id.btn_alert).performClick();
        return text;
    }

    static Intent nextStarted(Activity activity) {
        // Idling first runs pending posts that start activities. getNextStartedActivity removes
        // the intent it returns, so a second call gives the next one, or null.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands a data message to the app's push receiver, as the push server would. */
    static Intent push(String action, String message) {
        // A fresh service is built for each push.
        RidePushService service = Robolectric.setupService(RidePushService.class);
        RemoteMessage.Builder push = new RemoteMessage.Builder("rider@push.example");
        // A null action leaves the key out, which tests the no-action path.
        if (action != null) push.addData("action", action);
        service.onMessageReceived(push.addData("message", message).build());
        // Returns null when the service started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ---- tracking

    @Test
    public void trackingShowsTheRideAndMovesTheDriverMarker() throws Exception {
        int rideId = acceptedRide();
        // Mapbox points take longitude first; precision 6 matches the encoding the route uses. The
        // first point (23.03, 72.58) is where the car marker sits before any database position, as
        // asserted below.
        String route = PolylineUtils.encode(Arrays.asList(Point.fromLngLat(72.58, 23.03), Point.fromLngLat(72.5808, 23.0607)), 6);
        // Departing with this route makes the screen draw one polyline.
        api().depart(5, rideId, route, now()).execute();
        ActivityController<RideActivity> screen = openRide(rideId);
        RideActivity activity = screen.get();
        GoogleMap map = map(activity, R.id.mapRide);

        assertEquals("Car No: GJ01AB1234", text(activity, R.id.tvdrivercarnumber));
        // The icons tell the pins apart: green for pickup, gray for the stop, red for drop-off.
        assertEquals(PICKUP, marker(map, R.drawable.pin_green_b).getPosition());
        assertEquals(STOP, marker(map, R.drawable.pin_gray_b).getPosition());
        assertEquals(DROP, marker(map, R.drawable.pin_red_b).getPosition());
        assertEquals(1, map.getPolylines().size());

        // The driver app reports its position to the server and writes it to the database.
        api().updateLocation(5, rideId, "23.05", "72.585", "", "", now()).execute();
        // A little over one second of looper time lets timed work on the screen run before the
        // estimate is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        Marker pick = marker(map, R.drawable.pin_green_b), driver = marker(map, R.drawable.car_icon);
        // The pattern accepts any whole number of minutes, because the estimate comes from the
        // server.
        waitFor(() -> ((TextView) map.getInfoWindowAdapter().getInfoWindow(pick).findViewById(R.id.tvTimeValue))
                .getText().toString().matches("\\d+ min"));
        UpdateLocationBean location = new UpdateLocationBean();
        // A blank latitude must not move the car: after the wait it is still at the route's start
        // point.
        location.latitude = "";
        String path = "ride_location/drv_5/" + rideId;
        FirebaseDatabase.getInstance().getReference().child(path).setValue(location);
        // Four seconds lets the listener and any marker motion finish before checking.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(new LatLng(23.03, 72.58), driver.getPosition());

        location.latitude = "23.05";
        location.longitude = "72.585";
        // The bearing becomes the marker's rotation, checked as 90 below.
        location.bearing = 90;
        FirebaseDatabase.getInstance().getReference().child(path).setValue(location);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(23.05, driver.getPosition().latitude, 1e-9);
        assertEquals(72.585, driver.getPosition().longitude, 1e-9);
        assertEquals(90f, driver.getRotation(), 0f);
        // While the driver heads to pickup, the pickup pin keeps its info window open.
        assertTrue(pick.isInfoWindowShown());

        // picked up, the time is to the stop on its pin; once the stop is confirmed, to the drop-off on its pin
        api().driverArrived(5, rideId, "", now()).execute();
        // Arrived, then picked up, on the server first; the PICKUP push then tells the open screen
        // to reload.
        api().pickup(5, rideId, "", now()).execute();
        screen.newIntent(push("PICKUP", "Your ride has started."));
        // At the stop the estimate is 1 min; from then on the stop pin's window is the one shown.
        driverAt(map, rideId, STOP, "1 min");
        assertTrue(marker(map, R.drawable.pin_gray_b).isInfoWindowShown());
        api().confirmStop(5, rideId, "", now()).execute();
        screen.newIntent(push("CONFIRM_STOP", "The stop has been confirmed."));
        // A point between the stop and the drop-off gives 4 min once the stop is confirmed, and
        // the red pin takes over.
        driverAt(map, rideId, new LatLng(23.025, 72.575), "4 min");
        assertTrue(marker(map, R.drawable.pin_red_b).isInfoWindowShown());

        // closed, the screen no longer follows the driver
        screen.pause().stop().destroy();
        location.latitude = "23.03";
        FirebaseDatabase.getInstance().getReference().child(path).setValue(location);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The car keeps latitude 23.025 from the last driverAt, so the write after destroy no
        // longer reaches the marker.
        assertEquals(23.025, driver.getPosition().latitude, 1e-9);
    }

    @Test
    public void aRideWaitingForADriverShowsItsStops() throws Exception {
        // The stop's short address is what the gray pin must show as its title.
        List<AddressLocationsBean> points = Arrays.asList(new AddressLocationsBean(PICKUP, "Sabarmati Ashram, Ashram Road, Ahmedabad"),
                new AddressLocationsBean(STOP, "Manek Chowk"), new AddressLocationsBean(DROP, "Law Garden, Ellisbridge, Ahmedabad"));
        // No driver is invited, so the ride is still waiting for one.
        int rideId = api().requestForRide(1, 1, new Gson().toJson(points), 20, 5f, "", "", "0", "", "", 0, now(),
                "", 1, 1, "1", "any", "", 0, "").execute().body().getRideId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideActivity.class).putExtra("ARG_RIDE_ID", rideId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GoogleMap map = map(Robolectric.buildActivity(RideActivity.class, intent).setup().get(), R.id.mapRide);
        // Waits for the stop pin, then idles so that its title has been set before it is read.
        waitFor(() -> marker(map, R.drawable.pin_gray_b) != null);
        shadowOf(getMainLooper()).idle();
        assertEquals("Manek Chowk", marker(map, R.drawable.pin_gray_b).getTitle());
    }

    /** The driver app reports a position to the server and the database; the screen's next ask gives this time. */
    private static void driverAt(GoogleMap map, int rideId, LatLng at, String time) throws IOException {
        // The server is updated first, so the screen's next estimate request gets the expected
        // time.
        api().updateLocation(5, rideId, String.valueOf(at.latitude), String.valueOf(at.longitude), "", "", now()).execute();
        // Ten seconds of looper time gives the screen room to ask again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Marker pin = marker(map, R.drawable.pin_green_b);
        waitFor(() -> ((TextView) map.getInfoWindowAdapter().getInfoWindow(pin).findViewById(R.id.tvTimeValue))
                .getText().toString().equals(time));
        UpdateLocationBean location = new UpdateLocationBean();
        location.latitude = String.valueOf(at.latitude);
        location.longitude = String.valueOf(at.longitude);
        // The database write is what moves the car marker; one second lets the listener apply it.
        FirebaseDatabase.getInstance().getReference().child("ride_location/drv_5/" + rideId).setValue(location);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ---- push updates

    @Test
    public void pushesReachTheOpenScreen() throws Exception {
        // A two-point ride with no stop; it is accepted later, while the confirm screen is open.
        RideRequestBean request = api().requestForRide(1, 1, new Gson().toJson(Arrays.asList(new AddressLocationsBean(PICKUP, "Sabarmati Ashram, Ashram Road, Ahmedabad"),
                new AddressLocationsBean(DROP, "Law Garden, Ellisbridge, Ahmedabad"))), 20, 5f, "", "", "0", "", "", 0, now(),
                "", 1, 1, "1", "any", "", 0, "").execute().body();
        // The confirm screen gets the available drivers from the response, both points, an empty
        // route, the ride id and no schedule.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmRideActivity.class)
                .putExtra("ARG_DRIVER_LIST", (java.io.Serializable) request.getAvailableDriver())
                .putExtra("ARG_LOCATIONS_LIST", new java.util.ArrayList<>(Arrays.asList(new AddressLocationsBean(PICKUP, "Sabarmati"), new AddressLocationsBean(DROP, "Law Garden"))))
                .putExtra("ARG_ROUTE", "").putExtra("ARG_RIDE_ID", request.getRideId()).putExtra("ARG_IS_SCHEDULE", false);
        // The static flag outlives earlier tests in the same JVM, so it is set before the confirm
        // screen is built.
        Config.isFirstCall = true; // as in a fresh process
        ActivityController<ConfirmRideActivity> confirmScreen = Robolectric.buildActivity(ConfirmRideActivity.class, confirm).setup();
        api().inviteDriver(1, request.getRideId(), 5, now()).execute();
        api().acceptInvitation(5, request.getRideId(), now()).execute();

        // The acceptance push starts ConfirmRideActivity; passing that intent to the open confirm
        // screen makes it start RideActivity.
        Intent accepted = push("ACCEPT_INVITATION", "Ravi has accepted your ride.");
        assertEquals(ConfirmRideActivity.class.getName(), accepted.getComponent().getClassName());
        confirmScreen.newIntent(accepted);
        Intent ride = nextStarted(confirmScreen.get());
        assertEquals(RideActivity.class.getName(), ride.getComponent().getClassName());
        // Pausing the confirm screen leaves the ride screen as the one in front.
        confirmScreen.pause();

        ActivityController<RideActivity> rideScreen = openRide(request.getRideId());
        // A push without an action starts nothing.
        assertNull(push(null, "no action"));
        api().driverArrived(5, request.getRideId(), "", now()).execute();
        Intent arrived = push("DRIVER_ARRIVED", "Ravi has arrived.");
        assertEquals("DRIVER_ARRIVED", arrived.getStringExtra("ARG_ACTION"));
        // The DRIVER_ARRIVED intent carries its action as an extra and SINGLE_TOP, so the open
        // ride screen receives it as a new intent rather than as a second copy.
        assertTrue((arrived.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        rideScreen.newIntent(arrived);
        // Once the driver has arrived, the option to change pickup is hidden.
        assertEquals(View.GONE, rideScreen.get().findViewById(R.id.txtChangePickUp).getVisibility());

        // Behind another screen the ride reloads when it comes back: the rider cancelled elsewhere.
        rideScreen.pause();
        api().cancelRide(1, 0, request.getRideId(), "Changed my plans", "", now()).execute();
        assertNull(push("CANCEL_RIDE", "The ride was cancelled."));
        rideScreen.resume();
        // peek leaves the intent in place, so nextStarted can still take it.
        waitFor(() -> shadowOf(rideScreen.get()).peekNextStartedActivity() != null);
        assertEquals(RatingActivity.class.getName(), nextStarted(rideScreen.get()).getComponent().getClassName());
    }

    // ---- change drop-off or pickup

    @Test
    public void changingTheDropOffReEstimatesTheFare() throws Exception {
        int rideId = acceptedRide();
        RideActivity activity = openRide(rideId).get();

        activity.findViewById(R.id.txtChangeDropOff).performClick();
        // Drop-off search is type 2 and is seeded with the current drop-off.
        Intent search = nextStarted(activity);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("ARG_SEARCH_TYPE", 0));
        assertEquals(DROP, search.getParcelableExtra("ARG_LATLONG"));
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("ARG_LATLONG", DROP).putExtra("ARG_ADDRESS", "Law Garden"));
        // Picking the same drop-off only shows the same-location message.
        assertEquals(activity.getString(R.string.same_location), message(true));

        activity.findViewById(R.id.txtChangeDropOff).performClick();
        LatLng science = new LatLng(23.078, 72.496);
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putExtra("ARG_LATLONG", science).putExtra("ARG_ADDRESS", "Science City, Sola, Ahmedabad"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The fare is read from the server after the change, so it is the one the dialog must end
        // with.
        String fare = api().getRideDetail(1, 0, rideId).execute().body().getFare().getEstTotalCharge();
        assertTrue(message(true).endsWith(" USD " + fare));
        GoogleMap map = map(activity, R.id.mapRide);
        // Waits until the red pin has moved to the new drop-off.
        waitFor(() -> marker(map, R.drawable.pin_red_b) != null && science.equals(marker(map, R.drawable.pin_red_b).getPosition()));
        shadowOf(getMainLooper()).idle();
        // the camera fits this load's pins and the driver, not the drop-off before
        assertEquals(new LatLngBounds.Builder().include(PICKUP).include(science).include(new LatLng(23.03, 72.58)).build().getCenter(),
                map.getCameraPosition().target);

        activity.findViewById(R.id.txtChangePickUp).performClick();
        Intent pickup = nextStarted(activity);
        // Pickup search is type 1 and is seeded with the current pickup.
        assertEquals(1, pickup.getIntExtra("ARG_SEARCH_TYPE", 0));
        assertEquals(PICKUP, pickup.getParcelableExtra("ARG_LATLONG"));
    }

    // ---- cancel

    @Test
    public void cancellingNeedsAReasonAndOpensTheRating() throws Exception {
        int rideId = acceptedRide();
        RideActivity activity = openRide(rideId).get();

        activity.findViewById(R.id.txtCancelRide).performClick();
        // Waits for the reason dialog, then idles so that the list is laid out before its view
        // holders are used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReason) != null);
        shadowOf(getMainLooper()).idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.findViewById(R.id.rvCancelReason);
        assertEquals(5, list.getAdapter().getItemCount());
        // Done with no reason chosen gives the select-reason message.
        reasons.findViewById(R.id.btnDoneRide).performClick();
        assertEquals(activity.getString(R.string.select_reson), message(true));

        // The last of the five reasons needs written text, so Done now asks for more.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        reasons.findViewById(R.id.btnDoneRide).performClick();
        assertEquals(activity.getString(R.string.enter_more), message(true));

        ((TextView) reasons.findViewById(R.id.etReason)).setText("Wrong car");
        // With text, Done cancels the ride and opens the rating screen.
        reasons.findViewById(R.id.btnDoneRide).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RatingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The server records the ride as cancelled.
        assertEquals(1, (int) api().getRideDetail(1, 0, rideId).execute().body().getRide().getIsCancelled());
    }

    @Test
    public void beforeTheDetailsLoadChangesAndPushesWaitAndCancelOpensTheRating() throws Exception {
        int rideId = acceptedRide();
        // With location denied the details are not loaded, which is the state this test needs.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideActivity.class).putExtra("ARG_RIDE_ID", rideId);
        ActivityController<RideActivity> screen = Robolectric.buildActivity(RideActivity.class, intent).setup();
        RideActivity activity = screen.get();
        // Takes away the permission request's intent, so the next check sees only what the change
        // clicks started.
        nextStarted(activity); // the location permission's request
        activity.findViewById(R.id.txtChangeDropOff).performClick();
        activity.findViewById(R.id.txtChangePickUp).performClick();
        // Neither change opens a search before the details are known.
        assertNull(nextStarted(activity));
        api().depart(5, rideId, "", now()).execute();
        api().driverArrived(5, rideId, "", now()).execute();
        screen.newIntent(push("DRIVER_ARRIVED", "Ravi has arrived."));

        activity.findViewById(R.id.txtCancelRide).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReason) != null);
        shadowOf(getMainLooper()).idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RecyclerView) reasons.findViewById(R.id.rvCancelReason)).findViewHolderForAdapterPosition(0).itemView.performClick();
        reasons.findViewById(R.id.btnDoneRide).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RatingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    // ---- contact the driver

    @Test
    public void contactingTheDriverDialsOrTexts() throws Exception {
        int rideId = acceptedRide();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideActivity.class).putExtra("ARG_RIDE_ID", rideId);
        // without location the details wait for the permission, so the driver is not known yet
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        RideActivity activity = Robolectric.buildActivity(RideActivity.class, intent).setup().get();
        // The driver is not known yet, so contact only shows a message.
        activity.findViewById(R.id.txtContact).performClick();
        assertEquals(activity.getString(R.string.contact_not_available), message(true));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // Granting and then calling the permission callback lets the details load.
        activity.onRequestPermissionsResult(6009, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> text(activity, R.id.tvDriverName).equals("Ravi Patel"));
        activity.findViewById(R.id.txtContact).performClick();
        // Item 0 dials and item 1 texts, both to the driver's phone from the seed data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9825011111", dial.getDataString());

        activity.findViewById(R.id.txtContact).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent sms = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:9825011111", sms.getDataString());
    }
}
