package com.dravovo;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static com.dravovo.Spynnrider.BookingMapTest.dialogText;
import static com.dravovo.Spynnrider.BookingMapTest.placeDevice;
import static com.dravovo.Spynnrider.BookingMapTest.answerGeocoder;
import static com.dravovo.Spynnrider.BookingMapTest.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.adapter.LocationsListAdapter;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.FavoriteBean;
import com.dravovo.swipelist.SimpleItemTouchHelperCallback;
import com.dravovo.ui.activity.LocationsActivity;
import com.dravovo.Spynnrider.BookingMapTest;
import com.dravovo.ui.activity.SearchActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The locations list (pickup, stops, drop-off) and the place search it opens. */
@Config(shadows = BookingMapTest.AnswerGeocoder.class)
public class PlaceSearchTest extends AppTest {

    /**
     * The device position given to placeDevice and used as the known pickup point.
     */
    private static final LatLng HERE = new LatLng(23.0300, 72.5700);

    /**
     * The latitude comes from the address length, so addresses of different lengths get different
     * points: "Pickup" has 6 characters and gives 23.006, "Drop-off" has 8 and gives 23.008. "Stop
     * A" and "Stop B" share a length and so share a point.
     */
    private static AddressLocationsBean at(String address) {
        return new AddressLocationsBean(new LatLng(23 + address.length() / 1000.0, 72.57), address);
    }

    private static List<FavoriteBean.Place> savedPlaces() throws IOException {
        // A synchronous call for user 1, so the saved places are known before the screen is built.
        return DravovoApplication.getRestClient().getApiService().getFavoriteList(1).execute().body().getPlaces();
    }

    /** The locations screen as the home map opens it, with the rider's saved places. */
    private LocationsActivity openLocations(AddressLocationsBean... list) throws IOException {
        signInSeedRider();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationsActivity.class)
                .putExtra("ARG_LOCATIONS_LIST", new ArrayList<>(List.of(list)))
                .putExtra("ARG_SAVED_LIST", (Serializable) savedPlaces());
        return Robolectric.buildActivity(LocationsActivity.class, intent).setup().get();
    }

    private static List<String> addresses(Activity locations) {
        List<String> out = new ArrayList<>();
        // An unchecked cast of the extra, read from the intent that the locations screen set as
        // its result.
        for (AddressLocationsBean b : (List<AddressLocationsBean>) shadowOf(locations).getResultIntent()
                .getSerializableExtra("ARG_LOCATIONS_LIST")) out.add(b.getAddress());
        return out;
    }

    /** Taps a row of the locations screen and opens the search screen it starts. */
    private static SearchActivity search(LocationsActivity locations, int row) {
        // Each row id names a layout that holds its own textAddress view, and tapping that view
        // starts the search.
        locations.findViewById(row).findViewById(R.id.textAddress).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(locations).getNextStartedActivity()).setup().get();
    }

    /** Hands the search screen's result back to the locations screen, as the platform does. */
    private static void back(LocationsActivity locations, SearchActivity search) {
        // The search screen's own intent stands as the request intent given back with its code and
        // data.
        shadowOf(locations).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Lets the answers to requests already sent arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void stopsAreReorderedAndRemovedAndLimitedToThree() throws IOException {
        LocationsActivity locations = openLocations(at("Pickup"), at("Stop A"), at("Stop B"), at("Stop C"), at("Drop-off"));
        // With three stops already listed, tapping the new-stop row shows the max_stops dialog and
        // starts no search.
        locations.findViewById(R.id.layoutNewStops).findViewById(R.id.textAddress).performClick();
        assertEquals(locations.getString(R.string.max_stops), dialogText());
        assertEquals(null, shadowOf(locations).getNextStartedActivity());

        RecyclerView rows = locations.findViewById(R.id.rvLocations);
        LocationsListAdapter adapter = (LocationsListAdapter) rows.getAdapter();
        // The adapter positions cover only the stops. Moving 0 to 1 turns A, B, C into B, A, C,
        // and dismissing 2 removes C, which leaves B, A between pickup and drop-off.
        adapter.onItemMove(0, 1);
        adapter.onItemDismiss(2);
        assertEquals(List.of("Pickup", "Stop B", "Stop A", "Drop-off"), addresses(locations));
    }

    @Test
    public void aStopDraggedPastTwoRowsMovesWithTheDrag() throws IOException {
        LocationsActivity locations = openLocations(at("Pickup"), at("Stop A"), at("Stop B"), at("Stop C"), at("Drop-off"));
        RecyclerView rows = locations.findViewById(R.id.rvLocations);
        // The same callback the list would drive during a drag, built around the screen's adapter.
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback((LocationsListAdapter) rows.getAdapter());
        RecyclerView.ViewHolder held = rows.findViewHolderForAdapterPosition(0);
        // The same held view holder is moved one row per step. A goes from 0 to 1, giving B, A, C,
        // then from 1 to 2, giving B, C, A. The looper idles 100 ms between steps.
        for (int to = 1; to <= 2; to++) {
            drag.onMove(rows, held, rows.findViewHolderForAdapterPosition(to));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(List.of("Pickup", "Stop B", "Stop C", "Stop A", "Drop-off"), addresses(locations));
    }

    @Test
    public void typedPlaceComesBackWithItsPointAndAddress() throws IOException {
        placeDevice(HERE, "CG Road, Navrangpura, Ahmedabad");
        LocationsActivity locations = openLocations(new AddressLocationsBean(HERE, "CG Road"));
        locations.findViewById(R.id.layoutPickup).findViewById(R.id.textAddress).performClick();
        Intent started = shadowOf(locations).getNextStartedActivity();
        // The pickup row passes the pickup point it already knows, so the search opens at HERE.
        assertEquals(HERE, started.getParcelableExtra("ARG_LATLONG"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        mapOf(search);
        EditText field = search.findViewById(R.id.searchEt);
        RecyclerView suggestions = search.findViewById(R.id.listSearch);

        field.setText("kankaria");
        // Runs main-looper work posted up to 600 ms ahead, which lets any delayed request for the
        // typed text go out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1);
        // A name the places service does not know empties the suggestions, leaving no row to tap.
        field.setText("kankaria beach");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> suggestions.getAdapter().getItemCount() == 0);
        // Idling lets the list lay out after its adapter empties, so the child count reflects the
        // empty suggestions.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, suggestions.getChildCount());

        field.setText("kankaria");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.getChildCount() == 1);
        // Sets the geocoder's answer before the tap, so reverse geocoding the chosen point gives
        // this address.
        answerGeocoder("Maninagar, Ahmedabad, Gujarat");
        suggestions.getChildAt(0).findViewById(R.id.predictedRow).performClick();
        waitFor(() -> ((TextView) search.findViewById(R.id.txtSelectAddress)).getText().toString()
                .equals("Maninagar, Ahmedabad, Gujarat  India"));
        search.findViewById(R.id.txtApply).performClick();
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The point is the one the places service gives for the suggestion, not HERE.
        assertEquals(new LatLng(23.0063, 72.6011), result.getParcelableExtra("ARG_LATLONG"));

        // Returned under the original started intent, as the platform would return it.
        shadowOf(locations).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(List.of("Maninagar, Ahmedabad, Gujarat  India"), addresses(locations));
    }

    @Test
    public void theAccountKeysGoOnlyToTheAppsServer() throws IOException {
        // The app builds its places-service URLs from this property, so changing it redirects
        // those requests.
        String google = System.getProperty("dravovo.google.host");
        // The same stand-in under another name, so it is not the app's server host.
        System.setProperty("dravovo.google.host", google.replace("127.0.0.1", "localhost"));
        try {
            LocationsActivity locations = openLocations();
            locations.findViewById(R.id.layoutPickup).findViewById(R.id.textAddress).performClick();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(locations).getNextStartedActivity()).setup().get();
            RecyclerView suggestions = search.findViewById(R.id.listSearch);
            ((EditText) search.findViewById(R.id.searchEt)).setText("kankaria");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            waitFor(() -> suggestions.getAdapter().getItemCount() == 1);
            // The places-service request carries these keys empty, while the request to the app's
            // own places path carries the rider's session.
            assertEquals("", server.header("/maps/api/place/autocomplete/json", "SESSION-KEY"));
            assertEquals("", server.header("/maps/api/place/autocomplete/json", "AUTH-KEY"));
            assertEquals("seedsession0001-1-rider", server.header("/v7/places/list/1", "SESSION-KEY"));
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests pointed at the
            // renamed host.
            System.setProperty("dravovo.google.host", google);
        }
    }

    @Test
    public void currentLocationIsOfferedAndASavedPlaceCanBeRemoved() throws IOException {
        placeDevice(HERE, "CG Road, Navrangpura, Ahmedabad");
        LocationsActivity locations = openLocations(new AddressLocationsBean(HERE, "CG Road"));
        locations.findViewById(R.id.layoutDropOff).findViewById(R.id.textAddress).performClick();
        Intent started = shadowOf(locations).getNextStartedActivity();
        // No drop-off is known yet, so the search gets no starting point.
        assertFalse(started.hasExtra("ARG_LATLONG"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        mapOf(search);
        // With no point given, the search screen resolves the device position to an address.
        waitFor(() -> ((TextView) search.findViewById(R.id.txtSelectAddress)).getText().toString()
                .equals("CG Road, Navrangpura, Ahmedabad  India"));

        RecyclerView saved = search.findViewById(R.id.listFav);
        search.findViewById(R.id.imgSavedList).performClick();
        waitFor(() -> saved.getVisibility() == View.VISIBLE && saved.getChildCount() == 1);
        // Deleting here also removes the place on the server, which savedPlaces then confirms.
        saved.getChildAt(0).findViewById(R.id.imgdelete).performClick();
        waitFor(() -> saved.getAdapter().getItemCount() == 0);
        assertTrue(savedPlaces().isEmpty());
        search.findViewById(R.id.imgBack).performClick();
        search.findViewById(R.id.imgBack).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());

        shadowOf(locations).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(search).getResultIntent());
        // Even after a cancel, the locations screen's result carries the updated saved list, which
        // is now empty.
        assertTrue(((List<?>) shadowOf(locations).getResultIntent().getSerializableExtra("ARG_SAVED_LIST")).isEmpty());
    }

    @Test
    public void aSavedPlaceBecomesThePickupBeforeAnyPlaceIsKnown() throws IOException {
        // Before a first fix the home map sends an empty list.
        LocationsActivity locations = openLocations();
        locations.findViewById(R.id.layoutPickup).findViewById(R.id.textAddress).performClick();
        Intent started = shadowOf(locations).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        RecyclerView saved = search.findViewById(R.id.listFav);
        search.findViewById(R.id.imgSavedList).performClick();
        waitFor(() -> saved.getChildCount() == 1);
        // Tapping a saved place sets RESULT_OK at once, without going through Apply.
        saved.getChildAt(0).findViewById(R.id.predictedRowFav).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(locations).receiveResult(started, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The saved place becomes the only entry, standing as the pickup.
        assertEquals(List.of("12 CG Road, Navrangpura, Ahmedabad"), addresses(locations));
    }

    @Test
    public void aDropOffChosenBeforeThePickupStaysTheDropOff() throws IOException {
        placeDevice(HERE, "CG Road, Navrangpura, Ahmedabad");
        LocationsActivity locations = openLocations();
        SearchActivity search = search(locations, R.id.layoutDropOff);
        RecyclerView saved = search.findViewById(R.id.listFav);
        search.findViewById(R.id.imgSavedList).performClick();
        waitFor(() -> saved.getChildCount() == 1);
        saved.getChildAt(0).findViewById(R.id.predictedRowFav).performClick();
        back(locations, search);

        SearchActivity pickup = search(locations, R.id.layoutPickup);
        mapOf(pickup);
        waitFor(() -> ((TextView) pickup.findViewById(R.id.txtSelectAddress)).getText().length() > 0);
        pickup.findViewById(R.id.txtApply).performClick();
        back(locations, pickup);
        // The list is ordered pickup then drop-off, even though the drop-off was chosen first.
        assertEquals(List.of("CG Road, Navrangpura, Ahmedabad  India", "12 CG Road, Navrangpura, Ahmedabad"), addresses(locations));
    }

    @Test
    public void suggestionsFollowTheNewestTextThroughFailuresAndDeletions() throws IOException {
        SearchActivity search = search(openLocations(), R.id.layoutPickup);
        EditText field = search.findViewById(R.id.searchEt);
        RecyclerView suggestions = search.findViewById(R.id.listSearch);
        String host = System.getProperty("dravovo.google.host");
        // The places service can't be reached while "kankaria" waits behind the first request.
        System.setProperty("dravovo.google.host", "http://localhost:1");
        // Two quick edits: the "kankaria beach" request is sent first and "kankaria" waits behind
        // it, and both fail against port 1.
        field.setText("kankaria beach");
        field.setText("kankaria");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        System.setProperty("dravovo.google.host", host);
        // Once the host is back, an unknown name must leave no suggestions. This shows that the
        // failed "kankaria" request left nothing behind to show.
        field.setText("kankaria beach");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals(0, suggestions.getAdapter().getItemCount());

        field.setText("kankaria");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.getChildCount() == 1);
        // The count is recorded first, so the wait below reacts only to a new toast.
        int toasts = ShadowToast.shownToastCount();
        System.setProperty("dravovo.google.host", "http://localhost:1");
        // Tapping a suggestion while the places service is unreachable makes the lookup of the
        // place fail, and the screen shows the something_wrong toast.
        suggestions.getChildAt(0).findViewById(R.id.predictedRow).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        System.setProperty("dravovo.google.host", host);
        assertEquals(search.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

        // Removes the last character, turning "kankaria" into "kankari"; the suggestions must stay
        // visible after a deletion.
        field.getText().delete(7, 8);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, suggestions.getVisibility());
    }

    @Test
    public void liveLocationStopsWhenTheSearchClosesBeforeAFix() throws IOException {
        // Permission and an enabled GPS provider let the search screen register for live location
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationsActivity locations = openLocations();
        locations.findViewById(R.id.layoutDropOff).findViewById(R.id.textAddress).performClick();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(locations).getNextStartedActivity()).setup();
        mapOf(search.get());
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        search.destroy();
        // Destroying the screen before any fix must remove its location listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
