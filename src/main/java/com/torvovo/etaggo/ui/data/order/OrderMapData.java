package com.torvovo.etaggo.ui.data.order;

import com.torvovo.etaggo.ui.data.LatLngData;

/**
 * A place on the gas-order map: its position, distance and phone.
 */
public abstract class OrderMapData extends LatLngData {
    public abstract String getPhone();
}
