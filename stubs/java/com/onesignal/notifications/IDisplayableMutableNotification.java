// Stand-in for the OneSignal push SDK (push is not rebuilt): a push about to be shown.
package com.onesignal.notifications;

public interface IDisplayableMutableNotification extends INotification {
}
