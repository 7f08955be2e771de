/*
 * Keeps Google Maps marker clusters in step with the stations inside the visible map area. Each
 * time the camera stops, onCameraIdle asks OrderInfoManager for the stations in view and adds
 * those whose position is not yet in markedIdList. addItem records every position it adds, so a
 * station is added once until the items and the list are cleared. setCurrentShowType and
 * setFavorite both clear everything and rebuild from the current view.
 */
package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.ui.data.order.OrderGasData;
import com.torvovo.etaggo.ui.data.order.OrderMapItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

public class MyOrderClusterManager extends ClusterManager<OrderMapItem> {
    private GoogleMap googleMap;
    /**
     * Positions already added as items; a station's position serves as its key.
     */
    private ArrayList<LatLng> markedIdList;

    public MyOrderClusterManager(Context context, GoogleMap map) {
        super(context, map);
        googleMap = map;
        markedIdList = new ArrayList<>();
    }

    public void setCurrentShowType(int type) {
        clearItems();
        markedIdList.clear();
        onCameraIdle();
    }

    public void setFavorite(boolean isOn) {
        clearItems();
        markedIdList.clear();
        onCameraIdle();
    }
    @Override
    public void onCameraIdle() {
        LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        OrderInfoManager orderInfoManager = OrderInfoManager.getInstance();

        boolean needToClusterManager = false;
        List<OrderGasData> visibleRegionLis = orderInfoManager.getVisibleRegionListSortByDistance(latLngBounds,false);
        for(OrderGasData item : visibleRegionLis){
            if (!markedIdList.contains(item.getLatLng())) {
                addItem(new OrderMapItem(item));
                needToClusterManager = true;
            }
        }
        // Re-clustering runs only when new items were added; otherwise the base class's own camera
        // handling runs.
        if (needToClusterManager) {
            cluster();
        } else {
            super.onCameraIdle();
        }
    }

    @Override
    public boolean addItem(OrderMapItem item) {
        markedIdList.add(item.getGasInfo().getLatLng());
        return super.addItem(item);
    }

    public boolean isTargetIdMarked(LatLng id) {
        return markedIdList.contains(id);
    }

    public OrderMapItem findGasMapItemById(LatLng id) {
        for (OrderMapItem mapItem : getAlgorithm().getItems()) {
            OrderGasData gasInfo = mapItem.getGasInfo();
            // Matches by position equality and returns null when no item has that position; id
            // must not be null.
            if (gasInfo != null && id.equals(gasInfo.getLatLng())) {
                return mapItem;
            }
        }
        return null;
    }
}
