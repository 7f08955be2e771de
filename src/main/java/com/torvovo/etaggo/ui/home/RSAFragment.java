/*
 * Shows a roadside-assistance screen with three tabs of plan information, a header for the user's
 * selected car, and buttons that open web pages, start a phone call or begin the etag parking
 * debit application. onCreateView inflates the layout and wires every clickable view to the single
 * onClick handler. It reads the chosen car index from the arguments, then either loads the
 * logged-in user's cars through reload or shows the second tab to guests. reload fills carDataList
 * and plateDataList in step from CarInfoManager, picks carData by mCurrentPosition, and vUpdateUI
 * switches between the apply panel and the already-applied panel. A car picked in the plate dialog
 * comes back through onItemClick, and the login, ID and parking apply screens report back through
 * onActivityResult, which launches the next step or reloads.
 */
package com.torvovo.etaggo.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomMaasRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.ui.common.PlateDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.PlateData;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RSAFragment extends FragmentBase
        implements View.OnClickListener,
        BottomPlateRecyclerViewAdapter.OnItemClickListener {

    /**
     * Request code shared by the call button and the phone row of the customer service dialog, so
     * a grant from either path ends in vCallabout through onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private ImageView TopImageView;
    /**
     * CarNumberll, ApplyEPKll and HaveEPKll make up the car header and its two status panels. The
     * three TabNInfoll panels each hold one tab's content. tabBarRoot is the ConstraintLayout
     * whose constraints tabViewAnimation rewrites to move the indicator.
     */
    private ConstraintLayout CarNumberll, ApplyEPKll, HaveEPKll, Tab0Infoll, Tab1Infoll, Tab2Infoll, tabBarRoot;
    private TextView tab1TextView, tab2TextView, tab3TextView, LeftTopInfoTv, tabCarNumberTv;
    /**
     * Index from 0 to 2 of the highlighted tab. It starts at 0, so the first tab counts as
     * selected until tabViewAnimation picks another.
     */
    private int previousPos = 0;
    private String sPushCarNo = null;
    /**
     * Index into both carDataList and plateDataList of the car on display. It is set from the
     * "currentPosition" argument and by onItemClick, and is passed to the plate adapter as the
     * preselected row.
     */
    private int mCurrentPosition = 0;
    /**
     * Car whose number and parking status are shown. It stays null when no car is loaded, and then
     * vUpdateUI leaves the view untouched.
     */
    private CarData carData = null;
    private List<CarData> carDataList = null;
    private PlateDialog plateDialog = null;
    /**
     * Plate rows for the selection dialog, built in the same loop as carDataList so that entry i
     * in one list describes the same car as entry i in the other.
     */
    private ArrayList<PlateData> plateDataList = null;
    /**
     * Kept, like plateDialog, so that opening the dialog again first dismisses the copy still
     * showing.
     */
    private MaasDialog massDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loadside_assistance, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("Roadsideassistance");
        // vInit must run before reload, because reload and vUpdateUI write to the views that vInit
        // looks up.
        vInit(rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, so the first car is shown by default.
            mCurrentPosition = bundle.getInt("currentPosition");
            sPushCarNo = bundle.getString("CarNumber", null);
        }

        // Guests have no car data, so they are moved straight to the second tab. Logged-in users
        // reach that tab through vUpdateUI only when the selected car's parking status is not "2".
        if (LoginManager.getInstance().isUserLogin()) {
            reload();
        } else {
            tabViewAnimation(1, R.id.rsa_tab_bar_tab2);
        }
        // Runs last, after the content is set up, to clear the host activity's title bar for this
        // screen.
        updateActionBar();
        return rootView;
    }

    /**
     * Looks up every view that later code changes, sets the tab labels, strikes through the price
     * inside the top-left info text, and makes this fragment the click listener for every button
     * that onClick handles.
     */
    private void vInit(View view) {
        view.findViewById(R.id.rsa_back_ll).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_tab_apply_epk_more_ll).setOnClickListener(this);
        tabCarNumberTv = view.findViewById(R.id.rsa_detail_tab_number_car);
        tabCarNumberTv.setOnClickListener(this);
        Tab0Infoll = view.findViewById(R.id.rsa_detail_tab0_ll);
        Tab1Infoll = view.findViewById(R.id.rsa_detail_tab1_ll);
        Tab2Infoll = view.findViewById(R.id.rsa_detail_tab2_ll);
        TopImageView = view.findViewById(R.id.rsa_top_img);
        CarNumberll = view.findViewById(R.id.rsa_detail_tab_number_ll);
        ApplyEPKll = view.findViewById(R.id.rsa_detail_tab_apply_epk_ll);
        HaveEPKll = view.findViewById(R.id.rsa_detail_tab_have_epk_ll);
        tabBarRoot = view.findViewById(R.id.rsa_tab_bar);
        tab1TextView = view.findViewById(R.id.rsa_tab_bar_tab1);
        tab2TextView = view.findViewById(R.id.rsa_tab_bar_tab2);
        tab3TextView = view.findViewById(R.id.rsa_tab_bar_tab3);

        tab1TextView.setText(R.string.rsa_tab_0);
        tab2TextView.setText(R.string.rsa_tab_1);
        tab3TextView.setText(R.string.rsa_tab_2);

        LeftTopInfoTv = view.findViewById(R.id.rsa_detail_left_top_info_tv);
        String content = getString(R.string.rsa_detail_left_top_info);
        // The literal is searched for inside the localized string, and the strikethrough covers
        // exactly its characters. For example, if the string began with it, index 0 plus length 6
        // gives a span from 0 to 6.
        String code = "6,000元";
        SpannableString spannableString = new SpannableString(content);
        int index = content.indexOf(code);
        int length = code.length();
        spannableString.setSpan(new StrikethroughSpan(), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LeftTopInfoTv.setText(spannableString);

        tab1TextView.setOnClickListener(this);
        tab2TextView.setOnClickListener(this);
        tab3TextView.setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_tab_apply_epk_open).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_left_info_add_more_tv).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_left_cp_ll).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_left_more_ll_2).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_right_more_ll_2).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_terms).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_privacy).setOnClickListener(this);
        view.findViewById(R.id.rsa_call_btn).setOnClickListener(this);
        view.findViewById(R.id.rsa_detail_tab_more_ll_2).setOnClickListener(this);

        // Both lists are created once per view, so reload can clear and refill them without
        // allocating new ones.
        carDataList = new ArrayList<>();
        plateDataList = new ArrayList<>();

        // For guests, the car header and the applied panel are hidden and only the apply panel is
        // shown.
        if (!LoginManager.getInstance().isUserLogin()) {
            CarNumberll.setVisibility(View.GONE);
            ApplyEPKll.setVisibility(View.VISIBLE);
            HaveEPKll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both lists from the car array held by CarInfoManager, copying each entry's fields
     * into a CarData and its plate into a PlateData. It then selects the car at mCurrentPosition
     * and refreshes the view. If the array is null, both lists end up empty and carData keeps
     * whatever value it had before vUpdateUI runs.
     */
    private void reload() {//儲存各車的資料
        CarAndIDNo carnolist[] = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();
        plateDataList.clear();
        if (carnolist != null) {
            for (int i = 0; i < carnolist.length; i++) {
                CarData data = new CarData(
                        carnolist[i].getCarNo(),
                        carnolist[i].getIDNo(),
                        carnolist[i].getM_eIn(),
                        carnolist[i].getAutoDebitStatus(),
                        carnolist[i].getM_eParkingApplyStatus(),
                        carnolist[i].getCardLastFour(),
                        carnolist[i].getM_disabilityServiceStatus(),
                        carnolist[i].getm_evId(),
                        carnolist[i].getm_evTaxId(),
                        carnolist[i].ism_bHasActivatedEVPlugAndCharge(),
                        carnolist[i].getm_epkAccId(),
                        carnolist[i].getm_memberType()
                );
                // Asked by index i, so this relies on the manager keeping its car order the same
                // as the array returned above.
                data.isOverTenDays = CarInfoManager.getInstance().isApplyDateOverTenDays(i);
                carDataList.add(data);
                PlateData plateData = new PlateData();
                plateData.setCarNumber(carnolist[i].getCarNo());
                plateDataList.add(plateData);
            }
        }
        // Guards get on an empty list. Otherwise mCurrentPosition must be below the list size.
        if (carDataList.size() > 0) {
            carData = carDataList.get(mCurrentPosition);
        }
        vUpdateUI();
    }

    /**
     * Fills the header from carData and chooses which parking panel to show. It is called from
     * reload and from onItemClick whenever the selection changes.
     */
    private void vUpdateUI() {
        if (carData == null) {
            return;
        }
        CarNumberll.setVisibility(View.VISIBLE);
        tabCarNumberTv.setText(carData.carNumber);
        // With a single car there is nothing to switch to, so the dropdown arrow is removed. With
        // several cars the arrow hints that tapping the number opens the plate dialog.
        if (carDataList.size() == 1) {
            tabCarNumberTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tabCarNumberTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_bottom, 0);
        }
        // "2" is the only status treated as already applied and shows HaveEPKll. Any other value
        // shows the apply panel and moves to the second tab.
        if (carData.eParkingApplyStatus.equals("2")) {
            ApplyEPKll.setVisibility(View.GONE);
            HaveEPKll.setVisibility(View.VISIBLE);
        } else {
            tabViewAnimation(1, R.id.rsa_tab_bar_tab2);
            ApplyEPKll.setVisibility(View.VISIBLE);
            HaveEPKll.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves every view registered in vInit plus the plate dialog. The intent and
     * bundle are built for every click, but only branches that open a screen use them. Each such
     * branch hosts a fragment inside FragmentActivityBase, named under "fragmentName".
     */
    @Override
    public void onClick(View v) {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        Intent _Intent = new Intent();
        _Intent.setClass(mContext, FragmentActivityBase.class);
        Bundle _Bundle = new Bundle();
        int vId = v.getId();
        if (vId == R.id.rsa_back_ll) {
            if (activityBase != null) {
                activityBase.backToHome(-1);
            }
        } else if (vId == R.id.rsa_tab_bar_tab1) {
            // Each tab click logs its event and then animates. Indexes 0, 1 and 2 pair with tab1,
            // tab2 and tab3, matching the panel order in tabViewAnimation.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Roadsideassistance", "2_尊榮禮遇");
            tabViewAnimation(0, R.id.rsa_tab_bar_tab1);
        } else if (vId == R.id.rsa_tab_bar_tab2) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Roadsideassistance", "2_超值組合");
            tabViewAnimation(1, R.id.rsa_tab_bar_tab2);
        } else if (vId == R.id.rsa_tab_bar_tab3) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Roadsideassistance", "2_單項價格");
            tabViewAnimation(2, R.id.rsa_tab_bar_tab3);
        } else if (vId == R.id.rsa_detail_left_info_add_more_tv) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_car_wash", "2_洗車詳看");
            _Bundle.putString("fragmentName", WebViewFragment.class.getName());
            _Bundle.putString("ScreenViewName", "assistance_car_wash");//view紀錄用
            _Bundle.putString("title", getString(R.string.rsa_detail_left_carwash_title));//內文裡的顯示標題
            String url = CmsAdManager.getInstance().getURLByCode("roadside_assistence_tmsplus_carwash");//內文裡的內容url
            _Bundle.putString("url", url);
            _Intent.putExtras(_Bundle);
            startActivity(_Intent);
        } else if (vId == R.id.rsa_detail_left_cp_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_compareCP", "2_CP值方案比較");
            _Bundle.putString("fragmentName", WebViewFragment.class.getName());
            _Bundle.putString("ScreenViewName", "assistance_compareCP");//view紀錄用
            _Bundle.putString("title", getString(R.string.rsa_detail_left_cp_title));//內文裡的顯示標題
            String url = CmsAdManager.getInstance().getURLByCode("roadside_assistence_tmsplus_cpvalue");//內文裡的內容url
            _Bundle.putString("url", url);
            _Intent.putExtras(_Bundle);
            startActivity(_Intent);
        } else if (vId == R.id.rsa_detail_left_more_ll_2) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistanceiteminfo", "2.組合說明");
            _Bundle.putString("fragmentName", WebViewFragment.class.getName());
            _Bundle.putString("ScreenViewName", "assistance_iteminfo");//view紀錄用
            _Bundle.putString("title", getString(R.string.rsa_detail_left_set_title));//內文裡的顯示標題
            String url = CmsAdManager.getInstance().getURLByCode("roadside_assistence_tmsplus_set");//超值組合
            _Bundle.putString("url", url);
            _Intent.putExtras(_Bundle);
            startActivity(_Intent);
        } else if (vId == R.id.rsa_detail_right_more_ll_2) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistanceiteminfo", "2_單項詳細說明");
            _Bundle.putString("fragmentName", WebViewFragment.class.getName());
            _Bundle.putString("ScreenViewName", "assistance_iteminfo");//view紀錄用
            _Bundle.putString("title", getString(R.string.rsa_detail_right_set_title));//內文裡的顯示標題
            String url = CmsAdManager.getInstance().getURLByCode("roadside_assistence_tmsplus_single");//單項產品
            _Bundle.putString("url", url);
            _Intent.putExtras(_Bundle);
            startActivity(_Intent);
        } else if (vId == R.id.rsa_detail_tab_more_ll_2) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistanceiteminfo", "2_單項詳細說明");
            _Bundle.putString("fragmentName", WebViewFragment.class.getName());
            _Bundle.putString("ScreenViewName", "assistance_iteminfo");//view紀錄用
            _Bundle.putString("title", getString(R.string.rsa_detail_right_set_title));//內文裡的顯示標題
            String url = CmsAdManager.getInstance().getURLByCode("roadside_assistence_tmsplus_epk");//epk立即申辦
            _Bundle.putString("url", url);
            _Intent.putExtras(_Bundle);
            startActivity(_Intent);
        } else if (vId == R.id.rsa_detail_terms) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistanceinfo", "2_服務辦法");
            _Bundle.putString("fragmentName", WebViewFragment.class.getName());
            _Bundle.putString("ScreenViewName", "assistance_serviceinfo");//view紀錄用
            _Bundle.putString("title", getString(R.string.rsa_detail_service_title));//內文裡的顯示標題
            String url = CmsAdManager.getInstance().getURLByCode("roadside_assistence_tmsplus_service");//服務辦法
            _Bundle.putString("url", url);
            _Intent.putExtras(_Bundle);
            startActivity(_Intent);
        } else if (vId == R.id.rsa_detail_privacy) {
            // Unlike the other web pages, this one passes no "ScreenViewName".
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistanceinfo", "2_隱私權政策");
            _Bundle.putString("fragmentName", WebViewFragment.class.getName());
            _Bundle.putString("title", getString(R.string.repair_detail_privacy));//內文裡的顯示標題
            String url = CmsAdManager.getInstance().getURLByCode("privacyDeclare");//隱私權
            _Bundle.putString("url", url);
            _Intent.putExtras(_Bundle);
            startActivity(_Intent);
        } else if (vId == R.id.rsa_call_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistancephone", "2_立即救援");
            // Without the CALL_PHONE grant the system prompt is shown instead. If the user denies
            // it, onRequestPermissionsResult does nothing, so no dialog appears.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_CALL_PHONE);
            } else {
                vCallabout();
            }
        } else if (vId == R.id.rsa_detail_tab_apply_epk_more_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistanceiteminfo", "2_聯絡客服");
            vShowCustomerDialog();
        } else if (vId == R.id.rsa_detail_tab_apply_epk_open) {
            // Starts a chain of login, then ID entry, then the parking apply screen. Each step
            // uses ENTER_POINT_RSA as its request code so onActivityResult can launch the next
            // one.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_assistance_EPK", "2_開通etag停車扣繳");
            //E停車申辦EPK
            if (!LoginManager.getInstance().isUserLogin()) {// 未登入
                _Bundle.putString("fragmentName", LoginFragment.class.getName());
                _Bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_RSA);
                _Intent.putExtras(_Bundle);
                startActivityForResult(_Intent, FragmentActivityBase.ENTER_POINT_RSA);
            } else {
                if (!LoginManager.getInstance().bHaveId()) {//未輸入身分證號碼
                    _Bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    // The ID screen is given a literal enterPoint of 1048 while its request code
                    // stays ENTER_POINT_RSA, so its result is still routed by the RSA case.
                    _Bundle.putInt("enterPoint", 1048);
                    _Intent.putExtras(_Bundle);
                    startActivityForResult(_Intent, FragmentActivityBase.ENTER_POINT_RSA);
                } else {//已輸入身分證號碼
                    _Bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    _Bundle.putBoolean("isShowDebit", false);
                    _Bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_RSA);
                    _Intent.putExtras(_Bundle);
                    startActivityForResult(_Intent, FragmentActivityBase.ENTER_POINT_RSA);
                }
            }
        } else if (vId == R.id.rsa_detail_tab_number_car) {
            // Tapping the plate number opens the car selection list. Its choice returns through
            // onItemClick.
            vShowPlateDialog();
        }
    }

    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject response) {

    }

    /**
     * Called by the plate adapter with the tapped row. An index past the end of carDataList
     * changes nothing, but the dialog is still dismissed.
     */
    @Override
    public void onItemClick(int index) {
        if (index < carDataList.size()) {
            mCurrentPosition = index;
            carData = carDataList.get(index);
            vUpdateUI();
        }
        if (plateDialog != null) {
            plateDialog.dismiss();
        }
    }

    /**
     * Dims the previous tab, moves the indicator under the chosen tab with a 100 ms bounds
     * animation, darkens the chosen tab and shows only its panel. Example: with previousPos 0, a
     * call with (1, tab2) dims tab1, slides the indicator under tab2, shows only Tab1Infoll and
     * sets previousPos to 1.
     */
    private void tabViewAnimation(int index, int parentId) {
        int leaveColor = getResources().getColor(R.color.Text_Black);
        int otherColor = getResources().getColor(R.color.Text_Black_60);
        // Selecting the tab already chosen returns before any change, so repeated taps do not
        // replay the animation.
        if (previousPos == index) {
            return;
        } else if (previousPos == 0) {
            tab1TextView.setTextColor(otherColor);
        } else if (previousPos == 1) {
            // Leaving index 1 dims both tab2 and tab3.
            tab2TextView.setTextColor(otherColor);
            tab3TextView.setTextColor(otherColor);
        } else {
            tab3TextView.setTextColor(otherColor);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        // The current constraints are cloned so that only the indicator's top, start and end
        // anchors change and all other constraints are kept.
        constraintSet.clone(tabBarRoot);
        constraintSet.connect(R.id.rsa_tab_bar_indicator, ConstraintSet.TOP, parentId, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.rsa_tab_bar_indicator, ConstraintSet.START, parentId, ConstraintSet.START);
        constraintSet.connect(R.id.rsa_tab_bar_indicator, ConstraintSet.END, parentId, ConstraintSet.END);
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(100);
        // Must come before applyTo so the transition records the old bounds and animates to the
        // new layout.
        TransitionManager.beginDelayedTransition(tabBarRoot, changeBounds);
        constraintSet.applyTo(tabBarRoot);
        if (index == 0) {
            tab1TextView.setTextColor(leaveColor);
            Tab0Infoll.setVisibility(View.VISIBLE);
            Tab1Infoll.setVisibility(View.GONE);
            Tab2Infoll.setVisibility(View.GONE);
        } else if (index == 1) {
            tab2TextView.setTextColor(leaveColor);
            Tab0Infoll.setVisibility(View.GONE);
            Tab1Infoll.setVisibility(View.VISIBLE);
            Tab2Infoll.setVisibility(View.GONE);
        } else if (index == 2) {
            tab3TextView.setTextColor(leaveColor);
            Tab0Infoll.setVisibility(View.GONE);
            Tab1Infoll.setVisibility(View.GONE);
            Tab2Infoll.setVisibility(View.VISIBLE);
        }
        // Updated last, so the dimming step above still sees the tab being left.
        previousPos = index;
    }

    //E停車申辦EPK狀態
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An expired token only shows a notice. Beyond that, results equal to RESULT_OK and
        // results for the ENTER_POINT_HOME request end here with no action, and only the
        // ENTER_POINT_RSA request code is routed below.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {//Token expire
            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            dialog.show();
        } else if (resultCode != Activity.RESULT_OK && requestCode != FragmentActivityBase.ENTER_POINT_HOME) {
            FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
            if (activityBase == null) {
                return;
            }
            Intent _Intent = new Intent();
            _Intent.setClass(mContext, FragmentActivityBase.class);
            Bundle _Bundle = new Bundle();
            switch (requestCode) {
                case FragmentActivityBase.ENTER_POINT_RSA:
                    switch (resultCode) {
                        // After a login, a registration or a parking data reset, the chain
                        // continues at ID entry or at the apply screen, depending on whether an ID
                        // is stored. This mirrors the apply branch in onClick.
                        case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
                        case FragmentActivityBase.REGISTER_RESULT_SUCCESS:
                        case FragmentActivityBase.PARKING_DATA_RESET:
                            if (!LoginManager.getInstance().bHaveId()) {//未輸入身分證號碼
                                _Bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                _Bundle.putInt("enterPoint", 1048);
                                _Intent.putExtras(_Bundle);
                                startActivityForResult(_Intent, FragmentActivityBase.ENTER_POINT_RSA);
                            } else {//已輸入身分證號碼
                                _Bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                                _Bundle.putBoolean("isShowDebit", false);
                                _Bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_RSA);
                                _Intent.putExtras(_Bundle);
                                startActivityForResult(_Intent, FragmentActivityBase.ENTER_POINT_RSA);
                            }
                            break;
                        // Once an ID has been added, the ID check is skipped and the apply screen
                        // opens directly.
                        case FragmentActivityBase.ADD_ID_SUCCESS:
                            _Bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                            _Bundle.putBoolean("isShowDebit", false);
                            _Bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_RSA);
                            _Intent.putExtras(_Bundle);
                            startActivityForResult(_Intent, FragmentActivityBase.ENTER_POINT_RSA);
                            break;
                        // The user backed out of the apply screen, so the car list is reloaded to
                        // pick up any change in parking status.
                        case FragmentActivityBase.PARKING_APPLY_CANCEL://返回
                            reload();
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CALL_PHONE:
                // grantResults can be empty if the request was interrupted. Only the first entry
                // is checked because a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    vCallabout();
                }
                break;
        }
    }

    /**
     * 撥打服務專線dialog提示
     */
    private void vCallabout() {
        // Shows the service number with call and cancel buttons. The call button fires
        // ACTION_CALL, which needs CALL_PHONE, and this method is reached only once that
        // permission is held.
        new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setMessage("02-12345678")
                .setPositiveButton(R.string.notification_setting_alert_tocall, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);//android.intent.action.CALL
                        intent.setData(Uri.parse("tel:0212345678"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    //取消撥號
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Replaces any open plate dialog with a new one over plateDataList, preselecting
     * mCurrentPosition. This fragment is passed as the item listener, and dialog clicks go to
     * onClick.
     */
    private void vShowPlateDialog() {
        if (plateDialog != null) {
            plateDialog.dismiss();
        }
        plateDialog = PlateDialog.newInstance(
                requireContext(),
                getString(R.string.home_plate_title),
                new BottomPlateRecyclerViewAdapter(
                        requireContext(),
                        mCurrentPosition,
                        plateDataList,
                        this));
        plateDialog.setCloseBottomLayout(true);
        plateDialog.setOnClickListener(this);
        plateDialog.show();
    }

    /**
     * Builds the two rows, phone first and then LINE. Their order must match cases 0 and 1 in the
     * click callback.
     */
    private void vShowCustomerDialog() {
        if (massDialog != null) {
            massDialog.dismiss();
        }
        List<BottomMaasRecyclerViewAdapter.ItemData> mapTitleList = new ArrayList<>();
        mapTitleList.add(new BottomMaasRecyclerViewAdapter.ItemData(
                2,
                getString(R.string.my_contact_customer_service_phone),
                getString(R.string.maas_home_dialog_title_carplus_shore_content),
                R.drawable.icon_custom_phone));
        mapTitleList.add(new BottomMaasRecyclerViewAdapter.ItemData(
                2,
                getString(R.string.my_contact_customer_service_line),
                getString(R.string.maas_home_dialog_title_insurance_content),
                R.drawable.icon_line));
        massDialog = MaasDialog.newInstance(
                requireContext(),
                getString(R.string.my_contact_customer_service),
                new BottomMaasRecyclerViewAdapter(
                        requireContext(),
                        mapTitleList,
                        position -> {
                            // Reads the field, which is assigned below before the dialog is shown,
                            // so it is set by the time a row can be tapped. The dialog closes
                            // before the chosen action runs.
                            massDialog.dismiss();
                            switch (position) {
                                case 0:
                                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_contactus_phone", "2_電話客服");
                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_CALL_PHONE);
                                    } else {
                                        // Same permission gate as the call button, sharing the
                                        // same request code.
                                        vCallabout();
                                    }
                                    break;
                                case 1:
                                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_contactus_Line", "2_Line 客服");
                                    String lineUrl = getString(R.string.customer_line_url);
                                    // Opens the LINE customer service address from resources with
                                    // ACTION_VIEW, letting the system pick the handling app.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(lineUrl));
                                    startActivity(intent);
                                    break;
                            }
                        }));
        massDialog.show();
    }

    /**
     * Hides the host activity's title and back button, and passes -1 to setRightAction.
     */
    private void updateActionBar() {//清空ActionBar
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
            activityBase.setBackBtnVisibility(false);
            activityBase.setRightAction(-1);
        }
    }

}
