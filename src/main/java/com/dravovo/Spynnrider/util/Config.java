/*
 * Adds intent-argument keys, one preference key and small integer type codes to the inherited set,
 * plus two statics that any class can change.
 */
package com.dravovo.Spynnrider.util;

/**
 * App-level constants and shared static state, layered on com.dravovo.util.Config.
 */
public class Config extends com.dravovo.util.Config {
    /**
     * Mutable and starts true; nothing in this class changes it.
     */
    public static boolean isFirstCall = true;
    public static final String PREF_STATEID = "PREF_STATEID";
    public static final String ARG_DRIVER_LIST = "ARG_DRIVER_LIST";
    public static final String ARG_CONTACT_LIST = "ARG_CONTACT_LIST";
    public static final String ARG_OUTSTANDING = "ARG_OUTSTANDING";
    public static final String ARG_DURATION = "ARG_DURATION";
    public static final String ARG_IS_SCHEDULE = "ARG_IS_SCHEDULE";
    public static final String ARG_STATE_LIST = "ARG_STATE_LIST";
    public static final String ARG_IS_INVITATIONS = "ARG_IS_INVITATIONS";
    /**
     * Trusted-contact replies are coded 1 for accept and 2 for decline.
     */
    public static final int TRUSTED_TYPE_ACCEPT = 1;
    public static final int TRUSTED_TYPE_DECLINE = 2;
    /**
     * Not final, so it starts at 0 and holds whatever position was last stored.
     */
    public static int TYPE_SELECTED_POSITION;
    /**
     * Shares the value 2 with TRUSTED_TYPE_DECLINE, so these codes only make sense within their
     * own context.
     */
    public static final int CANCEL_TYPE_CUSTOMER = 2;
}
