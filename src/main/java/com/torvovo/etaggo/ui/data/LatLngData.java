/*
 * Base for items placed on a map: subclasses give a position, and this class keeps a distance that
 * it formats as meters or kilometers.
 */
package com.torvovo.etaggo.ui.data;

import android.content.Context;

import com.torvovo.etaggo.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public abstract class LatLngData implements Serializable {
    /**
     * A negative value, as at the start, means unknown and formats as an empty string.
     */
    private float distance = -1f;

    public abstract LatLng getLatLng();

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getDistanceString(Context context) {
        if (distance < 0) {
            return "";
        }

        int stringRes = R.string.explore_distance_m;
        float data = distance;
        // For example, 2500 becomes 2.5 with the km string, while exactly 1000 stays in meters.
        if (data > 1000) {
            stringRes = R.string.explore_distance_km;
            data /= 1000;
        }

        return context.getString(stringRes, data);
    }
}
