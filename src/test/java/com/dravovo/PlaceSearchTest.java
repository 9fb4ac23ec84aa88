package com.dravovo;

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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.adapter.LocationsListAdapter;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.FavoriteBean;
import com.dravovo.ui.activity.LocationsActivity;
import com.dravovo.Spynnrider.BookingMapTest;
import com.dravovo.ui.activity.SearchActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The locations list (pickup, stops, drop-off) and the place search it opens. */
@Config(shadows = BookingMapTest.AnswerGeocoder.class)
public class PlaceSearchTest extends AppTest {

    private static final LatLng HERE = new LatLng(23.0300, 72.5700);

    private static AddressLocationsBean at(String address) {
        return new AddressLocationsBean(new LatLng(23 + address.length() / 1000.0, 72.57), address);
    }

    private static List<FavoriteBean.Place> savedPlaces() throws IOException {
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
        for (AddressLocationsBean b : (List<AddressLocationsBean>) shadowOf(locations).getResultIntent()
                .getSerializableExtra("ARG_LOCATIONS_LIST")) out.add(b.getAddress());
        return out;
    }

    @Test
    public void stopsAreReorderedAndRemovedAndLimitedToThree() throws IOException {
        LocationsActivity locations = openLocations(at("Pickup"), at("Stop A"), at("Stop B"), at("Stop C"), at("Drop-off"));
        locations.findViewById(R.id.layoutNewStops).findViewById(R.id.textAddress).performClick();
        assertEquals(locations.getString(R.string.max_stops), dialogText());
        assertEquals(null, shadowOf(locations).getNextStartedActivity());

        RecyclerView rows = locations.findViewById(R.id.rvLocations);
        LocationsListAdapter adapter = (LocationsListAdapter) rows.getAdapter();
        adapter.onItemMove(0, 1);
        adapter.onItemDismiss(2);
        assertEquals(List.of("Pickup", "Stop B", "Stop A", "Drop-off"), addresses(locations));
    }

    @Test
    public void typedPlaceComesBackWithItsPointAndAddress() throws IOException {
        placeDevice(HERE, "CG Road, Navrangpura, Ahmedabad");
        LocationsActivity locations = openLocations(new AddressLocationsBean(HERE, "CG Road"));
        locations.findViewById(R.id.layoutPickup).findViewById(R.id.textAddress).performClick();
        Intent started = shadowOf(locations).getNextStartedActivity();
        assertEquals(HERE, started.getParcelableExtra("ARG_LATLONG"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        mapOf(search);
        EditText field = search.findViewById(R.id.searchEt);
        RecyclerView suggestions = search.findViewById(R.id.listSearch);

        field.setText("kankaria");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1);
        // A name the places service does not know empties the suggestions.
        field.setText("kankaria beach");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> suggestions.getAdapter().getItemCount() == 0);

        field.setText("kankaria");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.getChildCount() == 1);
        answerGeocoder("Maninagar, Ahmedabad, Gujarat");
        suggestions.getChildAt(0).findViewById(R.id.predictedRow).performClick();
        waitFor(() -> ((TextView) search.findViewById(R.id.txtSelectAddress)).getText().toString()
                .equals("Maninagar, Ahmedabad, Gujarat  India"));
        search.findViewById(R.id.txtApply).performClick();
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(new LatLng(23.0063, 72.6011), result.getParcelableExtra("ARG_LATLONG"));

        shadowOf(locations).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(List.of("Maninagar, Ahmedabad, Gujarat  India"), addresses(locations));
    }

    @Test
    public void theAccountKeysGoOnlyToTheAppsServer() throws IOException {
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
            assertEquals("", server.header("/maps/api/place/autocomplete/json", "SESSION-KEY"));
            assertEquals("", server.header("/maps/api/place/autocomplete/json", "AUTH-KEY"));
            assertEquals("seedsession0001-1-rider", server.header("/v7/places/list/1", "SESSION-KEY"));
        } finally {
            System.setProperty("dravovo.google.host", google);
        }
    }

    @Test
    public void currentLocationIsOfferedAndASavedPlaceCanBeRemoved() throws IOException {
        placeDevice(HERE, "CG Road, Navrangpura, Ahmedabad");
        LocationsActivity locations = openLocations(new AddressLocationsBean(HERE, "CG Road"));
        locations.findViewById(R.id.layoutDropOff).findViewById(R.id.textAddress).performClick();
        Intent started = shadowOf(locations).getNextStartedActivity();
        assertFalse(started.hasExtra("ARG_LATLONG"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        mapOf(search);
        waitFor(() -> ((TextView) search.findViewById(R.id.txtSelectAddress)).getText().toString()
                .equals("CG Road, Navrangpura, Ahmedabad  India"));

        RecyclerView saved = search.findViewById(R.id.listFav);
        search.findViewById(R.id.imgSavedList).performClick();
        waitFor(() -> saved.getVisibility() == View.VISIBLE && saved.getChildCount() == 1);
        saved.getChildAt(0).findViewById(R.id.imgdelete).performClick();
        waitFor(() -> saved.getAdapter().getItemCount() == 0);
        assertTrue(savedPlaces().isEmpty());
        search.findViewById(R.id.imgBack).performClick();
        search.findViewById(R.id.imgBack).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());

        shadowOf(locations).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(search).getResultIntent());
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
        saved.getChildAt(0).findViewById(R.id.predictedRowFav).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(locations).receiveResult(started, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(List.of("12 CG Road, Navrangpura, Ahmedabad"), addresses(locations));
    }
}
