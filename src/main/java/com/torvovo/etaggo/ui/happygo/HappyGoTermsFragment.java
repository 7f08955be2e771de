/*
 * Shows the HappyGo terms in a WebView, loaded from a URL that CmsAdManager returns for a fixed
 * code. Tapping the agree button logs an analytics event and opens HappyGoIdCheckFragment.
 */
package com.torvovo.etaggo.ui.happygo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

public class HappyGoTermsFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_happy_go_terms, container, false);

        // analytics
        AnalyticsUtil.getInstance(mContext).setLogScreenView("HappyGoRegisterStep1");

        view.findViewById(R.id.happy_go_terms_next_btn).setOnClickListener(this);

        WebView aWebView = (WebView) view.findViewById(R.id.happy_go_terms_webView);
        WebSettings webSettings = aWebView.getSettings();
        // JavaScript is enabled, and pages may open windows without a user gesture, so the terms
        // page's scripts can run.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        String url = CmsAdManager.getInstance().getURLByCode("etagGo_HappyGo_SA_Version");

        aWebView.loadUrl(url);
        // With a client set and the default return value, links the user follows load inside this
        // WebView rather than in an external browser.
        aWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        updateActionBar();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        // 同意按鈕事件 analytics
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_HappyGoRegister_Step1", "2_同意");

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showFragment(HappyGoIdCheckFragment.class.getName());
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if (activity != null) {
            activity.setTitle(R.string.happy_go_terms_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            // Unlike the detail screen, this screen sets the back button visibility and the
            // back-press handling explicitly.
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
