/*
 * Robolectric tests of the saved-card list in PaymentMethodActivity and of the AddCardActivity
 * form. Selecting a card stores it in prefs and returns RESULT_OK, and deleting the selected card
 * clears those prefs, which Home then reports. Adding a card validates one field at a time, and
 * two deletes in a row remove the tapped rows. open starts the list with the given ARG_FROM and
 * waits for the expected row count. submit fills the add form and answers the error its wrapper
 * shows. Cards are also created and read through ServiceInterface to check what the server keeps.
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.ui.activity.AddCardActivity;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.PaymentMethodActivity;
import com.dravovo.responsebean.CardSBean;
import com.dravovo.retrofit.ServiceInterface;
import com.dravovo.util.Pref;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class PaymentMethodTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The card list as HomeActivity's drawer (ARG_FROM 0) or the wallet (ARG_FROM 2) opens it, once loaded. */
    private PaymentMethodActivity open(int from, int cards) {
        Intent intent = new Intent(context, PaymentMethodActivity.class).putExtra("ARG_FROM", from);
        PaymentMethodActivity activity = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSaveCards);
        // Counts attached rows; with 0 expected, the wait ends once the list shows no cards.
        waitFor(() -> list.getChildCount() == cards);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingACardSelectsItAndReturns() {
        signInSeedRider();
        // A stored balance of "25.0" is shown with two decimals as "25.00 USD"; trim drops any
        // surrounding spaces.
        Pref.setValue(context, "PREF_MY_WALLETE_BALANCE", "25.0");
        PaymentMethodActivity activity = open(0, 1);

        assertEquals(View.VISIBLE, activity.llWallet.getVisibility());
        assertEquals("25.00 USD", activity.tvWalletAmount.getText().toString().trim());
        View row = ((RecyclerView) activity.findViewById(R.id.rvSaveCards)).getChildAt(0);
        assertEquals("4242", text(row, R.id.tvCard));

        row.findViewById(R.id.llCard).performClick();
        // Selecting a card stores its id "1", its brand name and its last four digits in prefs,
        // then closes the list with RESULT_OK.
        assertEquals("1", Pref.getValue(context, "PREF_STRIP_ACCOUNT_ID", ""));
        assertEquals("Visa", Pref.getValue(context, "PREF_SELECTED_CARD_NAME", ""));
        assertEquals("4242", Pref.getValue(context, "PREF_SELECTED_CARD_LAST4", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheSelectedCardFromHomeClearsTheSelection() {
        signInSeedRider();
        // The prefs are preset as if this card had been chosen earlier.
        Pref.setValue(context, "PREF_STRIP_ACCOUNT_ID", "1");
        Pref.setValue(context, "PREF_SELECTED_CARD_NAME", "Visa");
        Pref.setValue(context, "PREF_SELECTED_CARD_LAST4", "4242");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llPaymentOption).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Home's payment option starts the list for a result with ARG_FROM 3, not the 0 the drawer
        // passes.
        assertEquals(3, started.intent.getIntExtra("ARG_FROM", 0));
        // The list is built from the very intent Home started, so it sees ARG_FROM 3.
        PaymentMethodActivity activity = Robolectric.buildActivity(PaymentMethodActivity.class, started.intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSaveCards);
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.imgDeleteCard).performClick();
        waitFor(() -> activity.llCardDetails.getVisibility() == View.GONE);
        // The "x" defaults show that the keys hold an empty string rather than being absent.
        assertEquals("", Pref.getValue(context, "PREF_STRIP_ACCOUNT_ID", "x"));
        assertEquals("", Pref.getValue(context, "PREF_SELECTED_CARD_LAST4", "x"));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Home is told, and says no card is set any more
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.payment_not_select), ((TextView) dialog.findViewById(R.id.txt_alert)).getText().toString());
        // and the server no longer lists it
        open(0, 0);
    }

    @Test
    public void addedCardIsCheckedSavedAndListed() {
        signInSeedRider();
        PaymentMethodActivity list = open(0, 1);
        list.findViewById(R.id.rlAddCard).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddCardActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code is checked as given.
        assertEquals(7007, started.requestCode);

        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, started.intent).setup().get();
        // Each case fixes the previous error: an empty number, a number that differs from the
        // accepted one only in its last digit, an expiry of "01/20", then a two-digit CVC.
        assertEquals(context.getString(R.string.enter_card_number), submit(add, "", "", "", R.id.cardNumberWrapper));
        assertEquals(context.getString(R.string.valid_card_number), submit(add, "5555 5555 5555 4445", "", "", R.id.cardNumberWrapper));
        assertEquals(context.getString(R.string.valid_card_expiry), submit(add, "5555 5555 5555 4444", "01/20", "", R.id.expiryWrapper));
        assertEquals(context.getString(R.string.valid_card_cvc), submit(add, "5555 5555 5555 4444", "12/40", "12", R.id.cvcWrapper));

        // Wrapper 0 skips the error check, since a valid form is expected to close.
        submit(add, "5555 5555 5555 4444", "12/40", "123", 0);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        // After the result, the list reloads and shows the new card as the second row.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rvSaveCards)).getChildCount() == 2);
        View row = ((RecyclerView) list.findViewById(R.id.rvSaveCards)).getChildAt(1);
        assertEquals("4444", text(row, R.id.tvCard));
        row.findViewById(R.id.llCard).performClick();
        assertEquals("Mastercard", Pref.getValue(context, "PREF_SELECTED_CARD_NAME", ""));
    }

    @Test
    public void deletingTwoCardsInARowRemovesTheTappedOnes() throws Exception {
        signInSeedRider();
        ServiceInterface api = DravovoApplication.getRestClient().getApiService();
        // Two more cards are created through the API, so the list opens with three.
        api.createCard(1, Stripe.createCardToken("6011111111111117")).execute();
        api.createCard(1, Stripe.createCardToken("378282246310005")).execute();
        PaymentMethodActivity activity = open(0, 3);
        RecyclerView list = activity.findViewById(R.id.rvSaveCards);

        // the Discover in the middle, then the last row, which has moved up to the middle
        for (String last4 : new String[]{"1117", "0005"}) {
            // Uses adapter position 1 rather than child index, because rows shift up after each
            // delete.
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals(last4, text(row, R.id.tvCard));
            int count = list.getAdapter().getItemCount();
            row.findViewById(R.id.imgDeleteCard).performClick();
            // Waits for the adapter count to drop by one, then idles 1 s so the posted list
            // updates settle before the next tap.
            waitFor(() -> list.getAdapter().getItemCount() == count - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, list.getChildCount());
        assertEquals("4242", text(list.getChildAt(0), R.id.tvCard));
        // The server keeps only the first card.
        List<CardSBean.Card> kept = api.getCards(1).execute().body().getCards();
        assertEquals(1, kept.size());
        assertEquals("4242", kept.get(0).getLast4());
    }

    /** Fills the form and taps Add; answers the error the wrapper then shows (null when none). */
    private static String submit(AddCardActivity add, String number, String expiry, String cvc, int wrapper) {
        ((TextView) add.findViewById(R.id.etCardNumber)).setText(number);
        ((TextView) add.findViewById(R.id.etExpiry)).setText(expiry);
        ((TextView) add.findViewById(R.id.etCvc)).setText(cvc);
        add.findViewById(R.id.btnAddCard).performClick();
        // 0 stands for no wrapper to read, and null is answered.
        if (wrapper == 0) return null;
        TextInputLayout layout = add.findViewById(wrapper);
        // A field error must leave the form open.
        assertFalse(add.isFinishing());
        // String.valueOf turns a missing error into "null", so a comparison with the expected
        // message fails.
        return String.valueOf(layout.getError());
    }
}
