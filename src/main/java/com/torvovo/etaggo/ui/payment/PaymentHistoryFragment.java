/*
 * Shows a payment history page in a WebView and lets the page trigger PDF downloads that can end
 * in a share sheet. onCreateView reads an optional URL from the arguments and calls vLoadWebView,
 * which falls back to a URL looked up by code in CmsAdManager and sets up the web clients. A
 * download started by the page goes through vCheckPermissions to vDownLoad, which saves the file
 * on a worker thread and reports the outcome through mHandler. A JavaScript alert from the page is
 * stored in m_jsAlertText; when it equals "share", ignoring case, mHandler calls vShareFile on the
 * saved file instead of showing the completion toast.
 */
package com.torvovo.etaggo.ui.payment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.LogUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryFragment extends FragmentBase implements View.OnClickListener{

    private LinearLayout m_beckll;
    private LinearLayout m_closell;
    private WebView m_webview;
    private boolean m_bIsFormHome = true;
    private Context mContext;
    private String m_downloadBase64 = null;
    /**
     * Set by the download listener and read later, either by vCheckPermissions or by
     * onRequestPermissionsResult after the permission dialog returns, so it holds the last URL the
     * page tried to download.
     */
    private String m_downloadURL = null;
    /**
     * Last message from a page JavaScript alert; only the text "share", in any case, changes what
     * follows a download, and that case resets the field to null.
     */
    private String m_jsAlertText = null;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request.
     */
    private static final int PERMISSION_REQUEST_WRITE_STORAGE = 1;

    private String sFileDefault="電子發票開立資訊";
    /**
     * Name of the most recently saved PDF, written on the download thread and read by vShareFile,
     * so sharing targets the file from the latest download.
     */
    private String sFileName="";

    /**
     * URL to load; an empty value means vLoadWebView replaces it with the URL looked up by code.
     */
    private String m_URL = "";

    /**
     * Gets the download result from the worker thread: what 200 means success, anything else means
     * failure. If alert text is stored and is not "share", success shows the toast and the text
     * stays stored.
     */
    private Handler mHandler= new Handler(){
        public void handleMessage(Message msg) {
            // The progress dialog is hidden whatever the result, before any toast or share.
            hideProgressDialog();
            if (msg.what == 200) {
                if(m_jsAlertText == null) {
                    Toast.makeText(mContext, "下載完成", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (m_jsAlertText.compareToIgnoreCase("share") == 0) {
                        m_jsAlertText = null;
                        vShareFile();
                    } else {
                        Toast.makeText(mContext, "下載完成", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mContext, "下載失敗", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootV = inflater.inflate(R.layout.fragment_payment_promote, container, false);

        Bundle bdl = this.getArguments();
        if(bdl != null) {
            // An absent key yields an empty string, which vLoadWebView treats as no URL given.
            m_URL = bdl.getString("Payment_history_url", "");
        }

        m_webview = rootV.findViewById(R.id.payment_promote_webView);

        m_beckll = rootV.findViewById(R.id.payment_back_container_ll);
        m_closell = rootV.findViewById(R.id.payment_close_container_ll);
        // The back control starts hidden; onPageFinished shows it only once the WebView has
        // history to go back to.
        m_beckll.setVisibility(View.GONE);



        m_beckll.setOnClickListener(this);
        m_closell.setOnClickListener(this);

        // Stored for mHandler and the download thread, which use it after this method has
        // returned.
        PaymentHistoryFragment.this.mContext = this.getContext();

        vLoadWebView(null);

        return rootV;
    }

    /**
     * Starts a new thread on each call so the network download stays off the UI thread; the result
     * goes back through mHandler as what 200 on success, or 999 when downLoadFromUrl2 throws.
     */
    private void vDownLoad(String DownloadURL) {
        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();

                try {
                    Date curDate = new Date(System.currentTimeMillis());
                    // The file name is the fixed prefix plus the local time as yyyyMMdd_HHmm, so a
                    // download at 14:05 ends in "_1405.pdf"; two downloads within the same minute
                    // get the same name.
                    String str = (String)DateFormat.format("yyyyMMdd_HHmm", curDate);
                    sFileName = sFileDefault + str + ".pdf";
                    PaymentPromoteActivity.downLoadFromUrl2(sFileName, DownloadURL, mContext);
                    message.what = 200;
                } catch (Exception e) {
                    message.what = 999;
                    LogUtil.debug("AA E:"+e.toString());
                    e.printStackTrace();
                }

                // Sent from both branches, so the handler always reports an outcome.
                mHandler.sendMessage(message);
            }
        } );
        downloadThread.start();
    }


    /**
     * Configures the WebView and loads m_URL; it runs from onCreateView and again after a
     * member-token response, each time replacing the clients and reloading.
     */
    private void vLoadWebView(String serviceToken) {
        String URL = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_History");

        // A URL given in the arguments is kept; only a null or empty m_URL takes the looked-up
        // value, so later calls reuse the URL chosen first.
        if(m_URL == null || m_URL.isEmpty()) {
            m_URL = URL;
        }
        LogUtil.debug("AA URL=" + m_URL);

        WebSettings    webSettings = m_webview.getSettings();
        // JavaScript, automatic window opening and DOM storage are enabled for the page's scripts,
        // including the alerts that onJsAlert captures.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        m_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load so the back control follows whether the WebView
                // history has an earlier page.
                if(m_webview.canGoBack())
                    m_beckll.setVisibility(View.VISIBLE);
                else
                    m_beckll.setVisibility(View.GONE);
            }
        });
        m_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                // The URL is stored before the permission check because a grant may arrive later
                // in onRequestPermissionsResult, which reads it from this field.
                m_downloadURL = url;
                vCheckPermissions();
            }
        });
        m_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming the result and returning true suppresses the alert dialog while its
                // text is kept for mHandler; a null message falls back to the default handling.
                if(message != null) {
                    m_jsAlertText = message;
                    result.confirm();
                    return true;
                }
                else {
                    return super.onJsAlert(view, url, message, result);
                }
            }
        });

        m_webview.loadUrl(m_URL);

    }



    /**
     * Below API 33 the download waits for WRITE_EXTERNAL_STORAGE, either already granted or
     * granted through the request dialog; from API 33 on it downloads at once without asking.
     */
    private void vCheckPermissions() {
        if (Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_WRITE_STORAGE);

                }
            }
            else {
                vDownLoad(m_downloadURL);
            }
        }
        else {
            vDownLoad(m_downloadURL);
        }
    }

    /**
     * Finds the PDF by name in the public Downloads folder, wraps it in a content URI from the
     * FileProvider registered under the package name plus ".provider", and starts an ACTION_SEND
     * intent with read access granted to the receiving app.
     */
    private void vShareFile() {
        File sd = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        File newfile = new File(sd, sFileName);
        File m_file = new File(newfile.getAbsolutePath());
        Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", m_file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM,contentUri);
        share.setType("application/pdf");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(share);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request is handled; an empty result array does nothing, and a denial
        // shows a fixed toast instead of downloading.
        if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {

            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    vDownLoad(m_downloadURL);
                } else {
                    String msg = "\u6b0a\u9650\u672a\u958b\u555f\uff0c\u8acb\u958b\u555f\u6b82\u5b58\u53d6\u6b0a\u9650\u5f8c\uff0c\u624d\u80fd\u9032\u884c\u4e0b\u8f09\u529f\u80fd\u3002";

                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void onClick(View view) {

        // Back only steps through WebView history; with no history it does nothing.
        if (view.getId() == m_beckll.getId()) {
            if(m_webview.canGoBack())
                m_webview.goBack();
        }

        // The host must be a PaymentPromoteActivity or this cast throws, and it runs on every
        // click; close leaves the flow with PAYMENT_CANCEL.
        PaymentPromoteActivity myAct = (PaymentPromoteActivity)getActivity();
        if (myAct != null && view.getId() == m_closell.getId()) {
            myAct.backToHome(FragmentActivityBase.PAYMENT_CANCEL);
        }
    }



    @Override
    public void getResponse(int responseCode, int apiName, JSONObject jSONObject) {

        if (responseCode == 200) {
            switch (apiName) {
                case AppDefine.API_GET_MEMBER_TOKEN:
                    try {
                        String code = jSONObject.getString("code");
                        // Code "0000" means the token request succeeded; any other code shows the
                        // body's Message field in a dialog, and a missing field only reaches the
                        // JSONException catch.
                        if (code.equals("0000")) {
                            JSONObject dataOBJ = jSONObject.getJSONObject("data");
                            String serviceToken = dataOBJ.optString("serviceToken", null);
                            vLoadWebView(serviceToken);
                        } else {
                            String msg = jSONObject.getString("Message");
                            InfoAlertDialog messageDialog = InfoAlertDialog.newInstance(this.mContext, "", msg, null, getString(R.string.btn_confirm));
                            messageDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        else if(responseCode == 999) {
            // Response code 999 returns to the home screen with TOKEN_EXPIRE.
            PaymentPromoteActivity myAct = (PaymentPromoteActivity) getActivity();
            if (myAct != null) {
                myAct.backToHome(PaymentPromoteActivity.TOKEN_EXPIRE);
            }
        }
    }
}
