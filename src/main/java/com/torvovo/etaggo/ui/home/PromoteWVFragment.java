/*
 * Loads the page named by the "url" argument into an in-app WebView. It hides the host's title
 * bar, and the layout's own back control takes its place. If there are no arguments or no url, the
 * WebView stays blank.
 */
package com.torvovo.etaggo.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

/**
 * A promotion or order page: the "url" argument in a WebView, with a back button.
 */
public class PromoteWVFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_wv, container, false);
        view.findViewById(R.id.promote_wv_back_ll).setOnClickListener(this);
        WebView webView = view.findViewById(R.id.promote_wv_webview);
        // Scripts on the loaded page are allowed to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("url") != null) {
            webView.loadUrl(bundle.getString("url"));
        }
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (v.getId() == R.id.promote_wv_back_ll && activity != null) {
            // Uses the activity's onBackPressed, so this control behaves like the system back key.
            activity.onBackPressed();
        }
    }
}
