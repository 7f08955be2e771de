// Stand-in for Google Maps' LatLngBounds (the Maps SDK is not rebuilt): the rectangle between a
// south-west and a north-east corner, which may cross the 180th meridian.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        if (point == null) return false;
        boolean latIn = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
        double w = southwest.longitude, e = northeast.longitude, x = point.longitude;
        boolean lngIn = w <= e ? (w <= x && x <= e) : (w <= x || x <= e);
        return latIn && lngIn;
    }
}
