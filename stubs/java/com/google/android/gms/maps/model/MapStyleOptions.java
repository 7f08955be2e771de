// Stand-in for the Google Maps SDK (not rebuilt): a map style, read from a raw resource.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import java.io.InputStream;
import java.util.Scanner;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId); Scanner s = new Scanner(in, "UTF-8")) {
            return new MapStyleOptions(s.useDelimiter("\\A").hasNext() ? s.next() : "");
        } catch (java.io.IOException e) {
            throw new Resources.NotFoundException("map style " + resourceId);
        }
    }

    public String getJson() {
        return json;
    }
}
