/*
 * Exercises the trusted-contact screens against the server. A ViewPager shows the rider's contacts
 * in tab 0 and the invitations waiting for the rider in tab 1, and a search screen finds other
 * riders and sends invitations to them. openFromProfile and openSearch reach each screen through
 * the button that opens it. tab, names and row read the pager's fragment views and their
 * RecyclerView rows. Actions are clicks on row icons, answered through confirm when a dialog asks
 * first. Results are awaited with waitFor, then often checked again on a freshly opened screen to
 * show the server kept them.
 */
package com.dravovo.Spynnrider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.ui.activity.EditProfileActivity;
import com.dravovo.Spynnrider.ui.activity.SearchContactsActivity;
import com.dravovo.Spynnrider.ui.activity.TrustedContactActivity;
import com.dravovo.responsebean.LoginResponse;
import com.dravovo.util.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TrustedContactTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The screen as the profile's Trusted Contacts button opens it, once both tabs are filled. */
    private TrustedContactActivity openFromProfile() {
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        profile.findViewById(R.id.btnTrustedContact).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The profile's button must start the trusted contacts screen, and that same intent is
        // used to build it.
        assertEquals(TrustedContactActivity.class.getName(), intent.getComponent().getClassName());
        TrustedContactActivity activity = Robolectric.buildActivity(TrustedContactActivity.class, intent).setup().get();
        // Waits until tab 1's fragment has a view, polling, since the pager and its fragments are
        // set up after the activity is built.
        waitFor(() -> tab(activity, 1) != null);
        return activity;
    }

    /** The view of tab 0 (contacts) or 1 (invitations). */
    private static View tab(TrustedContactActivity activity, int position) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.llPager)).getAdapter();
        // Null until the pager has an adapter. getView is also null until the fragment returned
        // for that position has created its view, and waitFor callers rely on this.
        return adapter == null ? null : adapter.getItem(position).getView();
    }

    /**
     * Idles the main looper first so that posted list updates are laid out. It then reads the name
     * text of each attached child row, so the result follows what is laid out rather than the
     * adapter's size.
     */
    static List<String> names(View root, int list, int name) {
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = root.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            names.add(((TextView) rows.getChildAt(i).findViewById(name)).getText().toString());
        return names;
    }

    /**
     * Both tabs use the same list and name ids, so one reader serves contacts and invitations.
     */
    private static List<String> names(View tab) {
        return names(tab, R.id.list_contacts, R.id.tvRiderName);
    }

    private static View row(View tab, int i, int id) {
        // Row i is the i-th attached child. The same icon ids mean accept and decline on the
        // invitations tab, and remove on the contacts tab.
        return ((RecyclerView) tab.findViewById(R.id.list_contacts)).getChildAt(i).findViewById(id);
    }

    /** Answers the shown confirmation with Yes or No, after checking its message. */
    static void confirm(Context context, int message, boolean yes) {
        // Takes the latest dialog of any kind, so it must be called directly after the click that
        // opened the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(message), ((TextView) dialog.findViewById(R.id.txt_alert)).getText().toString());
        // btn_alert answers Yes and btn_alertcancle answers No.
        dialog.findViewById(yes ? R.id.btn_alert : R.id.btn_alertcancle).performClick();
    }

    @Test
    public void acceptingAnInvitationMovesItToTheContacts() {
        signInSeedRider();
        TrustedContactActivity activity = openFromProfile();
        View contacts = tab(activity, 0), invitations = tab(activity, 1);
        // Seed data: Rohan is already a contact and Sneha's invitation is waiting.
        assertEquals(Collections.singletonList("Rohan Iyer"), names(contacts));
        assertEquals(Collections.singletonList("Sneha Kapoor"), names(invitations));

        ((ViewPager) activity.findViewById(R.id.llPager)).setCurrentItem(1);
        row(invitations, 0, R.id.imgAccept).performClick();
        // The contacts list reloads after the accept completes, so waitFor polls until the second
        // name appears.
        waitFor(() -> names(contacts).size() == 2);
        assertEquals(Arrays.asList("Rohan Iyer", "Sneha Kapoor"), names(contacts));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.llPager)).getCurrentItem());
        assertTrue(names(invitations).isEmpty());
        // The emptied invitations list shows its no-data text.
        assertEquals(View.VISIBLE, invitations.findViewById(R.id.noDataTv).getVisibility());

        // and so it stays
        TrustedContactActivity again = openFromProfile();
        assertEquals(Arrays.asList("Rohan Iyer", "Sneha Kapoor"), names(tab(again, 0)));
        assertTrue(names(tab(again, 1)).isEmpty());
    }

    @Test
    public void theClientsOtherContactCallsReachTheServer() throws Exception {
        signInSeedRider();
        // execute runs each call on this thread, without any screen, and body holds the parsed
        // response.
        assertTrue(DravovoApplication.getRestClient().getApiService().getTrustedContacts(1).execute().body().isSuccess());
        // Sneha's invitation, accepted
        assertEquals("You and Sneha Kapoor are now trusted contacts.",
                DravovoApplication.getRestClient().getApiService().acceptRequest(1, 3, 1).execute().body().getMessage());
    }

    @Test
    public void decliningAnInvitationDropsIt() {
        signInSeedRider();
        TrustedContactActivity activity = openFromProfile();
        View invitations = tab(activity, 1);
        // Declining takes effect without a confirmation dialog, unlike removing a contact in the
        // next test.
        row(invitations, 0, R.id.imgReject).performClick();
        waitFor(() -> names(invitations).isEmpty());
        assertEquals(View.VISIBLE, invitations.findViewById(R.id.noDataTv).getVisibility());

        // A reopened screen shows the decline was stored: the contacts are unchanged and the
        // invitations stay empty.
        TrustedContactActivity again = openFromProfile();
        assertEquals(Collections.singletonList("Rohan Iyer"), names(tab(again, 0)));
        assertTrue(names(tab(again, 1)).isEmpty());
    }

    @Test
    public void removingAContactAsksFirstAndAnAcceptedOneFillsTheEmptiedTab() {
        signInSeedRider();
        TrustedContactActivity activity = openFromProfile();
        View contacts = tab(activity, 0), invitations = tab(activity, 1);

        row(contacts, 0, R.id.imgReject).performClick();
        confirm(context, R.string.remove_confirmation, false);
        shadowOf(getMainLooper()).idle();
        // Answering No keeps the contact. The looper is idled so that any reload would have run
        // before the list is checked.
        assertEquals(Collections.singletonList("Rohan Iyer"), names(contacts));

        row(contacts, 0, R.id.imgReject).performClick();
        confirm(context, R.string.remove_confirmation, true);
        waitFor(() -> names(contacts).isEmpty());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.noDataTv).getVisibility());
        // A freshly opened screen confirms the removal reached the server. The first screen's tabs
        // are still used below.
        assertTrue(names(tab(openFromProfile(), 0)).isEmpty());

        // Accepting into the emptied contacts tab must refill its list and hide the no-data text
        // again.
        row(invitations, 0, R.id.imgAccept).performClick();
        waitFor(() -> names(contacts).size() == 1);
        assertEquals(Collections.singletonList("Sneha Kapoor"), names(contacts));
        assertEquals(View.GONE, contacts.findViewById(R.id.noDataTv).getVisibility());
    }

    @Test
    public void theScreenRecreatedAfterARotationShowsAndReloadsItsTabs() {
        signInSeedRider();
        // Built without an intent, since only the rebuild after recreate is under test here.
        ActivityController<TrustedContactActivity> controller = Robolectric.buildActivity(TrustedContactActivity.class).setup();
        waitFor(() -> tab(controller.get(), 1) != null);
        // recreate destroys and rebuilds the activity as a configuration change does. The wait
        // covers the pager's tabs getting views again on the new instance.
        TrustedContactActivity activity = controller.recreate().get();
        waitFor(() -> tab(activity, 1) != null);
        assertEquals(Layout.Alignment.ALIGN_CENTER, ((TextView) activity.findViewById(R.id.txtTitle)).getLayout().getAlignment());
        View contacts = tab(activity, 0);
        // Accepting on the rebuilt screen still updates its contacts tab, which shows the tabs are
        // wired to the new activity.
        row(tab(activity, 1), 0, R.id.imgAccept).performClick();
        waitFor(() -> names(contacts).size() == 2);
    }

    /** The search screen as the trusted contacts' search icon opens it. */
    private SearchContactsActivity openSearch() {
        TrustedContactActivity trusted = openFromProfile();
        trusted.findViewById(R.id.imgSearch).performClick();
        Intent intent = shadowOf(trusted).getNextStartedActivity();
        assertEquals(SearchContactsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchContactsActivity.class, intent).setup().get();
    }

    private static List<String> search(SearchContactsActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.search_et)).setText(text);
        // Setting the text starts the search. The progress bar returning to GONE marks its end,
        // and the names are then read from the whole content view.
        waitFor(() -> activity.findViewById(R.id.pbSearch).getVisibility() == View.GONE);
        return names(activity.findViewById(android.R.id.content), R.id.list_search, R.id.tvDriverName);
    }

    @Test
    public void shorterTextOrClearDropsTheSearchesStillRunningOrQueued() {
        signInSeedRider();
        SearchContactsActivity activity = openSearch();
        TextView text = activity.findViewById(R.id.search_et);
        View clear = activity.findViewById(R.id.clear), content = activity.findViewById(android.R.id.content);
        text.setText("vik");
        text.setText("vi");
        // vik then vi straight away: the three-character search may still be pending, but it must
        // not fill the list once the text is two characters, which searches nothing.
        waitFor(() -> activity.findViewById(R.id.pbSearch).getVisibility() == View.GONE);
        assertTrue(names(content, R.id.list_search, R.id.tvDriverName).isEmpty());
        assertEquals(View.GONE, clear.getVisibility());

        text.setText("vik");
        text.setText("vikr");
        // Clearing while the vik and vikr searches may both be pending must also leave the list
        // empty.
        clear.performClick();
        waitFor(() -> activity.findViewById(R.id.pbSearch).getVisibility() == View.GONE);
        assertTrue(names(content, R.id.list_search, R.id.tvDriverName).isEmpty());
    }

    @Test
    public void searchFindsOtherRidersAndInvitesTheCheckedOnes() throws Exception {
        signInSeedRider();
        SearchContactsActivity activity = openSearch();
        View clear = activity.findViewById(R.id.clear), noData = activity.findViewById(R.id.noDataTv);

        // two characters search nothing yet
        assertTrue(search(activity, "vi").isEmpty());
        assertEquals(View.GONE, clear.getVisibility());
        // Rohan is a contact already
        assertTrue(search(activity, "Rohan").isEmpty());
        // Rohan is searched, so the clear icon shows even though no rows match, and the no-data
        // text says so.
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());

        assertEquals(Collections.singletonList("Vikram Singh"), search(activity, "vik"));
        assertEquals(View.GONE, noData.getVisibility());
        clear.performClick();
        // Clear empties the field and the results and shows the no-data text again.
        assertEquals("", ((TextView) activity.findViewById(R.id.search_et)).getText().toString());
        assertTrue(names(activity.findViewById(android.R.id.content), R.id.list_search, R.id.tvDriverName).isEmpty());
        assertEquals(View.VISIBLE, noData.getVisibility());

        // by email; Sneha's invitation to the rider waits, so only Vikram
        assertEquals(Collections.singletonList("Vikram Singh"), search(activity, "@example.com"));
        // nothing checked sends nothing
        activity.findViewById(R.id.btnAddTrusted).performClick();
        // With nothing ticked, the add button neither sends anything nor closes the screen.
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        CheckBox check = ((RecyclerView) activity.findViewById(R.id.list_search)).getChildAt(0).findViewById(R.id.cbFavorite);
        // Ticks the only row, Vikram's. The screen finishing after the add click marks the
        // invitation as sent.
        check.performClick();
        activity.findViewById(R.id.btnAddTrusted).performClick();
        waitFor(activity::isFinishing);

        // Vikram signs in and finds the invitation
        LoginResponse vikram = DravovoApplication.getRestClient().getApiService()
                .customerLogin("vikram@example.com", "password456", 1, "", 0).execute().body();
        Pref.setValue(context, "PREF_SESSION", vikram.getSessionId());
        Pref.setValue(context, "PREF_USER_ID", 4);
        TrustedContactActivity trusted = openFromProfile();
        assertEquals(Collections.singletonList("Asha Verma"), names(tab(trusted, 1)));
        assertTrue(names(tab(trusted, 0)).isEmpty());
    }
}
