package com.dravovo.Spynnrider.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dravovo.Spynnrider.ui.activity.ConfirmRideActivity;
import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the ride pushes the server sends to the rider's device: data messages with "action"
 * (ACCEPT_INVITATION, DENIED_INVITATION, DEPART, DRIVER_ARRIVED, PICKUP, CONFIRM_STOP, DROPOFF,
 * COMPLETED, CANCEL_RIDE, PICKUP_CHANGED, DESTINATION_CHANGED, GET_ROUTE) and "message". It hands
 * them to the screen in front as ARG_ACTION / ARG_MESSAGE, which its onNewIntent applies:
 * ConfirmRideActivity takes the answers to an invitation, RideActivity every step of the ride. A
 * ride screen that is open but not in front reloads the ride when it comes back.
 */
public class RidePushService extends FirebaseMessagingService {

    /** The screen in front, kept by the application's lifecycle callbacks. */
    private static volatile Activity resumed;

    public static final Application.ActivityLifecycleCallbacks SCREENS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only cleared when the paused screen is still the one recorded, so a screen already
            // resumed in its place is kept.
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String action = remoteMessage.getData().get("action");
        // A push without an action is dropped.
        if (action == null) {
            return;
        }
        // Read once, so the checks below all test the same screen.
        Activity front = resumed;
        Class<? extends Activity> screen = null;
        // RideActivity in front takes every action, while ConfirmRideActivity takes only the two
        // invitation answers. Anything else, with RideActivity.activity set, just marks the ride
        // for a reload.
        if (front instanceof RideActivity) {
            screen = RideActivity.class;
        } else if (front instanceof ConfirmRideActivity && (action.equals("ACCEPT_INVITATION") || action.equals("DENIED_INVITATION"))) {
            screen = ConfirmRideActivity.class;
        } else if (RideActivity.activity != null) {
            RideActivity.isRequiredRefresh = true;
        }
        if (screen != null) {
            Intent intent = new Intent(this, screen);
            intent.putExtra("ARG_ACTION", action);
            // The message may be null when the push carries none.
            intent.putExtra("ARG_MESSAGE", remoteMessage.getData().get("message"));
            // The screen is in front, so SINGLE_TOP hands the extras to its onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
