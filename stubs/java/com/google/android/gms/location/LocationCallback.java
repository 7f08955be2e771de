// Stand-in for Google Play services fused location (no Play services here): hands requests on to Android's LocationManager.
package com.google.android.gms.location;

/** Receives the fixes of a location request. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
