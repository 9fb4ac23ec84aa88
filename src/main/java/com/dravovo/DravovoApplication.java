/*
 * Sets up process-wide pieces once at start: screen tracking for ride pushes, the Picasso image
 * loader and the shared REST client.
 */
package com.dravovo;

import android.app.Application;

import com.dravovo.Spynnrider.service.RidePushService;
import com.dravovo.retrofit.RestClient;
import com.squareup.picasso.Picasso;

public class DravovoApplication extends Application {
    private static RestClient restClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any screen opens, so RidePushService sees even the first resumed
        // screen.
        registerActivityLifecycleCallbacks(RidePushService.SCREENS);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // Already set by an earlier start of the application in this process.
        }
        restClient = new RestClient(this);
    }

    public static RestClient getRestClient() {
        return restClient;
    }
}
