/*
 * Loads a reservation page from the url argument in a JavaScript WebView that fits the page to the
 * screen and allows zooming. Unlike the other new-car pages, it uses the host activity's action
 * bar, with an empty white title and a close icon as the right action, and registers this fragment
 * as that icon's click listener. Tapping the close icon goes back through the activity's back
 * handling.
 */
package com.torvovo.etaggo.ui.newCar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.LogUtil;

public class NewCarWebReserveFragment extends FragmentBase implements View.OnClickListener {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_car_reserve_web, container, false);

        webView = view.findViewById(R.id.promote_webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //指定WebView打開JavaScript功能。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //JavaScript可以在未經用戶直接手勢下開啟窗口
        webSettings.setLoadWithOverviewMode(true); // 打開頁面時自適應螢幕。
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true); //縮放功能

        // Without a url argument nothing is loaded and the WebView stays blank.
        Bundle _bundle = getArguments();
        if (_bundle != null) {
            if (_bundle.getString("url") != null) {
                webView.loadUrl(_bundle.getString("url"));
            }
        }

        // Link clicks keep the default handling and load in this WebView, and the URL of each
        // finished page is logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug("AA onPageFinished url=" + url);
            }
        });

        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every click this fragment receives goes back, whatever view was tapped; here only the
        // action bar's right action is wired to it.
        goBack();
    }

    private void goBack() {
        FragmentActivityBase _activity = (FragmentActivityBase) getActivity();
        if (_activity != null) {
            _activity.onBackPressed();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase actionBar = (FragmentActivityBase) getActivity();
        if (actionBar != null) {
            actionBar.showTitle();
            // An empty title string with the title area visible and styled white gives a blank
            // title bar.
            actionBar.setTitleByString("");
            actionBar.setTitleVisibility(true);
            actionBar.setTitleStyle(FragmentActivityBase.TITLE_STYLE_WHITE);
            actionBar.hideTitle2();
            actionBar.setRightAction(R.drawable.ic_close_black);
            actionBar.setBackBtnVisibility(false);
            actionBar.setBackContainerVisibility(true);
            // Registering this fragment makes the close icon call onClick, which goes back.
            actionBar.setRightActionOnClickListener(this);
            actionBar.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
