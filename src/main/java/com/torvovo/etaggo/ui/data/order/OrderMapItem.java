package com.torvovo.etaggo.ui.data.order;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A gas station as a marker of the clustered gas-order map. Type 0 is a gas station.
 */
public class OrderMapItem implements ClusterItem {
    private final OrderGasData gasInfo;

    public OrderMapItem(OrderGasData gasInfo) {
        this.gasInfo = gasInfo;
    }

    public int getType() {
        return 0;
    }

    public OrderGasData getGasInfo() {
        return gasInfo;
    }

    @Override
    public LatLng getPosition() {
        return gasInfo.getLatLng();
    }

    @Override
    public String getTitle() {
        return gasInfo.getstationName();
    }

    @Override
    public String getSnippet() {
        return gasInfo.getAddress();
    }
}
