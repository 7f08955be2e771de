// Stand-in for the Maps utility library (not rebuilt): in the order the items came, each item not yet
// taken gathers the free items within 100 dp of it at the zoom (Web Mercator) into its cluster,
// which sits at its position.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private static final int MAX_DISTANCE_DP = 100;

    private final Set<T> items = new LinkedHashSet<>();

    @Override
    public synchronized boolean addItem(T item) {
        return items.add(item);
    }

    @Override
    public synchronized boolean removeItem(T item) {
        return items.remove(item);
    }

    @Override
    public synchronized void clearItems() {
        items.clear();
    }

    @Override
    public synchronized Collection<T> getItems() {
        return new LinkedHashSet<>(items);
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(float zoom) {
        // The library floors the zoom and gathers items within half this span of a seed; here the
        // fractional zoom and the full span are used. For example, zoom 10 gives 100/(256·1024) ≈
        // 0.000381 of the world width. A taken item also never moves to a nearer seed, which the
        // library allows.
        double span = MAX_DISTANCE_DP / (256 * Math.pow(2, zoom));
        List<T> free = new ArrayList<>(items);
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        while (!free.isEmpty()) {
            T seed = free.remove(0);
            StaticCluster<T> cluster = new StaticCluster<>(seed.getPosition());
            cluster.items.add(seed);
            double sx = x(seed.getPosition()), sy = y(seed.getPosition());
            for (int i = free.size() - 1; i >= 0; i--) {
                T other = free.get(i);
                if (Math.abs(x(other.getPosition()) - sx) <= span && Math.abs(y(other.getPosition()) - sy) <= span) {
                    cluster.items.add(other);
                    free.remove(i);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng center;
        private final List<T> items = new ArrayList<>();

        StaticCluster(LatLng center) {
            this.center = center;
        }

        @Override
        public LatLng getPosition() {
            return center;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
