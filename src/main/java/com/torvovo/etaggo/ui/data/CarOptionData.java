/*
 * Holds one shared set of car option selections (brand, kind, year, model, type, color,
 * displacement, power type) behind a lazily created single instance. setData fills all of them
 * from a JSON object, the setters change them one at a time, and vClearAll resets them all to "".
 * bIsGetAllData and getCarIcon depend on the JSON that setData kept.
 */
package com.torvovo.etaggo.ui.data;

import com.torvovo.etaggo.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CarOptionData implements Serializable {

    /**
     * When the year is set to this value, setsYear copies it into the model, and bCheckYearToOther
     * tests for it.
     */
    private static final String ITEM_OTHER = "其他";
    private static CarOptionData m_instance = null;
    String sBrand = "";
    String sKind = "";
    String sYear = "";
    String sModel = "";
    String sCarType = "";
    String sColor = "";
    String sCC = "";
    String sPowerType = "";

    /**
     * Transient, so it is null after deserialization even though the string fields survive.
     */
    public transient JSONObject m_joData = null;

    public static void Init() {
    }

    public static CarOptionData getInstance() {
        if (m_instance == null) {
            m_instance = new CarOptionData();
        }
        return m_instance;
    }

    public boolean bIsGetAllData() {
        return m_joData != null;
    }

    /**
     * True once a brand is set to a non-empty value. A null brand would throw here.
     */
    public boolean bCanOpenList() {
        return !sBrand.isEmpty();
    }

    public void vClearAll() {
        m_joData = null;
        sBrand = "";
        sKind = "";
        sYear = "";
        sModel = "";
        sCarType = "";
        sColor = "";
        sCC = "";
        sPowerType = "";
    }

    public boolean bCheckYearToOther() {
        if (sYear.equals(ITEM_OTHER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * joData must not be null, because it is read at once. Missing keys become "".
     */
    public void setData(JSONObject joData) {
        m_joData = joData;
        sBrand = m_joData.optString("brandName");
        sKind = m_joData.optString("kindName");
        sYear = m_joData.optString("year");
        sModel = m_joData.optString("modelName");
        sCarType = m_joData.optString("carType");
        sColor = m_joData.optString("color");
        sCC = m_joData.optString("displacement");
        sPowerType = m_joData.optString("powerType");
    }

    public String getsBrand() {
        return sBrand;
    }

    public void setsBrand(String sBrand) {
        this.sBrand = sBrand;
    }

    public String getsKind() {
        return sKind;
    }

    public void setsKind(String sKind) {
        this.sKind = sKind;
    }

    public String getsYear() {
        return sYear;
    }

    /**
     * sYear must not be null. Choosing the "other" year also overwrites the model with that same
     * text.
     */
    public void setsYear(String sYear) {
        this.sYear = sYear;
        if (sYear.equals(ITEM_OTHER)) {
            sModel = sYear;
        }
    }

    public String getsModel() {
        return sModel;
    }

    public void setsModel(String sModel) {
        this.sModel = sModel;
    }

    public String getsCarType() {
        return sCarType;
    }

    public void setsCarType(String sCarType) {
        this.sCarType = sCarType;
    }

    public String getsColor() {
        return sColor;
    }

    public void setsColor(String sColor) {
        this.sColor = sColor;
    }

    public String getsCC() {
        return sCC;
    }

    public void setsCC(String sCC) {
        this.sCC = sCC;
    }

    public String getsPowerType() {
        return sPowerType;
    }

    public void setsPowerType(String sPowerType) {
        this.sPowerType = sPowerType;
    }

    /**
     * Returns null until setData has run. Otherwise it appends a fixed query parameter to
     * "carImage", so a missing image gives a string that starts with "&".
     */
    public String getCarIcon(){
        if( null == m_joData ) {
            return null;
        }

        String sCarImage = m_joData.optString( "carImage" );

        LogUtil.debug( "AA CarImage:" + sCarImage );

        String sUrl = sCarImage + "&subscription-key=YOUR_SUBSCRIPTION_KEY";

        LogUtil.debug( "AA url:" + sUrl );

        return sUrl;
    }
}
