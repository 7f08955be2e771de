// Stand-in for the OneSignal push SDK (push is not rebuilt): one push as the app reads it.
package com.onesignal.notifications;

import org.json.JSONObject;

import java.util.List;

public interface INotification {
    int getAndroidNotificationId();

    JSONObject getAdditionalData();

    String getLaunchURL();

    List<IActionButton> getActionButtons();
}
