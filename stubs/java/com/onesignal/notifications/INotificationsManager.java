// Stand-in for the OneSignal push SDK (push is not rebuilt): where the app registers for opened pushes.
package com.onesignal.notifications;

public interface INotificationsManager {
    void addClickListener(INotificationClickListener listener);
}
