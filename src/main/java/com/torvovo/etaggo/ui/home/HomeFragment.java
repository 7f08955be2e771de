package com.torvovo.etaggo.ui.home;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;
import com.torvovo.etaggo.ui.bankee.BankeeFinishFragment;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AutoLoadingScrollView;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.common.PlateDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.PlateData;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoRedeemFragment;
import com.torvovo.etaggo.ui.jkos.JKosFinishFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.FubonManager;
import com.torvovo.etaggo.ui.manager.GreetManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.newCar.data.NcData;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import java.util.ArrayList;
import java.util.List;


//首頁
public class HomeFragment extends FragmentBase implements View.OnClickListener , BottomPlateRecyclerViewAdapter.OnItemClickListener , LocationListener, NewCarAdapter.OnListItemClickListener{

    private static final int HOME_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    private static final int SPEECH_REQUEST_CODE = 1111;
    private AutoLoadingScrollView m_HomeSv;
    private LottieAnimationView m_PullLoadview;
    private ImageView m_WeatherBgIv;
    private ImageView m_WeatherLtIv;
    private TextView m_WeatherTv;
    private LottieAnimationView m_WeatherIcon;
    private ImageView m_ivNotification;
    private TextView m_GreetingTv;
    private TextView m_GreetMarqeeTv;
    private ImageView m_NotLoginIv;
    private ImageView m_NotBindCar;
    private ConstraintLayout m_CarInfoll;
    private ConstraintLayout m_CarInfoLoadll;
    private LinearLayout m_CarNumberll;
    private TextView m_CarNumberTv;
    private ImageView m_CInfoCarIconIv;
    private ConstraintLayout m_CInfoEvIconll;
    private ImageView m_CInfoEvChargGunIconIv;
    private ImageView m_CinfoParkingArrowIv;
    private TextView m_CInfoParkingTitleTv;
    private TextView m_CInfoParkingLookTv;
    private TextView m_CInfoParkingContentTv;
    private LinearLayout m_CInfoParkingApplyll;
    private Chronometer m_CInfoParkingContentCv;
    private TextView m_CInfoParkingDiscountTv;
    private LinearLayout m_mMarqueell;
    private ViewFlipper viewFlipper;
    private TextView m_eTagTitleTv;
    private TextView m_eTagStoredTv;
    private TextView m_eTagTv;
    private TextView m_eTagOweTv;
    private ConstraintLayout functionLayout;
    private TextView m_CarInfoLookTv;
    private LinearLayout AdLargeBannerll;
    private LinearLayout AdBannerll;
    private TextView m_RewardTitleTv;
    private TextView m_RewardLookTv;
    private LinearLayout AdRewardsll_1;
    private LinearLayout AdRewardsll_2;
    private LinearLayout AdRewardsll_3;
    private Location m_location = null;
    private boolean bIsQuerying = false;//判斷資料是否獲取中
    private String m_sCity = null;
    private String m_sArea = null;
    private boolean bIsPause = false;
    private boolean bIsReadyCarHints = false;
    private boolean bIsReadyCarDatail = false;
    private boolean bIsJumpHGredeem = false;
    private PopupWindow mPopMask = null;
    private InfoAlertDialog LogoutDialog = null;
    private GreenAlertDialog AertDialog = null;
    private List<CarData> carDataList = null;
    private String mgmToken = null;
    private int currentCardPosition = 0;
    /**
     * Starts at 3, the same as the three reward ad layouts AdRewardsll_1 to AdRewardsll_3.
     */
    private int m_iRewardAdCount = 3;

    private int iLoadY = 0;
    /**
     * Stays -1 until the first ACTION_DOWN records a Y position.
     */
    private float m_iTouchdown = -1;
    private float m_iMove = -1;
    private int ScreenHeight = -1;
    private int TOUCH_MOVE_THRESHOLD = 50;
    private boolean bIsRefresh = false;

    private boolean bIsGoif = false;
    private boolean bIsEvCharging = false;

    private NewAlertDialog newAlertDialog = null;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;
    private int countofFubonCar = 0;
    private boolean bIsSendMemberBinding = false;

    private boolean isShowPwDialog;
    private boolean bIsSendCarOwner = false;
    private int iFubonError = -1;
    private String currentProviderCode = "";
    private GreenAlertDialog pwDialog = null;
    private ArrayList<NcData> mCarLikeList;
    private int[] statusList;
    private RecyclerView m_HomeCarLikeRv;
    private NewCarAdapter m_HomeCarLikeAdapter;
    private int currentClicked;
    /**
     * 暫存車牌號碼的List;
     */
    private ArrayList<PlateData> plateDataList;
    private PlateDialog plateDialog;
    /**
     * 暫存廣告資料的List;
     */
    private List<CommonDataManager.AdData> smadList;
    private FubonManager fubonManager;
    /**
     * 暫存 Fubon 車訊資料的List;
     */
    private List<CarData> fubonCarDataList ;




    /**
     * Every broadcast refreshes the message icon, even one without extras. Ads reload only when
     * "iUpdateADPage" is 0 or 1, and the push extras always go on to vPushJump; getStringExtra
     * returns null for any extra that is absent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug("AA home mMessageReceiver");
            updateMessageLogIcon();
            if (intent != null){
                // A missing extra reads as -1, which leaves the ads as they are.
                int  iUpdateADPage = intent.getIntExtra("iUpdateADPage", -1);
                if (iUpdateADPage == 0 || iUpdateADPage == 1){
                    vAddAdView();
                }
                String PushType = intent.getStringExtra("PushType");
                String PushCarNo = intent.getStringExtra("PushCarNo");
                String PushProviderCode = intent.getStringExtra("PushProviderCode");
                vPushJump(PushType , PushCarNo , PushProviderCode);
            }
        }
    };

    //點擊遮罩時關閉遮罩
    private View.OnClickListener m_MaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            vSetShowMaskStatus();
            if (mPopMask != null){
                mPopMask.dismiss();
            }
        }
    };


    /**
     * Bankee 頁面的跳轉
     */
    public void vBankeeJump(){
        // Acts only when all three hold: "ibankeeinto" is stored (not -1), "bIsAPPLink" is true
        // and the user is logged in. Otherwise nothing starts and nothing changes.
        SharedPreferences preferences = mContext.getSharedPreferences("Bankee", Context.MODE_PRIVATE);
        int iBankeeInto = preferences.getInt("ibankeeinto", -1);
        String BankeeType = preferences.getString("BankeeType", "");
        if (iBankeeInto != -1){
            Intent intent;
            Bundle bundle;
            boolean bIsApp = preferences.getBoolean("bIsAPPLink" ,false);
            if(true == bIsApp) {
                if (LoginManager.getInstance().isUserLogin()) {
                    int iEnterPoint;
                    // Stored value 1 maps to enter point 1 and 2 maps to 2; anything else, for
                    // example 5, falls back to 2040.
                    if (iBankeeInto == 1)
                        iEnterPoint = 1;
                    else if (iBankeeInto == 2)
                        iEnterPoint = 2;
                    else
                        iEnterPoint = 2040;
                    //Bankee 結業頁
                    intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle = new Bundle();
                    bundle.putString("BankeeType", BankeeType);
                    bundle.putString("fragmentName", BankeeFinishFragment.class.getName());
                    bundle.putInt("enterPoint", iEnterPoint);
                    intent.putExtras(bundle);
                    // The request code is the enter point, so the result comes back under the same
                    // number, for example 2040.
                    startActivityForResult(intent, iEnterPoint);
                }
            }
        }
    }


    //Payment跳轉
    public void vPaymentJump(String URI){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //Payment的類型要先判斷
        if (URI.contains("Payment")) {
           if (LoginManager.getInstance().isUserLogin()){
               intent.setClass(mContext, FragmentActivityBase.class);
               bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
               bundle.putInt("enterPoint", 2040);
               intent.putExtras(bundle);
               startActivityForResult(intent, 2040);
           }else{
               intent.setClass(mContext, FragmentActivityBase.class);
               bundle.putString("fragmentName",LoginFragment.class.getName());
               // A user who is not logged in goes to login with enter point 2046.
               bundle.putInt("enterPoint",2046);
               intent.putExtras(bundle);
               startActivityForResult(intent,2046);
           }
        }else{
            if (LoginManager.getInstance().isUserLogin()) {
                // The "ApplyHG" and "ApplyEPK" checks are independent, so a URI holding both names
                // starts both screens.
                if (URI.contains("ApplyHG")) {
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                if (URI.contains("ApplyEPK")) {
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit", false);
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                // Keeps logged-in users from reaching the login branch below. A logged-in user
                // whose URI matches neither name gets no screen.
                return;
            }
            // Not logged in: login opens with enter point 2047 for "ApplyHG" and 2043 for
            // "ApplyEPK". A URI with neither name builds the intent but starts nothing.
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName", LoginFragment.class.getName());
            if (URI.contains("ApplyHG")) {
                bundle.putInt("enterPoint", 2047);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2047);
            }
            if (URI.contains("ApplyEPK")) {
                bundle.putInt("enterPoint", 2043);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2043);
            }
        }
    }


    /**
     * Always opens the JKos finish screen under enter point 2040, with no login check.
     */
    public void vJkosJump(){
         Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", JKosFinishFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
    }


    /**
     * 快樂Go兌換
     */
    private void vHGredeemJump(){
        // One-shot flag: it is cleared before any check, so each time it is set gives a single
        // redeem attempt, even if that attempt shows an alert.
        if (bIsJumpHGredeem == true){
            bIsJumpHGredeem = false;
            // Any nonzero status shows that status's alert instead of opening redemption.
            if (iCheckHgStatus() != 0){
                vShowHGAlert(iCheckHgStatus());
                return ;
            }if (currentCardPosition < carDataList.size()){
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", HappyGoRedeemFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                bundle.putString("idNo", carDataList.get(currentCardPosition).idNo);
                bundle.putInt("balance", carDataList.get(currentCardPosition).balance);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
            }
        }
    }


    /**
     * A null URL is ignored. Any other value goes to ACTION_VIEW, and startActivity throws
     * ActivityNotFoundException if no app can handle the parsed URI.
     */
    private void vOpenIntent(String URL) {
        if (URL != null){
            Intent openIntent = new Intent();
            openIntent.setAction(Intent.ACTION_VIEW);
            openIntent.setData(Uri.parse(URL));
            startActivity(openIntent);
        }
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_home, container, false);


        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoIndex");

        // Must run before every call below, since they all use the views it looks up.
        vInIt(view);

        vAddAdView();

        vPullDownUI();

        updateGreetingUI();
        vUpdateUI();
        autoLogin();

       showTutorial();

        // The cast requires the host to be MainActivity; any other host throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        if(activity != null && activity.isOpenAnnounce()){
            getCmsAnnouncement();
        }


        // The managers are singletons, so POI, spotlight and greeting data are fetched only while
        // their manager has none. Later view creations reuse what is there.
        if (!MapPOIManager.getInstance().isFetcStoreInfoSet()) {
            getFetcStoresInfo();
        }

        if (!MapPOIManager.getInstance().IsGasPoiSet()) {
            queryGasStation();
        }
        if (!MapPOIManager.getInstance().IsSpotlightSet()) {
            getSpotlights();
        }

        if (!GreetManager.getInstance().bIsGetAllData()) {
            getGreetInfo();
        }else{
            vUpdateGreetUI();
        }

        // Logged-in users get recommendations fetched with their auth token; everyone else gets
        // the no-login query.
        if(!LoginManager.getInstance().isUserLogin()){
            getRecommendCarModelNoLogin();
        }else{
            getRecommendCarModel(LoginManager.getInstance().getAuthToken());
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());

        // Each location update replaces the stored location and queries the weather again, so
        // weather follows the latest fix.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                m_location = locationResult.getLastLocation();
                vQueryWeather();
            }
        };

        // Location, and so the location-based weather, is requested only if coarse location is
        // already granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocal();
        }


        if(activity != null){
            activity.bCHeckNavigationRootStatus();
        }

        return view;
    }

    //下拉刷新的觸控處理
    @SuppressLint("ClickableViewAccessibility")
    private void vPullDownUI() {
        // Records the loading view's Y position and the screen height once, when the view is
        // built; the pull-down handling uses both.
        iLoadY = (int) m_PullLoadview.getY();
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment to be attached, since getActivity() is dereferenced here.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenHeight = dm.heightPixels;
        this.m_HomeSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_iTouchdown = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleMoveEvent(motionEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        handleUpEvent();
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // while the pull gesture is tracked.
                return false;
            }
        });
        }




    private void vInIt(View view) {
        this.m_HomeSv = (AutoLoadingScrollView)view.findViewById(R.id.home_sv);
        this.m_PullLoadview = (LottieAnimationView)view.findViewById(R.id.home_load_view);
        this.m_WeatherBgIv = (ImageView)view.findViewById(R.id.home_bg_info);
        // The day or night background is picked only when the view is built.
        if (DeviceTool.bIsDaylight()){
            this.m_WeatherBgIv.setImageResource(R.drawable.bg_clear);
        }else{
            this.m_WeatherBgIv.setImageResource(R.drawable.bg_clear_night);
        }

        this.m_WeatherLtIv = (ImageView)view.findViewById(R.id.home_location_iv);
        this.m_WeatherTv = (TextView)view.findViewById(R.id.home_weatherTv);
        this.m_WeatherIcon = (LottieAnimationView)view.findViewById(R.id.home_lottie_view);
        this.m_ivNotification = (ImageView) view.findViewById(R.id.home_notification);
        this.m_ivNotification.setOnClickListener(this);
        this.m_GreetingTv = (TextView) view.findViewById(R.id.home_greeting);
        this.m_GreetMarqeeTv = (TextView)view.findViewById(R.id.home_ll_marquee);
        this.m_NotLoginIv = (ImageView)view.findViewById(R.id.home_not_login);
        this.m_NotBindCar = (ImageView) view.findViewById(R.id.home_not_bindCar);
        this.m_CarInfoll = (ConstraintLayout) view.findViewById(R.id.home_carinfo_ll);
        this.m_CarInfoLoadll = (ConstraintLayout)view.findViewById(R.id.home_carinfo_load_ll);
        this.m_NotLoginIv.setOnClickListener(this);
        this.m_NotBindCar.setOnClickListener(this);
        this.m_CarNumberll = (LinearLayout) view.findViewById(R.id.home_CarNumber_ll);
        this.m_CarNumberTv = (TextView)view.findViewById(R.id.home_CarNumber);
        this.m_CarNumberll.setOnClickListener(this);
        this.m_CInfoCarIconIv = (ImageView)view.findViewById(R.id.home_carinfo_icon);
        this.m_CInfoEvIconll = (ConstraintLayout)view.findViewById(R.id.home_carinfo_ev_icon_ll);
        this.m_CInfoEvIconll.setOnClickListener(this);
        this.m_CInfoEvChargGunIconIv = (ImageView)view.findViewById(R.id.home_carinfo_charg_gun_icon);
        this.m_CinfoParkingArrowIv = (ImageView) view.findViewById(R.id.home_carinfo_parking_arrow_iv);
        this.m_CInfoParkingTitleTv = (TextView) view.findViewById(R.id.home_carinfo_parking_title);
        this.m_CInfoParkingLookTv = (TextView) view.findViewById(R.id.home_carinfo_parking_look);
        this.m_CInfoParkingContentTv = (TextView) view.findViewById(R.id.home_carinfo_parking_content);
        this.m_CInfoParkingDiscountTv = (TextView) view.findViewById(R.id.home_carinfo_parking_discount);
        this.m_CInfoParkingContentCv = (Chronometer) view.findViewById(R.id.home_carinfo_parking_cv);
        this.m_CInfoParkingApplyll = (LinearLayout) view.findViewById(R.id.home_carinfo_parking_apply_ll);
        this.m_CInfoParkingApplyll.setOnClickListener(this);
        view.findViewById(R.id.home_carinfo_parking).setOnClickListener(this);
        this.m_mMarqueell = (LinearLayout) view.findViewById(R.id.home_marquee_ll);
        this.viewFlipper = (ViewFlipper) view.findViewById(R.id.home_marquee_vf);
        viewFlipper.setOnClickListener(this);
        //跑馬燈設置
        viewFlipper.setFlipInterval(5000);
        viewFlipper.startFlipping();
        this.m_eTagTitleTv = (TextView) view.findViewById(R.id.home_carinfo_etag_title);
        this.m_eTagStoredTv = (TextView) view.findViewById(R.id.home_carinfo_etag_stored);
        this.m_eTagTv = (TextView) view.findViewById(R.id.home_carinfo_etag_content);
        this.m_eTagOweTv = (TextView) view.findViewById(R.id.home_carinfo_owe);
        view.findViewById(R.id.home_carinfo_etag).setOnClickListener(this);
        this.functionLayout = (ConstraintLayout) view.findViewById(R.id.home_function_bg);
        view.findViewById(R.id.home_function_find_parking_ll).setOnClickListener(this);
        view.findViewById(R.id.home_function_parking_service_ll).setOnClickListener(this);
        view.findViewById(R.id.home_function_parking_ev_ll).setOnClickListener(this);
        view.findViewById(R.id.home_function_order_gas_ll).setOnClickListener(this);
        view.findViewById(R.id.home_function_tourist_ll).setOnClickListener(this);
        view.findViewById(R.id.home_function_repair_ll).setOnClickListener(this);
        view.findViewById(R.id.home_function_car_fix_ll).setOnClickListener(this);
        view.findViewById(R.id.home_function_menu_ll).setOnClickListener(this);
        view.findViewById(R.id.home_car_member_rewards_look).setOnClickListener(this);
        this.m_CarInfoLookTv = (TextView) view.findViewById(R.id.home_carinfo_look);
        this.m_CarInfoLookTv.setOnClickListener(this);
        view.findViewById(R.id.home_map_search_bar).setOnClickListener(this);
        view.findViewById(R.id.home_map_search_voice).setOnClickListener(this);
        view.findViewById(R.id.home_customer_ll).setOnClickListener(this);
        this.AdLargeBannerll = (LinearLayout) view.findViewById(R.id.home_ad_ll);
        this.AdBannerll = (LinearLayout) view.findViewById(R.id.home_ll_insurance);
        this.m_RewardTitleTv = (TextView) view.findViewById(R.id.home_car_member_rewards_title);
        this.m_RewardLookTv = (TextView) view.findViewById(R.id.home_car_member_rewards_look);
        this.AdRewardsll_1 = (LinearLayout) view.findViewById(R.id.home_rewards_ad_ll_1);
        this.AdRewardsll_2 = (LinearLayout) view.findViewById(R.id.home_rewards_ad_ll_2);
        this.AdRewardsll_3 = (LinearLayout) view.findViewById(R.id.home_rewards_ad_ll_3);

       this.m_HomeCarLikeRv = (RecyclerView)view.findViewById(R.id.home_car_like_rv);
       // These lists are created here, so they are non-null once onCreateView has run, and each
       // new view replaces them with empty lists.
       this.plateDataList = new ArrayList<>();

       this.smadList = new ArrayList<>();

        this.fubonCarDataList = new ArrayList<>();
        this.mCarLikeList = new ArrayList<>();
        fubonManager = FubonManager.getInstance(mContext);


    }


}
