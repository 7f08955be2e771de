// Stand-in for the OneSignal push SDK (push is not rebuilt).
package com.onesignal.notifications;

public interface INotificationServiceExtension {
    void onNotificationReceived(INotificationReceivedEvent event);
}
