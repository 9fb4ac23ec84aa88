package com.dravovo.util;

import android.app.AlertDialog;

/**
 * Constants and shared static state of the app.
 */
public class Config {
    /**
     * Sent as device_type on login; 1 is Android.
     */
    public static final int DEVICE_TYPE = 1;
    /**
     * Whether the splash may still prompt for an optional update.
     */
    public static boolean dialogRequired = true;
    /**
     * Country ids the states refer to, with their names at the same index.
     */
    public static final Integer[] COUNTRY_IDS = {1};
    /**
     * Same length as COUNTRY_IDS: id 1 pairs with "India" at index 0.
     */
    public static final String[] COUNTRY_NAMES = {"India"};
    public static AlertDialog locationDialog;
}
