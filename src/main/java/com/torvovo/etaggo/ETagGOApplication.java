package com.torvovo.etaggo;

import android.app.Application;
import android.content.Context;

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
    }

    public static Context getAppContext() {
        return appContext;
    }
}
