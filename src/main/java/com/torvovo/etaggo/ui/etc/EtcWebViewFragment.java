/*
 * Opens a recharge web page for one car inside a WebView and turns the page's JavaScript alerts
 * into navigation results. onCreateView requests the page URL with the logged-in token and the car
 * number, configures the WebView, and installs the page and alert handlers. getResponse loads the
 * returned URL once a reply with code "0000" arrives, so the WebView shows nothing until then.
 * Recognised alert messages send the user home through backToHome with a matching result constant;
 * a failure message also carries an error code. The fragment's own back button sends the user home
 * with -1.
 */
package com.torvovo.etaggo.ui.etc;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InAppBrowser.
 */
public class EtcWebViewFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Shown as the in-page title and sent to the URL request under the key "carno".
     */
    private String mCarNumber;
    private WebView mWebView;
    private TextView mTitle;

    public EtcWebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etc_web_view, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCarNumber = bundle.getString("carNumber", "");
        }

        updateActionBar();

        view.findViewById(R.id.etc_web_view_back).setOnClickListener(this);
        mTitle = (TextView) view.findViewById(R.id.etc_web_view_title);
        mWebView = (WebView) view.findViewById(R.id.etc_web_view);

        mTitle.setText(mCarNumber);

        // The URL is not known yet; this request's reply is handled in getResponse, which performs
        // the actual loadUrl.
        String token = LoginManager.getInstance().getAuthToken();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("carno", mCarNumber);
        getRechargeEtcUrl(token, dataMap);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the page to raise the alert messages that onJsAlert
        // intercepts; window opening is allowed without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true); // 調整畫面縮放
        webSettings.setBuiltInZoomControls(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.debug("shouldOverrideUrlLoading url=" + request.getUrl());
                //此方法若返回true时由应用程序处理url并指定行为，否则返回false由webView自动打开url
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.debug("onPageFinished url=" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String name = "";
                if (getActivity() != null)
                    name = getActivity().getPackageName();
                if (name.equals("com.torvovo.uat.etaggo")) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
                LogUtil.debug("onReceivedSslError " + error.toString());
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // A recognised message is handled here and returns true, so no dialog is shown;
            // anything else goes to the default WebChromeClient handling.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
                LogUtil.debug("onJsAlert message = " + message);

                // The first three messages must match exactly, while the failure and
                // unsupported-card checks only need the marker to appear somewhere in the message.
                if (message.equals("SettingScreenLock")) {
                    Intent action = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(action);
                    // Each handled branch confirms the JsResult, because returning true means the
                    // page's alert call waits until the app confirms or cancels it.
                    result.confirm();
                    return true;
                } else if (message.equals("ETCRecharge_Successful")) { //  儲值成功
                    if (activityBase != null) {
                        activityBase.backToHome(FragmentActivityBase.ETC_RECHARGE_SUCCESS);
                    }
                    result.confirm();
                    return true;
                } else if (message.equals("ETCRecharge_Deactivate")) { //  ETC 解除安裝
                    if (activityBase != null) {
                        activityBase.backToHome(FragmentActivityBase.ETC_RECHARGE_DEACTIVATE);
                    }
                    result.confirm();
                    return true;
                } else if (message.contains("ETCRecharge_Failed")) { //  失敗
                    // 「ETCRecharge_Failed」為固定值，「|」後接隨機生成的錯誤狀態碼
                    String errorCode = "";
                    // The error code is the text after the first "|"; for example
                    // "ETCRecharge_Failed|E12" yields "E12", and a message with no "|" passes an
                    // empty code.
                    if (message.contains("|")) {
                        String[] arr = message.split("\\|");
                        errorCode = arr[1];
                    }
                    // The code travels as the "errorCode" extra of an Intent handed to backToHome
                    // with ETC_RECHARGE_FAILED.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", errorCode);
                    intent.putExtras(bundle);
                    if (activityBase != null) {
                        activityBase.backToHome(FragmentActivityBase.ETC_RECHARGE_FAILED, intent);
                    }
                    result.confirm();
                    return true;
                } else if (message.contains("ETCRecharge_UnsupportedPostOfficeCard")) { // 不支援郵局金融卡
                    if (activityBase != null) {
                        activityBase.backToHome(FragmentActivityBase.ETC_RECHARGE_UNSUPPORTED);
                    }
                    result.confirm();
                    return true;
                }

                return super.onJsAlert(view, url, message, result);
            }
        });
        return view;
    }

    /**
     * Only the in-page back view is handled; it returns home with -1 instead of one of the named
     * result constants.
     */
    @Override
    public void onClick(View v) {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        int id = v.getId();

        if (id == R.id.etc_web_view_back) {
            if (activityBase != null) {
                activityBase.backToHome(-1);
            }
        }
    }

    /**
     * Only a 200 reply for the recharge URL API with code "0000" loads a page, using data.url;
     * optString gives an empty string when url is missing.
     */
    @Override
    public void getResponse(int statusCode, int ApiCode, JSONObject object) {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (statusCode == 200) {
            try {
                if (ApiCode == AppDefine.API_ETAGGO_RECHARGE_ETC_URL
                        && object.getString("code").equals("0000")) {
                    JSONObject dataObject = object.getJSONObject("data");
                    mWebView.loadUrl(dataObject.optString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (statusCode == 999){
            if (activityBase != null) {
                activityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * The activity's title and back container are hidden because the layout supplies its own title
     * view and back button.
     */
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
            activityBase.setBackContainerVisibility(false);
        }
    }
}
