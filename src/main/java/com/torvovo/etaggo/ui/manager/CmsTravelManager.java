/*
 * Fetches four kinds of travel content from a CMS on background threads, turns each response's
 * "items" array into in-memory objects or fields, and serves them from one shared instance.
 * reqData starts one thread per content type (service, setting, event, news). Each thread passes
 * the raw response through responseToJsonByCmsForMore and, if that yields an object, hands its
 * array to the matching setter. The setters skip entries that throw JSONException, and events and
 * news are sorted by orderNumber. The outer id and viewerLink are written only by setTravelSetting
 * and are read by the setting's URL builders and by noData.
 */
package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsTravelManager {
    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static CmsTravelManager mInstance = null;
    private Context mContext = null;
    /**
     * Starts as "" rather than null so noData can call isEmpty before any setting has arrived.
     */
    private String id = "";
    /**
     * Stays null until setTravelSetting reads a viewerLink, so the setting URL builders begin with
     * the text "null" before then, as Java string concatenation does with null.
     */
    private String viewerLink;
    public static final String CMS_TYPE_AIRPORT = "機場接送";
    public static final String CMS_TYPE_TRAIN = "高鐵聯票";
    public static final String CMS_TYPE_CARBON = "租車";
    public static final String CMS_TYPE_55688 = "55688";

    public static CmsTravelManager getInstance() {
        if (mInstance == null)
            mInstance = new CmsTravelManager();
        return mInstance;
    }

    /**
     * Sets the context only when no instance exists yet; if getInstance ran earlier, this call
     * leaves mContext as it was.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            getInstance().initContext(context);
        }
    }

    private void initContext(Context context) {
        mContext = context;
    }

    /**
     * The four threads run independently with no ordering between them, so the lists and setting
     * fields can be filled in any order.
     */
    private void reqData() {
        LogUtil.debug("AA CmsTravelManager reqData");
        // The filter value selects one CMS content type; the other three blocks repeat this
        // pattern with their own type and Utility call.
        Map<String, String> serviceFilterBody = new HashMap<>();
        serviceFilterBody.put("filter" , "contentType:utgAppTravelService");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = Utility.getCmsTravelService(serviceFilterBody);
                JSONObject jsonObject = responseToJsonByCmsForMore(res);
                // When the response is null, unparseable or has no "items" array, the setter is
                // not called and the previous data stays in place.
                if(jsonObject!=null && jsonObject.has("items")){
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    setTravelServiceList(jsonArray);
                }
            }
        }).start();

        Map<String, String> settingFilterBody = new HashMap<>();
        settingFilterBody.put("filter" , "contentType:utgAppTravelSetting");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = Utility.getCmsTravelSetting(settingFilterBody);
                JSONObject jsonObject = responseToJsonByCmsForMore(res);
                if(jsonObject!=null && jsonObject.has("items")){
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    setTravelSetting(jsonArray);
                }
            }
        }).start();

        Map<String, String> eventFilterBody = new HashMap<>();
        eventFilterBody.put("filter" , "contentType:utgAppTravelEvent");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = Utility.getCmsTravelEvent(eventFilterBody);
                JSONObject jsonObject = responseToJsonByCmsForMore(res);
                if(jsonObject!=null && jsonObject.has("items")){
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    setTravelEventList(jsonArray);
                }
            }
        }).start();

        Map<String, String> newsFilterBody = new HashMap<>();
        newsFilterBody.put("filter" , "contentType:utgAppTravelNews");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = Utility.getCmsTravelNews(newsFilterBody);
                JSONObject jsonObject = responseToJsonByCmsForMore(res);
                if(jsonObject!=null && jsonObject.has("items")){
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    setTravelNewsList(jsonArray);
                }
            }
        }).start();
    }

    /**
     * Returns the parsed object only when "items" is a JSON array. Invalid JSON, or an "items"
     * that is missing, null or not an array, gives null, and the exception is swallowed.
     */
    private JSONObject responseToJsonByCmsForMore(String res) {
        if (res == null) return null;
        try {
            JSONObject jsonObject = new JSONObject(res);

            if (jsonObject.optJSONArray("items") != null)
                return jsonObject;
        } catch (JSONException e) {
        }
        return null;
    }

    ///////////////// utgAppTravelService ////////////////////

    private List<TravelService> travelServiceList = new ArrayList<>();

    public class TravelService{
        private String id;
        private int orderNumber;
        private String serviceName;
        private String targetUrl;
        private String viewerLink;

        /**
         * Without "properties" only id is set: orderNumber stays 0, and serviceName, targetUrl and
         * viewerLink stay null. A "properties" value that is not an object throws, and
         * setTravelServiceList drops that entry.
         */
        public TravelService(JSONObject jsonObject) throws JSONException {
            this.id = jsonObject.optString("id", "");
            if(jsonObject.has("properties")) {
                JSONObject jsonObjectPROPERTIE = jsonObject.getJSONObject("properties");

                // optInt gives 0 when the key is missing or not numeric, so such entries share
                // order 0.
                this.orderNumber = jsonObjectPROPERTIE.optInt("orderNumber");
                this.serviceName = jsonObjectPROPERTIE.optString("serviceName", "");

                // A missing, null or empty targetUrl array leaves targetUrl as "".
                this.targetUrl = "";

                if (jsonObjectPROPERTIE.has("targetUrl") && !jsonObjectPROPERTIE.isNull("targetUrl")) {
                    // getJSONArray throws if targetUrl is present but not an array. Only the first
                    // element's url is used, e.g. [{"url":"a"},{"url":"b"}] gives "a".
                    JSONArray jsonArray = jsonObjectPROPERTIE.getJSONArray("targetUrl");

                    if(jsonArray.length() > 0)
                        this.targetUrl = jsonArray.getJSONObject(0).optString("url", "");
                }

                // This sets the service's own viewerLink, which shadows the outer field filled
                // from the setting.
                if (jsonObjectPROPERTIE.has("viewerLink") && !jsonObjectPROPERTIE.isNull("viewerLink")) {
                    JSONArray jsonArray = jsonObjectPROPERTIE.getJSONArray("viewerLink");

                    if(jsonArray.length() > 0)
                        this.viewerLink = jsonArray.getJSONObject(0).optString("url", "");
                    else
                        this.viewerLink = "";
                }else{
                    this.viewerLink = "";
                }
            }
        }

        public String getTargetUrl(){
            return targetUrl;
        }

        public String getAdContent(){
            // Concatenates with no separator, e.g. viewerLink "v/" and id "42" give
            // "v/42?column=adContent".
            return viewerLink + id + "?column=adContent";
        }

        public String getDetailContent(){
            return viewerLink + id + "?column=detailContent";
        }

    }

    /**
     * Linear scan that returns the first entry whose name matches exactly; null when none match or
     * the list is empty.
     */
    public TravelService getTravelService(String serviceName){
        for(TravelService travelService : travelServiceList){
            if(travelService.serviceName != null && travelService.serviceName.equals(serviceName))
                return travelService;
        }
        return null;
    }

    public TravelService getTravelService(int orderNumber){
        for(TravelService travelService : travelServiceList){
            // Only entries named CMS_TYPE_CARBON qualify. Because optInt defaults to 0, asking for
            // order 0 also matches such entries that lack orderNumber.
            if(travelService.serviceName != null && travelService.serviceName.equals(CMS_TYPE_CARBON) && travelService.orderNumber == orderNumber)//租車
                return travelService;
        }
        return null;
    }

    public void setTravelServiceList(JSONArray jsonArray){
        // The list is cleared before the null check, so a null array leaves it empty.
        travelServiceList.clear();

        if(jsonArray == null)   return;

        for(int i=0; i<jsonArray.length(); i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TravelService travelService = new TravelService(jsonObject);
                travelServiceList.add(travelService);
            } catch (JSONException e) {
                LogUtil.debug("cms json error: " + e);
            }
        }
    }

    ///////////////// utgAppTravelSetting ////////////////////
    private String cardTitle;
    private String cardContent;
    private String rewardText;

    /**
     * Nothing is cleared here, and each item overwrites the same fields, so with several items the
     * last one that parses wins. A null array keeps the previous values.
     */
    public void setTravelSetting(JSONArray jsonArray) {

        if(jsonArray == null)   return;

        for(int i=0; i<jsonArray.length(); i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // id is written before the properties are read. For example, if an item has
                // properties but no viewerLink, id, cardTitle, cardContent and rewardText update,
                // while viewerLink keeps its old value.
                this.id = jsonObject.optString("id", "");
                if(jsonObject.has("properties")) {
                    JSONObject jsonObjectPROPERTIE = jsonObject.getJSONObject("properties");

                    this.cardTitle = jsonObjectPROPERTIE.optString("cardTitle", "");
                    this.cardContent = jsonObjectPROPERTIE.optString("cardContent", "");
                    this.rewardText = jsonObjectPROPERTIE.optString("rewardText", "");

                    // Unlike TravelService, viewerLink is required here. A missing key, a
                    // non-array value, an empty array or a missing url all throw, and the catch
                    // below logs the error.
                    JSONArray targetUrlArray = jsonObjectPROPERTIE.getJSONArray("viewerLink");
                    this.viewerLink = targetUrlArray.getJSONObject(0).getString("url");

                }
            } catch (JSONException e) {
                LogUtil.debug("cms json error: " + e);
            }
        }
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardContent() {
        return cardContent;
    }

    public String getRewardText() {
        return rewardText;
    }

    /**
     * Built from the setting's id and the outer viewerLink, the same way as the other two builders
     * below.
     */
    public String getKlookAdCount() {
        return viewerLink + id + "?column=klookAdCount";
    }

    public String getKlookDetailContent() {
        return viewerLink + id + "?column=klookDetailContent";
    }

    public String getRewardContent() {
        return viewerLink + id + "?column=rewardContent";
    }

    ///////////////// utgAppTravelEvent ////////////////////
    private List<TravelEvent> travelEventList = new ArrayList<>();

    public class TravelEvent{
        private String id;
        private int orderNumber;
        private String title;
        private String content;
        /**
         * image and link default to "" and keep it when the key is missing, null or an empty
         * array.
         */
        private String image = "";
        private String link = "";

        public TravelEvent(JSONObject jsonObject) throws JSONException {
            id = jsonObject.optString("id", "");

            if(jsonObject.has("properties")) {
                JSONObject jsonObjectPROPERTIE = jsonObject.getJSONObject("properties");

                orderNumber = jsonObjectPROPERTIE.optInt("orderNumber");
                title = jsonObjectPROPERTIE.optString("title", "");
                content = jsonObjectPROPERTIE.optString("content", "");

                if (jsonObjectPROPERTIE.has("image") && !jsonObjectPROPERTIE.isNull("image")) {
                    JSONArray jsonArray = jsonObjectPROPERTIE.getJSONArray("image");

                    if(jsonArray.length() > 0)
                        image = jsonArray.getJSONObject(0).optString("url", "");
                }

                if (jsonObjectPROPERTIE.has("link") && !jsonObjectPROPERTIE.isNull("link")) {
                    JSONArray jsonArray2 = jsonObjectPROPERTIE.getJSONArray("link");

                    if(jsonArray2.length() > 0)
                        link = jsonArray2.getJSONObject(0).optString("url", "");
                }
            }
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {

            // Prefixes a fixed media host to the stored path; an entry with no image yields just
            // the host.
            return  "https://media.travel.example" + image;
        }

        public String getLink() {
            return link;
        }

    }

    public void setTravelEventList(JSONArray jsonArray){
        travelEventList.clear();

        if(jsonArray == null)   return;

        for(int i=0; i<jsonArray.length(); i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TravelEvent travelEvent = new TravelEvent(jsonObject);
                travelEventList.add(travelEvent);
            } catch (JSONException e) {
                LogUtil.debug("cms json error: " + e);
            }
        }
        // Sorts in ascending orderNumber. List.sort is stable, so entries with equal numbers keep
        // the order the CMS sent.
        travelEventList.sort(Comparator.comparingInt(list -> list.orderNumber));
    }

    /**
     * Returns the live list rather than a copy; a later setTravelEventList clears and refills it
     * in place.
     */
    public List<TravelEvent> getTravelEventList(){
        return travelEventList;
    }

    ///////////////// utgAppTravelNews ////////////////////
    private List<TravelNews> travelNewsList = new ArrayList<>();

    public class TravelNews{
        private int orderNumber;
        private String title;
        private String type;
        private String image = "";
        private String link = "";
        private String memo;

        /**
         * Unlike the other entry types, no id is read. Without properties, title, type and memo
         * stay null.
         */
        public TravelNews(JSONObject jsonObject) throws JSONException {
            if(jsonObject.has("properties")) {
                JSONObject jsonObjectPROPERTIE = jsonObject.getJSONObject("properties");

                orderNumber = jsonObjectPROPERTIE.optInt("orderNumber");
                title = jsonObjectPROPERTIE.optString("title", "");
                type = jsonObjectPROPERTIE.optString("type", "");
                memo = jsonObjectPROPERTIE.optString("memo", "");

                if (jsonObjectPROPERTIE.has("image") && !jsonObjectPROPERTIE.isNull("image")) {
                    JSONArray jsonArray = jsonObjectPROPERTIE.getJSONArray("image");
                    if(jsonArray.length() > 0)
                        image = jsonArray.getJSONObject(0).optString("url", "");
                }

                if (jsonObjectPROPERTIE.has("link") && !jsonObjectPROPERTIE.isNull("link")) {
                    JSONArray jsonArray2 = jsonObjectPROPERTIE.getJSONArray("link");
                    if(jsonArray2.length() > 0)
                        link = jsonArray2.getJSONObject(0).optString("url", "");
                }
            }
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {

            return  "https://media.travel.example" + image;
        }

        // Returns the part of the type before the first "-", or "" if there is none
        public String getType() {
            int index = type.indexOf("-");
            // For example, "hot-a1" gives index 3 and returns "hot", while a type starting with
            // "-" returns "".
            if (index != -1) {
                return type.substring(0, index);
            } else {
                return "";
            }
        }

        public String getLink() {
            return link;
        }

        public String getMemo(){
            return memo;
        }

    }

    public void setTravelNewsList(JSONArray jsonArray){
        travelNewsList.clear();

        if(jsonArray == null)   return;

        for(int i=0; i<jsonArray.length(); i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TravelNews travelNews = new TravelNews(jsonObject);
                travelNewsList.add(travelNews);
            } catch (JSONException e) {
                LogUtil.debug("cms json error: " + e);
            }
        }
        // Same stable ascending orderNumber sort as for events.
        travelNewsList.sort(Comparator.comparingInt(list -> list.orderNumber));
    }

    /**
     * Returns the live list, which setTravelNewsList clears and refills in place.
     */
    public List<TravelNews> getTravelNewsList(){
        return travelNewsList;
    }

    /**
     * True only when no setting id has been stored and all three lists are empty. The card fields
     * are not checked, and a setting item whose id is "" still counts as no data.
     */
    public boolean noData() {
        if(id.isEmpty() && travelServiceList.isEmpty() && travelEventList.isEmpty() && travelNewsList.isEmpty())
            return true;
        else
            return false;
    }
}
