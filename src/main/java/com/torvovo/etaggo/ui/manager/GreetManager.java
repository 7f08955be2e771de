package com.torvovo.etaggo.ui.manager;

import com.torvovo.etaggo.Tool.DeviceTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home greetings of reply 7011 (data.greetings [{zone, wxId, text}]): zone 0 morning,
 * 1 afternoon, 2 night (DeviceTool.GetGreetZone); wxId "" fits any weather, else one weather id;
 * "{temp}" in a text stands for the temperature, so such a text needs one. Each greeting shown
 * moves on to the next that fits.
 */
public class GreetManager {
    private static GreetManager instance = null;

    private JSONArray greetings = null;
    private int iCount = 0;

    public static GreetManager getInstance() {
        if (instance == null) instance = new GreetManager();
        return instance;
    }

    public boolean bIsGetAllData() {
        return greetings != null;
    }

    public void setGreetData(JSONObject data) {
        greetings = data.optJSONArray("greetings");
        if (greetings == null) greetings = new JSONArray();
    }

    /**
     * A greeting for now and the weather, or "" when none fits.
     */
    public String sGetGreetTxt(String wxId, String temp) {
        if (greetings == null) return "";
        int zone = DeviceTool.GetGreetZone();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < greetings.length(); i++) {
            JSONObject greet = greetings.optJSONObject(i);
            if (greet == null || greet.optInt("zone", -1) != zone) continue;
            String greetWx = greet.optString("wxId");
            String text = greet.optString("text");
            if (!greetWx.isEmpty() && !greetWx.equals(wxId)) continue;
            if (text.contains("{temp}")) {
                if (temp == null || temp.isEmpty()) continue;
                text = text.replace("{temp}", temp);
            }
            texts.add(text);
        }
        return texts.isEmpty() ? "" : texts.get(iCount % texts.size());
    }

    public void vUpdateCount() {
        iCount++;
    }
}
