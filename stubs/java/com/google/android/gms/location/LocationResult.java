// Stand-in for Google Play services fused location (no Play services here): hands requests on to Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/** The fixes delivered at once; the last is the newest. */
public final class LocationResult {
    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.emptyList() : locations);
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
