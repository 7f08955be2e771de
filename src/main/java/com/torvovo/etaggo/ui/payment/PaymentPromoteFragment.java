/*
 * Shows a payment web page whose address comes from CmsAdManager, inside a WebView, and links that
 * page to native features: wallet payments, app-scheme links, file downloads, camera access and a
 * screen-lock check. onCreateView uses the arguments and the login state to choose one of three
 * starts: fetch a member token first, look up nearby parking lots from a location fix first, or
 * load the page at once. getResponse and the location callback then pass mgmToken and channelList
 * into vLoadWebView. The page sends requests to native code as JavaScript alert messages, and
 * native code answers by evaluating named JavaScript functions in the page. Wallet flows record
 * the chosen provider in m_iPaymentType, so the shared availability callback knows which one to
 * finish. Downloads run on a worker thread that reports back through mHandler.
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
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * The fragment is itself every TPD listener and callback, so each TPD call passes this as both its
 * success and failure target. The two onSuccess overloads are told apart only by their parameter
 * lists: the four-argument one serves Samsung Pay and the three-argument one serves Google Pay.
 */
public class PaymentPromoteFragment extends FragmentBase implements View.OnClickListener, TPDGooglePayListener, TPDGetPrimeFailureCallback, TPDGooglePayGetPrimeSuccessCallback, TPDSamsungPayStatusListener, TPDSamsungPayGetPrimeSuccessCallback
{
    private WebView         m_webview;
    private LinearLayout    m_beckll, m_closell;
    private PaymentData     paymentData;
    private TPDGooglePay    tpdGooglePay;
    private TPDSamsungPay tpdSamsungPay;
    /**
     * Both prepareGooglePay and prepareSamsungPay use this card network list.
     */
    private TPDCard.CardType[] allowedNetworks = { TPDCard.CardType.Visa, TPDCard.CardType.MasterCard, TPDCard.CardType.JCB, TPDCard.CardType.AmericanExpress };
    /**
     * Only the Google Pay merchant gets these auth methods; prepareSamsungPay does not set any.
     */
    private TPDCard.AuthMethod[] allowedAuthMethods = { TPDCard.AuthMethod.Cryptogram3DS };

    /**
     * Both come from the JSON in a wallet alert message. m_sPayPrice is passed as a string to
     * requestPayment and getPrime, so it must already be in the format those calls accept.
     */
    private String m_sPayContent, m_sPayPrice;
    /**
     * m_downloadURL is set by the DownloadListener and read again once storage permission is
     * granted. m_jsAlertText keeps the last alert text that matched no command, and mHandler
     * checks it for "share" after a download finishes.
     */
    private String m_downloadBase64 = null, m_downloadURL = null, m_jsAlertText = null;
    /**
     * Request codes for requestPermissions; onRequestPermissionsResult switches on them to resume
     * the matching flow.
     */
    private static final int PERMISSIONS_REQUEST_DOWNLOAD = 1001;
    private static final int PERMISSION_REQUEST_LOCATION = 1002;
    private static final int PERMISSION_REQUEST_FIND_LOCATION = 1003;
    private static final int PERMISSION_REQUEST_FIND_CAMERA = 1004;
    /**
     * Site codes from the last parking-lot query; sGetChannelList turns them into repeated
     * channels= query parameters.
     */
    private List<String> channelList;
    private String providerCode, carNumber;
    /**
     * Chooses the URL form in vLoadWebView: plate and channel parameters when true, the token plus
     * a channel list when false.
     */
    private boolean isNewGoif;

    /**
     * Must be set before prepareGooglePay or prepareSamsungPay runs, because onReadyToPayChecked
     * switches on it. It goes back to -1 only when a prime is delivered.
     */
    private int     m_iPaymentType = -1;//0=google pay 1=samsung pay
    private String  TAG_PACKAGE_LINE = "jp.naver.line.android";
    private String  TAG_PACKAGE_JKOS = "com.jkos.app";
    private String  TAG_PACKAGE_ICASH = "tw.com.icash.a.icashpay";
    private String  sFileDefault = "電子發票開立資訊";
    /**
     * Written by the download thread and read later by vShareFile, so a share always targets the
     * most recent download name.
     */
    private String sFileName = "";
    private LatLng defaultLating = null;
    private LatLng myLatLng = null;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private boolean isGpsOn = false;
    /**
     * Comes from the arguments or from the API_GET_MEMBER_TOKEN response. While it is null,
     * vLoadWebView keeps the default pay URL.
     */
    private String mgmToken = null;
    /**
     * Holds the WebView's camera request between onPermissionRequest and the camera permission
     * result.
     */
    private PermissionRequest mPermissionRequest = null;

    /**
     * Handles the wallet payment sheet result. On RESULT_OK it reads PaymentData, logs the card
     * description and exchanges the data for a prime. On RESULT_ERROR it shows the status message.
     * Any other result code, such as a cancel, does nothing and leaves m_iPaymentType as it was.
     */
    public void vReturnGooglePay(int resultCode, Intent data)
    {
        switch(resultCode)
        {
            case Activity.RESULT_OK:
                this.paymentData = PaymentData.getFromIntent(data);
                revealPaymentInfo(paymentData);
                // Shows the progress dialog; onSuccess or onFailure hides it again.
                getPrimeFromTapPay(paymentData);
                break;
            case AutoResolveHelper.RESULT_ERROR:
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                InfoAlertDialog.newInstance(FragmentGraphqlBase.mContext, "", status.getStatusMessage(), null, getString(R.string.btn_confirm)).show();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_payment_promote, container, false);

        m_webview = view.findViewById(R.id.payment_promote_webView);
        m_beckll = view.findViewById(R.id.payment_back_container_ll);
        m_closell = view.findViewById(R.id.payment_close_container_ll);

        m_beckll.setOnClickListener(this);
        m_closell.setOnClickListener(this);

        channelList = new ArrayList<>();

        // Created here so that onDestroyView can remove the updates that startLocationUpdates
        // registers on this client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

        // Every fix starts a parking-lot query around the fix with 0.5 as the last argument. That
        // query's response rebuilds channelList and calls vLoadWebView, so each later fix also
        // reloads the page.
        locationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult)
            {
                super.onLocationResult(locationResult);
                Location lastLocation = locationResult.getLastLocation();
                double myLat = lastLocation.getLatitude();
                double myLng = lastLocation.getLongitude();
                LogUtil.debug("AA latitude:"+myLat + "|longitude:"+myLng);

                PaymentPromoteFragment.this.queryParkingLotByGoif(String.valueOf(myLat), String.valueOf(myLng), 0.5);
            }
        };

        // With arguments present, a logged-in user also goes through the location permission
        // chain. Without arguments, only the token fetch happens.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mgmToken = bundle.getString("MagToken", null);
            carNumber = bundle.getString("carNumber", "");
            providerCode = bundle.getString("providerCode", "");
            isNewGoif = bundle.getBoolean("isNewGoif", false);

            if (LoginManager.getInstance().isUserLogin())
            {
                // getMgmToken is asynchronous and its response loads the page. The location steps
                // below run straight away, so they may still find mgmToken null.
                if (mgmToken == null)
                {
                    getMgmToken(LoginManager.getInstance().getAuthToken(), 3);
                }

                // The do/while(false) lets a break skip the remaining steps once a permission
                // request has been sent. onRequestPermissionsResult then continues the flow with
                // the same request code.
                do
                {

                    // Coarse permission is asked for first. If it is granted, vCheckLoactionByFind
                    // goes on to check fine permission.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_LOCATION);
                        break;
                    }

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FIND_LOCATION);
                        break;
                    }

                    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null)
                    {
                        isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    }
                    // With GPS on, loading waits for the first fix and its parking-lot response.
                    // With GPS off, the page loads now without channels.
                    if (isGpsOn)
                    {
                        startLocationUpdates();
                    }
                    else
                    {
                        vLoadWebView(mgmToken);
                    }
                }
                while(false);
            }
            else
            {
                vLoadWebView(null);
            }
        }
        else
        {
            if (LoginManager.getInstance().isUserLogin())
            {
                getMgmToken(LoginManager.getInstance().getAuthToken(), 3);
            }
            else
            {
                vLoadWebView(null);
            }
        }

        return view;
    }

    /**
     * Second step of the location permission chain, reached after coarse permission is granted. A
     * fine permission grant is handled under PERMISSION_REQUEST_FIND_LOCATION.
     */
    private void vCheckLoactionByFind()
    {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FIND_LOCATION);
        }
        else
        {
            startLocationUpdates();
        }
    }

    /**
     * Builds the pay URL, sets up the WebView and loads the URL. Each call applies the settings
     * again and installs new client and listener objects, so calling it again replaces the earlier
     * handlers.
     */
    private void vLoadWebView(String token)
    {
        CmsAdManager cmsAdManager = CmsAdManager.getInstance();
        // Fallback URL, kept when the user is logged out, the token is null, or the new flow lacks
        // a plate or channel.
        String PayUrl = cmsAdManager.getURLByCode("uTagGO_GOiF_Pay");

        if (isNewGoif)
        {
            String channelUrl = cmsAdManager.getURLByCode("uTagGO_GOiF_Pay_byChannelAndPlate");
            LogUtil.debug("AA url=" + channelUrl);
            if (LoginManager.getInstance().isUserLogin() && token != null && !carNumber.isEmpty() && !providerCode.isEmpty())
            {
                // Example: providerCode "P1", carNumber "ABC123", token "T" gives channelUrl +
                // "?channel=P1&plate=ABC123&mgmToken=T".
                PayUrl = channelUrl + "?channel=" + providerCode + "&plate=" + carNumber + "&mgmToken=" + token;
            }
        }
        else
        {
            String channelUrl = cmsAdManager.getURLByCode("uTagGO_GOiF_Pay_byChannel");
            LogUtil.debug("AA url=" + channelUrl);
            if (LoginManager.getInstance().isUserLogin() && token != null)
            {
                // Example: token "T" and channelList [A, B] give channelUrl +
                // "T?channels=A&channels=B"; an empty list gives channelUrl + "T".
                String channels = sGetChannelList();
                if (channels.isEmpty())
                {
                    PayUrl = channelUrl + token;
                }
                else
                {
                    PayUrl = channelUrl + token + "?" + channels;
                }
            }
        }

        WebSettings webSettings = m_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否使用JavaScript打开窗口，默认false
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);//设置是否显示缩放按钮
        webSettings.setSupportMultipleWindows(false);//新窗口連結於本頁開啟
        webSettings.setAllowContentAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        m_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Two overloads exist: the String one is used by older WebView versions and the
        // WebResourceRequest one by newer ones, so a scheme handled in only one of them behaves
        // differently across devices.
        m_webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Opens jkos links in an external app. Every other URL is loaded in this same
                // WebView, and the method always returns true.
                if (url.startsWith("jkos"))
                {
                    try
                    {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        // startActivity throws when no installed activity handles the scheme; in
                        // that case the app's store listing opens in a browser instead.
                        openExternalWebsite("https://play.google.com/store/apps/details?id=" + TAG_PACKAGE_JKOS);
                        e.printStackTrace();
                    }
                }
                else
                {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                LogUtil.debug("AA shouldOverrideUrlLoading request.getUrl()=" + request.getUrl());
                String url = request.getUrl().toString();
                //對intent做特別處理，否則 LINE Pay 會顯示 error
                if (url.startsWith("intent"))
                {
                    // If the link targets the LINE package and it is not installed, the navigation
                    // is consumed without action, so the WebView never tries to load the intent:
                    // URL.
                    if (!checkInstalled(TAG_PACKAGE_LINE) && url.contains("jp.naver.line"))
                    {
                        return true;
                    }

                    Intent intent = null;
                    try
                    {
                        // Clearing the component and selector and adding CATEGORY_BROWSABLE limits
                        // the parsed intent to activities that accept browsable links, not the
                        // explicit target named in the URL.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // If parsing or launching fails, control falls to the default return at the
                    // end. WebViewClient's default is false, so the WebView then tries to load the
                    // URL itself.
                    if (intent != null)
                    {
                        try
                        {
                            startActivity(intent);
                            return true;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("icashpay")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    } catch (Exception ex) {
                        openExternalWebsite("https://play.google.com/store/apps/details?id=" + TAG_PACKAGE_ICASH);
                    }
                    return true;
                } else if (url.startsWith("jkos")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    } catch (Exception ex) {
                        openExternalWebsite("https://play.google.com/store/apps/details?id=" + TAG_PACKAGE_JKOS);
                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                LogUtil.debug("AA onPageFinished");
                // The back control is shown only when the WebView has history to go back to, and
                // this is checked again after each page finishes.
                if (m_webview.canGoBack())
                {
                    m_beckll.setVisibility(View.VISIBLE);
                }
                else
                {
                    m_beckll.setVisibility(View.GONE);
                }
            }
        });
        // Only the URL is kept. The progress dialog shown here is hidden by mHandler when the
        // download ends, or in onRequestPermissionsResult if storage permission is denied.
        m_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                showProgressDialog();
                m_downloadURL = url;
                vCheckPermissions();
            }
        });

        m_webview.setWebChromeClient(new WebChromeClient()
        {
            // Alert messages act as a command channel. HGRedeem, CallScreenLock and
            // SettingScreenLock must match exactly, while the wallet markers only need to appear
            // somewhere in the message because JSON follows them. Each handled alert is confirmed
            // with no dialog shown.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                if (message.equals("HGRedeem"))
                {
                    getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                    result.confirm();
                    return true;
                }
                else if (message.contains("GOiFGooglePay"))
                {
                    // The type is set before parsing because parsing leads to an availability
                    // check whose callback switches on it.
                    m_iPaymentType = 0;
                    vParseGooglePayData(message);
                    result.confirm();
                    return true;
                }
                else if (message.contains("GOiFSamsungPay"))
                {
                    m_iPaymentType = 1;
                    vParseSamsunglePayData(message);
                    result.confirm();
                    return true;
                }
                else if (message.equals("CallScreenLock"))
                {
                    bIsSettingKey();
                    result.confirm();
                    return true;
                }
                else if (message.equals("SettingScreenLock"))
                {
                    vGoSetting();
                    result.confirm();
                    return true;
                }

                // Any other non-null message is stored for the download handler and confirmed
                // silently, so ordinary page alerts never show a dialog.
                if (message != null)
                {
                    m_jsAlertText = message;
                    result.confirm();
                    return true;
                }

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request)
            {
                LogUtil.debug("AA onPermissionRequest");
                if (ContextCompat.checkSelfPermission(FragmentGraphqlBase.mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    LogUtil.debug("AA onPermissionRequest true");
                    // 儲存 permission request。
                    mPermissionRequest = request;
                    // 顯示向使用者要求相機權限的對話框。
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_FIND_CAMERA);
                }
                else
                {
                    LogUtil.debug("AA onPermissionRequest false");
                    // 已取得權限，因此直接授予 permission request。
                    request.grant(request.getResources());
                }
            }
        });
        m_webview.loadUrl(PayUrl);
    }

    /**
     * Example: [A, B] builds "channels=A&channels=B&" before the trailing character is removed; an
     * empty list returns "".
     */
    private String sGetChannelList()
    {
        String strChannel = "";
        if (channelList.size() == 0)
        {
            return strChannel;
        }
        else
        {
            StringBuilder builder = new StringBuilder();

            for (String item : channelList)
            {
                builder.append("channels=").append(item).append("&");
            }

            // drop the trailing '&'
            builder.deleteCharAt(builder.length() - 1);

            return builder.toString();
        }
    }

    /**
     * The page's MerchantId becomes the merchant name. isGooglePayAvailable reports back through
     * onReadyToPayChecked, which starts the payment sheet.
     */
    private void prepareGooglePay(String sMerchantId)
    {
        TPDMerchant tpdMerchant = new TPDMerchant();

        tpdMerchant.setSupportedNetworks(allowedNetworks);
        tpdMerchant.setMerchantName(sMerchantId);
        tpdMerchant.setSupportedAuthMethods(allowedAuthMethods);

        TPDConsumer tpdConsumer = new TPDConsumer();

        tpdConsumer.setPhoneNumberRequired(false);
        tpdConsumer.setShippingAddressRequired(false);
        tpdConsumer.setEmailRequired(false);

        this.tpdGooglePay = new TPDGooglePay(getActivity(), tpdMerchant, tpdConsumer);
        this.tpdGooglePay.isGooglePayAvailable(this);
    }

    /**
     * The merchant and service IDs here are fixed strings, and only the merchant name comes from
     * the page. The availability result arrives in onReadyToPayChecked under type 1.
     */
    public void prepareSamsungPay(String sMerchantId)
    {
        TPDMerchant tpdMerchant = new TPDMerchant();
        tpdMerchant.setMerchantName(sMerchantId);
        tpdMerchant.setSupportedNetworks(allowedNetworks);
        tpdMerchant.setSamsungMerchantId("YOUR_SAMSUNG_MERCHANT_ID");
        tpdMerchant.setCurrencyCode("TWD");
        this.tpdSamsungPay = new TPDSamsungPay(getActivity(), "YOUR_SAMSUNG_PAY_SERVICE_ID", tpdMerchant);
        this.tpdSamsungPay.isSamsungPayAvailable(this);
    }

    /**
     * The message is the marker followed by a JSON object with Price, Content and MerchantId.
     * replace removes every occurrence of the marker. A missing key throws JSONException, which is
     * only logged, so no payment starts and m_iPaymentType keeps the value set by the alert
     * handler.
     */
    private void vParseGooglePayData(String msg)
    {
        try
        {
            String orderDataString = msg.replace("GOiFGooglePay", "");
            JSONObject orderDataObject = new JSONObject(orderDataString);

            m_sPayPrice = orderDataObject.getString("Price");
            m_sPayContent = orderDataObject.getString("Content");
            prepareGooglePay(orderDataObject.getString("MerchantId"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void vParseSamsunglePayData(String msg)
    {
        try
        {
            String orderDataString = msg.replace("GOiFSamsungPay", "");
            JSONObject orderDataObject = new JSONObject(orderDataString);

            m_sPayPrice = orderDataObject.getString("Price");
            m_sPayContent = orderDataObject.getString("Content");
            prepareSamsungPay(orderDataObject.getString("MerchantId"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Scans every installed application, logging each package name, and returns true on the first
     * exact match.
     */
    private boolean checkInstalled(String packageName)
    {
        PackageManager pm = getActivity().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo ai : packages) {
            LogUtil.debug("AA ai.packageName:" + ai.packageName);
            if (ai.packageName.equals(packageName))
                return true;
        }

        return false;
    }

    /**
     * Created when the fragment is constructed, so it handles messages on that thread's looper.
     * what 200 means the download succeeded and any other value means it failed.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            hideProgressDialog();
            if (msg.what == 200)
            {
                // The share sheet opens only if the last unhandled alert was "share", compared
                // without regard to case. The text is cleared first so a later download does not
                // share again.
                if (m_jsAlertText == null)
                {
                    Toast.makeText(FragmentGraphqlBase.mContext, "下載完成", Toast.LENGTH_SHORT).show();
                }

                else if (m_jsAlertText.compareToIgnoreCase("share") == 0)
                {
                    m_jsAlertText = null;
                    vShareFile();
                }
                else
                {
                    Toast.makeText(FragmentGraphqlBase.mContext, "下載完成", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(FragmentGraphqlBase.mContext, "下載失敗", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs the download off the main thread. The file name is the fixed prefix plus a minute-level
     * timestamp plus ".pdf", so two downloads in the same minute get the same name.
     */
    private void vDownLoad(String DownloadURL)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmm");
                    String currentDateTime = s.format(new Date());

                    sFileName = sFileDefault + currentDateTime + ".pdf";
                    PaymentPromoteActivity.downLoadFromUrl2(sFileName, DownloadURL, FragmentGraphqlBase.mContext);
                    msg.what = 200;
                } catch (Exception e) {
                    msg.what = 999;
                    e.printStackTrace();
                }
                // Sends 200 or 999 to mHandler, which closes the progress dialog and shows the
                // outcome on its own thread.
                mHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * Below API 33 the download waits for WRITE_EXTERNAL_STORAGE, and if that is missing it
     * resumes in onRequestPermissionsResult. From API 33 the download starts without a storage
     * permission check.
     */
    private void vCheckPermissions()
    {
        if (Build.VERSION.SDK_INT < 33)
        {
            if (ContextCompat.checkSelfPermission(
                    getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                if (ContextCompat.checkSelfPermission(
                        getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    // Permission is not granted--ask for permission

                    requestPermissions(
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            PERMISSIONS_REQUEST_DOWNLOAD);
                }
            }
            else
            {
                vDownLoad(m_downloadURL);
            }
        }
        else
        {
            vDownLoad(m_downloadURL);
        }
    }

    /**
     * Looks for the file under the public Downloads directory using the last sFileName. It shares
     * the file through the FileProvider authority packageName + ".provider" and grants read access
     * to the receiving app.
     */
    private void vShareFile()
    {
        File fileDownloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        File pdfFile = new File(fileDownloadDir, sFileName);

        Uri ProviderUri = FileProvider.getUriForFile(mContext,mContext.getPackageName() +".provider", new File(pdfFile.getAbsolutePath()));
        //開啟分享

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, ProviderUri);
        intent.setType("application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Each case checks only the first entry of grantResults. An empty array, which a cancelled
     * request returns, takes no branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        LogUtil.debug("AA onRequestPermissionsResult:" + requestCode);
        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_DOWNLOAD:
            {
                // Request for storage permission.
                if (grantResults.length > 0) {
                    // Permission has been granted. Start the download.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        vDownLoad(m_downloadURL);
                    } else {
                        // Permission request was denied.
                        hideProgressDialog();
                        LogUtil.debug("AA onRequestPermissionsResult: 下載");
                        Toast.makeText(mContext, "權限未開啟，請開啟存取權限後，才能進行下載功能。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case PERMISSION_REQUEST_LOCATION:
            {
                // Either way the page loads: a denial loads it at once without channels, and a
                // grant continues toward a location fix.
                if(grantResults.length>0){
                    if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                        vCheckLoactionByFind();
                    } else{
                        vLoadWebView(mgmToken);
                    }
                }
                break;
            }
            case PERMISSION_REQUEST_FIND_LOCATION:
            {
                if(grantResults.length>0){
                    if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                        startLocationUpdates();
                    } else{
                        vLoadWebView(mgmToken);
                    }
                }
                break;
            }
            case PERMISSION_REQUEST_FIND_CAMERA:
            {
                if(grantResults.length>0){
                    if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                        // Grants the WebView request saved in onPermissionRequest, which lets the
                        // page's camera use go ahead.
                        mPermissionRequest.grant(mPermissionRequest.getResources());
                    } else{
                        LogUtil.debug("AA onRequestPermissionsResult: 相機");
                        Toast.makeText(mContext, "權限未開啟，請開啟相機權限後，才能進行掃描功能。", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * The back control steps back in the WebView's history. The close control returns home with
     * PAYMENT_CANCEL through the host activity, which must be a PaymentPromoteActivity for the
     * cast to work.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == m_beckll.getId())
        {
            if (m_webview.canGoBack())
            {
                m_webview.goBack();
            }
        }

        PaymentPromoteActivity fragmentActivityBase = (PaymentPromoteActivity)getActivity();
        if (fragmentActivityBase == null)
        {
            return;
        }
        if (v.getId() == m_closell.getId())
        {
            fragmentActivityBase.backToHome(FragmentActivityBase.PAYMENT_CANCEL);
        }
    }

    /**
     * Dispatches on LoadingID for status 200. Status 999 sends the user home with TOKEN_EXPIRE,
     * and any other status is ignored.
     */
    @Override
    public void getResponse(int statusCode, int LoadingID, JSONObject jsonObject)
    {
        if (statusCode == 200)
        {
            switch (LoadingID)
            {
                case AppDefine.API_GET_MEMBER_TOKEN: {
                    try {
                        // This response uses lowercase "code" and "data", while the points
                        // response below uses "Code" and "Data".
                        if (jsonObject.getString("code").equals("0000"))
                        {
                            mgmToken = jsonObject.getJSONObject("data").getString("serviceToken");
                            vLoadWebView(mgmToken);
                        }
                        else
                        {
                            InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case AppDefine.API_GRAPHQLQUERY_PARKINGLOT_GOIF:
                {
                    if (jsonObject != null)
                    {
                        try
                        {
                            JSONObject qpl = jsonObject.getJSONObject("queryParkingLot");
                            JSONArray nodes = qpl.getJSONArray("nodes");
                            JSONObject node;
                            // The list is cleared before it is refilled, so repeated location
                            // fixes replace the channels rather than add to them. No nodes gives
                            // an empty list and a URL without channels.
                            channelList.clear();
                            if (nodes.length() > 0)
                            {
                                String siteCode;
                                for (int i = 0; i < nodes.length(); i++)
                                {
                                    node = nodes.getJSONObject(i);
                                    siteCode = node.getString("siteCode");
                                    channelList.add(siteCode);
                                }
                            }
                            vLoadWebView(mgmToken);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                {
                    try
                    {
                        // On success, the remaining points and card id are saved in LoginManager
                        // for use elsewhere.
                        if (jsonObject.getString("Code").equals("0000"))
                        {
                            JSONObject dataObject = jsonObject.getJSONObject("Data");
                            LoginManager.getInstance().setUserHappyGoData(dataObject.getString("RemainPoint"), dataObject.getString("HgCardId"));
                        }
                        else
                        {
                            // Code 2004 with H:5015 or H:5020 stores a fixed string resource as
                            // the card id. Code 2004 with H:5012 or H:5026 stores the message only
                            // when no cached points exist, so an existing cache is kept.
                            if (jsonObject.getString("Code").equals("2004") && (jsonObject.optString("Message","").contains("H:5015") || jsonObject.optString("Message","").contains("H:5020")))//登入綁定註冊手機與Happy GO註冊手機不同
                            {
                                LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                            }
                            else if (jsonObject.getString("Code").equals("2004") && (jsonObject.optString("Message","").contains("H:5012") || jsonObject.optString("Message","").contains("H:5026")))
                            {
                                if (LoginManager.getInstance().getsHGCachepoint() == null)
                                {
                                    LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                                }
                            }
                            else
                            {
                                LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        else if (statusCode == 999)
        {
            PaymentPromoteActivity fragmentActivityBase = (PaymentPromoteActivity)getActivity();
            if (fragmentActivityBase == null)
            {
                return;
            }

            fragmentActivityBase.backToHome(PaymentPromoteActivity.TOKEN_EXPIRE);
        }
    }

    /**
     * Called by both wallet providers and routed by m_iPaymentType; with -1 nothing happens.
     * Google Pay needs a non-null price before it opens the payment sheet.
     */
    @Override
    public void onReadyToPayChecked(boolean isReady, @Nullable String reason) {
        switch(m_iPaymentType)
        {
            case 0:
            {
                if (isReady)
                {
                    if (m_sPayPrice != null)
                    {
                        // Requests a final total in TWD. The result comes back tagged with
                        // LOAD_PAYMENT_DATA_REQUEST_CODE, and vReturnGooglePay then handles it.
                        tpdGooglePay.requestPayment(TransactionInfo.newBuilder().setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL).setTotalPrice(m_sPayPrice).setCurrencyCode("TWD").build(), PaymentPromoteActivity.LOAD_PAYMENT_DATA_REQUEST_CODE);
                    }
                }
                else
                {
                    // When Google Pay is not ready, the wallet app's store listing opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.walletnfcrel")));
                }
                break;
            }
            case 1:
            {
                if (isReady)
                {
                    // This path requests the prime without a payment sheet, and the prime arrives
                    // in the four-argument onSuccess.
                    tpdSamsungPay.getPrime(m_sPayPrice, "0", "0", m_sPayPrice, this, this);
                }
                else
                {
                    InfoAlertDialog.newInstance(mContext, "", reason, null, getString(R.string.btn_confirm)).show();
                }
            }
        }
    }

    /**
     * Only logs the card description taken from the payment JSON; nothing is saved.
     */
    private void revealPaymentInfo(PaymentData paymentData)
    {
        try
        {
            JSONObject paymentDataJson = new JSONObject(paymentData.toJson());
            JSONObject paymentMethod = paymentDataJson.getJSONObject("paymentMethodData");
            String cardDescription = paymentMethod.getString("description");

            LogUtil.debug("AA Card Description : " + cardDescription);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void getPrimeFromTapPay(PaymentData paymentData)
    {
        showProgressDialog();
        tpdGooglePay.getPrime(paymentData, this, this);
    }

    // 當TPDGooglePay.getPrime成功時會呼叫此Method
    @Override
    public void onSuccess(String prime, TPDCardInfoDto cardInfo, TPDMerchantReferenceInfoDto merchantInfo)
    {
        hideProgressDialog();

        String evalStr = String.format( "javascript:TapPayGooglePay(\"%s\")", prime );
        m_webview.evaluateJavascript(evalStr, null);
        m_iPaymentType = -1;
    }

    // 當TPDGooglePay.getPrime錯誤時會呼叫此Method
    @Override
    public void onFailure(int status, String reportMsg)
    {
        hideProgressDialog();
        InfoAlertDialog.newInstance(mContext, "", reportMsg, null, getString(R.string.btn_confirm)).show();
    }

    @Override
    public void onSuccess(@NonNull String prime, @Nullable TPDCardInfoDto tpdCardInfoDto, @Nullable TPDMerchantReferenceInfoDto tpdMerchantReferenceInfoDto, @Nullable TPDCardDto tpdCardDto)
    {
        hideProgressDialog();

        // Passes the Samsung Pay prime to the page's TapPaySamsungPay function and resets the type
        // to -1.
        String evalStr = String.format( "javascript:TapPaySamsungPay(\"%s\")", prime );
        m_webview.evaluateJavascript(evalStr, null);
        m_iPaymentType = -1;
    }

    /**
     * Opens http and https URLs in an external browser. For intent URLs it launches the app named
     * in the fragment, or opens that app's store listing when no launch intent exists.
     */
    private void handleNewUrl(String newUrl) {
        Uri uri = Uri.parse(newUrl);

        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            // Open the URL in an external browser
            openExternalWebsite(newUrl);
        } else if (uri.getScheme().equals("intent")) {
            // Parse intent URI and open the app or Play Store
            String packageName = getAppPackageFromUri(uri);
            if (packageName != null) {
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    getActivity().startActivity(intent);
                } else {
                    // The app is not installed, open its Play Store listing
                    openExternalWebsite("https://play.google.com/store/apps/details?id=" + packageName);
                }
            }
        }
    }

    /**
     * The lazy match stops at the first semicolon. For example, the fragment
     * "Intent;scheme=x;package=com.a.b;end" gives "com.a.b", and no package= segment gives null.
     */
    private String getAppPackageFromUri(Uri uri) {
        Pattern pattern = Pattern.compile("package=(.*?);");
        Matcher matcher = pattern.matcher(uri.getFragment());

        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK makes the browser open as its own task.
     */
    private void openExternalWebsite(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setData(Uri.parse(url));
        getActivity().startActivity(browserIntent);
    }

    /**
     * Tells the page whether a secure lock screen is set by calling CardBind with the string
     * "true" or "false".
     */
    private void bIsSettingKey()
    {
        String isSecure;
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardSecure())
        {
            isSecure = "true";
        }
        else
        {
            isSecure = "false";
        }

        String evalStr = String.format( "javascript:CardBind(\"%s\")", isSecure );
        m_webview.evaluateJavascript(evalStr, null);
    }

    private void vGoSetting()
    {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Both intervals are 10 minutes (600000 ms), so fixes arrive at most once per interval. A null
     * looper delivers callbacks on the calling thread's looper.
     */
    private void startLocationUpdates()
    {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // 高精度請求模式
        long UPDATE_INTERVAL = 1000 * 60 * 10; // 10分鐘
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(UPDATE_INTERVAL);

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    public void onDestroyView()
    {
        // Stops the updates registered in startLocationUpdates, so no more parking-lot queries or
        // reloads run after the view is gone.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroyView();
    }
}
