/*
 * Drives the rider wallet through Robolectric screens: topping up from a saved card, the checks on
 * card and amount, the transactions list with and without entries, and an unpaid fare that
 * replaces ride booking until it is paid. Each test signs a rider in, builds HomeActivity or
 * another screen, clicks its views, and then checks texts, dialogs, toasts and the stored balance
 * preference. Robolectric does not open started activities by itself, so pickFirstCard reads the
 * intent the screen just started and builds the card list by hand. The calling screen is then
 * paused and resumed before the chosen card appears on it. Charges fail until
 * server.setPaymentsPay(true) is called, as the "could not be charged" toasts show.
 */
package com.dravovo.Spynnrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.OutstandingActivity;
import com.dravovo.Spynnrider.ui.activity.PaymentMethodActivity;
import com.dravovo.responsebean.LoginResponse;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.retrofit.ServiceInterface;
import com.dravovo.ui.activity.WalletTransactionsActivity;
import com.dravovo.util.Pref;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

public class WalletTest extends AppTest {

    /**
     * The application context, used here for Pref reads and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Trimmed, so leading or trailing spaces in a view's text don't affect the comparisons.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * Reads the message of the newest dialog and dismisses it. If no new dialog has opened by the
     * next call, getLatestDialog returns this same dismissed one, and the isShowing check fails
     * instead of returning a stale message.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.txt_alert)).getText().toString();
        dialog.dismiss();
        return text;
    }

    private static String latestToast() {
        // String.valueOf turns a missing toast (null) into "null", so callers can use contains()
        // inside waitFor before any toast has been shown.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Home once its sync has stored the wallet balance. */
    private ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The preference defaults to "" here, so a non-empty value means the home screen's sync
        // has stored a balance.
        waitFor(() -> !Pref.getValue(context, "PREF_MY_WALLETE_BALANCE", "").isEmpty());
        return home;
    }

    /** Opens the card list the way the screen just did and taps its first card. */
    private static void pickFirstCard(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The card list must be the next activity the caller started; any other intent fails here
        // before a screen is built.
        assertEquals(PaymentMethodActivity.class.getName(), intent.getComponent().getClassName());
        // Both the wallet and the dues screens send ARG_FROM 2. In that mode the list hides its
        // wallet row, which the next assertions check.
        assertEquals(2, intent.getIntExtra("ARG_FROM", 0));
        PaymentMethodActivity cards = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
        assertEquals(View.GONE, cards.llWallet.getVisibility());
        RecyclerView list = cards.findViewById(R.id.rvSaveCards);
        // Saved cards load asynchronously, so the first row only exists after the list has at
        // least one child.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.llCard).performClick();
    }

    @Test
    public void walletTopUpNeedsCardAndAmountThenChargesTheCard() {
        signInSeedRider();
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        // Idling the main looper lets the work posted by the drawer action run before the balance
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The seed rider starts with 25.00. The later checks build on this: 25 + 200 = 225.
        assertEquals("25.00 USD", text(home, R.id.tvTotalBalance));

        home.findViewById(R.id.btnAddMoney).performClick();
        // With no card chosen, the top-up stops at a dialog before any amount check.
        assertEquals(context.getString(R.string.please_select_card), dialogText());

        home.findViewById(R.id.tvSelectCard).performClick();
        pickFirstCard(home);
        // A full stop and restart brings the wallet back to the front, as happens when the card
        // list closes. Only after this does the chosen card show.
        controller.pause().stop().restart().start().resume();
        assertEquals("**** 4242", text(home, R.id.tvSelectCard));

        home.findViewById(R.id.btnAddMoney).performClick();
        // A card alone is not enough: with no amount, the error text is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvErrorAmount).getVisibility());

        home.findViewById(R.id.tv1).performClick();
        // After tv1 is tapped the amount error is hidden. The successful charge below adds exactly
        // 200.00.
        assertEquals(View.GONE, home.findViewById(R.id.tvErrorAmount).getVisibility());
        home.findViewById(R.id.btnAddMoney).performClick();
        waitFor(() -> latestToast().contains("could not be charged"));
        // A failed charge leaves the displayed balance at 25.00.
        assertEquals("25.00 USD", text(home, R.id.tvTotalBalance));

        server.setPaymentsPay(true);
        home.findViewById(R.id.btnAddMoney).performClick();
        // 25.00 + 200.00 = 225.00 once the charge succeeds.
        waitFor(() -> text(home, R.id.tvTotalBalance).equals("225.00 USD"));
        assertEquals(context.getString(R.string.amount_added_success), dialogText());
        // A successful top-up clears the amount field.
        assertEquals("", text(home, R.id.etEnterAmount));

        home.findViewById(R.id.btnWalletTransation).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        WalletTransactionsActivity txns = Robolectric.buildActivity(WalletTransactionsActivity.class, intent).setup().get();
        RecyclerView list = txns.findViewById(R.id.rvTransactions);
        // Four rows are expected: the new top-up at position 0 and three other entries after it.
        waitFor(() -> list.getChildCount() == 4);
        View first = list.getChildAt(0);
        assertEquals("Added from card ending in 4242", ((TextView) first.findViewById(R.id.tvTransactionTitle)).getText().toString());
        assertEquals("200.00", ((TextView) first.findViewById(R.id.tvTransactionAmount)).getText().toString());
        // The top-up row is dated today in US month/day/year form, so this check depends on the
        // device clock only through new Date().
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()),
                ((TextView) first.findViewById(R.id.tvRideDate)).getText().toString());
        // Parsed as a double, so "5.0" and "5.00" both pass.
        assertEquals(5.0, Double.parseDouble(((TextView) list.getChildAt(1).findViewById(R.id.tvTransactionAmount)).getText().toString()), 0);
    }

    @Test
    public void tooLargeAnAmountIsRefusedAndATopUpStillCountsAfterLeaving() {
        signInSeedRider();
        server.setPaymentsPay(true);
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        HomeTest.tapDrawer(home, R.id.nav_wallet);
        home.findViewById(R.id.tvSelectCard).performClick();
        pickFirstCard(home);
        // The region list before the lifecycle cycle. Waiting for it to be replaced by another
        // object shows that the work started on resume has landed before the amount is typed.
        Object regions = home.regionList;
        controller.pause().stop().restart().start().resume();
        waitFor(() -> home.regionList != regions);

        // An 11-digit amount is refused locally with the error text, without a charge.
        type(home, R.id.etEnterAmount, "99999999999");
        home.findViewById(R.id.btnAddMoney).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvErrorAmount).getVisibility());

        // the server holds its answer while the rider goes back to the map
        home.findViewById(R.id.tv1).performClick();
        HomeActivity.doubleBackToExitPressedOnce = false; // a static another test's press may have left set
        // While this block holds the server's monitor, the click sends the charge, two back
        // presses leave the wallet, and two seconds of main-looper time pass.
        synchronized (server) {
            home.findViewById(R.id.btnAddMoney).performClick();
            home.onBackPressed();
            home.onBackPressed();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Read from the preference rather than a view, because the wallet screen is no longer in
        // front. It still reaches 225 (25 + 200).
        waitFor(() -> Pref.getValue(context, "PREF_MY_WALLETE_BALANCE", "").startsWith("225"));
        assertEquals(context.getString(R.string.amount_added_success), dialogText());
    }

    @Test
    public void riderWithoutTransactionsSeesTheMessage() throws Exception {
        // This rider is logged in through the API instead of signInSeedRider. The session and
        // customer ids are stored in the same preferences the screens read.
        LoginResponse login = DravovoApplication.getRestClient().getApiService()
                .customerLogin("rohan@example.com", "password234", 1, "", 0).execute().body();
        Pref.setValue(context, "PREF_SESSION", login.getSessionId());
        Pref.setValue(context, "PREF_USER_ID", login.getCustomerId());

        WalletTransactionsActivity txns = Robolectric.buildActivity(WalletTransactionsActivity.class).setup().get();
        // The empty message appearing shows the fetch has finished; the list is hidden at the same
        // time.
        waitFor(() -> txns.findViewById(R.id.tvNoTransaction).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, txns.findViewById(R.id.rvTransactions).getVisibility());
        assertEquals(context.getString(R.string.wallet_tx_empty), text(txns, R.id.tvNoTransaction));
    }

    /** A long ride (IIM Ahmedabad to Akshardham) that the wallet's 25 cannot cover, driven and completed through the API. */
    private static void completeRideLeavingDues() throws Exception {
        ServiceInterface api = DravovoApplication.getRestClient().getApiService();
        String now = com.dravovo.util.Utils.getCurrentDate();
        // Two stops as a JSON array of address, latitude and longitude objects, from IIM Ahmedabad
        // to Akshardham Temple.
        String points = "[{\"address\":\"IIM Ahmedabad\",\"latitude\":23.0325,\"longitude\":72.5362},"
                + "{\"address\":\"Akshardham Temple\",\"latitude\":23.229,\"longitude\":72.674}]";
        RideRequestBean ride = api.requestForRide(0, 1, points, 60, 20f, "", "", "", "", "", 0, now, "Asia/Kolkata",
                1, 1, "1", "any", "", 0, "").execute().body();
        int id = ride.getRideId();
        // The first driver the request offers; the request must return at least one.
        int driver = ride.getAvailableDriver().get(0).getId();
        // Each step must report success before the next one is sent, following the ride from
        // invitation to completion.
        assertTrue(api.inviteDriver(1, id, driver, now).execute().body().isSuccess());
        assertTrue(api.acceptInvitation(driver, id, now).execute().body().isSuccess());
        assertTrue(api.driverArrived(driver, id, "", now).execute().body().isSuccess());
        assertTrue(api.pickup(driver, id, "", now).execute().body().isSuccess());
        assertTrue(api.dropoff(driver, id, now).execute().body().isSuccess());
        // Completion must say the fare is due, which is what leaves the rider with dues for the
        // test below.
        assertTrue(api.completed(driver, id, now).execute().body().getMessage().contains("the fare is due"));
    }

    @Test
    public void duesBlockBookingUntilPaid() throws Exception {
        signInSeedRider();
        completeRideLeavingDues();
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // With dues, the outstanding button appears in place of Ride Now.
        waitFor(() -> home.findViewById(R.id.btnOutStanding).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.btnRideNow).getVisibility());
        // After the ride the stored wallet balance reads exactly "0.0".
        assertEquals("0.0", Pref.getValue(context, "PREF_MY_WALLETE_BALANCE", ""));

        home.findViewById(R.id.btnOutStanding).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OutstandingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OutstandingActivity> dues = Robolectric.buildActivity(OutstandingActivity.class, intent).setup();
        OutstandingActivity screen = dues.get();
        // The dues screen shows the amount with two decimals and "USD", the same text the home
        // screen holds in outStanding.
        assertTrue(text(screen, R.id.txtAmount).matches("\\d+\\.\\d\\d USD"));
        assertEquals(home.outStanding.trim(), text(screen, R.id.txtAmount));

        screen.onBackPressed();
        // Back does not close the dues screen, so the rider cannot leave without paying.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btnProcced).performClick();
        assertEquals(context.getString(R.string.please_select_card), dialogText());

        screen.findViewById(R.id.txtSelectCard).performClick();
        pickFirstCard(screen);
        // Here a pause and resume is enough for the chosen card to appear, unlike the full stop
        // and restart the wallet needed.
        dues.pause().resume();
        assertEquals("**** 4242", text(screen, R.id.txtSelectCard));
        screen.findViewById(R.id.btnProcced).performClick();
        waitFor(() -> latestToast().contains("could not be charged"));
        // A failed charge keeps the dues screen open.
        assertFalse(screen.isFinishing());

        server.setPaymentsPay(true);
        screen.findViewById(R.id.btnProcced).performClick();
        // A successful payment finishes the dues screen by itself.
        waitFor(screen::isFinishing);

        controller.pause().resume();
        // Resuming home refreshes the dues state; Ride Now returns and the outstanding button
        // hides.
        waitFor(() -> home.findViewById(R.id.btnRideNow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.btnOutStanding).getVisibility());
    }
}
