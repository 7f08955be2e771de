/*
 * Adapts any LatLngData to the clustering library's ClusterItem, reporting the data's position and
 * keeping the data itself so it can be retrieved later.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapClusterItem implements ClusterItem {
    public static final int TYPE_PARKING_LOT=0, TYPE_STORE=1, TYPE_FAVORITE=2,
            TYPE_PARKING=3, TYPE_SHARED_CAR=4, TYPE_GAS=5, TYPE_RENTAL=6, TYPE_CHARGING=7,
            TYPE_CAR_WASH=8, TYPE_INSPECTION_SITE=9, TYPE_ACCESS_STORE=10, TYPE_TOURIST=11;

    private final LatLng latLng;
    private final LatLngData latLngData;

    public MapClusterItem(LatLngData data) {
        // The position is read once here, so later changes to the wrapped data's coordinates do
        // not move the item.
        this.latLng = data.getLatLng();
        this.latLngData = data;
    }

    public LatLngData getLatLngData() {
        return latLngData;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
