/*
 * Robolectric tests that book a ride from HomeActivity through to ConfirmRideActivity and act as
 * the driver app by calling the REST API directly. openHome signs in and can store card
 * preferences. chooseRoute supplies the locations result, and rideTypes with chooseStandard walk
 * the coupon and ride-type dialogs. requestRide chains these and returns the ConfirmRideActivity
 * intent that started finds. openConfirm builds that screen and keeps its controller in a static
 * field for lifecycle steps. inviteAndWait taps a driver, runs the driver's answer while the
 * invitation is open, then advances the clock past its timeout.
 */
package com.dravovo.Spynnrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.ui.activity.ConfirmRideActivity;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.ui.activity.LocationsActivity;
import com.dravovo.util.Pref;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Booking from Home: Ride Now, coupon, fares and ride types, schedule, request, and ConfirmRideActivity. */
public class BookingTest extends AppTest {

    /**
     * Route points with fixed coordinates and lines; LAW_GARDEN is always the pickup and STATION
     * the drop-off, with MANEK_CHOWK as a middle stop when three are given.
     */
    private static final AddressLocationsBean LAW_GARDEN =
            new AddressLocationsBean(new LatLng(23.0261, 72.5600), "Law Garden, Ellisbridge, Ahmedabad, Gujarat");
    private static final AddressLocationsBean MANEK_CHOWK =
            new AddressLocationsBean(new LatLng(23.0241, 72.5882), "Manek Chowk, Old City, Ahmedabad, Gujarat");
    private static final AddressLocationsBean STATION =
            new AddressLocationsBean(new LatLng(23.0268, 72.6008), "Ahmedabad Railway Station, Kalupur, Ahmedabad");

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    /** Home for the seed rider, with their Visa card chosen earlier (as PaymentMethodActivity stores it) when asked. */
    private void openHome(boolean withCard) {
        // The three card preferences are written before the activity is built so the screen reads
        // them on creation. Without them Ride Now asks for a payment option. Tests touch the
        // screen only after regionList has been set.
        signInSeedRider();
        if (withCard) {
            Pref.setValue(context, "PREF_STRIP_ACCOUNT_ID", "1");
            Pref.setValue(context, "PREF_SELECTED_CARD_NAME", "Visa");
            Pref.setValue(context, "PREF_SELECTED_CARD_LAST4", "4242");
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.regionList != null);
    }

    /** Taps the drop-off, and the locations screen answers these points, as its setResults does. */
    private void chooseRoute(AddressLocationsBean... points) {
        home.findViewById(R.id.txtDropOff).performClick();
        // The saved list is sent back exactly as the request carried it, and the idle lets home
        // draw the route before the caller goes on.
        Intent asked = started(home, LocationsActivity.class);
        Intent answer = new Intent().putExtra("ARG_LOCATIONS_LIST", new ArrayList<>(Arrays.asList(points)))
                .putExtra("ARG_SAVED_LIST", asked.getSerializableExtra("ARG_SAVED_LIST"));
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen this activity started for a result that is of this class. */
    private static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        // Each poll drains every pending started-for-result intent and keeps the last one for the
        // class asked; intents for other classes are discarded, so later calls no longer see them.
        // Polling continues until a match appears.
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Dialog dialogWith(int id) {
        // Only the most recent dialog is checked, so a dialog still open underneath a newer one is
        // never returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the app's message dialog (Utils.showDialog), once one shows. */
    private static String alertText() {
        Dialog alert = dialogWith(R.id.txt_alert);
        return ((TextView) alert.findViewById(R.id.txt_alert)).getText().toString();
    }

    private static void clickAlert() {
        dialogWith(R.id.btn_alert).findViewById(R.id.btn_alert).performClick();
        // Idling after the click runs whatever the dialog's button posts, such as finishing or
        // opening the next alert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ride Now, the coupon dialog's Cancel, then the ride-type dialog. */
    private Dialog rideTypes() {
        home.findViewById(R.id.btnRideNow).performClick();
        // Cancel in the coupon dialog continues without a code, and the ride-type dialog follows.
        dialogWith(R.id.etCouponCode).findViewById(R.id.btnCancel).performClick();
        return dialogWith(R.id.rvVehicleClass);
    }

    /** In the ride-type dialog: the first ride type (Standard), the driver choice and services, Continue. */
    private static void chooseStandard(Dialog types, boolean womenOnly, String... services) {
        RecyclerView fares = types.findViewById(R.id.rvVehicleClass);
        // Taps the first fare row, then the driver option. Services are matched by their exact
        // shown text among the rows currently laid out; names that match no row are ignored.
        fares.getChildAt(0).findViewById(R.id.llListRideType).performClick();
        types.findViewById(womenOnly ? R.id.rbWomenDriver : R.id.rbAnyDriver).performClick();
        RecyclerView rows = types.findViewById(R.id.services_recy);
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.txtServicesType)).getText().toString();
            if (Arrays.asList(services).contains(name)) rows.getChildAt(i).findViewById(R.id.cbView).performClick();
        }
        types.findViewById(R.id.btnContinue).performClick();
    }

    /** A Standard ride with any driver from Law Garden to the station: the ConfirmRideActivity intent Home starts. */
    private Intent requestRide() {
        openHome(true);
        chooseRoute(LAW_GARDEN, STATION);
        chooseStandard(rideTypes(), false);
        return started(home, ConfirmRideActivity.class);
    }

    /**
     * Static so the static openConfirm can store it; holds the controller of the last confirm
     * screen opened, which a test uses to pause and stop it.
     */
    private static ActivityController<ConfirmRideActivity> confirmScreen;

    private static ConfirmRideActivity openConfirm(Intent intent) {
        // Location permissions are granted before the confirm screen is built, since it shows the
        // map with pins and the driver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ConfirmRideActivity confirm = (confirmScreen = Robolectric.buildActivity(ConfirmRideActivity.class, intent).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return confirm;
    }

    private static List<String> rowNames(RecyclerView list, int textId) {
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(textId)).getText().toString();
        }
        return Arrays.asList(names);
    }

    /** The driver app's answer to an invitation, through the driver endpoints the app's ServiceInterface declares. */
    private static String driverAnswers(int driverId, int rideId, boolean accept) throws Exception {
        // Runs synchronously with execute() and returns the server's message; acceptance sends a
        // fixed timestamp string with the ids.
        return accept
                ? DravovoApplication.getRestClient().getApiService().acceptInvitation(driverId, rideId, "2030-01-01 10:00:00")
                .execute().body().getMessage()
                : DravovoApplication.getRestClient().getApiService().deniedInvitation(driverId, rideId).execute().body().getMessage();
    }

    /** Taps a driver row and lets the invitation's time (seed: 30 s, plus the app's 5 s) run out. */
    private static void inviteAndWait(ConfirmRideActivity confirm, int row, Runnable whileWaiting) {
        // While an invitation is out Cancel Ride is not clickable. The driver's answer runs during
        // the wait, and the dialog must still be open after idling, so an answer alone does not
        // close it. Advancing 35 s, the 30 s invitation plus the app's 5 s, closes it.
        RecyclerView drivers = confirm.findViewById(R.id.rvDriverList);
        drivers.getChildAt(row).findViewById(R.id.llMain).performClick();
        Dialog waiting = dialogWith(R.id.btnCancelRequest);
        assertFalse(confirm.btnCancelRide.isClickable());
        whileWaiting.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertFalse(waiting.isShowing());
    }

    @Test
    public void rideNowAsksForAPaymentOptionWithoutACard() {
        // No card preferences are stored, so Ride Now stops at the payment message before any
        // dialog.
        openHome(false);
        chooseRoute(LAW_GARDEN, STATION);
        home.findViewById(R.id.btnRideNow).performClick();
        assertEquals(context.getString(R.string.please_select_payment_options), alertText());
    }

    @Test
    public void couponDialogNeedsACodeOrCancel() {
        openHome(true);
        chooseRoute(LAW_GARDEN, STATION);
        home.findViewById(R.id.btnRideNow).performClick();
        Dialog coupon = dialogWith(R.id.etCouponCode);
        coupon.findViewById(R.id.btnContinue).performClick();
        assertEquals(context.getString(R.string.coupon_msg),
                ((TextInputLayout) coupon.findViewById(R.id.couponWrapper)).getError().toString());
        assertTrue(coupon.isShowing());

        // An unknown code: the server answers its message; Cancel afterwards goes on without it.
        ((TextView) coupon.findViewById(R.id.etCouponCode)).setText("NOPE5");
        coupon.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> "The coupon code \"NOPE5\" is not valid.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Dialog types = rideTypes();
        assertEquals(3, ((RecyclerView) types.findViewById(R.id.rvVehicleClass)).getAdapter().getItemCount());
    }

    @Test
    public void fareDialogListsEachRideTypeWithTheCouponDiscount() {
        openHome(true);
        chooseRoute(LAW_GARDEN, MANEK_CHOWK, STATION);
        home.findViewById(R.id.btnRideNow).performClick();
        Dialog coupon = dialogWith(R.id.etCouponCode);
        ((TextView) coupon.findViewById(R.id.etCouponCode)).setText("WELCOME10");
        coupon.findViewById(R.id.btnContinue).performClick();
        Dialog types = dialogWith(R.id.rvVehicleClass);
        RecyclerView fares = types.findViewById(R.id.rvVehicleClass);
        assertEquals(Arrays.asList("Standard", "XL", "Premium"), rowNames(fares, R.id.tvRideType));
        assertEquals(Arrays.asList("Child seat", "Wheelchair access", "Pet friendly"),
                rowNames(types.findViewById(R.id.services_recy), R.id.txtServicesType));
        assertEquals(context.getString(R.string.women_driver_only),
                ((TextView) types.findViewById(R.id.rbWomenDriver)).getText().toString());

        types.findViewById(R.id.btnContinue).performClick();
        assertEquals(context.getString(R.string.selectRideType), alertText());
        clickAlert();

        // Standard's info: 10% off the fare, 5% tax on the rest, the admin charge, and the row's total.
        fares.getChildAt(0).findViewById(R.id.imgRideFareInfo).performClick();
        Dialog info = dialogWith(R.id.tvFinalFare);
        double fare = amount(info, R.id.tvFinalFare), discount = amount(info, R.id.tvDisc);
        double tax = amount(info, R.id.tvfftax), admin = amount(info, R.id.tvConnectionCharge);
        assertTrue(fare >= 5.0);
        assertEquals(fare * 0.10, discount, 0.006);
        assertEquals((fare - discount) * 0.05, tax, 0.006);
        assertEquals(1.0, admin, 0.001);
        assertEquals(fare - discount + tax + admin, amount(info, R.id.tvTotalCharges), 0.011);
        assertEquals(((TextView) info.findViewById(R.id.tvTotalCharges)).getText().toString().trim(),
                ((TextView) fares.getChildAt(0).findViewById(R.id.tvRideTypeFare)).getText().toString().trim());
    }

    private static double amount(Dialog dialog, int id) {
        // Keeps only digits and dots: "$1,234.50" becomes 1234.50, and a minus sign would be
        // dropped.
        return Double.parseDouble(((TextView) dialog.findViewById(id)).getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void requestFindsDriversNearThePickupWithTheGenderAndServicesAsked() {
        openHome(true);
        chooseRoute(LAW_GARDEN, MANEK_CHOWK, STATION);

        // No woman driving a Standard car near the pickup offers wheelchair access.
        chooseStandard(rideTypes(), true, "Wheelchair access");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No drivers are available"));

        chooseStandard(rideTypes(), true, "Child seat");
        Intent intent = started(home, ConfirmRideActivity.class);
        List<RideRequestBean.AvailableDriver> drivers =
                (List<RideRequestBean.AvailableDriver>) intent.getSerializableExtra("ARG_DRIVER_LIST");
        assertEquals(1, drivers.size());
        assertEquals("Meera Shah", drivers.get(0).getName());
        assertFalse(intent.getBooleanExtra("ARG_IS_SCHEDULE", true));

        ConfirmRideActivity confirm = openConfirm(intent);
        assertEquals(Arrays.asList("Meera Shah  4.8"), rowNames(confirm.findViewById(R.id.rvDriverList), R.id.tvDriverName));
        // Pickup, stop and drop-off pins, the driver, and the route through them.
        assertEquals(4, confirm.mMap.getMarkers().size());
        assertEquals(3, confirm.mMap.getPolylines().get(0).getPoints().size());
    }

    @Test
    @Config(qualifiers = "es")
    public void scheduledRideTakesAFutureTimeAndReturnsHomeWhenAccepted() throws Exception {
        openHome(true);
        chooseRoute(LAW_GARDEN, STATION);
        home.findViewById(R.id.llScheduleRide).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llRideTime).getVisibility());
        home.findViewById(R.id.btnDoneSRide).performClick();
        assertEquals(context.getString(R.string.please_select_date_and_time),
                String.valueOf(((TextInputLayout) home.findViewById(R.id.dateWrapper)).getError()));

        // Today at a past hour: the picker moves it to the next quarter hour from now.
        home.findViewById(R.id.tvRideDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(0, 7);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 15 - next.get(Calendar.MINUTE) % 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) home.findViewById(R.id.tvRideDate)).getText().toString();
        assertTrue(shown, shown.contains(new SimpleDateFormat("@ hh:mm").format(next.getTime())));
        home.findViewById(R.id.btnDoneSRide).performClick();
        // Done with a valid time shows the payment_select message, and the chosen time is copied
        // into tvSelectedTime.
        assertEquals(context.getString(R.string.payment_select), alertText());
        clickAlert();
        assertEquals(shown, ((TextView) home.findViewById(R.id.tvSelectedTime)).getText().toString());

        chooseStandard(rideTypes(), false);
        Intent intent = started(home, ConfirmRideActivity.class);
        assertTrue(intent.getBooleanExtra("ARG_IS_SCHEDULE", false));
        int rideId = intent.getIntExtra("ARG_RIDE_ID", 0);
        ConfirmRideActivity confirm = openConfirm(intent);
        inviteAndWait(confirm, 0, () -> {
            try {
                assertEquals("You have accepted the ride.", driverAnswers(5, rideId, true));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A scheduled acceptance shows two messages in turn, then the confirm screen finishes with
        // RESULT_OK. That result resets home's time to now and clears the drop-off.
        assertEquals("Ravi has accepted your scheduled ride.", alertText());
        clickAlert();
        assertEquals(context.getString(R.string.scheduledSuccess), alertText());
        clickAlert();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(context.getString(R.string.now), ((TextView) home.findViewById(R.id.tvSelectedTime)).getText().toString());
        assertEquals("", ((TextView) home.findViewById(R.id.txtDropOff)).getText().toString());
    }

    @Test
    public void confirmShowsFavouritesFirstAndInvitesUntilADriverAccepts() throws Exception {
        Intent intent = requestRide();
        int rideId = intent.getIntExtra("ARG_RIDE_ID", 0);
        ConfirmRideActivity confirm = openConfirm(intent);
        RecyclerView drivers = confirm.findViewById(R.id.rvDriverList);
        assertEquals(Arrays.asList("Ravi Patel  4.9", context.getString(R.string.show_more)),
                rowNames(drivers, R.id.tvDriverName));
        drivers.getChildAt(1).findViewById(R.id.llMain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, drivers.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Ravi Patel  4.9", "Meera Shah  4.8"), rowNames(drivers, R.id.tvDriverName));

        // Ravi says no: when the time runs out his row is marked refused and the rider may invite another.
        inviteAndWait(confirm, 0, () -> {
            try {
                assertEquals("You have declined the ride.", driverAnswers(5, rideId, false));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> confirm.btnCancelRide.isClickable());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.circle_img_bg_notaccepted,
                shadowOf(drivers.getChildAt(0).findViewById(R.id.imgDriver).getBackground()).getCreatedFromResId());
        drivers.getChildAt(0).findViewById(R.id.llMain).performClick();
        waitFor(() -> "Ravi has declined this ride.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Meera accepts: the ride screen opens.
        inviteAndWait(confirm, 1, () -> {
            try {
                driverAnswers(6, rideId, true);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Meera has accepted your ride and is on the way.", alertText());
        clickAlert();
        Intent ride = started(confirm, RideActivity.class);
        assertEquals(rideId, ride.getIntExtra("ARG_RIDE_ID", 0));
    }

    @Test
    public void aWaitThatRunsOutInTheBackgroundStillAsksTheServer() throws Exception {
        Intent intent = requestRide();
        ConfirmRideActivity confirm = openConfirm(intent);
        ((RecyclerView) confirm.findViewById(R.id.rvDriverList)).getChildAt(0).findViewById(R.id.llMain).performClick();
        dialogWith(R.id.btnCancelRequest);
        driverAnswers(5, intent.getIntExtra("ARG_RIDE_ID", 0), true);
        confirmScreen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals("Ravi has accepted your ride and is on the way.", alertText());
        clickAlert();
        assertEquals(intent.getIntExtra("ARG_RIDE_ID", 0), started(confirm, RideActivity.class).getIntExtra("ARG_RIDE_ID", 0));
    }

    @Test
    public void cancelConfirmsAndGoesBackHome() throws Exception {
        Intent intent = requestRide();
        int rideId = intent.getIntExtra("ARG_RIDE_ID", 0);
        ConfirmRideActivity confirm = openConfirm(intent);
        ConfirmRideActivity.isback = false;
        confirm.onBackPressed();
        assertFalse(confirm.isFinishing());

        confirm.findViewById(R.id.btnCancelRide).performClick();
        assertEquals(context.getString(R.string.cancelSuccess), alertText());
        clickAlert();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals("This ride was cancelled by the rider.", DravovoApplication.getRestClient().getApiService()
                .acceptInvitation(5, rideId, "2030-01-01 10:00:00").execute().body().getMessage());

        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("", ((TextView) home.findViewById(R.id.txtDropOff)).getText().toString());
        assertFalse(home.findViewById(R.id.btnRideNow).isClickable());
    }
}
