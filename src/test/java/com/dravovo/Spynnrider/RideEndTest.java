/*
 * Robolectric tests for the end of a ride: drop-off leading to the rating screen, completion
 * leading to the receipt, and the rules of the rating screen. Ride state is advanced directly on
 * the test server through RideTest's api() calls. The open RideActivity is then sent the matching
 * push through newIntent, and the screen it starts is read from the shadow and built with that
 * Intent.
 */
package com.dravovo.Spynnrider;

import static com.dravovo.Spynnrider.RideTest.acceptedRide;
import static com.dravovo.Spynnrider.RideTest.api;
import static com.dravovo.Spynnrider.RideTest.message;
import static com.dravovo.Spynnrider.RideTest.nextStarted;
import static com.dravovo.Spynnrider.RideTest.now;
import static com.dravovo.Spynnrider.RideTest.openRide;
import static com.dravovo.Spynnrider.RideTest.push;
import static com.dravovo.Spynnrider.RideTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravovo.AppTest;
import com.dravovo.Spynnrider.ui.activity.RatingActivity;
import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.dravovo.responsebean.RideDetailsResponse;
import com.dravovo.ui.activity.ViewRideActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class RideEndTest extends AppTest {

    /**
     * Runs before each test: signs in the seed rider and grants both location permissions, so the
     * ride screen has them when it opens.
     */
    @Before
    public void signIn() {
        signInSeedRider();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void dropOffOpensTheRatingAndCompletionTheReceipt() throws Exception {
        server.setPaymentsPay(true);
        int rideId = acceptedRide();
        api().driverArrived(5, rideId, "", now()).execute();
        api().pickup(5, rideId, "", now()).execute();
        api().confirmStop(5, rideId, "", now()).execute();
        // The ride is already dropped off before the screen opens, so loading it shows the arrival
        // dialog straight away.
        assertTrue(api().dropoff(5, rideId, now()).execute().body().isSuccess());

        ActivityController<RideActivity> screen = openRide(rideId);
        AlertDialog arrived = ShadowAlertDialog.getLatestAlertDialog();
        // The drop-off pushed again after the load asks only once.
        screen.newIntent(push("DROPOFF", "You have arrived."));
        assertSame(arrived, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(screen.get().getString(R.string.reached_location), message(true));
        // The rating screen is started with the ride's id.
        Intent rating = nextStarted(screen.get());
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(rideId, rating.getIntExtra("ARG_RIDE_ID", 0));

        // Completion is recorded on the server before its push is sent, so the receipt screen can
        // load the finished ride.
        assertTrue(api().completed(5, rideId, now()).execute().body().isSuccess());
        screen.newIntent(push("COMPLETED", "Your ride is complete."));
        Intent receipt = nextStarted(screen.get());
        assertEquals(ViewRideActivity.class.getName(), receipt.getComponent().getClassName());

        ViewRideActivity view = Robolectric.buildActivity(ViewRideActivity.class, receipt).setup().get();
        // The driver's name appears once the receipt's details have loaded, so waiting for it
        // avoids reading empty fields.
        waitFor(() -> text(view, R.id.tvViewRideName).equals("Ravi Patel"));
        // Fare strings are compared with the server's own formatted values, so currency signs and
        // rounding match exactly.
        RideDetailsResponse detail = api().getRideDetail(1, 0, rideId).execute().body();
        assertEquals(detail.getFare().getTotalChargeWithSign(), text(view, R.id.tvTotal));
        assertEquals(detail.getFare().getActFareWithSign(), text(view, R.id.tvTripFare));
        assertEquals("****4242", text(view, R.id.tvcard));
        assertEquals("Success", text(view, R.id.btnRideStatus));
    }

    static ActivityController<RatingActivity> openRating(int rideId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class).putExtra("ARG_RIDE_ID", rideId);
        ActivityController<RatingActivity> controller = Robolectric.buildActivity(RatingActivity.class, intent).setup();
        // Waits until the driver's name is non-empty, meaning the ride has loaded, before any test
        // touches the screen.
        waitFor(() -> text(controller.get(), R.id.tvViewRideName).length() > 0);
        return controller;
    }

    @Test
    public void ratingNeedsStarsAndUnderFourAComment() throws Exception {
        // Seed ride 104 is completed and unrated; its driver (8) is no favourite yet.
        RatingActivity activity = openRating(104).get();
        assertEquals("Priya Desai", text(activity, R.id.tvViewRideName));
        activity.findViewById(R.id.btnViewRate).performClick();
        // Submitting without stars is refused with request_rate.
        assertEquals(activity.getString(R.string.request_rate), message(true));

        ((RatingBar) activity.findViewById(R.id.ratDriver)).setRating(3);
        activity.findViewById(R.id.btnViewRate).performClick();
        // Three stars is below four, so a comment is demanded before the rating is sent.
        assertEquals(activity.getString(R.string.request_comment), message(true));

        ((TextView) activity.findViewById(R.id.etComment)).setText("Took a long route");
        ((TextView) activity.findViewById(R.id.etTip)).setText("2");
        ((CheckBox) activity.findViewById(R.id.cbFavorite)).setChecked(true);
        activity.findViewById(R.id.btnViewRate).performClick();
        // Sending the rating is asynchronous; the screen finishes only after the server has
        // accepted it.
        waitFor(activity::isFinishing);

        RideDetailsResponse detail = api().getRideDetail(1, 0, 104).execute().body();
        assertEquals(3f, detail.getRide().getDriverRatings(), 0f);
        assertEquals(2.0, detail.getRide().getTip(), 0);
        assertTrue(detail.getDriver().getIsFavorite());

        RatingActivity rated = openRating(104).get();
        assertEquals(3f, ((RatingBar) rated.findViewById(R.id.ratDriver)).getRating(), 0f);
        // An already rated ride reopens with its stored stars and without the rate button.
        assertEquals(View.GONE, rated.findViewById(R.id.btnViewRate).getVisibility());
    }
}
