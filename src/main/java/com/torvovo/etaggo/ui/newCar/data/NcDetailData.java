/*
 * Wraps the JSON for one car model's detail and builds typed lists from its arrays: trims become
 * NewCarType objects, and articles, videos and test drives become NcDetailArticles. Each list
 * getter clears a list held in a field and refills it. Repeated calls therefore return the same
 * list instance with fresh contents, and any earlier reference sees the change. GetPriceRange
 * depends on GetCarTypeList, while the sale-trend list is only set from outside.
 */
package com.torvovo.etaggo.ui.newCar.data;

import com.torvovo.etaggo.ui.newCar.NewCarType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NcDetailData implements Serializable {
    /**
     * Transient, so it is not written when the object is serialized; GetCarTestList is the only
     * method that checks it for null.
     */
    protected transient JSONObject info_jo = null;

    public NcDetailData(JSONObject i_jo) {
        info_jo = i_jo;
    }

    private List<NewCarType> carTypeList = new ArrayList<>();
    private List<NcDetailArticles> carArticlesList = new ArrayList<>();
    private List<NcDetailArticles> carVideoList = new ArrayList<>();
    private List<NcDetailArticles> carTestList = new ArrayList<>();
    private List<NcDetailSaleTrend> carSaleTrendList = new ArrayList<>();






    public String GetbrandName() {
        return info_jo.optString("brandName");
    }

    public String GetModelName() {
        return info_jo.optString("modelName");
    }

    public String GetUID() {
        return info_jo.optString("uid");
    }

    public String GetTag() {
        return info_jo.optString("tag","");
    }

    public boolean bIsRewardCoins() {
        return info_jo.optBoolean("isRewardCoins",false);
    }

    /**
     * A JSON null arrives as the text "null" and maps to an empty string. A missing key yields the
     * null fallback, whose equals call throws and is caught, so that case also returns an empty
     * string.
     */
    public String GetOfficialWebsiteUrl() {
        try{
            String Url = info_jo.optString("officialWebsiteUrl",null);
            if(Url.equals("null")){

                return "";
            }else{

                return Url;
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }


    }

    /**
     * Each trim is stamped with the model-level brand name after construction. A missing "trims"
     * array leaves the list empty.
     */
    public List<NewCarType> GetCarTypeList() {

        JSONArray ja = info_jo.optJSONArray("trims");
        carTypeList.clear();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);

                NewCarType type = new NewCarType(jo);
                type.setTypeBrandName(GetbrandName());
                carTypeList.add(type);
            }

        }

        return carTypeList;
    }

    /**
     * Takes the first trim's price as the low end and the last trim's as the high end, so the
     * result depends on the order of the "trims" array; no sorting happens here.
     */
    public String GetPriceRange() {

        carTypeList = GetCarTypeList();
        if (carTypeList.size() == 0) {
            return "售價未公布";
        } else if (carTypeList.size() == 1) {
            if (carTypeList.get(0).getTypePrice().isEmpty()) {
                return "售價未公布";
            } else {

                return carTypeList.get(0).getTypePrice();
            }
        } else {
            String MinPrice = carTypeList.get(0).getTypePrice();
            String MaxPrice = carTypeList.get(carTypeList.size()-1).getTypePrice();

            if (MinPrice.isEmpty() || MaxPrice.isEmpty()) {

                return "售價未公布";
            } else {
                // Drops the final two characters of each price string before joining them with a
                // tilde. The single-trim case above returns its price text whole.
                MinPrice = MinPrice.substring(0, MinPrice.length() - 2);
                MaxPrice = MaxPrice.substring(0, MaxPrice.length() - 2);
                return String.format("$%S~%s萬",MinPrice,MaxPrice);
            }


        }


    }

    /**
     * Entries whose "location" is missing or empty are skipped, so the list can be shorter than
     * the "images" array.
     */
    public List<String> GetImgList() {
        List<String> list = new ArrayList<>();
        JSONArray ja = info_jo.optJSONArray("images");
        if (ja != null) {

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                String location = jo.optString("location","");
                if (!location.isEmpty()) {

                    list.add(jo.optString("location"));
                }

            }
        }
        return list;
    }

    public List<NcDetailArticles> GetCarArticlesList() {
        JSONArray ja = info_jo.optJSONArray("articles");
        carArticlesList.clear();

        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {

                JSONObject jo = ja.optJSONObject(i);

                NcDetailArticles articles = new NcDetailArticles();

                articles.setArtUrl(jo.optString("webUrl"));
                articles.setArtImage(jo.optString("image"));
                articles.setArtTitle(jo.optString("title"));

                carArticlesList.add(articles);
            }
        }

        return carArticlesList;
    }

    /**
     * Unlike articles, videos also carry "postAt", which getArtDate later reformats.
     */
    public List<NcDetailArticles> GetCarVideoList() {
        JSONArray ja = info_jo.optJSONArray("videos");
        carVideoList.clear();

        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {

                JSONObject jo = ja.optJSONObject(i);

                NcDetailArticles articles = new NcDetailArticles();

                articles.setArtUrl(jo.optString("webUrl"));
                articles.setArtImage(jo.optString("imageUrl"));
                articles.setArtTitle(jo.optString("title"));
                articles.setArtDate(jo.optString("postAt"));

                carVideoList.add(articles);
            }
        }
        return carVideoList;
    }

    /**
     * Returns the current list untouched when no JSON was given, instead of reading from a null
     * object.
     */
    public List<NcDetailArticles> GetCarTestList() {
        if (info_jo == null) {
            return carTestList;
        }
        JSONArray ja = info_jo.optJSONArray("testDrives");
        carTestList.clear();

        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {

                JSONObject jo = ja.optJSONObject(i);

                NcDetailArticles articles = new NcDetailArticles();

                articles.setArtUid(jo.optString("uid"));
                articles.setArtUrl(jo.optString("webUrl"));
                articles.setArtVideoUrl(jo.optString("videoUrl"));
                articles.setArtTitle(jo.optString("title"));
                articles.setArtDate(jo.optString("postAt"));
                articles.setArtImage(jo.optString("imageUrl"));


                carTestList.add(articles);
            }
        }
        return carTestList;

    }

    public List<NcDetailSaleTrend> getCarSaleTrendList() {
        return carSaleTrendList;
    }

    public void setCarSaleTrendList(List<NcDetailSaleTrend> carSaleTrendList) {
        this.carSaleTrendList = carSaleTrendList;
    }

}
