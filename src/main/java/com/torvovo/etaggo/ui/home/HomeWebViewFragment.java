/*
 * Shows a web page inside the app in a WebView, with an optional back button, close button and
 * title set through fragment arguments. onCreateView reads the arguments and sets up the WebView.
 * It installs one client that sends some links outside the WebView and another that passes
 * file-upload requests to a system picker. The picked file reaches the page through
 * mfilePathCallback, which is set when the picker opens and cleared once the result, or an empty
 * answer, has been delivered. The back button walks back through the web history before it leaves
 * the screen.
 */
package com.torvovo.etaggo.ui.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.util.LogUtil;

import java.net.URISyntaxException;

public class HomeWebViewFragment extends FragmentBase implements View.OnClickListener {
    private boolean isBack = false;
    private boolean isClose = false;
    private String title = "";
    private String url = "";

    private LinearLayout mBack;
    private LinearLayout mClose;
    private TextView mTitle;
    private WebView mWebView;

    private ActivityResultLauncher<Intent> fileChooserLauncher;
    private ValueCallback<Uri[]> mfilePathCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_web_view, container, false);

        // Missing arguments keep the defaults: no buttons, no title and no page loaded.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isBack = bundle.getBoolean("isBack", false);
            isClose = bundle.getBoolean("isClose", false);
            title = bundle.getString("title", "");
            url = bundle.getString("url", "");
        }

        updateActionBar();

        mBack = view.findViewById(R.id.web_view_back);
        mClose = view.findViewById(R.id.web_view_close);
        mTitle = view.findViewById(R.id.web_view_title);
        mWebView = view.findViewById(R.id.web_view);

        mBack.setOnClickListener(this);
        mClose.setOnClickListener(this);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.debug("shouldOverrideUrlLoading url=" + request.getUrl());
                String urlA = request.getUrl().toString();
                // getQueryParameter returns null when the parameter is absent, hence the null
                // checks below.
                String param = extractValueFromUrl(urlA, "uTagGOOB");
                String param2 = extractValueFromUrl(urlA, "eTagGoOpenBrowser");
                // This is a substring test, not an equality test, so uTagGOOB=1 and also
                // uTagGOOB=10 or 21 open outside the WebView. Returning true stops the WebView
                // from loading the URL itself.
                if ((param != null && param.contains("1")) || ((param2 != null && param2.contains("1")))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlA));
                    startActivity(intent);
                    return true;
                } else if (urlA.contains("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(urlA, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            // With the component and selector cleared and BROWSABLE added, the
                            // intent can reach only activities that match its action, data and
                            // category and accept links from a browser. The grant flags are masked
                            // off, so the link passes on no URI access.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            // When no activity resolves the intent, the page's fallback address
                            // from the intent extras is loaded in the WebView instead.
                            if (FragmentGraphqlBase.mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                FragmentGraphqlBase.mContext.startActivity(intent);
                            } else {
                                view.loadUrl(intent.getStringExtra("browser_fallback_url"));
                            }
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        // A malformed intent URI falls through to return false, so the WebView
                        // tries to load it as given.
                        e.printStackTrace();
                    }
                }
                // false lets the WebView load every other URL itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.debug("onPageFinished url=" + url);
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                LogUtil.debug("AA onShowFileChooser");
                // Kept so the result lambda can answer the page later; returning true commits to
                // that answer.
                mfilePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    fileChooserLauncher.launch(intent);
                } catch (ActivityNotFoundException e) {
                    // The callback is cleared and false is returned, so the WebView treats the
                    // request as not handled and the result lambda ignores any later result.
                    mfilePathCallback = null;
                    return false;
                }
                return true;
            }
        });

        // The buttons and the title are only ever made visible here, never hidden.
        if (isBack)
            mBack.setVisibility(View.VISIBLE);
        if (isClose)
            mClose.setVisibility(View.VISIBLE);

        if (!title.isEmpty()) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }

        // An empty url leaves the WebView without a page.
        if (!url.isEmpty()) {
            mWebView.loadUrl(url);
        }

        // 檔案選擇結果回傳網頁
        fileChooserLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (mfilePathCallback == null)
                        return;
                    // An empty array is the answer for a cancelled pick or a pick with no data, so
                    // the page still gets a reply.
                    Uri[] results = new Uri[]{};
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null)
                                results = new Uri[]{uri};
                        }
                    }
                    // Cleared after answering, so a stray second result does not reach the same
                    // callback.
                    mfilePathCallback.onReceiveValue(results);
                    mfilePathCallback = null;
                });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_view_back) {
            // Back steps through the page's own history first and leaves the screen only at the
            // start of it; close leaves at once.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                goBack();
            }
        } else if (v.getId() == R.id.web_view_close) {
            goBack();
        }
    }

    /** 取得參數 */
    private String extractValueFromUrl(String url, String parameterName) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(parameterName);
    }

    /** 回上一頁 */
    private void goBack() {
        // Leaving is passed to the activity's onBackPressed, and nothing happens if the fragment
        // is no longer attached.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Hides the activity's title and back container while this screen's own back, close and title
     * views are in use; this is skipped when detached.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // 隱藏標題
            activity.hideTitle();
            // 隱藏返回
            activity.setBackContainerVisibility(false);
        }
    }
}
