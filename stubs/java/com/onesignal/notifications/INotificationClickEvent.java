// Stand-in for the OneSignal push SDK (push is not rebuilt): the user opened a push.
package com.onesignal.notifications;

public interface INotificationClickEvent {
    INotification getNotification();
}
