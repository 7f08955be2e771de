package com.torvovo.etaggo.ui.parking.roadpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.util.LogUtil;

/**
 * The road-pay web page, hosted by PaymentPromoteActivity. "EncryptData" is the encrypted road-pay
 * payload (RoadPayJsonData, EncryptUtil.encryptToRoadPya); "EnterType" true opens the query / pay
 * page for it, false the payment history. The page address is the setting roadpay_url. The page
 * says "RoadPayBack" when it is done, which closes it with PARKING_ROAD_WEB_BACK.
 */
public class RoadPayWebViewFragment extends FragmentBase implements View.OnClickListener {
    private WebView m_webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roadpay_webview, container, false);
        view.findViewById(R.id.roadpay_webview_back_ll).setOnClickListener(this);
        m_webView = view.findViewById(R.id.roadpay_webview);
        WebSettings settings = m_webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        m_webView.setWebViewClient(new WebViewClient());
        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                LogUtil.debug("onJsAlert message = " + message);
                if (message.equals("RoadPayBack")) {
                    result.confirm();
                    vClose(FragmentActivityBase.PARKING_ROAD_WEB_BACK);
                    return true;
                }
                return super.onJsAlert(webView, url, message, result);
            }
        });
        Bundle bundle = getArguments();
        boolean bIsPay = bundle != null && bundle.getBoolean("EnterType", false);
        String data = bundle == null ? null : bundle.getString("EncryptData");
        Uri.Builder url = Uri.parse(getString(R.string.roadpay_url)).buildUpon().appendPath(bIsPay ? "pay" : "history");
        if (data != null)
            url.appendQueryParameter("data", data);
        m_webView.loadUrl(url.build().toString());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (m_webView.canGoBack())
            m_webView.goBack();
        else
            vClose(FragmentActivityBase.NO_BACK_ACTION);
    }

    private void vClose(int resultCode) {
        PaymentPromoteActivity activity = (PaymentPromoteActivity) getActivity();
        if (activity != null)
            activity.backToHome(resultCode);
    }

    /**
     * The Google Pay sheet's answer, handed on by the host. The road-pay page takes its payment
     * itself, so the answer only goes to the page, which says what it means.
     */
    public void vReturnGooglePay(int resultCode, Intent data) {
        m_webView.loadUrl("javascript:RoadPayGooglePay(" + resultCode + ")");
    }
}
