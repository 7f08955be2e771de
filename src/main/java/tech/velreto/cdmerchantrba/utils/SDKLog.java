package tech.velreto.cdmerchantrba.utils;

import android.util.Log;

import tech.velreto.cdmerchantrba.BuildConfig;

/**
 * The SDK's logger: writes only when BuildConfig.isShowLog is set.
 */
public class SDKLog {

    public static void e(String tag, String msg) {
        if (BuildConfig.isShowLog) {
            Log.e(tag, msg);
        }
    }
}
