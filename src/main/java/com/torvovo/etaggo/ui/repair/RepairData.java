/*
 * Builds a shop record in the constructor from one JSON node. Plain keys go through text() or
 * optDouble, arrays go through strings(), and the nested businessTime, marketingTag and manager
 * objects fill their own fields when they are present. After construction the fields are only
 * read, through the getters, bCheckHaveData and bIsSelectTag. Position and distance come through
 * the LatLngData base.
 */
package com.torvovo.etaggo.ui.repair;

import android.content.Context;

import com.torvovo.etaggo.ui.data.LatLngData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One repair shop, read from a shop node of the repair GraphQL queries (shop.edges[].node). The
 * values are copied into plain fields, so the object survives Java serialization in a Bundle.
 */
public class RepairData extends LatLngData {

    /** One line of the opening hours; start and end are "" when the shop gives none. */
    public static class RepairBusinessData implements java.io.Serializable {
        /**
         * Each field starts as "" so a line built from a partial entry never holds null.
         */
        public String week = "";
        public String startTime = "";
        public String endTime = "";
    }

    private final String shopCode;
    private final String name;
    private final String address;
    private final String profile;
    private final double latitude;
    private final double longitude;
    /**
     * The three lists are never null, because strings() gives an empty list for a missing array.
     */
    private final List<String> tagList;
    private final List<String> featureTagList;
    private final List<String> imageList;
    private final List<RepairBusinessData> businessTime = new ArrayList<>();
    /**
     * The marketing and manager fields keep these defaults when the node has no marketingTag or
     * manager object.
     */
    private String marketWord = "";
    private String marketTitle = "";
    private String marketContent = "";
    private String marketPageUrl = "";
    private int feedbackCarCoin = 0;
    private String managerName = "";
    private String managerMsg = "";
    private String managerImage = "";

    /** The node's distance is in kilometres; it is kept in metres like every LatLngData. */
    public RepairData(JSONObject node) {
        shopCode = text(node, "shopCode");
        name = text(node, "name");
        address = text(node, "address");
        profile = text(node, "profile");
        // A missing coordinate falls back to 0, so getLatLng then points at 0,0.
        latitude = node.optDouble("latitude", 0);
        longitude = node.optDouble("longitude", 0);
        tagList = strings(node.optJSONArray("tag"));
        featureTagList = strings(node.optJSONArray("featureTag"));
        imageList = strings(node.optJSONArray("image"));
        // Distance is only set when the key exists; for example 1.25 km becomes 1250.0 m. Without
        // the key the base class keeps its own value.
        if (node.has("distance")) {
            setDistance((float) (node.optDouble("distance", 0) * 1000));
        }
        JSONArray times = node.optJSONArray("businessTime");
        // A missing businessTime array leaves the list empty. Entries that are not objects are
        // skipped, so the list may be shorter than the array.
        for (int i = 0; times != null && i < times.length(); i++) {
            JSONObject time = times.optJSONObject(i);
            if (time == null) {
                continue;
            }
            RepairBusinessData data = new RepairBusinessData();
            data.week = text(time, "week");
            data.startTime = text(time, "start");
            data.endTime = text(time, "end");
            businessTime.add(data);
        }
        JSONObject market = node.optJSONObject("marketingTag");
        if (market != null) {
            marketWord = text(market, "imageMarketingWording");
            marketTitle = text(market, "detailMarketingTitle");
            marketContent = text(market, "detailMarketingContent");
            marketPageUrl = text(market, "pageUrl");
            feedbackCarCoin = market.optInt("rewardCarCoinPercentage");
        }
        JSONObject manager = node.optJSONObject("manager");
        if (manager != null) {
            managerName = text(manager, "name");
            managerMsg = text(manager, "message");
            managerImage = text(manager, "image");
        }
    }

    /**
     * isNull is checked first because optString turns a JSON null into the text "null"; here a
     * null or missing key gives "".
     */
    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Null and empty entries are dropped, so ["A", null, ""] gives ["A"].
            if (!array.isNull(i) && !array.optString(i).isEmpty()) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /** A shop node without a code or a name is no shop. */
    public boolean bCheckHaveData() {
        return !shopCode.isEmpty() && !name.isEmpty();
    }

    /** True when the shop carries the tag (its tags or its feature tags). */
    public boolean bIsSelectTag(String tag) {
        // This is an exact, case-sensitive match against either list. A null tag matches nothing,
        // since the lists hold no nulls.
        return tagList.contains(tag) || featureTagList.contains(tag);
    }

    @Override
    public LatLng getLatLng() {
        // A new LatLng is built on each call from the stored coordinates.
        return new LatLng(latitude, longitude);
    }

    public String getDistanceStringWithUnit(Context context) {
        return getDistanceString(context);
    }

    public String getShowCode() {
        return shopCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this shop.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public List<String> getFeatureTagList() {
        return featureTagList;
    }

    public List<RepairBusinessData> getBusinessTime() {
        return businessTime;
    }

    public String getMarketWord() {
        return marketWord;
    }

    public String getMarketTitle() {
        return marketTitle;
    }

    public String getMarketContent() {
        return marketContent;
    }

    public String getMarketPageUrl() {
        return marketPageUrl;
    }

    public int getFeedbackCarCoin() {
        return feedbackCarCoin;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerMsg() {
        return managerMsg;
    }

    public String getManagerImage() {
        return managerImage;
    }
}
