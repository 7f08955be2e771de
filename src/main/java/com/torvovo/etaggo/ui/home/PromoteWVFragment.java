package com.torvovo.etaggo.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.R;

/**
 * A partner's promotion or booking page ("url") inside the app, under the title bar's back
 * button.
 */
public class PromoteWVFragment extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_wv, container, false);
        WebView webView = view.findViewById(R.id.promote_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        Bundle bundle = getArguments();
        String url = bundle != null ? bundle.getString("url", "") : "";
        if (!url.isEmpty()) {
            webView.loadUrl(url);
        }
        updateActionBar();
        return view;
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setBackBtnVisibility(true);
        }
    }
}
