/*
 * Covers ViewRideActivity against seeded rides: 102 is completed and already rated, 109 is
 * unrated, 101 takes a refund request, and 103 is cancelled and viewed in Spanish. open signs in,
 * grants fine location, and builds the screen with ARG_RIDE_ID, much as a list row would. It then
 * waits until the ride number is filled in, which marks the details as loaded. alert reads and
 * closes the one-button dialog the screen uses for errors and confirmations. Refund requests are
 * checked on the server side through server.refunds(), a list of the recorded fields per request.
 */
package com.dravovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.ui.activity.ViewRideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** ViewRideActivity: a ride's details and invoices, rating it, and asking for a refund. */
public class ViewRideTest extends AppTest {

    /** Opens the screen as a ride-list or ratings row does, and waits for the details. */
    private static ViewRideActivity open(int rideId) {
        // Signs in on every call, so the second open in a test needs no separate setup.
        signInSeedRider();
        // Granted before the activity is built, so the permission is already held during its
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewRideActivity.class).putExtra("ARG_RIDE_ID", rideId);
        ViewRideActivity activity = Robolectric.buildActivity(ViewRideActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tvViewRideNumber).length() > 0);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        // Activity form of the helper, reading from the window's decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The message of the one-button dialog on top, then closes it. */
    private static String alert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Every such dialog is titled "Spynn"; a different title fails here before the message is
        // read.
        assertEquals("Spynn", text(alert.getWindow().getDecorView(), R.id.txt_title));
        String message = text(alert.getWindow().getDecorView(), R.id.txt_alert);
        // Closed through its own button rather than dismissed, as a rider would close it.
        alert.findViewById(R.id.btn_alert).performClick();
        return message;
    }

    @Test
    public void completedRideShowsItsDetailsFareAndInvoices() {
        ViewRideActivity activity = open(102);
        // Ride 102 shows as "#R0102", padded to four digits.
        assertEquals("#R0102", text(activity, R.id.tvViewRideNumber));
        assertEquals("Sardar Vallabhbhai Patel International Airport, Hansol, Ahmedabad, Gujarat", text(activity, R.id.tvRidePick));
        assertEquals("IIM Ahmedabad, Vastrapur, Ahmedabad, Gujarat", text(activity, R.id.tvRideDrop));
        assertEquals("XL", text(activity, R.id.tvViewRideType));
        assertEquals(activity.getString(R.string.success), text(activity, R.id.btnRideStatus));
        assertEquals("Arjun Mehta", text(activity, R.id.tvViewRideName));
        assertEquals("GJ01EF9012", text(activity, R.id.tvCarNo));
        // Masked without a space, unlike the "**** 4242" the wallet screens show.
        assertEquals("****4242", text(activity, R.id.tvcard));
        assertTrue(text(activity, R.id.tvViewRideDistance).endsWith(" miles"));
        // For this ride, the fare and the total show the same text.
        assertEquals(text(activity, R.id.tvViewFare), text(activity, R.id.tvTotal));
        // Already rated: the stars are read-only and there is no rate button
        assertEquals(4f, ((RatingBar) activity.findViewById(R.id.ratDriver)).getRating(), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.btnViewRate).getVisibility());

        RecyclerView invoices = activity.findViewById(R.id.rv_invoice);
        // Rows are only laid out after the looper runs; before that,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = invoices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Airport parking", text(row, R.id.tvPurpose));
        assertEquals("02.50", text(row, R.id.tvCharge));
        // The single invoice's 02.50 is also what the additional-charge field shows.
        assertEquals("02.50", text(activity, R.id.tvAdditionalCharge));
        row.findViewById(R.id.invoiceImg).performClick();
        // Tapping the invoice picture opens a popup, which the close icon in its content
        // dismisses.
        PopupWindow picture = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picture.isShowing());
        picture.getContentView().findViewById(R.id.close_icon).performClick();
        assertFalse(picture.isShowing());
    }

    @Test
    public void unratedRideIsRatedAndALowRatingNeedsAComment() {
        ViewRideActivity activity = open(109);
        // 67 minutes on the road
        assertEquals("1hr 7 min ", text(activity, R.id.tvViewRideTotalTime));
        RatingBar stars = activity.findViewById(R.id.ratDriver);
        activity.findViewById(R.id.btnViewRate).performClick();
        // Rating with zero stars is refused first.
        assertEquals(activity.getString(R.string.select_star), alert());
        stars.setRating(3);
        activity.findViewById(R.id.btnViewRate).performClick();
        // Three stars count as low: the button then asks for a comment before sending.
        assertEquals(activity.getString(R.string.give_comment), alert());

        ((EditText) activity.findViewById(R.id.etComment)).setText("Late pickup");
        activity.findViewById(R.id.btnViewRate).performClick();
        // Once the rating is sent, the button hides and the stars become read-only.
        waitFor(() -> activity.findViewById(R.id.btnViewRate).getVisibility() == View.GONE);
        assertTrue(stars.isIndicator());

        ViewRideActivity again = open(109);
        // A fresh screen reloads the ride and shows the saved three stars.
        assertEquals(3f, ((RatingBar) again.findViewById(R.id.ratDriver)).getRating(), 0);
        assertEquals(View.GONE, again.findViewById(R.id.btnViewRate).getVisibility());
    }

    @Test
    public void refundNeedsAReasonAndForOtherADescriptionAndIsRecordedOnce() {
        ViewRideActivity activity = open(101);
        activity.findViewById(R.id.btnRefund).performClick();
        Dialog refund = ShadowDialog.getLatestDialog();
        refund.findViewById(R.id.btnDoneRide).performClick();
        // Done with no reason selected is refused.
        assertEquals(activity.getString(R.string.select_refund), alert());

        RecyclerView reasons = refund.findViewById(R.id.rvRefundReason);
        shadowOf(Looper.getMainLooper()).idle();
        // The fifth reason needs a description; the server records it as "Other".
        reasons.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Idling lets the selection reach the list before Done is checked.
        shadowOf(Looper.getMainLooper()).idle();
        refund.findViewById(R.id.btnDoneRide).performClick();
        assertEquals(activity.getString(R.string.enter_refund), alert());

        ((EditText) refund.findViewById(R.id.etReason)).setText("Charged twice");
        refund.findViewById(R.id.btnDoneRide).performClick();
        // The dialog closes as soon as the request is sent, before the server answers.
        assertFalse(refund.isShowing());
        waitFor(() -> !server.refunds().isEmpty());
        Map<String, String> recorded = server.refunds().get(0);
        assertEquals("101", recorded.get("ride_id"));
        assertEquals("Other", recorded.get("reason"));
        assertEquals("Charged twice", recorded.get("description"));
        // The confirmation only appears after the server's reply, so the test waits for a dialog
        // with a message field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert) != null);
        assertEquals(activity.getString(R.string.sent_refund), alert());

        // A second request for the same ride is refused by the server
        activity.findViewById(R.id.btnRefund).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        RecyclerView again = second.findViewById(R.id.rvRefundReason);
        shadowOf(Looper.getMainLooper()).idle();
        // Any reason will do for the second request, because the server refuses it by ride.
        again.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.btnDoneRide).performClick();
        waitFor(() -> "A refund for this ride has already been requested.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request is not recorded, so the count stays at 1.
        assertEquals(1, server.refunds().size());
    }

    @Test
    @Config(qualifiers = "es")
    public void cancelledRideBadgeFollowsTheLanguage() {
        ViewRideActivity activity = open(103);
        assertEquals("Cancelado", text(activity, R.id.btnRideStatus));
    }
}
