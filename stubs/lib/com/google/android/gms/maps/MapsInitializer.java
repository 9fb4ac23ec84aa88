// Stand-in for the Google Maps SDK's MapsInitializer: there is nothing to load here.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Answers ConnectionResult.SUCCESS. */
    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
