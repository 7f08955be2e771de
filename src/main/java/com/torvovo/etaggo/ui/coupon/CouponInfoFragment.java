/*
 * Shows one coupon's details and carries out its actions: copying or sharing the code, getting,
 * scanning, redeeming, marking it used, opening its link, and an insurance eligibility check.
 * onCreateView picks the data source from its arguments, and the answer to either coupon query
 * fills couponListData and renders it through vUpdateUI. Taps in onClick send requests or start
 * activities, and the answers come back through getResponse, which switches on the path type. The
 * insurance check is a chain that shares carDataList, two progress flags, countofFubonCar and
 * iFubonError, and re-enters vCheckFubonID after the car list, binding and per-car owner answers.
 */
package com.torvovo.etaggo.ui.coupon;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CustomDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CouponInfoData;
import com.torvovo.etaggo.ui.data.CouponListData;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.insurance.FubonPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.FubonManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.BarcodeUtil;
import com.torvovo.etaggo.util.GlideRoundTransform;
import com.torvovo.etaggo.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for its own views and for the insurance dialog (see
 * showFubonErrorDialog), so onClick has to tell every source apart by view ID.
 */
public class CouponInfoFragment extends FragmentBase implements View.OnClickListener {

    private String m_sTitle = "";
    /**
     * Filled from the arguments with "" as the default, so the isEmpty checks that choose the
     * query always get a string and never null for a missing key.
     */
    private String m_sCouponNo = "";
    private String m_StoreNo = "";
    /**
     * Picks which campaign to show when a store query answers with more than one node; an empty or
     * unmatched code falls back to the first node.
     */
    private String m_sCampCode = "";
    /**
     * Only read in vUpdateUI's scan-mode branch, where together with a missing stored invite it
     * swaps the scan button for the redeem button.
     */
    private boolean bAppLink = false;
    private String strShareLink = null;
    /**
     * The coupon being shown, or null until it is passed in or a query answer builds it.
     * Rendering, copying, sharing, scanning, getting, redeeming and marking as used all read it.
     */
    private CouponListData couponListData = null;

    private ImageView m_CouponShareIv;
    private ImageView m_CouponOneIv;
    private ImageView m_CouponTwoTv;

    private WebView m_CpActivityDecWebview,m_CpNoteWebview;
    private TextView m_CouponOneTitleTv, m_CouponTwoTitleTv,m_CouponOneStoreNameTv,m_CouponTwoStoreNameTv,m_CouponOneDateTv,m_CouponTwoDateTv,
            m_CpNoteTitleTv,m_CpActivityDecTitleTv,m_CouponActivityDateTv,m_CouponUsedDateTv,m_CpTwoCodeTitleTv,m_CpSnTv,m_UsedTv,m_CpSnOpenTv,
            m_CpBarCodeTv,m_UsedRemindTv,m_CpActivityDecTv,m_CpNoteTv;
    private ImageView m_CpSnCopyIv,m_CpBarCodeIv,m_CpTwoQrcodeIv;
    private ConstraintLayout  m_CpOneLayout,m_CpTwoLayout,m_CpTwoCodeLayout,m_CpBotLayout;
    private LinearLayout m_CpTwoBarCodell,m_CpTwoSnCodell,m_CpGetll,m_CpScanll,m_CpOpenll,m_CpRedeemll;

    private ClipboardManager myClipboard;

    /**
     * Set by the open button for the two insurance OpenUrl values. vopenUrl reads it to decide
     * whether to start the history or add-car screen before opening the link.
     */
    private boolean bToFubonApply = false;
    /**
     * At most one insurance dialog is kept here; showFubonErrorDialog dismisses and drops the
     * previous one before building the next, and onClick dismisses it after either dialog button.
     */
    private NewAlertDialog FubonAlertDialog = null;
    private FubonManager fubonManager;
    /**
     * Cars built by reload from CarInfoManager. The binding, token and owner answers write into
     * these entries, matching them by plate number and owner ID.
     */
    private List<CarData> carDataList;
    /**
     * Starts as an empty list and is only replaced from fubonManager once every check in
     * vCheckFubonID passes; both promote screens receive it as a Serializable extra.
     */
    private List<CarData> fubonCarDataList;
    /**
     * Counts owner-query answers in the current round; when it equals carDataList.size() the owner
     * check runs and the count goes back to zero.
     */
    private int countofFubonCar = 0;
    /**
     * True once the binding answer has been merged into carDataList; vCheckFubonID asks for the
     * binding again while this is false.
     */
    private boolean bIsSendMemberBinding = false;
    /**
     * True once every car's owner answer has arrived; while false, vCheckFubonID sends the per-car
     * token and owner requests instead of checking owners.
     */
    private boolean bIsSendCarOwner = false;
    /**
     * -1 means no insurance error is pending; otherwise it holds the code of the last dialog
     * shown, which the dialog's send button and vopenUrl read to choose a screen.
     */
    private int iFubonError = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coupon_info, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("storepromotioncoupon");
        // The views must be bound before the arguments are read, because vUpdateStatusUI and the
        // later render write to them straight away.
        vinit(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_sCouponNo = bundle.getString("couponNo", "");
            m_StoreNo = bundle.getString("storeNo","");
            m_sCampCode = bundle.getString("campaign_code","");
            bAppLink = bundle.getBoolean("bIsAPPLink", false);
            // Null when the caller passed no coupon, which is what sends a store number or coupon
            // number down the query path.
            couponListData= (CouponListData) bundle.getSerializable("couponListData");
            // Chooses the top layout from the store number alone, so the right half is already
            // showing while a query is still running.
            vUpdateStatusUI();
            // A logged-out user goes to the login screen first. The query or render is repeated
            // after that, in onActivityResult.
            if (!LoginManager.getInstance().isUserLogin()) {
                vCheckLogin();
            }else {
                // Order matters: a store number only triggers the campaign query when no coupon
                // was passed. For example, storeNo "S1" with a passed coupon and no couponNo skips
                // both queries and renders the passed coupon directly.
                if (!m_StoreNo.isEmpty() && couponListData==null){
                    LogUtil.debug("AA m_sCampCode:"+m_sCampCode);
                    QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), m_StoreNo);
                }else if (!m_sCouponNo.isEmpty()){
                    queryMemberCoupon(LoginManager.getInstance().getAuthToken(),m_sCouponNo);
                }else if (couponListData!=null){
                    vUpdateUI();
                }
            }
        }
        // Runs whether or not arguments were present, so the activity title is hidden in every
        // case.
        this.updateActionBar();

        return view;
    }

    /**
     * Hides the host activity's title, since this screen draws its own header with close and share
     * buttons; nothing happens when the fragment is detached.
     */
    private void updateActionBar(){
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase)getActivity();
        if (fragmentActivityBase != null) {
            fragmentActivityBase.hideTitle();
        }
    }

    /**
     * Binds every view once and makes this fragment the listener of each tappable one. It also
     * creates the two empty car lists and obtains FubonManager, which later insurance steps assume
     * are non-null.
     */
    private void vinit(View view) {
        view.findViewById(R.id.cp_info_close_btn).setOnClickListener(this);
        m_CouponShareIv = (ImageView) view.findViewById(R.id.cp_info_share_iv);
        m_CouponShareIv.setOnClickListener(this);
        m_CpOneLayout = (ConstraintLayout) view.findViewById(R.id.cp_info_top_one_ll);
        m_CpTwoLayout = (ConstraintLayout) view.findViewById(R.id.cp_info_top_two_ll);

        m_CouponOneIv = (ImageView) view.findViewById(R.id.cp_info_top_one_iv);
        m_CouponTwoTv = (ImageView) view.findViewById(R.id.cp_info_top_two_iv);

        m_CouponOneTitleTv = (TextView) view.findViewById(R.id.cp_info_top_one_title);
        m_CouponTwoTitleTv = (TextView) view.findViewById(R.id.cp_info_top_two_title);
        m_CouponOneStoreNameTv = (TextView) view.findViewById(R.id.cp_info_top_one_store);
        m_CouponTwoStoreNameTv = (TextView) view.findViewById(R.id.cp_info_top_two_store);
        m_CouponOneDateTv = (TextView) view.findViewById(R.id.cp_info_top_one_date);
        m_CouponTwoDateTv = (TextView) view.findViewById(R.id.cp_info_top_two_date);

        m_CouponActivityDateTv = (TextView) view.findViewById(R.id.cp_info_activity_date_tv);
        m_CouponUsedDateTv = (TextView) view.findViewById(R.id.cp_info_use_date_tv);
        m_CpActivityDecTitleTv = (TextView) view.findViewById(R.id.cp_info_activity_description_title);
        m_CpNoteTitleTv = (TextView) view.findViewById(R.id.cp_info_note_title);
        m_CpActivityDecTv = (TextView) view.findViewById(R.id.cp_info_activity_description_tv);
        m_CpNoteTv = (TextView) view.findViewById(R.id.cp_info_note_tv);
        m_CpActivityDecWebview = (WebView) view.findViewById(R.id.cp_info_activity_description_webview);
        m_CpNoteWebview = (WebView) view.findViewById(R.id.cp_info_note_webview);

        m_CpTwoCodeTitleTv = (TextView) view.findViewById(R.id.cp_info_top_two_content_code_title_tv);
        m_CpTwoCodeLayout = (ConstraintLayout)view.findViewById(R.id.cp_info_top_two_content_ll);
        m_CpTwoBarCodell = (LinearLayout) view.findViewById(R.id.cp_info_top_two_barcode_ll);
        m_CpTwoQrcodeIv = (ImageView) view.findViewById(R.id.cp_info_top_two_qrcode);
        m_CpTwoSnCodell = (LinearLayout) view.findViewById(R.id.cp_info_top_two_sncode_ll);
        m_CpSnTv = (TextView) view.findViewById(R.id.cp_info_top_two_sncode_number_tv);
        m_CpSnCopyIv = (ImageView) view.findViewById(R.id.cp_info_top_two_sncode_copy_iv);
        m_CpSnCopyIv.setOnClickListener(this);
        m_CpSnOpenTv = (TextView) view.findViewById(R.id.cp_info_top_two_sncode_open_tv);
        m_CpSnOpenTv.setOnClickListener(this);
        m_CpBarCodeIv = (ImageView) view.findViewById(R.id.cp_info_top_two_barcode_iv);
        m_CpBarCodeTv = (TextView) view.findViewById(R.id.cp_info_top_two_barcode_tv);

        m_CpBotLayout = (ConstraintLayout) view.findViewById(R.id.cp_info_bottom_btn_ll);
        m_UsedTv = (TextView) view.findViewById(R.id.cp_info_top_two_use_tv);
        m_UsedTv.setOnClickListener(this);
        m_UsedRemindTv = (TextView) view.findViewById(R.id.cp_info_top_two_remind_tv);

        m_CpRedeemll = (LinearLayout) view.findViewById(R.id.cp_info_bottom_btn_redeem_ll);
        m_CpOpenll = (LinearLayout) view.findViewById(R.id.cp_info_bottom_btn_open_ll);
        m_CpGetll = (LinearLayout) view.findViewById(R.id.cp_info_bottom_btn_get_ll);
        m_CpScanll = (LinearLayout) view.findViewById(R.id.cp_info_bottom_btn_scan_ll);
        m_CpRedeemll.setOnClickListener(this);
        m_CpOpenll.setOnClickListener(this);
        m_CpGetll.setOnClickListener(this);
        m_CpScanll.setOnClickListener(this);

        // Used only by the copy button to place the serial number on the clipboard.
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        // Both lists start empty here so reload can clear and refill carDataList, and the
        // lost-belongings promote screen can receive fubonCarDataList before any check has run.
        carDataList = new ArrayList<>();
        fubonCarDataList = new ArrayList<>();
        fubonManager = FubonManager.getInstance(mContext);
    }

    /**
     * Layout one is for a store campaign, layout two for a member's own coupon; vUpdateUI makes
     * the same choice again once data is present.
     */
    private void vUpdateStatusUI() {
        if (!m_StoreNo.isEmpty()){
            m_CpOneLayout.setVisibility(View.VISIBLE);
            m_CpTwoLayout.setVisibility(View.GONE);
        }else {
            m_CpOneLayout.setVisibility(View.GONE);
            m_CpTwoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders couponListData into both layouts and then, by store number, shows one of them with
     * its buttons. Visibility is only ever raised to VISIBLE for the buttons and code views, so
     * which ones start hidden depends on the layout file.
     */
    private void vUpdateUI() {
        if (couponListData!=null){
            // 用Glide將圖片url放進ImageView裡
            if (couponListData.Pic2Url!=null){
                Glide.with(requireContext())
                        .load(couponListData.Pic2Url)
                        .error(R.drawable.bg_picture_empty)
                        .transform(new GlideRoundTransform(mContext, 8))
                        .into(m_CouponOneIv);
                Glide.with(requireContext())
                        .load(couponListData.Pic2Url)
                        .error(R.drawable.bg_picture_empty)
                        .transform(new GlideRoundTransform(mContext, 8))
                        .into(m_CouponTwoTv);
            }
            m_CouponOneTitleTv.setText(couponListData.Name);
            m_CouponTwoTitleTv.setText(couponListData.Name);
            m_CouponActivityDateTv.setText(couponListData.getActivityDuring());
            // The use period gets fixed text appended after it, and the two header date lines use
            // the same text with a fixed prefix added.
            m_CouponUsedDateTv.setText(String.format("%s或兌換完畢為止",couponListData.getUseDuring()));
            m_CouponOneDateTv.setText(String.format("使用期限｜%s或兌換完畢為止",couponListData.getUseDuring()));
            m_CouponTwoDateTv.setText(String.format("使用期限｜%s或兌換完畢為止",couponListData.getUseDuring()));
            // An empty description hides its title, text view and WebView. Otherwise only the
            // title is made visible and the HTML is loaded with a null base URL, so the WebView
            // keeps its layout visibility.
            if (couponListData.Description.isEmpty()){
                m_CpActivityDecTitleTv.setVisibility(View.GONE);
                m_CpActivityDecTv.setVisibility(View.GONE);
                m_CpActivityDecWebview.setVisibility(View.GONE);
            }else {
                m_CpActivityDecTitleTv.setVisibility(View.VISIBLE);
                LogUtil.debug("AA Description:"+couponListData.Description);
                m_CpActivityDecWebview.loadDataWithBaseURL(null,couponListData.Description,"text/html","utf-8", null);
            }
            // Same rule as the description: an empty note hides all three note views, otherwise
            // its HTML goes into the note WebView.
            if (couponListData.Note.isEmpty()){
                m_CpNoteTitleTv.setVisibility(View.GONE);
                m_CpNoteTv.setVisibility(View.GONE);
                m_CpNoteWebview.setVisibility(View.GONE);
            }else {
                m_CpNoteTitleTv.setVisibility(View.VISIBLE);
                m_CpNoteWebview.loadDataWithBaseURL(null,couponListData.Note,"text/html","utf-8", null);

            }
            // Store campaign: share is offered and the bottom button is chosen from GetMode,
            // compared ignoring case. For example, GetMode "free" matches COUPON_GET_MODE_FREE and
            // shows both the mark-used text and the get button.
            if (!m_StoreNo.isEmpty()){
                m_CouponShareIv.setVisibility(View.VISIBLE);
                m_CpOneLayout.setVisibility(View.VISIBLE);
                m_CpTwoLayout.setVisibility(View.GONE);
                m_CouponOneStoreNameTv.setText(String.format("通路 | %s",couponListData.StoreName));
                // Only FREE and HG coupons let the user mark them used from this screen; both
                // layouts apply this rule.
                if (couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE)==0 ||
                        couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_HG) == 0){
                    m_UsedTv.setVisibility(View.VISIBLE);
                    m_UsedRemindTv.setVisibility(View.VISIBLE);
                }
                m_CpBotLayout.setVisibility(View.VISIBLE);
                // HG mode adds no bottom button of its own; FREE and FREE_URL show the get button,
                // scan mode shows scan or redeem, and any other mode falls through to the open
                // button.
                if (couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_HG) == 0){}
                else if (couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE)==0||
                        couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE_URL) == 0){
                    m_CpGetll.setVisibility(View.VISIBLE);
                } else if (couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_scan)==0){
                    // A coupon reached through an app link by a member with no stored invite is
                    // redeemed directly, and share is hidden; every other scan-mode case opens the
                    // scanner.
                    if (bAppLink&&sGetMemberInvite()==null){
                        m_CpRedeemll.setVisibility(View.VISIBLE);
                        m_CouponShareIv.setVisibility(View.GONE);
                    }else {
                        m_CpScanll.setVisibility(View.VISIBLE);
                    }
                } else {
                    m_CpOpenll.setVisibility(View.VISIBLE);
                }
            }else {
                // Member coupon: the code is drawn as chosen by SNDisplay, compared ignoring case,
                // a 500 by 500 QR image, a 300 by 45 Code128 barcode with its text below, or else
                // the plain serial number with a copy button.
                m_CpOneLayout.setVisibility(View.GONE);
                m_CpTwoLayout.setVisibility(View.VISIBLE);
                m_CpTwoCodeLayout.setVisibility(View.VISIBLE);
                m_CouponTwoStoreNameTv.setText(String.format("通路 | %s",couponListData.StoreName));
                if (couponListData.SNDisplay.compareToIgnoreCase(CouponInfoData.COUPON_USE_SNDISPLAY_QRCODE)==0){
                    m_CpTwoCodeTitleTv.setText(R.string.coupon_info_code_title);
                    m_CpTwoQrcodeIv.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BarcodeUtil.genQRcode(couponListData.SN,500,500);
                    m_CpTwoQrcodeIv.setImageBitmap(bitmap);
                } else if (couponListData.SNDisplay.compareToIgnoreCase(CouponInfoData.COUPON_USE_SNDISPLAY_BARCODE)==0){
                    m_CpTwoCodeTitleTv.setText(R.string.coupon_info_code_title);
                    m_CpTwoBarCodell.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BarcodeUtil.genBarcodeWithCode128(couponListData.SN,300,45);
                    // The barcode bitmap goes through Glide rather than setImageBitmap, while the
                    // QR bitmap above is set directly.
                    Glide.with(requireContext())
                            .load(bitmap)
                            .into(m_CpBarCodeIv);
                    m_CpBarCodeTv.setText(couponListData.SN);
                } else {
                    m_CpTwoCodeTitleTv.setText(R.string.coupon_info_sn_title);
                    m_CpTwoSnCodell.setVisibility(View.VISIBLE);
                    m_CpSnTv.setText(couponListData.SN);
                }
                // The open link under the serial number appears only for the two URL get modes and
                // is hidden for every other mode, unlike the other buttons here, which are only
                // ever shown.
                if (couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE_URL)==0 ||
                        couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_URL) == 0 ){
                    m_CpSnOpenTv.setVisibility(View.VISIBLE);
                }else {
                    m_CpSnOpenTv.setVisibility(View.GONE);
                }
                if (couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE)==0 ||
                        couponListData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_HG)==0){
                    m_UsedTv.setVisibility(View.VISIBLE);
                    m_UsedRemindTv.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Both screens start with request code 64, so onActivityResult handles a login and an ID setup
     * alike. Its only caller calls it while logged out, so from there the login branch is the one
     * taken; the ID-setting branch covers a logged-in user without an ID.
     */
    private void vCheckLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (!LoginManager.getInstance().isUserLogin()) {
            bundle.putString("fragmentName", LoginFragment.class.getName());
            bundle.putInt("enterPoint", 64);
            intent.putExtras(bundle);
            startActivityForResult(intent, 64);
        } else {
            if (!LoginManager.getInstance().bHaveId()) {
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                startActivityForResult(intent, 64);
                return;

            }
        }
    }

    /**
     * The intent and bundle are built before the view is identified so that every branch starting
     * an activity shares them; branches that start nothing leave them unused.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.cp_info_close_btn) {
            goBack();
        } else if (id == R.id.cp_info_top_two_sncode_copy_iv) {
            if (couponListData != null){
                // The serial number goes to the clipboard as plain text under the label "text",
                // followed by a short confirmation toast.
                ClipData clip = ClipData.newPlainText("text", couponListData.SN);
                myClipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, R.string.coupon_info_use_copy_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.cp_info_top_two_sncode_open_tv) {
            if (couponListData != null)
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                        couponListData.Name +"_前往兌換");
            vShowOpenUrlAlert();
        } else if (id == R.id.cp_info_top_two_use_tv) {
            if (couponListData != null)
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                        couponListData.Name +"_已使用完畢");
            vShowUsedAlert();
        } else if (id == R.id.cp_info_share_iv) {
            // Share records a "Share" click for the coupon and requests a short link; the link
            // answer arrives in getResponse, which passes it to shareShortLink to open the
            // chooser.
            if (couponListData != null&& couponListData.bIsCanShare()) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon", couponListData.Name + "_分享");
                clickCoupon(LoginManager.getInstance().getAuthToken(), "Share", couponListData.Id);
                shortDynamicLink(LoginManager.getInstance().getMgmCode(),couponListData.StoreCode, couponListData.Id);
            }
        } else if (id == R.id.cp_info_bottom_btn_scan_ll) {
            if (couponListData != null){
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                        couponListData.Name +"_掃描Qrcode");
                bundle.putString("couponNo",couponListData.Id);
                bundle.putString("storeNo",couponListData.StoreCode);
                bundle.putString("fragmentName",CouponScanFragment.class.getName());
                intent.putExtras(bundle);
                // Request code -1 is never handled in onActivityResult, so the scanner's result
                // does not refresh this screen.
                startActivityForResult(intent, -1);
            }
        } else if (id == R.id.cp_info_bottom_btn_get_ll) {
            if (couponListData != null) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                        couponListData.Name + "_立即領取");
                // The outcome, success or one of several error codes, is shown by the
                // API_COUPON_GET_FREE case of getResponse.
                getFreeCoupon(LoginManager.getInstance().getAuthToken(), couponListData.Id);
            }
        } else if (id == R.id.cp_info_bottom_btn_open_ll) {
            // Two special OpenUrl values start the insurance flow instead of a link: "Fubon"
            // fetches the member's car list, which leads through reload into vCheckFubonID, and
            // "FubonLossBelongings" asks for existing applications of that insurance. Any other
            // value asks for confirmation before vopenUrl.
            if(couponListData.OpenUrl.compareToIgnoreCase("Fubon") == 0){
                bToFubonApply = true;
                queryMemberCarList(LoginManager.getInstance().getAuthToken());
            } else if(couponListData.OpenUrl.compareToIgnoreCase("FubonLossBelongings") == 0){
                bToFubonApply = true;
                queryInsuranceApplyByInsuranceId(LoginManager.getInstance().getAuthToken(), "FubonLossBelongings");
            } else {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                        couponListData.Name +"_立即前往");
                vShowOpenUrlAlert();
            }
        } else if (id == R.id.dialog_fubon_send) {
            // The Fubon dialogs: 103 opens my insurance, 3 (a company's car) nothing, any other
            // error adding a car.
            if (103 == iFubonError) {
                bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
                bundle.putInt("enterPoint", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16);
            } else if (3 != iFubonError) {
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16);
            }
            // The dialog is dismissed after the screen is started; for error 3 only the dismiss
            // happens.
            FubonAlertDialog.dismiss();
        } else if (id == R.id.dialog_fubon_cancel) {
            FubonAlertDialog.dismiss();
        } else if (id == R.id.cp_info_bottom_btn_redeem_ll) {
            if (couponListData != null) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                        couponListData.Name + "_立即兌換");
                // First fetches a member service token; the API_GET_MEMBER_TOKEN answer then sends
                // the store reward request with that token, whose result is shown by the
                // API_GET_STORE_REWARD_ADD case.
                getMgmToken(LoginManager.getInstance().getAuthToken(), 5);
            }
        }
    }

    /**
     * Fills the app-link string resource with the member code, store code and coupon id in that
     * order, then requests a short URL titled with the coupon name.
     */
    private void shortDynamicLink(String mgmCode,String storeCode,String couponNo) {
        String MgmlinkStr = String.format(getString(R.string.coupon_info_app_link_storeno),
                mgmCode,storeCode,couponNo);
        createShortUrl(MgmlinkStr, "uTagGo APP - "+couponListData.Name, "優惠");
    }

    /**
     * Sends the short link with the coupon name through the system share chooser as plain text;
     * the name is empty when no coupon is loaded. The chooser gets no title.
     */
    private void shareShortLink(Uri shortLink) {
        String couponName = "";
        if (couponListData!=null) couponName =couponListData.Name;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                String.format(getString(R.string.coupon_info_share_content_format),
                        couponName,shortLink.toString()));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Uses the activity's back handling so this screen closes the same way as with the back key;
     * nothing happens once the fragment is detached.
     */
    private void goBack() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase != null) {
            fragmentActivityBase.onBackPressed();
        }
    }

    /**
     * Only the confirm button opens the link; any button press dismisses the dialog.
     */
    private void vShowOpenUrlAlert() {
        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(),
                -1,
                R.string.coupon_info_open_url ,
                -1,
                R.string.btn_cancel,
                R.string.btn_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    vopenUrl();
                }
                AlertDialog.dismiss();
            }
        });
        AlertDialog.show();
    }

    /**
     * For the insurance flow it may first start the history screen (error 103) or the add-car
     * screen (any code but 3), and it then still opens OpenUrl when that is non-empty.
     */
    private void vopenUrl() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mContext, FragmentActivityBase.class);

        if(bToFubonApply){
            if(103 == iFubonError) {
                bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
                bundle.putInt("enterPoint", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16);
            } else if(3 != iFubonError) {
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 16);
            }
        }
        if(null != couponListData) {
            String strURl = couponListData.OpenUrl;
            if(!strURl.contains("https") && !strURl.contains("http"))
                strURl = "https://" + strURl;
            if (!couponListData.OpenUrl.isEmpty()) {
                Intent openUrl = new Intent();
                openUrl.setAction(Intent.ACTION_VIEW);
                openUrl.setData(Uri.parse(strURl));
                startActivity(openUrl);
            }
        }
    }
    /**
     * Confirm logs the choice and reports the coupon as used by its CouponNo, not its Id; the
     * answer is handled in the API_COUPON_USED case. Cancel only logs. Both buttons dismiss the
     * dialog.
     */
    private void vShowUsedAlert(){
        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(),
                -1,
                R.string.coupon_info_used_alert_title ,
                -1,
                R.string.btn_cancel,
                R.string.coupon_info_used_alert_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    if (couponListData != null)
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                            couponListData.Name+"_確認標示");
                    userdCoupon(LoginManager.getInstance().getAuthToken(),couponListData.CouponNo);
                } else {
                    if (couponListData != null)
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                            couponListData.Name+"_取消");
                }
                AlertDialog.dismiss();
            }
        });
        AlertDialog.show();
    }

    /**
     * Shown after a coupon is got. Confirm logs and returns to the home activity with 1088; skip
     * logs and stays on this screen.
     */
    private void vShowGetSuccessAlert(){
        CustomDialog dialog = new CustomDialog.Builder(mContext,
                getString(R.string.coupon_info_get_Alert_title),
                getString(R.string.coupon_info_get_Alert_confirm))
                .setContent(getString(R.string.coupon_info_get_Alert_content))
                .setSkipString(getString(R.string.coupon_info_get_Alert_cancel))
                .build();
        dialog.setOnClickListener(view -> {
            if (view.getId() == R.id.dialog_custom_confirm) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                        "我的優惠劵");
                FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
                if (fragmentActivityBase != null) {
                    fragmentActivityBase.backToHome(1088);
                }
            }
            dialog.dismiss();
        });
        dialog.setOnSkipClickListener(view -> {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotioncoupon",
                    "繼續找好康");
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login and ID-setting results (request 64) are acted on here. Result codes 1001
        // and 1022 reload the store campaign, or else query the member coupon, or else render the
        // passed data. Request 16 results are ignored.
        if (requestCode == 64) {
            if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS ||
                    resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                // Unlike onCreateView, a store number here reloads the campaign even when a coupon
                // was passed in, and the member-coupon query only runs without a store number.
                if (!m_StoreNo.isEmpty())
                    QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), m_StoreNo);
                else if (!m_sCouponNo.isEmpty())
                    queryMemberCoupon(LoginManager.getInstance().getAuthToken(), m_sCouponNo);
                else if (couponListData != null)
                    vUpdateUI();
            }
        }
    }

    /**
     * Only HTTP 200 and 999 are handled; any other code is ignored. For 200 nothing is parsed once
     * the fragment has lost its activity, and 999 returns home with TOKEN_EXPIRE.
     */
    @Override
    public void getResponse(int httpcode, int pathType, JSONObject responsebody) {
        switch (httpcode) {
            case 200:
                FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
                if (fragmentActivityBase == null) {
                    return;
                }
                // Built once for the branches below that start another screen, the lost-belongings
                // promote screen among them.
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                switch (pathType) {
                    case AppDefine.API_GET_STORE_REWARD_ADD: //兌換
                        try {
                            // "0000" shows a timed toast and closes this screen when it ends;
                            // "A5110" gets its own message; any other code shows the server
                            // message with the code in brackets, so message "Failed" with code
                            // "X1" reads "Failed [X1]".
                            if (responsebody.getString("returnCode").equals("0000")) {
                                ToastDialog dialog = ToastDialog.newInstance(requireContext(),
                                        getString(R.string.coupon_info_reward_success));
                                dialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                                    @Override
                                    public void onTimeUp() {
                                        goBack();
                                    }
                                });
                                dialog.show();
                            }else if (responsebody.getString("returnCode").equals("A5110")){
                                vShowErrorAlert(getString(R.string.coupon_info_reward_Alert_error_coupon_end));
                            }else {
                                vShowErrorAlert(String.format("%s [%s]",responsebody.getString("returnMessage"),
                                        responsebody.getString("returnCode")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_GET_MEMBER_TOKEN: //取得兌換用的服務權杖
                        try {
                            // This answer uses lowercase "code" and "data" but a capitalised
                            // "Message". A missing serviceToken comes through as null and is still
                            // passed on to the reward request.
                            if (responsebody.getString("code").equals("0000")) {
                                String serviceToken = responsebody.getJSONObject("data").optString("serviceToken", null);
                                getStoreRewardAdd(couponListData.StoreCode, couponListData.Id, serviceToken,
                                        LoginManager.getInstance().getMgmCode());
                            } else {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        responsebody.getString("Message"),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_GRAPHQLQUERY_MEMBER_COUPON://單張優惠劵
                        if (responsebody == null) return;
                        try {
                            // Only the first node is used; an empty node list leaves the screen as
                            // it was. A body missing either key throws, which is caught and only
                            // printed.
                            JSONArray queryMemberCouponsArr = responsebody.getJSONObject("queryMemberCoupons").getJSONArray("nodes");
                            if (queryMemberCouponsArr.length() > 0) {
                                couponListData = new CouponListData();
                                couponListData.setCouponDetailByNew(queryMemberCouponsArr.getJSONObject(0));
                                vUpdateUI();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_GRAPHQLQUERY_STORE_CAMPAIGNS://取得通路促銷活動
                        if (responsebody == null) return;
                        try {
                            JSONArray respQueryStoreCampaignArr = responsebody.getJSONObject("queryStoreCampaigns").getJSONArray("nodes");
                            if (respQueryStoreCampaignArr.length() > 0) {
                                couponListData = new CouponListData();
                                // Picks the first node whose campaignCode equals m_sCampCode, else
                                // the first node, since num starts at 0. For codes A, B, C with
                                // m_sCampCode "B" the index is 1; with "Z" it stays 0.
                                if (respQueryStoreCampaignArr.length() > 1) {
                                    int num = 0;
                                    for (int i = 0; i < respQueryStoreCampaignArr.length(); i++) {
                                        JSONObject queryStoreCampaignObj = respQueryStoreCampaignArr.getJSONObject(i);
                                        String strCampCode =queryStoreCampaignObj.getString("campaignCode");
                                        if (m_sCampCode.equals(strCampCode)){
                                            num = i;
                                            break;
                                        }
                                    }
                                    couponListData.setCouponDetailByStore(respQueryStoreCampaignArr.getJSONObject(num));
                                }else {
                                    couponListData.setCouponDetailByStore(respQueryStoreCampaignArr.getJSONObject(0));
                                }
                                vUpdateUI();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_COUPON_GET_FREE: //立即領取
                        try {
                            // "0000" offers the coupon list; 5200 logs and warns about a member
                            // limit; 5105, 5109 and 5111 show fixed messages; 5106 reuses the
                            // get-out alert; 5201 offers the parking application; any other code
                            // shows the server's message.
                            if (responsebody.getString("Code").equals("0000")) {
                                vShowGetSuccessAlert();
                            } else if (responsebody.getString("Code").equals("5200")) {
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_couponQRcode", "限定會員領取_我知道了");
                                vShowAlert(getString(R.string.coupon_redeem_get_member_limit));
                            } else if (responsebody.getString("Code").equals("5105")) {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        getString(R.string.coupon_redeem_input_error),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            } else if (responsebody.getString("Code").equals("5106")) {
                                vShowAlert(getString(R.string.coupon_redeem_get_out));
                            } else if (responsebody.getString("Code").equals("5109")) {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        getString(R.string.coupon_redeem_used),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            } else if (responsebody.getString("Code").equals("5111")) {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        getString(R.string.coupon_redeem_over_date),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            }
                            else if (responsebody.getString("Code").equals("5201")) {
                                vShowApplyEpkAlert();
                            }
                            else {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        responsebody.getString("Message"),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_COUPON_USED:
                        try {
                            // On "0000" a timed toast is shown and, when it ends, the app returns
                            // home with COUPON_INFO_USED_BACK. The error codes share the same
                            // messages as the get-coupon case.
                            if (responsebody.getString("Code").equals("0000")) {
                                ToastDialog dialog = ToastDialog.newInstance(requireContext(),
                                        getString(R.string.coupon_info_used));
                                dialog.setOnTimeUpListener(new ToastDialog.OnTimeUpListener() {
                                    @Override
                                    public void onTimeUp() {
                                        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase)getActivity();
                                        if (fragmentActivityBase != null) {
                                            fragmentActivityBase.backToHome(FragmentActivityBase.COUPON_INFO_USED_BACK);
                                        }
                                    }
                                });
                                dialog.show();
                            } else if (responsebody.getString("Code").equals("5105")) {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        getString(R.string.coupon_redeem_input_error),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            } else if (responsebody.getString("Code").equals("5106")) {
                                vShowAlert(getString(R.string.coupon_redeem_get_out));
                            } else if (responsebody.getString("Code").equals("5109")) {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        getString(R.string.coupon_redeem_used),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            } else if (responsebody.getString("Code").equals("5111")) {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        getString(R.string.coupon_redeem_over_date),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            } else {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        responsebody.getString("Message"),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_FUBON_INSURANCE_APPLY_BY_INSURANCE:
                        try {
                            if (responsebody.getString("Code").equals("0000")) {
                                // No existing personal application starts the lost-belongings
                                // promote screen with the current fubonCarDataList. Otherwise each
                                // entry with that insurance id calls showFubonErrorDialog(103),
                                // and each call replaces the previous dialog; without a matching
                                // entry nothing is shown.
                                JSONArray arrScanResult = responsebody.getJSONObject("Data").getJSONArray("Personal");
                                if(arrScanResult.length() == 0) {
                                    bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
                                    bundle.putInt("enterPoint", 16);
                                    bundle.putString("insuranceId", "FubonLossBelongings");
                                    intent.putExtras(bundle);
                                    intent.putExtra("fubonCarDataList", (Serializable) fubonCarDataList);
                                    startActivityForResult(intent, 16);
                                }
                                else {
                                    for(int iCarIndex = 0 ; iCarIndex < arrScanResult.length() ; iCarIndex++){
                                        String strId = arrScanResult.getJSONObject(iCarIndex).getString("Id");
                                        if(strId.equals("FubonLossBelongings")) {
                                            showFubonErrorDialog(103);
                                        }
                                    }
                                }
                            } else {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        responsebody.getString("Message"),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING:
                        try {
                            if (responsebody.getString("Code").equals("0000")) {
                                // Each car takes the insurance of its entry (plate and owner ID).
                                JSONArray carArray = responsebody.getJSONObject("Data").getJSONArray("Cars");
                                for (CarData carData : carDataList) {
                                    for (int i = 0; i < carArray.length(); i++) {
                                        if (carData.carNumber.equals(carArray.getJSONObject(i).getString("CarNo"))
                                                && carData.idNo.equals(carArray.getJSONObject(i).getString("CarOwnerId"))) {
                                            carData.setInsuranceList(carArray.getJSONObject(i).getJSONArray("Insurance"));
                                            break;
                                        }
                                    }
                                }
                                // The flag must be set before re-entering vCheckFubonID, so that
                                // it moves on to the insurance and ID checks instead of asking for
                                // the binding again.
                                bIsSendMemberBinding = true;
                                vCheckFubonID();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", responsebody.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_ETC_GETTOKEN:
                        try {
                            // The car's eTag token, for its owner query; a car without one is
                            // still asked, so that every car answers.
                            for (CarData carData : carDataList) {
                                if (carData.carNumber.equals(responsebody.getString("LprNumber"))
                                        && carData.idNo.equals(responsebody.getString("IdNumber"))) {
                                    // The token is only replaced when HttpCode is "00"; optString
                                    // gives "" for a missing key, so a missing HttpCode keeps the
                                    // car's earlier token, which is still sent.
                                    if (responsebody.optString("HttpCode").equals("00"))
                                        carData.token = responsebody.getString("Token");
                                    queryCarOwner(carData.token, carData.idNo, carData.carNumber);
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_ETAGGO_QUERYCAROWNER:
                        try {
                            // Every answer counts, so the owner check runs once all cars answered.
                            countofFubonCar++;
                            // The owner ID is recorded only for an answer with httpCode "00", but
                            // every answer counts. With three cars, the third answer brings the
                            // count to 3, equal to the size, and the owner check runs.
                            if (responsebody.getString("httpCode").equals("00")) {
                                for (CarData carData : carDataList) {
                                    if (carData.carNumber.equals(responsebody.getString("LprNumber"))
                                            && carData.idNo.equals(responsebody.getString("IdNumber"))) {
                                        carData.ownerIdNo = responsebody.getString("idNo");
                                        break;
                                    }
                                }
                            }
                            if (countofFubonCar == carDataList.size()) {
                                bIsSendCarOwner = true;
                                // Resetting here lets a later round, after a restart through
                                // showFubonErrorDialog or a new click, count from zero again.
                                countofFubonCar = 0;
                                vCheckFubonID();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        try {
                            if (responsebody.getString("code").equals("0000")) {
                                // The car list is stored app-wide and marked as fetched before
                                // reload copies it into carDataList and starts the insurance
                                // checks.
                                CarInfoManager.getInstance().setCarList(responsebody.getJSONObject("data").getJSONArray("cars"));
                                LoginManager.getInstance().setCarListGet(true);
                                reload();
                            } else {
                                InfoAlertDialog.newInstance(mContext,
                                        "",
                                        responsebody.getString("Message"),
                                        null,
                                        getString(R.string.btn_confirm))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AppDefine.API_CREATE_SHORT_URL:
                        if (responsebody == null) return;
                        try {
                            // The only caller of shareShortLink; a null body stops before parsing,
                            // and a missing shortUrl key is caught and printed.
                            shareShortLink(Uri.parse(responsebody.getString("shortUrl")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
        }
    }

    /**
     * Offered when getting a coupon needs a parking application (code 5201). Confirm opens the
     * application promote screen without the debit option; request 16 is ignored on return.
     */
    private void vShowApplyEpkAlert() {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(mContext,-1, getString(R.string.coupon_info_reward_Alert_noepk_title),
                "", R.string.coupon_info_reward_Alert_noepk_cancel, R.string.coupon_info_reward_Alert_noepk_confirm);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit", false);
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A one-button message with no title; the button only dismisses it.
     */
    private void vShowAlert(String msg){
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(),-1,msg,
                "",-1,R.string.coupon_info_reward_Alert_confirm);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Like vShowAlert but with the reward error title above the message.
     */
    private void vShowErrorAlert(String msg){
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(),
                -1,R.string.coupon_info_reward_Alert_title,
                -1,msg,
                -1,R.string.coupon_info_reward_Alert_confirm);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Clears before refilling so repeated runs don't duplicate cars. A null list leaves
     * carDataList empty and skips setFubonCarList, but vCheckFubonID still runs and sets the empty
     * list itself.
     */
    private void reload() {
        CarAndIDNo[] carAndIDNos = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();
        if (carAndIDNos != null) {
            for (CarAndIDNo car : carAndIDNos) {
                carDataList.add(new CarData(car.getCarNo(), car.getIDNo(), car.getM_eIn(),
                        car.getAutoDebitStatus(), car.getM_eParkingApplyStatus(), car.getCardLastFour(),
                        car.getM_disabilityServiceStatus(), car.getm_evId(), car.getm_evTaxId(), car.ism_bHasActivatedEVPlugAndCharge(), car.getm_epkAccId(), car.getm_memberType()));
            }
            fubonManager.setFubonCarList(carDataList);
        }
        vCheckFubonID();
    }

    /**
     * Returns the "Invite" entry of the private "Member" preferences, or null when it is absent or
     * the fragment is detached.
     */
    private String sGetMemberInvite(){
        if (getActivity()==null) return null;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Member",
                Activity.MODE_PRIVATE);
        return sharedPreferences.getString("Invite", null);
    }

    /**
     * Steps through the insurance checks in a fixed order, each failure showing its code: car
     * count (1), then, once bound, insurance (2), ID (3) and, after owner answers, owner (4).
     * Until bound it asks for the binding; until all owners answered it sends the per-car
     * requests.
     */
    private void vCheckFubonID() {
        // Cleared first so a dialog code from an earlier round doesn't steer the send button or
        // vopenUrl after this round passes.
        iFubonError = -1;
        fubonManager.setFubonCarList(carDataList);
        if (!fubonManager.vCheckCarCount()) {
            showFubonErrorDialog(1);
        } else if (bIsSendMemberBinding) {
            if (!fubonManager.vCheckCarInsurance("Fubon")) {
                showFubonErrorDialog(2);
            } else if (!fubonManager.vCheckCarId()){
                showFubonErrorDialog(3);
            } else if (bIsSendCarOwner) {
                if (!fubonManager.vCheckCarOwner()) {
                    showFubonErrorDialog(4);
                } else {
                    // Both flags are cleared on success so the next open click runs the whole
                    // chain again from the binding query.
                    bIsSendCarOwner = false;
                    bIsSendMemberBinding = false;
                    fubonCarDataList = fubonManager.getFubonCarList();
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
                    bundle.putString("insuranceId", "Fubon");
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    intent.putExtra("fubonCarDataList", (Serializable) fubonCarDataList);
                    startActivityForResult(intent, 16);
                }
            } else {
                vSendCarOwner();
            }
        } else {
            queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * Clears both progress flags, so the next vCheckFubonID restarts from the binding query, and
     * records the code for the send button. Codes 1 to 4 and 103 build a dialog; any other code
     * builds none and returns true. The callers here ignore the result.
     */
    private boolean showFubonErrorDialog(int iError) {
        bIsSendCarOwner = false;
        bIsSendMemberBinding = false;
        iFubonError = iError;
        if(null != FubonAlertDialog) {
            FubonAlertDialog.dismiss();
            FubonAlertDialog = null;
        }
        switch(iFubonError) {
            case 1:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_no_addcar_title, -1,  R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_car_send_btn);
                break;
            case 2:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_active_title, -1,  R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 3:
                // Error 3 uses the overload that takes false and -1 before the last button, and
                // only the cancel string is passed as a button, which matches the send branch in
                // onClick doing nothing for code 3.
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_id_error_title, -1, false, -1,  R.string.fubon_alert_cancel_btn);
                break;
            case 4:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_non_self_title, -1,  R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 103:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.fubon_alert_apply_fubonLossBelongings_title, -1,  R.string.fubon_alert_apply_fubonLossBelongings_cancel, R.string.fubon_alert_apply_fubonLossBelongings_confirm);
                break;
        }
        if(null == FubonAlertDialog)
            return true;
        // Routes both dialog buttons to this fragment's onClick, where dialog_fubon_send and
        // dialog_fubon_cancel are handled.
        FubonAlertDialog.setOnClickListener(this);
        FubonAlertDialog.show();
        return false;
    }
    /**
     * Fetches each car's token (4001), whose answer sends that car's owner query. Each answer comes
     * back separately through getResponse.
     */
    private void vSendCarOwner() {
        // One token request per car in list order; the answers are matched back to cars by plate
        // and ID rather than by the order in which they arrive.
        for (CarData car : carDataList) {
            getCarToken(car.carNumber, car.idNo);
        }
    }
}
