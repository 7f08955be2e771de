// Stand-in for the OneSignal push SDK (push is not rebuilt): a button of a push.
package com.onesignal.notifications;

public interface IActionButton {
    String getId();
}
