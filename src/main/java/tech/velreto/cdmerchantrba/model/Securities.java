package tech.velreto.cdmerchantrba.model;

import android.content.Context;
import android.os.Build;

public class Securities {

    /**
     * The device's brand and model, sent as "brand" with the fraud id request.
     */
    public static String getIdentifier(Context context) {
        return Build.BRAND + " " + Build.MODEL;
    }
}
