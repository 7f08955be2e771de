// Stand-in for the Google Maps SDK (not rebuilt): a marker on the map until it is removed.
package com.google.android.gms.maps.model;

public final class Marker {
    /** Takes the marker off its map. */
    public interface Owner {
        void remove(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private Object tag;
    private float anchorU, anchorV;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        title = options.title;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * The setters here only store the value, while the SDK's also redraw the marker on its map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
    }
}
