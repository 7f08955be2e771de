// Stand-in for the OneSignal push SDK (push is not rebuilt).
package com.onesignal.notifications;

public interface INotificationClickListener {
    void onClick(INotificationClickEvent event);
}
