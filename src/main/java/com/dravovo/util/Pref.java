/*
 * Wraps one private SharedPreferences file behind static String and int getters and setters, plus
 * helpers that remove all keys or only the card keys. Each call fetches the file again by name, so
 * there is no instance to keep.
 */
package com.dravovo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, kept in one SharedPreferences file.
 */
public class Pref {
    private static SharedPreferences getPref(Context context) {
        // Same name on every call, so all helpers read and write one file.
        return context.getSharedPreferences("dravovo_pref", Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getPref(context).getString(key, defaultValue);
    }

    public static int getValue(Context context, String key, int defaultValue) {
        // getInt throws ClassCastException if the key was stored as a String, so each key must
        // keep one type.
        return getPref(context).getInt(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        getPref(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static void clearData(Context context) {
        // Removes every key, the session and card ones included.
        getPref(context).edit().clear().apply();
    }

    /**
     * Forgets the card chosen for payments.
     */
    public static void clearCard(Context context) {
        // The three card keys go in one edit, so they are removed together.
        getPref(context).edit()
                .remove("PREF_STRIP_ACCOUNT_ID")
                .remove("PREF_SELECTED_CARD_NAME")
                .remove("PREF_SELECTED_CARD_LAST4")
                .apply();
    }
}
