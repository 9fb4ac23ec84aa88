// Stand-in for Fabric: there is no crash-report service here, so starting it only says so in the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        Log.i("Fabric", "Initialized with " + fabric.kits.length + " kit(s), debuggable " + fabric.debuggable);
        return fabric;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        /**
         * The context goes unused, while the real builder keeps it to start the kits.
         */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean enabled) {
            debuggable = enabled;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
