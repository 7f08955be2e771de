/*
 * Reads lot details from a wrapped JSON object: each getter looks up its key again on every call,
 * and a missing key comes back from optString as an empty string.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

public class ParkingRantLotInfo {
    private JSONObject info_jo;

    public ParkingRantLotInfo(JSONObject json){
        this.info_jo = json;
    }

    public String getCity(){
        return info_jo.optString("City");
    }

    public String getZone(){
        return info_jo.optString("Zone");
    }

    public String getLotNo(){
        return info_jo.optString("LotNo");
    }

    public String getLotName(){
        return info_jo.optString("LotName");
    }

    public LatLng getLatLng(){
        // An empty or absent Lat or Lng gives null; the values are parsed as float before being
        // widened into LatLng, and non-numeric text throws NumberFormatException.
        if (info_jo.optString("Lat").isEmpty() || info_jo.optString("Lng").isEmpty()) return null;
        float lat = Float.parseFloat(info_jo.optString("Lat"));
        float lng = Float.parseFloat(info_jo.optString("Lng"));
        return new LatLng(lat, lng);
    }

    public String getAddress(){
        return info_jo.optString("Address");
    }

    public String getTel(){
        return info_jo.optString("Tel");
    }
}
