/*
 * Shows the page registered under the plug-type ad code in a WebView with JavaScript enabled, plus
 * a close button that goes back. The URL comes from CmsAdManager. When it has no ad data yet,
 * onCreateView calls getCmsAd instead of loading, and getResponse loads the page once a 200 reply
 * for API_CMS_GET_AD carrying items has been stored.
 */
package com.torvovo.etaggo.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CmsAdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreChargingInfoFragment extends FragmentBase {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explore_charging_info, container, false);

        updateActionBar();

        //關閉
        View mClose = view.findViewById(R.id.explore_charging_info_close);
        mClose.setOnClickListener(view1 -> {
            goBack();
        });

        // 初始化 WebView
        mWebView = view.findViewById(R.id.explore_charging_info_web_view);
        // Scripts on the loaded page may run and open windows without a user gesture.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //取不到廣告表單時嘗試再次讀取
        if (CmsAdManager.getInstance().noData()) {
            getCmsAd();
        } else {
            mWebView.loadUrl(CmsAdManager.getInstance().getURLByCode("EV_evplugtype_AD"));
        }
        return view;
    }

    @Override
    public void getResponse(int statusCode, int apiCode, JSONObject response) {
        JSONArray jsonArray ;

        // Only 200 and 999 are handled. Any other status, another apiCode or a reply without items
        // leaves the WebView as it was.
        switch (statusCode) {
            case 200:
                if (apiCode == AppDefine.API_CMS_GET_AD) {
                    try {
                        if (response.has("items")) {
                            jsonArray = response.getJSONArray("items");
                            // The list is stored in the shared CmsAdManager before the lookup, so
                            // getURLByCode reads the fresh data.
                            CmsAdManager.getInstance().setJsonArray(jsonArray);
                            mWebView.loadUrl(CmsAdManager.getInstance().getURLByCode("EV_evplugtype_AD"));
                        }
                    } catch (JSONException e) {
                        // A malformed items field is only logged, and no page is loaded.
                        e.printStackTrace();
                    }
                }
                break;
            // Status 999 goes straight back to home, passing 999 on.
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null)
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                break;
        }
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.onBackPressed();
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
