// Stand-in for Google Play services location (not rebuilt): the fused provider hands on to
// Android's LocationManager, which a Robolectric run can set.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
