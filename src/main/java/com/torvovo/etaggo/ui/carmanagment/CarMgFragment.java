/*
 * Shows a member's bound cars as a swipeable pager of plates. Below it, the service state of the
 * selected car appears: eTag payment, auto debit and stored value, parking debit, disability
 * service, EV plug-and-charge and tax ID. Loading runs in stages. The answer to queryMemberCarList
 * fills CarInfoManager, reload() rebuilds carDataList from it and requests a token for each car,
 * and each token answer fires the detail, binding-info and charging requests. Each detail answer
 * or token refusal is counted by vCountUpdatedCar until the pager can be built. carDataList and
 * currentCardPosition are shared by every method; vUpdateData draws the selected car and sets two
 * button tags that onClick reads to pick a destination. Child screens report back through
 * onActivityResult, and a pending selection, from the arguments or from an add-car result, is
 * applied by vUpdateCardCount after each rebuild.
 */
package com.torvovo.etaggo.ui.carmanagment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carinfo.CarInfoFragment;
import com.torvovo.etaggo.ui.common.EtcRemovCarDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingModifyTaxIdFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own views, to pager page changes and to toast time-ups. Answers to the requests
 * started here arrive in getResponse, where they are told apart by the method constant.
 */
public class CarMgFragment extends FragmentBase implements View.OnClickListener, ViewPager.OnPageChangeListener, ToastDialog.OnTimeUpListener {

    /**
     * The title text and the top bar are switched together by the scroll listener set up in
     * initUI.
     */
    private TextView m_CarTitleTv;
    private ConstraintLayout m_Topbarll;

    private ScrollView m_Scrollview;

    /**
     * m_emptyll is shown instead of m_listll and m_AddCarll when CarInfoManager holds no car list;
     * vInitViewPager switches back to the list layout.
     */
    private LinearLayout m_emptyll, m_listll, m_AddCarll;

    private TextView m_CarIdTv;
    private ImageView m_CarInfoErrorIv;

    /**
     * At most one of these two tags is visible at a time; vUpdateData picks it by
     * disabilityServiceStatus.
     */
    private TextView m_CarServeDisabilitiesTag, m_CarServeDisabilitiesTagApplying;
    private LinearLayout carGroup;
    private ViewPager carViewPager;
    private CarViewPageAdapter carViewPageAdapter;
    /**
     * Cars in display order, newest first after reload(). The adapter holds this same object, so
     * every index into it (currentCardPosition, pager pages, indicator dots) must refer to the
     * same order.
     */
    private List<CarData> carDataList;
    /**
     * Number of cars whose loading has finished in the current reload; vCountUpdatedCar builds the
     * pager when it reaches the list size.
     */
    private int countOfUpdatedCar = 0;

    private ConstraintLayout m_CarServeOne;
    private TextView m_CarServeOneContent, m_CarServeOneApplying;
    private LinearLayout m_CarServeOneApply, m_CarServeOneError;

    private ConstraintLayout m_CarServeTwo;
    private LinearLayout m_CarServeTwoAclNotOpen, m_CarServeTwoAclOpening, m_CarServeTwoAclApply;
    private ImageView m_CarServeTwoAclarrow;
    private TextView m_CarServeTwoAclContent;

    private LinearLayout m_CarServeTwoEpkNotOpen, m_CarServeTwoEpkOpening;
    private TextView m_CarServeTwoEpkApplyingTv;
    private ImageView m_CarServeTwoEpkarrow;
    private TextView m_CarServeTwoEpkContentTv;

    private ConstraintLayout m_CarPlugAndChargeLl;
    private TextView m_CarTaxIdTv;

    /**
     * True while a selection jump is pending. It is set by any arguments bundle in onCreateView or
     * by an add-car result, and cleared once the matching car is selected or in onPause.
     */
    private boolean m_bIsUpdata = false;
    /**
     * Car number and ID taken from the arguments; vUpdateCardCount selects the car matching both.
     */
    private String CmgCarNumber;
    private String CmgCarIndo;
    /**
     * Number of a car just added, from result code 1. It takes priority over the argument pair in
     * vUpdateCardCount, and the empty string means there is none.
     */
    private String m_strUpdataCarNumber  = "";
    /**
     * Index into carDataList of the selected car. It is set by onPageSelected, by
     * vUpdateCardCount, and to 0 after a successful removal.
     */
    private int currentCardPosition = 0;
    /**
     * vUpdateData writes one of these tags into m_iServeAclBtnTag and m_iServeEpkBtnTag, and
     * onClick branches on them. TAG_BUTTON_NULL makes a tap on that row do nothing beyond its
     * analytics event.
     */
    private static final int TAG_BUTTON_APPLY = 1;
    private static final int TAG_BUTTON_INFO = 2;
    private static final int TAG_BUTTON_NULL = 0;
    private static final int TAG_BUTTON_INFO_CC = 3;
    private int m_iServeAclBtnTag = TAG_BUTTON_NULL;
    private int m_iServeEpkBtnTag = TAG_BUTTON_NULL;
    /**
     * One flag for all cars, written only by the charging-status answer when the connector status
     * is 1 and the charging step is 4. It decides which dialog the plug-and-charge row opens.
     */
    private boolean isCharging;
    private EtcRemovCarDialog etcRemovCarDialog = null;
    /**
     * The dialog listeners reach their dialog through these fields to dismiss it. removeDialog,
     * noEtagDialog and noAclDialog are dismissed before being rebuilt, and disabilitiesDialog is
     * only rebuilt when it is not showing.
     */
    private GreenAlertDialog removeDialog;
    private GreenAlertDialog noEtagDialog;
    private GreenAlertDialog noAclDialog;
    private GreenAlertDialog creditCardDialog;
    private GreenAlertDialog disabilitiesDialog;
    private GreenAlertDialog isChargingDialog;
    private GreenAlertDialog removeChargeDialog;



    /**
     * Any arguments bundle, even one without the two keys, marks a pending selection. carDataList
     * must exist before initUI runs, and the car list request starts only after the views are
     * bound, because its answer draws into them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_managment, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("CarAdmin");

        Bundle b = getArguments();
        if(b != null){
            m_bIsUpdata = true;
            CmgCarNumber = b.getString("CarNumber", null);
            CmgCarIndo = b.getString("CarIdno", null); }
        carDataList = new ArrayList<>();

        initUI(view);
        queryMemberCarList(LoginManager.getInstance().getAuthToken());
        updateActionBar();
        return view;
    }

    /**
     * Binds views and click listeners once per view creation. No car data is drawn here; that
     * waits for the first complete load counted by vCountUpdatedCar.
     */
    private void initUI(View view){
        m_CarTitleTv = view.findViewById(R.id.car_mg_title_tv);
        m_Topbarll = view.findViewById(R.id.car_mg_top_bar_ll);
        m_Scrollview = view.findViewById(R.id.car_mg_sv);
        view.findViewById(R.id.car_mg_back_ll).setOnClickListener(this);
        view.findViewById(R.id.car_mg_remove).setOnClickListener(this);
        m_AddCarll = view.findViewById(R.id.car_mg_addcar_ll);
        m_AddCarll.setOnClickListener(this);

        view.findViewById(R.id.car_mg_empty_addcar_ll).setOnClickListener(this);

        m_emptyll = view.findViewById(R.id.car_mg_empty_ll);
        m_listll = view.findViewById(R.id.car_mg_list_ll);

        m_CarIdTv = view.findViewById(R.id.car_mg_car_info_id_tv);
        m_CarInfoErrorIv = view.findViewById(R.id.car_mg_car_info_style_error_iv);


        view.findViewById(R.id.car_mg_car_info_style_ll).setOnClickListener(this);

        view.findViewById(R.id.car_mg_car_info_disabilities_ll).setOnClickListener(this);
        m_CarServeDisabilitiesTag = view.findViewById(R.id.car_mg_car_info_disabilities_tag);
        m_CarServeDisabilitiesTagApplying = view.findViewById(R.id.car_mg_car_info_disabilities_tag_applying);

        carGroup = view.findViewById(R.id.car_mg_car_group_ll);
        carViewPager = view.findViewById(R.id.car_mg_car_viewpage);

        for (int i = 0; i < carDataList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_car_mg_indicator_on);
            } else {
                imageView.setImageResource(R.drawable.ic_car_mg_indicator_off);
            }
            carGroup.addView(imageView);
        }

        // The top bar turns white and the title appears once the scroll passes the pager's height.
        // For example, with a 300 px pager, scrollY 301 shows the title and scrollY 300 hides it
        // again.
        m_Scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY > carViewPager.getBottom()-carViewPager.getTop()){
                    m_Topbarll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    m_CarTitleTv.setVisibility(View.VISIBLE);
                }else{
                    m_Topbarll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                    m_CarTitleTv.setVisibility(View.GONE);
                }
            }
        });

        m_CarServeOne = view.findViewById(R.id.car_mg_car_serve_one);
        m_CarServeOneContent = view.findViewById(R.id.car_mg_car_serve_one_content);
        m_CarServeOneApply = view.findViewById(R.id.car_mg_car_serve_one_apply_ll);
        m_CarServeOneError = view.findViewById(R.id.car_mg_car_serve_one_error_ll);
        m_CarServeOneApplying = view.findViewById(R.id.car_mg_car_serve_one_applying_tv);
        m_CarServeOne.setOnClickListener(this);
        m_CarServeOneError.setOnClickListener(this);

        m_CarServeTwo = view.findViewById(R.id.car_mg_car_serve_two);
        m_CarServeTwoAclNotOpen = view.findViewById(R.id.car_mg_car_serve_two_acl_not_open_ll);
        m_CarServeTwoAclNotOpen.setOnClickListener(this);
        m_CarServeTwoAclOpening = view.findViewById(R.id.car_mg_car_serve_two_acl_opening_ll);
        m_CarServeTwoAclarrow = view.findViewById(R.id.car_mg_car_serve_two_acl_arrow_iv);
        m_CarServeTwoAclContent = view.findViewById(R.id.car_mg_car_serve_two_acl_content);

        m_CarServeTwoAclApply = view.findViewById(R.id.car_mg_car_serve_two_acl_apply_ll);
        m_CarServeTwoEpkNotOpen = view.findViewById(R.id.car_mg_car_serve_two_apply_ll);
        m_CarServeTwoEpkOpening = view.findViewById(R.id.car_mg_car_serve_two_epk_opening_ll);
        m_CarServeTwoEpkApplyingTv = view.findViewById(R.id.car_mg_car_serve_two_applying_tv);
        m_CarServeTwoEpkarrow = view.findViewById(R.id.car_mg_car_serve_two_epk_arrow_iv);
        m_CarServeTwoEpkContentTv = view.findViewById(R.id.car_mg_car_serve_two_epk_content);

        m_CarPlugAndChargeLl = view.findViewById(R.id.car_mg_plug_and_charge_ll);
        m_CarTaxIdTv = view.findViewById(R.id.car_mg_car_tax_id_tv);

        view.findViewById(R.id.car_mg_car_serve_two_acl_ll).setOnClickListener(this);
        view.findViewById(R.id.car_mg_car_serve_two_epk_ll).setOnClickListener(this);
        m_CarPlugAndChargeLl.setOnClickListener(this);
        view.findViewById(R.id.car_mg_car_tax_id_ll).setOnClickListener(this);
    }

    /**
     * Switches from the empty layout to the list, attaches or refreshes the adapter, then draws
     * the selected car's services. It needs at least one car, because vUpdateData reads
     * carDataList at currentCardPosition.
     */
    private void vInitViewPager(){

        m_emptyll.setVisibility(View.GONE);
        m_listll.setVisibility(View.VISIBLE);
        m_AddCarll.setVisibility(View.VISIBLE);

        // First build only: page styling, two live pages on each side, and a single registration
        // of this fragment as page listener, so later rebuilds do not add it again.
        if (carViewPager.getAdapter() == null) {
            carViewPager.setClipToPadding(false);
            carViewPager.setPageMargin((int) Utility.convertDpToPixel(4.0F, mContext));
            carViewPager.setPageTransformer(true, new PageTransformer(mContext));
            carViewPager.setOffscreenPageLimit(2);
            carViewPageAdapter = new CarViewPageAdapter();
            carViewPageAdapter.setData(carDataList);
            carViewPager.setAdapter(carViewPageAdapter);
            carViewPager.addOnPageChangeListener(this);
        } else {
            // Setting the adapter again resets the pager to its first page. The current page is
            // therefore saved and restored in a post after layout, without animation.
            final int currentItem = carViewPager.getCurrentItem();
            if (carViewPageAdapter != null) {
                carViewPageAdapter.setData(carDataList);
                carViewPager.setAdapter(carViewPageAdapter);
                carViewPager.post(() -> carViewPager.setCurrentItem(currentItem, false));
            }
        }
        vUpdateData();
    }

    /**
     * Rebuilds one indicator dot per car. Dot 0 is drawn as on whatever page is current, and
     * onPageSelected repaints the dots after each page change.
     */
    private void vUpdateUI(){
        carGroup.removeAllViews();
        for (int i = 0; i < carDataList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_car_mg_indicator_on);
            } else {
                imageView.setImageResource(R.drawable.ic_car_mg_indicator_off);
            }
            carGroup.addView(imageView);
        }
    }

    /**
     * Redraws the services area for the car at currentCardPosition. Every service row and both
     * button tags are reset first, then exactly one of four else-if cases is shown. The status
     * strings are compared with equals on the field itself, so each must be non-null here.
     */
    private void vUpdateData(){
        // currentCardPosition must lie between 0 and size minus one, or this get throws.
        CarData nowCarData = carDataList.get(currentCardPosition);
        m_CarIdTv.setText(nowCarData.getHideIdNo());
        if(nowCarData.isSetCarInfo){
            m_CarInfoErrorIv.setVisibility(View.GONE);
        }else{
            m_CarInfoErrorIv.setVisibility(View.VISIBLE);
        }
        // Reset before choosing, so a tag left by the previously shown car never routes a tap on
        // this one.
        m_iServeAclBtnTag = TAG_BUTTON_NULL;
        m_iServeEpkBtnTag = TAG_BUTTON_NULL;
        m_CarServeOne.setVisibility(View.GONE);
        m_CarServeOneError.setVisibility(View.GONE);
        m_CarServeOneApply.setVisibility(View.GONE);
        m_CarServeOneApplying.setVisibility(View.GONE);
        m_CarServeTwo.setVisibility(View.GONE);
        m_CarServeTwoAclNotOpen.setVisibility(View.GONE);
        m_CarServeTwoAclOpening.setVisibility(View.GONE);
        m_CarServeTwoAclApply.setVisibility(View.GONE);
        m_CarServeTwoAclarrow.setVisibility(View.GONE);
        m_CarServeTwoEpkNotOpen.setVisibility(View.GONE);
        m_CarServeTwoEpkOpening.setVisibility(View.GONE);
        m_CarServeTwoEpkApplyingTv.setVisibility(View.GONE);
        m_CarServeTwoEpkarrow.setVisibility(View.GONE);

        // Not an eTag customer: only the error row appears, and its tap opens the no-eTag alert.
        // Both tags stay NULL.
        if (!nowCarData.bIsEtagCustomes()) {
            m_CarServeOne.setVisibility(View.VISIBLE);
            m_CarServeOneError.setVisibility(View.VISIBLE);
            m_CarServeOneContent.setText(R.string.car_mg_serve_one_content_apply);
        } else if ((!isValueNotNull(nowCarData.bankName) && !nowCarData.isBankeePaymentType)&&( !nowCarData.eParkingApplyStatus.equals("2") && !nowCarData.eParkingApplyStatus.equals("1") && !nowCarData.autoDebitStatus.equals("1"))) {
            m_CarServeOne.setVisibility(View.VISIBLE);
            m_CarServeOneApply.setVisibility(View.VISIBLE);
            m_CarServeOneContent.setText(R.string.car_mg_serve_one_content_apply);
            m_iServeEpkBtnTag = TAG_BUTTON_APPLY;
        }else if((!isValueNotNull(nowCarData.bankName) && !nowCarData.isBankeePaymentType)&&(nowCarData.eParkingApplyStatus.equals("1")))
        {
            m_CarServeOne.setVisibility(View.VISIBLE);
            m_CarServeOneApplying.setVisibility(View.VISIBLE);
            m_CarServeOneContent.setText(R.string.car_mg_serve_two_epk_content_applying);
            isApplyingStyle(m_CarServeOneContent);
        } else {
            // Every other case uses the two-row layout: a bank link, or no bank link with parking
            // status 2, or no bank link with auto debit 1 and a parking status other than 1.
            // Example: bankName null, not bankee, parking 0, auto debit 1 lands here; the ACL row
            // offers apply with tag APPLY and the EPK row shows opened with tag INFO_CC.
            m_CarServeTwo.setVisibility(View.VISIBLE);
            // ACL row. Without a bank link it offers apply only when auto debit is 1, and
            // otherwise shows the not-open row, whose tap opens the no-ACL alert. With a bank link
            // it shows details with the INFO tag.
            if(!isValueNotNull(nowCarData.bankName)&&!nowCarData.isBankeePaymentType)
            {
                if(nowCarData.autoDebitStatus.equals("1"))
                {
                    m_CarServeTwoAclApply.setVisibility(View.VISIBLE);
                    m_iServeAclBtnTag = TAG_BUTTON_APPLY;
                }
                else
                    m_CarServeTwoAclNotOpen.setVisibility(View.VISIBLE);
                m_CarServeTwoAclContent.setText(R.string.car_mg_serve_two_acl_content2);

            }
            else
            {

                m_CarServeTwoAclOpening.setVisibility(View.VISIBLE);
                m_CarServeTwoAclarrow.setVisibility(View.VISIBLE);
                m_CarServeTwoAclContent.setText(R.string.car_mg_serve_two_acl_content);
                m_iServeAclBtnTag = TAG_BUTTON_INFO;
            }
            // EPK row. Parking status 2 routes to the parking detail, and auto debit 1 alone
            // routes to the credit-card detail; parking status 2 wins when both hold.
            if(nowCarData.eParkingApplyStatus.equals("2") || nowCarData.autoDebitStatus.equals("1")){

                m_CarServeTwoEpkOpening.setVisibility(View.VISIBLE);
                m_CarServeTwoEpkarrow.setVisibility(View.VISIBLE);
                m_CarServeTwoEpkContentTv.setText(R.string.car_mg_serve_two_epk_content_open);
                if(nowCarData.eParkingApplyStatus.equals("2")) {
                    m_iServeEpkBtnTag = TAG_BUTTON_INFO;
                }
                else {
                    m_iServeEpkBtnTag = TAG_BUTTON_INFO_CC;
                }
            }
            else{
                // A parking application at status 1 shows as in progress only while isOverTenDays
                // from reload() is false. Once it is true, apply is offered again with the APPLY
                // tag.
                if(nowCarData.eParkingApplyStatus.equals("1") &&  !nowCarData.isOverTenDays ){
                    m_CarServeTwoEpkApplyingTv.setVisibility(View.VISIBLE);
                    m_CarServeTwoEpkContentTv.setText(R.string.car_mg_serve_two_epk_content_applying);
                    isApplyingStyle(m_CarServeTwoEpkContentTv);
                }
                else
                {
                    m_CarServeTwoEpkNotOpen.setVisibility(View.VISIBLE);
                    m_CarServeTwoEpkContentTv.setText(R.string.car_mg_serve_two_epk_content_apply);
                    m_iServeEpkBtnTag = TAG_BUTTON_APPLY;
                }

            }
        }

        // Both tags are hidden first, so a status outside 1 to 4, such as 0, shows neither.
        m_CarServeDisabilitiesTag.setVisibility(View.GONE);
        m_CarServeDisabilitiesTagApplying.setVisibility(View.GONE);

        // Status 1 shows the green tag with the under-review text and status 2 the separate
        // applying tag. Statuses 3 and 4 show grey tags with the review-failed and expired texts.
        if(nowCarData.disabilityServiceStatus.equals("1"))
        {
            m_CarServeDisabilitiesTag.setVisibility(View.VISIBLE);
            m_CarServeDisabilitiesTag.setText(R.string.car_mg_disabilities_under_review);
            m_CarServeDisabilitiesTag.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
        }
        else if(nowCarData.disabilityServiceStatus.equals("2"))
        {
            m_CarServeDisabilitiesTagApplying.setVisibility(View.VISIBLE);
        }
        else if(nowCarData.disabilityServiceStatus.equals("3"))
        {
            m_CarServeDisabilitiesTag.setVisibility(View.VISIBLE);
            m_CarServeDisabilitiesTag.setText(R.string.car_mg_disabilities_review_failed);
            m_CarServeDisabilitiesTag.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
        }
        else if(nowCarData.disabilityServiceStatus.equals("4"))
        {
            m_CarServeDisabilitiesTag.setVisibility(View.VISIBLE);
            m_CarServeDisabilitiesTag.setText(R.string.car_mg_disabilities_expired);
            m_CarServeDisabilitiesTag.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
        }

        // The plug-and-charge row appears only for cars with it activated; its tap opens either
        // the charging dialog or the removal dialog.
        if(nowCarData.hasEVPlugAndCharge){
            m_CarPlugAndChargeLl.setVisibility(View.VISIBLE);
        }else{
            m_CarPlugAndChargeLl.setVisibility(View.GONE);
        }
        // The tax ID line is refreshed with every car change, because this method runs on each
        // page selection.
        vUpdateEin();
    }
    /**
     * True only for a non-null, non-empty string other than the four letters null; for example
     * both "" and "null" count as absent.
     */
    private boolean isValueNotNull(String Value){
        return Value !=null && !Value.isEmpty() && !Value.equals("null");
    }



    /**
     * Replaces the view's text with the applying resource string. Characters 5 to 12 are coloured,
     * and the last four characters become an underlined, tappable link to the customer-service
     * dialog. The string must be at least 13 characters long for the fixed colour range; for a
     * 20-character string the link covers indices 16 to 19.
     */
    private void isApplyingStyle(TextView textView){
        String getSpeech = getResources().getString(R.string.car_mg_serve_two_epk_content_applying);
        Spannable spannable = new SpannableString(getSpeech);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Secondary_Orange)), 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            }
        };
        spannable.setSpan(clickableSpan, spannable.length() - 4, spannable.length(), 0);
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the link text would
        // only be drawn.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Restarts the whole load chain with the current auth token. The pager is rebuilt only after
     * every car has been counted again.
     */
    private void reloadCarList() {
        final String needRefreshToken = LoginManager.getInstance().getAuthToken();
        queryMemberCarList(needRefreshToken);
    }

    /**
     * Applies a pending selection after a rebuild. It runs in a posted task, so on a refresh it is
     * queued behind the page restore that vInitViewPager posts, and its choice is applied after
     * that restore.
     */
    private void vUpdateCardCount(){
            if( true == m_bIsUpdata)
            {
                Handler handle = new Handler();
                handle.post(new Runnable() {
                    public void run() {
                        // A just-added car wins. It is matched by number only, selected, and
                        // redrawn directly; if no car matches, the flag stays set.
                        if(!m_strUpdataCarNumber.isEmpty()) {
                            int iCarPose = 0;
                            Iterator it = carDataList.iterator();
                            while (it.hasNext()) {
                                CarData nowCarData = (CarData) it.next();
                                if (nowCarData.carNumber.equals(m_strUpdataCarNumber)) {
                                    // The position is set by hand and vUpdateData called directly,
                                    // because setCurrentItem fires onPageSelected only when the
                                    // page actually changes.
                                    currentCardPosition = iCarPose;
                                    carViewPager.setCurrentItem(iCarPose);
                                    vUpdateData();
                                    m_bIsUpdata = false;
                                    break;
                                }
                                iCarPose++;
                            }
                        }
                        else if (CmgCarIndo != null && CmgCarNumber!= null){
                            LogUtil.debug("AA ParkingMain homeCarNumber:" + CmgCarNumber);
                            int iCarPose = 0;
                            Iterator it = carDataList.iterator();
                            while (it.hasNext()) {
                                CarData nowCarData = (CarData) it.next();
                                if (nowCarData.carNumber.equals(CmgCarNumber) && nowCarData.idNo.equals(CmgCarIndo)) {
                                    LogUtil.debug("AA ParkingMain UPDATE:" + iCarPose);
                                    carViewPager.setCurrentItem(iCarPose);
                                    m_bIsUpdata = false;
                                    break;
                                }
                                iCarPose++;
                            }
                        }
                    }
                });
            }
    }
    /**
     * Drops any pending selection so it is not applied later; an add-car result sets it again in
     * onActivityResult.
     */
    @Override
    public void onPause() {
        super.onPause();
        m_bIsUpdata = false;
        m_strUpdataCarNumber =  "";

    }
    /**
     * Routes every registered tap. Navigation branches launch FragmentActivityBase for a result,
     * naming the target fragment under fragmentName together with an enterPoint. bundle and
     * thisIntent are captured by the disability dialog listeners and are filled only when a button
     * there is pressed.
     */
    @Override
    public void onClick(View v) {
        FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
        Intent thisIntent = new Intent();
        thisIntent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if(v.getId() == R.id.car_mg_back_ll){
            // Back leaves through the host's backToHome with -1.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_return", "2_返回");
            if(fragmentActivity != null)fragmentActivity.backToHome(-1);
        } else if(v.getId() == R.id.car_mg_empty_addcar_ll || v.getId() == R.id.car_mg_addcar_ll){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_addcar", "2_新增車輛");
            // Without an ID the ID screen comes first; its ADD_ID_SUCCESS result then opens the
            // add-car screen from onActivityResult.
            if(!LoginManager.getInstance().bHaveId()){
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                thisIntent.putExtras(bundle);
                startActivityForResult(thisIntent, 34);
            }else{
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 34);
                thisIntent.putExtras(bundle);
                startActivityForResult(thisIntent, 34);
            }
        }//remove car
        else if (v.getId() == R.id.car_mg_remove) {
            // Auto debit status 2 blocks removal with the same alert that an A7102 answer to an
            // unbind shows.
            if(carDataList.get(currentCardPosition).autoDebitStatus.equals("2")){
                showCannotAlert();
            }else{
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_deletecar", "2_移除車輛");
                // The dialog title uses this plate, but the unbind itself reads
                // currentCardPosition again when confirm is pressed.
                vShowRemoveAlert(carDataList.get(currentCardPosition).carNumber);
            }
        }//car basic info
        else if (v.getId() == R.id.car_mg_car_info_style_ll) {
            // The CAR_INFO_UPDATE_SUCCESS result from this screen marks this car's info as set
            // locally.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_mycar", "2_查看愛車");
            bundle.putString("fragmentName", CarInfoFragment.class.getName());
            bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
            bundle.putString("idNo", carDataList.get(currentCardPosition).idNo);
            bundle.putInt("enterPoint", 2053);
            thisIntent.putExtras(bundle);
            startActivityForResult(thisIntent, 2053);
        }//eTag service
        else if(v.getId() == R.id.car_mg_car_serve_one_error_ll){
            vShowNoEtagAlert();
        }else if(v.getId() == R.id.car_mg_car_serve_two_acl_not_open_ll){
            vShowNoACLAlert();
        }
        else if(v.getId() == R.id.car_mg_car_serve_one){
            // Only the apply case of vUpdateData sets a tag here. In the error and applying cases
            // the tap only logs; the error row has its own listener.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_credit_pay", "2_自動扣繳");
            if(m_iServeEpkBtnTag == TAG_BUTTON_APPLY){
                vGoApplyEPK(true,true);
            }
        }//acl
        else if(v.getId() == R.id.car_mg_car_serve_two_acl_ll){
            // INFO opens the ETC detail inside this activity; APPLY opens the apply screen with
            // the credit-card part turned off.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_Recharge", "2_自動儲值");
            if(m_iServeAclBtnTag == TAG_BUTTON_INFO){
                vGoAclInfo();
            }else if(m_iServeAclBtnTag == TAG_BUTTON_APPLY){
                vGoApplyEPK(true,false);
            }
        }//epk
        else if(v.getId() == R.id.car_mg_car_serve_two_epk_ll) {
            // APPLY opens the apply screen with both parts, INFO opens the parking detail, and
            // INFO_CC opens the same detail in credit-card mode.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_credit_pay", "2_自動扣繳");
            if (m_iServeEpkBtnTag == TAG_BUTTON_APPLY) {
                vGoApplyEPK(true,true);
            } else if (m_iServeEpkBtnTag == TAG_BUTTON_INFO) {
                vGoEpkInfo();
            } else if (m_iServeEpkBtnTag == TAG_BUTTON_INFO_CC) {
                vGoCreditCardInfo();
            }
        }else if(v.getId() == R.id.car_mg_car_info_disabilities_ll) {
            // One branch per disabilityServiceStatus, matching the tags drawn by vUpdateData; a
            // status outside 0 to 4 does nothing. Each dialog branch builds a new dialog only when
            // none is showing, so quick double taps do not stack dialogs.
            if (carDataList.get(currentCardPosition).disabilityServiceStatus.equals("0")) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_disability", "2_身障證件上傳");
                bundle.putString("fragmentName", CarMgDisabilitiesTermsFragment.class.getName());
                bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                // Always false in this status-0 branch. The 2, 3 and 4 branches pass true, because
                // each compares with its own status.
                bundle.putBoolean("uploaded", carDataList.get(currentCardPosition).disabilityServiceStatus.equals("2"));
                bundle.putBoolean("isRead", false);
                bundle.putInt("enterPoint", 2053);
                thisIntent.putExtras(bundle);
                startActivityForResult(thisIntent, 2053);

            } else if (carDataList.get(currentCardPosition).disabilityServiceStatus.equals("1")) {
                if (disabilitiesDialog == null || !disabilitiesDialog.isShowing()) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_disability", "4_審核中_我知道了");
                    disabilitiesDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.car_mg_disabilities_dialog_applying_title, -1, R.string.car_mg_disabilities_dialog_applying_content, -1, R.string.car_mg_noetag_dialog_confirm);
                    disabilitiesDialog.setOnClickListener((View view) -> disabilitiesDialog.dismiss());
                    disabilitiesDialog.show();
                }
            } else if (carDataList.get(currentCardPosition).disabilityServiceStatus.equals("2")) {
                if (disabilitiesDialog == null || !disabilitiesDialog.isShowing()) {
                    disabilitiesDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.car_mg_disabilities_dialog_uploaded_title, -1, R.string.car_mg_disabilities_dialog_uploaded_delete, R.string.car_mg_disabilities_dialog_reupload);
                    // Confirm reopens the upload terms with isRead true. Cancel deletes the
                    // service, whose answer arrives as API_DELETE_DISABILITIES. Either way the
                    // dialog closes.
                    disabilitiesDialog.setOnClickListener((View view) -> {
                        if (view.getId() ==  R.id.dialog_cus_confirm) {
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_disability", "2_重新上傳");
                            bundle.putString("fragmentName", CarMgDisabilitiesTermsFragment.class.getName());
                            bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                            bundle.putBoolean("uploaded", carDataList.get(currentCardPosition).disabilityServiceStatus.equals("2"));
                            bundle.putBoolean("isRead", true);
                            bundle.putInt("enterPoint", 2053);
                            thisIntent.putExtras(bundle);
                            startActivityForResult(thisIntent, 2053);
                        }else if (view.getId() == R.id.dialog_cus_cancel) {
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_disability", "2_移除服務");
                            deleteDisabilities(LoginManager.getInstance().getAuthToken(), carDataList.get(currentCardPosition).carNumber);
                        }
                        disabilitiesDialog.dismiss();
                    });
                    disabilitiesDialog.show();
                    disabilitiesDialog.vOpenCloseBtn();
                }
            } else if (carDataList.get(currentCardPosition).disabilityServiceStatus.equals("3")) {
                if (disabilitiesDialog == null || !disabilitiesDialog.isShowing()) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_disability", "3_證件審核失敗_重新上傳");
                    disabilitiesDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.car_mg_disabilities_dialog_reupload_title, -1, -1, R.string.car_mg_disabilities_dialog_reupload);
                    disabilitiesDialog.setOnClickListener((View view) -> {
                        if (view.getId() ==  R.id.dialog_cus_confirm) {
                            bundle.putString("fragmentName", CarMgDisabilitiesTermsFragment.class.getName());
                            bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                            bundle.putBoolean("uploaded", carDataList.get(currentCardPosition).disabilityServiceStatus.equals("3"));
                            bundle.putBoolean("isRead", true);
                            bundle.putInt("enterPoint", 2053);
                            thisIntent.putExtras(bundle);
                            startActivityForResult(thisIntent, 2053);
                        }
                        disabilitiesDialog.dismiss();
                    });
                    disabilitiesDialog.show();
                    disabilitiesDialog.vOpenCloseBtn();
                }
            } else if (carDataList.get(currentCardPosition).disabilityServiceStatus.equals("4")) {
                if (disabilitiesDialog == null || !disabilitiesDialog.isShowing()) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_disability", "3_證件失效_重新上傳");
                    disabilitiesDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.car_mg_disabilities_dialog_expired_title, -1, -1, R.string.car_mg_disabilities_dialog_reupload);
                    disabilitiesDialog.setOnClickListener((View view) -> {
                        if (view.getId() ==  R.id.dialog_cus_confirm) {
                            bundle.putString("fragmentName", CarMgDisabilitiesTermsFragment.class.getName());
                            bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                            bundle.putBoolean("uploaded", carDataList.get(currentCardPosition).disabilityServiceStatus.equals("4"));
                            bundle.putBoolean("isRead", true);
                            bundle.putInt("enterPoint", 2053);
                            thisIntent.putExtras(bundle);
                            startActivityForResult(thisIntent, 2053);
                        }
                        disabilitiesDialog.dismiss();
                    });
                    disabilitiesDialog.show();
                    disabilitiesDialog.vOpenCloseBtn();
                }
            }
        }else if(v.getId() == R.id.car_mg_plug_and_charge_ll) {
            // While charging, removal is refused with an info dialog; otherwise the confirm dialog
            // leads to closeEvPlugCharge.
            if(isCharging){
                showIsChargingDialog();
            }else{
                showRemoveChargeDialog();
            }
        }else if(v.getId() == R.id.car_mg_car_tax_id_ll) {
            // A null tax ID is sent as empty. The CAR_MANAGMENT_UPDATE_EV_EIN result queries the
            // list again to show the new value.
            bundle.putString("fragmentName", EParkingModifyTaxIdFragment.class.getName());
            bundle.putInt("enterPoint", 1098);
            bundle.putBoolean("isEvManager", true);
            bundle.putString("carNumber",carDataList.get(currentCardPosition).carNumber);
            bundle.putString("idNumber",carDataList.get(currentCardPosition).idNo);
            bundle.putString("buyerEin", (carDataList.get(currentCardPosition).evTaxId == null ? "" : carDataList.get(currentCardPosition).evTaxId));
            thisIntent.putExtras(bundle);
            startActivityForResult(thisIntent, 3);
        }
    }

    /**
     * Opens the apply screen, and the two flags choose which parts it shows. For example, the ACL
     * row passes true, false, and the EPK rows pass true, true.
     */
    private void vGoApplyEPK(boolean bIsShowEpk, boolean bIsShowCreditCard){
        Intent thisIntent = new Intent();
        thisIntent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
        bundle.putBoolean("isShowEPK", bIsShowEpk);
        bundle.putBoolean("isShowDebit", bIsShowCreditCard);
        bundle.putInt("enterPoint", 2053);
        thisIntent.putExtras(bundle);
        startActivityForResult(thisIntent, 2053);
    }

    /**
     * Shows the detail inside the current activity rather than a new one, so no result comes back
     * here. The whole CarData is passed as a Serializable, and the method returns quietly when the
     * fragment has no activity.
     */
    private void vGoEpkInfo(){
        FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
        if(fragmentActivity == null)return;
        Intent thisIntent = new Intent();
        thisIntent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("epkCarData", carDataList.get(currentCardPosition));
        fragmentActivity.showFragment(CarMgEpkDetailFragment.class.getName(), bundle);
    }

    /**
     * Same parking detail screen as vGoEpkInfo, with isCC set to true.
     */
    private void vGoCreditCardInfo(){
        FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
        if(fragmentActivity == null)return;
        Intent thisIntent = new Intent();
        thisIntent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCC", true);
        bundle.putSerializable("epkCarData", carDataList.get(currentCardPosition));
        fragmentActivity.showFragment(CarMgEpkDetailFragment.class.getName(), bundle);
    }

    /**
     * The bank name is passed only when the car is account-linked; otherwise the screen receives
     * no etcBank.
     */
    private void vGoAclInfo(){
        FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
        if(fragmentActivity == null)return;
        Intent thisIntent = new Intent();
        thisIntent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
        if(carDataList.get(currentCardPosition).isAccountLink)bundle.putString("etcBank", carDataList.get(currentCardPosition).bankName);
        bundle.putBoolean("bankeePaymentType",carDataList.get(currentCardPosition).isBankeePaymentType);
        bundle.putString("carEpkPushStatus",carDataList.get(currentCardPosition).carEpkPushStatus);
        fragmentActivity.showFragment(CarMgEtcDetailFragment.class.getName(), bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * TOKEN_EXPIRE is tested first and only shows an alert. Result 1 carries an add-car update: a
     * true EtcAddUpdate stores the new car number and reloads, so vUpdateCardCount can select that
     * car after the rebuild.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA requestCode:" + requestCode + "|resultCode:" + resultCode);
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm).show();
        } else {
            FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
            if (resultCode == -1) {
                // nothing to do on RESULT_OK
            }
            else if(resultCode == 1){
                if (data != null ) {
                    m_bIsUpdata = data.getBooleanExtra("EtcAddUpdate", false);
                    if(true == m_bIsUpdata)
                    {
                        m_strUpdataCarNumber = data.getStringExtra("ETcAddNumber");
                        reloadCarList();
                        fragmentActivity.setNeedRefresh(false);
                    }
                }

            }
            else if (resultCode == FragmentActivityBase.TOKEN_EXPIRE){
                fragmentActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS){
                // The ID step finished, so the flow continues to the add-car screen exactly as
                // onClick would have opened it.
                Intent thisIntent = new Intent();
                thisIntent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                thisIntent.setClass(mContext, FragmentActivityBase.class);
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 34);
                thisIntent.putExtras(bundle);
                startActivityForResult(thisIntent, 34);
            } else if (resultCode == FragmentActivityBase.CAR_INFO_UPDATE_SUCCESS){
                // No network round trip: the flag is set on the local CarData and the services are
                // redrawn.
                carDataList.get(currentCardPosition).SetCarInfo(true);
                vUpdateData();
            }else if (resultCode == FragmentActivityBase.DISABILITIES_UPLOAD_SUCCESS){
                reloadCarList();
            } else if (resultCode == FragmentActivityBase.CAR_MANAGMENT_UPDATE_EV_EIN){
                // Tax ID changes reload the whole list, so the new value comes from the server
                // data.
                queryMemberCarList(LoginManager.getInstance().getAuthToken());
            }
        }
    }

    /**
     * Handles only status 200 with a body; 999 sends the host back home with TOKEN_EXPIRE, and
     * other statuses are ignored. A missing JSON key or an IllegalStateException ends the handling
     * of that one response with a stack trace.
     */
    @Override
    public void getResponse(int statusCode, int method, JSONObject response) {
        if (statusCode == 200 && response != null) {
            try {
                Intent thisIntent = new Intent();
                thisIntent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                String requestId = "";
                switch (method) {
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        // The list is stored in CarInfoManager first, and reload() then reads it
                        // back from there.
                        if(response.getString("code").equals("0000"))
                        {
                            JSONArray array = response.getJSONObject("data").getJSONArray("cars");
                            CarInfoManager.getInstance().setCarList(array);
                            LoginManager.getInstance().setCarListGet(true);
                            reload();
                        }
                        else{
                            InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                        break;
                    case AppDefine.API_ETAGGO_UNBINDINGCARBYROCID:
                        // After a removal the first car is selected. The list itself is reloaded
                        // when the success toast's time-up fires.
                        if(response.getString("code").equals("0000"))
                        {
                            currentCardPosition = 0;
                            vShowToast(getString(R.string.car_mg_remove_success));
                        }
                        else if(response.getString("code").equals("A7102"))
                            showCannotAlert();
                        else
                            InfoAlertDialog.newInstance(mContext, "", response.getString("message"), null, getResources().getString(R.string.btn_confirm)).show();
                        break;
                    case AppDefine.API_ETC_GETTOKEN:
                        // Each token answer finds its car by plate and ID, not by position, so the
                        // reverse done in reload() does not matter.
                        requestId = response.getString("HttpCode");
                        switch (requestId) {
                            case "00": {
                                Iterator it = carDataList.iterator();
                                while (it.hasNext()) {
                                    CarData nowCarData = (CarData) it.next();
                                    if (nowCarData.carNumber.equals(response.getString("LprNumber")) && nowCarData.idNo.equals(response.getString("IdNumber"))) {
                                        nowCarData.token = response.getString("Token");
                                        vGetCarInfo(nowCarData.carNumber);
                                        // Up to three requests per car: binding info, detail, and
                                        // charging status only when the car has an EV ID. Only the
                                        // detail answer counts toward building the pager.
                                        queryCarDetail(nowCarData.carNumber, nowCarData.idNo, nowCarData.token);
                                        if (!nowCarData.evId.isEmpty()) {
                                            vQueryEvChargingStatus(nowCarData.evId);
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            // Not found: an alert is shown and the car counts as done, because it
                            // will receive no detail answer.
                            case "97":
                            case "98":
                                InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                                vCountUpdatedCar();
                                break;
                            default:
                                InfoAlertDialog.newInstance(mContext, "", response.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                                // Such a car gets no detail request; it counts as done without one.
                                vCountUpdatedCar();
                                break;
                        }
                        break;
                    // The car is counted whether or not the code is 00, so a failed detail still
                    // lets the pager build, with that car's details left unchanged.
                    case AppDefine.API_ETC_QUERY_CAR_DETAIL: {
                        requestId = response.getString("HttpCode");
                        if (requestId.equals("00")) {
                            LogUtil.debug("receive " + response.getString("LprNumber") + " Data");
                            Iterator it = carDataList.iterator();
                            while (it.hasNext()) {
                                CarData nowCarData = (CarData) it.next();
                                if (nowCarData.carNumber.equals(response.getString("LprNumber")) && nowCarData.idNo.equals(response.getString("IdNumber"))) {
                                    nowCarData.setCarDetail(response);
                                    break;
                                }
                            }
                        }
                        vCountUpdatedCar();
                        break;
                    }
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR_INFO: {
                        // Sets the info flag on the first car with this plate, without checking
                        // the ID; a present data object means the info is set. Nothing is redrawn
                        // here, so the error icon follows on the next vUpdateData call.
                        if (response.getString("code").equals("0000")) {
                            boolean setInfo = false;
                            boolean findOne = false;
                            if (response.optJSONObject("data") != null) {
                                setInfo = true;
                            }
                            Iterator it = carDataList.iterator();
                            while (it.hasNext() && !findOne) {
                                CarData nowCarData = (CarData) it.next();
                                if (nowCarData.carNumber.equals(response.getString("carNumber"))) {
                                    nowCarData.SetCarInfo(setInfo);
                                    findOne = true;
                                }
                            }
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                        break;
                    }
                    case AppDefine.API_EV_CLOSE_PLUG_CHARGE:
                        // On success the list reloads right away, and again when the toast's
                        // time-up fires. The failure toast does neither.
                        if(response.getString("code").equals("0000"))
                        {
                            vShowToast(getString(R.string.car_mg_remove_success));
                            reloadCarList();
                        }
                        else{
                            vShowToast(getString(R.string.car_mg_delete_disabilities_fail), getString(R.string.car_mg_delete_disabilities_fail_content));
                        }

                        break;
                    case AppDefine.API_EV_CHARGING_STATUS:
                        // Only connector status 1 together with charging step 4 sets the flag; any
                        // other answer leaves it as it was.
                        if(response.getString("code").equals("0000")){
                            JSONObject evData = response.getJSONObject("data");
                            int connectorStatus = evData.optInt("connectorStatus", 0);
                            int chargingStep = evData.optInt("chargingStep", 0);
                            if(connectorStatus == 1 && chargingStep == 4){
                                isCharging = true;
                            }
                        }
                        break;
                    case AppDefine.API_DELETE_DISABILITIES:
                        // The one-argument toast reloads on time-up; the two-argument failure
                        // toast does not.
                        if(response.get("code").equals("0000")){
                            vShowToast(getString(R.string.car_mg_delete_disabilities_success));
                        }else{
                            vShowToast(getString(R.string.car_mg_delete_disabilities_fail), getString(R.string.car_mg_delete_disabilities_fail_content));
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }else if(statusCode == 999){
            FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
            if(fragmentActivity != null)fragmentActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }
    }

    /**
     * Rebuilds carDataList from CarInfoManager and starts a token request per car; the pager waits
     * for vCountUpdatedCar. A null list shows the empty layout instead.
     */
    private void reload(){
        CarAndIDNo[] carIdList = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();
        // The counter is reset here as well, so every reload counts its cars from zero.
        countOfUpdatedCar = 0;
        int detailLength = 0;
        if (carIdList != null) {
            for (CarAndIDNo carInfo : carIdList) {
                CarData carData = new CarData(carInfo.getCarNo(),
                        carInfo.getIDNo(),
                        carInfo.getM_eIn(),
                        carInfo.getAutoDebitStatus(),
                        carInfo.getM_eParkingApplyStatus(),
                        carInfo.getCardLastFour(),
                        carInfo.getM_disabilityServiceStatus(),
                        carInfo.getm_evId(),
                        carInfo.getm_evTaxId(),
                        carInfo.ism_bHasActivatedEVPlugAndCharge(),
                        carInfo.getm_epkAccId(),
                        carInfo.getm_memberType()

                );
                // detailLength counts cars in the manager's order, so the ten-day check is looked
                // up by the car's position in the manager's list, not its place in carDataList.
                if(CarInfoManager.getInstance().isApplyDateOverTenDays(detailLength)){
                    carData.isOverTenDays = true;
                }else{
                    carData.isOverTenDays = false;
                }
                detailLength++;
                carDataList.add(carData);
                getCarToken(carInfo.getCarNo(), carInfo.getIDNo());
            }
            // Newest car first: the manager's order reversed. Every index-based lookup
            // (currentCardPosition, pager pages, indicator dots) uses this order.
            Collections.reverse(carDataList);
        } else {
            m_emptyll.setVisibility(View.VISIBLE);
            m_listll.setVisibility(View.GONE);
            m_AddCarll.setVisibility(View.GONE);
        }
        // Pages are refreshed at once if a pager already exists; the services area waits for the
        // full count.
        if (carViewPageAdapter != null) {
            carViewPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The time-up of this toast calls onTimeUp and a full reload; it is used after successful
     * changes.
     */
    private void vShowToast(String title) {
        ToastDialog toastDialog = ToastDialog.newInstance(requireContext(), title);
        toastDialog.show();
        toastDialog.setOnTimeUpListener(this);
    }

    /**
     * No time-up listener is set, so this toast triggers no reload.
     */
    private void vShowToast(String title, String content) {
        ToastDialog toastDialog = ToastDialog.newInstance(requireContext(), title, content);
        toastDialog.show();
    }

    @Override
    public void onTimeUp() {
        reloadCarList();
    }

    /**
     * Builds the removal confirmation for the given plate. The confirm button unbinds whichever
     * car is current when it is pressed, using that car's number and ID, and the more-text links
     * to customer service.
     */
    private void vShowRemoveAlert(String carNumber){
        if(removeDialog != null){
            removeDialog.dismiss();
            removeDialog = null;
        }
        String removeCarTitle = String.format(getString(R.string.car_mg_remove_dialog_title), carNumber);
        removeDialog = GreenAlertDialog.newInstance(requireContext(), -1, removeCarTitle,getString(R.string.car_mg_remove_dialog_content), R.string.car_mg_remove_dialog_cancel, R.string.car_mg_remove_dialog_remove);
        if(removeCarTitle.isEmpty())return;
        removeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.dialog_cus_confirm){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_deletecar", "3_確認移除");
                    unBindCar(LoginManager.getInstance().getAuthToken(), carDataList.get(currentCardPosition).carNumber, carDataList.get(currentCardPosition).idNo, "");
                }else{
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_caradmin_deletecar", "3_取消");
                }
                removeDialog.dismiss();
            }
        });
        removeDialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerManager.getInstance().vShowCustomerDialog(getActivity());
                removeDialog.dismiss();
            }
        });
        removeDialog.show();
        removeDialog.vSetMoreTextBySpeech("移除車輛不影響eTag銀行自動儲值或eTag停車扣繳服務，變更服務請\n",
                "聯絡客服", "辦理");
    }

    /**
     * Any previous instance is dismissed first, so repeated taps do not stack alerts. The
     * more-link opens customer service.
     */
    private void vShowNoEtagAlert(){
        if(noEtagDialog != null){
            noEtagDialog.dismiss();
            noEtagDialog = null;
        }
        noEtagDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.car_mg_noetag_dialog_title, -1, -1, R.string.car_mg_noetag_dialog_confirm);
        noEtagDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noEtagDialog.dismiss();
            }
        });
        noEtagDialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerManager.getInstance().vShowCustomerDialog(getActivity());
                noEtagDialog.dismiss();
            }
        });
        noEtagDialog.show();
        noEtagDialog.vSetMoreTextBySpeech("若需要此服務，請 ", "聯絡客服", "");
    }

    /**
     * Same pattern as vShowNoEtagAlert, used for the not-open ACL row.
     */
    private void vShowNoACLAlert(){
        if(noAclDialog != null){
            noAclDialog.dismiss();
            noAclDialog = null;
        }
        noAclDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.car_mg_noacl_dialog_title, -1, -1, R.string.car_mg_noacl_dialog_confirm);
        noAclDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noAclDialog.dismiss();
            }
        });
        noAclDialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerManager.getInstance().vShowCustomerDialog(getActivity());
                noAclDialog.dismiss();
            }
        });
        noAclDialog.show();
        noAclDialog.vSetMoreTextBySpeech("若需要此服務，請 ", "聯絡客服", "");
    }

    /**
     * Shared by the auto-debit-2 check in onClick and the A7102 answer to an unbind. The field is
     * replaced on each call without dismissing an earlier instance.
     */
    private void showCannotAlert(){
        creditCardDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.car_mg_cannot_dialog_title, -1, -1, R.string.car_mg_noacl_dialog_confirm);
        creditCardDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creditCardDialog.dismiss();
            }
        });
        creditCardDialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerManager.getInstance().vShowCustomerDialog(getActivity());
                creditCardDialog.dismiss();
            }
        });
        creditCardDialog.show();
        creditCardDialog.vSetMoreTextBySpeech("該車有綁定停車自動扣繳服務，暫時無法使用此功能，如有疑問請 ", "聯絡客服", "");
    }

    private void showIsChargingDialog(){
        // Shown instead of the removal dialog while isCharging is set; its only button dismisses
        // it.
        isChargingDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.car_mg_is_charging_dialog_title, -1, R.string.car_mg_is_charging_dialog_content, -1, R.string.car_mg_noacl_dialog_confirm);
        isChargingDialog.setOnClickListener((View view) -> isChargingDialog.dismiss());
        isChargingDialog.show();
    }

    private void showRemoveChargeDialog(){
        // Confirm closes plug-and-charge for the current car's EV ID. The answer arrives as
        // API_EV_CLOSE_PLUG_CHARGE and reloads on success.
        removeChargeDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.car_mg_remove_charge_dialog_title, -1, R.string.car_mg_remove_charge_dialog_content, R.string.car_mg_remove_dialog_cancel, R.string.car_mg_remove_dialog_confirm);
        removeChargeDialog.setOnClickListener((View view) -> {
            if (view.getId() ==  R.id.dialog_cus_confirm) {
                closeEvPlugCharge(carDataList.get(currentCardPosition).evId);
            }
            removeChargeDialog.dismiss();
        });
        removeChargeDialog.show();
    }

    /**
     * The pager is built only once every car is done (its detail answered, or its token refused).
     * The counter is then reset to 0 for the next reload.
     */
    private void vCountUpdatedCar() {
        // Example: with 3 cars, counts 1 and 2 do nothing and the third builds the pager.
        countOfUpdatedCar++;
        if (countOfUpdatedCar == carDataList.size()) {
            LogUtil.debug(carDataList.size() + " car detail update complete! update viewPager");
            countOfUpdatedCar = 0;
            // Order matters. Pages and services are built first, then the dots, then the pending
            // selection, which needs the pages in place.
            vInitViewPager();
            vUpdateUI();
            vUpdateCardCount();
        }
    }

    /**
     * Shows a grey hint when the current car's tax ID is null or empty, and otherwise the ID in
     * black.
     */
    private void vUpdateEin(){
        if(carDataList != null){
            if(carDataList.get(currentCardPosition).evTaxId == null || carDataList.get(currentCardPosition).evTaxId.isEmpty()){
                m_CarTaxIdTv.setText(R.string.car_mg_tax_id_hint);
                m_CarTaxIdTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            }else{
                m_CarTaxIdTv.setText(carDataList.get(currentCardPosition).evTaxId);
                m_CarTaxIdTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            }
        }
    }

    /**
     * The answer lands in API_EV_CHARGING_STATUS, where it can only set isCharging.
     */
    private void vQueryEvChargingStatus(String evId){
        Map<String, String> postParamData = new HashMap<>();
        postParamData.put("evId", evId);
        queryEvChargingStatus(true, postParamData);
    }

    /**
     * The answer lands in API_ETAGGO_GET_MEMBER_BINDING_CAR_INFO and sets the car's info flag.
     */
    private void vGetCarInfo(String CarNumber){
        Map<String, String> postParamData = new HashMap<>();
        postParamData.put("carNo", CarNumber);
        memberGetBindingCarInfo(LoginManager.getInstance().getAuthToken(), CarNumber, postParamData);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentCardPosition, the dots and the services in step with the visible page. Dots
        // are indexed by page position, so there must be one dot per car.
        currentCardPosition = position;
        for (int i = 0; i < carGroup.getChildCount(); i++) {
            ((ImageView) carGroup.getChildAt(i)).setImageResource(R.drawable.ic_car_mg_indicator_off);
        }
        ((ImageView) carGroup.getChildAt(position)).setImageResource(R.drawable.ic_car_mg_indicator_on);
        vUpdateData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Hides the host's title, back button and right action, because this screen draws its own top
     * bar and back control.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setBackContainerVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    /**
     * This adapter holds the same list object as the fragment, not a copy. The pager picks up
     * changes when the adapter is set again or notified, and then rebuilds every page.
     */
    class CarViewPageAdapter extends PagerAdapter {

        /**
         * Replaced through setData by the fragment's list; it starts empty, so getCount is 0 until
         * then.
         */
        private List<CarData> carList;

        public CarViewPageAdapter() {
            carList = new ArrayList<>();
        }

        public void setData(List<CarData> list) {
            this.carList = list;
        }

        @Override
        public int getCount() {
            return carList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page shows only the plate number. The inflated view itself is the key returned,
            // and isViewFromObject compares it by identity.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_car_mg_view, container, false);
            TextView CarNumber = view.findViewById(R.id.item_car_mg_CarNumber);
            CarNumber.setText(carList.get(position).carNumber);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Shrinks every page to 80 percent except one whose position lies between 0 and 1 inclusive,
     * which is drawn full size with the selected plate background. For example, pages at 0 and at
     * 0.6 are full size, while a page at -0.3 is shrunk.
     */
    class PageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.8f;
        private Context mContent;

        private PageTransformer(Context content) {
            mContent = content;
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1) {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
                page.findViewById(R.id.item_car_mg_CarNumber_ll).setBackgroundResource(R.drawable.bg_license_plate_not_select);

            } else if (position < 0) {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
                page.findViewById(R.id.item_car_mg_CarNumber_ll).setBackgroundResource(R.drawable.bg_license_plate_not_select);

            } else if (position <= 1) {
                page.setScaleX(1f);
                page.setScaleY(1f);
                page.findViewById(R.id.item_car_mg_CarNumber_ll).setBackgroundResource(R.drawable.bg_license_plate_select);
            } else {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
                page.findViewById(R.id.item_car_mg_CarNumber_ll).setBackgroundResource(R.drawable.bg_license_plate_not_select);
            }
        }
    }

}
