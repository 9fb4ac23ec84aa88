/*
 * Robolectric tests of HomeActivity, the rider's main screen. They cover the drawer header and
 * wallet amount, drawer navigation to fragments and activities, the sync on resume that brings
 * regions, a running ride and dues, the help form, the language switch, logout and the back-button
 * rules. openHome signs in the seed rider, grants location permissions, builds Home and waits for
 * regions. The controller field keeps that ActivityController so resumeAndSync can pause and
 * resume the same activity. Some tests move a ride along through ServiceInterface calls, as the
 * driver would, and then resume Home to see the result. doubleBackToExitPressedOnce is static and
 * outlives any one activity, so tests that press back reset it first.
 */
package com.dravovo.Spynnrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.ui.activity.EditProfileActivity;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.PaymentMethodActivity;
import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.dravovo.Spynnrider.ui.activity.WelcomeActivity;
import com.dravovo.Spynnrider.ui.fragment.FavoriteDriverFragment;
import com.dravovo.Spynnrider.ui.fragment.HomeFragment;
import com.dravovo.Spynnrider.ui.fragment.MyWalletFragment;
import com.dravovo.Spynnrider.ui.fragment.TermsConditionNewFragment;
import com.dravovo.retrofit.ErrorActivity;
import com.dravovo.retrofit.ServiceInterface;
import com.dravovo.ui.fragment.HelpFragment;
import com.dravovo.ui.fragment.LanguageFragment;
import com.dravovo.ui.fragment.RideListFragment;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class HomeTest extends AppTest {

    /**
     * Used to grant permissions, write prefs and read activities started from the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openHome and openHomeWithoutWaiting; resumeAndSync and the teardown in the
     * pending-ride test act on whichever Home was built last.
     */
    private ActivityController<HomeActivity> controller;

    /** Opens Home as login and Splash do, and waits for the first sync. */
    private HomeActivity openHome() {
        signInSeedRider();
        // Both location permissions are granted before setup, so Home already holds them when it
        // is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        // The first sync counts as done once regionList holds at least one region.
        waitFor(() -> !home.regionList.isEmpty());
        return home;
    }

    /** Leaves and comes back to Home, and waits for the sync that follows. */
    private void resumeAndSync(HomeActivity home) {
        // The old list reference is kept: the sync after resume counts as done once regionList is
        // a different object. This relies on each sync assigning a new list rather than filling
        // the old one.
        Object before = home.regionList;
        controller.pause().resume();
        waitFor(() -> home.regionList != before);
    }

    /**
     * Package-private and static, so other tests in this package can drive the drawer the same
     * way.
     */
    static void tapDrawer(HomeActivity home, int itemId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // Idling runs the posted fragment transaction, so shown() sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(HomeActivity home) {
        // Answers the fragment that currently sits in the container view.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txtTitle)).getText().toString();
    }

    private static String walletText(HomeActivity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        View amount = nav.getMenu().findItem(R.id.nav_wallet).getActionView().findViewById(R.id.amount_tv);
        // An empty string stands for a hidden amount view, so tests can compare against "" when no
        // wallet amount shows.
        return amount.getVisibility() == View.VISIBLE ? ((TextView) amount).getText().toString() : "";
    }

    private static String dialogText() {
        // Reads txt_alert from the most recent AlertDialog; it fails with a NullPointerException
        // if no dialog has been shown yet.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_alert)).getText().toString();
    }

    /** A Premium ride from Law Garden to Akshardham that driver 8 accepts, as the rider and driver apps ask for it. */
    private static int acceptedRide(ServiceInterface api) throws IOException {
        String now = Utils.getCurrentDate();
        // A JSON array of two stops, each with an address, latitude and longitude.
        String points = "[{\"address\":\"Law Garden\",\"latitude\":23.0261,\"longitude\":72.56},"
                + "{\"address\":\"Akshardham Temple\",\"latitude\":23.229,\"longitude\":72.674}]";
        // Only the returned ride id is used from the response.
        int ride = api.requestForRide(1, 1, points, 65, 19.5f, "70", "3.5", "0", "74.5", "1", 0, now, "UTC",
                3, 3, "1", "any", "0", 0, "").execute().body().getRideId();
        // Rider 1 invites driver 8 and the driver accepts; both calls must report success, or the
        // ride is not in the state the tests expect.
        assertTrue(api.inviteDriver(1, ride, 8, now).execute().body().isSuccess());
        assertTrue(api.acceptInvitation(8, ride, now).execute().body().isSuccess());
        return ride;
    }

    @Test
    public void homeOpensWithHeaderWalletVersionAndMap() {
        HomeActivity home = openHome();
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Asha Verma", ((TextView) nav.getHeaderView(0).findViewById(R.id.userName)).getText().toString());
        // The trailing space is part of the exact text the amount view holds.
        assertEquals("25.00 USD ", walletText(home));
        assertEquals("3.0.3", ((TextView) home.findViewById(R.id.navFootertvVersion)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.logoImageView).getVisibility());
        HomeFragment map = (HomeFragment) shown(home);
        // the regions of the sync are drawn on the map
        assertNotNull(home.regionList.get(0).getPolygonObj());
        // The seed rider owes nothing at first, so the outstanding-dues button stays hidden.
        assertEquals(View.GONE, map.getView().findViewById(R.id.btnOutStanding).getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomeActivity home = openHome();
        tapDrawer(home, R.id.nav_wallet);
        assertTrue(shown(home) instanceof MyWalletFragment);
        assertEquals(home.getString(R.string.nav_Wallet), title(home));
        tapDrawer(home, R.id.nav_Ridehistory);
        // Ride history and scheduled rides are told apart by ARG_IS_HISTORY: 1 for history, 0 for
        // scheduled rides.
        assertEquals(1, shown(home).getArguments().getInt("ARG_IS_HISTORY"));
        tapDrawer(home, R.id.nav_Yourscheduleride);
        assertTrue(shown(home) instanceof RideListFragment);
        assertEquals(0, shown(home).getArguments().getInt("ARG_IS_HISTORY"));
        tapDrawer(home, R.id.nav_favorite_driver);
        assertTrue(shown(home) instanceof FavoriteDriverFragment);
        // Home again: its map is made anew in the same activity
        tapDrawer(home, R.id.nav_home);
        assertTrue(shown(home) instanceof HomeFragment);
        assertNotNull(shown(home).getView().findViewById(R.id.btnRideNow));
        // Tapping Home while already on Home still leaves a HomeFragment shown.
        tapDrawer(home, R.id.nav_home);
        assertTrue(shown(home) instanceof HomeFragment);

        tapDrawer(home, R.id.nav_Payment);
        Intent payment = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentMethodActivity.class.getName(), payment.getComponent().getClassName());
        // The drawer opens the payment list with ARG_FROM 0; the -1 default makes a missing extra
        // fail the check.
        assertEquals(0, payment.getIntExtra("ARG_FROM", -1));
        home.findViewById(R.id.editProfile).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile editor receives a serialized state list with three entries.
        assertEquals(3, ((List<?>) profile.getSerializableExtra("ARG_STATE_LIST")).size());
    }

    @Test
    public void backFromTheWalletTheMapTakesTheNextSync() {
        HomeActivity home = openHome();
        tapDrawer(home, R.id.nav_wallet);
        HomeActivity.doubleBackToExitPressedOnce = false; // as in a fresh process
        home.onBackPressed();
        // Two back presses from the wallet end with the map fragment shown in the same activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof HomeFragment);
        resumeAndSync(home);
        // The map that came back must still draw the regions of the following sync.
        assertNotNull(home.regionList.get(0).getPolygonObj());
    }

    @Test
    public void syncOnResumeBringsRunningRideDuesAndWallet() throws IOException {
        HomeActivity home = openHome();
        ServiceInterface api = DravovoApplication.getRestClient().getApiService();
        // An accepted ride exists on the server before Home resumes, so the next sync reports it.
        int ride = acceptedRide(api);

        resumeAndSync(home);
        // The ride screen opens on a delay: nothing has started after 2900 ms and one activity has
        // started by 3100 ms, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent rideScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(RideActivity.class.getName(), rideScreen.getComponent().getClassName());
        assertEquals(ride, rideScreen.getIntExtra("ARG_RIDE_ID", 0));

        // the driver completes the ride; the wallet pays 25 of it and the card can't pay the rest
        String now = Utils.getCurrentDate();
        // The ride is driven as driver 8 through depart, arrival, pickup, dropoff and completion;
        // only the completion response is checked.
        api.depart(8, ride, "", now).execute();
        api.driverArrived(8, ride, "", now).execute();
        api.pickup(8, ride, "", now).execute();
        api.dropoff(8, ride, now).execute();
        assertTrue(api.completed(8, ride, now).execute().body().isSuccess());

        resumeAndSync(home);
        View map = shown(home).getView();
        // After the sync, outStanding is a USD amount, the dues button takes the place of Ride
        // Now, and the wallet amount is hidden because walletText answers "".
        assertTrue(home.outStanding.endsWith(" USD "));
        assertEquals(View.VISIBLE, map.findViewById(R.id.btnOutStanding).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.btnRideNow).getVisibility());
        assertEquals("", walletText(home));
        // Idling 4 s, past the delay that opened the ride before, starts nothing now that the ride
        // is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void leavingHomeBeforeItsMapOpensThePendingRideIsSafe() throws IOException {
        HomeActivity home = openHome();
        acceptedRide(DravovoApplication.getRestClient().getApiService());
        // The pending ride is known before the rider moves to the wallet, so the map that comes
        // back schedules opening it.
        resumeAndSync(home);
        // back from the wallet to the map, which waits 3 s to open the ride; the rider leaves first
        tapDrawer(home, R.id.nav_wallet);
        home.onBackPressed();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof HomeFragment);
        // Home is destroyed before that delay runs, and the 4 s idle lets the delayed step come
        // due on a destroyed activity; the test only requires that nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void aboutUsAndTermsShowTheServersPages() {
        HomeActivity home = openHome();
        tapDrawer(home, R.id.nav_Aboutus);
        // The fragment appears only after its content is fetched, hence the wait rather than an
        // idle.
        waitFor(() -> shown(home) instanceof TermsConditionNewFragment);
        assertEquals("About us", title(home));
        WebView page = shown(home).getView().findViewById(R.id.wvContent);
        // The page is loaded with loadDataWithBaseURL; the WebView shadow hands back the data it
        // was given.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("trusted local drivers"));

        home.findViewById(R.id.tvTerms).performClick();
        // The terms link replaces the content, and the title change marks when the new page is in.
        waitFor(() -> title(home).equals("Terms & Conditions"));
        page = shown(home).getView().findViewById(R.id.wvContent);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("cancellation fee"));
    }

    @Test
    public void helpChecksTheFormAndStoresTheMessage() {
        HomeActivity home = openHome();
        tapDrawer(home, R.id.nav_Help);
        assertEquals(home.getString(R.string.nav_Help), title(home));
        View form = ((HelpFragment) shown(home)).getView();
        EditText email = form.findViewById(R.id.etEmail), name = form.findViewById(R.id.etName),
                phone = form.findViewById(R.id.etPhone), message = form.findViewById(R.id.etMessage);
        TextInputLayout emailWrapper = form.findViewById(R.id.emailWrapper);
        View submit = form.findViewById(R.id.btnSubmit);
        // The form comes prefilled from the signed-in rider's profile.
        assertEquals("rider@example.com", email.getText().toString());
        assertEquals("Asha Verma", name.getText().toString());
        assertEquals("9876543210", phone.getText().toString());

        // Each step fixes the previous error and checks the next one in order: empty email, email
        // without a dot in the domain, empty name, and then the phone.
        email.setText("");
        submit.performClick();
        assertEquals(home.getString(R.string.provide_email), emailWrapper.getError().toString());
        email.setText("rider@example");
        submit.performClick();
        assertEquals(home.getString(R.string.valid_email), emailWrapper.getError().toString());
        email.setText("rider@example.com");
        name.setText("");
        submit.performClick();
        assertEquals(home.getString(R.string.enter_name), ((TextInputLayout) form.findViewById(R.id.nameWrapper)).getError().toString());
        name.setText("Asha Verma");
        // Eleven digits with spaces are refused; the ten-digit form below is accepted and sent
        // without its spaces.
        phone.setText("987 654 3210 1");
        submit.performClick();
        assertEquals(home.getString(R.string.valid_phone), ((TextInputLayout) form.findViewById(R.id.phoneWrapper)).getError().toString());
        phone.setText("987 654 3210");
        submit.performClick();
        // A missing message is reported in an alert dialog rather than a field error, and nothing
        // reaches the server.
        assertEquals(home.getString(R.string.enter_msg), dialogText());
        assertTrue(server.helpMessages().isEmpty());

        message.setText("I left my umbrella in the car.");
        submit.performClick();
        waitFor(() -> !server.helpMessages().isEmpty());
        // Both the stored message and the cleared message box are awaited, since the reply is
        // handled after the server records the message.
        waitFor(() -> message.getText().length() == 0);
        Map<String, String> sent = server.helpMessages().get(0);
        assertEquals("1", sent.get("customer_id"));
        assertEquals("9876543210", sent.get("phone"));
        assertEquals("I left my umbrella in the car.", sent.get("message"));
        assertEquals(home.getString(R.string.help_successful), dialogText());
        // Joining the three fields checks in one go that all of them were emptied.
        assertEquals("", email.getText().toString() + name.getText() + phone.getText());
    }

    @Test
    public void helpNeedsANameAndAnswersAfterTheRiderHasGoneBack() {
        HomeActivity home = openHome();
        // Blank first and last names in prefs make the name field start empty.
        Pref.setValue(app, "PREF_FNAME", "");
        Pref.setValue(app, "PREF_LNAME", "");
        tapDrawer(home, R.id.nav_Help);
        View form = shown(home).getView();
        ((EditText) form.findViewById(R.id.etMessage)).setText("Where is my receipt?");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.enter_name), ((TextInputLayout) form.findViewById(R.id.nameWrapper)).getError().toString());

        ((EditText) form.findViewById(R.id.etName)).setText("Asha");
        // Kept so the fragment can still be checked after the back presses replace it.
        Fragment help = shown(home);
        HomeActivity.doubleBackToExitPressedOnce = false; // no back press yet in this run of the app
        synchronized (server) { // the stand-in answers once the rider has gone back to the map
            // The submit, both back presses and a 1 s idle all run while this thread holds the
            // server object's monitor; the help fragment has left the activity before that monitor
            // is released.
            form.findViewById(R.id.btnSubmit).performClick();
            home.onBackPressed();
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(help.isAdded());
        }
        // The answer is taken in full: the form is cleared
        waitFor(() -> ((EditText) form.findViewById(R.id.etMessage)).getText().length() == 0);
        // The name sent is the one typed after the first submit was refused.
        assertEquals("Asha", server.helpMessages().get(0).get("name"));
    }

    @Test
    public void spanishShowsSpanishTextsAndKeepsAmountsAsNumbers() {
        HomeActivity home = openHome();
        tapDrawer(home, R.id.nav_Language);
        View languages = ((LanguageFragment) shown(home)).getView();
        languages.findViewById(R.id.txtSpanish).performClick();
        // The Spanish choice changes the activity's resources at once, so getString already
        // returns the Spanish text.
        assertEquals("Ayuda", home.getString(R.string.nav_Help));

        tapDrawer(home, R.id.nav_Help);
        assertEquals("Ayuda", title(home));
        TextInputLayout emailWrapper = shown(home).getView().findViewById(R.id.emailWrapper);
        assertEquals("Correo electrónico", emailWrapper.getHint().toString());
        resumeAndSync(home);
        // After a sync in Spanish, the wallet amount keeps the same number format as in English.
        assertEquals("25.00 USD ", walletText(home));
    }

    @Test
    public void logoutEndsTheSessionAndOpensWelcome() {
        HomeActivity home = openHome();
        tapDrawer(home, R.id.nav_Logout);
        assertEquals(home.getString(R.string.logout_msg), dialogText());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Logout asks first; btn_alert confirms it.
        confirm.findViewById(R.id.btn_alert).performClick();
        waitFor(home::isFinishing);
        Intent welcome = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Welcome starts with CLEAR_TASK, and the stored user id falls back to 0.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, Pref.getValue(app, "PREF_USER_ID", 0));

        // the old session is refused by the server now
        HomeActivity again = openHomeWithoutWaiting();
        // Waits for any activity started from the application, since the refused sync starts one.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        // ErrorActivity is told the failure concerns the login, and no regions were loaded.
        assertTrue(error.getBooleanExtra("ARG_IS_LOGIN", false));
        assertTrue(again.regionList.isEmpty());
    }

    /**
     * Like openHome but with no permissions, no flags and no wait, so the test can watch the
     * refused sync itself.
     */
    private HomeActivity openHomeWithoutWaiting() {
        signInSeedRider();
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        return controller.get();
    }

    @Test
    public void backClosesTheDrawerThenAsksForASecondPress() {
        HomeActivity home = openHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        // 60 frames of 16 ms make about one second; computeScroll steps the drawer's scroller on
        // each frame.
        for (int frame = 0; frame < 60; frame++) { // the drawer slides shut as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The press that closes the drawer shows no toast.
        assertNull(ShadowToast.getLatestToast());

        home.onBackPressed();
        // On the map, the first press only shows the back_click toast.
        assertEquals(home.getString(R.string.back_click), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After 2.1 s the window for a second press has passed, so the next press counts as a
        // first press again and only the press right after it finishes Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
