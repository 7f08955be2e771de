// Stand-in for the Facebook SDK's settings (sign-in is not rebuilt). The SDK sets itself up with
// the application when the app starts; its cache folder is the application's cache folder, where
// the receipt screens keep the PDF that they share.
package com.facebook;

import android.content.Context;

import java.io.File;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static File getCacheDir() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getCacheDir();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
