/*
 * Keeps the JSON object it is given; no method reads it.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

public class ParkingServiceInfo {
    private JSONObject info_jo;

    public ParkingServiceInfo(JSONObject json){
        this.info_jo = json;
    }
}
