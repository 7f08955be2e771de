/*
 * Wraps one new-car JSON record and reads each field on demand with the opt getters, so a missing
 * key gives an empty string, 0 or false instead of an exception. The price methods turn the
 * integer prices into display text in units of ten thousand. The power-type list feeds the
 * electric check.
 */
package com.torvovo.etaggo.ui.newCar.data;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NcData implements Serializable {

    /**
     * Marked transient, so the JSON object is not part of the serialized form; every getter reads
     * straight from it.
     */
    protected transient JSONObject info_jo = null;

    public NcData(JSONObject i_jo){
        info_jo = i_jo;
    }

    public String GetbrandName() {
        return info_jo.optString("brandName");
    }
    public String GetModelName() {
        return info_jo.optString("modelName");
    }
    public String GetUID() {
        return info_jo.optString("uid");
    }
    public String GetImg() {
        return info_jo.optString("imageUrl");
    }
    public String GetHotContent() {

        return info_jo.optString("content");
    }

    public int GetMaxPrice() {

        return info_jo.optInt("maxPrice");
    }

    public int GetMinPrice() {

        return info_jo.optInt("minPrice");
    }

    /**
     * Casting to double before dividing keeps the fraction. The pattern groups thousands and keeps
     * at most two decimals, so a minPrice of 1234567 becomes 123.4567 and then "123.46", and
     * 1250000 becomes "125".
     */
    public String GetPriceUp() {
        DecimalFormat df1 = new DecimalFormat("#,###.##");
        double dMinPrice = (double) GetMinPrice()/10000;
        if (dMinPrice % 1 > 0) {
            //non-whole number
            return String.format("%S萬起",df1.format(dMinPrice));
        } else {
            //whole number
            return String.format("%S萬起",df1.format(dMinPrice));
        }
    }

    /**
     * Returns the fixed no-price text when either bound is 0, which includes a missing key. Equal
     * bounds give one figure; otherwise both are joined, e.g. 899000 and 1259000 give
     * "NT$89.9~125.9" followed by the unit suffix.
     */
    public String GetPriceRange() {

        DecimalFormat df1 = new DecimalFormat("#,###.##");
        double dMaxPrice = (double) GetMaxPrice()/10000;
        double dMinPrice = (double) GetMinPrice()/10000;
        String sMaxPrice;
        String sMinPrice;
        if (dMaxPrice % 1 > 0) {
            //non-whole number
             sMaxPrice = df1.format(dMaxPrice);
        } else {
            //whole number
             sMaxPrice = df1.format(dMaxPrice);
        }
        if (dMinPrice % 1 > 0) {
            //non-whole number
            sMinPrice = df1.format(dMinPrice);
        } else {
            //whole number
            sMinPrice = df1.format(dMinPrice);
        }
        if (dMaxPrice == 0 || dMinPrice == 0) {
            return "售價未公布";
        } else {

            if (dMaxPrice == dMinPrice) {

                return String.format("NT$%S萬",sMinPrice);
            } else {
                return String.format("NT$%S~%s萬",sMinPrice,sMaxPrice);
            }
        }
    }


    /**
     * True as soon as any entry equals one of the two listed power-type labels; an empty or
     * missing array gives false.
     */
    public boolean bIsPowerOfEv() {
        List<String> list = GetPowerTypesList();
        if (list.size() > 0) {
            for (String s : list) {
                if (s.equals("電動") || s.equals("油電混合")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A missing or non-array "powerTypes" yields an empty list, because the loop condition checks
     * for null on every pass.
     */
    public List<String> GetPowerTypesList() {
        List<String> list = new ArrayList<>();
        JSONArray jsonArray = info_jo.optJSONArray("powerTypes");

        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

    public List<String> GetcarCategoriesList() {
        List<String> list = new ArrayList<>();
        JSONArray jsonArray = info_jo.optJSONArray("carCategories");

        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

    public boolean bIsRewardCoins() {
        return info_jo.optBoolean("isRewardCoins");
    }

    /**
     * A missing key falls back to 0, so the result is "0" rather than an empty string.
     */
    public String GetSalesVolume(){
        try{
            String sVolume = String.valueOf(info_jo.optInt("salesVolume",0));
            return sVolume;
        }catch (Exception e){
            return "";
        }
    }

    public double GetDepreciationRate() {
        return info_jo.optDouble("depreciationRate",0);

    }

    public String GetOfficialWebsiteUrl() {
        return info_jo.optString("officialWebsiteUrl","");
    }
}
