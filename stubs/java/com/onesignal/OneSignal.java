// Stand-in for the OneSignal push SDK (push is not rebuilt): keeps the external user id that the
// app logs in with and writes it to the log.
package com.onesignal;

import android.util.Log;

public final class OneSignal {
    private static String externalId = "";

    private OneSignal() {
    }

    /** The user of this device: push is not rebuilt, so its push subscription has no id (""). */
    public static final class User {
        public PushSubscription getPushSubscription() {
            return new PushSubscription();
        }
    }

    public static final class PushSubscription {
        public String getId() {
            return "";
        }
    }

    public static User getUser() {
        return new User();
    }

    /**
     * An empty id stands for a logged-out user.
     */
    public static void login(String externalId) {
        OneSignal.externalId = externalId == null ? "" : externalId;
        Log.d("OneSignal", "login " + OneSignal.externalId);
    }
}
