/*
 * Maps a response whose "cards" array describes each saved card by id, integer account id, brand
 * and last four digits, on top of the shared status keys.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's saved payment cards.
 */
public class CardSBean extends BaseBean {

    /**
     * Stays null when the reply lacks "cards", so callers must check it before iterating.
     */
    @SerializedName("cards")
    @Expose
    private List<Card> cards = null;

    public List<Card> getCards() {
        return cards;
    }

    public class Card {

        @SerializedName("card_id")
        @Expose
        private String cardId;
        @SerializedName("stripe_account_id")
        @Expose
        private int stripeAccountId;
        /**
         * Brand name, e.g. "Visa", "Mastercard"; it picks the card icon.
         */
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Kept as a String, so endings such as "0042" keep their leading zeros.
         */
        @SerializedName("last4")
        @Expose
        private String last4;

        public String getCardId() {
            return cardId;
        }

        public int getStripeAccountId() {
            return stripeAccountId;
        }

        public String getType() {
            return type;
        }

        public String getLast4() {
            return last4;
        }
    }
}
