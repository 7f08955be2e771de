/*
 * Shows the parking status of one of the member's cars and a twelve-month history of its parking
 * charges, with a pull-down gesture to reload. onCreateView builds one tab and one ViewPager2 page
 * per month and requests the car list. Every reply then comes back through getResponse, whose
 * branches send the next request: the car list leads to a token request, and the token reply
 * starts the month history, queryEParkingAccount and queryBlackList. The status reply leads on to
 * car detail, the current transaction and the parking lot, and each of these paths ends in initUI,
 * which picks the visible status panel. History replies fill temporaryParkingMap and
 * monthlyRentMap by page index, where null means not loaded yet, and the pager reads those maps
 * together with isSelect and isSelectType on every bind. Choosing another car or pulling down runs
 * updateCarData, which hides all panels, empties the maps and restarts from the token request.
 */
package com.torvovo.etaggo.ui.parking;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomMaasRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.ParkingRecordListData;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.WindowInsetsUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, touch and help-list item listeners itself, so one onClick switch on view
 * id handles every button, onTouch on the root layout drives the pull-to-refresh, and onItemClick
 * receives the choice from the help sheet built in vShowLoadHekpDialog.
 */
public class EParkingStateFragment extends FragmentBase implements View.OnClickListener, View.OnTouchListener, BottomMaasRecyclerViewAdapter.OnItemClickListener{
    private CoordinatorLayout mainLayout;
    private LottieAnimationView m_PullLoadView;
    private LinearLayout btnBack;
    private TextView titleCar;
    /**
     * The status panels from placeholderLayout to noeTagLayout are all hidden by updateCarData,
     * which then shows the placeholder; initUI hides the placeholder again and makes visible only
     * the panels that match the car's state. arrearsLayout is set separately by the arrears reply.
     */
    private ConstraintLayout placeholderLayout;//1.無車牌
    private ConstraintLayout locationLayout;//2.車輛在停車場中
    private ConstraintLayout lastLayout;//3.最後一筆停車資料
    private ConstraintLayout notBidLayout;//4.car not set eTag
    private ConstraintLayout reviewLayout;//5.eTag在審核中
    private LinearLayout openNowLayout;//6.eTagGO未開通
    private ConstraintLayout roadLayout;//6.7假頁面靜態按鈕
    private ConstraintLayout noeTagLayout;//7.無eTag
    private ConstraintLayout recordLayout;//6.tab外框
    private ConstraintLayout arrearsLayout;//累積欠費
    private ImageView accumulatedTimeTip;
    private TextView temporaryParking, monthlyRent;
    private TextView description1, description2, description3, reviewContent;
    private TextView roadSearch, goMap, locationTv,locationMap, mockPrice, entryTime, disCountTv, loadHelp, loadgogoif;//停車場中
    private Chronometer accumulatedTime;
    /**
     * Maps a month page index to that month's temporary parking records as shown in the pager. A
     * null entry means the month is not loaded or is being loaded, and the record adapter then
     * shows three placeholder rows; a non-null list, even an empty one, is a finished result.
     */
    private Map<Integer, List<ParkingRecordListData>> temporaryParkingMap;//temporary Parking map
    /**
     * Keyed the same way as temporaryParkingMap and filled from the same history reply with the
     * records whose serviceCode is R; the filter is never applied to it.
     */
    private Map<Integer, List<ParkingRecordListData>> monthlyRentMap;//Monthly Rent map
    /**
     * Scratch reference: it is null when the maps are seeded, so every month starts unloaded, and
     * it is later pointed at a fresh copy of each result list before that copy is stored.
     */
    private List<ParkingRecordListData> dataList;//temporary Parking List data
    private LinearLayout discountLayout;
    private TextView lastPrice, lastPlace, lastEntryTime, lastExitTime, lastAccumulatedTime;//最後一筆停車資料
    private ImageView lastAccumulatedTip;//最後一筆 累積時間Tip
    private TextView accumulatedArrears;//累積欠費
    private TabLayout tabDateLayout;
    /**
     * Tab indexes held in isSelect, and the cases ViewPagerAdapter switches on when binding a
     * page.
     */
    private static final int TAB_TEMPORARY_PARKING = 0; // 臨停 TabIndex
    private static final int TAB_MONTHLY_RENT = 1; // 月租 TabIndex
    /**
     * Which of the two record tabs is active; ViewPagerAdapter reads it on each bind, and only
     * tabViewAnimation changes it.
     */
    private int isSelect = TAB_TEMPORARY_PARKING;
    private List<String> dateList;
    /**
     * Index into dateList of the month page in view, where 0 is the current month. getDateDataList
     * marks this index as loading, and the token reply queries the month at this index.
     */
    private int isSelectDate = 0;

    private ViewPager2 viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    private LinearLayout filter;
    private LinearLayout filterLayout;
    private TextView filterAll, filterPaid, filterRefunded, filterArrears;
    /**
     * Values held in isSelectType; FILTER_ALL is also the fallback case in getFilterList.
     */
    private static final int FILTER_ALL = 0; //全部 IsSelectType
    private static final int FILTER_CHARGED = 1; //已繳付 IsSelectType
    private static final int FILTER_REFUNDED = 2; // 退費 IsSelectType
    private static final int FILTER_ARREARS = 3; // 欠費 IsSelectType
    /**
     * Active filter for the temporary parking tab, applied in getFilterList at bind time; the
     * monthly tab ignores it.
     */
    private int isSelectType = FILTER_ALL;
    private AppBarLayout appBarLayout;
    private CarData carData;
    /**
     * Position in carDataList of the car shown. It starts from the currentCardPosition argument
     * and changes when another plate is picked in CarNumberDialog.
     */
    private int currentCardPosition = 0;
    /**
     * Built from the car list reply in the same order as carNumberList, so a position picked in
     * CarNumberDialog indexes this list directly.
     */
    private List<CarData> carDataList;
    private List<String> carNumberList;
    private CarNumberDialog carNumberDialog;
    /**
     * Plate taken from the CarNumber argument. When it matches a car in the list, it overrides
     * currentCardPosition; see getCurrentCardPositionByCarNo.
     */
    private String sPushCarNo = null;
    /**
     * Last GreenAlertDialog opened from a click. Keeping it in a field lets the dialog's own
     * listener dismiss it.
     */
    private GreenAlertDialog dialog = null;
    /**
     * Help sheet, kept so that opening it again dismisses the earlier one and so that onItemClick
     * can close it.
     */
    private MaasDialog helpDialogFragment = null;
    /**
     * Coordinates of the first parking lot from MapPOIManager. initUI sets them only when that
     * list is non-empty, and the location link sends them to the map screen.
     */
    private LatLng myLatLng;

    /**
     * Resting y of the pull indicator, read in onCreateView and restored on every finger lift.
     */
    private int iLoadY = 0;
    /**
     * Display height in pixels; 20 percent of it is the pull distance that arms a refresh.
     */
    private int ScreenHeight = -1;
    /**
     * Pixels the finger must travel below the touch-down point before the pull indicator appears.
     */
    private int TOUCH_MOVE_THRESHOLD = 50;
    /**
     * -1 means no pull baseline yet. The first move past the threshold stores its offset here, and
     * later moves are measured from it; handleUpEvent resets it to -1.
     */
    private float m_iMove = -1;
    private float m_iTouchdown = -1;
    /**
     * Set while the indicator has reached the maximum pull distance; it is checked and cleared on
     * finger lift when a refresh runs.
     */
    private boolean bIsRefresh = false;
    /**
     * True when the app bar offset is 0, that is, fully expanded; a pull refresh runs only in that
     * state.
     */
    private boolean bNotTopAppBar = true;
    /**
     * Runs setup in a fixed order. Arguments come first, because getCurrentCardPositionByCarNo
     * later reads sPushCarNo and currentCardPosition. findViews runs before any view is used. The
     * month list is built before the tabs, maps and pager, since all three are sized by dateList.
     * The car list request goes out here, and its reply arrives later through getResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eparking_state, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingServiceHistoryWisdom");

        // Both arguments are optional: without them getInt yields position 0 and no plate
        // overrides it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentCardPosition = bundle.getInt("currentCardPosition");
            sPushCarNo = bundle.getString("CarNumber", null);
        }

        // Hides the host activity's title and back container; onHiddenChanged repeats this when
        // the fragment is shown again.
        updateActionBar();

        findViews(view);

            // 人工分頁
            setTabDateData();
            // One tab per month in dateList order, so tab index, page index and map key all refer
            // to the same month.
            for (int i = 0; i < dateList.size(); i++) {
                tabDateLayout.addTab(tabDateLayout.newTab().setText(dateList.get(i)));
            }
            // Colours the tail of the description and review texts; see textViewColor for the
            // offsets it depends on.
            textViewColor();
            temporaryParkingMap = new HashMap<>();
            monthlyRentMap = new HashMap<>();
            // dataList is still null here, so every month page starts as null and shows
            // placeholder rows until its history reply arrives.
            for (int i = 0; i < dateList.size(); i++) {
                temporaryParkingMap.put(i, dataList);
                monthlyRentMap.put(i, dataList);
            }

        iLoadY = (int)m_PullLoadView.getY();
        // 获取屏幕尺寸等参数
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 获取屏幕的高度
        ScreenHeight = metrics.heightPixels;

        //打api為了獲得 auth-token 然後在打一次api
        queryMemberCarList(LoginManager.getInstance().getAuthToken());

        // The pull-to-refresh gesture is read from the root layout, and onTouch never consumes the
        // event.
        mainLayout.setOnTouchListener(this);
        //btn
        btnBack.setOnClickListener(this);
        titleCar.setOnClickListener(this);
        openNowLayout.setOnClickListener(this);
        accumulatedTimeTip.setOnClickListener(this);
        locationMap.setOnClickListener(this);
        roadSearch.setOnClickListener(this);
        goMap.setOnClickListener(this);
        lastAccumulatedTip.setOnClickListener(this);
        temporaryParking.setOnClickListener(this);
        monthlyRent.setOnClickListener(this);
        arrearsLayout.setOnClickListener(this);
        filter.setOnClickListener(this);
        filterAll.setOnClickListener(this);
        filterPaid.setOnClickListener(this);
        filterRefunded.setOnClickListener(this);
        filterArrears.setOnClickListener(this);
        loadHelp.setOnClickListener(this);
        loadgogoif.setOnClickListener(this);
        // Any scroll of the app bar closes the filter menu. The offset is 0 only when the bar is
        // fully expanded, which is the one state that allows a pull to refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                filterLayout.setVisibility(View.INVISIBLE);
                if (i == 0) {
                    //Top Of AppBar
                    bNotTopAppBar = true;
                } else {
                    //Not Top Of AppBar
                    bNotTopAppBar = false;
                }
            }
        });
        // The adapter reads this fragment's maps and selections directly, so later changes need
        // only a notify call to appear.
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        // Tabs and pages are kept in step both ways: picking a tab moves the pager, swiping the
        // pager selects the tab, and both actions close the filter menu.
        tabDateLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 当 TabItem 被选择时的操作
                viewPager.setCurrentItem(tab.getPosition());
                filterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 当 TabItem 未被选择时的操作
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 当 TabItem 被重新选择时的操作
            }
        });
        // Fires for swipes and for the setCurrentItem call made when a tab is tapped.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Must be updated before any query, because getDateDataList uses isSelectDate as
                // the page index.
                isSelectDate = position;
                // 页面被选中时的操作
                tabDateLayout.selectTab(tabDateLayout.getTabAt(position));
                filterLayout.setVisibility(View.INVISIBLE);

                // 該月份尚無資料時才查詢
                if (carData != null) {
                    // Only a month whose entry is still null is queried, and only once a car has
                    // been chosen. Before the car list reply, carData is null and no query is
                    // made. Months already loaded keep their list.
                    if (temporaryParkingMap.get(position) == null) {
                        String selectedDate = dateList.get(position);
                        getDateDataList(selectedDate);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Binds every view reference the fragment uses. It must run before initUI, the listeners or
     * any reply handler touch a view.
     */
    private void findViews(View view) {
        //layout
        mainLayout = view.findViewById(R.id.eparking_state_layout);
        m_PullLoadView = view.findViewById(R.id.eparking_state_load_view); // 找到 LottieAnimationView

        btnBack = view.findViewById(R.id.eparking_state_btn_back);
        titleCar = view.findViewById(R.id.eparking_state_title_car);
        placeholderLayout = view.findViewById(R.id.eparking_state_placeholder_layout);//1.無車牌
        locationLayout = view.findViewById(R.id.eparking_state_location_layout);//2.車輛在停車場中
        notBidLayout = view.findViewById(R.id.eparking_state_not_bid_layout);//3.car not bid eTag
        reviewLayout = view.findViewById(R.id.eparking_state_review_layout);//4.eTag在審核中
        openNowLayout = view.findViewById(R.id.eparking_state_open_now_layout);//5.eTagGO未開通
        roadLayout = view.findViewById(R.id.eparking_state_road_layout);//7.假頁面靜態按鈕
        recordLayout = view.findViewById(R.id.eparking_state_tab_record_layout);//6.tab外框
        arrearsLayout = view.findViewById(R.id.eparking_state_accumulated_arrears_layout);//累積欠費
        accumulatedTimeTip = view.findViewById(R.id.eparking_state_accumulated_time_tip);//累積時間Tip
        temporaryParking = view.findViewById(R.id.eparking_state_temporary_parking);//臨時
        monthlyRent = view.findViewById(R.id.eparking_state_monthly_rent);//月租
        description1 = view.findViewById(R.id.eparking_state_description1);
        description2 = view.findViewById(R.id.eparking_state_description2);
        description3 = view.findViewById(R.id.eparking_state_description3);
        reviewContent = view.findViewById(R.id.eparking_state_review_content);

        //4.7靜態按鈕
        roadSearch = view.findViewById(R.id.eparking_state_road_search);
        noeTagLayout = view.findViewById(R.id.eparking_state_no_eTag_layout);//8.無eTag
        goMap = view.findViewById(R.id.eparking_state_no_eTag_go_map);
        //停車場中
        locationTv = view.findViewById(R.id.eparking_state_location);
        locationMap = view.findViewById(R.id.eparking_state_location_map);
        mockPrice = view.findViewById(R.id.eparking_state_mock_price);
        entryTime = view.findViewById(R.id.eparking_state_entry_time);
        accumulatedTime = view.findViewById(R.id.eparking_state_accumulated_time);
        disCountTv = view.findViewById(R.id.eparking_state_accumulated_discount_tv);
        discountLayout = view.findViewById(R.id.eparking_state_accumulated_discount_ll);
        loadHelp = view.findViewById(R.id.eparking_state_accumulated_help_tv);
        loadgogoif = view.findViewById(R.id.eparking_state_accumulated_goif_tv);

        //最後一筆停車資料
        lastLayout = view.findViewById(R.id.eparking_state_last_layout);
        lastPrice = view.findViewById(R.id.eparking_state_last_price);
        lastPlace = view.findViewById(R.id.eparking_state_last_place);
        lastEntryTime = view.findViewById(R.id.eparking_state_last_entry_time);
        lastExitTime = view.findViewById(R.id.eparking_state_last_exit_time);
        lastAccumulatedTime = view.findViewById(R.id.eparking_state_last_accumulated_time);
        lastAccumulatedTip = view.findViewById(R.id.eparking_state_last_accumulated_time_tip);//最後一筆 累積時間Tip

        // 累積欠費
        accumulatedArrears = view.findViewById(R.id.eparking_state_accumulated_arrears);
        tabDateLayout = view.findViewById(R.id.eparking_state_tab_date_layout);
        filter = view.findViewById(R.id.eparking_state_filter);
        viewPager = view.findViewById(R.id.eparking_state_view_pager);
        filterLayout = view.findViewById(R.id.eparking_state_filter_layout);
        filterAll = view.findViewById(R.id.eparking_state_filter_all);
        filterPaid = view.findViewById(R.id.eparking_state_filter_charged);
        filterRefunded = view.findViewById(R.id.eparking_state_filter_refunded);
        filterArrears = view.findViewById(R.id.eparking_state_filter_arrears);
        appBarLayout = view.findViewById(R.id.eparking_state_app_bar_layout);

    }
    /**
     * Chooses the status panel for carData, which must already be set. It only makes panels
     * visible and relies on updateCarData to have hidden them first. It may run more than once per
     * load: after the car detail or current transaction reply, and again after the parking lot
     * reply, which can change the location text and myLatLng.
     */
    private void initUI(){
        titleCar.setText(carData.carNumber);
        // Resets the parts that only some branches turn on, so a later run does not keep the help
        // links or discount line from an earlier state.
        placeholderLayout.setVisibility(View.GONE);
        loadHelp.setVisibility(View.GONE);
        loadgogoif.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
        // Without car detail, the tag check is skipped and the noeTagLayout panel with its
        // underlined map link is shown.
        if (!carData.isCarDetailSet) {
            noeTagLayout.setVisibility(View.VISIBLE);
            goMap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        } else {
            if (!carData.bIsEtagCustomes()) {
                //7.無eTag
                noeTagLayout.setVisibility(View.VISIBLE);
                goMap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                // Not-opened case: apply status 0 or 3, or status 1 once isOverTenDays is set, and
                // in each case autoDebitStatus 0. Example: status 1 with isOverTenDays false does
                // not match here and reaches the review branch below.
                if ((carData.eParkingApplyStatus.equals("0") || carData.eParkingApplyStatus.equals("3") || (carData.eParkingApplyStatus.equals("1") && carData.isOverTenDays == true)) && carData.autoDebitStatus.equals("0") ) {
                    //5.eTagGO未開通
                    if (carData.carEPKtransaction != null && carData.carEPKtransaction.bIsGoif){
                        //閘道
                        if (carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave()) {
                            //2.車輛在停車場中
                            locationLayout.setVisibility(View.VISIBLE);
                            // Even with the service not opened, a gate transaction whose car has
                            // not left shows the same in-lot panel as the opened case, plus the
                            // gate help link. If the transaction is a gate one but the car has
                            // left, this branch makes no status panel visible.
                            roadLayout.setVisibility(View.VISIBLE);
                            locationMap.setVisibility(View.VISIBLE);
                            loadHelp.setVisibility(View.VISIBLE);
                            locationMap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                            // 停車位置
                            if (MapPOIManager.getInstance().getParkingLotInfoList().size() != 0) {
                                locationTv.setText(MapPOIManager.getInstance().getParkingLotInfoList().get(0).getSiteName());
                                myLatLng = MapPOIManager.getInstance().getParkingLotInfoList().get(0).getLatLng();
                            } else { // 沒定位成功就給ProviderName
                                locationTv.setText(carData.carEPKtransaction.getProviderName());
                            }
                            // 進場時間
                            entryTime.setText(carData.carEPKtransaction.GetArriveDate());
                            // 參考費用
                            if (carData.carEPKtransaction.fee == null) {
                                // A null fee shows -- instead of an amount.
                                mockPrice.setText("--");
                            } else {
                                mockPrice.setText(String.format(Locale.getDefault(), "$ %d", carData.carEPKtransaction.fee));
                            }
                            if (carData.carEPKtransaction.bIsGoif) {
                                loadgogoif.setVisibility(View.VISIBLE);
                            } else {
                                loadgogoif.setVisibility(View.GONE);
                            }
                            // 折抵時數
                            if (carData.carEPKtransaction.discountHours == 0){
                                discountLayout.setVisibility(View.GONE);
                            } else {
                                discountLayout.setVisibility(View.VISIBLE);
                            }
                            // The discount string resource is formatted with %.1f. For a whole
                            // number of hours, that placeholder is swapped for %d so no decimal
                            // shows. Example: 2.0 hours passes (int) 2 to the %d text, while 1.5
                            // hours keeps %.1f and prints 1.5.
                            float float_eCoupon = carData.carEPKtransaction.discountHours;
                            String txt_eCoupon = "";
                            if (float_eCoupon == (int)float_eCoupon) { // 檢查是否為整數
                                txt_eCoupon = getString(R.string.eparking_state_discount);
                                txt_eCoupon = txt_eCoupon.replace("%.1f","%d");
                                txt_eCoupon = String.format(txt_eCoupon, (int) float_eCoupon);
                            } else {
                                txt_eCoupon = String.format(getString(R.string.eparking_state_discount), float_eCoupon);
                            }
                            disCountTv.setText(txt_eCoupon);
                            // Chronometer counts against elapsedRealtime, while arriveDate is
                            // wall-clock time, so the base moves the arrival onto the
                            // elapsedRealtime timeline: elapsedRealtime minus base equals
                            // currentTimeMillis minus arriveDate. Example: an arrival 90 minutes
                            // ago gives 5,400,000 ms, which the tick listener shows as 01:30:00.
                            long arriveDate = carData.carEPKtransaction.arriveDate.getTime(); // 获取 EParking arriveDate
                            long systemTime = System.currentTimeMillis(); // 获取系统当前时间
                            // 使用系统时间减掉系统已运行时间作为 Chronometer 的初始基准时间
                            long base = arriveDate - (systemTime - SystemClock.elapsedRealtime());
                            // 设置 Chronometer 的初始基准时间和累积时间显示
                            accumulatedTime.setBase(base);

                            // Replaces the chronometer's default text on every tick. The elapsed
                            // milliseconds are split into hours, minutes and seconds, and the hour
                            // field is not capped at 24, so 25 hours shows as 25:00:00.
                            accumulatedTime.setOnChronometerTickListener(chronometer -> {
                                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                                long elapsedSeconds = elapsedMillis / 1000;
                                String formattedTime = String.format(Locale.US, "%02d:%02d:%02d", elapsedSeconds / 3600, (elapsedSeconds / 60) % 60, elapsedSeconds % 60);

                                accumulatedTime.setText(formattedTime);
                            });
                            // Starts ticking, and the listener above replaces the text on each
                            // tick. The fallback branches further down stop the chronometer and
                            // show -- instead.
                            accumulatedTime.start();
                        }
                    } else {
                        //5.eTagGO未開通
                        notBidLayout.setVisibility(View.VISIBLE);
                    }
                } else if (carData.eParkingApplyStatus.equals("1") && carData.autoDebitStatus.equals("0")) {
                    //申請中
                    reviewLayout.setVisibility(View.VISIBLE);
                } else{
                    // Reached when neither earlier condition holds, for example apply status 2, or
                    // any status with autoDebitStatus other than 0. A transaction whose car has
                    // not left fills the in-lot panel as above, except that the gate help link
                    // stays hidden.
                    if ((carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave())) {
                        //2.車輛在停車場中
                        locationLayout.setVisibility(View.VISIBLE);
                        roadLayout.setVisibility(View.VISIBLE);
                        locationMap.setVisibility(View.VISIBLE);
                        loadHelp.setVisibility(View.VISIBLE);
                        locationMap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                        // 停車位置
                        if (MapPOIManager.getInstance().getParkingLotInfoList().size() != 0) {
                            locationTv.setText(MapPOIManager.getInstance().getParkingLotInfoList().get(0).getSiteName());
                            myLatLng = MapPOIManager.getInstance().getParkingLotInfoList().get(0).getLatLng();
                        } else { // 沒定位成功就給ProviderName
                            locationTv.setText(carData.carEPKtransaction.getProviderName());
                        }
                        // 進場時間
                        entryTime.setText(carData.carEPKtransaction.GetArriveDate());
                        // 參考費用
                        if (carData.carEPKtransaction.fee == null) {
                            mockPrice.setText("--");
                        } else {
                            mockPrice.setText(String.format(Locale.getDefault(), "$ %d", carData.carEPKtransaction.fee));
                        }
                        loadgogoif.setVisibility(View.GONE);
                        // 折抵時數
                        if (carData.carEPKtransaction.discountHours == 0){
                            discountLayout.setVisibility(View.GONE);
                        } else {
                            discountLayout.setVisibility(View.VISIBLE);
                        }
                        float float_eCoupon = carData.carEPKtransaction.discountHours;
                        String txt_eCoupon = "";
                        if (float_eCoupon == (int)float_eCoupon) { // 檢查是否為整數
                            txt_eCoupon = getString(R.string.eparking_state_discount);
                            txt_eCoupon = txt_eCoupon.replace("%.1f","%d");
                            txt_eCoupon = String.format(txt_eCoupon, (int) float_eCoupon);
                        } else {
                            txt_eCoupon = String.format(getString(R.string.eparking_state_discount), float_eCoupon);
                        }
                        disCountTv.setText(txt_eCoupon);
                        // Same base shift as in the branch above, so the count shows the time
                        // since arrival.
                        long arriveDate = carData.carEPKtransaction.arriveDate.getTime(); // 获取 EParking arriveDate
                        long systemTime = System.currentTimeMillis(); // 获取系统当前时间
                        // 使用系统时间减掉系统已运行时间作为 Chronometer 的初始基准时间
                        long base = arriveDate - (systemTime - SystemClock.elapsedRealtime());
                        // 设置 Chronometer 的初始基准时间和累积时间显示
                        accumulatedTime.setBase(base);

                        // Same HH:mm:ss duration display as in the branch above. The hour field
                        // is not capped at 24 here either.
                        accumulatedTime.setOnChronometerTickListener(chronometer -> {
                            long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                            long elapsedSeconds = elapsedMillis / 1000;
                            String formattedTime = String.format(Locale.US, "%02d:%02d:%02d", elapsedSeconds / 3600, (elapsedSeconds / 60) % 60, elapsedSeconds % 60);

                            accumulatedTime.setText(formattedTime);
                        });
                        accumulatedTime.start();
                    } else {
                        // A finished stay needs both times, because getTotalHour subtracts them;
                        // if either is missing, the case falls through to the empty panel below.
                        if (carData.isCarTransaction && carData.carEPKtransaction.bIsLeave() && carData.carEPKtransaction.arriveDate != null && carData.carEPKtransaction.departDate != null) {//3.上次停車資料
                            lastLayout.setVisibility(View.VISIBLE);
                            roadLayout.setVisibility(View.VISIBLE);
                            // 消費金額
                            if (carData.carEPKtransaction.price == null) {
                                lastPrice.setText("--");
                            } else {
                                lastPrice.setText(String.format(Locale.getDefault(), "$%d", carData.carEPKtransaction.price));//consumption Amount
                            }
                            // 停車位置
                            if (MapPOIManager.getInstance().getParkingLotInfoList().size() != 0) {
                                lastPlace.setText(MapPOIManager.getInstance().getParkingLotInfoList().get(0).getSiteName());
                            } else { // 沒定位成功就給ProviderName
                                lastPlace.setText(carData.carEPKtransaction.getProviderName());
                            }
                            // 開始停車時間
                            lastEntryTime.setText(carData.carEPKtransaction.GetArriveDate());
                            // 結束停車時間
                            lastExitTime.setText(carData.carEPKtransaction.GetDepartDate());
                            // 累積時間
                            lastAccumulatedTime.setText(getTotalHour(carData.carEPKtransaction.arriveDate, carData.carEPKtransaction.departDate));
                        } else {
                            // No current or finished stay: the in-lot panel is shown with -- in
                            // every field and a stopped chronometer in black, so no values from an
                            // earlier car or state remain on screen.
                            if (carData.autoDebitStatus.equals("1")) { //1.停車資料 "未自動繳費的許繳費"
                                locationLayout.setVisibility(View.VISIBLE);
                                roadLayout.setVisibility(View.VISIBLE);
                                locationTv.setText(R.string.eparking_state_location_not_found);
                                entryTime.setText("--");
                                mockPrice.setText("--");
                                accumulatedTime.stop();
                                accumulatedTime.setText("--");
                                accumulatedTime.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
                            } else { //1.其他停車資料 "etagGo開通沒車/無eTag 可以顯示此頁"
                                locationLayout.setVisibility(View.VISIBLE);
                                roadLayout.setVisibility(View.VISIBLE);
                                locationTv.setText(R.string.eparking_state_location_not_found);
                                entryTime.setText("--");
                                mockPrice.setText("--");
                                accumulatedTime.stop();
                                accumulatedTime.setText("--");
                                accumulatedTime.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Restarts loading for carData after another car is picked or after a pull refresh; it does
     * nothing before the car list reply has set carData. It hides every status panel and the
     * arrears row, shows the placeholder, and replaces both maps with new ones whose entries are
     * all null, so every month page shows placeholders. It then asks for a new token, whose reply
     * drives the rest of the chain.
     */
    private void updateCarData() {
        if (carData != null) {
            placeholderLayout.setVisibility(View.VISIBLE);//1.無車牌
            locationLayout.setVisibility(View.GONE);//2.車輛在停車場中
            notBidLayout.setVisibility(View.GONE);//3.car not set eTag
            reviewLayout.setVisibility(View.GONE);//4.eTag在審核中
            roadLayout.setVisibility(View.GONE);//4.7假頁面靜態按鈕
            noeTagLayout.setVisibility(View.GONE);//7.無eTag
            lastLayout.setVisibility(View.GONE);
            arrearsLayout.setVisibility(View.GONE);
            temporaryParkingMap.clear();
            monthlyRentMap.clear();
            // Cleared so the seeding loop below stores null for every month.
            dataList = null;

            temporaryParkingMap = new HashMap<>();
            monthlyRentMap = new HashMap<>();
            for (int i = 0; i < dateList.size(); i++) {
                temporaryParkingMap.put(i, dataList);
                monthlyRentMap.put(i, dataList);
            }

            getCarToken(carData.carNumber, carData.idNo);
        }
    }

    /**
     * True only while the host activity exists, is neither finishing nor destroyed, and the
     * fragment is attached; it is checked before building the car dialog, which calls
     * requireContext.
     */
    private boolean isActivityValid() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && isAdded();
    }

    /**
     * Requests one month of history for carData. It first marks the page at isSelectDate as
     * loading in both maps and rebinds it, so placeholders replace the old rows. Callers pass
     * dateList.get(isSelectDate), so the marked page and the queried month match. The yyyy-MM tab
     * label is reparsed and written as a four-digit year followed by a two-digit month;
     * Calendar.MONTH is zero-based, hence the +1.
     */
    private void getDateDataList(String selectedDate){
        if (viewPagerAdapter != null ) {
            temporaryParkingMap.put(isSelectDate, null);
            monthlyRentMap.put(isSelectDate, null);
            viewPagerAdapter.notifyItemChanged(isSelectDate);
        }

        String formattedDate="";
        // On a ParseException, formattedDate keeps its initial value and the query is still sent.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date date = null;
        try {
            date = inputFormat.parse(selectedDate);

            // 将日期拆分为年和月
            int year2 = 0, month2 = 0;

            // 创建 Calendar 对象并设置时间为指定日期
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date);

            // 获取年份
            year2 = calendar2.get(Calendar.YEAR);

            // 获取月份（注意月份从 0 开始计数）
            month2 = calendar2.get(Calendar.MONTH) + 1;

            // 组合成 yyyyMM 格式
            formattedDate = String.format(Locale.getDefault(), "%04d%02d", year2, month2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // History replies are handled in the 5002 branch of getResponse, which files each result
        // under the month named in the reply, not under isSelectDate.
        queryTransactionDetail(carData.epkAccId, LoginManager.getInstance().getMgmCode(), carData.carNumber, formattedDate);
    }

    /**
     * Tracks one vertical drag on the root layout. ACTION_DOWN records the start y, ACTION_MOVE
     * positions the pull indicator, and ACTION_UP resets it and may refresh. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(event);
                break;
            case MotionEvent.ACTION_DOWN:
                m_iTouchdown = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                handleUpEvent();
                break;
        }

        return false;
    }

    /**
     * Moves and fades the pull indicator once the finger is more than 50 px below the touch-down
     * point. The first such move only records its offset in m_iMove. Later moves place the
     * indicator at iLoadY plus the travel since that baseline, capped at 20 percent of the screen
     * height, and arm a refresh once the cap is reached. Example: a 2000 px screen caps at 400;
     * with iLoadY 0, 300 px gives y 300 and alpha 0.75, and 450 px gives y 400, alpha 1 and
     * bIsRefresh true.
     */
    private void handleMoveEvent(MotionEvent event) {
        if (event.getY() - m_iTouchdown > TOUCH_MOVE_THRESHOLD) {
            m_PullLoadView.setVisibility(View.VISIBLE);

            int iInputMoveY = (int) (event.getY() - m_iTouchdown);
            if (m_iMove == -1) {
                m_iMove = iInputMoveY;
            } else {
                int UpMove = (int) (iInputMoveY - m_iMove);
                int iMoveY = iLoadY + UpMove;

                int maxHeight = (int) (ScreenHeight * 0.2);
                bIsRefresh = iMoveY >= maxHeight;
                int finalY = Math.min(iMoveY, maxHeight);

                m_PullLoadView.setY(finalY);
                float alpha = getAlphaValue(iMoveY, maxHeight);
                m_PullLoadView.setAlpha(alpha);
            }
        }
    }

    /**
     * Hides the indicator, returns it to iLoadY and clears the baseline for the next drag. A
     * refresh runs only if the last move reached the cap and the app bar is fully expanded; it
     * then logs the event and reloads through updateCarData.
     */
    private void handleUpEvent() {
        m_PullLoadView.setVisibility(View.GONE);
        m_PullLoadView.setY(iLoadY);
        m_iMove = -1;
        if (bIsRefresh && bNotTopAppBar) {
            bIsRefresh = false;
            // Wisdom 3_重新整理
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_refresh","3_重新整理");
            updateCarData();
        }
    }

    /**
     * Opacity grows linearly with pull distance and is capped at 1. Example: 200 of 400 gives 0.5,
     * and 500 of 400 gives 1.
     */
    private float getAlphaValue(int iMoveY, int maxHeight) {
        float alpha = (float) iMoveY / maxHeight;
        if (alpha > 1.0f) {
            return 1.0f;
        } else {
            return alpha;
        }
    }

    /**
     * Picks which car to show after the car list loads: the first car whose plate equals the
     * pushed CarNumber, otherwise the position from the arguments. The argument position is also
     * used when no plate was given or the list is empty.
     */
    private int getCurrentCardPositionByCarNo() {
        if (sPushCarNo == null || carDataList.size() == 0) {
            return currentCardPosition;
        }

        for (int i = 0; i < carDataList.size(); i++) {
            if (carDataList.get(i).carNumber.equals(sPushCarNo)) {
                return i;
            }
        }
        return currentCardPosition;
    }

    /**
     * Single handler for every clickable view, chosen by id. The Intent and Bundle are built up
     * front and used only by the branches that open a FragmentActivityBase screen. Those branches
     * use request code 2, and their results return through onActivityResult.
     */
    @Override
    public void onClick(View view) {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.eparking_state_btn_back) {
            goBack();
        } else if (id == R.id.eparking_state_title_car) {
            // 車牌 Wisdom API 2_車輛資訊
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_car_info","2_車輛資訊");
            // Places the dialog just below the plate title. Example: a title at window y 100 with
            // height 60 gives 160; when density is above 2 the status bar height is subtracted, so
            // an 80 px bar gives 80.
            if (isActivityValid()) {
                float density = getResources().getDisplayMetrics().density;
                int[] location = new int[2];
                this.titleCar.getLocationInWindow(location);
                int yPosition = location[1] + this.titleCar.getHeight();

                if (density > 2) {
                    // FullScreen 取得準確StatusBarHeight
                    yPosition -= WindowInsetsUtil.getStatusBarHeight(requireContext());
                }
                carNumberDialog = new CarNumberDialog(requireContext(), carNumberList, currentCardPosition, yPosition);
                // Picking a different plate switches carData, reloads and dismisses the dialog;
                // tapping the plate already shown changes nothing and leaves the dialog open.
                carNumberDialog.setCarNumberClickListener(clickedCardPosition -> {
                    if (currentCardPosition != clickedCardPosition) {
                        currentCardPosition = clickedCardPosition;
                        carData = carDataList.get(currentCardPosition);
                        updateCarData();
                        carNumberDialog.dismiss();
                    }
                });
                carNumberDialog.show();
            }
        } else if (id == R.id.eparking_state_open_now_layout) {//"車輛未設定eTagGo"//檢查是否停車
            // Wisdom 2_開通eTag智慧停車
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_pay","2_開通eTag智慧停車");
            bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        } else if (id == R.id.eparking_state_accumulated_time_tip
                || id == R.id.eparking_state_last_accumulated_time_tip) {
            //  Wisdom User_停車時間說明
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkingstatus_info","停車時間說明");
            dialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_alarm, -1, R.string.eparking_state_dialog_accumulated_time, -1, R.string.eparking_state_dialog_confirm);
            dialog.setOnClickListener(view1 -> {
                // Wisdom ParkingStatusInfo 我知道了
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkingstatus_info","我知道了");
                dialog.dismiss();
            });
            dialog.show();
        } else if (id == R.id.eparking_state_location_map) {
            // The log label joins a fixed prefix with whatever location text initUI set, either
            // the parking lot name or the provider name.
            String road = "車子在哪_" + locationTv.getText().toString();
            // Wisdom ParkingStatusMap 車子在哪_xxx
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkingstatus_map",road);
            // Returns to MainActivity with myLatLng, which stays null until initUI has seen
            // parking lot info. CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the
            // task instead of stacking a new one, and showFragment selects its map page.
            Intent mapIntent = new Intent(getActivity(), MainActivity.class);
            bundle.putParcelable("latLng", myLatLng);
            mapIntent.putExtras(bundle);
            mapIntent.putExtra("showFragment", 2);// 使用 2 来标识 MapFragment
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mapIntent);
        } else if (id == R.id.eparking_state_road_search) {
            // Wisdom ParkingStatusRoad 縣市路邊停車查詢
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkingstatus_road","縣市路邊停車查詢");
            // Hands the whole carData to the roadside payment screen, shown inside the current
            // host activity rather than a new one.
            bundle.putSerializable("CarData", carData);
            if (fragmentActivityBase != null) {
                fragmentActivityBase.showFragment(EParkingRoadPayFragment.class.getName(), bundle);
            }
        } else if (id == R.id.eparking_state_no_eTag_go_map) { //無eTag使車格頁面
            // Leaves this screen through backToHome with the explore target and an inStore flag in
            // the extras.
            Intent intent2 = new Intent();
            bundle.putBoolean("inStore", true);
            intent2.putExtras(bundle);
            if (fragmentActivityBase != null) {
                fragmentActivityBase.backToHome(FragmentActivityBase.PARKING_GO_TO_EXPLORE, intent2);
            }
        } else if (id == R.id.eparking_state_temporary_parking) {
            // Wisdom 臨停
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkingstatus_bar","臨停");
            // 臨時
            tabViewAnimation(TAB_TEMPORARY_PARKING, R.id.eparking_state_temporary_parking);
            // The filter button exists only for the temporary tab. notifyDataSetChanged rebinds
            // every month page, so each page reads the map that matches the new isSelect.
            filter.setVisibility(View.VISIBLE);
            viewPagerAdapter.notifyDataSetChanged();
        } else if (id == R.id.eparking_state_monthly_rent) {
            // Wisdom 月租
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkingstatus_bar","月租");
            // 月租
            tabViewAnimation(TAB_MONTHLY_RENT, R.id.eparking_state_monthly_rent);
            filter.setVisibility(View.GONE);
            viewPagerAdapter.notifyDataSetChanged();
        } else if (id == R.id.eparking_state_accumulated_arrears_layout) {
            // The arrears screen receives carData, whose parkingArrearList the arrears reply
            // filled.
            bundle.putSerializable("carData",carData);
            bundle.putString("fragmentName", EParkingArrearsFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        } else if (id == R.id.eparking_state_accumulated_help_tv) {
            // Wisdom Help_需要幫助
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkingstatus_help", "需要幫助");
            vShowLoadHekpDialog();
        } else if (id == R.id.eparking_state_filter) {
            // Opens the filter menu. It closes on a choice, a tab or page change, an app bar
            // scroll, onPause, or the fragment being shown again.
            filterLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.eparking_state_filter_all) {
            // Each filter option colours itself green and the others black, closes the menu,
            // stores its type and rebinds all pages so they reapply getFilterList.
            filterAll.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
            filterPaid.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterRefunded.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterArrears.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));

            filterLayout.setVisibility(View.INVISIBLE);
            isSelectType = FILTER_ALL;
            viewPagerAdapter.notifyDataSetChanged();
        } else if (id == R.id.eparking_state_filter_charged) {
            filterAll.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterPaid.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
            filterRefunded.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterArrears.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));

            filterLayout.setVisibility(View.INVISIBLE);
            isSelectType = FILTER_CHARGED;
            viewPagerAdapter.notifyDataSetChanged();
        } else if (id == R.id.eparking_state_filter_refunded) {
            filterAll.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterPaid.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterRefunded.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
            filterArrears.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));

            filterLayout.setVisibility(View.INVISIBLE);
            isSelectType = FILTER_REFUNDED;
            viewPagerAdapter.notifyDataSetChanged();
        } else if (id == R.id.eparking_state_filter_arrears) {
            filterAll.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterPaid.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterRefunded.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            filterArrears.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));

            filterLayout.setVisibility(View.INVISIBLE);
            isSelectType = FILTER_ARREARS;
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions follow the order of the three items added in vShowLoadHekpDialog: 0 car already
     * left, 1 car never entered, 2 other. helpDialogFragment is set at this point, because this
     * listener is handed only to that sheet's adapter.
     */
    @Override
    public void onItemClick(int position) {
        helpDialogFragment.dismiss();
        switch (position) {
            case 0:
                vShoeCarLeaveAlert();
                break;
            case 1:
                vShoeNotEnterAlert();
                break;
            case 2:
                vShoeOtherAlert();
                break;
            default:
                break;
        }
    }

    /**
     * Shown when the member has no bound car. It cannot be cancelled, so the user must bind a
     * plate or leave. Confirm opens identity setup, with enterPoint 1060, when the user name is
     * empty, or the add-car screen otherwise. Cancel backs out of the host. A result of 1 or
     * ADD_NEW_CAR reloads the car list through onActivityResult.
     */
    private void vShowAddDialog() {
        dialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert, R.string.eparking_state_dialog_no_car_title, -1, R.string.eparking_state_dialog_cancel, R.string.eparking_state_dialog_binding);
        dialog.setOnClickListener(view -> {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            int id = view.getId();
            if (id == R.id.dialog_cus_confirm) {// "綁定車牌"
                if (LoginManager.getInstance().getUserName().isEmpty()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1060);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                } else {
                    bundle.putString("fragmentName", AddCarFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            } else if (id == R.id.dialog_cus_cancel) {
                if (fragmentActivityBase != null) {
                    fragmentActivityBase.onBackPressed();
                }
            }
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Replaces any open help sheet with a new one holding three text rows; the order here fixes
     * the positions that onItemClick switches on.
     */
    private void vShowLoadHekpDialog() {
        if (helpDialogFragment != null) {
            helpDialogFragment.dismiss();
        }
        List<BottomMaasRecyclerViewAdapter.ItemData> list = new ArrayList<>();
        list.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.eparking_state_dialog_help_car_leave), null, -1));
        list.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.eparking_state_dialog_help_not_enter), null, -1));
        list.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.eparking_state_dialog_help_other), null, -1));
        BottomMaasRecyclerViewAdapter maasRecyclerViewAdapter = new BottomMaasRecyclerViewAdapter(mContext, list, EParkingStateFragment.this);
        helpDialogFragment = MaasDialog.newInstance(mContext, getString(R.string.eparking_state_dialog_help_title), maasRecyclerViewAdapter);
        helpDialogFragment.show();
    }


    /**
     * Confirm reports the current transaction's provider code and order id with reason 01 through
     * filterPmpTransaction. The reply handled under the transaction-filter action then reloads the
     * current transaction on success, or shows returnMessage otherwise.
     */
    private void vShoeCarLeaveAlert() {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.eparking_state_dialog_help_car_leave_title, R.string.eparking_state_dialog_help_car_leave_content, R.string.eparking_state_dialog_help_car_leave_cancel, R.string.eparking_state_dialog_help_car_leave_confirm);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    // Wisdom Help_已離場
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinghelp_leave", "已離場");
                    filterPmpTransaction(carData.carEPKtransaction.getProviderCode(), carData.carEPKtransaction.getOrderId(), "01");
                } else {
                   // 取消
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinghelp_leave", "取消");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same flow as vShoeCarLeaveAlert, but confirm reports reason 02.
     */
    private void vShoeNotEnterAlert() {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.eparking_state_dialog_help_not_enter_title, R.string.eparking_state_dialog_help_not_enter_content, R.string.eparking_state_dialog_help_not_enter_cancel, R.string.eparking_state_dialog_help_not_enter_confirm);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    // Wisdom Help_我不在場
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinghelp_noparking", "我不在場");
                    filterPmpTransaction(carData.carEPKtransaction.getProviderCode(), carData.carEPKtransaction.getOrderId(), "02");
                } else {
                    // 取消
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinghelp_noparking", "取消");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Confirm opens the customer service dialog from CustomerManager; no request is sent.
     */
    private void vShoeOtherAlert() {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.eparking_state_dialog_help_other_title, -1, R.string.eparking_state_dialog_help_other_cancel, R.string.eparking_state_dialog_help_other_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    // Wisdom Help_聯絡客服
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinghelp_other", "聯絡客服");
                    CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
                } else {
                    // 取消
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parkinghelp_other", "取消");
                }
                LoginDialog.dismiss();
            }
        });
        LoginDialog.show();
    }

    /**
     * Every screen started here uses request code 2, so only resultCode matters. TOKEN_EXPIRE
     * sends the host home, and a result of 1 or ADD_NEW_CAR reloads the car list, which rebuilds
     * carDataList and the selection. The two checks are separate ifs, not an else-if chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase != null) {
                fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
        if (resultCode == 1 || resultCode == FragmentActivityBase.ADD_NEW_CAR) {
            queryMemberCarList(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * All network replies arrive here and are told apart by action. iRes 999 sends the host
     * back home, and any other non-200 code is ignored.
     */
    @Override
    public void getResponse(int iRes, int action, JSONObject object) {
        if (iRes == 200) {
            try {
                // Used only by the branches that request the current transaction, where it carries
                // the plate field.
                Map<String, String> carNoMap = new HashMap<>();
                // Car list reply: the cars array is stored in CarInfoManager, read back as
                // CarAndIDNo entries and turned into one CarData per car. The plate list for
                // CarNumberDialog is built in the same order, so a dialog position is also a
                // carDataList index. A null or empty result shows the add-car dialog; otherwise
                // the chosen car's token request continues the chain.
                if (action == AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR) {
                    if (object.getString("code").equals("0000")) {
                        JSONArray tempArray = object.getJSONObject("data").getJSONArray("cars");
                        CarInfoManager.getInstance().setCarList(tempArray);
                        LoginManager.getInstance().setCarListGet(true);

                        CarAndIDNo[] carInfo = CarInfoManager.getInstance().getCarListReqObj();
                        carDataList = new ArrayList<>();
                        carNumberList = new ArrayList<>();
                        if (carInfo != null) {
                            if (carInfo.length == 0) {
                                vShowAddDialog();
                            } else {
                                for (CarAndIDNo carAndIDNo : carInfo) {
                                    CarData carData = new CarData(
                                            carAndIDNo.getCarNo(),
                                            carAndIDNo.getIDNo(),
                                            carAndIDNo.getM_eIn(),
                                            carAndIDNo.getAutoDebitStatus(),
                                            carAndIDNo.getM_eParkingApplyStatus(),
                                            carAndIDNo.getCardLastFour(),
                                            carAndIDNo.getM_disabilityServiceStatus(),
                                            carAndIDNo.getm_evId(),
                                            carAndIDNo.getm_evTaxId(),
                                            carAndIDNo.ism_bHasActivatedEVPlugAndCharge(),
                                            carAndIDNo.getm_epkAccId(),
                                            carAndIDNo.getm_memberType());
                                    carDataList.add(carData);
                                    carNumberList.add(carAndIDNo.getCarNo());
                                }
                                // The pushed plate or the argument position decides the starting
                                // car.
                                currentCardPosition = getCurrentCardPositionByCarNo();

                                carData=carDataList.get(currentCardPosition);
                                getCarToken(carData.carNumber, carData.idNo);
                            }
                        } else {
                            vShowAddDialog();
                        }
                    } else {
                        // Any code other than 0000 shows the server Message, and the chain stops
                        // here.
                        InfoAlertDialog alertDialogFragment = InfoAlertDialog.newInstance(mContext, "", object.getString("Message"), null, getString(R.string.btn_confirm));
                        alertDialogFragment.show();
                    }
                } else if (action == AppDefine.API_ETC_GETTOKEN) {
                    // Token reply: HttpCode 00 stores the token on carData and sends three
                    // requests at once: the history of the month in view and the two account
                    // queries. Codes 97 and 98 show the car-not-found message, any other code
                    // shows the server HttpMessage, and in those cases the chain stops.
                    if (object.getString("HttpCode").equals("00")) {
                        carData.token = object.getString("Token");
                        getDateDataList(dateList.get(isSelectDate));
                        queryEParkingAccount(carData.token, carData.carNumber, carData.idNo);
                        queryBlackList(carData.epkAccId, LoginManager.getInstance().getMgmCode(), carData.carNumber);
                    } else if (object.getString("HttpCode").equals("97") || object.getString("HttpCode").equals("98")) {
                        InfoAlertDialog alertDialogFragment = InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm);
                        alertDialogFragment.show();
                    } else {
                        InfoAlertDialog alertDialogFragment = InfoAlertDialog.newInstance(mContext, "", object.getString("HttpMessage"), null, getString(R.string.btn_confirm));
                        alertDialogFragment.show();
                    }
                } else if (action == AppDefine.API_ETC_QUERY_CAR_DETAIL_HOME) {
                    // Car detail reply: the detail is stored only on HttpCode 00, but the flow
                    // continues either way. Apply status 2 first queries the current transaction,
                    // whose reply calls initUI; any other status calls initUI straight away.
                    if (object.getString("HttpCode").equals("00")) {
                        LogUtil.debug("receive " + object.getString("LprNumber") + " Data");
                        carData.setCarDetailForHome(object);
                    }
                    carNoMap.put("plate", carData.carNumber);
                    if (carData.eParkingApplyStatus.equals("2")) {
                        queryPmpTransaction(carNoMap, carData.token, carData.carNumber, carData.idNo);
                    } else {
                        initUI();
                    }
                } else if (action == AppDefine.API_PARKING_QUERY_EPARKING_STATUS) {
                    // Account status reply: stores returnCode, the payment only when returnCode is
                    // 00, and the group and service arrays, then asks for car detail. A non-00
                    // HttpCode stops this path before initUI.
                    if (object.getString("HttpCode").equals("00")) {
                        LogUtil.debug("receive " + object.getString("carNumber") + " Data");
                        carData.eParkingStatus = object.getString("returnCode");
                        if (object.getString("returnCode").equals("00")) {
                            carData.EPKPayment = object.getString("epkPayment");
                        }
                        carData.EPKgroup = object.optJSONArray("group");
                        carData.setEPKservice(object.optJSONArray("service"));

                        queryCarDetailForHome(carData.carNumber, carData.idNo, carData.token);
                    }
                } else if (action == AppDefine.API_PARKING_QUERY_EPARKING_ARREARS_LIST) {
                    if (object.getString("returnCode").equals("00")) {
                        // Cleared first, so a repeated reply rebuilds the list instead of
                        // appending to it.
                        carData.parkingArrearList.clear();
                        JSONArray fetcBadDebt = object.optJSONArray("fetcBadDebt");
                        if (fetcBadDebt != null) {
                            for (int i = 0; i < fetcBadDebt.length(); i++) {
                                ParkingRecordListData tempData = ParkingRecordListData.newParkingRecordListData(fetcBadDebt.getJSONObject(i), 0);
                                carData.parkingArrearList.add(tempData);
                            }
                        }
                        JSONArray torvovoBadDebt = object.optJSONArray("torvovoBadDebt");
                        if (torvovoBadDebt != null) {
                            for (int i = 0; i < torvovoBadDebt.length(); i++) {
                                ParkingRecordListData tempData = ParkingRecordListData.newParkingRecordListData(torvovoBadDebt.getJSONObject(i), 1);
                                carData.parkingArrearList.add(tempData);
                            }
                        }
                        // The list is sorted and then totalled. Example: a total of 12345 shows as
                        // $12,345 in a locale that groups thousands with commas. A total of 0, or
                        // a non-00 returnCode, hides the row.
                        carData.vLArrearsistSort();
                        if (carData.getTotalArrers() == 0) {
                            arrearsLayout.setVisibility(View.GONE);
                        } else {
                            arrearsLayout.setVisibility(View.VISIBLE);
                            accumulatedArrears.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(carData.getTotalArrers())));
                        }
                    } else {
                        arrearsLayout.setVisibility(View.GONE);
                    }
                }else if (action == AppDefine.API_GRAPHQLQUERY_PARKINGLOT) {
                    // Stores the parking lot answer and reruns initUI, so the panel picks up the
                    // lot name and coordinates.
                    if (object != null){
                        MapPOIManager.getInstance().setParkingLotInfo(object);
                        initUI();
                    }
                } else if (action == AppDefine.API_PMP_QUERY_PARKING_TRANSACTION) {
                    // Current transaction reply. On success, the provider code is looked up as a
                    // parking lot at the current time, formatted as UTC ISO 8601 with
                    // milliseconds; otherwise the stored transaction is cleared. initUI runs in
                    // both cases right away, before the parking lot reply arrives.
                    if (object.getString("returnCode").equals("00")) {
                        carData.setEPKtransaction(object.getJSONObject("data"));

                        List<String> parkingLot = new ArrayList<>();
                        parkingLot.add(carData.carEPKtransaction.getProviderCode());

                        Date currentDate = new Date();
                        // 將 Date 轉換為 ISO 8601 格式的字符串
                        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String carInTime = isoFormat.format(currentDate);
                        queryParkingLot(parkingLot, carInTime);
                    } else {
                        carData.vClearEPKtransaction();
                    }
                    initUI();
                } else if (action == AppDefine.API_PMP_QUERY_PARKING_TRANSACTION_FILTER) {
                    // Reply to a help report: success reloads the current transaction for the
                    // plate, so the panel reflects the report.
                    if (object.getString("returnCode").equals("00")) {
                        carNoMap.put("plate", carData.carNumber);
                        queryPmpTransaction(carNoMap, carData.token, carData.carNumber, carData.idNo);
                    } else {
                        InfoAlertDialog alertDialogFragment = InfoAlertDialog.newInstance(mContext, "", object.getString("returnMessage"), null, getString(R.string.btn_confirm));
                        alertDialogFragment.show();
                    }
                } else if (action == 5002) { //pmpTransactionHistoryList 交易資料
                    // History reply. Both lists are emptied, then refilled from the first
                    // transaction array with flag 0 and the second with flag 1. Records missing
                    // any of paymentStatus, serviceCode or cancelStatus are skipped. R goes to the
                    // monthly list whatever its status. S is kept when paymentStatus is 00 or
                    // cancelStatus is Y. O and E are kept when paymentStatus is 00, 01, 55 or 99.
                    // Other codes are dropped.
                    if (object.getString("returnCode").equals("00")) {
                        carData.parkingRecordList.clear();
                        carData.parkingRantList.clear();
                        JSONArray tempEParkingRecords2 = object.optJSONArray("fetcTransaction");

                        if (tempEParkingRecords2 != null) {
                            for (int i = 0; i < tempEParkingRecords2.length(); i++) {
                                String paymentStatus = tempEParkingRecords2.getJSONObject(i).optString("paymentStatus", "");
                                String serviceCode = tempEParkingRecords2.getJSONObject(i).optString("serviceCode", "");
                                String cancelStatus = tempEParkingRecords2.getJSONObject(i).optString("cancelStatus", "");// details.paymentStatus 代表繳費狀態 也代表退費 出場

                                if (!paymentStatus.isEmpty() && !serviceCode.isEmpty() && !cancelStatus.isEmpty()) {
                                    if (serviceCode.equals("R")) { //serviceCode 代表月租車
                                        carData.parkingRantList.add(ParkingRecordListData.newParkingRecordListData(tempEParkingRecords2.getJSONObject(i), 0));
                                    } else if (serviceCode.equals("S") && (paymentStatus.equals("00") || cancelStatus.equals("Y"))) { //路邊停車只新增已扣款成功or退款
                                        carData.parkingRecordList.add(ParkingRecordListData.newParkingRecordListData(tempEParkingRecords2.getJSONObject(i), 0));
                                    } else if ((serviceCode.equals("O") || serviceCode.equals("E")) && (paymentStatus.equals("00") || paymentStatus.equals("01") || paymentStatus.equals("55") || paymentStatus.equals("99"))) { // other只新增已扣款和待支付
                                        carData.parkingRecordList.add(ParkingRecordListData.newParkingRecordListData(tempEParkingRecords2.getJSONObject(i), 0));
                                    }
                                }
                            }
                        }

                        tempEParkingRecords2 = object.optJSONArray("torvovoTransaction");

                        if (tempEParkingRecords2 != null) {
                            for (int i = 0; i < tempEParkingRecords2.length(); i++) {
                                String paymentStatus = tempEParkingRecords2.getJSONObject(i).optString("paymentStatus", "");
                                String serviceCode = tempEParkingRecords2.getJSONObject(i).optString("serviceCode", "");
                                String cancelStatus = tempEParkingRecords2.getJSONObject(i).optString("cancelStatus", "");// details.paymentStatus 代表繳費狀態 也代表退費 出場

                                if (!paymentStatus.isEmpty() && !serviceCode.isEmpty() && !cancelStatus.isEmpty()) {
                                    if (serviceCode.equals("R")) { //serviceCode 代表月租車
                                        carData.parkingRantList.add(ParkingRecordListData.newParkingRecordListData(tempEParkingRecords2.getJSONObject(i), 1));
                                    } else if (serviceCode.equals("S") && (paymentStatus.equals("00") || cancelStatus.equals("Y"))) { //路邊停車只新增已扣款成功or退款
                                        carData.parkingRecordList.add(ParkingRecordListData.newParkingRecordListData(tempEParkingRecords2.getJSONObject(i), 1));
                                    } else if ((serviceCode.equals("O") || serviceCode.equals("E")) && (paymentStatus.equals("00") || paymentStatus.equals("01") || paymentStatus.equals("55") || paymentStatus.equals("99"))) { // other只新增已扣款和待支付
                                        carData.parkingRecordList.add(ParkingRecordListData.newParkingRecordListData(tempEParkingRecords2.getJSONObject(i), 1));
                                    }
                                }
                            }
                        }

                        carData.vParkingRecordListSort();
                        carData.vParkingRantListSort();
                        // Results are stored under the page of the month that was queried (the
                        // tab label is yyyy-MM, the query yyyyMM), and are dropped if that month
                        // is not in the pager.
                        int queriedDate = dateList.indexOf(object.optString("queryYearMonth").replaceFirst("^(.{4})", "$1-"));
                        // An absent queryYearMonth gives an empty string, no hyphen is inserted,
                        // indexOf returns -1 and the reply is dropped.
                        if (queriedDate < 0 || queriedDate >= viewPagerAdapter.getItemCount()) {
                            return;
                        }

                        // Each page gets its own copy, so clearing carData's lists on the next
                        // reply does not change months already stored.
                        dataList = new ArrayList<>();
                        dataList.addAll(carData.parkingRecordList);
                        temporaryParkingMap.put(queriedDate, dataList);

                        dataList = new ArrayList<>();
                        dataList.addAll(carData.parkingRantList);
                        monthlyRentMap.put(queriedDate, dataList);

                        // 使用 notifyItemChanged() 更新指定位置的数据
                        viewPagerAdapter.notifyItemChanged(queriedDate);
                    }
                }
            } catch (JSONException | IllegalStateException e) {
                // A missing JSON key, or a detached fragment where getString and requireContext
                // throw IllegalStateException, ends the handling of that reply with only a stack
                // trace.
                e.printStackTrace();
            }
        } else if (iRes == 999) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase != null) {
                fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * One page per month in dateList. Each bind picks that month's list from the map for the
     * active tab, shows or hides the empty view for a loaded list, and sets a fresh
     * EParkingStateRecordAdapter, so any notify call redraws a page completely.
     */
    class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder>{
        private EParkingStateRecordAdapter adapter;
        private List<ParkingRecordListData> dataList;
        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_eparking_state_view_pager, parent, false);
            return new ViewPagerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // Temporary records pass through getFilterList, while monthly ones are shown
            // unfiltered. A null list stays null, which the inner adapter turns into placeholders.
            switch (isSelect) {
                case TAB_TEMPORARY_PARKING:
                    dataList = getFilterList(temporaryParkingMap.get(position));
                    break;
                case TAB_MONTHLY_RENT:
                    dataList = monthlyRentMap.get(position);
                    break;
            }

            // Only a loaded list decides the empty view; an empty filter result shows it too.
            if (dataList != null) {
                holder.emptyLayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }

            // The inner adapter keeps the list reference given here, so later map changes appear
            // only after another notify call.
            adapter = new EParkingStateRecordAdapter(dataList);
            holder.recordRv.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }

        class ViewPagerViewHolder extends RecyclerView.ViewHolder{
            private final LinearLayout emptyLayout;
            private final RecyclerView recordRv;
            public ViewPagerViewHolder(@NonNull View view) {
                super(view);
                emptyLayout = view.findViewById(R.id.eparking_state_record_empty_layout);
                recordRv = view.findViewById(R.id.eparking_state_record_rv);
            }
        }
    }

    /**
     * Rows of one month page. A null list means still loading and yields three placeholder rows; a
     * list, even an empty one, yields one row per record.
     */
    class EParkingStateRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ParkingRecordListData> dataList;
        private static final int VIEW_TYPE_PLACEHOLDER = 0;
        private static final int VIEW_TYPE_DATA = 1;
        public EParkingStateRecordAdapter(List<ParkingRecordListData> dataList){
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_DATA) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_eparking_state_record, parent, false);
                return new ViewHolder(view);
            } else {
                View placeholderView = LayoutInflater.from(mContext).inflate(R.layout.item_eparking_state_record_placeholder, parent, false);
                return new PlaceholderViewHolder(placeholderView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Among placeholder rows, only the third and last one hides its divider.
            if (holder instanceof PlaceholderViewHolder) {
                // 只在位置為 2 的佯視圖中設置 bottomLine 的可見性
                if (position == 2) {
                    ((PlaceholderViewHolder) holder).bottomLine.setVisibility(View.INVISIBLE);
                }
            } else {
                ParkingRecordListData data = dataList.get(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                // The last record hides its divider, and every other row shows it again, since
                // holders are reused.
                if (position == dataList.size() - 1) {
                    viewHolder.bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.bottomLine.setVisibility(View.VISIBLE);
                }

                // 繳費日期
                if (data.providerType.equals("PayTaipei") || data.providerType.equals("PayTaipei_Entrust")) {
                    if(data.departTime != null) {
                        String date = String.format(Locale.getDefault(), "%s (%s)", data.getDepartTime().substring(5), data.getWeekDayName(data.departTime));
                        viewHolder.itemDate.setText(date);
                    }else {
                        viewHolder.itemDate.setText("--");
                    }
                } else {//ArriveTime
                    if (data.serviceCode.equals("R")) {
                        if (data.transactionTime != null) {
                            String date = String.format(Locale.getDefault(), "%s (%s)", data.getTransactionTime().substring(5), data.getWeekDayName(data.transactionTime));
                            viewHolder.itemDate.setText(date);
                        }else {
                            viewHolder.itemDate.setText("--");
                        }
                    } else {
                        if (data.arriveTime != null) {
                            String date = String.format(Locale.getDefault(), "%s (%s)", data.getArriveTime().substring(5), data.getWeekDayName(data.arriveTime));
                            viewHolder.itemDate.setText(date);
                        }else {
                            viewHolder.itemDate.setText("--");
                        }
                    }
                }

                // 繳費地點
                if (data.serviceCode.equals("O")) {
                    String words = "";
                    if (data.providerType.equals("PayTaipei")) {
                        words = data.channel + String.format(Locale.getDefault(), "(%s)", getString(R.string.parking_rating_name_paytaipei));
                        viewHolder.itemPlace.setText(words);
                    } else if (data.providerType.equals("PayTaipei_Entrust")) {
                        words = data.channel + String.format(Locale.getDefault(), "(%s)", getString(R.string.parking_rating_name_paytaipei_entrustT));
                        viewHolder.itemPlace.setText(words);
                    } else {
                        words = data.channel + getString(R.string.parking_rating_name);
                        viewHolder.itemPlace.setText(words);
                    }
                } else if (data.serviceCode.equals("S")) {
                    String words = getValueToCity(data.channel) + String.format(Locale.getDefault(), "%s", getString(R.string.parking_rating_road_name));
                    viewHolder.itemPlace.setText(words);
                } else {
                    viewHolder.itemPlace.setText(data.channel);
                }

                // 繳費金額
                String text = String.format(Locale.getDefault(), "$%s", getFormatPriceString(data.getPrice()));
                viewHolder.itemPrice.setText(text);

                // The badge is made visible and the tip hidden on every bind, because the branches
                // below only restyle or hide them. Cancelled records get the refunded badge.
                // Payment status 1 gives failed plus a tip for R, no badge for S, and the arrears
                // badge for other codes. Any other status shows no badge.
                viewHolder.itemType.setVisibility(View.VISIBLE);
                viewHolder.itemTip.setVisibility(View.GONE);
                if (data.bIsCancel()) {
                    viewHolder.itemType.setText(R.string.eparking_state_filter_refunded);
                    viewHolder.itemType.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                    viewHolder.itemType.setBackgroundResource(R.drawable.bg_radius14_light_gray);
                } else if (data.getPaymentStatus() == 1) {
                    if (data.serviceCode.equals("R")) { //失敗
                        viewHolder.itemType.setText(R.string.eparking_state_filter_fail);
                        viewHolder.itemType.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                        viewHolder.itemType.setBackgroundResource(R.drawable.bg_radius14_light_gray);
                        viewHolder.itemTip.setVisibility(View.VISIBLE);//扣款失敗Tip
                    } else if (data.serviceCode.equals("S")) {
                        viewHolder.itemType.setVisibility(View.GONE);
                    } else { //欠費
                        viewHolder.itemType.setText(R.string.eparking_state_filter_arrears);
                        viewHolder.itemType.setTextColor(ContextCompat.getColor(mContext, R.color.Text_light_Red_color));
                        viewHolder.itemType.setBackgroundResource(R.drawable.bg_radius14_red);
                    }
                } else { //已繳
                    viewHolder.itemType.setVisibility(View.GONE);
                }

                // A tip tap explains a failed debit; the tip is visible only on failed monthly
                // records.
                viewHolder.itemTip.setOnClickListener(v -> {
                    dialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_alarm, -1, R.string.eparking_state_dialog_deduction_failed, -1, R.string.eparking_state_dialog_confirm);
                    dialog.setOnClickListener(view1 -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                });
                // 整個item
                viewHolder.itemView.setOnClickListener(v -> {
                    // Taps are ignored while the filter menu is open, so closing it by tapping a
                    // row does not also open that row. The analytics label follows the same
                    // place-text rules as above.
                    if(!filterLayout.isShown()){
                        if (data.serviceCode.equals("O")) {
                            if (data.providerType.equals("PayTaipei")) {
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_parking_history", "2_單次停車費紀錄"+"_"+ String.format(Locale.getDefault(), "%s(%s)", data.channel, getString(R.string.parking_rating_name_paytaipei)));
                            } else if (data.providerType.equals("PayTaipei_Entrust")) {
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_parking_history", "2_單次停車費紀錄"+"_"+ String.format(Locale.getDefault(), "%s(%s)", data.channel, getString(R.string.parking_rating_name_paytaipei_entrustT)));
                            } else {
                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_parking_history", "2_單次停車費紀錄"+"_"+ String.format(Locale.getDefault(), "%s%s", data.channel, getString(R.string.parking_rating_name)));
                            }
                        } else if (data.serviceCode.equals("S")) {
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_parking_history", "2_單次停車費紀錄"+"_"+  String.format(Locale.getDefault(), "%s%s",getValueToCity(data.channel), getString(R.string.parking_rating_road_name)));
                        } else {
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_parking_history", "2_單次停車費紀錄"+"_"+ data.channel);
                        }

                        Intent intent = new Intent();
                        intent.setClass(mContext, FragmentActivityBase.class);
                        Bundle bundle = new Bundle();

                        // Service code E records open their own detail screen; all other codes
                        // share EParkingStateDetailFragment with the same extras.
                        if (data.serviceCode.equals("E")) {
                            bundle.putSerializable("data",data);
                            bundle.putString("carNumber",carData.carNumber);
                            bundle.putString("idNumber",carData.idNo);
                            bundle.putString("fragmentName", EParkingStateEvDetailFragment.class.getName());
                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 2);
                        } else {
                            bundle.putSerializable("data",data);
                            bundle.putString("carNumber",carData.carNumber);
                            bundle.putString("idNumber",carData.idNo);
                            bundle.putString("fragmentName", EParkingStateDetailFragment.class.getName());
                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 2);
                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Three placeholder rows while loading. This must agree with getItemViewType, which
            // tests dataList for null in the same way.
            return dataList != null ? dataList.size() : 3;
        }

        @Override
        public int getItemViewType(int position) {
            // 如果數據不為空，則使用數據項目視圖類型，否則使用佯視圖類型
            return dataList != null ? VIEW_TYPE_DATA : VIEW_TYPE_PLACEHOLDER;
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView itemDate;
            private TextView itemPlace;
            private TextView itemType;
            private TextView itemPrice;
            private ImageView itemTip;
            private View bottomLine;
            public ViewHolder(View view){
                super(view);
                itemDate = view.findViewById(R.id.item_eparking_state_record_date);
                itemPlace = view.findViewById(R.id.item_eparking_state_record_place);
                itemType = view.findViewById(R.id.item_eparking_state_record_type);
                itemPrice = view.findViewById(R.id.item_eparking_state_record_price);
                itemTip = view.findViewById(R.id.item_eparking_state_record_tip);
                bottomLine = view.findViewById(R.id.item_eparking_state_record_bottom_line);// 加入底线 View 的引用
            }
        }
        class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            private View bottomLine;

            public PlaceholderViewHolder(View view) {
                super(view);
                bottomLine = view.findViewById(R.id.placeholder_view_bottom_line);
            }
        }
    }

    /**
     * Applies isSelectType to one month's temporary records, and null stays null so a loading page
     * still shows placeholders. FILTER_ALL and any unknown type return the same list object, while
     * the others build a new list. Charged keeps paymentStatus 00 that is not cancelled, refunded
     * keeps cancelStatus Y, and arrears keeps paymentStatus 01 or 99. Example: a record with 00
     * and Y appears under refunded but not under charged.
     */
    private List<ParkingRecordListData> getFilterList(List<ParkingRecordListData> carParkingRecordList) {
        if (carParkingRecordList == null) {
            return null;
        }

        switch (isSelectType) {
            case FILTER_ALL:
            default:
                return carParkingRecordList;
            case FILTER_CHARGED:
                List<ParkingRecordListData> list = new ArrayList<>();
                for (ParkingRecordListData data: carParkingRecordList) {
                    if (data.paymentStatus.equals("00") && !data.cancelStatus.equals("Y")) {
                        list.add(data);
                    }
                }
                return list;
            case FILTER_REFUNDED:
                list = new ArrayList<>();
                for (ParkingRecordListData data: carParkingRecordList) {
                    if (data.cancelStatus.equals("Y")) {
                        list.add(data);
                    }
                }
                return list;
            case FILTER_ARREARS:
                list = new ArrayList<>();
                for (ParkingRecordListData data: carParkingRecordList) {
                    if (data.paymentStatus.equals("01") || data.paymentStatus.equals("99")) {
                        list.add(data);
                    }
                }
                return list;
        }
    }
    /**
     * Colours each description from a fixed character offset to its end, and the review text from
     * 4 to 14, in the secondary orange. The offsets count characters of the current string
     * resources, so every translation must be at least that long or setSpan throws
     * IndexOutOfBoundsException. Rewording a string can also shift which part is coloured.
     */
    private void textViewColor(){
        int colorEnd = getResources().getColor(R.color.Secondary_Orange);
        // Spannable字串
        String S_word1 = getString(R.string.eparking_state_description1);
        String S_word2 = getString(R.string.eparking_state_description2);
        String S_word3 = getString(R.string.eparking_state_description3);
        String reviewContent = getString(R.string.eparking_state_review);
        // 設置字體顏色
        ForegroundColorSpan mForegroundSpan = new ForegroundColorSpan(colorEnd);
        //SpanableInfo快取字串
        SpannableString colorInfo1 = new SpannableString(S_word1);
        SpannableString colorInfo2 = new SpannableString(S_word2);
        SpannableString colorInfo3 = new SpannableString(S_word3);
        SpannableString colorReview = new SpannableString(reviewContent);
        // 設置字體顏色 開始結束範圍
        colorInfo1.setSpan(mForegroundSpan, 7, S_word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorInfo2.setSpan(mForegroundSpan, 4, S_word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorInfo3.setSpan(mForegroundSpan, 3, S_word3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorReview.setSpan(mForegroundSpan,4,14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.description1.setText(colorInfo1);
        this.description2.setText(colorInfo2);
        this.description3.setText(colorInfo3);
        this.reviewContent.setText(colorReview);
    }

    /**
     * Builds twelve yyyy-MM labels from the current month backwards. The first pass adds the
     * current month unchanged, and each later pass steps back one month, with Calendar carrying
     * across year ends. Index 0 is therefore the current month, which is the page the pager opens
     * on.
     */
    private void setTabDateData() {
        dateList = new ArrayList<>();
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        int i = 0;
        do {
            if (i != 0) { //新增當月就開始減月
                calendar.add(Calendar.MONTH, -1);
            }
            date = calendar.getTime();
            String tab = dateFormat.format(date);
            dateList.add(tab);
            i++;
        } while (i < 12);
    }

    /**
     * Switches the record tab highlight. The parameter isSelect shadows the field, and the field
     * keeps the old tab until the last line, which is why the old tab is read first and the early
     * return catches a repeat tap. The selected background is re-constrained to the chosen tab's
     * start and end and animated with a 100 ms ChangeBounds.
     */
    private void tabViewAnimation(int isSelect, int id) {
        int colorSelectYes = getResources().getColor(R.color.Text_White);
        int colorSelectNo = getResources().getColor(R.color.Text_Black_40);

        int isNotSelect = this.isSelect;
        //相同tab不做任何事
        if (isNotSelect == isSelect) return;

        switch (isNotSelect) {
            case TAB_TEMPORARY_PARKING:
                temporaryParking.setTextColor(colorSelectNo);
            break;
            case TAB_MONTHLY_RENT:
                monthlyRent.setTextColor(colorSelectNo);
            break;
        }

        ConstraintSet set = new ConstraintSet();
        set.clone(recordLayout);
        set.connect(R.id.eparking_state_selected_bg, ConstraintSet.START, id, ConstraintSet.START);
        set.connect(R.id.eparking_state_selected_bg, ConstraintSet.END, id, ConstraintSet.END);
        Transition transition = new ChangeBounds();
        transition.setDuration(100);
        // beginDelayedTransition must come before applyTo, so the constraint change is animated
        // rather than applied at once.
        TransitionManager.beginDelayedTransition(recordLayout, transition);
        set.applyTo(recordLayout);

        switch (isSelect) {
            case TAB_TEMPORARY_PARKING:
                temporaryParking.setTextColor(colorSelectYes);
                break;
            case TAB_MONTHLY_RENT:
                monthlyRent.setTextColor(colorSelectYes);
                break;
        }
        this.isSelect = isSelect;
    }

    /**
     * Formats departDate minus arriveDate as hours, minutes and seconds, with hours not capped at
     * 24. Example: 3725 s gives 1小時2分5秒. Integer division drops any sub-second part.
     */
    public String getTotalHour(Date arriveDate, Date departDate) {
        long diff = departDate.getTime() - arriveDate.getTime();

        long seconds = diff / 1000;
        long hours = seconds / 3600;
        long totalMinutes = (seconds % 3600) / 60; // 计算总共的分钟
        long remainingMinutes = totalMinutes % 60; // 计算剩余的分钟

        long remainingSeconds = seconds % 60;

        return String.format(Locale.getDefault(), "%d小時%d分%d秒", hours, remainingMinutes, remainingSeconds);
    }

    /**
     * Groups digits with the default locale's number format, for example 1234567 as 1,234,567
     * where commas group thousands.
     */
    private String getFormatPriceString(int input){
        try{
            NumberFormat format = NumberFormat.getNumberInstance();
            return format.format(input);
        }catch (NumberFormatException e){
                return "--";
        }
    }
    /**
     * Delegates to the host activity's back handling while the fragment is still attached.
     */
    private void goBack(){
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if(fragmentActivityBase!=null) {
            fragmentActivityBase.onBackPressed();
        }
    }

    /**
     * When the fragment is shown again, this restores the host bar state and closes the filter
     * menu.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
            filterLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateActionBar() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase != null) {
            fragmentActivityBase.hideTitle();
            fragmentActivityBase.setBackContainerVisibility(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the filter menu so it is not left open when the user returns.
        filterLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the dialog references tied to the destroyed view.
        dialog = null;
        carNumberDialog = null;
    }
}
