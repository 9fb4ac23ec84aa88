/*
 * Robolectric tests of the favourite-driver screen that HomeActivity's drawer opens. They cover
 * listing saved favourites, searching for other drivers, marking search results as favourites and
 * removing a favourite after a confirmation dialog. open builds a fresh HomeActivity for the
 * signed-in seed rider and waits until the list has loaded, so opening it again shows what the
 * server kept rather than what one screen holds. search types into the search box and waits for
 * its progress bar to hide. Row names are read through TrustedContactTest.names, the same reader
 * the trusted-contact tests use.
 */
package com.dravovo.Spynnrider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.AppTest;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavoriteDriverTest extends AppTest {

    /**
     * Passed to TrustedContactTest.confirm together with the dialog's title resource.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Home's drawer item, once the favourites have loaded. */
    private static HomeActivity open(int favourites) {
        // setup() takes the activity through create, start and resume, so the navigation view
        // exists before the drawer item is fired.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorite_driver, 0);
        // Idling the main looper runs the fragment transaction the drawer action posted, so
        // list_fav can be found.
        shadowOf(getMainLooper()).idle();
        // The expected count chooses the wait. With 1, exactly one row name must be listed. With
        // 0, a row count of zero could also mean the list is still loading, so the visible
        // noDataTv is the signal instead.
        waitFor(() -> home.findViewById(R.id.list_fav) != null && (favourites > 0 ? names(home).size() == favourites
                : home.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE));
        return home;
    }

    private static List<String> names(HomeActivity home) {
        // Collects the tvDriverName text of each row of list_fav inside the container.
        return TrustedContactTest.names(home.findViewById(R.id.container), R.id.list_fav, R.id.tvDriverName);
    }

    private static View row(HomeActivity home, int i, int id) {
        // getChildAt indexes the views attached to the RecyclerView, not adapter positions, so i
        // is the i-th row on screen.
        return ((RecyclerView) home.findViewById(R.id.list_fav)).getChildAt(i).findViewById(id);
    }

    private static List<String> search(HomeActivity home, String text) {
        ((TextView) home.findViewById(R.id.edtSearch)).setText(text);
        // pbSearch going back to GONE means the search answer has been applied; reading the names
        // before that would return the old list.
        waitFor(() -> home.findViewById(R.id.pbSearch).getVisibility() == View.GONE);
        return names(home);
    }

    @Test
    public void searchedDriversAreMarkedFavourite() {
        signInSeedRider();
        HomeActivity home = open(1);
        assertEquals(Collections.singletonList("Ravi Patel"), names(home));
        View mark = home.findViewById(R.id.btnMarkFavorite);
        // The mark button stays hidden while only the favourites are listed.
        assertEquals(View.GONE, mark.getVisibility());

        // Nisha Rao's name holds "sha" too
        assertEquals(Arrays.asList("Meera Shah", "Nisha Rao"), search(home, "sha"));
        // Once search results are listed, the mark button appears.
        assertEquals(View.VISIBLE, mark.getVisibility());
        // nothing ticked sends nothing
        mark.performClick();
        // Idling runs whatever the click posted; the unchanged result list shows that an empty
        // selection neither sent anything nor left the search.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Meera Shah", "Nisha Rao"), names(home));

        // Ticking the checkbox on both rows selects both search results.
        row(home, 0, R.id.cbFavorite).performClick();
        row(home, 1, R.id.cbFavorite).performClick();
        mark.performClick();
        // After marking, the screen returns to the favourites: 1 seeded plus 2 new makes 3 rows,
        // with the seeded one first and the new ones in search order.
        waitFor(() -> names(home).size() == 3);
        assertEquals(Arrays.asList("Ravi Patel", "Meera Shah", "Nisha Rao"), names(home));
        // Marking also empties the search box and hides the mark button again.
        assertEquals("", ((TextView) home.findViewById(R.id.edtSearch)).getText().toString());
        assertEquals(View.GONE, mark.getVisibility());
        // Favourite rows carry a visible unfavourite icon; the next test taps it.
        assertEquals(View.VISIBLE, row(home, 0, R.id.imgUnFavorite).getVisibility());

        // kept by the server; a favourite no longer turns up in the search
        HomeActivity again = open(3);
        assertTrue(search(again, "meera").isEmpty());
    }

    @Test
    public void removingAFavouriteAsksFirst() {
        signInSeedRider();
        HomeActivity home = open(1);
        // The first tap is answered with false, declining the dialog, so the single favourite
        // stays listed.
        row(home, 0, R.id.imgUnFavorite).performClick();
        TrustedContactTest.confirm(context, R.string.unfavorite_title, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("Ravi Patel"), names(home));

        row(home, 0, R.id.imgUnFavorite).performClick();
        // Accepting the same dialog removes the only favourite, so the list empties and the
        // empty-state text shows.
        TrustedContactTest.confirm(context, R.string.unfavorite_title, true);
        waitFor(() -> names(home).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.noDataTv).getVisibility());
        // the server no longer lists him
        assertEquals(Collections.singletonList("Ravi Patel"), search(open(0), "ravi"));
    }

    @Test
    public void clearingASearchWithoutResultsBringsBackTheFavourites() {
        signInSeedRider();
        HomeActivity home = open(1);
        // Both views are fetched once and reused across all the searches below.
        View noData = home.findViewById(R.id.noDataTv), clear = home.findViewById(R.id.imgClear);
        // two characters search nothing yet
        assertEquals(Collections.singletonList("Ravi Patel"), search(home, "ra"));
        // The clear icon stays hidden for a query this short.
        assertEquals(View.GONE, clear.getVisibility());

        // A query that matches nobody empties the list and shows noDataTv, and the mark button
        // stays hidden because there is nothing to tick.
        assertTrue(search(home, "zzz").isEmpty());
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnMarkFavorite).getVisibility());
        clear.performClick();
        shadowOf(getMainLooper()).idle();
        // Clearing restores the favourites and hides the empty-state text.
        assertEquals(Collections.singletonList("Ravi Patel"), names(home));
        assertEquals(View.GONE, noData.getVisibility());

        // cleared while one search is out and another waits: neither comes back over the favourites
        TextView box = home.findViewById(R.id.edtSearch);
        box.setText("sha");
        box.setText("shah");
        // The two edits and the clear follow each other with no wait, so all three happen before
        // any search answer arrives.
        clear.performClick();
        waitFor(() -> home.findViewById(R.id.pbSearch).getVisibility() == View.GONE);
        assertEquals(Collections.singletonList("Ravi Patel"), names(home));
        assertEquals(View.GONE, home.findViewById(R.id.btnMarkFavorite).getVisibility());
        // A fresh search still lists its match, so the cleared searches left searching working.
        assertEquals(Collections.singletonList("Nisha Rao"), search(home, "nis"));
    }
}
