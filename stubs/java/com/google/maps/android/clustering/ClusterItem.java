// Stand-in for the Maps utility library's ClusterItem (the Maps SDK is not rebuilt): what a
// marker on a clustered map gives.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
