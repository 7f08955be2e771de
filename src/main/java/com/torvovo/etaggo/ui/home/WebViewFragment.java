/*
 * Shows a web page, or a stored push-message HTML body, in a WebView and turns special links in
 * that page into in-app navigation. onCreateView reads the fragment arguments, loads the content
 * and installs a WebViewClient. Its shouldOverrideUrlLoading reads each link's query parameters
 * and hands any uTagGOType value to vBannerType, which picks a screen to launch depending on login
 * state. For type "1" an asynchronous chain runs: vBannerType may request the member's car list,
 * then getResponse stores it and calls vBannerType again. vCheckFubonID then alternates with
 * getResponse through a binding query and one owner query per car, using two flags and a reply
 * counter as shared state, and ends by launching the promote screen or an error dialog.
 */
package com.torvovo.etaggo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carcoin.CarCoinMainFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinNewHistoryFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinPromoteFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinSnRedeemFragment;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.explore.ExploreOilPriceFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.insurance.CathayPromoteFragment;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.insurance.FubonPromoteFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.FubonManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.payment.PaymentHistoryFragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the close button and the error dialogs built in
 * showFubonErrorDialog share the same onClick.
 */
public class WebViewFragment extends FragmentBase implements View.OnClickListener  {
    /**
     * Values accepted in the "EnterType" argument. vSetScreenUI maps each of them except
     * WEB_ENTER_55688 to an analytics screen name, and -1, the default of iEnterType, means none
     * was given.
     */
    public static final int WEB_ENTER_55688 = 0;
    public static final int WEB_ENTER_CAR_PLUSSHARE = 1;
    public static final int WEB_ENTER_CAR_PLUSDAILY = 2;
    public static final int WEB_ENTER_THSRC = 3;
    public static final int WEB_ENTER_BUG = 4;
    public static final int WEB_ENTER_KLOOKZONE = 5;
    public static final int WEB_ENTER_ROADAPPLY_DETAIL = 6;
    private WebView webView;
    private ImageView closeBtn;
    /**
     * Header text; stays empty when the arguments carry no "title".
     */
    private String m_sTitle = "";
    private String m_sHtml = "";
    /**
     * Last uTagGOType taken from a clicked link. It is kept so that the car-list reply in
     * getResponse can resume the same banner flow.
     */
    private String m_uTagGOType = "";
    private int iEnterType = -1;
    private TextView webViewTitle;
    /**
     * Stays null until the first member car list reply, and vBannerType treats null as "not yet
     * fetched". The same list object is later handed to fubonManager, and the owner and insurance
     * replies write into its entries.
     */
    private List<CarData> carDataList = null;
    /**
     * At most one error dialog is kept; showFubonErrorDialog dismisses the previous one before
     * building the next.
     */
    private NewAlertDialog newAlertDialog = null;
    private FubonManager fubonManager;
    /**
     * Counts owner-query replies, successful or not. When it reaches the car count, all replies
     * are in and it is reset to zero.
     */
    private int countofFubonCar = 0;
    /**
     * Set once the insurance binding reply has been applied; vCheckFubonID uses it to choose
     * between sending that query and moving on.
     */
    private boolean bIsSendMemberBinding = false;
    /**
     * Set once every owner reply has arrived. Both flags are cleared on success and by every error
     * dialog, so the next attempt starts again from the binding query.
     */
    private boolean bIsSendCarOwner = false;
    /**
     * Last error code passed to showFubonErrorDialog, from 1 to 4; it is -1 while no error has
     * been raised in the current check.
     */
    private int iFubonError = -1;
    /**
     * Cars that pass the manager's checks, forwarded to the promote screen as an intent extra.
     */
    private List<CarData> fubonCarDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = view.findViewById(R.id.common_webview);
        webViewTitle = view.findViewById(R.id.webview_title);
        closeBtn = view.findViewById(R.id.webview_close_btn);
        closeBtn.setOnClickListener(this);
        // Singleton instance; vCheckFubonID feeds it carDataList and reads back the filtered list.
        fubonManager = FubonManager.getInstance(mContext);
        fubonCarDataList = new ArrayList<>();

        // 啟用 javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Overview mode starts wide pages zoomed out to the view width, and the two zoom settings
        // let the user zoom in again.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // All content comes from the arguments; with no arguments nothing is loaded and the title
        // stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_sTitle = bundle.getString("title", "");
            // An explicit analytics screen name is logged as given. An EnterType argument below
            // may log a second, mapped name.
            if(bundle.getString("ScreenViewName") != null){
                LogUtil.debug("AA ScreenViewName:"+bundle.getString("ScreenViewName"));
                AnalyticsUtil.getInstance(mContext).setLogScreenView(bundle.getString("ScreenViewName"));
            }
            if (bundle.getString("url") != null) {
                webView.loadUrl(bundle.getString("url"));
            }
            // -1 doubles as the "absent" marker, so an EnterType of -1 counts as none; any other
            // value is stored and mapped to a screen name.
            if(-1 != bundle.getInt("EnterType",-1)){
                iEnterType = bundle.getInt("EnterType");
                vSetScreenUI();
            }

            // With "html" true, the body comes from the push content stored in SharedPreferences
            // rather than from the arguments. It is loaded with a null base URL, so relative links
            // in it have no page to resolve against.
            if (bundle.getBoolean("html")) {
                m_sHtml = sGetPushHtml();
                // Nothing is loaded when the stored body is missing (null) or empty.
                if ((m_sHtml != null) && (!m_sHtml.isEmpty())) {
                    webView.loadDataWithBaseURL(null, m_sHtml, "text/html", "utf-8", null);
                }
            }
            bundle.getInt("backAction", 2);
        }
        webViewTitle.setText(m_sTitle);
        // Every branch of shouldOverrideUrlLoading returns true, so the WebView never follows a
        // link on its own. Each navigation is instead handed to another app or activity, consumed,
        // or re-issued through view.loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogUtil.debug("AA url:"+url);
                String uTagGOOB = extractValueFromUrl(request.getUrl().toString(), "uTagGOOB");
                String eTagGoOpenBrowser = extractValueFromUrl(request.getUrl().toString(), "eTagGoOpenBrowser");
                String uTagGOType = extractValueFromUrl(request.getUrl().toString(), "uTagGOType");
                // If either browser flag is present, the type parameter is ignored. The test is
                // contains("1"), so "1" and also "10" open the link in an external app through
                // ACTION_VIEW. A flag of "0" falls through to the scheme checks below, and an
                // ordinary link then loads in this view.
                if ((uTagGOOB != null) || (eTagGoOpenBrowser != null)) {
                    if ((uTagGOOB != null && uTagGOOB.contains("1")) || (eTagGoOpenBrowser != null && eTagGoOpenBrowser.contains("1"))) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(url));
                        startActivity(webIntent);
                        return true;
                    }
                }else if (uTagGOType != null) {
                    m_uTagGOType = uTagGOType;
                    vBannerType(uTagGOType, url);
                }
                if(url.contains("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            // Adding CATEGORY_BROWSABLE and clearing the component and selector
                            // means the link can only reach activities that declare themselves
                            // browsable, never a class named directly in the URI.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the
                            // default category, the same set startActivity would consider.
                            if (mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                mContext.startActivity(intent);
                            } else {
                                // When no app can handle the intent, the link's
                                // browser_fallback_url extra is loaded in this WebView instead.
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                view.loadUrl(fallbackUrl);
                            }
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("klook://")) {
                    LogUtil.debug("AA url:"+url);
                    return true;
                } else {
                    // Any other link is reloaded in the same WebView, so navigation stays inside
                    // the fragment.
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug("AA onPageFinished url=" + url);
            }
        });

        // The header with webViewTitle and closeBtn lives in this layout, and the host activity's
        // own title bar is hidden.
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        if (parentActivity != null) {
            parentActivity.hideTitle();
        }
        closeBtn.setOnClickListener(this);
        // The stored push body is removed once it has been loaded. Opening the screen again with
        // "html" then finds nothing and loads nothing.
        if ((m_sHtml != null) && (!m_sHtml.isEmpty())) {
            vClearPushHtml();
        }
        return view;
    }

    private static String extractValueFromUrl(String urlString, String paramName) {
        Uri uri = Uri.parse(urlString);
        return uri.getQueryParameter(paramName);
    }

    /**
     * Shares the "PushContent" preferences file with vClearPushHtml; returns null when no body was
     * stored.
     */
    private String sGetPushHtml() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("PushContent", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Html", null);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences drop "Html" at once, so a
     * later sGetPushHtml in the same process already sees null.
     */
    private void vClearPushHtml() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("PushContent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("Html");
        editor.apply();
    }

    /**
     * Only logs analytics. Both car-sharing entry types share one screen name, and WEB_ENTER_55688
     * or any unknown value logs nothing.
     */
    private void vSetScreenUI(){
        switch (iEnterType){
            case WEB_ENTER_CAR_PLUSDAILY:
            case WEB_ENTER_CAR_PLUSSHARE:
                AnalyticsUtil.getInstance(mContext).setLogScreenView("CarbonReductionDetailsCarplus");
                break;
            case WEB_ENTER_THSRC:
                AnalyticsUtil.getInstance(mContext).setLogScreenView("CarbonReductionDetailsThsrc");
                break;
            case WEB_ENTER_BUG:
                AnalyticsUtil.getInstance(mContext).setLogScreenView("CarbonReductionDetailsairport");
                break;
            case WEB_ENTER_KLOOKZONE:
                AnalyticsUtil.getInstance(mContext).setLogScreenView("CarbonReductionDetailsKlook");
                break;
            case WEB_ENTER_ROADAPPLY_DETAIL:
                AnalyticsUtil.getInstance(mContext).setLogScreenView("PutIntoDetail");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        goBack();
    }


    @Override
    public void getResponse(int statusCode, int reqCode, JSONObject jsonObject) {
        if ((statusCode == 200)  ){
            JSONArray JsonArray;
            switch(reqCode){
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    try {
                        // This endpoint uses the lowercase key "code", and "0000" means success.
                        if (jsonObject.getString("code").equals("0000")) {
                            // The car list is stored in CarInfoManager first. carDataList is then
                            // rebuilt from the manager's request objects rather than from the JSON
                            // directly.
                            CarInfoManager.getInstance().setCarList(jsonObject.getJSONObject("data").getJSONArray("cars"));
                            LoginManager.getInstance().setCarListGet(true);
                            CarAndIDNo carList[] = CarInfoManager.getInstance().getCarListReqObj();
                            // The list is created once and only cleared on later replies, so the
                            // object fubonManager already holds sees the refreshed entries.
                            if (carDataList == null) {
                                carDataList = new ArrayList<>();
                            }
                            carDataList.clear();
                            if (carList != null) {
                                for (int i = 0; i < carList.length; i++) {
                                    carDataList.add(new CarData(carList[i].getCarNo(),
                                                                carList[i].getIDNo(),
                                                                carList[i].getM_eIn(),
                                                                carList[i].getAutoDebitStatus(),
                                                                carList[i].getM_eParkingApplyStatus(),
                                                                carList[i].getCardLastFour(),
                                                                carList[i].getM_disabilityServiceStatus(),
                                                                carList[i].getm_evId(),
                                                                carList[i].getm_evTaxId(),
                                                                carList[i].ism_bHasActivatedEVPlugAndCharge(),
                                                                carList[i].getm_epkAccId(),
                                                                carList[i].getm_memberType()
                                                                ));
                                }
                            }
                            // Resumes the banner flow that requested this list. With m_uTagGOType
                            // "1", vBannerType now finds carDataList non-null and goes straight to
                            // vCheckFubonID.
                            vBannerType(m_uTagGOType, "");
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_QUERYCAROWNER:
                    try{
                        // One reply is counted per request sent by vSendCarOwner, whether it
                        // succeeds or not, before any field is read.
                        countofFubonCar++;
                        // On success, the first car whose plate and ID number match the reply gets
                        // its owner ID from "idNo".
                        if(jsonObject.getString("httpCode").equals("00")){
                            for (CarData j:carDataList) {
                                if(j.carNumber.equals(jsonObject.getString("LprNumber")) &&
                                    j.idNo.equals(jsonObject.getString("IdNumber"))){
                                    j.ownerIdNo = jsonObject.getString("idNo");
                                    break;
                                }
                            }
                        }
                        // Example: with three cars, three queries go out. The third reply brings
                        // the counter to 3, equal to the list size, so the flag is set, the
                        // counter reset and the check resumed.
                        if(countofFubonCar == carDataList.size()) {
                            bIsSendCarOwner = true;
                            countofFubonCar = 0;
                            vCheckFubonID();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING:
                    try{
                        // Here the keys are capitalised ("Code", "Data", "Cars"). Each local car
                        // takes the insurance array of the first remote entry with the same CarNo
                        // whose CarOwnerId equals the car's idNo. Cars without a match are left
                        // untouched.
                        if(jsonObject.getString("Code").equals("0000")){
                            JsonArray = jsonObject.getJSONObject("Data").getJSONArray("Cars");
                            for (CarData j:carDataList) {
                                for(int i=0;i<JsonArray.length();i++) {
                                    if(j.carNumber.equals(JsonArray.getJSONObject(i).getString("CarNo"))&&j.idNo.equals(JsonArray.getJSONObject(i).getString("CarOwnerId"))) {
                                        j.setInsuranceList(JsonArray.getJSONObject(i).getJSONArray("Insurance"));
                                        break;
                                    }
                                }
                            }
                            // Marks the binding step done before re-entering the check, so
                            // vCheckFubonID moves on to the insurance and ID tests instead of
                            // querying again.
                            bIsSendMemberBinding = true;
                            vCheckFubonID();
                        } else {
                            // On failure the server message is shown and the chain stops, with
                            // bIsSendMemberBinding still false.
                            InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
            }
        }else {
            // 999 is treated as an expired session.
            if(statusCode == 999)
            {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
            }
        }
    }

    /**
     * Delegates to the host activity's onBackPressed; does nothing once the fragment is no longer
     * attached.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if(activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Maps a uTagGOType string to an action, using one table for logged-in users and another for
     * logged-out users. Most branches fill the shared intent to FragmentActivityBase with
     * fragmentName and enterPoint and start it for a result. Others switch a MainActivity tab or
     * open an external app. A type with no branch, such as "12" or the empty string, does nothing.
     */
    private void vBannerType(String uTagGOType, String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // Opened in FragmentActivityBase by every caller: the tab switches below act only in MainActivity.
        MainActivity mainActivity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;

        if (LoginManager.getInstance().isUserLogin()) {
            // compareTo(...) == 0 is plain string equality. Type "0" hands the URL to an external
            // app; when url is null nothing happens.
            if (uTagGOType.compareTo("0") == 0) {
                if (url != null) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(url));
                    startActivity(webIntent);
                    return;
                }
            } else if (uTagGOType.compareTo("1") == 0) {

                // Types "1" and "2" need an ID on file. Without one, IdSettingFragment opens with
                // enterPoint 1048 and the flow stops there.
                if (!LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                    return;
                }
                // A null list means the cars were never fetched. The reply in getResponse calls
                // back into this method with the remembered type.
                if (carDataList == null){
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                }else {
                    vCheckFubonID();
                }
            } else if (uTagGOType.compareTo("2") == 0) {
                if (!LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                    return;
                }

                // Type "2" only issues the account check here; this method launches nothing else
                // for it.
                checkBankeeAccount(LoginManager.getInstance().getAuthToken());
            } else if (uTagGOType.compareTo("3") == 0) {
                bundle.putString("fragmentName", CathayPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            } else if (uTagGOType.compareTo("4") == 0) {
                // Members who are already bound see a warning dialog instead of the promote
                // screen.
                if(LoginManager.getInstance().isHappyGoBind()){
                    InfoAlertDialog.newInstance(mContext, -1, R.string.home_banner_hg_warning
                            , null, R.string.home_banner_hg_warning_close).show();
                }else{
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
                return;
            } else if (uTagGOType.compareTo("5") == 0) {
                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                bundle.putBoolean("isShowDebit", false);
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            } else if (uTagGOType.compareTo("6") == 0) {
                bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
                return;
            } else if (uTagGOType.compareTo("7") == 0) {
                // Type "7" stacks another WebViewFragment for the same URL in a new host, started
                // without a result.
                bundle.putString("fragmentName", WebViewFragment.class.getName());
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            } else if (uTagGOType.compareTo("8") == 0) {
                // Types "8", "18" and "22" only switch a MainActivity tab; under any other host
                // they do nothing.
                if (mainActivity != null) {
                    mainActivity.showFragment(3);  // 點訊息頁面
                }
                return;
            }else if (uTagGOType.compareTo("9") == 0) {
                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_ETC);
                return;
            }else if (uTagGOType.compareTo("10") == 0) {
                bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                return;
            }else if (uTagGOType.compareTo("11") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(4);
                }
                // After the tab switch, the history screen opens if an account exists and the
                // promote screen otherwise.
                if(CarCoinManager.getInstance().isAccountExists()){
                    bundle.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
                }else{
                    bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                }
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN);
            } else if (uTagGOType.compareTo("14") == 0) {   //主題停車
                bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                return;
            }else if (uTagGOType.compareTo("15") == 0) {    //路邊停車
                bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("16") == 0) {    //CarCoin會員主頁
                if (mainActivity != null) {
                    mainActivity.showFragment(4);
                }
                // Three outcomes are possible. An account with bIsShowCoinPromote true gives the
                // promote screen with CoinEnter true, and an account without it gives the main
                // screen. No account gives the promote screen with CoinEnter false. All three use
                // 3 as both enterPoint and request code.
                if(CarCoinManager.getInstance().isAccountExists()) {
                    if(LoginManager.getInstance().bIsShowCoinPromote()) {
                        bundle.putBoolean("CoinEnter", true);
                        bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                    } else {
                        bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                    }
                } else {
                    bundle.putBoolean("CoinEnter", false);
                    bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                }
                bundle.putInt("enterPoint", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                return;
            }else if (uTagGOType.compareTo("17") == 0) { //大財樁序號兌換CarCoin
                if (mainActivity != null) {
                    mainActivity.showFragment(4);
                }
                bundle.putString("fragmentName", CarCoinSnRedeemFragment.class.getName());
                bundle.putInt("enterPoint", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                return;
            }else if (uTagGOType.compareTo("18") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(1);
                }
                return;
            }else if (uTagGOType.compareTo("19") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(4);
                    // vUpDateConfig receives the same type string "19".
                    mainActivity.vUpDateConfig("19");
                }
                return;
            }else if (uTagGOType.compareTo("20") == 0) {
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("21") == 0) {
                // Type "21" replaces both the intent and the bundle so the history screen opens in
                // PaymentPromoteActivity. bIsHome is false here and true in the logged-out table.
                intent = new Intent();
                intent.setClass(mContext, PaymentPromoteActivity.class);
                bundle = new Bundle();
                bundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                bundle.putBoolean("bIsHome", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("22") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(2);
                }
                return;
            }else if (uTagGOType.compareTo("23") == 0) {
                bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("24") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(0);
                }
                bundle.putString("fragmentName", ExploreOilPriceFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("25") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(0);
                }
                bundle.putString("fragmentName", RepairMainFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }
        }else {
            // In the logged-out table, fragmentName defaults to LoginFragment, and the enterPoint
            // and request code passed along differ per type. Types "14", "20", "21" and "25"
            // overwrite the fragment and open their screen without a login. Types "0", "7", "8",
            // "18", "19" and "22" act as when logged in.
            bundle.putString("fragmentName", LoginFragment.class.getName());
            if (uTagGOType.compareTo("0") == 0) {
                if (url != null) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(url));
                    startActivity(webIntent);
                    return;
                }
            } else if (uTagGOType.compareTo("1") == 0) {
                // Type "1" passes the literal 13 as both enterPoint and request code.
                bundle.putInt("enterPoint", 13);
                intent.putExtras(bundle);
                startActivityForResult(intent, 13);
                return;
            } else if (uTagGOType.compareTo("2") == 0) {
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_BANKEE);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_BANKEE);
                return;
            } else if (uTagGOType.compareTo("3") == 0) {
                // Types "3" to "6" pass their own number as enterPoint, while all four share the
                // ENTER_POINT_HOME_INSURANCE request code.
                bundle.putInt("enterPoint", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
                return;
            } else if (uTagGOType.compareTo("4") == 0) {
                bundle.putInt("enterPoint", 4);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
                return;
            } else if (uTagGOType.compareTo("5") == 0) {
                bundle.putInt("enterPoint", 5);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
                return;
            } else if (uTagGOType.compareTo("6") == 0) {
                bundle.putInt("enterPoint", 6);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
                return;
            } else if (uTagGOType.compareTo("7") == 0) {
                bundle.putString("fragmentName", WebViewFragment.class.getName());
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            } else if (uTagGOType.compareTo("8") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(3);  // 點訊息頁面
                }
                return;
            }else if (uTagGOType.compareTo("9") == 0) {
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_ETC);
                return;
            }else if (uTagGOType.compareTo("10") == 0) {
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                return;
            }else if (uTagGOType.compareTo("11") == 0) {
                // Integer.parseInt turns the type into the enterPoint, so "11" gives 11; the parse
                // cannot fail because the string was just matched.
                bundle.putInt("enterPoint", Integer.parseInt(uTagGOType));
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN);
                return;
            } else if (uTagGOType.compareTo("14") == 0) {   //主題停車
                bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                return;
            }else if (uTagGOType.compareTo("15") == 0) {    //路邊停車
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_ROAD_PAY);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_ROAD_PAY);
                return;
            }else if (uTagGOType.compareTo("16") == 0) {    //CarCoin
                // "16" gives enterPoint 16, paired with the ENTER_POINT_HOME_COIN_MAIN request
                // code.
                bundle.putInt("enterPoint", Integer.parseInt(uTagGOType));
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_COIN_MAIN);
                return;
            }else if (uTagGOType.compareTo("17") == 0) {    //大財樁序號兌換CarCoin
                // "17" gives enterPoint 17, paired with the ENTER_POINT_HOME_COIN_SN_REDEEM
                // request code.
                bundle.putInt("enterPoint", Integer.parseInt(uTagGOType));
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_COIN_SN_REDEEM);
                return;
            }else if (uTagGOType.compareTo("18") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(1);
                }
                return;
            }else if (uTagGOType.compareTo("19") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(4);
                    mainActivity.vUpDateConfig("19");
                }
                return;
            }else if (uTagGOType.compareTo("20") == 0) {
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("21") == 0) {
                intent = new Intent();
                intent.setClass(mContext, PaymentPromoteActivity.class);
                bundle = new Bundle();
                bundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                bundle.putBoolean("bIsHome", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("22") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(2);
                }
                return;
            }else if (uTagGOType.compareTo("23") == 0) {    //路邊停車包月
                // "23" gives enterPoint 23, paired with the ENTER_POINT_HOME_APPLYEPK_RENT request
                // code.
                bundle.putInt("enterPoint", Integer.parseInt(uTagGOType));
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK_RENT);
                return;
            }else if (uTagGOType.compareTo("24") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(0);
                }
                // Type "24" switches to tab 0 and then shows the login screen with
                // ENTER_POINT_HOME.
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }else if (uTagGOType.compareTo("25") == 0) {
                if (mainActivity != null) {
                    mainActivity.showFragment(0);
                }
                bundle.putString("fragmentName", RepairMainFragment.class.getName());
                // Here the enterPoint is ENTER_POINT_HOME_REPAIR while the request code is
                // ENTER_POINT_HOME.
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }
        }
    }

    /**
     * Re-entrant step of the insurance chain, called again after each asynchronous reply. The
     * order is: car count, the binding query if not yet answered, the insurance and ID checks, the
     * owner queries if not yet answered, then the owner check and launch. With two cars, the first
     * call sends the binding query. Its reply passes the insurance and ID checks and sends two
     * owner queries. The second owner reply repeats those checks and, if the owners pass, opens
     * the promote screen.
     */
    private void vCheckFubonID(){
        // Reset on every pass; only an error dialog sets it again.
        iFubonError = -1;
        // The manager works on the same list object held here, so its checks see the owner IDs and
        // insurance lists written by getResponse.
        fubonManager.setFubonCarList(carDataList);
        if(!fubonManager.vCheckCarCount()){
            showFubonErrorDialog(1);
            return;
        }

        if(bIsSendMemberBinding){
            if(!fubonManager.vCheckCarInsurance("Fubon")){
                showFubonErrorDialog(2);
                return;
            }else if(!fubonManager.vCheckCarId()){
                showFubonErrorDialog(3);
                return;
            }
            if(bIsSendCarOwner){
                if(!fubonManager.vCheckCarOwner()){
                    showFubonErrorDialog(4);
                    return;
                }
                // Both flags are cleared before launching, so a later link restarts the chain from
                // the binding query.
                bIsSendCarOwner = false;
                bIsSendMemberBinding = false;
                fubonCarDataList = fubonManager.getFubonCarList();
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_FUBON);
                bundle.putString("insuranceId", "Fubon");
                intent.putExtras(bundle);
                // The filtered list is sent under "fubonCarDataList", alongside the insuranceId
                // string used in the checks above.
                intent.putExtra("fubonCarDataList",  (Serializable)fubonCarDataList);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_FUBON);
                return ;
            }else{
                // Owner data is still missing; the queries go out and the last reply calls back
                // here.
                vSendCarOwner();
                return;
            }
        }else{
            // Binding data is still missing; its reply sets bIsSendMemberBinding and calls back
            // here.
            queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
            return;
        }
    }

    /**
     * Ends the current chain: both flags are cleared so the next attempt starts from the binding
     * query, and the code is kept in the field. Codes 1, 2 and 4 build a dialog with two buttons,
     * and code 3 one with only the cancel button. Returns true only when no dialog was built,
     * which happens for any code outside 1 to 4. The parameter shadows the field, hence
     * this.iFubonError.
     */
    private boolean showFubonErrorDialog(int iFubonError){
        bIsSendCarOwner = false;
        bIsSendMemberBinding = false;
        this.iFubonError = iFubonError;
        // Dismisses the earlier dialog so two never stack.
        if(newAlertDialog != null) {
            newAlertDialog.dismiss();
            newAlertDialog = null;
        }
        switch (this.iFubonError){
            case 1:
                newAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_no_addcar_title,
                        -1, R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_car_send_btn);
                break;
            case 2:
                newAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_active_title,
                        -1, R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 4:
                newAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_non_self_title,
                        -1, R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 3:
                newAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_id_error_title,
                        -1, false, -1, R.string.fubon_alert_cancel_btn);
                break;
        }

        if(newAlertDialog == null) {
            return true;
        }
        // The fragment itself is the listener, and its onClick only calls goBack, so the dialog's
        // click leaves the screen.
        newAlertDialog.setOnClickListener(this);
        newAlertDialog.show();
        return false;
    }

    /**
     * Sends one owner query per car, using the token, ID and plate stored on each entry. Replies
     * are counted in getResponse against carDataList.size(), so the list must keep its size while
     * they are pending.
     */
    private void vSendCarOwner(){
        for (CarData i: carDataList) {
            queryCarOwner(i.token, i.idNo, i.carNumber);
        }
    }
}
