/*
 * Runs a coupon screen with three tabs: coupons to find, the user's own coupons, and a web page of
 * promotions. Coupon lists come back through getResponse, which fills listData and calls vUpdateUI
 * to rebuild the rows with one banner ad row placed among them; tapping a row opens a detail
 * screen in FragmentActivityBase. Links tapped in the web page are routed by their uTagGOType
 * query value through vBannerType to other screens, tabs or login. Type "1" starts a multi-request
 * check in vCheckFubonID, whose stage flags and response counter are fields shared with
 * getResponse. Login and ID-setting detours return through onActivityResult by request code, which
 * finishes the action the user started, and a coupon ID saved in the "Coupon" preferences is
 * opened once on resume by vCouponJump.
 */
package com.torvovo.etaggo.ui.coupon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.bankee.BankeePromoteFragment;
import com.torvovo.etaggo.ui.bankee.BankeeStatusFragment;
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
import com.torvovo.etaggo.ui.data.CouponListData;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.explore.ExploreOilPriceFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.home.EParkingMenuFragment;
import com.torvovo.etaggo.ui.home.UpdateFragment;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.insurance.CathayPromoteFragment;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.insurance.FubonPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 優惠活動頁面
 */
public class CouponFragment extends FragmentBase implements  View.OnClickListener{
    private ConstraintLayout m_couponll;
    private Button m_findbtn;
    private Button m_usebtn;
    private Button m_funbtn;
    private ScrollView m_Scrollview;
    private LinearLayout m_couponEmptyll;
    private LinearLayout m_couponlistll;
    private WebView webview;
    /**
     * Values of iBtnTag, one per tab button: TAG_COUPON_FIND for coupon_find, TAG_COUPON_USE for
     * coupon_use and TAG_COUPON_FUN for coupon_fun. vUpdateUI, onClick, onActivityResult and the
     * ad listeners all branch on them.
     */
    private static final int TAG_COUPON_FIND = 0;
    private static final int TAG_COUPON_USE = 1;
    private static final int TAG_COUPON_FUN = 2;

    /**
     * Coupons of the current tab, replaced as a whole by each successful list response. A row's
     * view tag is its index here, and onClick reads that index back, so the list and the rows must
     * stay in step; getResponse always redraws after refilling it.
     */
    private List<CouponListData> listData = null;
    /**
     * Stays null until the member car list arrives (API_ETAGGO_GET_MEMBER_BINDING_CAR), and
     * vBannerType uses that null to decide whether to fetch cars first. The binding, token and
     * owner responses all write into these same CarData objects.
     */
    private List<CarData> carDataList = null;
    /**
     * The one error dialog of the vCheckFubonID flow. showFubonErrorDialog dismisses any previous
     * dialog before building a new one, and the dialog's buttons report back to onClick.
     */
    private NewAlertDialog newAlertDialog = null;
    private FubonManager fubonManager;
    /**
     * Filtered list taken from fubonManager just before FubonPromoteFragment is launched, and sent
     * to it as a Serializable extra.
     */
    private List<CarData> fubonCarDataList;
    /**
     * Counts API_ETAGGO_QUERYCAROWNER responses. When it reaches carDataList.size(), the owner
     * stage is complete and the counter goes back to 0. Example: with three cars, the third
     * response triggers vCheckFubonID.
     */
    private int countofFubonCar = 0;
    /**
     * Stage flags for vCheckFubonID, set true once the binding response, and then all owner
     * responses, have been processed. Both go back to false after an error dialog or a successful
     * launch, so the next banner tap starts the checks over.
     */
    private boolean bIsSendMemberBinding = false;
    private boolean bIsSendCarOwner = false;
    /**
     * Error code of the dialog last shown by showFubonErrorDialog (1 to 4), or -1 while a check is
     * running. onClick reads it to decide whether the dialog's send button opens AddCarFragment.
     */
    private int iFubonError = -1;
    /**
     * Coupon ID from the "Coupon" preferences, held here so that it survives the login detour:
     * onActivityResult clears the preferences before vCouponJump runs again. It is reset to empty
     * once the detail screen is launched.
     */
    private String mLinkCouponId = "";
    /**
     * Last uTagGOType taken from a web page link. It is kept so that the car-list response can
     * resume vBannerType with the same type.
     */
    private String m_uTagGOType = "";
    /**
     * Current tab, one of the TAG_COUPON_* values. It starts at TAG_COUPON_FIND and is changed
     * only by onClick and onActivityResult.
     */
    private int iBtnTag = 0;
    /**
     * The ad row's AdView from the last vUpdateUI pass. It is destroyed at the start of the next
     * pass, before its row is removed.
     */
    private AdView mAdView = null;


    /**
     * Opens a coupon detail screen for a coupon ID saved in the "Coupon" preferences. It runs on
     * every resume, and again after a login started here (request 57). When "bIsAPPLink" is true
     * and the user is logged out, it sends the user to login and leaves the rest to the second
     * run. When the user is logged in and an ID is held, it clears the preference keys and
     * launches CpFindInfoFragment with request 16.
     */
    public void vCouponJump()
    {
        String sCouponId;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Coupon", Context.MODE_PRIVATE);
        // An absent key reads as empty, and an empty value leaves any ID already held in
        // mLinkCouponId in place.
        sCouponId = sharedPreferences.getString("CouponId","");

        if(!sCouponId.isEmpty()) {
            mLinkCouponId = sCouponId;
        }


            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();

            // Only a link-started entry forces a login. Without the flag, a logged-out user keeps
            // the ID in mLinkCouponId and is not prompted; the jump then waits for a later resume
            // after login.
            if(true == sharedPreferences.getBoolean("bIsAPPLink", false))
            {
                if(!sCouponId.isEmpty())
                {
                    if(true != LoginManager.getInstance().isUserLogin())
                    {
                        bundle.putString("fragmentName", LoginFragment.class.getName());   //連至登入
                        bundle.putInt("enterPoint", 57);
                        intent.putExtras(bundle);
                        // Request 57 comes back to onActivityResult, which clears the preferences
                        // and, on a login or register success, calls this method again.
                        startActivityForResult(intent, 57);
                        return;
                    }
                }

            }



            if(true == LoginManager.getInstance().isUserLogin())
            {
                if(!mLinkCouponId.isEmpty()) {
                    String title = getString(R.string.coupon_btn_find);
                    // Removing the keys first keeps the next onResume from opening the same coupon
                    // again.
                    vRemoveCouponTag();
                    bundle.putString("title", title);
                    bundle.putString("couponId", mLinkCouponId);
                    bundle.putString("fragmentName", CpFindInfoFragment.class.getName());
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);

                    // Clearing the field makes the jump happen once, even though the method runs
                    // on every resume.
                    mLinkCouponId = "";
                }
            }

    }

    /**
     * Deletes both deep-link keys from the "Coupon" preferences. apply() updates the in-memory
     * values at once and writes to disk in the background. Any exception, such as from
     * getActivity() returning null on a detached fragment, is printed and the keys stay.
     */
    private void vRemoveCouponTag()
    {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;

        try
        {
            sharedPreferences = getActivity().getSharedPreferences("Coupon", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.remove("CouponId");
            editor.remove("bIsAPPLink");
            editor.apply();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs the saved-coupon jump before registering the broadcast receiver. setup is paired with
     * the unregister call in onPause, so the receiver is registered once per resumed period.
     */
    @Override
    public void onResume() {
        super.onResume();

        vCouponJump();
        setup();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }



    /**
     * Builds the view, records the screen view and starts the first list request. vinit must run
     * first because it creates listData, which getResponse clears and fills. A logged-out user
     * gets the list from getCouponListByNoLogin and a logged-in one from getCouponList with the
     * auth token. Either answer is rendered under the current tab, which is TAG_COUPON_FIND at
     * start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coupon_main, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("ExclusivePromotion");
        fubonManager = FubonManager.getInstance(mContext);
        fubonCarDataList = new ArrayList<>();

        vinit(view);

        if (!LoginManager.getInstance().isUserLogin()) {
            getCouponListByNoLogin();
        } else {
            getCouponList(LoginManager.getInstance().getAuthToken());
        }

        return view;
    }

    /**
     * Looks up the views and loads, with JavaScript on, the URL that CmsAdManager returns for the
     * code "etagGo_play_AD" into the WebView. It then installs the link router and makes this
     * fragment the click listener of the three tab buttons.
     */
    private void vinit(View view)
    {
        m_couponll = (ConstraintLayout) view.findViewById(R.id.coupon_ll_title);
        m_findbtn = (Button) view.findViewById(R.id.coupon_find);
        m_usebtn = (Button) view.findViewById(R.id.coupon_use);
        m_funbtn = (Button) view.findViewById(R.id.coupon_fun);
        m_Scrollview = (ScrollView) view.findViewById(R.id.coupon_Scrollview);
        m_couponEmptyll = (LinearLayout) view.findViewById(R.id.coupon_list_empty_ll);
        m_couponlistll = (LinearLayout) view.findViewById(R.id.coupon_list_container_ll);
        webview = (WebView) view.findViewById(R.id.coupon_webview);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webview.loadUrl(CmsAdManager.getInstance().getURLByCode("etagGo_play_AD"));


        // Every link is handled here and true is returned, so the WebView never navigates by
        // itself. The cases are tried in order: first uTagGOOB, then a present uTagGOType, and
        // otherwise the page is loaded in place. Example: a link whose query has uTagGOType=5 and
        // no uTagGOOB goes to vBannerType("5", url).
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both values are read from the link's query. A parameter missing from the query
                // gives null, which skips its branch.
                String utagGoOB = extractValueFromUrl(request.getUrl().toString(),"uTagGOOB");
                String utagGoType = extractValueFromUrl(request.getUrl().toString(),"uTagGOType");

                // uTagGOOB containing "1" opens the link in an external browser
                if(utagGoOB != null && utagGoOB.contains("1"))
                {
                    // The test is contains, so values such as "10" or "21" also count as "1". A
                    // "Couponlog" entry is sent before the browser opens.
                    sendComment(LoginManager.getInstance().getAuthToken(),"Couponlog","車勢網");

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(request.getUrl().toString()));
                    startActivity(i);
                }
                else if(utagGoType != null)
                {
                    // Saved so that the car-list response can resume the same route when
                    // vBannerType has to send a request first.
                    m_uTagGOType = utagGoType;
                    vBannerType(utagGoType,request.getUrl().toString());
                }
                else{
                    // Because true is returned, this explicit load is what keeps plain links
                    // working inside the WebView.
                    view.loadUrl(request.getUrl().toString());
                }

                return true;
            }
        });

        m_findbtn.setOnClickListener(this);
        m_usebtn.setOnClickListener(this);
        m_funbtn.setOnClickListener(this);

        // listData is null until this point, so each new view starts with an empty list that the
        // first response fills.
        listData = new ArrayList<>();
    }


    /**
     * Rebuilds the list container from listData for the current tab and adds one ad row. With more
     * than two coupons, the ad takes slot 2 of size+1 slots; with two or fewer, it goes after the
     * coupons. Rows are inflated with attachToRoot false and added only when their coupon passes
     * the tab's date test, so a filtered row is never shown. On TAG_COUPON_FUN neither tab branch
     * runs, and only the ad row is added.
     */
    private void vUpdateUI() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The old AdView is destroyed before removeAllViews drops its row, which releases the ad
        // that is about to be replaced.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        m_couponlistll.removeAllViews();
        m_Scrollview.setVisibility(View.VISIBLE);
        m_couponlistll.setVisibility(View.VISIBLE);
        // The empty layout is hidden on every rebuild, even when no coupon row ends up being
        // added.
        m_couponEmptyll.setVisibility(View.GONE);

        if(listData.size() > 2)
        {
            // The loop runs size+1 times to make room for the ad slot. Example with four coupons:
            // i=0 and i=1 show coupons 0 and 1, i=2 is the ad, and i=3 and i=4 show coupons 2 and
            // 3 through iPos = i-1.
            for (int i = 0; i < listData.size() + 1; i++) {
                View view = inflater.inflate(R.layout.item_coupon_list, m_couponlistll, false);
                LinearLayout adll = view.findViewById(R.id.coupon_list_ad_ll);
                ConstraintLayout couponItemLl = view.findViewById(R.id.coupon_list_item_ll);
                LinearLayout mainLl = view.findViewById(R.id.coupon_list_item_status_ll);
                ImageView statusIv = view.findViewById(R.id.coupon_list_item_status_iv);
                ImageView couponIv = view.findViewById(R.id.coupon_list_item_iv);
                TextView couponTitle = view.findViewById(R.id.coupon_list_item_title);
                TextView couponTime = view.findViewById(R.id.coupon_list_item_date);
                TextView couponBtn = view.findViewById(R.id.coupon_list_item_btn);

                //需要顯示廣告
                if (i == 2) {
                    couponItemLl.setVisibility(View.GONE);
                    adll.setVisibility(View.VISIBLE);
                    adll.removeAllViews();
                    AdView adView = new AdView(mContext);
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    // Only the find and use tabs set an ad unit ID. On TAG_COUPON_FUN no ID is set
                    // and loadAd is skipped below.
                    if (iBtnTag == TAG_COUPON_FIND) {
                        adView.setAdUnitId(FireBaseConfigManager.getInstance().getM_CouponLargeAdID());
                    } else if (iBtnTag == TAG_COUPON_USE) {
                        adView.setAdUnitId(FireBaseConfigManager.getInstance().getM_MyCouponLargeAdID());
                    }
                    adll.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Clicks are logged with a tab-specific event name and the ad unit ID. The ad
                    // container is shown on load and hidden on failure, so a failed ad leaves no
                    // blank row.
                    adView.setAdListener(new AdListener(){
                        @Override
                        public void onAdClicked() {
                            if (iBtnTag == TAG_COUPON_FIND) {
                                String logName = "5_GAM廣告_" + FireBaseConfigManager.getInstance().getM_CouponLargeAdID();
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_ADclick", logName);
                            } else if (iBtnTag == TAG_COUPON_USE) {
                                String logName = "2_GAM廣告_" + FireBaseConfigManager.getInstance().getM_MyCouponLargeAdID();
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_ADclick2", logName);
                            }
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adll.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            adll.setVisibility(View.GONE);
                        }
                    });
                    // Kept so that the next rebuild can destroy it.
                    mAdView = adView;
                    if (iBtnTag != TAG_COUPON_FUN) {
                        adView.loadAd(adRequest);
                    }
                    m_couponlistll.addView(view);
                    //不要顯示優惠券 廣告放第三格
                } else
                {
                    int iPos;
                    // Slots after the ad are shifted back by one to index listData, while slots
                    // before it map directly.
                    if (i > 2) {
                        iPos = i - 1;
                    } else {
                        iPos = i;
                    }

                    CouponListData data = listData.get(iPos);
                    // The tag carries the listData index that onClick reads back, not the row's
                    // visible position.
                    view.setTag(iPos);
                    couponItemLl.setVisibility(View.VISIBLE);
                    adll.setVisibility(View.GONE);
                    couponTitle.setText(data.Name);
                    // No image is loaded when Pic2Url is empty, which leaves the layout's default
                    // image.
                    if (!data.Pic2Url.isEmpty()) {
                        Glide.with(requireContext())
                                .load(data.Pic2Url)
                                .into(couponIv);
                    }

                    if (iBtnTag == TAG_COUPON_FIND) {
                        couponBtn.setText(R.string.coupon_list_find_btn);
                        String findEndTime = data.getCloseDate();
                        Object[] objects = {findEndTime};
                        // getString throws IllegalStateException when the fragment is no longer
                        // attached. The date text is then left empty, and the rest of the rebuild
                        // goes on.
                        try {
                            couponTime.setText(String.format(getString(R.string.coupon_list_find_date), objects));
                        } catch (IllegalStateException ex) {
                            couponTime.setText("");
                        }

                        // Statuses "0", "2" and "3" show a stamp and leave the row without a click
                        // listener; any other status makes the row tappable.
                        // compareToIgnoreCase(...) == 0 works as an equality test here.
                        if (data.Status.compareToIgnoreCase("0") == 0) { //coupon unabegin
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_unbegin);
                        } else if (data.Status.compareToIgnoreCase("2") == 0) { //coupon soldOut
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_sold);
                        } else if (data.Status.compareToIgnoreCase("3") == 0) { //coupon finish
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_finish);
                        } else {
                            view.setOnClickListener(this);
                        }

                        //不要顯示已逾期優惠券
                        if (!data.bIsOverStartDate() && !data.bIsOverCloseDate()) {
                            m_couponlistll.addView(view);
                        }
                    } else if (iBtnTag == TAG_COUPON_USE) {
                        couponBtn.setText(R.string.coupon_list_use_btn);
                        // The use tab shows getCouponCloseDate() rather than the getCloseDate()
                        // used by the find tab.
                        String startTime = data.getCouponCloseDate();
                        Object[] objects = {startTime};
                        try {
                            couponTime.setText(String.format(getString(R.string.coupon_list_used_date), objects));
                        } catch (IllegalStateException ex) {
                            couponTime.setText("");
                        }

                        // Status "1" shows the used stamp but stays tappable. Status "2" gets the
                        // expired stamp and is the only status on this tab that is not tappable.
                        if (data.Status.compareToIgnoreCase("1") == 0) { //coupon used
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_used);
                            view.setOnClickListener(this);
                        } else if (data.Status.compareToIgnoreCase("2") == 0) {
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_expired);
                        } else {
                            view.setOnClickListener(this);
                        }

                        //不要顯示已逾期優惠券
                        if (!data.bIsOverCouponCloseDate()) {
                            m_couponlistll.addView(view);
                        }
                    }
                }
            }
        } else{
            // With two or fewer coupons, every index maps straight to listData and the ad row is
            // appended after the loop. With an empty list, only the ad row is added.
            for (int i = 0; i < listData.size() ; i++) {
                View view = inflater.inflate(R.layout.item_coupon_list, m_couponlistll, false);
                LinearLayout adll = view.findViewById(R.id.coupon_list_ad_ll);
                ConstraintLayout couponItemLl = view.findViewById(R.id.coupon_list_item_ll);
                LinearLayout mainLl = view.findViewById(R.id.coupon_list_item_status_ll);
                ImageView statusIv = view.findViewById(R.id.coupon_list_item_status_iv);
                ImageView couponIv = view.findViewById(R.id.coupon_list_item_iv);
                TextView couponTitle = view.findViewById(R.id.coupon_list_item_title);
                TextView couponTime = view.findViewById(R.id.coupon_list_item_date);
                TextView couponBtn = view.findViewById(R.id.coupon_list_item_btn);

                    int iPos;

                    iPos = i;


                    CouponListData data = listData.get(iPos);
                    view.setTag(iPos);
                    couponItemLl.setVisibility(View.VISIBLE);
                    adll.setVisibility(View.GONE);
                    couponTitle.setText(data.Name);
                    if (!data.Pic2Url.isEmpty()) {
                        Glide.with(requireContext())
                                .load(data.Pic2Url)
                                .into(couponIv);
                    }

                    // Same label, date and status rules as in the slot loop above.
                    if (iBtnTag == TAG_COUPON_FIND) {
                        couponBtn.setText(R.string.coupon_list_find_btn);
                        String findEndTime = data.getCloseDate();
                        Object[] objects = {findEndTime};
                        try {
                            couponTime.setText(String.format(getString(R.string.coupon_list_find_date), objects));
                        } catch (IllegalStateException ex) {
                            couponTime.setText("");
                        }

                        if (data.Status.compareToIgnoreCase("0") == 0) { //coupon unabegin
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_unbegin);
                        } else if (data.Status.compareToIgnoreCase("2") == 0) { //coupon soldOut
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_sold);
                        } else if (data.Status.compareToIgnoreCase("3") == 0) { //coupon finish
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_finish);
                        } else {
                            view.setOnClickListener(this);
                        }

                        //不要顯示已逾期優惠券
                        if (!data.bIsOverStartDate() && !data.bIsOverCloseDate()) {
                            m_couponlistll.addView(view);
                        }
                    } else if (iBtnTag == TAG_COUPON_USE) {
                        couponBtn.setText(R.string.coupon_list_use_btn);
                        String startTime = data.getCouponCloseDate();
                        Object[] objects = {startTime};
                        try {
                            couponTime.setText(String.format(getString(R.string.coupon_list_used_date), objects));
                        } catch (IllegalStateException ex) {
                            couponTime.setText("");
                        }

                        if (data.Status.compareToIgnoreCase("1") == 0) { //coupon used
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_used);
                            view.setOnClickListener(this);
                        } else if (data.Status.compareToIgnoreCase("2") == 0) {
                            mainLl.setVisibility(View.VISIBLE);
                            statusIv.setImageResource(R.drawable.ic_stamp_expired);
                        } else {
                            view.setOnClickListener(this);
                        }

                        //不要顯示已逾期優惠券
                        if (!data.bIsOverCouponCloseDate()) {
                            m_couponlistll.addView(view);
                        }
                    }
        }
            //需要顯示廣告
                View view = inflater.inflate(R.layout.item_coupon_list, m_couponlistll, false);
                // The ad row is built as in the slot loop. Here it always comes last, so when
                // listData is empty it is the only row.
                LinearLayout adll = view.findViewById(R.id.coupon_list_ad_ll);
                ConstraintLayout couponItemLl = view.findViewById(R.id.coupon_list_item_ll);
                    couponItemLl.setVisibility(View.GONE);
                    adll.setVisibility(View.VISIBLE);
                    adll.removeAllViews();
                    AdView adView = new AdView(mContext);
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    if (iBtnTag == TAG_COUPON_FIND) {
                        adView.setAdUnitId(FireBaseConfigManager.getInstance().getM_CouponLargeAdID());
                    } else if (iBtnTag == TAG_COUPON_USE) {
                        adView.setAdUnitId(FireBaseConfigManager.getInstance().getM_MyCouponLargeAdID());
                    }
                    adll.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdListener(new AdListener(){
                        @Override
                        public void onAdClicked() {
                            if (iBtnTag == TAG_COUPON_FIND) {
                                String logName = "5_GAM廣告_" + FireBaseConfigManager.getInstance().getM_CouponLargeAdID();
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_ADclick", logName);
                            } else if (iBtnTag == TAG_COUPON_USE) {
                                String logName = "2_GAM廣告_" + FireBaseConfigManager.getInstance().getM_MyCouponLargeAdID();
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_ADclick2", logName);
                            }
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adll.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            adll.setVisibility(View.GONE);
                        }
                    });
                    mAdView = adView;
                    if (iBtnTag != TAG_COUPON_FUN) {
                        adView.loadAd(adRequest);
                    }
                    m_couponlistll.addView(view);
        }
    }

    /**
     * Handles the three tab buttons, the two buttons of the vCheckFubonID error dialog, and coupon
     * rows, which fall into the final else. Each tab button logs a paging event on every tap but
     * acts only when it changes the tab. Row taps and the use tab need a login and then an ID on
     * record before anything opens, and both detours return through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.coupon_find)
        {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_paging", "1_" + "限時好康");
            // Re-tapping the active tab only logs; the list is not reloaded.
            if(iBtnTag != TAG_COUPON_FIND)
            {
                iBtnTag = TAG_COUPON_FIND;
                vUpdateBtnStatus();

                if (!LoginManager.getInstance().isUserLogin()) {
                    getCouponListByNoLogin();
                } else {
                    getCouponList(LoginManager.getInstance().getAuthToken());
                }
            }
        }
        else if(v.getId() == R.id.coupon_use)
        {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_paging", "1_" + "兌換好康");
            if(iBtnTag != TAG_COUPON_USE)
            {

                // The tab is not switched here when a login or an ID is missing. onActivityResult
                // for request 28 completes the switch once the detour succeeds.
                if(!LoginManager.getInstance().isUserLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fragmentName", LoginFragment.class.getName());
                    mBundle.putInt("enterPoint", 28);
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, 28);
                }
                else if (!LoginManager.getInstance().bHaveId()) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(mContext, FragmentActivityBase.class);
                        bundle.putString("fragmentName", IdSettingFragment.class.getName());
                        bundle.putInt("enterPoint", 1048);
                        intent.putExtras(bundle);
                        // ID setting uses request 28 like the login above, so both results land in
                        // the same onActivityResult branch.
                        startActivityForResult(intent, 28);
                }
                else
                {
                    iBtnTag = TAG_COUPON_USE;
                    vUpdateBtnStatus();

                    // The "A" argument is passed unchanged to getMyCouponList, and
                    // onActivityResult passes the same value on every refresh.
                    getMyCouponList(LoginManager.getInstance().getAuthToken(), "A");
                }

            }
        }
        else if(v.getId() == R.id.coupon_fun)
        {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_paging", "1_" + "會員獨享");
            if(iBtnTag != TAG_COUPON_FUN)
            {
                iBtnTag = TAG_COUPON_FUN;
                // vUpdateBtnStatus hides the WebView, so the WebView must be shown again after
                // that call, not before it.
                vUpdateBtnStatus();

                webview.setVisibility(View.VISIBLE);
                m_Scrollview.setVisibility(View.GONE);
                m_couponEmptyll.setVisibility(View.GONE);
                m_couponlistll.setVisibility(View.GONE);
            }
        }
        else if (v.getId() == R.id.dialog_fubon_send || v.getId() == R.id.dialog_fubon_cancel)
        {
            // The Fubon dialogs: send adds a car, except after a company's car (3).
            if (v.getId() == R.id.dialog_fubon_send && 3 != iFubonError) {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16);
            }
            // newAlertDialog is set whenever these buttons exist, because showFubonErrorDialog
            // attaches this listener only to a dialog it has just shown.
            newAlertDialog.dismiss();
        }
        else{


            // Reached by coupon rows. Login here uses request 16, and onActivityResult reloads the
            // list after a success.
            if(!LoginManager.getInstance().isUserLogin())
            {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", LoginFragment.class.getName());
                bundle.putInt("enterPoint", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16);
            }
            else
            {
                if (!LoginManager.getInstance().bHaveId()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                }
                else
                    {
                    // A row carries its listData index as its tag (rows of expired coupons are
                    // left out of the list). Views that are not list rows carry none and are
                    // dropped by the range check below.
                    int iPos = v.getTag() instanceof Integer ? (Integer) v.getTag() : -1;

                    if (iPos >= 0 && iPos < listData.size()) {      //確保有值
                        String couponId = listData.get(iPos).Id;
                        String couponNo = listData.get(iPos).CouponNo;
                        String logName= "2_" + listData.get(iPos).Name;

                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_promotion_click", logName);

                        Intent intent = new Intent();
                        intent.setClass(mContext, FragmentActivityBase.class);
                        Bundle bundle = new Bundle();
                        String title = "";
                        String fragmentName = null;
                        // Find rows call clickCoupon with "Info" and open CpFindInfoFragment by
                        // coupon Id, while use rows open CpUseInfoFragment by CouponNo. On any
                        // other tab, fragmentName stays null and nothing opens, though the click
                        // event has already been logged.
                        if (iBtnTag == TAG_COUPON_FIND) {
                            clickCoupon(LoginManager.getInstance().getAuthToken(), "Info", couponId);
                            title = getString(R.string.coupon_btn_find);
                            fragmentName = CpFindInfoFragment.class.getName();
                            bundle.putString("couponId", couponId);
                        } else if (iBtnTag == TAG_COUPON_USE) {
                            title = getString(R.string.coupon_btn_use);
                            fragmentName = CpUseInfoFragment.class.getName();
                            bundle.putString("couponNo", couponNo);
                        }

                        if (fragmentName != null) {
                            bundle.putString("fragmentName", fragmentName);
                            bundle.putInt("enterPoint", 16);
                            bundle.putString("title", title);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 16);
                        }
                    }
                }
            }
        }
    }
    /**
     * Hides the WebView, then restyles the three buttons. The active tab gets the
     * bg_etc_btn_rating background with white text, and the other two get bg_etc_btn_balance with
     * black text. getResources() throws IllegalStateException once the fragment is detached; the
     * exception is caught and the rest of the styling is skipped.
     */
    private void vUpdateBtnStatus()
    {
        try
        {
            webview.setVisibility(View.GONE);
            if(iBtnTag == TAG_COUPON_FIND)
            {

                    m_findbtn.setBackgroundResource(R.drawable.bg_etc_btn_rating);
                    m_findbtn.setTextColor(getResources().getColor(R.color.white));
                    m_usebtn.setBackgroundResource(R.drawable.bg_etc_btn_balance);
                    m_usebtn.setTextColor(getResources().getColor(R.color.black));
                    m_funbtn.setBackgroundResource(R.drawable.bg_etc_btn_balance);
                    m_funbtn.setTextColor(getResources().getColor(R.color.black));

            }
            else if(iBtnTag == TAG_COUPON_USE)
            {


                    m_usebtn.setBackgroundResource(R.drawable.bg_etc_btn_rating);
                    m_usebtn.setTextColor(getResources().getColor(R.color.white));
                    m_findbtn.setBackgroundResource(R.drawable.bg_etc_btn_balance);
                    m_findbtn.setTextColor(getResources().getColor(R.color.black));
                    m_funbtn.setBackgroundResource(R.drawable.bg_etc_btn_balance);
                    m_funbtn.setTextColor(getResources().getColor(R.color.black));
            }
            else if(iBtnTag == TAG_COUPON_FUN)
            {


                    m_funbtn.setBackgroundResource(R.drawable.bg_etc_btn_rating);
                    m_funbtn.setTextColor(getResources().getColor(R.color.white));
                    m_findbtn.setBackgroundResource(R.drawable.bg_etc_btn_balance);
                    m_findbtn.setTextColor(getResources().getColor(R.color.black));
                    m_usebtn.setBackgroundResource(R.drawable.bg_etc_btn_balance);
                    m_usebtn.setTextColor(getResources().getColor(R.color.black));
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finishes detours by request code, and nothing runs when the host activity is null. Every
     * result first clears the "Coupon" preference keys. A RESULT_OK for any request other than 16
     * returns the main activity to its previous coupon position. Otherwise request 16 handles
     * login, coupon and promotion results, request 28 completes the switch to the use tab, and
     * request 57 re-runs vCouponJump. Requests from vBannerType, such as 2040 or 13, reach only
     * the RESULT_OK rule.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MainActivity activity = (MainActivity) getActivity();

        if(activity != null)
        {
            vRemoveCouponTag();
            // This check comes before the request-code branches, so a RESULT_OK for request 28 or
            // 57 never reaches them.
            if (resultCode == Activity.RESULT_OK && requestCode != 16) {
                activity.showFragment(activity.getpreviousCouponPos());
                return;
            }

            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();

            if (requestCode == 16) {
                // After a login, a registration or an added ID, a user who still has no ID is sent
                // to ID setting under request 16 again, so that result returns here too. Otherwise
                // the list is reloaded with getCouponList.
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS || resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                    if (!LoginManager.getInstance().bHaveId()) {
                        bundle.putString("fragmentName", IdSettingFragment.class.getName());
                        bundle.putInt("enterPoint", 1048);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 16);
                    } else {
                        getCouponList(LoginManager.getInstance().getAuthToken());
                    }
                } else if (resultCode == FragmentActivityBase.COUPON_RECEIVE_SUCCESS) {
                    iBtnTag = TAG_COUPON_USE;
                    vUpdateBtnStatus();
                    getMyCouponList(LoginManager.getInstance().getAuthToken(), "A");
                } else if (resultCode == FragmentActivityBase.COUPON_USED_BACK) {
                    // A missing intent or extra counts as false and leaves the list as it is.
                    if (data != null && data.getBooleanExtra("bIsShowRedeem", false)) {
                        getMyCouponList(LoginManager.getInstance().getAuthToken(), "A");
                    }
                } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE) {
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());   //連至HappyGo
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                } else if (resultCode == FragmentActivityBase.HAPPY_GO_BIND_SUCCESS_GO_PARKING_APPLY) {
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit", false);
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST) {
                    bundle.putString("fragmentName", LoginFragment.class.getName());   //連至登入
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                } else if (resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND) {
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());   //連至HappyGo
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                }
            } else if (requestCode == 28) {
                // Same ID check as for request 16, but a success ends on the use tab instead of a
                // list reload.
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                    if (!LoginManager.getInstance().bHaveId()) {
                        bundle.putString("fragmentName", IdSettingFragment.class.getName());
                        bundle.putInt("enterPoint", 1048);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 28);
                    } else {
                        iBtnTag = TAG_COUPON_USE;
                        vUpdateBtnStatus();
                        getMyCouponList(LoginManager.getInstance().getAuthToken(), "A");
                    }
                } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                    iBtnTag = TAG_COUPON_USE;
                    vUpdateBtnStatus();
                    getMyCouponList(LoginManager.getInstance().getAuthToken(), "A");
                }
            } else if (requestCode == 57 && (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS)) {
                vCouponJump();
            }
        }

    }

    /**
     * Receives local broadcasts on the "custom-listener" action while the fragment is resumed. An
     * iUpdateADPage of 3 or 4 rebuilds the list, which also replaces the ad; a missing extra reads
     * as -1 and is ignored. The rebuild uses listData as it stands, with no new request.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int iPageType = intent.getIntExtra("iUpdateADPage", -1);

                if(iPageType == 3 || iPageType == 4) {
                    vUpdateUI();
                }

            }
        }
    };

    /**
     * Dispatches network answers by HTTP status and request type. Only status 200 is parsed; 999
     * calls backToHome with TOKEN_EXPIRE, and any other status is ignored. Most types treat Code
     * "0000" as success, and their failures either show the server Message in a dialog or are
     * dropped. A JSONException is printed and ends that case, keeping any fields set before it.
     */
    @Override
    public void getResponse(int iHttpcode, int requestType, JSONObject response) {
        switch (iHttpcode) {
            case 200:
                switch (requestType)
                {
                    // Both lists share one parser. Which tab's rows get built depends on iBtnTag
                    // at render time, not on which request answered.
                    case AppDefine.API_COUPON_ALL_LIST:
                    case AppDefine.API_COUPON_MY_LIST:
                    {
                        try {
                            if(response.getString("Code").equals("0000")) {
                                JSONArray jsData = response.getJSONArray("Data");
                                // The list is cleared only after a "0000" code, so a failed
                                // response keeps the old rows. An exception partway through leaves
                                // listData with the entries parsed so far and skips the redraw.
                                listData.clear();

                                for(int i = 0; i < jsData.length(); i++) {
                                    JSONObject jsonObject = jsData.getJSONObject(i);
                                    CouponListData data = new CouponListData();
                                    data.setCouponDetail(jsonObject);
                                    listData.add(data);
                                }


                                vUpdateUI();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING:
                    {
                        try {
                            if(response.getString("Code").equals("0000")) {
                                // Matches each CarData to the Cars entry with the same CarNo and
                                // CarOwnerId and stores that entry's Insurance array. A car with
                                // no match keeps its previous insurance list; for example, cars A
                                // and B with only A in Cars update only A.
                                JSONArray dataArray = response.getJSONObject("Data").getJSONArray("Cars");
                                for(CarData mdata : carDataList){
                                    for (int i=0;i<dataArray.length();i++){
                                        if(mdata.carNumber.equals(dataArray.getJSONObject(i).getString("CarNo")) &&
                                                mdata.idNo.equals(dataArray.getJSONObject(i).getString("CarOwnerId"))){
                                            mdata.setInsuranceList(dataArray.getJSONObject(i).getJSONArray("Insurance"));
                                            break;
                                        }
                                    }
                                }
                                // Marks the binding stage as done, so the next vCheckFubonID pass
                                // runs the insurance and ID checks instead of asking again.
                                bIsSendMemberBinding = true;
                                vCheckFubonID();
                            }
                            else
                            {
                                InfoAlertDialog.newInstance(mContext,"",response.getString("Message"),null,getString(R.string.btn_confirm)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        try {
                            // This endpoint uses lowercase "code", "data" and "cars" keys, unlike
                            // the other responses here.
                            if (response.getString("code").equals("0000")) {
                                JSONArray carList = response.getJSONObject("data").getJSONArray("cars");
                                CarInfoManager.getInstance().setCarList(carList);
                                LoginManager.getInstance().setCarListGet(true);

                                // carDataList is rebuilt from CarInfoManager's request objects,
                                // not from the JSON directly. A null array leaves the list empty
                                // but non-null, so vBannerType will not fetch the cars again.
                                CarAndIDNo[] carAndIdNo = CarInfoManager.getInstance().getCarListReqObj();
                                if(carDataList == null)
                                    carDataList = new ArrayList<>();
                                carDataList.clear();
                                if(carAndIdNo != null)
                                    for (int i = 0; i < carAndIdNo.length; i++){
                                        carDataList.add(new CarData(
                                                carAndIdNo[i].getCarNo(),
                                                carAndIdNo[i].getIDNo(),
                                                carAndIdNo[i].getM_eIn(),
                                                carAndIdNo[i].getAutoDebitStatus(),
                                                carAndIdNo[i].getM_eParkingApplyStatus(),
                                                carAndIdNo[i].getCardLastFour(),
                                                carAndIdNo[i].getM_disabilityServiceStatus(),
                                                carAndIdNo[i].getm_evId(),
                                                carAndIdNo[i].getm_evTaxId(),
                                                carAndIdNo[i].ism_bHasActivatedEVPlugAndCharge(),
                                                carAndIdNo[i].getm_epkAccId(),
                                                carAndIdNo[i].getm_memberType()
                                        ));
                                    }

                                // Resumes the banner route that asked for the car list. With
                                // carDataList now set, type "1" goes on to vCheckFubonID; the URL
                                // is empty because only the type is needed.
                                vBannerType(m_uTagGOType,"");
                            } else {
                                InfoAlertDialog.newInstance(mContext,"",response.getString("Message"),null,getString(R.string.btn_confirm)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_ETC_GETTOKEN:
                        try {
                            // The car's eTag token, for its owner query; a car without one is
                            // still asked, so that every car answers.
                            for (CarData mdata : carDataList) {
                                // A response that matches no car sends no owner query, and
                                // countofFubonCar then stays below the list size.
                                if (mdata.carNumber.equals(response.getString("LprNumber")) && mdata.idNo.equals(response.getString("IdNumber"))) {
                                    if (response.optString("HttpCode").equals("00"))
                                        mdata.token = response.getString("Token");
                                    queryCarOwner(mdata.token, mdata.idNo, mdata.carNumber);
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_BANKEE_ACCOUNT_CHECK:
                        try {
                            // Routes by account state. With accountStatus "1" and empBranchType
                            // "1", an authDebitFlag of "1" opens BankeeStatusFragment. Otherwise
                            // the apply alert shows if isAuthStatus or isApplyStatus is "1", and
                            // failing that BankeePromoteFragment opens with bIsApplyBank true. Any
                            // other empBranchType shows the completed alert.
                            if( response.getString("Code").equals("0000") ) {
                                JSONObject dataObj = response.getJSONObject("Data");
                                String strIsBankAcct = dataObj.getString("isBankAcct");
                                String strIsApplyStatus = dataObj.getString("isApplyStatus");
                                String strIsAuthStatus = dataObj.getString("isAuthStatus");
                                String strAccountStatus = dataObj.getString("accountStatus");
                                String strAuthDebitFlag = dataObj.getString("authDebitFlag");
                                JSONObject AuthData = dataObj.getJSONObject("authData");
                                String strEmpBranchType = AuthData.getString("empBranchType");

                                Intent intent1 = new Intent();
                                intent1.setClass(mContext, FragmentActivityBase.class);
                                Bundle bundle1 = new Bundle();
                                if (strAccountStatus.equals("1")) {
                                    if (strEmpBranchType.equals("1")) {
                                        if (strAuthDebitFlag.equals("1")) {
                                            bundle1.putString("fragmentName", BankeeStatusFragment.class.getName());
                                            bundle1.putInt("enterPoint", 3);
                                            intent1.putExtras(bundle1);
                                            startActivityForResult(intent1, 3);
                                        } else {
                                            if (strIsAuthStatus.equals("1") || strIsApplyStatus.equals("1")) {
                                                InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                                m_AlertDialog.show();
                                                return;
                                            } else {
                                                bundle1.putBoolean("bIsApplyBank",  true);
                                                bundle1.putString("fragmentName", BankeePromoteFragment.class.getName());
                                                bundle1.putInt("enterPoint", 14);
                                                intent1.putExtras(bundle1);
                                                startActivityForResult(intent1, 14);
                                            }
                                        }
                                    } else {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                        m_AlertDialog.show();
                                    }
                                    return;
                                }

                                // Without accountStatus "1", isBankAcct decides. Example:
                                // isBankAcct "1", isAuthStatus "0", isApplyStatus "-1" and
                                // empBranchType "2" match the second test and show the completed
                                // alert. isBankAcct "0" with isApplyStatus "0" opens
                                // BankeePromoteFragment with bIsApplyBank false.
                                if (strIsBankAcct.equals("1")) {
                                    if (strIsAuthStatus.equals("1") && strEmpBranchType.equals("1")) {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        m_AlertDialog.show();
                                    } else if ((strIsAuthStatus.equals("1") || (strIsApplyStatus.equals("-1") && strIsAuthStatus.equals("0"))) && strEmpBranchType.equals("2")) {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                        m_AlertDialog.show();
                                    } else {
                                        bundle1.putBoolean("bIsApplyBank", true);
                                        bundle1.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle1.putInt("enterPoint", 14);
                                        intent1.putExtras(bundle1);
                                        startActivityForResult(intent1, 14);
                                    }
                                } else {
                                    if (strIsApplyStatus.equals("1") && strEmpBranchType.equals("1")) {
                                        InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        m_AlertDialog.show();
                                    } else {
                                        bundle1.putBoolean("bIsApplyBank", false);
                                        bundle1.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle1.putInt("enterPoint", 14);
                                        intent1.putExtras(bundle1);
                                        startActivityForResult(intent1, 14);
                                    }
                                }
                            } else {
                                InfoAlertDialog m_AlertDialog = InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm));
                                m_AlertDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_ETAGGO_QUERYCAROWNER:
                        try {
                            // Counted before any parsing, so an answer whose httpCode is not "00"
                            // still counts toward the total.
                            countofFubonCar++;
                            // Only an httpCode of "00" records ownerIdNo. Other answers leave the
                            // car's owner field as it was for vCheckCarOwner.
                            if(response.getString("httpCode").equals("00")){
                                for(CarData mdata : carDataList){
                                    if(mdata.carNumber.equals(response.getString("LprNumber")) && mdata.idNo.equals(response.getString("IdNumber"))){
                                        mdata.ownerIdNo = response.getString("idNo");
                                        break;
                                    }
                                }
                            }

                            // The stage ends when the count equals the number of cars, and the
                            // counter is then reset for the next run.
                            if(countofFubonCar == carDataList.size())
                            {
                                bIsSendCarOwner = true;
                                countofFubonCar = 0;
                                vCheckFubonID();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
                break;
            case 999:
                // The host is cast to FragmentActivityBase for backToHome; a null activity skips
                // the call.
                FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                if(activity != null)
                {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Routes a web-page link type to a screen, and type "13" does nothing. Logged-in users go
     * straight to the target, with types "1" and "2" first requiring an ID. Logged-out users are
     * mostly sent to LoginFragment with a type-specific enterPoint and request code, except for
     * types that need no login. Types are compared as exact strings, so an unlisted value such as
     * "12" opens UpdateFragment in either branch.
     */
    private void vBannerType(String uTagGoType, String uTagGoUrl)
    {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // mainActivity may be null when the fragment is detached. Types "11", "16", "17" and "19"
        // check it before switching tabs.
        MainActivity mainActivity = (MainActivity)getActivity();

        if(uTagGoType.compareTo("13") != 0 ) {

            if(LoginManager.getInstance().isUserLogin())
            {
                if(uTagGoType.compareTo("0") == 0)
                {
                    // Callers in this class never pass a null URL, so this check never skips
                    // the external view.
                    if(uTagGoUrl != null)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(uTagGoUrl));
                        startActivity(i);
                    }
                }
                else if(uTagGoType.compareTo("1")==0) //Fubon
                {


                    // A missing ID sends the user to ID setting under request 2040 and stops.
                    // onActivityResult does not resume this route for that request.
                    if(!LoginManager.getInstance().bHaveId())
                    {
                        bundle.putString("fragmentName", IdSettingFragment.class.getName());
                        bundle.putInt("enterPoint", 1048);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2040);
                        return;
                    }

                    // Without a car list, the route goes through queryMemberCarList, and its
                    // response calls back into this method with the saved m_uTagGOType.
                    if(carDataList == null)
                    {
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    }
                    else
                    {
                        vCheckFubonID();
                    }

                }
                else if(uTagGoType.compareTo("2") == 0) //Bankee
                {
                    if(!LoginManager.getInstance().bHaveId())
                    {
                        bundle.putString("fragmentName", IdSettingFragment.class.getName());
                        bundle.putInt("enterPoint", 1048);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2040);
                        return;
                    }
                    // The answer to the account check (API_BANKEE_ACCOUNT_CHECK in getResponse)
                    // decides which screen opens.
                    checkBankeeAccount(LoginManager.getInstance().getAuthToken());
                }
                else if(uTagGoType.compareTo("3")==0) // 國泰
                {
                    bundle.putString("fragmentName", CathayPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else if(uTagGoType.compareTo("4")==0) //Happy Go
                {
                    // A user for whom isHappyGoBind() is true gets a warning dialog instead of the
                    // promotion screen.
                    if(LoginManager.getInstance().isHappyGoBind()) {
                        InfoAlertDialog.newInstance(mContext,
                                -1,
                                R.string.home_banner_hg_warning,
                                null,
                                R.string.home_banner_hg_warning_close).show();
                    } else {
                        bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());   //連至HappyGo
                        bundle.putInt("enterPoint", 2040);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2040);
                    }
                }
                else if(uTagGoType.compareTo("5")==0) //E停車
                {
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit", false);
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else if(uTagGoType.compareTo("6")==0) //Fubon 歷史
                {
                    bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
                    bundle.putInt("enterPoint", 2045);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2045);
                }
                else if(uTagGoType.compareTo("7")==0) //自行輸入網址
                {
                    // Type "7" opens the link's own URL in WebViewFragment with startActivity, so
                    // no result comes back.
                    bundle.putString("fragmentName", WebViewFragment.class.getName());
                    bundle.putString("url", uTagGoUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if(uTagGoType.compareTo("8")==0)
                {
                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null)
                    {
                        // Types "8", "18", "22" and "24" switch main tabs by index (3, 1, 2 and
                        // 0), and "24" also opens ExploreOilPriceFragment on top.
                        activity.showFragment(3);
                    }

                }
                else if(uTagGoType.compareTo("9")==0) //ETC
                {
                        bundle.putString("fragmentName", EtcMainFragment.class.getName());
                        bundle.putInt("enterPoint", 1);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                }
                else if(uTagGoType.compareTo("10")==0) //E停車
                {
                    bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                    bundle.putInt("enterPoint", 2);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);

                }
                else if(uTagGoType.compareTo("11")==0) //車幣
                {
                    // Type "11" switches to tab 4 and opens the history screen when CarCoinManager
                    // reports an account, or the promote screen otherwise. Nothing opens when
                    // mainActivity is null.
                    if(mainActivity != null)
                    {
                        mainActivity.showFragment(4);

                        if (CarCoinManager.getInstance().isAccountExists()) {
                            bundle.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
                        } else {
                            bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                        }

                        bundle.putInt("enterPoint", 2049);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2049);
                    }

                }
                else if(uTagGoType.compareTo("14")==0) //E停車
                {
                    bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                    bundle.putInt("enterPoint", 17);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 17);
                }
                else if(uTagGoType.compareTo("15")==0) //路邊停車繳費
                {
                    bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else if(uTagGoType.compareTo("16")==0) //車幣
                {
                    if(mainActivity != null)
                    {
                        mainActivity.showFragment(4);
                    }
                    // Unlike "11", type "16" launches its screen even when mainActivity is null.
                    // With an account, bIsShowCoinPromote() chooses between the promote screen
                    // (CoinEnter true) and CarCoinMainFragment; without one, the promote screen
                    // opens with CoinEnter false.
                    if (CarCoinManager.getInstance().isAccountExists()) {
                        if (LoginManager.getInstance().bIsShowCoinPromote()) {
                            bundle.putBoolean("CoinEnter", true);
                            bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                        }
                        else
                        {
                            bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                        }
                    } else {
                        bundle.putBoolean("CoinEnter", false);
                        bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                    }
                    bundle.putInt("enterPoint", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                }
                else if(uTagGoType.compareTo("17")==0) //車幣
                {
                    if(mainActivity != null)
                    {
                        mainActivity.showFragment(4);
                    }
                    bundle.putString("fragmentName", CarCoinSnRedeemFragment.class.getName());
                    bundle.putInt("enterPoint", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                }
                else if(uTagGoType.compareTo("18")==0)
                {
                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null)
                    {
                        activity.showFragment(1);
                    }
                }
                else if(uTagGoType.compareTo("19")==0)
                {
                    if(mainActivity != null) {
                        mainActivity.showFragment(4);
                        // Besides switching to tab 4, type "19" passes "19" to vUpDateConfig on
                        // the main activity.
                        mainActivity.vUpDateConfig("19");
                    }
                }
                else if(uTagGoType.compareTo("20")==0)
                {
                    bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else if(uTagGoType.compareTo("21")==0) // 行動支付歷史
                {
                    // Type "21" uses PaymentPromoteActivity instead of FragmentActivityBase.
                    // bIsHome is false here and true in the logged-out branch.
                    Intent payIntent = new Intent();
                    payIntent.setClass(mContext, PaymentPromoteActivity.class);
                    Bundle payBundle = new Bundle();
                    payBundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                    payBundle.putInt("enterPoint", 2040);
                    payBundle.putBoolean("bIsHome",false);
                    payIntent.putExtras(payBundle);
                    startActivityForResult(payIntent, 2040);
                }
                else if(uTagGoType.compareTo("22") == 0)
                {
                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null) {
                        activity.showFragment(2);
                    }
                }
                else if(uTagGoType.compareTo("23")==0) //e停車-車位出租
                {
                    bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else if(uTagGoType.compareTo("24")==0) //油價
                {

                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null) {
                        activity.showFragment(0);
                    }

                    bundle.putString("fragmentName", ExploreOilPriceFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else if(uTagGoType.compareTo("25")==0) //維修保養
                {
                    bundle.putString("fragmentName", RepairMainFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else
                {
                    // Any type not listed above, such as "12", opens UpdateFragment.
                    bundle.putString("fragmentName", UpdateFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }


            }
            else
            {
                // LoginFragment is the default screen for this branch. Types "7", "14", "20" and
                // "25" overwrite fragmentName and open without a login.
                bundle.putString("fragmentName", LoginFragment.class.getName());   //連至登入

                if(uTagGoType.compareTo("0") == 0)
                {
                    if(uTagGoUrl != null)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(uTagGoUrl));
                        startActivity(i);
                    }
                }
                else  if(uTagGoType.compareTo("1")==0) //Fubon
                {
                    // Each login launch carries a type-specific enterPoint and request code. These
                    // results reach onActivityResult, where only the RESULT_OK rule applies to
                    // them.
                    bundle.putInt("enterPoint", 13);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 13);
                }
                else  if(uTagGoType.compareTo("2") == 0) //Bankee
                {
                    bundle.putInt("enterPoint", 2044);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2044);
                }
                else  if(uTagGoType.compareTo("3")==0) //國泰
                {
                    bundle.putInt("enterPoint", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2045);
                }
                else  if(uTagGoType.compareTo("4") == 0) //Happy Go
                {
                    bundle.putInt("enterPoint", 4);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2045);
                }
                else  if(uTagGoType.compareTo("5")==0) //E停車
                {
                    bundle.putInt("enterPoint", 5);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2045);
                }
                else  if(uTagGoType.compareTo("6")==0) //Fubon 歷史
                {
                    bundle.putInt("enterPoint", 6);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2045);
                }
                else  if(uTagGoType.compareTo("7")==0) //自行輸入網址
                {
                    bundle.putString("fragmentName", WebViewFragment.class.getName());
                    bundle.putString("url", uTagGoUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else  if(uTagGoType.compareTo("8")==0)
                {
                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null)
                    {
                        activity.showFragment(3);
                    }
                }
                else if(uTagGoType.compareTo("9")==0) //ETC
                {
                    bundle.putInt("enterPoint", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                else  if(uTagGoType.compareTo("10")==0) //E停車
                {
                    bundle.putInt("enterPoint", 2);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
                else  if(uTagGoType.compareTo("11")==0) //車幣
                {
                    // Types "11", "16", "17" and "23" pass the type itself as enterPoint; for
                    // example, "16" becomes 16.
                    bundle.putInt("enterPoint", Integer.parseInt(uTagGoType));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2049);
                }
                else  if(uTagGoType.compareTo("14")==0) //E停車
                {
                    bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                    bundle.putInt("enterPoint", 17);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 17);
                }
                else  if(uTagGoType.compareTo("15")==0) //路邊停車繳費
                {
                    bundle.putInt("enterPoint", 2050);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2050);
                }
                else  if(uTagGoType.compareTo("16") == 0) //車幣
                {
                    bundle.putInt("enterPoint", Integer.parseInt(uTagGoType));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2051);
                }
                else if(uTagGoType.compareTo("17") == 0) //車幣
                {
                    bundle.putInt("enterPoint", Integer.parseInt(uTagGoType));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2052);
                }
                else if(uTagGoType.compareTo("18") == 0)
                {
                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null)
                    {
                        activity.showFragment(1);
                    }
                }
                else if(uTagGoType.compareTo("19") == 0)
                {
                    if(mainActivity != null) {
                        mainActivity.showFragment(4);
                        mainActivity.vUpDateConfig("19");
                    }
                }
                else if(uTagGoType.compareTo("20") == 0)
                {
                    bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else if(uTagGoType.compareTo("21")==0) // 行動支付歷史
                {
                    Intent payIntent = new Intent();
                    payIntent.setClass(mContext, PaymentPromoteActivity.class);
                    Bundle payBundle = new Bundle();
                    payBundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                    payBundle.putInt("enterPoint", 2040);
                    payBundle.putBoolean("bIsHome",true);
                    payIntent.putExtras(payBundle);
                    startActivityForResult(payIntent, 2040);
                }
                else  if(uTagGoType.compareTo("22") == 0)
                {
                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null) {
                        activity.showFragment(2);
                    }
                }
                else if(uTagGoType.compareTo("23")==0) //e停車-車位出租
                {
                    bundle.putInt("enterPoint", Integer.parseInt(uTagGoType));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2048);
                }
                else if(uTagGoType.compareTo("24")==0) //油價
                {
                    // Type "24" switches to tab 0 and still opens LoginFragment, because
                    // fragmentName is not replaced here.
                    MainActivity activity = (MainActivity)getActivity();
                    if(activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else  if(uTagGoType.compareTo("25")==0) //維修保養
                {
                    // Type "25" opens RepairMainFragment without a login, with enterPoint 2055 but
                    // request code 2040.
                    bundle.putString("fragmentName", RepairMainFragment.class.getName());
                    bundle.putInt("enterPoint", 2055);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                else
                {
                    bundle.putString("fragmentName", UpdateFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
            }
        }
    }

    /**
     * Returns the decoded value of the first query parameter with that name, or null when the
     * URL's query lacks it; decodedName is the parameter key.
     */
    private static String extractValueFromUrl(String url, String decodedName) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(decodedName);
    }

    /**
     * Registers the receiver for the "custom-listener" action. onResume calls this and onPause
     * undoes it, which keeps one registration at a time.
     */
    private void setup() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("custom-listener"));
    }

    /**
     * Runs the insurance checks as a resumable state machine that each response stage calls again.
     * The first pass has no binding data and calls queryInsuranceBinding. Once that response sets
     * bIsSendMemberBinding, the pass checks insurance and ID, then sends owner queries through
     * vSendCarOwner. Once the last owner response sets bIsSendCarOwner, the pass checks owners and
     * launches FubonPromoteFragment with request 13. A failed check shows error dialog 1 to 4 and
     * resets the flags.
     */
    private void vCheckFubonID(){
        iFubonError = -1;
        // The manager gets the current car list on every pass, so its checks see the insurance and
        // owner data that getResponse wrote.
        fubonManager.setFubonCarList(carDataList);

        // The car count is checked on every pass, before any request is sent.
        if(!fubonManager.vCheckCarCount())//無車
        {
            showFubonErrorDialog(1);
            return;
        }

        if(bIsSendMemberBinding)
        {
            if(!fubonManager.vCheckCarInsurance("Fubon")) //未投保
            {
                showFubonErrorDialog(2);
                return;
            }

            if(!fubonManager.vCheckCarId()) //身分證有誤
            {
                showFubonErrorDialog(3);
                return;
            }

            if(bIsSendCarOwner)
            {
                if(!fubonManager.vCheckCarOwner()) //非本人
                {
                    showFubonErrorDialog(4);
                    return;
                }
            }
            else
            {
                vSendCarOwner();
                return;
            }

            // The flags are reset before the launch, so a later banner tap starts over from the
            // binding query.
            bIsSendCarOwner = false;
            bIsSendMemberBinding = false;
            fubonCarDataList = fubonManager.getFubonCarList();
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
            bundle.putString("insuranceId","Fubon");
            bundle.putInt("enterPoint", 13);
            intent.putExtras(bundle);
            // The filtered list from the manager, not carDataList, goes to the next screen.
            intent.putExtra("fubonCarDataList",(Serializable) fubonCarDataList);
            startActivityForResult(intent, 13);

        }
        else
        {
            // The binding answer sets bIsSendMemberBinding and calls back into this method.
            queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * Ends the current check run: it clears both stage flags, records the code for onClick and
     * replaces any open dialog. Codes 1, 2 and 4 build a dialog with a cancel label and a send
     * label, while code 3 uses another newInstance overload that receives only the cancel label.
     * Returns true only when the code matched no case and nothing was shown.
     */
    private boolean showFubonErrorDialog(int iErrorCode)
    {
        bIsSendCarOwner = false;
        bIsSendMemberBinding = false;
        iFubonError = iErrorCode;
        if(newAlertDialog != null)
        {
            newAlertDialog.dismiss();
            newAlertDialog = null;
        }

        switch (iFubonError)
        {
            case 1:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,R.string.fubon_alert_no_addcar_title,-1, R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_car_send_btn);
                break;
            case 2:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,R.string.fubon_alert_active_title,-1, R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 3:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,R.string.fubon_alert_id_error_title,-1,false,-1, R.string.fubon_alert_cancel_btn);
                break;
            case 4:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,R.string.fubon_alert_non_self_title,-1, R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
        }

        if(newAlertDialog == null) return true;
        newAlertDialog.setOnClickListener(this);
        newAlertDialog.show();

        return false;
    }

    /**
     * Fetches each car's token (4001), whose answer sends that car's owner query. Each 3004
     * response advances countofFubonCar until it equals the list size.
     */
    private void vSendCarOwner() {
        // Each answer is matched back to its car by plate and ID in getResponse, not by list
        // position. vCheckFubonID has already checked the car count before this runs.
        for (CarData car : carDataList) {
            getCarToken(car.carNumber, car.idNo);
        }
    }
 }
