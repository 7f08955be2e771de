// Stand-in for the Maps utility library (not rebuilt): holds the items and groups them by zoom.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
    boolean addItem(T item);

    boolean removeItem(T item);

    void clearItems();

    /** A copy: the caller may add and remove while it goes through it. */
    Collection<T> getItems();

    Set<? extends Cluster<T>> getClusters(float zoom);
}
