/*
 * Hosts a payment web page in a WebView and bridges it to native features. The page talks to the
 * app through JavaScript alert messages, which start Google Pay or Samsung Pay through the TPD
 * library, check or open screen-lock settings, or ask for a point lookup. The app answers by
 * evaluating named JavaScript functions with a payment prime or a lock flag. Loading first settles
 * location permission and, for a logged-in user, a member token whose response in getResponse
 * decides the URL. File downloads go through a storage-permission check, a worker thread and a
 * main-thread Handler that shows a toast or opens a share sheet.
 */
package com.torvovo.etaggo.ui.payment;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.velreto.tpdirect.api.TPDCard;
import tech.velreto.tpdirect.api.TPDConsumer;
import tech.velreto.tpdirect.api.TPDGooglePay;
import tech.velreto.tpdirect.api.TPDMerchant;
import tech.velreto.tpdirect.api.TPDSamsungPay;
import tech.velreto.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.velreto.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback;
import tech.velreto.tpdirect.callback.TPDGooglePayListener;
import tech.velreto.tpdirect.callback.TPDSamsungPayGetPrimeSuccessCallback;
import tech.velreto.tpdirect.callback.TPDSamsungPayStatusListener;
import tech.velreto.tpdirect.callback.dto.TPDCardDto;
import tech.velreto.tpdirect.callback.dto.TPDCardInfoDto;
import tech.velreto.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

/**
 * One instance is the listener for the back and close buttons, for both wallets' readiness checks
 * and for every prime success or failure, so m_iPaymentType is what tells the shared callbacks
 * which wallet is in progress.
 */
public class PaymentPayBackFragment extends FragmentBase implements View.OnClickListener, TPDGooglePayListener, TPDGetPrimeFailureCallback, TPDGooglePayGetPrimeSuccessCallback, TPDSamsungPayStatusListener, TPDSamsungPayGetPrimeSuccessCallback {
    private WebView m_webview;
    private LinearLayout m_beckll;
    private LinearLayout m_closell;
    /**
     * Card networks offered to both the Google Pay and the Samsung Pay merchant setup. The
     * auth-method list below is given to Google Pay only.
     */
    private TPDCard.CardType[] allowedNetworks = { TPDCard.CardType.Visa, TPDCard.CardType.MasterCard, TPDCard.CardType.JCB, TPDCard.CardType.AmericanExpress };
    private TPDCard.AuthMethod[] allowedAuthMethods = { TPDCard.AuthMethod.Cryptogram3DS };
    /**
     * m_downloadURL is set by the WebView download listener and read again after the
     * storage-permission answer arrives.
     */
    private String m_downloadBase64 = null;
    private String m_downloadURL = null;
    /**
     * Holds the last page alert that matched no known command; the download Handler checks it for
     * "share" to choose between a toast and a share sheet.
     */
    private String m_jsAlertText = null;
    /**
     * -1 means no wallet flow is active, 0 is Google Pay and 1 is Samsung Pay. It is set in
     * onJsAlert and reset to -1 after a prime succeeds.
     */
    private int m_iPaymentType = -1;
    /**
     * Price and content come from the page's payment alert JSON. The price is later passed to the
     * wallet as a string.
     */
    private String m_sPayPrice;
    private String m_sPayContent;
    private TPDGooglePay tpdGooglePay;
    private TPDSamsungPay tpdSamsungPay;
    private PaymentData paymentData;
    /**
     * Package names compared against installed apps. TAG_PACKAGE_LINE decides whether matching
     * intent links are dropped.
     */
    private String TAG_PACKAGE_LINE = "jp.naver.line.android";
    private String TAG_PACKAGE_JKOS = "com.jkos.app";

    private String sFileDefault = "電子發票開立資訊";
    /**
     * Set on the download worker thread just before the download runs. vShareFile reads it
     * afterwards to find the saved file in Downloads.
     */
    private String sFileName = "";

    /**
     * The location client and its callback are created in onCreateView. Updates start only when
     * permission is held and GPS is on, and onDestroyView removes them.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LatLng defaultLating = null;
    private LatLng myLatLng = null;
    private boolean isGpsOn = false;

    /**
     * Service token taken from the member-token response. It is appended to the page URL whenever
     * the page is reloaded, and it stays null until that response succeeds.
     */
    private String mgmToken = null;
    /**
     * Site codes taken from the parking-lot query response. sGetChannelList joins them into query
     * parameters.
     */
    private List<String> channelList;

    /**
     * The two request codes differ, so onRequestPermissionsResult can tell a storage answer from a
     * location answer.
     */
    private static final int PERMISSION_REQUEST_WRITE_STORAGE = 1;

    private static final int PERMISSION_REQUEST_LOCATION = 1002;
    private LocationCallback locationCallback;


    /**
     * Wires the buttons and the location callback, then decides how the page is first loaded. If
     * location permission is missing and has not been asked for before, it is requested and the
     * answer arrives in onRequestPermissionsResult. A logged-in user additionally triggers a
     * member-token request whose response reloads the page with the token. A logged-out user gets
     * an immediate tokenless load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_promote,  container, false);

        //整合Javascript；
        m_webview = view.findViewById(R.id.payment_promote_webView);

        //上一頁按鈕
        m_beckll = view.findViewById(R.id.payment_back_container_ll);
        m_closell = view.findViewById(R.id.payment_close_container_ll);
        m_beckll.setOnClickListener(this);
        m_closell.setOnClickListener(this);

        channelList = new ArrayList<>();

        //GPS定位
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        // The callback only logs each fix. The coordinates are not stored in myLatLng or used for
        // the URL.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();

                LogUtil.debug("AA latitude:" + location.getLatitude() + "|longitude:" + location.getLongitude());
            }
        };

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for both coarse and fine location in one request only when the shared flag says
            // the user was never asked. Otherwise the page loads straight away without a token.
            if (!CommonDataManager.getInstance().gpsPermissionIsAsked()) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
            } else {
                vLoadWebView(null);
            }
        } else {
            // With permission held, GPS on means periodic updates start, and GPS off means an
            // immediate tokenless load.
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (isGpsOn) {
                startLocationUpdates();
            } else {
                vLoadWebView(null);
            }
        }

        // Regardless of the location outcome above, the login state decides another load path: a
        // token request for logged-in users, or a plain load otherwise.
        if (LoginManager.getInstance().isUserLogin()) {
            String token = LoginManager.getInstance().getAuthToken();
            getMgmToken(token, 3);
        } else {
            vLoadWebView(null);
        }

        return view;
    }

    /**
     * Builds the page URL from the CMS code and, for a logged-in user with a token, appends the
     * token directly to its end. It then installs fresh WebView settings, clients and listeners
     * before loading. Every call reinstalls all of these, so it can safely be called again from
     * getResponse or onRequestPermissionsResult to reload with a newer token.
     */
    private void vLoadWebView(String appToken) {
        String url = CmsAdManager.getInstance().getURLByCode("uTagGo_Goif_Payback");
        LogUtil.debug("AA url=" + url);

        // The token is appended only while the user is logged in. A null token leaves the base URL
        // unchanged.
        if (LoginManager.getInstance().isUserLogin()) {
            if (appToken != null) {
                url += appToken;
            }
        }

        WebSettings webSettings = m_webview.getSettings();
        // JavaScript must stay enabled, because the native bridge depends on page alerts and on
        // evaluateJavascript callbacks.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        m_webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    LogUtil.debug("AA shouldOverrideUrlLoading request.getUrl()=" + request.getUrl());

                    String url = request.getUrl().toString();
                    // Only links starting with "intent" are handled here. Returning true tells the
                    // WebView that the link was consumed and must not be loaded in the page.
                    if (url.startsWith("intent")) {

                        // When the app named by TAG_PACKAGE_LINE is missing and the link targets
                        // it, the link is silently consumed, so the WebView does not try to load
                        // an intent URL it cannot show.
                        if (!checkInstalled(TAG_PACKAGE_LINE) && url.contains("jp.naver.line")) {
                            return true;
                        }

                        Intent intent = null;
                        try {
                            // The browsable category is added, and the explicit component and
                            // selector are cleared. Because of this, the parsed intent can only
                            // reach activities that accept browsable intents, not a component
                            // named by the page.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If parsing failed, intent stays null. If no activity can take it,
                        // startActivity throws. Either way control falls to the default handling
                        // below.
                        if (intent != null) {
                            try {
                                startActivity(intent);//APP跳轉
                                return true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    return super.shouldOverrideUrlLoading(view, request);
                }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug("AA onPageFinished url=" + url);
                // Hides the back button when the WebView has no history. For example, after the
                // first page load canGoBack is false, so the button disappears until the user
                // navigates further.
                if(!m_webview.canGoBack()){
                    m_beckll.setVisibility(View.GONE);
                }else{
                    m_beckll.setVisibility(View.VISIBLE);
                }
            }
        });

        // A download first shows the progress dialog and remembers the URL. The dialog is hidden
        // later by the download Handler or by a storage-permission denial.
        m_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                showProgressDialog();
                m_downloadURL = url;
                vCheckPermissions();
            }
        });

        // 對JavaScript進行監聽，並跳轉
        m_webview.setWebChromeClient(new WebChromeClient() {
            // Decodes page commands sent as alert text, with no dialog shown. "HGRedeem",
            // "CallScreenLock" and "SettingScreenLock" must match exactly. The wallet markers only
            // need to appear somewhere in the message, and the Google Pay marker is tested first.
            // Each branch confirms the JsResult so the page's alert() call returns. Any other
            // non-null text is kept in m_jsAlertText.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if(message.equals("HGRedeem") ){
                    String token = LoginManager.getInstance().getAuthToken();
                    getHappyGOPoint(token);
                    result.confirm();

                    return true;
                } else if (message.contains("GOiFGooglePay")) {
                    m_iPaymentType = 0;
                    vParseGooglePayData(message);
                    result.confirm();

                    return true;
                } else if (message.contains("GOiFSamsungPay")) {
                    m_iPaymentType = 1;
                    vParseSamsunglePayData(message);
                    result.confirm();

                    return true;
                } else if (message.equals("CallScreenLock")) {
                    bIsSettingKey();
                    result.confirm();
                    return true;
                } else if (message.equals("SettingScreenLock")) {
                    vGoSetting();
                    result.confirm();
                    return true;
                }else if(message != null){
                    m_jsAlertText = message;
                    result.confirm();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }
        });

        m_webview.loadUrl(url);
    }

    /**
     * Joins the site codes into repeated query parameters. For example, ["A","B"] builds
     * "channels=A&channels=B&", and the trailing '&' is then removed. An empty list returns an
     * empty string so that no separator is left behind.
     */
    private String sGetChannelList() {
        if (channelList.size() == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String channel : channelList) {
            stringBuilder.append("channels=").append(channel).append("&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        return stringBuilder.toString();
    }

    /**
     * Configures the merchant from the page-supplied name and the fixed network and auth lists,
     * with no phone, shipping or email requested. isGooglePayAvailable then reports back through
     * onReadyToPayChecked.
     */
    private void prepareGooglePay(String sMerchant) {
        TPDMerchant merchant = new TPDMerchant();
        merchant.setSupportedNetworks(allowedNetworks);
        merchant.setMerchantName(sMerchant);
        merchant.setSupportedAuthMethods(allowedAuthMethods);
        TPDConsumer consumer = new TPDConsumer();
        consumer.setPhoneNumberRequired(false);
        consumer.setShippingAddressRequired(false);
        consumer.setEmailRequired(false);
        tpdGooglePay = new TPDGooglePay(getActivity(), merchant, consumer);
        tpdGooglePay.isGooglePayAvailable(this);
    }

    /**
     * Builds a TWD merchant and asks whether Samsung Pay can be used. The answer arrives in
     * onReadyToPayChecked, which the shared m_iPaymentType of 1 routes to the Samsung branch.
     */
    public void prepareSamsungPay(String sMerchant) {
        TPDMerchant merchant = new TPDMerchant();
        merchant.setMerchantName(sMerchant);
        merchant.setSupportedNetworks(allowedNetworks);
        merchant.setSamsungMerchantId("YOUR_SAMSUNG_MERCHANT_ID");
        merchant.setCurrencyCode("TWD");

        tpdSamsungPay = new TPDSamsungPay(getActivity(), "YOUR_SAMSUNG_PAY_SERVICE_ID", merchant);
        tpdSamsungPay.isSamsungPayAvailable(this);
    }

    /**
     * Strips the marker and parses the rest as JSON. For example,
     * "GOiFGooglePay{\"Price\":\"100\",\"Content\":\"c\",\"MerchantId\":\"m\"}" yields price "100"
     * and merchant "m". A missing key or malformed JSON throws, the exception is caught, and no
     * wallet flow starts.
     */
    private void vParseGooglePayData(String data) {
        try {
            data = data.replace("GOiFGooglePay", "");
            JSONObject jsonObjectMerchant = new JSONObject(data);
            m_sPayPrice = jsonObjectMerchant.getString("Price");
            m_sPayContent = jsonObjectMerchant.getString("Content");
            String merchat = jsonObjectMerchant.getString("MerchantId");
            prepareGooglePay(merchat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same format and failure behaviour as vParseGooglePayData, but with the Samsung Pay marker,
     * and it ends in prepareSamsungPay.
     */
    private void vParseSamsunglePayData(String data) {
        try {
            data = data.replace("GOiFSamsungPay", "");
            JSONObject jsonObjectMerchant = new JSONObject(data);
            m_sPayPrice = jsonObjectMerchant.getString("Price");
            m_sPayContent = jsonObjectMerchant.getString("Content");
            String merchat = jsonObjectMerchant.getString("MerchantId");
            prepareSamsungPay(merchat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the Google Pay result code and data that come back from the request made in
     * onReadyToPayChecked. Success logs the card description and then exchanges the payment data
     * for a prime. An error shows the wallet's status message. Any other result code, such as a
     * cancel, does nothing.
     */
    public void vReturnGooglePay(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                paymentData = PaymentData.getFromIntent(data);
                revealPaymentInfo(paymentData);
                getPrimeFromTapPay(paymentData);

                break;
            case AutoResolveHelper.RESULT_ERROR:
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                String errorMessage = status.getStatusMessage();
                InfoAlertDialog dlg = InfoAlertDialog.newInstance(mContext, "", errorMessage, null, getString(R.string.btn_confirm));
                dlg.show();
                break;
        }
    }

    /**
     * Scans the installed applications for an exact package-name match, logging each name it
     * checks along the way.
     */
    private boolean checkInstalled(String name) {
        List<ApplicationInfo> listigo = getActivity().getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo ai : listigo) {
            LogUtil.debug("AA ai.packageName:" + ai.packageName);
            if (ai.packageName.equals(name)) {
                //如果 包名 = 我找的  就证明有这个软件
                return true;
            }
        }
        return false;
    }

    /**
     * Below API level 33, writing to shared storage needs WRITE_EXTERNAL_STORAGE. If it is
     * missing, it is requested, and the download resumes in onRequestPermissionsResult. From level
     * 33 on, the download starts directly.
     */
    private void vCheckPermissions() {
        if (Build.VERSION.SDK_INT < 33)
        {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
                }
            } else {
                vDownLoad(m_downloadURL);
            }
        } else {
            vDownLoad(m_downloadURL);
        }
    }

    /**
     * Runs the network download off the main thread. The outcome is passed to mHandler as what=200
     * for success or 999 for any exception, so UI work happens on the Handler's thread.
     */
    private void vDownLoad(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    // The file name is the default prefix followed by a yyyyMMdd_HHmm timestamp
                    // and ".pdf". Two downloads in the same minute therefore produce the same
                    // name.
                    String sDate = (String) android.text.format.DateFormat.format("yyyyMMdd_HHmm", new java.util.Date());
                    sFileName = sFileDefault + sDate + ".pdf";
                    PaymentPromoteActivity.downLoadFromUrl(sFileName, url, mContext);

                    message.what = 200;
                } catch (Exception e) {
                    message.what = 999;
                    e.printStackTrace();
                }
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. It always hides the progress dialog first, then chooses a toast or sharing
     * according to the result code and m_jsAlertText.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            hideProgressDialog();
            if (msg.what == 200 ) {
                if (m_jsAlertText == null) {
                    Toast.makeText(mContext, "下載完成", Toast.LENGTH_SHORT).show();
                }else if(m_jsAlertText.compareToIgnoreCase("share") == 0){
                    m_jsAlertText = null;
                    vShareFile();
                } else {
                    Toast.makeText(mContext, "下載完成", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "下載失敗", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds the downloaded file's path in the public Downloads folder from sFileName. It then
     * wraps the path in a content URI from the app's "<package>.provider" FileProvider and sends
     * it as a PDF.
     */
    private void vShareFile() {
        File home = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File testFile = new File(home, sFileName);
        Uri newUri = FileProvider.getUriForFile(mContext,
                mContext.getPackageName() + ".provider",
                new File(testFile.getAbsolutePath()));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, newUri);
        intent.setType("application/pdf");
        // Grants the receiving app read access to the content URI. Without this flag the receiver
        // could not open the shared file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Storage grant resumes the pending download of m_downloadURL. Denial hides the progress
     * dialog and explains why. Location grant starts updates. Location denial loads the page with
     * whatever token has arrived so far, which may be null. An empty result array, as when the
     * request is interrupted, takes neither branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        vDownLoad(m_downloadURL);
                    } else {
                        hideProgressDialog();
                        Toast.makeText(mContext, "權限未開啟，請開啟殂存取權限後，才能進行下載功能。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case PERMISSION_REQUEST_LOCATION:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startLocationUpdates();
                    } else {
                        vLoadWebView(mgmToken);
                    }
                }
                break;
        }
    }

    /**
     * Requests high-accuracy fixes every 10 × 60 × 1000 = 600,000 ms (ten minutes), with the
     * fastest interval set to the same value. The null looper delivers callbacks on the calling
     * thread's looper.
     */
    private void startLocationUpdates() {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10 * 60 * 1000); // 10 minutes interval updates
            locationRequest.setFastestInterval(10 * 60 * 1000);
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Stops the updates before the view goes away, so the callback is not kept registered after
     * the fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroyView();
    }

    /**
     * 點擊上一頁的按鈕事件；
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Back moves the WebView one page back only when it has history. Otherwise the tap does
        // nothing.
        if (v.getId() == m_beckll.getId()) {
            if (m_webview.canGoBack()) {
                m_webview.goBack(); //goBack()表示返回WebView的上一页面
            }
        }

        // Close returns the host activity to home with PAYMENT_CANCEL. The cast assumes the host
        // is always a PaymentPromoteActivity.
        PaymentPromoteActivity parkingActivityActivity = (PaymentPromoteActivity) getActivity();
        if (parkingActivityActivity != null && v.getId() == m_closell.getId()) {
            parkingActivityActivity.backToHome(FragmentActivityBase.PAYMENT_CANCEL);
        }
    }

    /**
     * Handles network results by call code, and only for status 200. The point lookup updates the
     * stored user data. The member token reloads the page. The parking-lot query rebuilds
     * channelList and reloads. Status 999 sends the host back to home as an expired token. Any
     * other status is ignored.
     */
    @Override
    public void getResponse(int iStatusCode, int iCallCode, JSONObject response) {
        if (iStatusCode == 200) {
            switch (iCallCode) {
                case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                    try {
                        if (response.getString("Code").equals("0000")) {//查詢成功
                            JSONObject jsonObject = response.getJSONObject("Data");
                            LoginManager.getInstance().setUserHappyGoData(jsonObject.getString("RemainPoint"), jsonObject.getString("HgCardId"));
                        } else if (response.getString("Code").equals("2004") && (response.optString("Message", "").contains("H:5015") || response.optString("Message", "").contains("H:5020"))) {
                            LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                        } else if (response.getString("Code").equals("2004") && (response.optString("Message", "").contains("H:5012") || response.optString("Message", "").contains("H:5026"))) {
                            // For H:5012 or H:5026, the message is stored only when no cached
                            // point value exists, so an earlier cached balance is not overwritten
                            // by the error.
                            if (LoginManager.getInstance().getsHGCachepoint() == null) {
                                LoginManager.getInstance().setUserHappyGoData(null, response.getString("Message"));
                            }
                        } else {
                            LoginManager.getInstance().setUserHappyGoData(null, response.getString("Message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_GET_MEMBER_TOKEN:
                    try {
                        // This response reads lower-case "code" and "data" keys. On success the
                        // token is kept in mgmToken, so later reloads reuse it. A failed code or a
                        // JSON error still loads the page, without a token.
                        if (response.getString("code").equals("0000")) {
                            JSONObject jsonObject = response.getJSONObject("data");
                            mgmToken = jsonObject.getString("serviceToken");
                            vLoadWebView(mgmToken);
                        } else {
                            vLoadWebView(null);
                            InfoAlertDialog dlg = InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            dlg.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        vLoadWebView(null);
                    }
                    break;
                // The previous site codes are cleared before the new nodes are added, so the list
                // always reflects only the latest response. An empty node array leaves it empty.
                case AppDefine.API_GRAPHQLQUERY_PARKINGLOT_GOIF:
                    if (response == null) {
                        break;
                    }
                    try {
                        JSONObject jsonObject = response.getJSONObject("queryParkingLot");
                        JSONArray array = jsonObject.getJSONArray("nodes");
                        channelList.clear();
                        if(array.length() > 0){
                            for(int i = 0; i < array.length(); i++) {
                                JSONObject jo = array.getJSONObject(i);
                                String sName = jo.getString("siteCode");
                                channelList.add(sName);
                            }
                        }

                        vLoadWebView(mgmToken);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (iStatusCode == 999) {
            // The cast assumes a PaymentPromoteActivity host. A detached fragment has a null
            // activity, and the return to home is then skipped.
            PaymentPromoteActivity activityBase = (PaymentPromoteActivity) getActivity();
            if (activityBase != null)
                activityBase.backToHome(PaymentPromoteActivity.TOKEN_EXPIRE);
        }
    }

    //google pay
    @Override
    public void onReadyToPayChecked(boolean isReadyToPay, String reason) {
        // Both wallets' readiness checks arrive here. m_iPaymentType, set in onJsAlert, decides
        // which branch runs. With -1, after a completed payment, no branch runs.
        switch (m_iPaymentType) {
            case 0://google pay
                if (isReadyToPay) {
                    // Google Pay is requested only with a known price, as a final TWD total. The
                    // wallet result returns through the host activity under
                    // LOAD_PAYMENT_DATA_REQUEST_CODE.
                    if (m_sPayPrice != null) {
                        TransactionInfo transaction = TransactionInfo.newBuilder()
                                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                                .setTotalPrice(m_sPayPrice)
                                .setCurrencyCode("TWD").build();

                        tpdGooglePay.requestPayment(transaction, PaymentPromoteActivity.LOAD_PAYMENT_DATA_REQUEST_CODE);
                    }
                } else {
                    // When Google Pay cannot be used, the store page of the wallet app is opened
                    // instead.
                    startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.walletnfcrel")));
                }
                break;
            case 1://samsung pay
                if (isReadyToPay) {
                    // The Samsung prime request passes m_sPayPrice in the first and fourth
                    // positions with "0" between them. This fragment receives both the success and
                    // the failure callbacks.
                    tpdSamsungPay.getPrime(m_sPayPrice, "0", "0", m_sPayPrice, this, this);
                } else {
                    InfoAlertDialog dlg = InfoAlertDialog.newInstance(mContext, "", reason, null, getString(R.string.btn_confirm));
                    dlg.show();
                }
                break;
        }
    }

    /**
     * Only logs the card description taken from the payment data's JSON. A missing field is caught
     * and logged.
     */
    private void revealPaymentInfo(PaymentData mPaymentData) {
        try {
            JSONObject paymentMethodData = new JSONObject(mPaymentData.toJson())
                    .getJSONObject("paymentMethodData");
            LogUtil.debug("AA Card Description : " + paymentMethodData.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog shown here is hidden by onSuccess or onFailure, whichever the library
     * calls.
     */
    private void getPrimeFromTapPay(PaymentData paymentData) {
        showProgressDialog();
        tpdGooglePay.getPrime(paymentData, this, this);
    }

    /**
     * Hands the Google Pay prime to the page by calling its TapPayGooglePay function. For example,
     * prime "abc" runs javascript:TapPayGooglePay("abc"). It then resets the payment type so stale
     * readiness callbacks match no case.
     */
    @Override
    public void onSuccess(String prime, TPDCardInfoDto cardInfo, TPDMerchantReferenceInfoDto merchantReferenceInfo) {//google pay TPDGooglePayGetPrimeSuccessCallback
        hideProgressDialog();
        String url = String.format("javascript:TapPayGooglePay(\"%s\")", prime);
        m_webview.evaluateJavascript(url, null);
        m_iPaymentType = -1;
    }

    /**
     * Shared by the Google Pay and Samsung Pay prime requests. It shows the library's error text
     * and leaves m_iPaymentType unchanged.
     */
    @Override
    public void onFailure(int status, String errMsg) {//google pay TPDGetPrimeFailureCallback
        hideProgressDialog();
        InfoAlertDialog dlg = InfoAlertDialog.newInstance(mContext, "", errMsg, null, getString(R.string.btn_confirm));
        dlg.show();
    }

    /**
     * Samsung Pay counterpart of the Google Pay success handler: it sends the prime to the page's
     * TapPaySamsungPay function and resets the payment type.
     */
    @Override
    public void onSuccess(String prime, TPDCardInfoDto cardInfo, TPDMerchantReferenceInfoDto merchantReferenceInfo, TPDCardDto cardDto) {//samsung pay
        hideProgressDialog();
        String url = String.format("javascript:TapPaySamsungPay(\"%s\")", prime);
        m_webview.evaluateJavascript(url, null);
        m_iPaymentType = -1;
    }

    /**
     * Opens http and https links in an external browser. For an intent link, it launches the named
     * package if installed, or else opens its store page. A link without a package, or with any
     * other scheme, does nothing.
     */
    private void handleNewUrl(String url) {
        Uri uri = Uri.parse(url);

        //https
        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            openExternalWebsite(url);
            return;
        }

        if (uri.getScheme().equals("intent")) {
            String packageName = getAppPackageFromUri(uri);
            if (packageName != null) {
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    getActivity().startActivity(launchIntent);
                } else {
                    openExternalWebsite("https://play.google.com/store/apps/details?id=" + packageName);
                }
            }
        }
    }

    /**
     * Takes the package name from the intent URI's fragment. For example,
     * "Intent;scheme=x;package=com.example.app;end" gives "com.example.app", because the lazy
     * group stops at the first ';'. It returns null when no package entry is present.
     */
    private String getAppPackageFromUri(Uri uri) {
        String fragment = uri.getFragment();
        String regex = "package=(.*?);";  // Extract package=xxx part
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(fragment);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on top of this
     * activity's stack.
     */
    private void openExternalWebsite(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);
    }

    /**
     * isKeyguardSecure is true when a PIN, pattern or password lock is set. The result is passed
     * to the page's CardBind function as the string "true" or "false".
     */
    private void bIsSettingKey() {
        boolean isSetting = false;
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

        isSetting = mKeyguardManager.isKeyguardSecure();
        String url = String.format("javascript:CardBind(\"%s\")", isSetting?"true":"false");
        m_webview.evaluateJavascript(url, null);
    }

    /**
     * Opens the top-level system settings screen, not a specific lock-screen page. This is
     * triggered by the page's "SettingScreenLock" alert.
     */
    private void vGoSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
}
