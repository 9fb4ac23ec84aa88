// Stand-in for Firebase Instance ID (a Play services host piece): one push token for the app install,
// made locally and kept in the app's storage.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The install's token, made on the first call. */
    public synchronized String getToken() {
        SharedPreferences store = ActivityThread.currentApplication()
                .getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        // Never null here; Firebase's getToken() gives null until a token has been fetched.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("token", token).apply();
        }
        return token;
    }

    /** Answers the token on the main looper, as the service's answer would arrive. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        return Tasks.call(() -> () -> token);
    }
}
