package com.torvovo.etaggo.ui.data;

import android.content.Context;

import org.json.JSONObject;

/**
 * The car catalogue of reply 7010 (brands with their kinds, years and models, and the colours),
 * kept once it has been fetched.
 */
public class CarBrandData {
    private static CarBrandData instance = null;

    private JSONObject data = null;

    public static void Init(Context context) {
        if (instance == null) instance = new CarBrandData();
    }

    public static CarBrandData getInstance() {
        if (instance == null) instance = new CarBrandData();
        return instance;
    }

    public boolean bIsGetAllData() {
        return data != null;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
