/*
 * Keeps app-wide data in one shared instance: the advert type codes, a cached deep link, parking
 * apply info, car hint records and a GPS-alert flag in memory, plus settings and two search
 * histories saved in SharedPreferences. Init(context) must run before any method that persists
 * data, because most of them use mContext with no null check. Each history is one JSON array
 * string under the key "history", in the preference file "search" or "order_search". Every add
 * builds a new array with the new entry first, drops older entries with the same id and stops at
 * 10. Order-search entries carry item_type 0 (built from a place result) or 1 (a location the user
 * saved), and the filtering methods select on that field.
 */
package com.torvovo.etaggo.ui.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torvovo.etaggo.ui.data.EParkingApplyInfo;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

public class CommonDataManager {

    /**
     * Type codes are strings, not ints; "28" is not assigned to any constant here.
     */
    public static final String AD_TYPE_OPEN_URL = "0"; // 開web
    public static final String AD_TYPE_FUBON = "1";
    public static final String AD_TYPE_BANKEE = "2";
    public static final String AD_TYPE_CATHAY = "3";
    public static final String AD_TYPE_APPLYHG = "4";
    public static final String AD_TYPE_APPLYEPK = "5";
    public static final String AD_TYPE_INSURANCE_HISTORY = "6"; // 保險記錄
    public static final String AD_TYPE_WEBVIEW = "7"; // 開啟WEB
    public static final String AD_TYPE_COUPON = "8"; // 點券
    public static final String AD_TYPE_ETC = "9"; // ETC
    public static final String AD_TYPE_PARKING = "10"; // 停車
    public static final String AD_TYPE_CAR_COIN = "11";
    public static final String AD_TYPE_MAAS_PLUS_DAILY = "12";
    public static final String AD_TYPE_ONLY_SHOW = "13";
    public static final String AD_TYPE_PARKING_NENU ="14";
    public static final String AD_TYPE_PARKING_ROAD_PAY ="15";
    public static final String AD_TYPE_CARCOIN_MAIN = "16";
    public static final String AD_TYPE_CARCOIN_SN_REDEEM = "17";
    public static final String AD_TYPE_MAAS = "18";
    public static final String AD_TYPE_MY_CREDIT = "19";
    public static final String AD_TYPE_GOIF_PAY = "20";
    public static final String AD_TYPE_GOIF_HISTORY = "21";
    public static final String AD_TYPE_EXPLORE = "22";
    public static final String AD_TYPE_RANT_APPLY = "23";
    public static final String AD_TYPE_OIL_INFO = "24";
    public static final String AD_TYPE_REPAIR_HOME = "25";
    public static final String AD_TYPE_REPAIR_RECORD = "26";
    public static final String AD_TYPE_NOTIFY_SEETING = "27";
    public static final String AD_TYPE_RSA= "29";
    public static final String AD_TYPE_NEW_CAR = "30";
    public static final String AD_TYPE_ROAD_APPLY = "31";
    public static final String AD_TYPE_CAR_INFO = "32";
    public static final String AD_TYPE_AI = "33";
    public static final String AD_TYPE_INVOICE = "34";
    public static final String AD_TYPE_RENT = "35";
    public static final String AD_TYPE_CAR_WASH = "36";
    public static final String AD_TYPE_INSPECTION_SITE = "37";
    public static final String AD_TYPE_SHARD_CAR =  "38";
    public static final String AD_TYPE_INVITE_FRIENDS =  "39";
    public static final String AD_TYPE_TOURISM_MAP =  "40";

    /**
     * Lazily loads from the "setting" preferences only while the in-memory copy is null, so after
     * the first hit the stored value is not read again. Returns null if nothing was ever set or
     * stored.
     */
    public Uri getDynamicDeepLink() {
        if(dynamicDeepLink==null){
            SharedPreferences preferences = mContext.getSharedPreferences("setting",MODE_PRIVATE);
            if(preferences.contains("dynamicDeepLink")){
                String uri = preferences.getString("dynamicDeepLink","");
                dynamicDeepLink = Uri.parse(uri);
            }
        }
        return  dynamicDeepLink;
    }

    /**
     * A null argument is ignored, so this setter cannot clear a link once stored. A non-null link
     * updates both the in-memory copy and the "setting" preferences.
     */
    public void setDynamicDeepLink(Uri dynamicDeepLink) {
        if(dynamicDeepLink!=null){
            this.dynamicDeepLink = dynamicDeepLink;
            SharedPreferences.Editor editor = mContext.getSharedPreferences("setting",MODE_PRIVATE).edit();
            editor.putString("dynamicDeepLink",this.dynamicDeepLink.toString());
            editor.apply();
        }

    }

    /**
     * Created lazily by getInstance; getInstance does not set a Context on it.
     */
    private static CommonDataManager m_instance = null;


    /**
     * In-memory cache for getDynamicDeepLink; null means it has not been loaded yet.
     */
    private Uri dynamicDeepLink = null;
    private EParkingApplyInfo m_applyInfo = null;
    /**
     * Raw car hint array; getCarHintList parses it again into new AdData objects on each call.
     */
    private JSONArray jsonArrayCarHints = null;

    private static final String SP_ORDER_SEARCH = "order_search";

    private Context mContext = null;

    /**
     * Creates the instance with mContext still null; only Init attaches a Context.
     */
    public static CommonDataManager getInstance() {
        if (m_instance == null) {
            m_instance = new CommonDataManager();
        }

        return m_instance;
    }

    // 公用資料初始化
    public static void Init(Context context) {
        // Returns early whenever an instance exists, so a second Init never replaces the Context.
        // If getInstance ran before Init, this call also does nothing and mContext stays null.
        if (m_instance != null)
            return;

        getInstance().init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setJsonArrayCarHints(JSONArray jsonArrayCarHints){
        this.jsonArrayCarHints = jsonArrayCarHints;
    }
    public void setEParkingApplyInfo(EParkingApplyInfo applyInfo){
        m_applyInfo = applyInfo;
    }
    public EParkingApplyInfo getEParkingApplyInfo(){
        return m_applyInfo;
    }
    /**
     * Returns a new list each call, sorted ascending by seq, or an empty list when no array was
     * set. Collections.sort is stable, so hints with equal seq keep their array order: seqs
     * 3,1,3,2 come out as 1,2,3,3, and the two 3s stay in their original order.
     */
    public List<AdData> getCarHintList(){
        List<AdData> carHints = new ArrayList<>();
        if(jsonArrayCarHints == null){
            return carHints;
        }
        for(int i = 0;i<jsonArrayCarHints.length(); i++){
            // optJSONObject gives null for an element that is not an object, and the AdData
            // constructor then dereferences that null.
            JSONObject obj = jsonArrayCarHints.optJSONObject(i);
            AdData data = new AdData(obj);
            carHints.add(data);
        }
        Collections.sort(carHints, new Comparator<AdData>() {
            @Override
            public int compare(AdData adData, AdData t1) {
                if (adData.seq < t1.seq)
                    return -1;
                else if (adData.seq > t1.seq)
                    return 1;
                else
                    return 0;
            }
        });
        return  carHints;
    }
    /**
     * Held in memory only, so it goes back to false whenever the process restarts.
     */
    private boolean isGPSAlertShowed = false;

    // 搜尋紀錄
    public void addSearchHistory(JSONObject jsonObject) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("search", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            // If the stored string is not a valid JSON array, the catch below runs and the editor
            // has no changes, so the saved history stays as it was.
            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            jsonArrayNew.put(jsonObject);
            // New entry first, then stored entries in order, skipping any with the same id, until
            // the list holds 10. Example: stored ids a..j, adding k gives k,a..i and drops j.
            // Adding c gives c,a,b,d..j (10 entries), because the cap counts kept entries.
            for(int i = 0; i < jsonArrayHistory.length() && jsonArrayNew.length() < 10; i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                // The new entry's id is read only when a stored entry exists. An entry without
                // "id" is therefore accepted into an empty history but throws against a non-empty
                // one, which leaves the history unchanged.
                if (!obj.getString("id").equals(jsonObject.getString("id")))
                    jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a JSONException; in that case the editor holds no change, so nothing is
        // written.
        editor.apply();
    }

    /**
     * Returns the stored entries newest first. Returns null when the string does not parse, or
     * when mContext is null, because that NullPointerException is caught here.
     */
    public JSONArray getSearchHistory() {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("search", MODE_PRIVATE);
            return new JSONArray(sharedPreferences.getString("history", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Positions follow the order that getSearchHistory returns. A position at or beyond the end
     * leaves the array as it is, but the array is still written back.
     */
    public void reomveSearchHistory(int position) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("search", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));
            if (position < jsonArrayHistory.length())
                jsonArrayHistory.remove(position);
            editor.putString("history", jsonArrayHistory.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the key, so later reads fall back to "[]" and give an empty array.
     */
    public void reomveAllSearchHistory() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("search", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("history");
        editor.apply();
    }

    // 是否已詢問過主畫面GPS權限
    public boolean homeGpsPermissionIsAsked() {
        // Unlike the setter below, this check lets the method answer false before Init has run.
        if (mContext == null)
            return false;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("setting", MODE_PRIVATE);
        return sharedPreferences.getBoolean("homeGpsPermission", false);
    }

    public void setHomeGpsPermissionAsked(boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("homeGpsPermission", value);
        editor.apply();
    }

    // 是否已詢問過權限
    public boolean gpsPermissionIsAsked() {
        // Uses its own key, "gpsPermission", separate from the home-screen flag
        // "homeGpsPermission".
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("setting", MODE_PRIVATE);
        return sharedPreferences.getBoolean("gpsPermission", false);
    }

    public void setGpsPermissionAsked(boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("gpsPermission", value);
        editor.apply();
    }

    public boolean isGPSAlertShowed() {
        return isGPSAlertShowed;
    }

    public void setGPSAlertShowed(boolean GPSAlertShowed) {
        isGPSAlertShowed = GPSAlertShowed;
    }

    public void saveLastLocation(double lastLatitude, double lastLongitude) {
        if (mContext == null)
            return;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as floats, which near latitude 25 keeps only about six decimal places, so the
        // location read back can differ slightly from the one saved.
        editor.putFloat("lastLat", (float)lastLatitude);
        editor.putFloat("lastLng", (float)lastLongitude);
        editor.apply();
    }

    public LatLng loadLastLocation() {
        if (mContext == null)
            return null;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("setting", MODE_PRIVATE);

        // Both keys are required; if only one exists the method returns null rather than pairing
        // it with a default of 0.
        if (sharedPreferences.contains("lastLat") && sharedPreferences.contains("lastLng")) {
            float lat = sharedPreferences.getFloat("lastLat", 0);
            float lng = sharedPreferences.getFloat("lastLng", 0);
            return new LatLng(lat, lng);
        } else {
            return null;
        }
    }

    //====================================
    public void addOrderSearchHistoryByAPI(JSONObject jsonObject) {
        // Converts a place result into a stored entry of item_type 0. If conversion fails, the
        // method returns inside the try before apply, and the history is left unchanged.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            JSONObject saveObj = vGetSaveObj(jsonObject);
            if (saveObj == null)
                return;
            jsonArrayNew.put(saveObj);
            for(int i = 0; i < jsonArrayHistory.length() && jsonArrayNew.length() < 10; i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                // Compares with the raw input's id, which vGetSaveObj copied into saveObj, so any
                // duplicate is matched on the same value.
                if (!obj.getString("id").equals(jsonObject.getString("id")))
                    jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }
    /**
     * Needs "geometry.location.lat/lng", "id", "name" and "formatted_address" in the input, and
     * returns null if any of them is missing. It keeps the whole input under "searchjson" and
     * marks the entry item_type 0.
     */
    private JSONObject vGetSaveObj(JSONObject jsonObject) {

        try {

            JSONObject geometry = jsonObject.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            // Narrowed to float so API entries store coordinates the same way as user-saved
            // entries, which take float lat and lng.
            float lat = (float)location.getDouble("lat");
            float lng = (float)location.getDouble("lng");

            JSONObject localItem = new JSONObject();
            localItem.put("id", jsonObject.getString("id"));
            localItem.put("name", jsonObject.getString("name"));
            localItem.put("lat", lat);
            localItem.put("lng", lng);
            localItem.put("address", jsonObject.getString("formatted_address"));
            localItem.put("searchjson", jsonObject);
            localItem.put("item_type", 0);
            return localItem;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //==================================== 編輯，建立自訂地點名稱
    public void addOrderSearchHistoryBySave(String id, String Name, String tag, String address, float lat, float lng) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            jsonArrayNew.put(vGetSaveObj(id, Name, tag, address, lat, lng));
            for(int i = 0; i < jsonArrayHistory.length() && jsonArrayNew.length() < 10; i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                if (!obj.getString("id").equals(id))
                    jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }
    /**
     * lat and lng must be finite, because JSONObject rejects NaN and infinite numbers with a
     * JSONException, and this method then returns null.
     */
    private JSONObject vGetSaveObj(String id, String Name, String tag, String address, float lat, float lng) {

        try {
            JSONObject localItem = new JSONObject();
            localItem.put("id", id);
            localItem.put("name", Name);
            localItem.put("tag", tag);
            localItem.put("lat", lat);
            localItem.put("lng", lng);
            localItem.put("address", address);
            localItem.put("item_type", 1);
            return localItem;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //====================================
    public void vSaveTempEditData(int saveType, String m_sSaveId, String name, String address, String m_sSavetag, float m_sSaveflat, float m_sSaveflong) {
        // Replaces the whole record on each call, so only the latest edit is held. It is kept in
        // memory only and is not persisted.
        saveTempData = new SaveTempData();
        saveTempData.m_iSaveType = saveType;
        saveTempData.m_sSaveId = m_sSaveId;
        saveTempData.m_sSaveName = name;
        saveTempData.m_sSaveAddress = address;
        saveTempData.m_sSavetag = m_sSavetag;
        saveTempData.m_sSaveflat = m_sSaveflat;
        saveTempData.m_sSaveflong = m_sSaveflong;
    }
    /**
     * Returns the record from the last vSaveTempEditData call, or null if there has been none in
     * this process.
     */
    public SaveTempData vGetTempData() {
        if (saveTempData == null)
            return null;
        return saveTempData;
    }
    private SaveTempData saveTempData = null;
    /**
     * A non-static inner class, so each instance is tied to this manager and is only created here.
     */
    public class SaveTempData {
        public int m_iSaveType;
        public String m_sSaveId;
        public String m_sSaveName;
        public String m_sSaveAddress;
        public String m_sSavetag;
        public float m_sSaveflat;
        public float m_sSaveflong;
    }

    //=====================================
    public void addOrderSearchHistory(JSONObject jsonObject) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            jsonArrayNew.put(jsonObject);
            for(int i = 0; i < jsonArrayHistory.length() && jsonArrayNew.length() < 10; i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                if (!obj.getString("id").equals(jsonObject.getString("id")))
                    jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    //=====================================
    public JSONArray getOrderSearchHistoryByAll() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        try {
            return new JSONArray(sharedPreferences.getString("history", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps only item_type 0 entries, in stored order. A single entry without "item_type" makes
     * getInt throw, and the whole call then returns null instead of a partial list.
     */
    public JSONArray getOrderSearchHistoryByNoLogin() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        try {
            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            for(int i = 0; i < jsonArrayHistory.length(); i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                if (obj.getInt("item_type") == 0)
                jsonArrayNew.put(obj);
            }
            return jsonArrayNew;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //========================================= 更新
    public void updateOrderSearchHistoryById(int id, String note) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            String strId = String.valueOf(id);

            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            for(int i = 0; i < jsonArrayHistory.length(); i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);

                if (obj.getString("id").equals(strId)) {
                    obj.put("tag", note);
                    obj.put("name", note);
                }
                jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    //========================================= 刪除
    public void reomveOrderSearchHistory(int position) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));
            if (position < jsonArrayHistory.length())
                jsonArrayHistory.remove(position);
            editor.putString("history", jsonArrayHistory.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Removes every entry whose id string equals String.valueOf(id) and keeps the rest in their
     * order.
     */
    public void reomveOrderSearchHistoryById(int id) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            String strId = String.valueOf(id);

            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            for(int i = 0; i < jsonArrayHistory.length(); i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                if (!obj.getString("id").equals(strId))
                    jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }
    /**
     * Same filter as the int overload but compares the string as given, with no conversion.
     */
    public void reomveOrderSearchHistoryById(String id) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {

            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();
            for(int i = 0; i < jsonArrayHistory.length(); i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                if (!obj.getString("id").equals(id))
                    jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Drops every user-saved entry (item_type 1) and keeps the item_type 0 entries in order. An
     * entry without "item_type" throws, so nothing is removed in that case.
     */
    public void reomveSaveOrderSearchHistory() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            JSONArray jsonArrayHistory = new JSONArray(sharedPreferences.getString("history", "[]"));

            JSONArray jsonArrayNew = new JSONArray();

            for(int i = 0; i < jsonArrayHistory.length(); i++) {
                JSONObject obj = jsonArrayHistory.getJSONObject(i);
                if (obj.getInt("item_type") == 0)
                    jsonArrayNew.put(obj);
            }
            editor.putString("history", jsonArrayNew.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.apply();
    }
    /**
     * Deletes the key, so later reads parse the default "[]" as an empty history.
     */
    public void reomveAllOrderSearchHistory() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_ORDER_SEARCH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("history");
        editor.apply();
    }

    /**
     * One car hint parsed from a JSON object. optString gives "" for missing fields, but "seq"
     * goes through Integer.parseInt, so a missing or non-numeric seq throws NumberFormatException,
     * and getCarHintList does not catch it.
     */
    public class AdData{
        public String code;
        public int seq;
        public String url;
        public String targetUrl;
        public String memo;
        public String content;
        public String type;
        public AdData(JSONObject jsonObject){
            this.code = jsonObject.optString("code");
            this.seq = Integer.parseInt(jsonObject.optString("seq"));
            this.url = jsonObject.optString("url");
            this.targetUrl = jsonObject.optString("targetUrl");
            this.memo = jsonObject.optString("memo");
            this.content = jsonObject.optString("content");
            this.type = jsonObject.optString("type");
        }
    }
}
