// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a push service): the push server's
// data messages reach onMessageReceived; here a test hands them in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
