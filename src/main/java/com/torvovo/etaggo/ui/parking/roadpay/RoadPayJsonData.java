/*
 * Builds the JSON strings for road-payment requests from a lazily created single instance. The
 * payment request carries eight named fields and the history request only the member id. Both
 * return the serialized object, or null if building throws.
 */
package com.torvovo.etaggo.ui.parking.roadpay;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadPayJsonData {
    private static String TAG_JSON_MGMID = "mgmId";
    private static String TAG_JSON_PHONE =    "phone";
    private static String TAG_JSON_QUERY_TYPE =    "QueryType";
    private static String TAG_JSON_QUERY_CAR_TYPE =    "QueryCarType";
    private static String TAG_JSON_NUMBER =    "CarNumber";
    private static String TAG_JSON_SLIPNO =    "SlipNo";
    private static String TAG_JSON_COUNTY =    "County";
    private static String TAG_JSON_COUNTYCODE =    "CountyCode";

    private static RoadPayJsonData m_instance = null;


    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static RoadPayJsonData getInstance() {
        if(m_instance == null)
            m_instance = new RoadPayJsonData();
        return m_instance;
    }

    /**
     * Values map to keys in parameter order. Per org.json, a null argument removes that key
     * instead of writing a JSON null.
     */
    public String vGetRoadPayDataByPay(String sMgmID, String sPhone, String sQueryType, String sQueryCarType, String sCarNumber, String sSlipNo, String sCounty, String sCountyCode) {
        JSONObject jo;
        String json_str = null;
        try {
            jo = new JSONObject();
            jo.put(TAG_JSON_MGMID, sMgmID);
            jo.put(TAG_JSON_PHONE, sPhone);
            jo.put(TAG_JSON_QUERY_TYPE, sQueryType);
            jo.put(TAG_JSON_QUERY_CAR_TYPE, sQueryCarType);
            jo.put(TAG_JSON_NUMBER, sCarNumber);
            jo.put(TAG_JSON_SLIPNO, sSlipNo);
            jo.put(TAG_JSON_COUNTY, sCounty);
            jo.put(TAG_JSON_COUNTYCODE, sCountyCode);

            json_str = jo.toString();
        }catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json_str;
    }

    /**
     * Produces a one-field object holding only mgmId.
     */
    public String vGetRoadPayDataByHistory(String sMgmID) {
        JSONObject jo;
        String json_str = null;
        try {
            jo = new JSONObject();
            jo.put(TAG_JSON_MGMID, sMgmID);

            json_str = jo.toString();
        }catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json_str;
    }
}
