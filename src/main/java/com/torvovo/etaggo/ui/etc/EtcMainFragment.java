/*
 * Shows the toll account screen for one of the member's cars: a balance or arrears card, twelve
 * monthly pages of toll and balance records, a recharge menu and a pull-down refresh. Loading runs
 * as a chain inside getResponse, where each reply writes onto the selected CarData and starts the
 * next request: car list, token, e-parking status, car detail, an optional eTag card, balance,
 * then the selected month's toll records. initUI redraws the card as these replies land. Most
 * taps, including buttons inside the dialogs this fragment builds, funnel through onClick, and
 * child screens report back through result codes in onActivityResult.
 */
package com.torvovo.etaggo.ui.etc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.bankee.BankeePromoteFragment;
import com.torvovo.etaggo.ui.bankee.BankeeStatusFragment;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carcoin.CarCoinPromoteFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinRedeemETCFragment;
import com.torvovo.etaggo.ui.carmanagment.CarMgEtcDetailFragment;
import com.torvovo.etaggo.ui.common.CustomDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.coupon.CpRedeemFragment;
import com.torvovo.etaggo.ui.data.BalanceData;
import com.torvovo.etaggo.ui.data.BalanceInfo;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarRecordListData;
import com.torvovo.etaggo.ui.data.CreditCardData;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoRedeemFragment;
import com.torvovo.etaggo.ui.jkos.JKosRedeemFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.parking.CarNumberDialog;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingApplyStep1Fragment;
import com.torvovo.etaggo.ui.parking.debit.DebitCarsFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;
import com.torvovo.etaggo.util.WindowInsetsUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and for the recharge, store and error dialogs it
 * creates. It is also the touch listener for the pull gesture on the main layout and the time-up
 * listener of the recharge toast. Because of this, the view IDs tested in onClick include buttons
 * that live inside those dialogs, not only views of this layout.
 */
public class EtcMainFragment extends FragmentBase implements View.OnClickListener, View.OnTouchListener, ToastDialog.OnTimeUpListener {
    /**
     * Values held by mTabSelect. They choose which record type every month page binds: toll
     * records or balance records.
     */
    private static final int TAB_TOLL_RECORD = 0;
    private static final int TAB_BALANCE_RECORD = 1;

    /**
     * Index into the three parallel car lists. It comes from the currentPosition argument and is
     * used only when no car matches mCarNumber. Afterwards the number lookup and the car picker
     * keep it in step with mCarData.
     */
    private int mCurrentPosition = 0;
    /**
     * Car whose data the whole screen shows. Every reply in the request chain writes into this
     * object, so it has to be set before getCarToken starts the chain. It stays null until the car
     * list reply arrives.
     */
    private CarData mCarData = null;
    /**
     * Car number to preselect. The car picker overwrites it on a switch, so a later reload of the
     * car list stays on the car the user chose.
     */
    private String mCarNumber;

    /**
     * Twelve year-month strings, newest first. Index 0 is the current month and index 11 is eleven
     * months back. The tabs are added in the same order.
     */
    private List<String> mDateList;

    private EtcMainFragment.ViewPagerAdapter mViewPagerAdapter;
    /**
     * Last copy stored into mCarRecordListDataMap. Each rating reply makes a fresh list, so
     * earlier months keep their own copy.
     */
    private List<CarRecordListData> mCarRecordListDataList;
    /**
     * Toll records per page index. A null value means the month is not loaded yet; it triggers a
     * fetch on page select and makes the page show placeholder rows. An empty list means loaded
     * with no records.
     */
    private Map<Integer, List<CarRecordListData>> mCarRecordListDataMap;
    /**
     * Per page index, the pair of summed toll amount and discount amount shown above the toll
     * list. A null entry hides that header.
     */
    private Map<Integer, Pair<Integer, Integer>> mTotalTollAndSavedMap;
    /**
     * Balance entries bucketed by page index. It is null until the first good balance reply, after
     * which every index from 0 to 11 holds a list.
     */
    private Map<Integer, List<BalanceData>> mBalanceDataMap;
    /**
     * mTabSelect holds TAB_TOLL_RECORD or TAB_BALANCE_RECORD. mDateSelect holds the pager's
     * current page index and picks the month loaded after each balance reply.
     */
    private int mTabSelect = 0;
    private int mDateSelect = 0;

    /**
     * mBalanceInfoList runs parallel to mCarDataList. mBalanceInfo is the entry for the selected
     * car and receives each balance reply.
     */
    private List<BalanceInfo> mBalanceInfoList;
    private BalanceInfo mBalanceInfo;

    /**
     * Member's stored credit cards. An empty list sends the single-card recharge to the add-card
     * dialog instead of the auto-recharge offer.
     */
    private List<CreditCardData> mCreditCarList;
    private List<CarData> mCarDataList;
    private List<String> mCarNumberList;
    /**
     * Pull-to-refresh state. iLoadY is the loading view's resting Y, and ScreenHeight sets the 20
     * % pull limit. m_iTouchdown is the Y of ACTION_DOWN, and m_iMove is the baseline travel taken
     * on the first move past the threshold, with -1 meaning no baseline yet.
     */
    private int iLoadY = 0;
    private int ScreenHeight = -1;
    private int TOUCH_MOVE_THRESHOLD = 50;
    private float m_iMove = -1;
    private float m_iTouchdown = -1;
    /**
     * bIsRefresh records whether the latest move reached the pull limit. handleUpEvent reloads
     * only when it did.
     */
    private boolean bIsRefresh = false;
    private boolean bNotTopAppBar = true;
    /**
     * Set from the showRecharge argument. initUI opens the recharge dialog once the eTag card is
     * visible and then clears the flag.
     */
    private boolean bShowRecharge = false;

    private LinearLayout mTitleBack;
    private TextView mTitleCar;

    private LinearLayout mPlaceholderLayout;

    private ConstraintLayout mETagLayout;
    private TextView mArrearsWarnTv;
    private ConstraintLayout mArrearsLayout;
    private ConstraintLayout mActivateETagLayout;
    private TextView mCalculateBalanceTv;
    private TextView mCalculateBalance;
    private TextView mArrears;
    private TextView mBalance;
    private TextView mLastRechargeTv;
    private TextView mLastRecharge;
    private TextView mActivateETagTitle;
    private TextView mActivateETagContent;
    private TextView mActivateETag;
    private LinearLayout mRechargeLayout;
    private ImageView mETagTip;
    private ImageView mBarcode;
    private ImageView mArrearsTip;

    private ConstraintLayout mNoETagLayout;
    private TextView mNoNeedToPayTv;
    private TextView mHowToPayTv;
    private TextView mNoNeedToPay;
    private TextView mApplyForETag;
    private ImageView mNoETagTip;

    private TextView mErrorTv;
    private TextView mOnlyTollRecordTv;

    private TextView mTollRecordTv;
    private TextView mBalanceRecordTv;
    private LinearLayout mRecordLayout;
    private ConstraintLayout mTabRecordLayout;
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager2;
    private LinearLayout mAdView;

    private LottieAnimationView m_PullLoadView;
    private CoordinatorLayout mMainLayout;

    /**
     * mBarcodeDialog, mRechargeDialog and mHowToPayDialog are rebuilt by initDialog on every
     * initUI call that has car detail, so they always reflect the current car.
     */
    private EtcBarcodeDialog mBarcodeDialog;
    private EtcRechargeDialog mRechargeDialog;
    private CustomDialog mEtcDialog;
    private CarNumberDialog mCarNumberDialog;
    private GreenAlertDialog mHowToPayDialog;
    private GreenAlertDialog mAddCarDialog;
    private GreenAlertDialog mAddCreditCardDialog;

    private ToastDialog mToastDialog;
    private GreenAlertDialog mEtcRechargeDialog;
    private GreenAlertDialog mEBillDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etc_main, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoETC");
        // With a bundle present, a missing CarNumber becomes an empty string, which
        // getCarDataByCarNumber treats as no preselection. A missing currentPosition falls back to
        // 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mCurrentPosition = bundle.getInt("currentPosition");
            mCarNumber = bundle.getString("CarNumber", "");
            bShowRecharge = bundle.getBoolean("showRecharge", false);
        }

        // Cached card list used by the recharge choice until a credit-card list reply replaces it.
        mCreditCarList = MyCreditManager.getInstance().getMyCreditList();

        // Order matters here. Views must be bound before listeners and the ad are attached.
        // setDateTab must also fill mDateList before init sizes the maps and the pager adapter
        // from it. init then starts the first request.
        updateActionBar();
        initView(view);
        setAdView();
        initClick();
        setDateTab();
        init();

        return view;
    }

    /**
     * Binds every view field. Later methods assume these are set, so this runs before anything
     * touches a view.
     */
    private void initView(View view) {
        mTitleBack = view.findViewById(R.id.etc_main_title_back);
        mTitleCar = view.findViewById(R.id.etc_main_title_car);

        mPlaceholderLayout = view.findViewById(R.id.etc_main_placeholder_layout);

        mETagLayout = view.findViewById(R.id.etc_main_eTag_layout);
        mArrearsLayout = view.findViewById(R.id.etc_main_arrears_layout);
        mActivateETagLayout = view.findViewById(R.id.etc_main_activate_eTag_layout);
        mCalculateBalanceTv = view.findViewById(R.id.etc_main_calculate_balance_tv);
        mCalculateBalance = view.findViewById(R.id.etc_main_calculate_balance);
        mArrearsWarnTv = view.findViewById(R.id.etc_main_arrears_warn_tv);
        mArrears = view.findViewById(R.id.etc_main_arrears);
        mBalance = view.findViewById(R.id.etc_main_balance);
        mLastRechargeTv = view.findViewById(R.id.etc_main_last_recharge_tv);
        mLastRecharge = view.findViewById(R.id.etc_main_last_recharge);
        mActivateETagTitle = view.findViewById(R.id.etc_main_activate_eTag_title);
        mActivateETagContent = view.findViewById(R.id.etc_main_activate_eTag_content);
        mActivateETag = view.findViewById(R.id.etc_main_activate_eTag);
        mETagTip = view.findViewById(R.id.etc_main_eTag_tip);
        mBarcode = view.findViewById(R.id.etc_main_barcode);
        mArrearsTip = view.findViewById(R.id.etc_main_arrears_tip);
        mRechargeLayout = view.findViewById(R.id.etc_main_recharge_layout);

        mNoETagLayout = view.findViewById(R.id.etc_main_no_eTag_layout);
        mNoNeedToPayTv = view.findViewById(R.id.etc_main_no_need_to_pay_tv);
        mHowToPayTv = view.findViewById(R.id.etc_main_how_to_pay_tv);
        mNoNeedToPay = view.findViewById(R.id.etc_main_no_need_to_pay);
        mApplyForETag = view.findViewById(R.id.etc_main_apply_for_eTag);
        mNoETagTip = view.findViewById(R.id.etc_main_no_eTag_tip);

        mErrorTv = view.findViewById(R.id.etc_main_error_tv);
        mOnlyTollRecordTv = view.findViewById(R.id.etc_main_only_toll_record_tv);
        mTollRecordTv = view.findViewById(R.id.etc_main_toll_record_tv);
        mBalanceRecordTv = view.findViewById(R.id.etc_main_balance_record_tv);
        mRecordLayout = view.findViewById(R.id.etc_main_record_layout);
        mTabRecordLayout = view.findViewById(R.id.etc_main_tab_record_layout);
        mTabLayout = view.findViewById(R.id.etc_main_tab_layout);
        mViewPager2 = view.findViewById(R.id.etc_main_view_pager2);
        mAdView = view.findViewById(R.id.etc_main_ad_view);

        mMainLayout = view.findViewById(R.id.etc_main_layout);
        m_PullLoadView = view.findViewById(R.id.etc_main_load_view);
    }

    private void initClick() {
        // Touches on the main layout feed the pull-to-refresh gesture handled in onTouch.
        mMainLayout.setOnTouchListener(this);

        mTitleBack.setOnClickListener(this);
        mTitleCar.setOnClickListener(this);
        mActivateETag.setOnClickListener(this);
        mETagTip.setOnClickListener(this);
        mBarcode.setOnClickListener(this);
        mArrearsTip.setOnClickListener(this);
        mRechargeLayout.setOnClickListener(this);
        mNoETagTip.setOnClickListener(this);
        mHowToPayTv.setOnClickListener(this);
        mApplyForETag.setOnClickListener(this);

        mTollRecordTv.setOnClickListener(this);
        mBalanceRecordTv.setOnClickListener(this);
    }

    private void init() {
        // Stores the loading animation's resting Y, which handleUpEvent restores after each pull.
        // It also stores the screen height in pixels, whose 20 % becomes the pull limit.
        iLoadY = (int) m_PullLoadView.getY();
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ScreenHeight = outMetrics.heightPixels;

        // Both maps start with a null entry for each month. Every page therefore begins as
        // placeholders and is fetched on first view.
        initCarRecordListDataMap();
        initTotalTollAndSavedMap();
        // Built now but shown only when the car list reply holds no cars.
        addCarDialog();

        mViewPagerAdapter = new ViewPagerAdapter();
        mViewPager2.setAdapter(mViewPagerAdapter);

        // Tab taps move the pager, and the pager callback below selects the matching tab. The two
        // stay on the same month whichever one the user touches.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager2.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A month is fetched only while its entry is still null and a car is set.
                // getCarRatingByMonth also needs the car's token, so swipes before the token
                // arrives send nothing. The later balance reply then loads whichever month is
                // selected.
                mDateSelect = position;
                mTabLayout.selectTab(mTabLayout.getTabAt(position));

                if (null != mCarData && mCarRecordListDataMap.get(position) == null) {
                    getCarRatingByMonth(mDateList.get(position));
                }

                // A clickable view consumes ACTION_DOWN in its own touch handling. Since onTouch
                // returns false, this keeps the layout receiving the move and up events of the
                // pull gesture.
                mMainLayout.setClickable(true);
            }
        });

        // Starts the load chain, whose first reply is handled in the
        // API_ETAGGO_GET_MEMBER_BINDING_CAR case.
        queryMemberCarList(LoginManager.getInstance().getAuthToken());
    }

    /**
     * Single dispatcher for taps on this layout and on the dialogs that received this fragment as
     * their listener. The intent and bundle are prepared up front but are filled only by branches
     * that open a screen through FragmentActivityBase, which takes the fragment class in
     * fragmentName.
     */
    @Override
    public void onClick(View v) {
        FragmentActivityBase mainAct = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (v.getId() == R.id.etc_main_title_back) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_return", "1_國道ETC返回");
            goBack();
        } else if (v.getId() == R.id.etc_main_title_car) {
            // Logs the shown car number, then opens the car picker. It builds the picker first if
            // no initUI call has built one yet.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_car", "1_車輛_" + ((TextView) v).getText().toString());
            if (null != mCarNumberDialog) {
                mCarNumberDialog.show();
            } else {
                setCarNumberDialog();
                mCarNumberDialog.show();
            }
        } else if (v.getId() == R.id.etc_main_activate_eTag) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_car_detail", "2_前往自動儲值");
            // A car that is not account-linked opens the promotion with isACL. A linked car opens
            // it only when eParkingApplyStatus is "0" or "3"; any other status makes the tap do
            // nothing.
            if (!mCarData.isAccountLink) {
                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                bundle.putBoolean("isACL", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            } else {
                if (mCarData.eParkingApplyStatus.equals("0") || mCarData.eParkingApplyStatus.equals("3")) {
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        } else if (v.getId() == R.id.etc_main_eTag_tip) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_car_detail", "2_試算說明");
            tipPopupWindow(getString(R.string.etc_main_calculate_balance_tip), v);
        } else if (v.getId() == R.id.etc_main_barcode) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_barcode", "1_車輛條碼");
            mBarcodeDialog.show();
        } else if (v.getId() == R.id.etc_main_arrears_tip || v.getId() == R.id.etc_main_no_eTag_tip) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_noetc_detail", "2_欠費說明");
            tipPopupWindow(getString(R.string.etc_main_arrears_tip), v);
        } else if (v.getId() == R.id.etc_main_recharge_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_Recharge", "2_國道ETC儲值");
            mRechargeDialog.show();
        } else if (v.getId() == R.id.etc_main_how_to_pay_tv) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_noetc_detail", "2_如何繳費說明");
            mHowToPayDialog.show();
        } else if (v.getId() == R.id.etc_main_apply_for_eTag) {
            // The store dialog reports its buttons back to this onClick. They are handled by the
            // dialog_custom_confirm and dialog_custom_cancel branches below.
            mEtcDialog = new CustomDialog.Builder(requireContext(), getString(R.string.etc_main_go_store_title), getString(R.string.etc_main_go_store_confirm)).setCancelString(getString(R.string.etc_main_how_to_pay_dialog_confirm)).build();
            mEtcDialog.setOnClickListener(this);
            mEtcDialog.show();
        } else if (v.getId() == R.id.dialog_custom_confirm) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_noetc_detail", "4_查看附近服務據點");
            Intent i1 = new Intent();
            bundle.putBoolean("inStore", true);
            i1.putExtras(bundle);

            // mainAct is null once the fragment is detached, hence the checks before each call on
            // it.
            if (null != mainAct)
                mainAct.backToHome(FragmentActivityBase.PARKING_GO_TO_EXPLORE, i1);
        } else if (v.getId() == R.id.dialog_custom_cancel) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_noetc_detail", "4_我知道了");
        } else if (v.getId() == R.id.etc_main_toll_record_tv) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_detail", "1_通行費紀錄");
            // Switching the record type rebinds every page, so each page swaps between the toll
            // and balance lists for its month.
            tabAnimation(TAB_TOLL_RECORD, R.id.etc_main_toll_record_tv);
            mViewPagerAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.etc_main_balance_record_tv) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_detail", "2_餘額紀錄");
            tabAnimation(TAB_BALANCE_RECORD, R.id.etc_main_balance_record_tv);
            mViewPagerAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.etc_recharge_auto_deposit) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "信用卡自動儲值");

            mRechargeDialog.dismiss();
            // Linked accounts go to the car's detail screen through vGoAclInfo. Other cars go to
            // the promotion with isACL set.
            if (mCarData.isAccountLink) {
                vGoAclInfo();
            } else {
                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                bundle.putBoolean("isACL", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        } else if (v.getId() == R.id.etc_recharge_bankee_deposit) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "數位帳戶自動儲");

            mRechargeDialog.dismiss();
            checkBankeeAccount(LoginManager.getInstance().getAuthToken());
        } else if (v.getId() == R.id.etc_recharge_jkopay_deposit) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "街口支付單次儲值");

            mRechargeDialog.dismiss();

            // This branch and both CpRedeemFragment branches pass preBalance as the balance. The
            // two redemption branches that first check a binding or an account pass
            // mCarData.balance instead.
            bundle.putString("carNumber", mCarData.carNumber);
            bundle.putString("idNo", mCarData.idNo);
            bundle.putInt("balance", mCarData.preBalance);

            if (null != mainAct)
                mainAct.showFragment(JKosRedeemFragment.class.getName(), bundle);

        } else if (v.getId() == R.id.etc_recharge_credit_card_deposit) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "綁定信用卡單次儲值");

            vCheckMemberStatus();
        } else if (v.getId() == R.id.etc_recharge_e_bill_deposit) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "全國繳費網存款帳戶儲值");
            addEBillDialog();

        } else if (v.getId() == R.id.etc_recharge_happy_go) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "HAPPYGO兌換儲值金");
            mRechargeDialog.dismiss();

            if (LoginManager.getInstance().isHappyGoBind()) {
                bundle.putString("fragmentName", HappyGoRedeemFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                bundle.putString("carNumber", mCarData.carNumber);
                bundle.putString("idNo", mCarData.idNo);
                bundle.putInt("balance", mCarData.balance);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            } else {
                bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        } else if (v.getId() == R.id.etc_recharge_car_coin) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "減碳車幣兌換儲值金");
            mRechargeDialog.dismiss();

            if (CarCoinManager.getInstance().isAccountExists()) {
                bundle.putString("carNumber", mCarData.carNumber);
                bundle.putString("idNo", mCarData.idNo);
                bundle.putInt("balance", mCarData.balance);
                if (null != mainAct)
                    mainAct.showFragment(CarCoinRedeemETCFragment.class.getName(), bundle);
            } else {
                if (null != mainAct)
                    mainAct.showFragment(CarCoinPromoteFragment.class.getName());
            }
        } else if (v.getId() == R.id.etc_recharge_open_point) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "openpoint 兌換儲值金");
            mRechargeDialog.dismiss();

            bundle.putString("carNumber", mCarData.carNumber);
            bundle.putString("idNo", mCarData.idNo);
            bundle.putInt("balance", mCarData.preBalance);

            if (null != mainAct)
                mainAct.showFragment(CpRedeemFragment.class.getName(), bundle);
        } else if (v.getId() == R.id.etc_recharge_family_mart) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_recharge_choose", "全家 兌換儲值金");
            mRechargeDialog.dismiss();

            bundle.putString("carNumber", mCarData.carNumber);
            bundle.putString("idNo", mCarData.idNo);
            bundle.putInt("balance", mCarData.preBalance);

            if (null != mainAct)
                mainAct.showFragment(CpRedeemFragment.class.getName(), bundle);
        }
    }

    /**
     * Handles what child screens return. Most branches key on resultCode; requestCode is consulted
     * only once no result code above it has matched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentActivityBase mainAct = (FragmentActivityBase) getActivity();

        // Token expiry sends the user home but does not return, so the result-code chain below is
        // still evaluated.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            if (null != mainAct)
                mainAct.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }

        Intent ii2 = new Intent();
        ii2.setClass(mContext, FragmentActivityBase.class);
        Bundle otherBundle = new Bundle();

        // Result 1 and a newly added car reload the car list. This reruns the whole chain for the
        // car in mCarNumber.
        if (resultCode == 1 || resultCode == FragmentActivityBase.ADD_NEW_CAR) {
            queryMemberCarList(LoginManager.getInstance().getAuthToken());
        } else if (resultCode == FragmentActivityBase.ETC_RECHARGE_SUCCESS) {
            // When the toast's time runs out, onTimeUp reloads the car list, so the new balance
            // appears after the message.
            mToastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.etc_charge_toast));
            mToastDialog.show();
            mToastDialog.setOnTimeUpListener(this);

        } else if (resultCode == FragmentActivityBase.ETC_RECHARGE_DEACTIVATE) {
            // Both recharge-problem dialogs offer a link that calls customer service. The failed
            // case below appends the returned errorCode and needs a non-null data intent; without
            // one, no dialog is shown.
            mEtcRechargeDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.etc_charge_title_deactivate, -1, -1, R.string.my_credit_cannot_alert_confirm);
            mEtcRechargeDialog.setOnClickListener(v -> {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Debitcard", "3_無法使用功能_我知道了");
                    mEtcRechargeDialog.dismiss();
                }
            });
            mEtcRechargeDialog.setMoreClickListener(v -> {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Debitcard", "3_無法使用功能_聯繫客服");
                CustomerManager.getInstance().vCallFETCabout(getActivity());
                mEtcRechargeDialog.dismiss();
            });
            mEtcRechargeDialog.show();
            mEtcRechargeDialog.vSetMoreTextBySpeech("該車輛暫時無法使用此功能，如有疑慮請聯繫 ", "範例公司客服", "");
        } else if (resultCode == FragmentActivityBase.ETC_RECHARGE_FAILED) {
            if (data != null) {
                String errorCode = data.getStringExtra("errorCode");
                mEtcRechargeDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.etc_charge_title_failed, -1, -1, R.string.my_credit_cannot_alert_confirm);
                mEtcRechargeDialog.setOnClickListener(v -> {
                    if (v.getId() == R.id.dialog_cus_confirm) {
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Debitcard", "3_儲值失敗_我知道了");
                        mEtcRechargeDialog.dismiss();
                    }
                });
                mEtcRechargeDialog.setMoreClickListener(v -> {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Debitcard", "3_儲值失敗_聯繫客服");
                    CustomerManager.getInstance().vCallFETCabout(getActivity());
                    mEtcRechargeDialog.dismiss();
                });
                mEtcRechargeDialog.show();
                mEtcRechargeDialog.vSetMoreTextBySpeech("請再試一次，若仍無法儲值，請 ", "聯繫範例公司客服", " 處理(" + errorCode + ")");
            }

        } else if (resultCode == FragmentActivityBase.ETC_RECHARGE_UNSUPPORTED) {
            etcRechargeDialog(R.string.etc_recharge_unsupported_title, R.string.etc_recharge_unsupported_content);

        } else if (resultCode == FragmentActivityBase.ADD_CREDITCARD_SUCCESS) {
            memberCreditCardList(LoginManager.getInstance().getAuthToken());
        } else if (resultCode == FragmentActivityBase.ADD_CREDITCARD_SUCCESS_DEBIT) {
            // The three card-success variants open the next application step with request code
            // 1041. They differ only in the flags they pass.
            otherBundle.putBoolean("isShowEPK", false);
            otherBundle.putString("fragmentName", DebitCarsFragment.class.getName());
            otherBundle.putInt("enterPoint", 1041);
            ii2.putExtras(otherBundle);
            startActivityForResult(ii2, 1041);
        } else if (resultCode == FragmentActivityBase.ADD_CREDITCARD_SUCCESS_BYSOURCE) {
            otherBundle.putBoolean("isShowEPK", false);
            otherBundle.putBoolean("isEnterEVorETC", true);
            otherBundle.putString("fragmentName", DebitCarsFragment.class.getName());
            otherBundle.putInt("enterPoint", 1041);
            ii2.putExtras(otherBundle);
            startActivityForResult(ii2, 1041);
        } else if (resultCode == FragmentActivityBase.ADD_CREDITCARD_SUCCESS_EPK) {
            otherBundle.putBoolean("isShowDebit", false);
            otherBundle.putString("fragmentName", EParkingApplyStep1Fragment.class.getName());
            otherBundle.putInt("enterPoint", 1041);
            ii2.putExtras(otherBundle);
            startActivityForResult(ii2, 1041);
        } else if (requestCode == 1041)
            memberCreditCardList(LoginManager.getInstance().getAuthToken());
        else if (resultCode == FragmentActivityBase.PARKING_DEBIT_APPLY_SUCCESS) {
            autoSuccessDailog();
        }
    }

    /**
     * Receives every request's reply, keyed by reqCode. Each chain case stores its data on
     * mCarData and starts the next request.
     */
    @Override
    public void getResponse(int httpCode, int reqCode, JSONObject jsonObj) {
        // Only HTTP 200 with a body is handled, and 999 is treated as an expired login. Every
        // other status is ignored. A JSONException is logged and ends handling of that reply, so
        // any request the case would have started is not sent.
        if (httpCode == 200 && jsonObj != null) {
            try {
                switch (reqCode) {
                    case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                        // The cars go into CarInfoManager first and are read back as CarAndIDNo
                        // entries. The lists below are therefore built from the manager's parsed
                        // copy.
                        if (jsonObj.getString("code").equals("0000")) {
                            JSONArray car = jsonObj.getJSONObject("data").getJSONArray("cars");
                            CarInfoManager.getInstance().setCarList(car);
                            LoginManager.getInstance().setCarListGet(true);
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", jsonObj.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            return;
                        }
                        // Rebuilt on each reply as three parallel lists, so index i names the same
                        // car in mCarDataList, mCarNumberList and mBalanceInfoList.
                        mCarDataList = new ArrayList<>();
                        mCarNumberList = new ArrayList<>();
                        mBalanceInfoList = new ArrayList<>();

                        CarAndIDNo[] carInfo = CarInfoManager.getInstance().getCarListReqObj();
                        if (carInfo != null) {
                            // A null or empty car list opens the add-car dialog and sends no
                            // further request, so the screen stays on placeholders.
                            if (carInfo.length == 0) {
                                mAddCarDialog.show();
                                return;
                            }

                            for (CarAndIDNo carAndIDNo : carInfo) {
                                mCarDataList.add(new CarData(carAndIDNo.getCarNo(), carAndIDNo.getIDNo(), carAndIDNo.getM_eIn(), carAndIDNo.getAutoDebitStatus(), carAndIDNo.getM_eParkingApplyStatus(), carAndIDNo.getCardLastFour(), carAndIDNo.getM_disabilityServiceStatus(), carAndIDNo.getm_evId(), carAndIDNo.getm_evTaxId(), carAndIDNo.ism_bHasActivatedEVPlugAndCharge(), carAndIDNo.getm_epkAccId(), carAndIDNo.getm_memberType()));
                                mCarNumberList.add(carAndIDNo.getCarNo());
                                mBalanceInfoList.add(new BalanceInfo(carAndIDNo.getCarNo(), carAndIDNo.getIDNo()));
                            }
                        } else {
                            mAddCarDialog.show();
                            return;
                        }

                        // When the car number matches a car, getCarDataByCarNumber has already
                        // started the token request. The default-position path below then starts
                        // it only when no number matched, so the request chain starts once.
                        boolean bContain = getCarDataByCarNumber();
                        if (!bContain) {
                            // Falls back to mCurrentPosition, which must be a valid index into the
                            // new lists. With the default of 0 this is the first car.
                            mCarData = mCarDataList.get(mCurrentPosition);
                            mBalanceInfo = mBalanceInfoList.get(mCurrentPosition);

                            getCarToken(mCarData.carNumber, mCarData.idNo);
                        }
                        break;
                    case AppDefine.API_ETC_GETTOKEN:
                        // Success stores the token on the car and moves on to the e-parking
                        // status. Failure shows the server message and ends the chain.
                        if (jsonObj.getString("HttpCode").equals("00")) {
                            mCarData.token = jsonObj.getString("Token");

                            queryEParkingAccount(mCarData.token, mCarData.carNumber, mCarData.idNo);
                        } else {

                            InfoAlertDialog.newInstance(mContext, "", jsonObj.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                        }
                        break;
                    case AppDefine.API_ETC_GETETAGCARD: {
                        if (jsonObj.getString("HttpCode").equals("00")) {
                            // Takes the first entry of etagCard. An empty array throws
                            // JSONException, which the outer catch logs, so that reply then skips
                            // initUI.
                            JSONArray jsonArray = jsonObj.getJSONArray("etagCard");
                            JSONObject obj = jsonArray.getJSONObject(0);
                            mCarData.eTagCard = obj.getString("cardNumber");
                        } else {

                            InfoAlertDialog.newInstance(mContext, "", jsonObj.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                        }

                        // Runs even when the request failed, so the screen is redrawn either way.
                        // initDialog inside it rebuilds the barcode dialog with whatever card
                        // number the car now holds.
                        initUI();

                        break;
                    }
                    case AppDefine.API_ETC_QUERY_CAR_DETAIL: {
                        if (jsonObj.getString("HttpCode").equals("00")) {
                            mCarData.setCarDetail(jsonObj);

                            // The eTag card is requested only when idType is E, shareAccTypeId is
                            // empty and accStatusId is R. This is the same test eTagCard and
                            // eTagRecord use to show the card and the record tabs, and this
                            // request runs alongside the balance request below.
                            if (mCarData.idType.equals("E") && mCarData.shareAccTypeId.equals("") && mCarData.accStatusId.equals("R")) {
                                getETagCard(mCarData.carNumber, mCarData.idNo, mCarData.token);
                            }
                        }

                        // Balance is requested whatever the detail reply said, so the chain
                        // continues even after a failed detail query.
                        querybalance(mCarData.carNumber, mCarData.idNo, 0, 0, mCarData.token);

                        break;
                    }
                    case AppDefine.API_ETC_QUERYRATINGBYMONTH:
                        int monthIndex = getRatingMonthIndex(jsonObj);
                        // The month's discount total is also recorded on the car. The records are
                        // then rebuilt in mCarData.recordList, sorted and summed. For two records
                        // of 40 and 120, the header pair becomes (160, DiscountAmt).
                        if (jsonObj.getString("HttpCode").equals("00")) {
                            mCarData.addMonthlyDiscountAmt(jsonObj.getInt("Year"), jsonObj.getInt("Month"), jsonObj.getInt("DiscountAmt"));

                            JSONArray jsonArray = jsonObj.getJSONArray("RatingInfoList");

                            int totalSaved = jsonObj.getInt("DiscountAmt");
                            int totalToll;
                            // recordList is shared by every month. The filled list is therefore
                            // copied into a new list below before storing; storing it directly
                            // would let the next month's clear wipe it.
                            mCarData.recordList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                mCarData.recordList.add(CarRecordListData.newCarRecordListData(obj));

                            }
                            mCarData.vRecordListSort();
                            totalToll = getTotalToll(mCarData.recordList);

                            // Results are keyed by the page index of the month named in the
                            // response's Year and Month. The same index scheme is used by mDateList,
                            // mCarRecordListDataMap and mBalanceDataMap.
                            mTotalTollAndSavedMap.put(monthIndex, new Pair<>(totalToll, totalSaved));

                            if (monthIndex >= 0 && monthIndex < mViewPagerAdapter.getItemCount()) {
                                // notifyItemChanged only schedules a rebind for the next layout
                                // pass, which runs after this handler has stored the month's list.
                                mViewPagerAdapter.notifyItemChanged(monthIndex);

                                mCarRecordListDataList = new ArrayList<>();
                                mCarRecordListDataList.addAll(mCarData.recordList);
                                mCarRecordListDataMap.put(monthIndex, mCarRecordListDataList);
                            }
                        } else if (jsonObj.getString("HttpCode").equals("98")) {
                            if (monthIndex >= 0 && monthIndex < mViewPagerAdapter.getItemCount()) {
                                mViewPagerAdapter.notifyItemChanged(monthIndex);
                                mCarRecordListDataMap.put(monthIndex, new ArrayList<>());
                            }
                        }
                        break;
                    case AppDefine.API_PARKING_QUERY_EPARKING_STATUS: {
                        // returnCode is stored whatever its value, and epkPayment only when
                        // returnCode is 00. Any HttpCode other than 00 ends the chain here, so car
                        // detail, balance and initUI are not run for this load.
                        if (jsonObj.getString("HttpCode").equals("00")) {
                            mCarData.eParkingStatus = jsonObj.getString("returnCode");
                            if (jsonObj.getString("returnCode").equals("00")) {
                                mCarData.EPKPayment = jsonObj.getString("epkPayment");
                            }

                            queryCarDetail(mCarData.carNumber, mCarData.idNo, mCarData.token);
                        }
                        break;
                    }
                    case AppDefine.API_ETC_QUERYBALANCE:
                        if (jsonObj.getString("HttpCode").equals("00")) {
                            // A good reply fills the balance info, buckets its entries into the
                            // twelve months, and requests toll records for the month on screen.
                            // initUI runs even after a failed reply.
                            mBalanceInfo.setBanlanceData(jsonObj);

                            setMonthBalanceDataMap(mBalanceInfo.BalanceList);

                            getCarRatingByMonth(mDateList.get(mDateSelect));
                        }

                        initUI();
                        break;
                    case AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST:
                        // Refreshes the member's cards in the manager and in the local copy that
                        // vCheckMemberStatus reads.
                        if (jsonObj.getString("code").equals("0000")) {
                            JSONObject dataOBJ = jsonObj.getJSONObject("data");
                            MyCreditManager.getInstance().setMyCreditList(dataOBJ);
                            mCreditCarList = MyCreditManager.getInstance().getMyCreditList();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", jsonObj.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            return;
                        }
                        break;
                    case AppDefine.API_BANKEE_ACCOUNT_CHECK: {
                        // With accountStatus 1 and branch type 1, the status screen opens when
                        // authDebitFlag is 1. The apply alert shows when isAuthStatus or
                        // isApplyStatus is 1, and otherwise the promotion opens. With
                        // accountStatus 1 and any other branch type, the completed alert shows.
                        if (jsonObj.getString("Code").equals("0000")) {

                            JSONObject data = jsonObj.getJSONObject("Data");
                            String isBankAcct = data.getString("isBankAcct");
                            String isApplyStatus = data.getString("isApplyStatus");
                            String isAuthStatus = data.getString("isAuthStatus");
                            String accountStatus = data.getString("accountStatus");
                            String authDebitFlag = data.getString("authDebitFlag");
                            JSONObject jsonObject = data.getJSONObject("authData");
                            String empBranchType = jsonObject.getString("empBranchType");
                            Intent bankIntent = new Intent();
                            bankIntent.setClass(mContext, FragmentActivityBase.class);
                            Bundle otherBundle2 = new Bundle();
                            if (accountStatus.equals("1")) {
                                if (empBranchType.equals("1")) {
                                    if (authDebitFlag.equals("1")) {
                                        otherBundle2.putString("fragmentName", BankeeStatusFragment.class.getName());
                                        otherBundle2.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                                        bankIntent.putExtras(otherBundle2);
                                        startActivityForResult(bankIntent, 1);
                                    } else if (isAuthStatus.equals("1") || isApplyStatus.equals("1")) {
                                        InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        alertDialog.show();
                                    } else {
                                        otherBundle2.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        otherBundle2.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                                        otherBundle2.putInt("BankeeInto", 1);
                                        otherBundle2.putBoolean("bIsApplyBank", true);
                                        bankIntent.putExtras(otherBundle2);
                                        startActivityForResult(bankIntent, 1);
                                    }
                                } else {
                                    InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                    alertDialog.show();
                                }
                            } else {
                                // Without accountStatus 1 but with a bank account, branch type 1
                                // with isAuthStatus 1 gets the apply alert. Branch type 2 gets the
                                // completed alert when isAuthStatus is 1, or when isApplyStatus is
                                // -1 with isAuthStatus 0. Every other case opens the promotion
                                // with bIsApplyBank true.
                                if (isBankAcct.equals("1")) {
                                    if (isAuthStatus.equals("1") && empBranchType.equals("1")) {
                                        InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        alertDialog.show();

                                    } else if ((isAuthStatus.equals("1") || (isApplyStatus.equals("-1") && isAuthStatus.equals("0"))) && empBranchType.equals("2")) {
                                        InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                        alertDialog.show();
                                    } else {
                                        otherBundle2.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        otherBundle2.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                                        otherBundle2.putInt("BankeeInto", 1);
                                        otherBundle2.putBoolean("bIsApplyBank", true);
                                        bankIntent.putExtras(otherBundle2);

                                        startActivityForResult(bankIntent, 1);
                                    }
                                } else {
                                    // Without a bank account, the apply alert shows only for
                                    // isApplyStatus 1 with branch type 1. Otherwise the promotion
                                    // opens with bIsApplyBank false.
                                    if (isApplyStatus.equals("1") && empBranchType.equals("1")) {
                                        InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        alertDialog.show();
                                    } else {
                                        otherBundle2.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        otherBundle2.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                                        otherBundle2.putInt("BankeeInto", 1);
                                        otherBundle2.putBoolean("bIsApplyBank", false);
                                        bankIntent.putExtras(otherBundle2);
                                        startActivityForResult(bankIntent, 1);
                                    }
                                }
                            }
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", jsonObj.getString("Message"), null, getString(R.string.btn_confirm)).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (httpCode == 999) {
            FragmentActivityBase mainAct = (FragmentActivityBase) getActivity();
            if (null != mainAct)
                mainAct.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }
    }

    /**
     * Called when the recharge-success toast ends. Reloading the car list pulls the new balance
     * from the server.
     */
    @Override
    public void onTimeUp() {
        queryMemberCarList(LoginManager.getInstance().getAuthToken());
    }


    /**
     * One page per month in mDateList. Each page holds a nested RecyclerView whose rows come from
     * the per-month map of the record type chosen in mTabSelect.
     */
    class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder> {
        private EtcMainFragment.EtcRecordAdapter mAdapter;

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_etc_view_pager, parent, false);
            return new EtcMainFragment.ViewPagerAdapter.ViewPagerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewPagerViewHolder holder, int position) {
            // A null list leaves emptyLayout as it was, and the row adapter shows three
            // placeholder rows. An empty list shows the empty layout.
            switch (mTabSelect) {
                case TAB_TOLL_RECORD:
                    List<CarRecordListData> carRecordListDataList = mCarRecordListDataMap.get(position);

                    if (carRecordListDataList != null) {
                        holder.emptyLayout.setVisibility(carRecordListDataList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    }

                    setTotalTollAndSaved(holder, position);

                    // A new row adapter is made on every bind. mAdapter only remembers the most
                    // recent one.
                    mAdapter = new EtcRecordAdapter<>(carRecordListDataList);
                    holder.rv.setAdapter(mAdapter);
                    break;
                case TAB_BALANCE_RECORD:
                    // Before the first good balance reply mBalanceDataMap is null, so balance
                    // pages show placeholders.
                    List<BalanceData> balanceDataList = mBalanceDataMap != null ? mBalanceDataMap.get(position) : null;
                    if (balanceDataList != null) {
                        holder.emptyLayout.setVisibility(balanceDataList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    }

                    holder.totalTollLayout.setVisibility(View.GONE);

                    mAdapter = new EtcRecordAdapter<>(balanceDataList);
                    holder.rv.setAdapter(mAdapter);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Always twelve pages, fixed when setDateTab ran.
            return mDateList.size();
        }

        private void setTotalTollAndSaved(ViewPagerViewHolder holder, int position) {
            // Both amounts are formatted with grouping. For example, 12345 becomes 12,345 in a
            // locale that groups with commas.
            Pair<Integer, Integer> totalTollAndSaved = mTotalTollAndSavedMap.get(position);
            if (totalTollAndSaved != null) {
                holder.totalTollLayout.setVisibility(View.VISIBLE);
                holder.totalToll.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_total_toll), getFormatPriceString(totalTollAndSaved.first)));
                holder.savedThisMonth.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_saved_this_month), getFormatPriceString(totalTollAndSaved.second)));
            } else {
                holder.totalTollLayout.setVisibility(View.GONE);

            }
        }

        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout totalTollLayout;
            private LinearLayout emptyLayout;
            private TextView totalToll;
            private TextView savedThisMonth;
            private RecyclerView rv;


            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);

                totalTollLayout = itemView.findViewById(R.id.item_etc_total_toll_layout);
                emptyLayout = itemView.findViewById(R.id.item_etc_empty_layout);
                totalToll = itemView.findViewById(R.id.item_etc_total_toll);
                savedThisMonth = itemView.findViewById(R.id.item_etc_saved_this_month);
                rv = itemView.findViewById(R.id.item_etc_rv);
            }
        }
    }

    /**
     * Row adapter shared by the toll and balance lists. The row type depends only on whether the
     * list is null, and each data row is drawn by checking the item's class.
     */
    public class EtcRecordAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_PLACEHOLDER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        private List<T> mDataList;

        public EtcRecordAdapter(List<T> dataList) {
            mDataList = dataList;
        }


        @Override
        public int getItemViewType(int position) {
            if (mDataList == null) {
                return VIEW_TYPE_PLACEHOLDER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }

        @Override
        public int getItemCount() {
            // A null list means not loaded yet and is shown as three placeholder rows.
            return mDataList != null ? mDataList.size() : 3;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_DATA) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_etc_record, parent, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_etc_record_placeholder, parent, false);
                return new PlaceholderViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_TYPE_DATA) {
                ViewHolder vh = (ViewHolder) holder;
                // Holders are recycled, so the type label and status text are reset before each
                // bind.
                vh.itemType.setVisibility(View.GONE);
                vh.itemStatus.setText("");

                // Hides the divider under the last row only.
                vh.bottomLine.setVisibility((position == mDataList.size() - 1) ? View.INVISIBLE : View.VISIBLE);

                if (mDataList.get(position) instanceof CarRecordListData) {
                    CarRecordListData data = (CarRecordListData) mDataList.get(position);

                    vh.itemDate.setText(data.getRatingDateMonthAndDay());
                    // ratingAmt arrives as a string and is parsed here. A statusCode of 1 colours
                    // the amount red.
                    vh.itemPrice.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(Integer.parseInt(data.ratingAmt))));

                    vh.itemPrice.setTextColor(ContextCompat.getColor(mContext, data.statusCode == 1 ? R.color.LightRed : R.color.Text_Black));

                    // The repay-discount label takes precedence over the rateType 3 label when
                    // both apply.
                    if (data.bIsRepayDiscount()) {
                        vh.itemType.setVisibility(View.VISIBLE);
                        vh.itemType.setText(R.string.etc_main_record_type1);
                        vh.itemType.setTextColor(ContextCompat.getColor(mContext, R.color.Secondary_Orange));
                    } else if (data.rateType == 3) {
                        vh.itemType.setVisibility(View.VISIBLE);
                        vh.itemType.setText(R.string.etc_main_record_type2);
                        vh.itemType.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                    }

                    vh.itemStatus.setVisibility(View.VISIBLE);
                    // periodCodeId 0 shows the calculating-toll status whatever statusCode says.
                    // statusCode 1 picks a not-deducted text by period code, with 1 and 4 sharing
                    // one text. Codes 2 and 3 show the paid date only for a non-zero amount and
                    // hide the status at zero. Any other code leaves the status visible with the
                    // empty text set above.
                    if (data.periodCodeId.equals("0")) {
                        vh.itemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                        vh.itemStatus.setText(R.string.etc_main_record_calculate_toll);
                    } else if (data.statusCode == 1) {
                        vh.itemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                        if (data.periodCodeId.equals("1") || data.periodCodeId.equals("4")) {
                            vh.itemStatus.setText(R.string.etc_main_record_not_deducted1);
                        } else if (data.periodCodeId.equals("2")) {
                            vh.itemStatus.setText(R.string.etc_main_record_not_deducted2);
                        } else if (data.periodCodeId.equals("3")) {
                            vh.itemStatus.setText(R.string.etc_main_record_not_deducted3);
                        } else {
                            vh.itemStatus.setText(R.string.etc_main_arrears);
                        }
                    } else if (data.statusCode == 2) {
                        if (Integer.parseInt(data.ratingAmt) != 0) {
                            // substring(5) drops the first five characters of ratingPaidDate
                            // before it goes into the success text.
                            vh.itemStatus.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_record_debit_success), data.ratingPaidDate.substring(5)));
                            vh.itemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                        } else {
                            vh.itemStatus.setVisibility(View.GONE);
                        }
                    } else if (data.statusCode == 3) {
                        if (Integer.parseInt(data.ratingAmt) != 0) {
                            vh.itemStatus.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_record_payment_success), data.ratingPaidDate.substring(5)));
                            vh.itemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                        } else {
                            vh.itemStatus.setVisibility(View.GONE);
                        }
                    }

                    // Opens the toll detail with the car number, the car's token, this record's
                    // txId, its date joined with '-', and the record itself.
                    vh.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setClass(mContext, FragmentActivityBase.class);
                        Bundle bundle = new Bundle();

                        bundle.putString("fragmentName", EtcTollDetailFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                        bundle.putString("carNumber", mCarData.carNumber);
                        bundle.putString("txId", data.txId);
                        bundle.putString("ratingDate", data.getDateByString('-'));
                        bundle.putString("token", mCarData.token);
                        bundle.putSerializable("carRecordListData", data);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    });


                } else if (mDataList.get(position) instanceof BalanceData) {
                    BalanceData data = (BalanceData) mDataList.get(position);

                    vh.itemDate.setText(data.getBalanceDateMonthAndDay().substring(5));
                    vh.itemPrice.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(data.AccountBalance)));

                    // Debit takes precedence over credit. A day with both shows only the deduction
                    // total, plus a count label when DebitCount is above one.
                    if (data.DebitCount > 0) {
                        vh.itemStatus.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_record_deduction), getFormatPriceString((int) data.TotalDebitAmount)));
                        vh.itemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));

                        if (data.DebitCount > 1) {
                            vh.itemType.setVisibility(View.VISIBLE);
                            vh.itemType.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_record_deduction_record), data.DebitCount));
                            vh.itemType.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                        }
                    } else if (data.CreditCount > 0) {
                        vh.itemStatus.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_record_recharge), getFormatPriceString(data.CreditAmount)));
                        vh.itemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.darkSeaGreen));
                    }

                    // Debit days open the debit detail with the month list and the whole
                    // toll-record map. Credit days open the recharge detail. A day with neither
                    // count does nothing on tap. The casts to Serializable hold because the list
                    // is an ArrayList and the map a HashMap.
                    vh.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setClass(mContext, FragmentActivityBase.class);
                        Bundle bundle = new Bundle();

                        if (data.DebitCount > 0) {
                            bundle.putString("fragmentName", EtcDebitDetailFragment.class.getName());
                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                            bundle.putSerializable("list", (Serializable) mDateList);
                            bundle.putSerializable("map", (Serializable) mCarRecordListDataMap);
                            bundle.putSerializable("carData", mCarData);
                            bundle.putSerializable("balanceData", data);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        } else if (data.CreditCount > 0) {
                            bundle.putString("fragmentName", EtcRechargeDetailFragment.class.getName());
                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                            bundle.putString("carNumber", mCarData.carNumber);
                            bundle.putSerializable("balanceData", data);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView itemDate;
            private TextView itemStatus;
            private TextView itemType;
            private TextView itemPrice;
            private View bottomLine;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemDate = itemView.findViewById(R.id.item_etc_record_date);
                itemStatus = itemView.findViewById(R.id.item_etc_record_status);
                itemType = itemView.findViewById(R.id.item_etc_record_type);
                itemPrice = itemView.findViewById(R.id.item_etc_record_price);
                bottomLine = itemView.findViewById(R.id.item_etc_record_bottom_line);
            }
        }

        class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            private View bottomLine;

            public PlaceholderViewHolder(@NonNull View itemView) {
                super(itemView);

                bottomLine = itemView.findViewById(R.id.placeholder_view_bottom_line);
            }
        }
    }

    /**
     * Resets the toll-record cache to null for every month, which marks each month as unloaded.
     */
    private void initCarRecordListDataMap() {
        mCarRecordListDataMap = new HashMap<>();

        for (int i = 0; i < mDateList.size(); i++) {
            mCarRecordListDataMap.put(i, null);
        }
    }

    /**
     * Clears every page's total header, so none shows until its month reloads.
     */
    private void initTotalTollAndSavedMap() {
        mTotalTollAndSavedMap = new HashMap<>();

        for (int i = 0; i < mDateList.size(); i++) {
            mTotalTollAndSavedMap.put(i, null);
        }
    }

    /**
     * Redraws the card for mCarData. Without car detail only the error text shows. With it, the
     * dialogs are rebuilt, the record tabs and last recharge are set, and a pending recharge
     * request opens the recharge dialog. It can run twice per load: once for the balance reply and
     * once for the eTag card reply.
     */
    private void initUI() {
        mTitleCar.setText(mCarData.carNumber);

        eTagCard();

        if (mCarData.isCarDetailSet) {
            initDialog();
            eTagRecord();
            setLastRechargeData();

            // Opens only when eTagCard has made the eTag card layout visible. Clearing the flag
            // stops a second initUI call from opening it again.
            if (bShowRecharge) {
                if (mETagLayout.getVisibility() == View.VISIBLE) {
                    if (!mRechargeDialog.isShowing()) {
                        mRechargeDialog.show();
                        bShowRecharge = false;
                    }
                }
            }
        }

        // Rebuilt every time, so the picker holds the current car list, the selected position and
        // the title's current position.
        setCarNumberDialog();
    }

    /**
     * Resets the screen to its loading state after a car switch or a pull refresh. The placeholder
     * shows, every card and record view is hidden, the month caches are cleared, and the pages
     * rebind as placeholders. It then restarts the chain from the token request without querying
     * the car list again.
     */
    private void updateUI() {
        mPlaceholderLayout.setVisibility(View.VISIBLE);

        mETagLayout.setVisibility(View.GONE);
        mArrearsWarnTv.setVisibility(View.GONE);
        mArrearsLayout.setVisibility(View.GONE);
        mActivateETagLayout.setVisibility(View.GONE);
        mRechargeLayout.setVisibility(View.GONE);
        mLastRechargeTv.setVisibility(View.GONE);
        mLastRecharge.setVisibility(View.GONE);
        mNoETagLayout.setVisibility(View.GONE);
        mNoETagTip.setVisibility(View.GONE);
        mErrorTv.setVisibility(View.GONE);
        mOnlyTollRecordTv.setVisibility(View.VISIBLE);
        mRecordLayout.setVisibility(View.GONE);

        initCarRecordListDataMap();
        initTotalTollAndSavedMap();
        mViewPagerAdapter.notifyDataSetChanged();

        if (null != mCarData)
            getCarToken(mCarData.carNumber, mCarData.idNo);
    }


    /**
     * Chooses one of three cards. The arrears card, for an E account with empty share type, status
     * R and isHaveNoDebit, shows balance - preBalance + noneDebit in red: 500 - 300 + 50 gives
     * $250. The same account without that flag gets the estimate card with the recharge button.
     * Any other car gets the no-eTag card.
     */
    private void eTagCard() {
        if (!mCarData.isCarDetailSet) {
            mPlaceholderLayout.setVisibility(View.GONE);
            mErrorTv.setVisibility(View.VISIBLE);
        } else {
            if (mCarData.idType.equals("E") && mCarData.shareAccTypeId.equals("") && mCarData.accStatusId.equals("R") && mCarData.isHaveNoDebit) {
                mPlaceholderLayout.setVisibility(View.GONE);
                mETagLayout.setVisibility(View.VISIBLE);
                mCalculateBalanceTv.setText(R.string.etc_main_arrears);
                mCalculateBalanceTv.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                mCalculateBalance.setText(String.format("$%s", getFormatPriceString(mCarData.balance - mCarData.preBalance + mCarData.noneDebit)));
                mCalculateBalance.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                mArrearsWarnTv.setVisibility(View.VISIBLE);

                // Replaces the fragment-wide tip listener, so this icon now explains arrears
                // instead of the balance estimate. The balance branch below restores the original
                // listener.
                mETagTip.setOnClickListener(v -> tipPopupWindow(getString(R.string.etc_main_arrears_tip), v));
            } else if (mCarData.idType.equals("E") && mCarData.shareAccTypeId.equals("") && mCarData.accStatusId.equals("R")) {
                mETagTip.setOnClickListener(this);
                mPlaceholderLayout.setVisibility(View.GONE);
                mETagLayout.setVisibility(View.VISIBLE);
                mRechargeLayout.setVisibility(View.VISIBLE);
                mCalculateBalanceTv.setText(R.string.etc_main_calculate_balance);
                mCalculateBalanceTv.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
                mCalculateBalance.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));

                // A negative estimate is written as -$ plus its absolute value, and the arrears
                // row shows balance - preBalance. For balance 100 and preBalance -150, that gives
                // -$150, arrears $250 and balance $100.
                if (mCarData.preBalance >= 0) {
                    mCalculateBalance.setText(String.format("$%s", getFormatPriceString(mCarData.preBalance)));
                } else {
                    mCalculateBalance.setText(String.format("-$%s", getFormatPriceString(Math.abs(mCarData.preBalance))));
                    mArrearsLayout.setVisibility(View.VISIBLE);
                    mArrears.setText(String.format("$%s", getFormatPriceString(mCarData.balance - mCarData.preBalance)));
                    mBalance.setText(String.format("$%s", getFormatPriceString(mCarData.balance)));
                }
            } else {
                mPlaceholderLayout.setVisibility(View.GONE);
                mNoETagLayout.setVisibility(View.VISIBLE);

                // A positive total colours the amount red and shows the arrears tip; zero or less
                // shows the no-need-to-pay label. For example, owe 80 plus noneDebit 20 shows $100
                // in red.
                if (mCarData.owe + mCarData.noneDebit > 0) {
                    mNoNeedToPayTv.setText(R.string.etc_main_arrears);
                    mNoNeedToPayTv.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                    mNoETagTip.setVisibility(View.VISIBLE);
                    mNoNeedToPay.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                } else {
                    mNoNeedToPayTv.setText(R.string.etc_main_no_need_to_pay);
                    mNoNeedToPayTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                    mNoNeedToPay.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
                }
                mNoNeedToPay.setText(String.format("$%s", getFormatPriceString(mCarData.owe + mCarData.noneDebit)));
            }
        }
    }

    /**
     * Rebuilt on each initUI that has car detail. The barcode uses the car's current eTagCard, and
     * the recharge menu is built for its isAccountLink value. The recharge dialog reports its
     * buttons to onClick.
     */
    private void initDialog() {
        mBarcodeDialog = EtcBarcodeDialog.newInstance(requireContext(), mCarData.eTagCard);
        mRechargeDialog = EtcRechargeDialog.newInstance(requireContext(), mCarData.isAccountLink);
        mRechargeDialog.setOnClickListener(this);
        mHowToPayDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_alarm, -1, R.string.etc_main_how_to_pay_dialog_content, -1, R.string.etc_main_how_to_pay_dialog_confirm);
        mHowToPayDialog.setOnClickListener(v -> {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_noetc_detail", "3_我知道了");
            mHowToPayDialog.dismiss();
        });
    }

    /**
     * Shown after a debit application succeeds. Its button opens the ETC web screen.
     */
    private void autoSuccessDailog() {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_check_circle, R.string.eparking_debit_success_title, -1, R.string.eparking_debit_success_content, -1, R.string.eparking_debit_success_confirm);
        dialog.setOnClickListener(view -> {
            vGoEtcWeb();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Buckets balance entries by month, using twelve year-month strings built the same way as in
     * setDateTab, so bucket i lines up with page i. An entry joins a bucket when its BalanceDate
     * starts with that year-month. Entries older than the twelve months are dropped. Every bucket
     * is created, even when empty.
     */
    private void setMonthBalanceDataMap(List<BalanceData> balanceDataList) {
        mBalanceDataMap = new HashMap<>();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        for (int i = 0; i < 12; i++) {
            String currentDate = sdf.format(calendar.getTime());

            List<BalanceData> monthDataList = new ArrayList<>();
            for (BalanceData balanceData : balanceDataList) {
                if (balanceData.BalanceDate.startsWith(currentDate)) {
                    monthDataList.add(balanceData);
                }
            }

            mBalanceDataMap.put(i, monthDataList);

            calendar.add(Calendar.MONTH, -1);
        }
    }

    /**
     * Shows the toll and balance tabs only for the same E, empty-share, R account that gets the
     * eTag card. Other cars see the single record label instead.
     */
    private void eTagRecord() {
        if (mCarData.idType.equals("E") && mCarData.shareAccTypeId.equals("") && mCarData.accStatusId.equals("R")) {
            mOnlyTollRecordTv.setVisibility(View.GONE);
            mRecordLayout.setVisibility(View.VISIBLE);
        } else {
            mOnlyTollRecordTv.setVisibility(View.VISIBLE);
            mRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first entry in BalanceList order that has a credit. Entries before it hide the
     * views. An empty BalanceList leaves them as updateUI left them, hidden after a car switch.
     */
    private void setLastRechargeData() {
        for (BalanceData balanceData : mBalanceInfo.BalanceList) {
            if (balanceData.CreditCount > 0) {
                mLastRechargeTv.setVisibility(View.VISIBLE);
                mLastRecharge.setVisibility(View.VISIBLE);

                String createDateFormatStr = "";
                // A missing balancedate leaves the date part of the label empty. Otherwise the
                // date is written as year/month/day.
                if (balanceData.balancedate != null) {
                    createDateFormatStr = (String) DateFormat.format("yyyy/MM/dd", balanceData.balancedate);
                }

                mLastRechargeTv.setText(String.format(Locale.getDefault(), getString(R.string.etc_main_last_recharge) + " %s", createDateFormatStr));
                mLastRecharge.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(balanceData.CreditAmount)));
                break;
            } else {
                mLastRechargeTv.setVisibility(View.GONE);
                mLastRecharge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects the car and balance info matching mCarNumber and starts the token request for it.
     * This returns true when mCarNumber matches a car in the list. The caller relies on that to
     * skip its own start.
     */
    private boolean getCarDataByCarNumber() {
        // An empty mCarNumber returns false at once. With duplicate numbers, the first matching
        // car wins.
        if (!mCarNumber.isEmpty()) {
            boolean bFound = false;
            for (CarData carData : mCarDataList) {
                if (carData.carNumber.equals(mCarNumber)) {
                    mCarData = carData;
                    mCurrentPosition = mCarDataList.indexOf(carData);
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                return false;
            }

            // mBalanceInfoList is built from the same entries as mCarDataList, so once a car
            // matched above, a matching entry exists here too.
            for (BalanceInfo balanceInfo : mBalanceInfoList) {
                if (balanceInfo.carNumber.equals(mCarNumber)) {
                    mBalanceInfo = balanceInfo;
                    break;
                }
            }

            getCarToken(mCarData.carNumber, mCarData.idNo);
            return true;
        }

        return false;
    }

    /**
     * Replaces the banner in the container, so a reload from the broadcast receiver does not stack
     * a second ad. The container is shown once an ad loads and hidden if loading fails. Clicks are
     * logged together with the ad unit id read from FireBaseConfigManager.
     */
    private void setAdView() {
        mAdView.removeAllViews();
        AdView mAdView2 = new AdView(mContext);
        mAdView2.setAdSize(AdSize.LARGE_BANNER);
        String id = FireBaseConfigManager.getInstance().getM_ETCLargeAdID();
        mAdView2.setAdUnitId(id);
        mAdView.addView(mAdView2);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        mAdView2.loadAd(adRequest);

        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when an ad is clicked.
                String s = "3_GAM廣告_" + id;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_etc_ad2", s);
                super.onAdClicked();
            }
        });
    }

    /**
     * Builds the month tabs and mDateList together by stepping a calendar back one month per pass,
     * so tab i and mDateList entry i always name the same month.
     */
    private void setDateTab() {
        mDateList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        for (int i = 0; i < 12; i++) {
            String currentDate = sdf.format(calendar.getTime());

            mTabLayout.addTab(mTabLayout.newTab().setText(currentDate));
            mDateList.add(currentDate);
            calendar.add(Calendar.MONTH, -1);
        }
    }

    /**
     * Turns a year-month string from mDateList into numeric year and month; a parse failure leaves
     * both at -1. The request goes out only when the car has its number, id number, id type and
     * token, so nothing is sent before the token reply.
     */
    private void getCarRatingByMonth(String date) {
        int month = -1;
        int year = -1;
        try {
            Date date2 = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(date);
            month = Integer.parseInt((String) android.text.format.DateFormat.format("MM", date2));
            year = Integer.parseInt((String) DateFormat.format("yyyy", date2));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (mCarData.carNumber != null && mCarData.idNo != null && mCarData.idType != null && mCarData.token != null)
            queryCarRatingByMonth(mCarData.carNumber, mCarData.idNo, mCarData.idType, mCarData.token, year, month);
    }

    /**
     * Page index in mDateList of the month named by the rating response, or mDateSelect when the
     * response names no month.
     */
    private int getRatingMonthIndex(JSONObject jsonObj) throws JSONException {
        if (!jsonObj.has("Year") || !jsonObj.has("Month")) {
            return mDateSelect;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time fields before the date is set. The month is shifted by
        // one because the reply's months start at 1 and Calendar months start at 0. A month
        // outside the twelve gives -1 from indexOf.
        calendar.clear();
        calendar.set(jsonObj.getInt("Year"), jsonObj.getInt("Month") - 1, 1);
        return mDateList.indexOf(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.getTime()));
    }

    /**
     * Sums each record's ratingAmt after parsing it from a string. An empty list gives 0.
     */
    private int getTotalToll(List<CarRecordListData> carRecordListDataList) {
        int total = 0;

        for (CarRecordListData carRecordListData : carRecordListDataList) {
            total += Integer.parseInt(carRecordListData.ratingAmt);
        }

        return total;
    }

    /**
     * Moves the highlight behind the chosen record tab. Tapping the already selected tab returns
     * at once. Otherwise the old label is greyed and the highlight's start and end are pinned to
     * the new label. beginDelayedTransition has to run before applyTo for the 100 ms move to
     * animate. mTabSelect changes last, after the new label is coloured.
     */
    private void tabAnimation(int tabIndex, int textViewId) {
        int tabColorSelect = getResources().getColor(R.color.Text_White);
        int tabColorUnselect = getResources().getColor(R.color.Text_Black_40);

        if (mTabSelect == tabIndex) {
            return;
        }

        switch (mTabSelect) {
            case TAB_TOLL_RECORD:
                mTollRecordTv.setTextColor(tabColorUnselect);
                break;
            case TAB_BALANCE_RECORD:
                mBalanceRecordTv.setTextColor(tabColorUnselect);
                break;
        }

        ConstraintSet set = new ConstraintSet();

        set.clone(mTabRecordLayout);
        set.connect(R.id.etc_main_select_bg, ConstraintSet.START, textViewId, ConstraintSet.START);
        set.connect(R.id.etc_main_select_bg, ConstraintSet.END, textViewId, ConstraintSet.END);

        Transition changeBounds = new ChangeBounds();
        changeBounds.setDuration(100);
        TransitionManager.beginDelayedTransition(mTabRecordLayout, changeBounds);

        set.applyTo(mTabRecordLayout);

        switch (tabIndex) {
            case TAB_TOLL_RECORD:
                mTollRecordTv.setTextColor(tabColorSelect);
                break;
            case TAB_BALANCE_RECORD:
                mBalanceRecordTv.setTextColor(tabColorSelect);
                break;
        }

        mTabSelect = tabIndex;
    }

    /**
     * Shows text in a popup under the tapped view. Width is (length + 2) × 16 dp, capped at 256
     * dp. At density 2, ten characters give 12 × 32 = 384 px, under the 512 px cap, while twenty
     * characters give 704 px, which is capped to 512.
     */
    private void tipPopupWindow(String text, View v) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_popup_left_top, null, false);
        TextView mContentTV = contentView.findViewById(R.id.dialog_popup_left_top_tv);
        mContentTV.setText(text);// 改變文字內容

        float screenDensity = mContext.getResources().getDisplayMetrics().density;
        int calculatedWidth = (int) ((text.length() + 2) * (16.0f * screenDensity));
        int maxWidth = (int) (256.0f * screenDensity);
        int dynamicWidth = calculatedWidth > maxWidth ? maxWidth : calculatedWidth;

        final PopupWindow popupWindow = new PopupWindow(requireActivity());
        popupWindow.setWidth(dynamicWidth);
        // A background is set along with outside-touchable, so a touch outside the popup closes
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);

        // Shifts the popup 8 dp toward the start, aligned to the anchor's start edge.
        int offset = -Utility.dpToPx(mContext, 8);
        PopupWindowCompat.showAsDropDown(popupWindow, v, offset, 0, Gravity.START);
    }

    /**
     * Builds the car picker just below the title. The title's bottom in window coordinates is its
     * y plus its height, and on screens denser than 2 the status bar height is subtracted. For
     * example, y 100 and height 60 give 160, or 88 with a 72 px status bar.
     */
    private void setCarNumberDialog() {
        float screenDensity = getResources().getDisplayMetrics().density;

        int[] location = new int[2];
        mTitleCar.getLocationInWindow(location);
        int titleCarActionBottom = location[1] + mTitleCar.getHeight();

        int finalTitleCarActionBottom;
        if (screenDensity > 2.0f) {
            int statusBarHeight = WindowInsetsUtil.getStatusBarHeight(mContext);
            finalTitleCarActionBottom = titleCarActionBottom - statusBarHeight;
        } else {
            finalTitleCarActionBottom = titleCarActionBottom;
        }

        mCarNumberDialog = new CarNumberDialog(requireContext(), mCarNumberList, mCurrentPosition, finalTitleCarActionBottom);
        mCarNumberDialog.setCarNumberClickListener(position -> {
            // Picking the current car does nothing and leaves the picker open. Picking another car
            // makes it the selection in all three lists, and updateUI reloads the screen.
            if (mCurrentPosition != position) {
                mCurrentPosition = position;

                mCarData = mCarDataList.get(mCurrentPosition);
                mBalanceInfo = mBalanceInfoList.get(mCurrentPosition);
                mCarNumber = mCarData.carNumber;

                updateUI();
                mCarNumberDialog.dismiss();
            }
        });
    }

    /**
     * Dialog for members without a car, marked not cancelable so a choice has to be made. Confirm
     * opens ID setup with request code 2 when the user name is empty, and otherwise opens add-car
     * with request code 1. Cancel leaves this screen through a back press.
     */
    private void addCarDialog() {
        mAddCarDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, R.string.etc_main_add_car_dialog_title, -1, R.string.etc_main_add_car_dialog_cancel, R.string.etc_main_add_car_dialog_confirm);
        mAddCarDialog.setOnClickListener(v -> {
            Intent intent;
            if (v.getId() == R.id.dialog_cus_confirm) {
                intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();

                if (LoginManager.getInstance().getUserName().isEmpty()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1060);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                } else {
                    bundle.putString("fragmentName", AddCarFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            } else if (v.getId() == R.id.dialog_cus_cancel) {
                FragmentActivityBase mainAct = (FragmentActivityBase) getActivity();
                if (null != mainAct)
                    mainAct.onBackPressed();
            }
            mAddCarDialog.dismiss();
        });
        mAddCarDialog.setCancelable(false);
    }

    /**
     * Picks the single-card recharge route in this order. Nothing happens without a car, and
     * account-linked cars get an error. autoDebitStatus 1 goes to the ETC web screen, and no
     * stored cards opens the add-card dialog. Any other case gets the auto-recharge offer.
     */
    private void vCheckMemberStatus() {
        if (null == mCarData) {
            return;
        } else if (mCarData.isAccountLink) {
            aclErrorDialog(mCarData.carNumber);
        } else if (mCarData.autoDebitStatus.equals("1")) {
            vGoEtcWeb();
        } else if (mCreditCarList.isEmpty()) {
            addCreditCarDialog();
        } else {
            vApplyAutoDialog();
        }
    }

    /**
     * Opens the ETC web screen for the current car; mCarData must already be set.
     */
    private void vGoEtcWeb() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle b1 = new Bundle();
        b1.putString("fragmentName", EtcWebViewFragment.class.getName());
        b1.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
        b1.putString("carNumber", mCarData.carNumber);

        intent.putExtras(b1);
        startActivityForResult(intent, 1);
    }

    /**
     * The title puts the car number into the format string, so the message names the linked car.
     */
    private void aclErrorDialog(String carNumber) {
        String title = String.format(Locale.getDefault(), getString(R.string.etc_main_acl_dialog_title), carNumber);
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, title, "", R.string.etc_main_acl_dialog_content, -1, R.string.etc_main_acl_dialog_confirm);
        dialog.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Confirm closes the recharge menu and opens the promotion with e-parking hidden. The other
     * button closes the menu and falls back to the ETC web screen.
     */
    private void vApplyAutoDialog() {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.etc_main_applyauto_dialog_title, -1, R.string.etc_main_applyauto_dialog_content, R.string.etc_main_applyauto_dialog_cancel, R.string.etc_main_applyauto_dialog_confirm);
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                mRechargeDialog.dismiss();
                Intent i1 = new Intent();
                i1.setClass(mContext, FragmentActivityBase.class);
                Bundle otherBundle = new Bundle();
                otherBundle.putBoolean("isShowEPK", false);
                otherBundle.putBoolean("isEnterEVorETC", true);
                otherBundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                otherBundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                i1.putExtras(otherBundle);
                startActivityForResult(i1, 1);
            } else {
                mRechargeDialog.dismiss();
                vGoEtcWeb();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Confirm opens the promotion with apply set to refill, under request code 3. The other button
     * opens the ETC web screen with the same extras vGoEtcWeb uses.
     */
    private void addCreditCarDialog() {
        mAddCreditCardDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.etc_main_recode_credit_card_dialog_title, -1, R.string.etc_main_recode_credit_card_dialog_content, R.string.etc_main_recode_credit_card_dialog_cancel, R.string.etc_main_recode_credit_card_dialog_confirm);
        mAddCreditCardDialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                mRechargeDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("apply", "refill");
                bundle.putBoolean("isShowEPK", false);
                bundle.putBoolean("isEnterEVorETC", true);
                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            } else {
                mRechargeDialog.dismiss();

                Intent i1 = new Intent();
                i1.setClass(mContext, FragmentActivityBase.class);
                Bundle b1 = new Bundle();
                b1.putString("fragmentName", EtcWebViewFragment.class.getName());
                b1.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                b1.putString("carNumber", mCarData.carNumber);

                i1.putExtras(b1);
                startActivityForResult(i1, 1);
            }
            mAddCreditCardDialog.dismiss();
        });
        mAddCreditCardDialog.show();
    }

    /**
     * Confirm hands a fixed web address to any app that handles ACTION_VIEW. Either button closes
     * the dialog.
     */
    private void addEBillDialog() {
        mEBillDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.coupon_info_open_url, -1, R.string.btn_cancel, R.string.btn_confirm);
        mEBillDialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://ebill.ba.org.tw/Others/ETag/Index");
                intent.setData(content_url);
                startActivity(intent);
            }
            mEBillDialog.dismiss();
        });
        mEBillDialog.show();
    }

    /**
     * Shown when recharge is unsupported for the car. Confirm leads on to the e-bill dialog, and
     * both buttons are logged.
     */
    private void etcRechargeDialog(int title, int content) {
        mEtcRechargeDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, title, -1, content, R.string.home_alert_cancel_btn, R.string.home_go_to_btn);
        mEtcRechargeDialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Debitcard", "3_全國繳費網_立即前往");
                addEBillDialog();
            } else {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Debitcard", "3_全國繳費網_取消");
            }
            mEtcRechargeDialog.dismiss();
        });
        mEtcRechargeDialog.show();
    }

    /**
     * Builds a can't-enable dialog naming the car, with the server message in brackets on its own
     * line. Clicks on the link text are passed to this fragment's onClick.
     */
    private void vShowErrorDialog(String Message, String carNumber) {
        String title = "車號 " + carNumber + " 無法開通";

        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert, title, "", -1, R.string.eparking_apply_step1_cant_apply_confirm);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.dismiss();
            }
        });
        String content1 = getString(R.string.eparking_apply_step1_cant_apply_content) + " ";
        String content2 = getString(R.string.eparking_apply_step1_cant_apply_content2);
        String content3 = "\n[" + Message + "]";

        AlertDialog.setMoreClickListener(this);
        AlertDialog.show();
        AlertDialog.vSetMoreTextBySpeech(content1, content2, content3);
    }

    /**
     * Returns early when detached. Otherwise it opens the car's detail screen with its bank name,
     * payment type and push status.
     */
    private void vGoAclInfo() {
        if (null == getActivity()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("carNumber", mCarData.carNumber);
        bundle.putString("etcBank", mCarData.bankName);
        bundle.putBoolean("bankeePaymentType", mCarData.isBankeePaymentType);
        bundle.putString("carEpkPushStatus", mCarData.carEpkPushStatus);
        bundle.putString("fragmentName", CarMgEtcDetailFragment.class.getName());
        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Formats with the default locale's grouping. Negative numbers keep their minus sign, which is
     * why eTagCard passes an absolute value where it prints its own sign.
     */
    private String getFormatPriceString(int price) {
        String os;

        try {
            NumberFormat nf = java.text.NumberFormat.getNumberInstance();
            os = nf.format(price);
        } catch (java.lang.NumberFormatException e) {
            os = "--";
        }

        return os;
    }

    /**
     * Hides the host activity's title and back container, since this layout has its own title bar
     * with a back button and car picker.
     */
    private void updateActionBar() {
        FragmentActivityBase mainAct = (FragmentActivityBase) getActivity();
        if (null != mainAct) {
            mainAct.hideTitle();
            mainAct.setBackContainerVisibility(false);
        }
    }

    /**
     * Reapplies the action bar settings when the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    private void goBack() {

        FragmentActivityBase mainAct = (FragmentActivityBase) getActivity();

        if (null != mainAct)
            mainAct.onBackPressed();
    }

    /**
     * The broadcast receiver is registered only while the fragment is resumed and removed in
     * onPause, so ad reload requests sent while paused are not seen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setup();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    }

    private void setup() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, new IntentFilter("custom-listener"));
    }

    /**
     * Returns false so this listener never consumes the touch, and the layout's own touch handling
     * still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_iTouchdown = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 移動事件
                handleMoveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // 鬆開事件
                handleUpEvent();
                break;
        }
        return false;
    }

    /**
     * A pull starts after 50 px of downward travel. The first move past that sets the baseline.
     * Later moves place the loading view at iLoadY plus the travel since the baseline, capped at
     * 20 % of the screen, with alpha rising to 1. On a 2000 px screen the cap is 400: 240 px past
     * the baseline gives alpha 0.6, and 400 or more marks a refresh.
     */
    private void handleMoveEvent(MotionEvent event) {
        if (event.getY() - m_iTouchdown > TOUCH_MOVE_THRESHOLD) {
            m_PullLoadView.setVisibility(View.VISIBLE);

            int m_Move = (int) (event.getY() - m_iTouchdown);
            if (m_iMove == -1) {
                m_iMove = m_Move;
            } else {
                int m_iNewMove = (int) (m_Move - m_iMove);
                m_iNewMove = iLoadY + m_iNewMove;
                int maxMove = (int) (ScreenHeight * 0.2);

                // Recomputed on every move, so dragging back under the cap before lifting cancels
                // the refresh.
                bIsRefresh = m_iNewMove >= maxMove;


                m_PullLoadView.setY(Math.min(m_iNewMove, maxMove));

                // 計算透明度
                float alpha = getAlphaValue(m_iNewMove, maxMove);
                m_PullLoadView.setAlpha(alpha);
            }
        }
    }

    /**
     * On release the loading view and its baseline are always reset. A pending refresh then reruns
     * updateUI once and clears the flag.
     */
    private void handleUpEvent() {
        m_PullLoadView.setVisibility(View.GONE);
        m_PullLoadView.setY(iLoadY);
        m_iMove = -1;

        if (bIsRefresh) {
            if (bNotTopAppBar) {
                bIsRefresh = false;

                updateUI();
            }
        }
    }

    /**
     * Drops the dialog fields listed here, which were built with the old view's context. Those
     * built in initDialog are rebuilt on the next car-detail load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mBarcodeDialog = null;
        mRechargeDialog = null;
        mHowToPayDialog = null;
        mCarNumberDialog = null;
        mEtcDialog = null;
        mToastDialog = null;
        mEtcRechargeDialog = null;
        mEBillDialog = null;
    }

    /**
     * Fraction of the cap reached, clamped at 1. A 200 px offset with a 400 px cap gives 0.5.
     */
    private float getAlphaValue(int y, int maxY) {
        float alpha = (float) y / maxY;
        return alpha > 1.0f ? 1.0f : alpha; // 確保透明度不超過 1.0
    }

    /**
     * Reloads the banner ad when a custom-listener broadcast carries iUpdateADPage 5. Any other
     * value, or a missing extra read as -1, is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int iUpdate = intent.getIntExtra("iUpdateADPage", -1);
                if (iUpdate == 5) {
                    setAdView();
                }
            }
        }
    };
}
