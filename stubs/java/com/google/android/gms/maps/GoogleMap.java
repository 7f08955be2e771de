// Stand-in for the Google Maps SDK (not rebuilt): keeps the camera (target and zoom) and the markers
// and draws nothing. The shown region follows from the camera and the MapView's size in Web Mercator,
// as the SDK's; each camera move is followed by one onCameraIdle on the main thread, and a tap on
// the MapView goes to the marker under it (within 24 dp) or to the map.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;
    private static final float TAP_SLOP_DP = 24f;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean idlePending;
    private boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.move.apply(this);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        if (!idlePending) {
            idlePending = true;
            main.post(() -> {
                idlePending = false;
                if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once here; the SDK animates the move and fires onCameraIdle after it
        // ends.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers::remove, options);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public boolean setMapStyle(MapStyleOptions style) {
        // Any non-null style counts as applied here; the SDK returns false when the style JSON
        // fails to parse.
        return style != null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is stored, with no permission check and no location dot; the SDK throws a
        // SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** A tap at a point of the MapView, in pixels. */
    void tap(float xPx, float yPx) {
        float x = pxToDp(xPx), y = pxToDp(yPx);
        Marker hit = null;
        double best = TAP_SLOP_DP;
        for (Marker marker : markers) {
            double[] p = toScreenDp(marker.getPosition());
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null && onMarkerClickListener != null) {
            // The listener's result is ignored, and a hit with no listener does nothing; in the
            // SDK, a false return or no listener lets the default run, which centres the camera on
            // the marker and opens its info window.
            onMarkerClickListener.onMarkerClick(hit);
        } else if (hit == null && onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreenDp(x, y));
        }
    }

    LatLngBounds visibleBounds() {
        double w = widthDp() / 2, h = heightDp() / 2;
        return new LatLngBounds(fromScreenDp(widthDp() / 2 - w, heightDp() / 2 + h), fromScreenDp(widthDp() / 2 + w, heightDp() / 2 - h));
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private double[] toScreenDp(LatLng point) {
        double dx = x(point.longitude) - x(camera.target.longitude);
        if (dx > 0.5) dx -= 1;
        if (dx < -0.5) dx += 1;
        return new double[] {widthDp() / 2 + dx * scale(), heightDp() / 2 + (y(point.latitude) - y(camera.target.latitude)) * scale()};
    }

    private LatLng fromScreenDp(double xDp, double yDp) {
        double wx = x(camera.target.longitude) + (xDp - widthDp() / 2) / scale();
        double wy = Math.max(0, Math.min(1, y(camera.target.latitude) + (yDp - heightDp() / 2) / scale()));
        return new LatLng(90 - 360 * Math.atan(Math.exp((wy - 0.5) * 2 * Math.PI)) / Math.PI, wx * 360 - 180);
    }

    /** Web Mercator: the world's width is 1. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    float pxToDp(float px) {
        return px / metrics().density;
    }

    double widthDp() {
        return pxToDp(view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels);
    }

    double heightDp() {
        return pxToDp(view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels);
    }
}
