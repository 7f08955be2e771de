package com.torvovo.etaggo.Tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clock helpers for the screens.
 */
public class DeviceTool {
    /**
     * Now in UTC as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", the currentDateTime the GraphQL queries take.
     */
    public static String GetNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * Daytime is 06:00 to 17:59.
     */
    public static boolean bIsDaylight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    /**
     * 0 morning (05:00-11:59), 1 afternoon (12:00-17:59), 2 night.
     */
    public static int GetGreetZone() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) return 0;
        if (hour >= 12 && hour < 18) return 1;
        return 2;
    }
}
