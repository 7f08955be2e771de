package com.torvovo.etaggo;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;
import com.torvovo.etaggo.onesignal.NotificationServiceExtension;

/**
 * The application class named in the manifest. Utility and GraphqlUtilityK take the app context
 * from here (certificate loading and the Apollo client).
 */
public class ETagGOApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Opened pushes go to MainActivity through the extension (push id, track id, message number).
        OneSignal.getNotifications().addClickListener(new NotificationServiceExtension(this));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
