// Stand-in for the OneSignal push SDK (push is not rebuilt): keeps the external user id that the
// app logs in with and writes it to the log, and hands a push that the user opens to the app's
// click listeners.
package com.onesignal;

import android.util.Log;

import com.onesignal.notifications.IActionButton;
import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickListener;
import com.onesignal.notifications.INotificationsManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OneSignal {
    private static String externalId = "";
    private static final List<INotificationClickListener> clickListeners = new ArrayList<>();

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

    /**
     * One process of this stand-in outlives many app starts (a test run), so a listener replaces
     * an earlier one of the same class, as a fresh process would start without it.
     */
    public static INotificationsManager getNotifications() {
        return listener -> {
            synchronized (clickListeners) {
                clickListeners.removeIf(l -> l.getClass() == listener.getClass());
                clickListeners.add(listener);
            }
        };
    }

    /**
     * The way in for a push that the user opened (there is no push server): its Android
     * notification id, its additional data (may be null) and its launch URL (may be null).
     */
    public static void openNotification(int androidNotificationId, JSONObject additionalData, String launchUrl) {
        INotification notification = new INotification() {
            public int getAndroidNotificationId() {
                return androidNotificationId;
            }

            public JSONObject getAdditionalData() {
                return additionalData;
            }

            public String getLaunchURL() {
                return launchUrl;
            }

            public List<IActionButton> getActionButtons() {
                return Collections.emptyList();
            }
        };
        List<INotificationClickListener> listeners;
        synchronized (clickListeners) {
            listeners = new ArrayList<>(clickListeners);
        }
        for (INotificationClickListener l : listeners) {
            l.onClick(() -> notification);
        }
    }
}
