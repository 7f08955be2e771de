// Stand-in for the Google Maps SDK (not rebuilt): camera moves to a point, a point and zoom, or the
// zoom at which bounds fill the map (less padding), in Web Mercator as the SDK draws.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> fit(bounds, map.widthDp() - 2 * map.pxToDp(padding), map.heightDp() - 2 * map.pxToDp(padding)));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(bounds, map.pxToDp(width - 2 * padding), map.pxToDp(height - 2 * padding)));
    }

    private static CameraPosition fit(LatLngBounds bounds, double widthDp, double heightDp) {
        double dx = GoogleMap.x(bounds.northeast.longitude) - GoogleMap.x(bounds.southwest.longitude);
        if (dx < 0) dx += 1;
        double dy = GoogleMap.y(bounds.southwest.latitude) - GoogleMap.y(bounds.northeast.latitude);
        double zoom = Math.min(zoomFor(dx, widthDp), zoomFor(dy, heightDp));
        return new CameraPosition(bounds.getCenter(), (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom)));
    }

    /** The zoom at which a span of the world (0..1) takes the given dp. */
    private static double zoomFor(double span, double dp) {
        if (span <= 0) return GoogleMap.MAX_ZOOM;
        return Math.log(Math.max(dp, 1) / (256 * span)) / Math.log(2);
    }
}
