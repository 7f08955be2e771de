// Stand-in for the OneSignal push SDK (push is not rebuilt): a push arrived.
package com.onesignal.notifications;

public interface INotificationReceivedEvent {
    IDisplayableMutableNotification getNotification();
}
