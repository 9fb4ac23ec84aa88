/*
 * Robolectric tests for the map on the home screen. Each test calls placeDevice to grant location,
 * set a GPS last-known fix and set the line the shadowed Geocoder will answer, then opens
 * HomeActivity through openHome. The tests then poll the GoogleMap from mapOf for camera, markers,
 * polylines and the pickup text. Car markers carry a non-null tag and address pins carry none,
 * which is how the helpers tell them apart. The geocoder answer sits in one static field that
 * every Geocoder instance reads, so it must be set before the code that geocodes runs. Route tests
 * build LocationsActivity and SearchActivity by hand and pass their result intents back to the
 * home screen.
 */
package com.dravovo.Spynnrider;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovo.AppTest;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.fragment.HomeFragment;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.NearLocationBean;
import com.dravovo.ui.activity.LocationsActivity;
import com.dravovo.ui.activity.SearchActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/** The map half of the home screen: current place, nearby cars, the route, favourite places. */
@Config(shadows = BookingMapTest.AnswerGeocoder.class)
public class BookingMapTest extends AppTest {

    /**
     * Exact points reused as device fixes and route ends; LatLng equality compares both doubles
     * exactly, so camera and polyline assertions depend on these values coming back unchanged.
     */
    static final LatLng CG_ROAD = new LatLng(23.0300, 72.5700);
    static final LatLng SAVED_HOME = new LatLng(23.0338, 72.5585);
    static final LatLng AKSHARDHAM = new LatLng(23.2290, 72.6740);

    /**
     * Set by openHome; the controller is kept so tests can drive pause, resume, stop and destroy
     * on the same activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private GoogleMap map;

    /** A GPS fix at the point, granted location and a geocoder answering the line, as on a phone. */
    public static void placeDevice(LatLng at, String line) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions first sends the screen straight to the provider; the
        // permission test revokes them afterwards to reach the request path instead.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(at.latitude);
        fix.setLongitude(at.longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        answerGeocoder(line);
    }

    /**
     * Shared by every AnswerGeocoder call in every screen, and the last write wins; nothing here
     * resets it between tests, so each test that geocodes sets it first.
     */
    private static String geocoderLine;

    public static void answerGeocoder(String line) {
        geocoderLine = line;
    }

    /** The platform geocoder answering the line set last, whichever Geocoder the screen makes. */
    @Implements(Geocoder.class)
    public static class AnswerGeocoder {
        /**
         * Reporting the geocoder as present lets code that checks Geocoder.isPresent() go on to
         * geocode.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, geocoderLine);
            address.setCountryName("India");
            return List.of(address);
        }
    }

    public static GoogleMap mapOf(Activity activity) {
        // A one-element array lets the async callback hand the map out of the lambda; waitFor then
        // polls until the callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    public static String dialogText() {
        // Reads the message view of the most recent AlertDialog, so a dialog must already have
        // been shown.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_alert)).getText().toString();
    }

    private void openHome() {
        signInSeedRider();
        // setup() takes the activity through create, start and resume before the map is fetched.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        map = mapOf(home);
    }

    private String pickup() {
        return ((TextView) home.findViewById(R.id.txtPickUp)).getText().toString();
    }

    private Set<Object> carTags() {
        // A TreeSet keeps tags sorted so the result compares equal to Set.of(...); it needs the
        // tags to be mutually comparable, here Integer driver ids.
        Set<Object> tags = new TreeSet<>();
        for (Marker m : map.getMarkers()) if (m.getTag() != null) tags.add(m.getTag());
        return tags;
    }

    private int starIcon() {
        // getCreatedFromResId gives the resource the star drawable was loaded from, so it compares
        // directly with R.drawable.ic_fav or ic_unfav.
        return shadowOf(((ImageView) home.findViewById(R.id.imgFavPick)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void currentPlaceBecomesPickupWithNearbyCarsThatFollowTheDriverApp() {
        placeDevice(SAVED_HOME, "12 CG Road, Navrangpura, Ahmedabad");
        openHome();
        // Five car markers, tagged with driver ids 5 through 9, must appear before the pickup and
        // camera are checked. The camera must sit exactly on the fix at zoom 15.
        waitFor(() -> carTags().size() == 5);
        assertEquals("12 CG Road, Navrangpura, Ahmedabad  India", pickup());
        assertEquals(SAVED_HOME, map.getCameraTarget());
        assertEquals(15f, map.getZoom(), 0);
        assertEquals(Set.of(5, 6, 7, 8, 9), carTags());
        // The point is one of the rider's saved places, so its star shows filled.
        waitFor(() -> starIcon() == R.drawable.ic_fav);

        Marker ravi = map.getMarkers().stream().filter(m -> Integer.valueOf(5).equals(m.getTag())).findFirst().get();
        NearLocationBean moved = new NearLocationBean();
        moved.latitude = "23.0310";
        moved.longitude = "72.5810";
        moved.driverId = 5;
        moved.bearing = 90;
        NearLocationBean turned = new NearLocationBean();
        turned.latitude = "23.0320";
        turned.longitude = "72.5820";
        turned.driverId = 6;
        turned.bearing = 180;
        // The car turns over about a second, and another car that turns meanwhile turns too.
        Marker other = map.getMarkers().stream().filter(m -> Integer.valueOf(6).equals(m.getTag())).findFirst().get();
        // The first car turns from about 0 to 90 degrees over roughly a second, so sampling at 515
        // ms should read about 45; the tolerance of 5 absorbs timing. The second car's update
        // lands at 600 ms, while the first is still turning, and must still end at 180.
        float[] halfway = {0};
        Handler later = new Handler(getMainLooper());
        later.postDelayed(() -> halfway[0] = ravi.getRotation(), 515);
        later.postDelayed(() -> FirebaseDatabase.getInstance().getReference().child("near_driver_location").child("drv_6").setValue(turned), 600);
        // Writing under near_driver_location is what moves a car. idleFor advances the main
        // looper's clock four seconds, running both posted tasks and letting the animations
        // finish.
        FirebaseDatabase.getInstance().getReference().child("near_driver_location").child("drv_5").setValue(moved);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(45f, halfway[0], 5);
        assertEquals(180f, other.getRotation(), 0);
        assertEquals(new LatLng(23.0310, 72.5810).toString(), ravi.getPosition().toString());
        assertEquals(90f, ravi.getRotation(), 0);
    }

    @Test
    public void withoutPermissionItAsks6009AndFindsThePickupOnceGranted() {
        placeDevice(CG_ROAD, "CG Road, Ahmedabad, Gujarat, India");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        openHome();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(6009, asked.requestCode);
        assertEquals("", pickup());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        home.onRequestPermissionsResult(6009, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> pickup().equals("CG Road, Ahmedabad, Gujarat, India"));
    }

    @Test
    public void nearbyCarsAreAskedOneAtATimeAndTheLatestParkedPointFollows() {
        placeDevice(CG_ROAD, "CG Road, Ahmedabad, Gujarat, India");
        openHome();
        waitFor(() -> carTags().size() == 5);

        // A resume while offline asks nothing; back online the next resume must still ask.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        controller.pause();
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.resume();
        shadowOf(cm).setActiveNetworkInfo(online);
        controller.pause().resume();
        // The map is panned to Gandhinagar while that request is out: parked, then sent after it.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(AKSHARDHAM, 15));
        controller.pause().resume();
        waitFor(() -> carTags().equals(Set.of(10)));
    }

    @Test
    public void stopsAndDropOffFromTheLocationsScreenDrawTheRouteWithItsPins() {
        placeDevice(CG_ROAD, "CG Road, Navrangpura, Ahmedabad");
        openHome();
        waitFor(() -> carTags().size() == 5);

        home.findViewById(R.id.txtDropOff).performClick();
        Intent toLocations = shadowOf(home).getNextStartedActivity();
        LocationsActivity locations = Robolectric.buildActivity(LocationsActivity.class, toLocations).setup().get();
        locations.findViewById(R.id.layoutDropOff).findViewById(R.id.textAddress).performClick();
        Intent search = shadowOf(locations).getNextStartedActivity();
        assertEquals(2, search.getIntExtra("ARG_SEARCH_TYPE", 0));
        shadowOf(locations).receiveResult(search, Activity.RESULT_OK,
                pickOnMap(search, new LatLng(23.0268, 72.6008), "Kalupur, Ahmedabad, Gujarat"));
        locations.findViewById(R.id.layoutNewStops).findViewById(R.id.textAddress).performClick();
        search = shadowOf(locations).getNextStartedActivity();
        shadowOf(locations).receiveResult(search, Activity.RESULT_OK,
                pickOnMap(search, new LatLng(23.0241, 72.5882), "Old City, Manek Chowk, Ahmedabad"));
        locations.findViewById(R.id.btnConfirm).performClick();
        assertTrue(locations.isFinishing());

        // Activities built separately are not linked by Robolectric, so the locations screen's
        // result is delivered to home by hand.
        shadowOf(home).receiveResult(toLocations, shadowOf(locations).getResultCode(), shadowOf(locations).getResultIntent());
        waitFor(() -> map.getPolylines().size() == 1);
        assertEquals("Kalupur, Ahmedabad, Gujarat  India",
                ((TextView) home.findViewById(R.id.txtDropOff)).getText().toString());
        assertEquals(List.of(CG_ROAD, new LatLng(23.0241, 72.5882), new LatLng(23.0268, 72.6008)),
                map.getPolylines().get(0).getPoints());
        Set<String> pins = new TreeSet<>();
        for (Marker m : map.getMarkers()) if (m.getTag() == null) pins.add(m.getTitle());
        assertEquals(Set.of("CG Road, Navrangpura,", "Old City, Manek", "Kalupur, Ahmedabad, Gujarat"), pins);
    }

    @Test
    public void shortAddressesStillGetTheirPins() {
        placeDevice(CG_ROAD, "Ahmedabad, India");
        openHome();
        waitFor(() -> carTags().size() == 5);
        home.findViewById(R.id.txtDropOff).performClick();
        Intent toLocations = shadowOf(home).getNextStartedActivity();
        ArrayList<AddressLocationsBean> route = new ArrayList<>(List.of(
                new AddressLocationsBean(CG_ROAD, pickup()), new AddressLocationsBean(AKSHARDHAM, "Akshardham")));
        shadowOf(home).receiveResult(toLocations, Activity.RESULT_OK, new Intent().putExtra("ARG_LOCATIONS_LIST", route)
                .putExtra("ARG_SAVED_LIST", toLocations.getSerializableExtra("ARG_SAVED_LIST")));
        waitFor(() -> map.getPolylines().size() == 1);
        Set<String> pins = new TreeSet<>();
        for (Marker m : map.getMarkers()) if (m.getTag() == null) pins.add(m.getTitle());
        assertEquals(Set.of("Ahmedabad, India", "Akshardham"), pins);
    }

    @Test
    public void withoutAFixTheUpdatesAskedForEndWithTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openHome();
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /** Opens the search screen as started, picks the point by panning the map, and applies. */
    public static Intent pickOnMap(Intent started, LatLng point, String line) {
        // Idling after the map is ready lets the screen finish its opening work with the old line.
        // Only then is the new line set, and the camera move geocodes the new point with it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        GoogleMap map = mapOf(search);
        shadowOf(getMainLooper()).idle();
        answerGeocoder(line);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
        shadowOf(getMainLooper()).idle();
        search.findViewById(R.id.txtApply).performClick();
        assertTrue(search.isFinishing());
        return shadowOf(search).getResultIntent();
    }

    @Test
    public void starMarksThePickupAsFavouriteOnceWithATitle() {
        placeDevice(CG_ROAD, "CG Road, Navrangpura, Ahmedabad");
        openHome();
        waitFor(() -> !pickup().isEmpty());
        assertEquals(R.drawable.ic_unfav, starIcon());
        View box = home.findViewById(R.id.llFavDialog);
        home.findViewById(R.id.imgFavPick).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());

        home.findViewById(R.id.btnSave).performClick();
        assertEquals(home.getString(R.string.enter_title), dialogText());
        ((EditText) home.findViewById(R.id.etTitle)).setText("Office");
        home.findViewById(R.id.btnSave).performClick();
        waitFor(() -> box.getVisibility() == View.GONE);
        assertEquals(R.drawable.ic_fav, starIcon());
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        waitFor(() -> fragment.checkIsFav(true));

        home.findViewById(R.id.imgFavPick).performClick();
        assertEquals(home.getString(R.string.already_mark), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, box.getVisibility());
    }
}
