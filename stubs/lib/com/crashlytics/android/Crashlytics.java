// Stand-in for Fabric Crashlytics: crash-report log lines go to the platform log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }
}
