package com.torvovo.etaggo.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * FCM push service. Keeps the registration token where MainActivity saves it (prefs
 * "FCM_DATA"/"FcmToken"), and a received message marks the notification list unread and tells the
 * open Home tab ("custom-listener"), which redraws its bell and, for "iUpdateADPage" 0 or 1,
 * reloads its ads.
 */
public class ETagGoFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The stored registration token, or "" before the first one arrives.
     */
    public static String getFcmToken(Context context) {
        return context.getSharedPreferences("FCM_DATA", Context.MODE_PRIVATE).getString("FcmToken", "");
    }

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("FCM_DATA", MODE_PRIVATE).edit().putString("FcmToken", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        SharedPreferences.Editor editor = getSharedPreferences("Notification", MODE_PRIVATE).edit();
        editor.putBoolean("hasUnreadMessage", true);
        editor.apply();

        Intent intent = new Intent("custom-listener");
        String page = message.getData().get("iUpdateADPage");
        if (page != null) {
            try {
                intent.putExtra("iUpdateADPage", Integer.parseInt(page));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
