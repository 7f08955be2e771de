/*
 * Builds a GasData from one station's JSON object and answers every query by delegating to it:
 * position, phone, name, address, hours, fuel and self-service flags, and icon. The distance text
 * comes from the inherited LatLngData base, so the station is measured the same way as other map
 * places.
 */
package com.torvovo.etaggo.ui.data.order;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.torvovo.etaggo.ui.data.GasData;

import org.json.JSONObject;

/**
 * A gas station of reply 7012 on the gas-order map, read with the keys the explore map reads
 * (GasData). A latitude or longitude that is not a number throws NumberFormatException.
 */
public class OrderGasData extends OrderMapData {
    private final GasData gas;

    public OrderGasData(JSONObject jobj) {
        // Missing keys read as empty text or false through optString and optBoolean. Latitude and
        // longitude are the exception: an absent key gives empty text, which Double.parseDouble
        // rejects. Every "null" substring is cut from campaignMessage, so the text optString gives
        // for a JSON null shows as empty.
        gas = new GasData(jobj.optString("address"), jobj.optString("phone"),
                Double.parseDouble(jobj.optString("latitude")), Double.parseDouble(jobj.optString("longitude")),
                jobj.optString("openingTime"), jobj.optString("gasolineClassify"), jobj.optString("dealer"),
                jobj.optString("stationName"), jobj.optBoolean("ug92"), jobj.optBoolean("ug95"), jobj.optBoolean("ug98"),
                jobj.optBoolean("diesel"), jobj.optBoolean("selfService"), jobj.optBoolean("showBrandIcon"),
                jobj.optString("storeCode"), jobj.optString("campaignMessage").replace("null", ""));
    }

    @Override
    public LatLng getLatLng() { return gas.getLatLng(); }
    @Override
    public String getPhone() { return gas.getPhone(); }
    public String getstationName() { return gas.getStationName(); }
    public String getAddress() { return gas.getAddress(); }
    public String getOpeningTime() { return gas.getOpeningTime(); }
    /**
     * The hour and minute are passed straight to GasData, which decides whether the station is
     * open at that time.
     */
    public boolean bInTimesRange(int hour, int min) { return gas.inTimesRange(hour, min); }
    public boolean bIs24hOpen() { return gas.is24Open(); }
    public boolean bIsSup92() { return gas.isUg92(); }
    public boolean bIsSup95() { return gas.isUg95(); }
    public boolean bIsSup98() { return gas.isUg98(); }
    public boolean bIsSupDiesel() { return gas.isDiesel(); }
    public boolean bIsSupSelfService() { return gas.isSelfService(); }
    public int getGasImgResouce() { return gas.getGasImgResouce(); }

    /**
     * Returns the inherited getDistanceString for the given context unchanged.
     */
    public String getDistanceStringWithUnit(Context context) {
        return getDistanceString(context);
    }
}
