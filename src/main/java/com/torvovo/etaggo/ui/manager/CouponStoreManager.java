package com.torvovo.etaggo.ui.manager;

import com.torvovo.etaggo.ui.data.AccessStoreData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Coupon tab's stores: the store types of reply 7017 (data.storeTypes [{storeType, typeDesc}])
 * and the pages of stores with offers (GraphQL store.edges[].node, read as the explore map reads
 * them), plus the one store a store page shows.
 */
public class CouponStoreManager {
    private static CouponStoreManager instance = null;

    public static class StoreTypeData {
        public String sTypeDesc;
        public int iStoreType;
    }

    private final List<StoreTypeData> storeTypeDataList = new ArrayList<>();
    private final List<AccessStoreData> accessStoreDataList = new ArrayList<>();
    private AccessStoreData tempAccessStoreData = null;

    public static void Init() {
        if (instance == null) instance = new CouponStoreManager();
    }

    public static CouponStoreManager getInstance() {
        if (instance == null) instance = new CouponStoreManager();
        return instance;
    }

    public void clear() {
        storeTypeDataList.clear();
        accessStoreDataList.clear();
        tempAccessStoreData = null;
    }

    public void vClearAccessStoreDataList() {
        accessStoreDataList.clear();
    }

    public List<StoreTypeData> getStoreTypeDataList() {
        return storeTypeDataList;
    }

    public void setStoreTypeDataList(JSONObject data) {
        storeTypeDataList.clear();
        JSONArray types = data.optJSONArray("storeTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject item = types.optJSONObject(i);
            if (item == null) continue;
            StoreTypeData type = new StoreTypeData();
            type.iStoreType = item.optInt("storeType");
            type.sTypeDesc = item.optString("typeDesc");
            storeTypeDataList.add(type);
        }
    }

    /**
     * The type's description, or "" for a type the reply did not name.
     */
    public String getStoreTypeName(int storeType) {
        for (StoreTypeData type : storeTypeDataList) {
            if (type.iStoreType == storeType) return type.sTypeDesc;
        }
        return "";
    }

    /**
     * Adds a page of stores after those already kept (a new search clears them first).
     */
    public void setAccessStoreInfo(JSONObject body) {
        try {
            JSONArray edges = body.getJSONObject("store").getJSONArray("edges");
            for (int i = 0; i < edges.length(); i++) {
                AccessStoreData data = toStore(edges.getJSONObject(i).getJSONObject("node"));
                if (data != null) accessStoreDataList.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<AccessStoreData> getAccessStoreDataList() {
        return accessStoreDataList;
    }

    /**
     * Keeps the first store of the reply as the one the store page shows.
     */
    public void setAccessStoreInfoForStore(JSONObject body) throws JSONException {
        JSONArray edges = body.getJSONObject("store").getJSONArray("edges");
        tempAccessStoreData = edges.length() == 0 ? null : toStore(edges.getJSONObject(0).getJSONObject("node"));
    }

    public AccessStoreData getTempAccessStoreData() {
        return tempAccessStoreData;
    }

    /**
     * As MapPOIManager.setAccessStoreInfo reads a node; a store of type 3 is left out (null).
     */
    private static AccessStoreData toStore(JSONObject node) throws JSONException {
        List<Integer> storeTypes = new ArrayList<>();
        JSONArray types = node.optJSONArray("storeTypes");
        for (int i = 0; types != null && i < types.length(); i++) storeTypes.add(types.optInt(i));
        if (storeTypes.contains(3)) return null;
        int rewardCampaignStatus = node.has("rewardCampaignStatus") && !node.isNull("rewardCampaignStatus") ? node.getInt("rewardCampaignStatus") : 0;
        Boolean isStoreOpen = node.has("isStoreOpen") && !node.isNull("isStoreOpen") ? node.getBoolean("isStoreOpen") : null;
        return new AccessStoreData(node.optInt("storeId", -1), node.optString("storeName"), node.optString("storeNo"),
                node.optString("ein"), node.optString("phone"), node.optString("address"), node.optString("city"),
                node.optString("latitude"), node.optString("longitude"), node.optInt("type"), rewardCampaignStatus,
                node.optString("image"), storeTypes, node.optBoolean("hasTag"), isStoreOpen, node);
    }
}
