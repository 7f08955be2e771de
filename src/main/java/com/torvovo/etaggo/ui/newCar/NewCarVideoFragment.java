/*
 * Plays a car video page in a WebView, on a screen whose toolbar and commit bar hide in landscape.
 * onCreateView reads the title, url, IsShowOrder and carModelName arguments, turns on JavaScript
 * and DOM storage with extra windows off, and loads the page. onConfigurationChanged requests
 * landscape and toggles the bars by the new orientation, while onDestroyView releases the WebView
 * and sets portrait back on the activity. Closing goes through the activity's back handling, and
 * the order button hands control back to the host with a reserve code.
 */
package com.torvovo.etaggo.ui.newCar;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.LogUtil;

public class NewCarVideoFragment extends FragmentBase implements View.OnClickListener {
    private TextView titleTv;
    private WebView webView;
    private ConstraintLayout toolbarLayout;
    private LinearLayout commitLayout;
    private ConstraintLayout orderLayout;
    private String mCarModelName = "";

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change requests landscape again; only onDestroyView restores
        // portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LogUtil.debug("AA onConfigurationChanged");
        // In landscape the commit bar and toolbar are hidden; any other orientation brings them
        // back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            commitLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
        } else {
            commitLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newcar_video, container, false);

        View backContainer = view.findViewById(R.id.newcar_close_container_ll);
        backContainer.setOnClickListener(this);
        view.findViewById(R.id.newcar_video_order_btn_ll).setOnClickListener(this);

        titleTv = view.findViewById(R.id.fragment_title_tv);
        webView = view.findViewById(R.id.newcar_video_webView);
        commitLayout = view.findViewById(R.id.newcar_video_commit_ll);
        toolbarLayout = view.findViewById(R.id.newcar_video_toolbar);
        orderLayout = view.findViewById(R.id.newcar_video_order_ll);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //指定WebView打開JavaScript功能。
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false); //控制WebView是否支持多窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false); //JavaScript可以在未經用戶直接手勢不創建窗口
        // The client only logs, and returning the default false keeps link navigation inside this
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.debug("AA setWebViewClient");
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.debug("AA onJsAlert");
                return super.onJsAlert(view, url, message, result);
            }

            // Web permission requests are only logged; the request is neither granted nor denied
            // here.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                LogUtil.debug("AA onPermissionRequest");
            }
        });

        // Arguments are optional; without them no page is loaded and the order bar keeps its
        // visibility from the layout.
        Bundle _bundle = getArguments();
        if (_bundle != null) {
            if (_bundle.getString("title") != null) {
                titleTv.setText(_bundle.getString("title"));
            }
            if (_bundle.getString("url") != null) {
                String url = _bundle.getString("url");
                webView.loadUrl(_bundle.getString("url"));
            }
            // The order bar shows only when IsShowOrder is true; a missing key hides it.
            orderLayout.setVisibility(_bundle.getBoolean("IsShowOrder", false) ? View.VISIBLE : View.GONE);
            if (_bundle.getString("carModelName") != null)
                mCarModelName = _bundle.getString("carModelName", "");
        }

        updateActionBar();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is stopped, paused and destroyed before the view goes away, and the field is
        // cleared so that later calls find null.
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
        // Portrait is restored after the view is gone, undoing the landscape request made on
        // configuration changes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View view) {
        FragmentActivityBase _activity = (FragmentActivityBase) getActivity();

        if (view.getId() == R.id.newcar_close_container_ll) {
            goBack();
            return;
        }

        if (view.getId() == R.id.newcar_video_order_btn_ll) {
            // Hands the order back to the model page (1076), which opens the test-drive reservation.
            _activity.backToHome(FragmentActivityBase.NEWCAR_DETAIL_VIDEO_RESERVE);
        }
    }

    private void goBack() {
        FragmentActivityBase _activity = (FragmentActivityBase) getActivity();
        if (_activity != null) {
            _activity.onBackPressed();
        }
    }

    /**
     * Hides the host's title, back button and right action, since this layout carries its own
     * title text and close button.
     */
    private void updateActionBar() {
        FragmentActivityBase actionBar = (FragmentActivityBase) getActivity();
        if (actionBar != null) {
            actionBar.hideTitle();
            actionBar.setBackBtnVisibility(false);
            actionBar.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
