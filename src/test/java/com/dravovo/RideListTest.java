package com.dravovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.Spynnrider.ui.activity.EditProfileActivity;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.dravovo.ui.activity.RatingsListActivity;
import com.dravovo.ui.activity.ViewRideActivity;
import com.dravovo.retrofit.ServiceInterface;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Scheduled rides and ride history (RideListFragment from the drawer) and the rider's ratings list. */
public class RideListTest extends AppTest {

    /**
     * Kept so tests can read strings from the home screen and the activities it starts.
     */
    private HomeActivity home;

    private RecyclerView openDrawerItem(int item) {
        signInSeedRider();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Fires the drawer item's action as a tap on the menu would.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.rvMyRides);
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so the row is
        // scrolled to and the looper idled first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llMain).performClick();
    }

    /** A form POST to the stand-in server, as the driver app or another device sends it; answers the JSON text. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form body is written and the stream closed before the response is read.
        // getInputStream throws for an error status, so only successful answers come back as text.
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void historyLoadsPageByPageNewestFirstAndOpensRideDetails() {
        RecyclerView list = openDrawerItem(R.id.nav_Ridehistory);
        // The first page gives at least five rows; scrolling to the fifth asks for the next page,
        // which brings the total to seven.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
        list.scrollToPosition(4);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 7; i++) numbers.add(text(list, i, R.id.tvRideNumber));
        assertEquals(List.of("R0101", "R0102", "R0103", "R0104", "R0105", "R0106", "R0109"), numbers);
        // The last page was empty: no more requests, no repeats
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list.getAdapter().getItemCount());

        assertEquals(home.getString(R.string.success), text(list, 0, R.id.btnRideStatus));
        assertEquals(home.getString(R.string.cancelled), text(list, 2, R.id.btnRideStatus));
        assertEquals("Sabarmati Ashram, Ashram Road, Ahmedabad, Gujarat", text(list, 0, R.id.tvRidePick));
        tap(list, 2);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewRideActivity.class.getName(), details.getComponent().getClassName());
        // Row 2 is ride R0103, so its details open with id 103.
        assertEquals(103, details.getIntExtra("ARG_RIDE_ID", 0));
    }

    @Test
    public void aRideBetweenStopsKeepsNoEarlierBadgeWhenTheListLoadsAgain() throws Exception {
        signInSeedRider();
        ServiceInterface api = DravovoApplication.getRestClient().getApiService();
        String now = Utils.getCurrentDate();
        // Pickup, one stop and drop-off, in the JSON form the ride request takes.
        String points = "[{\"address\":\"Law Garden\",\"latitude\":23.0261,\"longitude\":72.56},"
                + "{\"address\":\"Manek Chowk\",\"latitude\":23.024,\"longitude\":72.588},"
                + "{\"address\":\"Akshardham Temple\",\"latitude\":23.229,\"longitude\":72.674}]";
        int ride = api.requestForRide(1, 1, points, 65, 19.5f, "70", "3.5", "0", "74.5", "1", 0, now, "UTC",
                3, 3, "1", "any", "0", 0, "").execute().body().getRideId();
        // Driver 8 is invited, accepts, arrives and picks up, which leaves the new ride with a
        // pickup status that heads the history.
        api.inviteDriver(1, ride, 8, now).execute();
        api.acceptInvitation(8, ride, now).execute();
        api.driverArrived(8, ride, "", now).execute();
        api.pickup(8, ride, "", now).execute();

        RecyclerView list = openDrawerItem(R.id.nav_Ridehistory);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(home.getString(R.string.pickup), text(list, 0, R.id.btnRideStatus));
        tap(list, 0);
        Intent screen = shadowOf(home).getNextStartedActivity();
        assertEquals(RideActivity.class.getName(), screen.getComponent().getClassName());
        // The driver confirms the stop; back from the ride screen the list loads again
        assertTrue(api.confirmStop(8, ride, "", now).execute().body().isSuccess());
        // Returning from the ride screen with RESULT_OK is what makes the list load again.
        shadowOf(home).receiveResult(screen, Activity.RESULT_OK, null);
        // Once the stop is confirmed, the reloaded row must show no status badge, not the earlier
        // pickup one.
        waitFor(() -> text(list, 0, R.id.btnRideStatus).isEmpty());
    }

    @Test
    public void historyPagingGoesOnAfterAnOfflineScroll() {
        RecyclerView list = openDrawerItem(R.id.nav_Ridehistory);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline while the next page would
        // be requested.
        shadowOf(cm).setActiveNetworkInfo(null);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Back online, the rider scrolls up and down to the end again
        shadowOf(cm).setActiveNetworkInfo(online);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(4);
        // Scrolling back down once online must still fetch the last page, giving seven rows.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void scheduledRideOpensTheRideScreenAndNoneShowsNoData() throws Exception {
        RecyclerView list = openDrawerItem(R.id.nav_Yourscheduleride);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("R0107", text(list, 0, R.id.tvRideNumber));
        assertEquals(home.getString(R.string.accepted), text(list, 0, R.id.btnRideStatus));
        tap(list, 0);
        Intent ride = shadowOf(home).getNextStartedActivity();
        assertEquals(RideActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals(107, ride.getIntExtra("ARG_RIDE_ID", 0));

        // The driver cancels it: the scheduled list is empty and shows the no-data view
        assertTrue(post("rides/cancel/0/6/107", "reason=Car+broke+down").contains("\"success\":true"));
        // Opening the drawer item again loads the scheduled list afresh from the server.
        RecyclerView again = openDrawerItem(R.id.nav_Yourscheduleride);
        waitFor(() -> home.findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.getVisibility());
    }

    @Test
    public void ratingsFromProfileListTheRatingsGivenAndOpenTheirRide() {
        signInSeedRider();
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        profile.findViewById(R.id.rlRating).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        RatingsListActivity ratings = Robolectric.buildActivity(RatingsListActivity.class, intent).setup().get();
        RecyclerView list = ratings.findViewById(R.id.ratingRecyView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Ratings are listed in the server's order, and each row shows the name and comment.
        assertEquals("Ravi Patel", text(list, 0, R.id.tvUserName));
        assertEquals("Great rider, on time.", text(list, 0, R.id.txtComment));
        assertEquals("Arjun Mehta", text(list, 1, R.id.tvUserName));
        assertEquals("Karan Joshi", text(list, 2, R.id.tvUserName));
        // The second rating belongs to ride 102 and opens its details.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llRatings).performClick();
        Intent details = shadowOf(ratings).getNextStartedActivity();
        assertEquals(ViewRideActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(102, details.getIntExtra("ARG_RIDE_ID", 0));
    }

    @Test
    public void riderWithNoRatingsSeesNoData() throws Exception {
        // Logs in as the second seed account directly on the server, which has no ratings.
        String login = post("customer/login", "username=rohan%40example.com&password=password234&push_id=");
        // The regex matches the whole text and keeps only the session_id value; if there is no
        // match, the text stays unchanged.
        String session = login.replaceAll(".*\"session_id\":\"(\\w+)\".*", "$1");
        Pref.setValue(RuntimeEnvironment.getApplication(), "PREF_SESSION", session);
        // Storing the session and user id 2 makes the ratings screen request that rider's ratings.
        Pref.setValue(RuntimeEnvironment.getApplication(), "PREF_USER_ID", 2);
        RatingsListActivity ratings = Robolectric.buildActivity(RatingsListActivity.class).setup().get();
        waitFor(() -> ratings.findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ratings.findViewById(R.id.ratingRecyView).getVisibility());
    }
}
