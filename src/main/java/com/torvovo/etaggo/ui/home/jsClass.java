package com.torvovo.etaggo.ui.home;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class jsClass {

    /**
     * Receives every command parsed in carplus_event; it is set once in the constructor.
     */
    private WebCallback webCallback;

    public jsClass(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    @JavascriptInterface
    public void carplusCB(){
    }

    /**
     * Page JavaScript calls this with JSON such as {"action":"cpOpenOuterBrowser","url":"..."}; it
     * returns true even when parsing fails or the action is unknown.
     */
    @JavascriptInterface
    public boolean carplus_event(String jsonParam) {
        try {
            JSONObject json = new JSONObject(jsonParam);
            // A missing action yields an empty string, which matches no case, so no callback runs.
            String command = json.optString("action");

            switch (command) {
                case "cpRequestMemberId":
                    this.webCallback.vSendMemberId();
                    break;
                case "cpCloseWebView":
                    this.webCallback.vCloseWebview();
                    break;
                case "cpOpenOuterBrowser":
                    String url = json.optString("url", "");
                    // An absent or empty url is ignored, so vOpenBrowser only receives non-empty
                    // values.
                    if (!url.isEmpty()) {
                        this.webCallback.vOpenBrowser(url);
                    }
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged.
            e.printStackTrace();
        }
    return true;
    }

    public interface WebCallback {
        void vSendMemberId();
        void vCloseWebview();
        void vOpenBrowser(String url);
    }

}
