// Stand-in for the Stripe Android SDK's card tokenization: makes the token locally from the card's brand and last four digits, and sends card data nowhere.
package com.stripe.android;

import java.util.UUID;

public class Stripe {

    /**
     * A token such as "tok_Visa_4242_1a2b3c4d5e6f" for a checked card number (digits only).
     */
    public static String createCardToken(String cardNumber) {
        // Stripe's own tokens come from its servers and hold no card digits.
        String random = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        return "tok_" + getBrand(cardNumber) + "_" + cardNumber.substring(cardNumber.length() - 4) + "_" + random;
    }

    /**
     * The brand by the number's leading digits, spelt as the card lists show it.
     */
    private static String getBrand(String cardNumber) {
        int two = Integer.parseInt(cardNumber.substring(0, 2));
        int four = Integer.parseInt(cardNumber.substring(0, 4));
        if (cardNumber.startsWith("4")) {
            return "Visa";
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "Mastercard";
        } else if (two == 34 || two == 37) {
            return "Americanexpress";
        } else if (four == 6011 || two == 65) {
            return "Discover";
        } else if (two == 62) {
            return "Unionpay";
        }
        return "Unknown";
    }
}
