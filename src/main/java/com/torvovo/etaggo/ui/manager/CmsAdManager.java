package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The CMS "utgAppAd" links (reply 16009 items): each item's properties hold a code, a url (text or
 * a list of {url}) and a memo. City parking pages are the items coded CODE_CITY_PARKING_LINK with
 * the city as memo; roadside fee notes are coded CODE_ROADSIDE_FEE_LINK with the memo
 * "city/parking days/title/phone".
 */
public class CmsAdManager {
    public static final String CODE_CITY_PARKING_LINK = "city_parking_link";
    public static final String CODE_ROADSIDE_FEE_LINK = "roadside_parking_fee_link";

    private static CmsAdManager instance = null;

    private JSONArray items = new JSONArray();

    public static void init(Context context) {
        if (instance == null) instance = new CmsAdManager();
    }

    public static CmsAdManager getInstance() {
        if (instance == null) instance = new CmsAdManager();
        return instance;
    }

    public boolean noData() {
        return items.length() == 0;
    }

    public void setJsonArray(JSONArray items) {
        this.items = items == null ? new JSONArray() : items;
    }

    private List<JSONObject> propertiesByCode(String code) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject properties = item == null ? null : item.optJSONObject("properties");
            if (properties != null && code.equals(properties.optString("code"))) list.add(properties);
        }
        return list;
    }

    private static String url(JSONObject properties) {
        JSONArray urls = properties.optJSONArray("url");
        if (urls != null) {
            JSONObject first = urls.optJSONObject(0);
            return first == null ? "" : first.optString("url");
        }
        return properties.optString("url");
    }

    /**
     * The link of the item with this code, or "" when there is none.
     */
    public String getURLByCode(String code) {
        List<JSONObject> list = propertiesByCode(code);
        return list.isEmpty() ? "" : url(list.get(0));
    }

    /**
     * The cities that have a parking page.
     */
    public List<String> getCityParkingLinkList() {
        List<String> cities = new ArrayList<>();
        for (JSONObject properties : propertiesByCode(CODE_CITY_PARKING_LINK)) {
            cities.add(properties.optString("memo"));
        }
        return cities;
    }

    /**
     * The parking page of the city named by memo, or "" (never null).
     */
    public String getCityParkingLinkURLByMemo(String memo) {
        for (JSONObject properties : propertiesByCode(CODE_CITY_PARKING_LINK)) {
            if (properties.optString("memo").equals(memo)) return url(properties);
        }
        return "";
    }

    /**
     * The roadside-fee memo "city/parking days/title/phone" of the city, or "".
     */
    public String getRoadsideParkingFeeLinkMemo(String city) {
        for (JSONObject properties : propertiesByCode(CODE_ROADSIDE_FEE_LINK)) {
            String memo = properties.optString("memo");
            if (city != null && memo.startsWith(city + "/")) return memo;
        }
        return "";
    }
}
