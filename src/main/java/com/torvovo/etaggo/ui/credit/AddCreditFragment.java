/*
 * Binds a new credit card through a web page. onCreateView asks the server for a binding URL,
 * passing RETURN_URL, and getResponse loads that URL into the WebView. When the page navigates to
 * RETURN_URL, the WebViewClient reads its code: "0000" requests the card list, and anything else
 * closes as cancelled. The card-list reply stores the cards in MyCreditManager and closes with the
 * EPK or debit result. Every exit goes through goBack.
 */
package com.torvovo.etaggo.ui.credit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增信用卡：the card is entered on the bank's binding page (getBindingCreditCardUrl), which
 * returns to RETURN_URL with its code. A bound card reloads the card list and returns
 * ADD_CREDITCARD_SUCCESS_EPK (1081) when e-parking can take it directly (a five-bank card, not
 * from the EV/ETC path), else ADD_CREDITCARD_SUCCESS_DEBIT (1080); closing returns
 * ADD_CREDITCARD_CANCEL (1042).
 */
public class AddCreditFragment extends FragmentBase implements View.OnClickListener {

    /**
     * The WebViewClient matches this by prefix, so any query string the page adds, such as
     * ?code=0000, still counts as a return.
     */
    static final String RETURN_URL = "utaggo://creditcard/result";
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_credit, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberAddCreditCard");
        webView = view.findViewById(R.id.add_credit_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any address that is not the return address
                // itself.
                if (!url.startsWith(RETURN_URL))
                    return false;
                // A missing code parameter gives null, which does not equal "0000", so it closes
                // as cancelled.
                if ("0000".equals(Uri.parse(url).getQueryParameter("code")))
                    memberCreditCardList(LoginManager.getInstance().getAuthToken());
                else
                    goBack(FragmentActivityBase.ADD_CREDITCARD_CANCEL);
                // Returning true stops the WebView from trying to load the custom scheme itself.
                return true;
            }
        });
        view.findViewById(R.id.add_credit_close_btn).setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.hideTitle();
        Map<String, String> params = new HashMap<>();
        params.put("returnUrl", RETURN_URL);
        getBindingCreditCardUrl(LoginManager.getInstance().getAuthToken(), params);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_credit_close_btn)
            goBack(FragmentActivityBase.ADD_CREDITCARD_CANCEL);
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        if (status == 999) {
            // The token expiry also leaves through goBack, so it carries an empty Intent like the
            // other results.
            goBack(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        if (status != 200 || response == null)
            return;
        try {
            // A URL reply whose code is not "0000" is ignored and leaves the WebView blank; only
            // the close button exits.
            if (requestCode == AppDefine.API_ETAGGO_GET_BINDING_CREDITCARD_URL && response.getString("code").equals("0000")) {
                webView.loadUrl(response.getJSONObject("data").getString("url"));
            } else if (requestCode == AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST && response.getString("code").equals("0000")) {
                MyCreditManager.getInstance().setMyCreditList(response.getJSONObject("data"));
                // A missing argument bundle counts as not coming from EV/ETC.
                boolean fromEvOrEtc = getArguments() != null && getArguments().getBoolean("isEnterEVorETC");
                // For example, a five-bank card opened without isEnterEVorETC gives the EPK
                // result, while the same card opened with it gives the debit result.
                goBack(MyCreditManager.getInstance().bIsFiveBank() && !fromEvOrEtc
                        ? FragmentActivityBase.ADD_CREDITCARD_SUCCESS_EPK : FragmentActivityBase.ADD_CREDITCARD_SUCCESS_DEBIT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goBack(int resultCode) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null)
            activity.backToHome(resultCode, new Intent());
    }
}
