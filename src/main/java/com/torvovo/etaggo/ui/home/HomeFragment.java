/*
 * Runs the home tab: it builds the page, loads ads, weather, greeting and recommended models, and
 * shows the selected car's tag balance and parking state. reload rebuilds carDataList from
 * CarInfoManager, and handleCarList asks for the selected car's token. getResponse, keyed by
 * request code, then chains the detail, hint, card and parking queries and redraws through
 * vUpdateUI. Taps, pushes (vPushJump), hint links (vBannerType) and child results
 * (onActivityResult) open FragmentActivityBase with a fragmentName and an enterPoint that usually
 * doubles as the request code. currentCardPosition indexes carDataList for many of these handlers.
 */
package com.torvovo.etaggo.ui.home;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.torvovo.etaggo.AppDefine;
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
import android.os.SystemClock;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.data.CarOptionData;
import com.torvovo.etaggo.ui.data.WeatherData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import android.os.Build;
import android.view.ViewTreeObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.torvovo.etaggo.firebase.ETagGoFirebaseMessagingService;
import com.torvovo.etaggo.ui.carmanagment.CarMgFragment;
import com.torvovo.etaggo.ui.ev.EvMainFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.notify.NotificationFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.payment.PaymentPromoteFragment;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.Utility;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import com.torvovo.etaggo.ui.carcoin.CarCoinMainFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinNewHistoryFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinPromoteFragment;
import com.torvovo.etaggo.ui.carinfo.CarInfoFragment;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoHistoryFragment;
import com.torvovo.etaggo.ui.insurance.CathayPromoteFragment;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.newCar.NewCarMainFragment;
import com.torvovo.etaggo.ui.notify.NotifyfSettingFragment;
import com.torvovo.etaggo.ui.parking.EParkingRoadApplyListFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.payment.PaymentPayBackFragment;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import com.torvovo.etaggo.ui.common.CustomDialog;
import com.google.android.gms.location.LocationRequest;
import java.io.IOException;
import java.util.regex.Pattern;
import android.speech.RecognizerIntent;
import com.torvovo.etaggo.ui.carcoin.CarCoinSnRedeemFragment;
import com.torvovo.etaggo.ui.explore.ExploreOilPriceFragment;
import com.torvovo.etaggo.ui.order.OrderSearchFragment;
import com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment;
import com.torvovo.etaggo.ui.payment.PaymentHistoryFragment;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RemoteViews;
import androidx.core.widget.PopupWindowCompat;
import com.torvovo.etaggo.AppWidget;
import com.torvovo.etaggo.MaskView;
import com.torvovo.etaggo.ui.insurance.FubonPromoteFragment;
import com.torvovo.etaggo.ui.newCar.NewCarDetailFragment;
import com.torvovo.etaggo.ui.settings.PasswordSettingFragment;
import com.torvovo.etaggo.ui.tutorial.TutorialItem1Fragment;
import com.torvovo.etaggo.util.BarcodeUtil;
import com.torvovo.etaggo.util.WindowInsetsUtil;
import com.onesignal.OneSignal;


//首頁
public class HomeFragment extends FragmentBase implements View.OnClickListener , BottomPlateRecyclerViewAdapter.OnItemClickListener , LocationListener, NewCarAdapter.OnListItemClickListener{

    /**
     * Request code for the CALL_PHONE prompt raised by vCallabout. On a grant under this code,
     * onRequestPermissionsResult calls vCallabout again. It treats a grant under any other code as
     * a location grant and starts getLocal.
     */
    private static final int HOME_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Request code used by displaySpeechRecognizer. For a RESULT_OK reply under this code,
     * onActivityResult takes the first recognised phrase and passes it to vGoMapSearch as the
     * search text.
     */
    private static final int SPEECH_REQUEST_CODE = 1111;
    /**
     * Scroll view holding the whole page. vPullDownUI puts the pull-to-refresh touch listener on
     * it, and that listener returns false so normal scrolling still happens.
     */
    private AutoLoadingScrollView m_HomeSv;
    /**
     * Pull-to-refresh animation. It is hidden at rest. handleMoveEvent shows it and moves it down
     * with the finger, and handleUpEvent hides it and puts it back at iLoadY.
     */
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
    /**
     * vUpdateUI switches among this card panel, m_NotLoginIv, m_NotBindCar and m_CarInfoLoadll,
     * and makes exactly one of them visible in each branch.
     */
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
    /**
     * Counts parking time for an open transaction. vUpdateParkingInfo sets its base on the
     * elapsedRealtime clock and replaces the default text with hours and minutes on each tick.
     */
    private Chronometer m_CInfoParkingContentCv;
    private TextView m_CInfoParkingDiscountTv;
    private LinearLayout m_mMarqueell;
    /**
     * Rotating hint marquee, set by vInIt to flip every 5 seconds. vUpdateCarHimtUI fills it with
     * one child per hint in smadList order, and the click handler relies on that order to map
     * getDisplayedChild back to a hint.
     */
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
    /**
     * Three reward ad slots filled by vSetupAdView. Each slot hides itself when its ad fails to
     * load and lowers m_iRewardAdCount.
     */
    private LinearLayout AdRewardsll_1;
    private LinearLayout AdRewardsll_2;
    private LinearLayout AdRewardsll_3;
    /**
     * Last known position. It is set from the network provider's last fix in getLocal, from fused
     * updates in locationCallback and from onLocationChanged. vQueryWeather reverse-geocodes it,
     * and vGoMapSearch forwards it as latitude and longitude floats.
     */
    private Location m_location = null;
    /**
     * Lets one weather lookup run at a time. vQueryWeather sets it before geocoding and clears it
     * again when it sends nothing, and the API_GET_WEATHER reply clears it on both outcomes.
     * Positions that arrive in the meantime are dropped, not queued.
     */
    private boolean bIsQuerying = false;//判斷資料是否獲取中
    /**
     * City and district names from the last geocode, after vTransForTxt. A failed lookup leaves
     * the previous values, so the next request reuses them. They are null only until a geocode
     * first succeeds, because vTransForTxt turns a missing name into an empty string.
     */
    private String m_sCity = null;
    private String m_sArea = null;
    /**
     * True between onPause and onResume. While it is set, vQueryWeather skips the network call and
     * clears bIsQuerying so the next position can try again.
     */
    private boolean bIsPause = false;
    /**
     * Set once the car hint reply has arrived, on success or failure. For a logged-in user,
     * vShowMask waits for this flag and for bIsReadyCarDatail before building the guide overlay.
     */
    private boolean bIsReadyCarHints = false;
    /**
     * Set by either car detail reply, on success or failure. Besides gating the overlay, it lets a
     * Type18 push open the points redeem screen at once instead of waiting.
     */
    private boolean bIsReadyCarDatail = false;
    /**
     * Pending redeem jump raised by a Type18 push for a logged-in user. vHGredeemJump consumes it
     * after the car detail reply, or straight away when detail is already in.
     */
    private boolean bIsJumpHGredeem = false;
    /**
     * Guide overlay popup. vShowMask builds it only while this is null, and nothing in this class
     * sets it back to null, so a fragment instance shows the overlay at most once.
     */
    private PopupWindow mPopMask = null;
    /**
     * Token-expiry dialog for status 999 replies. It is kept so repeated 999 replies reuse one
     * dialog and show it only when it is not already showing.
     */
    private InfoAlertDialog LogoutDialog = null;
    /**
     * Dialog built by vShowHGAlert. Its buttons come back to onClick as dialog_cus_confirm and
     * dialog_cus_cancel, and vShowHGAlert dismisses the previous one before building the next.
     */
    private GreenAlertDialog AertDialog = null;
    /**
     * Cars of the logged-in member, in CarInfoManager order. null means not loaded yet, which
     * vUpdateUI shows as the loading panel. reload creates and clears it, handleCarList refills
     * it, and getResponse updates entries in place by matching carNumber and idNo.
     */
    private List<CarData> carDataList = null;
    /**
     * Service token from the API_GET_MEMBER_TOKEN reply, which vMakeGoifURL appends to the payback
     * link. A failed reply leaves the previous value in place.
     */
    private String mgmToken = null;
    /**
     * Index of the shown car in carDataList, and also in plateDataList, since both are filled in
     * the same order. handleCarList, vUpdateCarInfoUI and onItemClick set it. Many handlers test
     * it against size() before use because reload can shrink the list.
     */
    private int currentCardPosition = 0;
    /**
     * Reward slots that have not failed to load. It starts at 3 for the three vSetupAdView calls
     * in vAddAdView, and the reward title and link hide when it reaches 0.
     */
    private int m_iRewardAdCount = 3;

    /**
     * Resting Y of the pull animation. vPullDownUI reads it, handleMoveEvent offsets from it, and
     * handleUpEvent restores it.
     */
    private int iLoadY = 0;
    /**
     * Finger Y at ACTION_DOWN; handleMoveEvent measures the pull distance from here.
     */
    private float m_iTouchdown = -1;
    /**
     * Pull offset at the first move past the threshold, or -1 while no baseline exists.
     * handleMoveEvent moves the animation by later offsets minus this value, and handleUpEvent
     * resets it to -1.
     */
    private float m_iMove = -1;
    /**
     * Display height in pixels. handleMoveEvent caps the animation at 20 percent of it, and
     * reaching that cap is what arms a refresh.
     */
    private int ScreenHeight = -1;
    /**
     * Pixels the finger must travel down from ACTION_DOWN before the pull animation appears.
     * Smaller moves leave the page scrolling normally.
     */
    private int TOUCH_MOVE_THRESHOLD = 50;
    /**
     * Whether the last move reached the cap. handleUpEvent reloads only when it is true and clears
     * it before reloading.
     */
    private boolean bIsRefresh = false;

    /**
     * Set when the parking summary reply lists at least one functionPermission entry, and cleared
     * by reload. While it is true, vUpdateCarHimtUI shows one fixed parking line, and a marquee
     * tap opens the payment page instead of a hint link.
     */
    private boolean bIsGoif = false;
    /**
     * Whether the selected car has an EV order in status 0 or 1. reload clears it, and
     * vUpdateEvStatus shows or hides the charging icons from it.
     */
    private boolean bIsEvCharging = false;

    private NewAlertDialog newAlertDialog = null;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Replies counted from queryCarOwner, one request per car sent by vSendCarOwner. When the
     * count equals carDataList.size(), the owner step is complete and the count is reset to 0.
     */
    private int countofFubonCar = 0;
    /**
     * Set once the insurance binding reply has been applied to the cars. vCheckFubonID uses it
     * with bIsSendCarOwner to pick the next stage. showFubonErrorDialog and a passed check clear
     * it.
     */
    private boolean bIsSendMemberBinding = false;

    /**
     * Set when the member profile or a successful login reports an expired password. getResponse
     * checks it at the start of the next status-200 reply of any kind, clears it and calls
     * showPwDialog.
     */
    private boolean isShowPwDialog;
    private boolean bIsSendCarOwner = false;
    /**
     * Code of the last insurance error dialog, 1 to 4, or -1 once vCheckFubonID starts. With 3,
     * the send button only dismisses; with any other value it opens AddCarFragment.
     */
    private int iFubonError = -1;
    /**
     * Provider code of the selected car's open parking transaction. A marquee tap passes it to the
     * payment page while bIsGoif is set.
     */
    private String currentProviderCode = "";
    private GreenAlertDialog pwDialog = null;
    /**
     * Recommended models from the last recommendation reply. They are cleared before each reply is
     * parsed, so a failed reply leaves the list empty.
     */
    private ArrayList<NcData> mCarLikeList;
    /**
     * eParkingApplyStatus of each car, parsed with Integer.parseInt in handleCarList; index i
     * matches carDataList.
     */
    private int[] statusList;
    private RecyclerView m_HomeCarLikeRv;
    private NewCarAdapter m_HomeCarLikeAdapter;
    /**
     * View id of the last click made while logged in. The API_ETAGGO_SEND_VERIFY_TOKEN reply opens
     * the tag main screen only when this is still home_carinfo_etag.
     */
    private int currentClicked;
    /**
     * 暫存車牌號碼的List;
     */
    private ArrayList<PlateData> plateDataList;
    /**
     * Car picker dialog. vShowPlateDialog replaces it, and onClick or onItemClick dismiss it after
     * a choice.
     */
    private PlateDialog plateDialog;
    /**
     * 暫存廣告資料的List;
     */
    private List<CommonDataManager.AdData> smadList;
    /**
     * Holds the car list for the insurance checks. vCheckFubonID hands carDataList to it before
     * each run, and its filtered list goes to the promote screen.
     */
    private FubonManager fubonManager;
    /**
     * 暫存 Fubon 車訊資料的List;
     */
    private List<CarData> fubonCarDataList ;




    /**
     * Receives local broadcasts with the action custom-listener. setup registers it in onResume
     * and onPause unregisters it, so it acts only while the page is resumed.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug("AA home mMessageReceiver");
            // Runs before the null check, so a broadcast with any content refreshes the
            // unread-message icon.
            updateMessageLogIcon();
            if (intent != null){
                // 0 or 1 rebuilds the ad views; a missing extra reads as -1 and leaves the ads
                // alone.
                int  iUpdateADPage = intent.getIntExtra("iUpdateADPage", -1);
                if (iUpdateADPage == 0 || iUpdateADPage == 1){
                    vAddAdView();
                }
                String PushType = intent.getStringExtra("PushType");
                String PushCarNo = intent.getStringExtra("PushCarNo");
                String PushProviderCode = intent.getStringExtra("PushProviderCode");
                // vPushJump returns at once for a null type, so a broadcast without PushType only
                // refreshes the icon and possibly the ads.
                vPushJump(PushType , PushCarNo , PushProviderCode);
            }
        }
    };

    //點擊遮罩時關閉遮罩
    private View.OnClickListener m_MaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The seen flag is written before the popup closes: vSetShowMaskStatus stores
            // iMaskVersion 3, and vShowMask returns early from then on because it stops at 3 or
            // more.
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
        // Reads the pending entry left in the Bankee preferences: ibankeeinto names the screen the
        // user came from, and BankeeType is passed on. Nothing happens while ibankeeinto is -1,
        // bIsAPPLink is false or the user is logged out.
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
                    // Maps the stored entry to an enterPoint. Values other than the tag and
                    // parking entries fall back to the home entry.
                    if (iBankeeInto == MainActivity.BANKEE_INTO_ETC)
                        iEnterPoint = FragmentActivityBase.ENTER_POINT_ETC;
                    else if (iBankeeInto == MainActivity.BANKEE_INTO_EPK)
                        iEnterPoint = FragmentActivityBase.ENTER_POINT_PARKING;
                    else
                        iEnterPoint = FragmentActivityBase.ENTER_POINT_HOME;
                    //Bankee 結業頁
                    intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle = new Bundle();
                    bundle.putString("BankeeType", BankeeType);
                    bundle.putString("fragmentName", BankeeFinishFragment.class.getName());
                    bundle.putInt("enterPoint", iEnterPoint);
                    intent.putExtras(bundle);
                    // The enterPoint doubles as the request code, so onActivityResult routes the
                    // finish screen's result through the ENTER_POINT_ETC or ENTER_POINT_PARKING
                    // branch, or the home refresh path.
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
           // A logged-out user gets the login screen with ENTER_POINT_HOME_PAYMENT as both entry
           // and request code. onActivityResult then opens PaymentOpenUrlFragment when login
           // returns a custom result.
           if (LoginManager.getInstance().isUserLogin()){
               intent.setClass(mContext, FragmentActivityBase.class);
               bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
               bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
               intent.putExtras(bundle);
               startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
           }else{
               intent.setClass(mContext, FragmentActivityBase.class);
               bundle.putString("fragmentName",LoginFragment.class.getName());
               bundle.putInt("enterPoint",FragmentActivityBase.ENTER_POINT_HOME_PAYMENT);
               intent.putExtras(bundle);
               startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_PAYMENT);
           }
        }else{
            if (LoginManager.getInstance().isUserLogin()) {
                // ApplyHG and ApplyEPK are tested independently; a URI with neither starts
                // nothing, and the return below still ends the method.
                if (URI.contains("ApplyHG")) {
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
                if (URI.contains("ApplyEPK")) {
                    intent.setClass(mContext, FragmentActivityBase.class);
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit", false);
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
                // Keeps a logged-in user away from the login launch below.
                return;
            }
            // Logged out, the login screen carries an enterPoint naming the pending destination.
            // onActivityResult resumes it: under ENTER_POINT_HOME_PAYMENT_APPLYHG with the points
            // promote or payment page, under ENTER_POINT_HOME_APPLYEPK with the parking apply
            // page.
            intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName", LoginFragment.class.getName());
            if (URI.contains("ApplyHG")) {
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
            }
            if (URI.contains("ApplyEPK")) {
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
            }
        }
    }


    /**
     * Opens JKosFinishFragment from the home entry without a login check. Its result goes down the
     * ENTER_POINT_HOME path in onActivityResult, which always ends in the refresh at the bottom.
     */
    public void vJkosJump(){
         Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", JKosFinishFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
    }


    /**
     * 快樂Go兌換
     */
    private void vHGredeemJump(){
        // The flag is consumed before any check, so a blocked redeem shows its dialog once and the
        // next detail reply does not retry. iCheckHgStatus returns 1 for a null or empty list, so
        // once the status test passes, carDataList is non-empty.
        if (bIsJumpHGredeem == true){
            bIsJumpHGredeem = false;
            if (iCheckHgStatus() != 0){
                vShowHGAlert(iCheckHgStatus());
                return ;
            }if (currentCardPosition < carDataList.size()){
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", HappyGoRedeemFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                bundle.putString("idNo", carDataList.get(currentCardPosition).idNo);
                bundle.putInt("balance", carDataList.get(currentCardPosition).balance);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            }
        }
    }


    /**
     * Opens URL in whatever activity handles ACTION_VIEW for it. A null URL does nothing;
     * vMakeGoifURL is the caller.
     */
    private void vOpenIntent(String URL) {
        if (URL != null){
            Intent openIntent = new Intent();
            openIntent.setAction(Intent.ACTION_VIEW);
            openIntent.setData(Uri.parse(URL));
            startActivity(openIntent);
        }
    }



    /**
     * Builds the page and starts its loads. vInIt must run first because every later call here
     * uses the views it looks up. fusedLocationClient and locationCallback must be set before
     * getLocal, because startLocationUpdates passes both to the client.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_home, container, false);


        // Logs the screen view once per view creation, not once per resume.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoIndex");

        vInIt(view);

        // vAddAdView runs again when a broadcast asks for it, and that rebuild replaces these ad
        // views.
        vAddAdView();

        vPullDownUI();

        // The greeting and the card panels are drawn from cached login state before any reply
        // arrives. For a logged-in user, vUpdateUI shows the loading panel while carDataList is
        // still null.
        updateGreetingUI();
        vUpdateUI();
        // autoLogin either fetches member, cars, coin balance and cards, or calls reload when the
        // login is already confirmed. Both logged-in paths end in vUpdateAuto.
        autoLogin();

       // showTutorial opens the tutorial over this page while the Settings flag tutorial is still
       // true.
       showTutorial();

        MainActivity activity = (MainActivity) getActivity();
        // The announcement reply calls setAnnounce(false) on the activity, so the request goes out
        // once until the activity raises the flag again.
        if(activity != null && activity.isOpenAnnounce()){
            getCmsAnnouncement();
        }


        // The POI, spotlight and CMS caches live in singletons, so these requests go out only
        // while the matching cache is empty. Later view creations reuse the stored data.
        if (!MapPOIManager.getInstance().isFetcStoreInfoSet()) {
            getFetcStoresInfo();
        }

        if (!MapPOIManager.getInstance().IsGasPoiSet()) {
            queryGasStation();
        }
        if (!MapPOIManager.getInstance().IsSpotlightSet()) {
            getSpotlights();
        }
        // The CMS links that the menus' web pages open (roadside, partner pages), as the My tab loads them.
        if (CmsAdManager.getInstance().noData()) {
            getCmsAd();
        }

        // Greeting text comes from the cache when GreetManager already holds it; otherwise the
        // API_GET_GREET reply draws it.
        if (!GreetManager.getInstance().bIsGetAllData()) {
            getGreetInfo();
        }else{
            vUpdateGreetUI();
        }

        // Both variants share one reply branch in getResponse, which fills mCarLikeList and
        // rebuilds the recommendation strip.
        if(!LoginManager.getInstance().isUserLogin()){
            getRecommendCarModelNoLogin();
        }else{
            getRecommendCarModel(LoginManager.getInstance().getAuthToken());
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Each fused update replaces the position. vQueryWeather drops the update while
                // another lookup is running.
                m_location = locationResult.getLastLocation();
                vQueryWeather();
            }
        };

        // Only coarse location is tested here. getLocal also needs fine location and does nothing
        // without both.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocal();
        }


        if(activity != null){
            // Lets MainActivity refresh its navigation state once the home view exists.
            activity.bCHeckNavigationRootStatus();
        }

        return view;
    }

    //下拉刷新的觸控處理
    @SuppressLint("ClickableViewAccessibility")
    private void vPullDownUI() {
        // Read in onCreateView, before the first layout pass; handleUpEvent puts the animation
        // back at this value after each pull.
        iLoadY = (int) m_PullLoadview.getY();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display height in pixels, the base of the 20 percent cap in handleMoveEvent.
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
                // Returning false leaves the event to the scroll view, so the page keeps scrolling
                // while the pull animation tracks the finger.
                return false;
            }
        });
        }




    /**
     * Looks up and wires the views this page uses, and creates the lists that reload and the reply
     * handlers clear or fill. It must run before any other method touches these fields.
     */
    private void vInIt(View view) {
        this.m_HomeSv = (AutoLoadingScrollView)view.findViewById(R.id.home_sv);
        this.m_PullLoadview = (LottieAnimationView)view.findViewById(R.id.home_load_view);
        this.m_WeatherBgIv = (ImageView)view.findViewById(R.id.home_bg_info);
        // Picks the day or night background before any weather data exists; vUpdateWeatherUI
        // replaces it once a weather reply arrives.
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
        // The marquee tap is handled in the logged-in block of onClick, so it does nothing for a
        // logged-out user.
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
       // These lists exist from view creation onward, so reload can clear plateDataList and the
       // recommendation reply can clear mCarLikeList without null checks.
       this.plateDataList = new ArrayList<>();

       this.smadList = new ArrayList<>();

        this.fubonCarDataList = new ArrayList<>();
        this.mCarLikeList = new ArrayList<>();
        fubonManager = FubonManager.getInstance(mContext);


    }

    /**
     * Rebuilds the two home banners and the three reward slots. Old ad views are removed first, so
     * a rebuild triggered by a broadcast replaces them instead of stacking new ones. The
     * containers' visibility changes only from the load callbacks.
     */
    private void vAddAdView() {

        String adID;
        String s2PlusAdID;

        AdBannerll.removeAllViews();

        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        // The banner unit ID comes from FireBaseConfigManager, and the click event logs the same
        // ID.
        adID = FireBaseConfigManager.getInstance().getM_HomeAdID();
        adView.setAdUnitId(adID);
        AdBannerll.addView(adView);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                String ad ="1_首頁GAM廣告_" + adID;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_AD1",ad);
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is shown once an ad has loaded and hidden when loading fails, so
                // an empty slot takes no space.
                AdBannerll.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdBannerll.setVisibility(View.GONE);
            }
        });

            AdLargeBannerll.removeAllViews();


            AdView adLargeView = new AdView(mContext);

            adLargeView.setAdSize(AdSize.LARGE_BANNER);

            s2PlusAdID = FireBaseConfigManager.getInstance().getM_HomeLargeAdID();
            adLargeView.setAdUnitId(s2PlusAdID);

            AdLargeBannerll.addView(adLargeView);


            AdManagerAdRequest requestLarge = new AdManagerAdRequest.Builder().build();
            adLargeView.loadAd(requestLarge);

            adLargeView.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {
                    String ad = "1_首頁GAM廣告_" + s2PlusAdID;
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_AD2", ad);
                    super.onAdClicked();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    AdLargeBannerll.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdLargeBannerll.setVisibility(View.GONE);
                }
            });


        // Reset before the three slots load, so failures counted by an earlier build do not carry
        // over. vUpdateRewardUI shows the title again straight away.
        m_iRewardAdCount = 3;
        vUpdateRewardUI();
        vSetupAdView(AdRewardsll_1,"/0000000000/AD_UNIT_PLACEHOLDER_1");
        vSetupAdView(AdRewardsll_2,"/0000000000/AD_UNIT_PLACEHOLDER_2");
        vSetupAdView(AdRewardsll_3,"/0000000000/AD_UNIT_PLACEHOLDER_3");

    }
    /**
     * Shows the reward title and its more link while at least one reward slot has not failed, and
     * hides both at 0 or below.
     */
    private void vUpdateRewardUI() {
        if(m_iRewardAdCount <= 0){
            m_RewardTitleTv.setVisibility(View.GONE);
            m_RewardLookTv.setVisibility(View.GONE);
        }
        else {
            m_RewardTitleTv.setVisibility(View.VISIBLE);
            m_RewardLookTv.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Creates one large-banner AdView in adContainer for adUnitId and keeps the slot and the
     * reward header in step with its load result.
     */
    private void vSetupAdView(LinearLayout adContainer, String adUnitId) {
        adContainer.removeAllViews();

        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(adUnitId);

        adContainer.addView(adView);


        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // The click event carries the unit ID, so analytics can tell the three slots
                // apart.
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Adbanner", adUnitId);
                super.onAdClicked();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Only the container is shown here; m_iRewardAdCount counts failures, not
                // successes.
                adContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Each failed slot lowers the count from its initial 3. Once all three have
                // failed, the reward title and link are hidden. vAddAdView resets the
                // count.
                m_iRewardAdCount--;
                adContainer.setVisibility(View.GONE);
                vUpdateRewardUI();
            }
        });
    }

    /**
     * Shows the recommendation strip when mCarLikeList has items and hides it when empty. It
     * builds a new horizontal layout manager and NewCarAdapter on each call, and item taps come
     * back to onListItemClick.
     */
    private void vUpdateNewCarLikeUI() {
        if (mCarLikeList.size() > 0) {
            m_HomeCarLikeRv.setVisibility(View.VISIBLE);
        } else {
            m_HomeCarLikeRv.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        m_HomeCarLikeRv.setLayoutManager(layoutManager);

        m_HomeCarLikeAdapter = new NewCarAdapter(requireContext(), 5, this, this);
        m_HomeCarLikeAdapter.setDataList(mCarLikeList);
        m_HomeCarLikeRv.setAdapter(m_HomeCarLikeAdapter);
    }


    /**
     * Example with iLoadY 0 and a 2000-pixel screen: a touch down at 100 and a move to 160 pass
     * the threshold of 50, show the animation and store baseline 60. A move to 400 gives offset
     * 300, delta 240 and targetY 240, under the cap of 400, so alpha is 0.6. A move to 600 gives
     * delta 440: bIsRefresh turns true, Y is capped at 400 and alpha at 1.
     */
    private void handleMoveEvent(MotionEvent event) {
        if (event.getY() - m_iTouchdown > TOUCH_MOVE_THRESHOLD) {
            m_PullLoadview.setVisibility(View.VISIBLE);
            int currentY = (int) (event.getY() - m_iTouchdown);

            // The first qualifying move only sets the baseline, so the animation starts from
            // iLoadY instead of jumping by the threshold.
            if (m_iMove == -1) {
                m_iMove = currentY;
                return;
            }

            float delta = currentY - m_iMove;
            int targetY = (int) (iLoadY + delta);
            int maxHeight = (int) (ScreenHeight * 0.2);

            // Recomputed on every move, so dragging back under the cap before lifting the finger
            // cancels the refresh.
            bIsRefresh = targetY >= maxHeight;
            m_PullLoadview.setY(Math.min(targetY, maxHeight));
            float alpha = getAlphaValue(targetY, maxHeight);
            m_PullLoadview.setAlpha(alpha);
        }
    }

    /**
     * Ends a pull: hides the animation, restores its Y and clears the baseline. It reloads only if
     * the last move reached the cap, and clears the flag before calling reload.
     */
    private void handleUpEvent() {
        m_PullLoadview.setVisibility(View.GONE);
        m_PullLoadview.setY(iLoadY);
        m_iMove = -1.0f;

        if (bIsRefresh) {
            bIsRefresh = false;
            reload();
        }
    }



    /**
     * Sets the greeting marquee text from GreetManager. It passes the weather id and temperature
     * when WeatherData exists and nulls otherwise, and calls vUpdateCount after the text is
     * picked.
     */
    private void vUpdateGreetUI(){
         String sTemp; //溫度  70-39

        String sGreetContent;

        if(WeatherData.getInstance() == null){
            sGreetContent = GreetManager.getInstance().sGetGreetTxt(null,null);
        }
        else {
            String sWx = WeatherData.getInstance().getWxId();
            sTemp = WeatherData.getInstance().getT();
            sGreetContent = GreetManager.getInstance().sGetGreetTxt(sWx,sTemp);
        }
        GreetManager.getInstance().vUpdateCount();
        m_GreetMarqeeTv.setText(sGreetContent);
    }
    /**
     * Fills the weather strip from WeatherData. Without data, only the day or night default
     * background is set. With data, a null weather id or empty description shows the location icon
     * and default text; otherwise it shows the formatted town, weather and temperature. Background
     * and animation come from WeatherData in both cases.
     */
    private void vUpdateWeatherUI() {
         String sWx; //天氣 cloudy
         String sTemp; //溫度  70-39
         String sTown; //城市 竹東

        LogUtil.debug("AA vUpdateWeatherUI");

        if (WeatherData.getInstance() == null) {
            if(DeviceTool.bIsDaylight()){
                m_WeatherBgIv.setImageResource(R.drawable.bg_clear);
            }
            else{
                m_WeatherBgIv.setImageResource(R.drawable.bg_clear_night);
            }
        } else {
            LogUtil.debug("AA vUpdateWeatherUI 2");

            sTown = WeatherData.getInstance().getTown();
            sWx = WeatherData.getInstance().getWx();
            sTemp = WeatherData.getInstance().getT();

            if ( WeatherData.getInstance().getWxId() == null || sWx.isEmpty()) {
                m_WeatherLtIv.setVisibility(View.VISIBLE);
                m_WeatherIcon.setVisibility(View.GONE);

                m_WeatherTv.setText(getString(R.string.home_weather_default));
            }
            else{
                m_WeatherLtIv.setVisibility(View.GONE);
                m_WeatherIcon.setVisibility(View.VISIBLE);
                String sShowText = String.format(getString(R.string.home_weather_txt), sTown, sWx, sTemp);
                m_WeatherTv.setText(sShowText);
            }

            m_WeatherBgIv.setImageResource(WeatherData.getInstance().getWxBgResource());
            m_WeatherIcon.setAnimation(WeatherData.getInstance().getWxAnimation());
            m_WeatherIcon.playAnimation();
        }
    }

    /**
     * Switches the card area among four states. Logged out shows the login prompt. Logged in with
     * carDataList null shows the loading panel. A non-empty list shows and fills the card. An
     * empty list shows the add-car prompt and clears the widget data through vRemoveEtagCard.
     */
    private void vUpdateUI() {
        if (!LoginManager.getInstance().isUserLogin()) {
            m_NotLoginIv.setVisibility(View.VISIBLE);
            m_NotBindCar.setVisibility(View.GONE);
            m_CarInfoll.setVisibility(View.GONE);
            m_CarInfoLoadll.setVisibility(View.GONE);
        } else if (carDataList == null) {
            m_NotLoginIv.setVisibility(View.GONE);
            m_NotBindCar.setVisibility(View.GONE);
            m_CarInfoll.setVisibility(View.GONE);
            m_CarInfoLoadll.setVisibility(View.VISIBLE);
        } else if (carDataList.size() > 0) {
            m_CarInfoLoadll.setVisibility(View.GONE);
            m_NotLoginIv.setVisibility(View.GONE);
            m_NotBindCar.setVisibility(View.GONE);
            m_CarInfoll.setVisibility(View.VISIBLE);
            // Index 0 is only a fallback; vUpdateCarInfoUI prefers the car stored by
            // vSaveCarNumber.
            vUpdateCarInfoUI(0);
        } else {
            m_CarInfoLoadll.setVisibility(View.GONE);
            m_NotLoginIv.setVisibility(View.GONE);
            m_NotBindCar.setVisibility(View.VISIBLE);
            m_CarInfoll.setVisibility(View.GONE);

            vRemoveEtagCard();
        }
    }

    /**
     * Picks the car to show and fills the parking and tag parts of the card. With no stored title
     * car it uses iIdx. Otherwise it scans for the stored number and moves currentCardPosition to
     * the match.
     */
    private void vUpdateCarInfoUI(int iIdx) {
        CarData carData = null;

        List<CarData> showCarDataList = carDataList;
        Iterator iterator;

        if (showCarDataList.size() > 0){ //有車卡可顯示
            String sTitleCarNumber = GetTitleCarNumber();//刷新前抓主車

            if(sTitleCarNumber.isEmpty()){
                carData = showCarDataList.get(iIdx);
            }
            else if(!sTitleCarNumber.isEmpty()){
                iterator = showCarDataList.iterator();
                int index = 0;

                while(iterator.hasNext()){
                    CarData carData1 = (CarData)iterator.next();
                    if(sTitleCarNumber.equals(carData1.carNumber)){
                        currentCardPosition = index;
                        carData = carData1;
                        break;
                    }
                    index++;
                }
                // index is still 0 here only when the first car matched, because a miss leaves it
                // at size(). After a miss carData stays null, and both updaters below then only
                // reset their views.
                if(index == 0){
                    carData = showCarDataList.get(0);
                }
            }
            else{
                carData = showCarDataList.get(iIdx);
            }
        }
        else{
            vRemoveEtagCard();
            return;
        }

        // The parking part goes first. On its paths that do not return early, it also refreshes
        // the marquee through vUpdateCarHimtUI.
        vUpdateParkingInfo( carData );
        vUpdateETCInfo(carData);
    }

    /**
     * Sets the car picture. The default drawable shows until CarOptionData holds all its data.
     * After that, Glide loads the icon URL; when LauncherFragment.mCacheDateTime is non-empty it
     * is used as the signature key, so a new value bypasses Glide's cached copy. Any exception
     * during the load setup falls back to the default.
     */
    private void vUpdateCarIcon(){
        if(!CarOptionData.getInstance().bIsGetAllData()){
            m_CInfoCarIconIv.setImageResource(R.drawable.bg_home_carinfo_default);
        }
        else{

            String sCarIconUrl = CarOptionData.getInstance().getCarIcon();

            try{
                if(LauncherFragment.mCacheDateTime.isEmpty()){
                    Glide.with(requireContext()).load(sCarIconUrl).into(m_CInfoCarIconIv);
                }
                else{
                    Glide.with(requireContext()).load(sCarIconUrl).signature(new ObjectKey(LauncherFragment.mCacheDateTime)).into(m_CInfoCarIconIv);
                }
            }
            catch(Exception e){
                m_CInfoCarIconIv.setImageResource(R.drawable.bg_home_carinfo_default);
            }
        }
    }

    /**
     * Draws the parking part. It first resets to the apply layout, which stays for a null car or
     * one without detail. Status 0 or 3 with autoDebitStatus 0 shows a running timer for an open
     * transaction, otherwise the apply prompt. Status 1 with debit 0 shows the apply prompt after
     * ten days and the applying text before that. Any other case shows the timer for an open
     * transaction or the no-transaction text.
     */
    private void vUpdateParkingInfo(CarData carData){
        m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_apply_title);
        m_CInfoParkingContentTv.setVisibility(View.GONE);
        m_CInfoParkingApplyll.setVisibility(View.VISIBLE);
        m_CInfoParkingContentCv.setVisibility(View.GONE);
        m_CInfoParkingDiscountTv.setVisibility(View.GONE);
        m_CinfoParkingArrowIv.setVisibility(View.VISIBLE);
        m_CInfoParkingLookTv.setVisibility(View.GONE);

        if(carData == null){
            return;
        }

        if(!carData.isCarDetailSet){ //個別車卡沒打天下車號到臨停拿資訊
            return;
        }

        if( (carData.eParkingApplyStatus.equals("0") ||carData.eParkingApplyStatus.equals("3")) && carData.autoDebitStatus.equals("0")){ //未申請過臨停 0:未申請 3:申請失敗（含電子停車收費駕駛人註冊失敗與無車籍創建失敗狀態）
            // Requires a non-null transaction flagged bIsGoif that is recorded and not left. The
            // null test comes first, so the reads after it are guarded.
            if(carData.carEPKtransaction != null && carData.carEPKtransaction.bIsGoif && carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave()){
                //有泊車中交易
                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_transaction_title);
                m_CInfoParkingLookTv.setVisibility(View.VISIBLE);

                long lCountTime = carData.carEPKtransaction.arriveDate.getTime();

                // Wall-clock time of the last boot. Subtracting it moves arriveDate onto the
                // elapsedRealtime clock that Chronometer.setBase expects. Example: boot at 10,000
                // ms wall time, now 100,000 ms and arrival 40,000 ms give base 30,000.
                // elapsedRealtime is then 90,000, so the timer shows 60,000 ms since arrival.
                long deviceBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                lCountTime = lCountTime - deviceBootTime;

                m_CInfoParkingContentCv.setBase(lCountTime);
                m_CInfoParkingContentCv.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // The elapsed milliseconds are formatted as a UTC time of day, so
                        // 5,400,000 ms (90 minutes) prints as 1小時30分.
                        long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase(); // 获取计时经过的时间
                        Date date = new Date(elapsedTime); // 将时间转换为日期
                        SimpleDateFormat sdf = new SimpleDateFormat("H小時mm分", Locale.US); // 设置日期格式
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 设置时区

                        m_CInfoParkingContentCv.setText(sdf.format(date));
                    }
                });

                m_CInfoParkingContentCv.start();
                m_CInfoParkingContentCv.setVisibility(View.VISIBLE);
                float fDiscountTime = carData.carEPKtransaction.discountHours;
                // 更新UI
                if(carData.carEPKtransaction.discountHours == 0){
                    m_CInfoParkingDiscountTv.setVisibility(View.GONE);
                }
                else{
                    m_CInfoParkingDiscountTv.setVisibility(View.VISIBLE);
                }


                String discountTxt = "";

                // Whole hours print without a decimal because the resource's %.1f is swapped for
                // %d. A discount of 2.0 prints as 2, and 1.5 keeps the %.1f format and prints as
                // 1.5.
                if(fDiscountTime == (int) fDiscountTime){
                    discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount).replace("%.1f", "%d"), (int) fDiscountTime);
                }
                else{
                    discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount), fDiscountTime);
                }
                m_CInfoParkingDiscountTv.setText(discountTxt);

                m_CInfoParkingContentTv.setVisibility(View.GONE);
                m_CInfoParkingApplyll.setVisibility(View.GONE);
                // Returns before vUpdateCarHimtUI, so on this path the marquee keeps its previous
                // content.
                return;
            }
            else{
                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_apply_title);
                m_CinfoParkingArrowIv.setVisibility(View.GONE);
                m_CInfoParkingContentTv.setVisibility(View.GONE);
                m_CInfoParkingApplyll.setVisibility(View.VISIBLE);
                m_CInfoParkingContentCv.setVisibility(View.GONE);
            }
        } else if(carData.eParkingApplyStatus.equals("1")&& carData.autoDebitStatus.equals("0")){
            if(carData.isOverTenDays){ //申請已超過10天，須重新申請
                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_apply_title);
                m_CinfoParkingArrowIv.setVisibility(View.GONE);
                m_CInfoParkingContentTv.setVisibility(View.GONE);
                m_CInfoParkingApplyll.setVisibility(View.VISIBLE);
                m_CInfoParkingContentCv.setVisibility(View.GONE);
            }
            else{ //申請中，未超過10天

                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_epk_title);
                m_CInfoParkingContentTv.setText(R.string.home_carinfo_parking_applying);
                m_CInfoParkingContentTv.setVisibility(View.VISIBLE);
                m_CInfoParkingApplyll.setVisibility(View.GONE);
                m_CInfoParkingContentCv.setVisibility(View.GONE);
            }
        }
        else if(carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave()){//已申請，有交易並未駛離
            m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_transaction_title);
            m_CInfoParkingLookTv.setVisibility(View.VISIBLE);

            long lCountTime = carData.carEPKtransaction.arriveDate.getTime();
            long deviceBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

            lCountTime = lCountTime - deviceBootTime;


            m_CInfoParkingContentCv.setBase(lCountTime);
            m_CInfoParkingContentCv.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase(); // 获取计时经过的时间
                    Date date = new Date(elapsedTime); // 将时间转换为日期
                    SimpleDateFormat sdf = new SimpleDateFormat("H小時mm分", Locale.US); // 设置日期格式
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 设置时区

                    m_CInfoParkingContentCv.setText(sdf.format(date));
                }
            });

            m_CInfoParkingContentCv.start();
            m_CInfoParkingContentCv.setVisibility(View.VISIBLE);
            float fDiscountTime = carData.carEPKtransaction.discountHours;
            // 更新UI
            if(carData.carEPKtransaction.discountHours == 0){
                m_CInfoParkingDiscountTv.setVisibility(View.GONE);
            }
            else{
                m_CInfoParkingDiscountTv.setVisibility(View.VISIBLE);
            }

            String discountTxt = "";

            if(fDiscountTime == (int) fDiscountTime){
                discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount).replace("%.1f", "%d"), (int) fDiscountTime);
            }
            else{
                discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount), fDiscountTime);
            }
            m_CInfoParkingDiscountTv.setText(discountTxt);
            m_CInfoParkingContentTv.setVisibility(View.GONE);
            m_CInfoParkingApplyll.setVisibility(View.GONE);
        }
        else{//已申請，已駛離
            m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_transaction_title);
            m_CInfoParkingContentTv.setText(R.string.home_carinfo_parking_transaction_not);
            m_CInfoParkingContentTv.setVisibility(View.VISIBLE);
            m_CInfoParkingLookTv.setVisibility(View.VISIBLE);

            m_CInfoParkingApplyll.setVisibility(View.GONE);
            m_CInfoParkingContentCv.setVisibility(View.GONE);
            // Stops a timer started by an earlier draw, so it no longer updates behind the hidden
            // view.
            m_CInfoParkingContentCv.stop();
        }

        vUpdateCarHimtUI(carData);
    }

    /**
     * Shows the EV charging icon and gun while bIsEvCharging is set. The icon container is the tap
     * target that opens EvMainFragment.
     */
    private void vUpdateEvStatus(){
        if(bIsEvCharging){
            m_CInfoEvIconll.setVisibility(View.VISIBLE);
            m_CInfoEvChargGunIconIv.setVisibility(View.VISIBLE);
        }
        else{
            m_CInfoEvIconll.setVisibility(View.GONE);
            m_CInfoEvChargGunIconIv.setVisibility(View.GONE);
        }

    }

    /**
     * Draws the tag part of the card and writes the widget data. It resets to the default text
     * first, which stays for a null car. Without car detail, only the number shows and the widget
     * gets an error. An active, unshared stored-value account with no non-debit charges shows its
     * balance and saves the tag card for the widget. Any other car shows owe plus noneDebit and
     * gets a widget error.
     */
    private void vUpdateETCInfo(CarData carData) {
        m_eTagTv.setText( R.string.home_carinfo_etag_default);
        m_eTagTitleTv.setText(R.string.home_carinfo_etag);
        m_eTagStoredTv.setText(R.string.home_carinfo_etag_look);
        m_eTagOweTv.setVisibility(View.GONE);

        if( carData == null){
            return;
        }

        if(!carData.isCarDetailSet){
            m_CarNumberTv.setText( carData.carNumber );
            vSaveEtagError(carData);
            return;
        }

        m_CarNumberTv.setText( carData.carNumber );

        // Example: idType E, an empty shareAccTypeId, accStatusId R and isHaveNoDebit false take
        // this branch. Any one difference, such as accStatusId C, shows the amount owed instead.
        if( carData.idType.equals("E") && carData.shareAccTypeId.equals("") && carData.accStatusId.equals("R") && !carData.isHaveNoDebit){//餘額
            String sBalance = sNumberFormat(carData.preBalance);
            String sCarBalance = String.format(getString(R.string.home_carinfo_etag_format), sBalance);

            m_eTagTv.setText( sCarBalance );
            m_eTagTitleTv.setText(R.string.home_carinfo_etag_balance);
            m_eTagOweTv.setVisibility(View.GONE);

            // Only the link text differs here: a linked account invites a top-up, an unlinked one
            // invites a redeem.
            if(carData.isAccountLink){ //自動加值中 要顯示儲值
                m_eTagStoredTv.setText(R.string.home_carinfo_etag_stored);
            }
            else{
                m_eTagStoredTv.setText(R.string.home_carinfo_etag_redeem);
            }
            vSaveEtagCard(carData.eTagCard ,carData.carNumber, carData.token);
        }
        else {//欠費
            // Example: owe 150 and noneDebit 30 print 180 and show the owe marker; 0 and 0 print 0
            // with the marker hidden.
            String sOwe = sNumberFormat(carData.owe + carData.noneDebit);
            String sCarOwe = String.format(getString(R.string.home_carinfo_etag_format), sOwe);

            m_eTagTv.setText( sCarOwe );

            if (carData.owe + carData.noneDebit > 0) {
                m_eTagOweTv.setVisibility(View.VISIBLE);
            } else {
                m_eTagOweTv.setVisibility(View.GONE);
            }

            vSaveEtagError(carData);
        }
    }

    /**
     * Formats with the default locale's grouping, for example 12345 as 12,345 in locales that
     * group with commas. The catch returns - - instead.
     */
    private String sNumberFormat(int iNumber){
        String sResult = "";
        try {
            NumberFormat nf = NumberFormat.getNumberInstance();
            sResult = nf.format(iNumber);
        }catch (NumberFormatException e){
            sResult = "- -";
        }
        return sResult;
    }
    /**
     * Refreshes the marquee and schedules the guide overlay. Without bIsGoif it rebuilds one child
     * per hint in smadList order, or hides the marquee when there are none. With bIsGoif, an open
     * transaction on carData shows one fixed reminder, and a null carData returns at once.
     */
    private void vUpdateCarHimtUI(CarData carData) {
        // smadList is replaced by the manager's current list here, and onClick later indexes it by
        // the flipper's displayed child.
        smadList = CommonDataManager.getInstance().getCarHintList();
        if (!bIsGoif) {
            if (smadList.size() == 0) {
                m_mMarqueell.setVisibility(View.GONE);
                // No layout change is pending here, so the overlay is requested directly instead
                // of through the layout listener below.
                vShowMask();
                return;
            }

            m_mMarqueell.setVisibility(View.VISIBLE);
            viewFlipper.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (CommonDataManager.AdData adData : smadList) {
                String content = adData.content;
                View carHintView = inflater.inflate(R.layout.item_flipper_content, viewFlipper, false);
                TextView textView = carHintView.findViewById(R.id.item_auto_scroll_content_tv);
                textView.setText(content);
                viewFlipper.addView(carHintView);
            }

        } else {
            if(carData == null) return;

            if (carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave()) {
                m_mMarqueell.setVisibility(View.VISIBLE);
                viewFlipper.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                String content = "出場前記得先完成停車折抵！點我前往";
                View carHintView = inflater.inflate(R.layout.item_flipper_content, viewFlipper, false);
                TextView textView = carHintView.findViewById(R.id.item_auto_scroll_content_tv);
                textView.setText(content);
                viewFlipper.addView(carHintView);
            }
        }

        // Waits for the next layout, so vPopupMask measures the card and function areas after the
        // marquee's height has changed. The listener removes itself after one call.
        m_mMarqueell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vShowMask();
                m_mMarqueell.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Starts member data loads. A stored login whose session is not yet confirmed fetches profile,
     * car list, coin balance and cards, sends device info with the FCM token and sets analytics
     * ids. A confirmed session only reloads from cached cars. Both logged-in cases then call
     * vUpdateAuto.
     */
    private void autoLogin() {
        if (LoginManager.getInstance().isUserLogin() && !LoginManager.getInstance().isLoginSuccess()) {
            queryMemberDetail(LoginManager.getInstance().getAuthToken());
            queryMemberCarList(LoginManager.getInstance().getAuthToken());
            queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
            memberCreditCardList(LoginManager.getInstance().getAuthToken());
            sendDeviceInfo(LoginManager.getInstance().getAuthToken(),
                    LoginManager.getInstance().getMemberId(),
                    Utility.getAndroidID(requireContext()),
                    Build.VERSION.RELEASE,
                    ETagGoFirebaseMessagingService.getFcmToken(requireContext()));
            vGAUserIdAndCid();
        } else if (LoginManager.getInstance().isUserLogin() && LoginManager.getInstance().isLoginSuccess()) {
            reload();
        }
        if (LoginManager.getInstance().isUserLogin()) {
            vUpdateAuto();
        }
    }

    /**
     * Queries the parking transaction for the selected car by plate. The reply fills
     * carEPKtransaction and asks for the park summary. An empty list or an out-of-range position
     * sends nothing.
     */
    private void vQueryPmpTransaction() {
        if ((carDataList.isEmpty()) || (currentCardPosition >= carDataList.size())) return;
        CarData carData = carDataList.get(currentCardPosition);
        Map<String, String> map = new HashMap<>();
        map.put("plate", carData.carNumber);
        LogUtil.debug("AA PMP carNumber:" + carData.carNumber);
        queryPmpTransaction(map, carData.token, carData.carNumber, carData.idNo);
    }

    @Override
    public void onResume() {
        super.onResume();
        bIsPause = false;
        // Registers the broadcast receiver; onPause unregisters it, so the two calls must stay
        // paired in these callbacks.
        setup();

        updateMessageLogIcon();
        // Dispatches any push type the activity stored while this page was not resumed.
        vCheckPsuhType();

    }

    @Override
    public void onPause() {
        super.onPause();
        bIsPause = true;
        // Matches the registration in setup; without it, broadcasts would still reach a paused
        // page.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops fused updates together with the view, so locationCallback no longer receives
        // positions after the view is gone.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * One handler for clicks from the page, the plate dialog, the points alert and the insurance
     * alert. The first chain runs whether or not the user is logged in. The block after it handles
     * three more ids for a logged-in user, and for a logged-out user sends only the parking apply
     * tap to login.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        MainActivity main = (MainActivity) getActivity();
        // Prepared for all branches; branches that switch tabs hand it to setSearchIntent instead
        // of starting it.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (id == R.id.home_notification) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Notification", "1_通知中心");
            bundle.putString("fragmentName", NotificationFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
        }
        else if (id == R.id.home_carinfo_ev_icon_ll) {
            bundle.putString("fragmentName", EvMainFragment.class.getName());
            // The EV icon shows only after an EV status reply marks the selected car as charging.
            // Request code 66 matches the onActivityResult branch that queries the EV status again
            // when the record screen returns.
            bundle.putString("EvId", carDataList.get(currentCardPosition).evId);
            bundle.putSerializable("CarData", carDataList.get(currentCardPosition));
            bundle.putInt("enterPoint", 66);
            intent.putExtras(bundle);
            startActivityForResult(intent, 66);

        } else if (id == R.id.home_not_login) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_register", "1_註冊登入");
            bundle.putString("fragmentName", LoginFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
        } else if (id == R.id.home_not_bindCar) {  // 新增車號
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_AddCar", "1_新增車輛");
            // Without an ID, IdSettingFragment opens under request code ENTER_POINT_HOME_ADDCAR,
            // and an ADD_ID_SUCCESS result there continues to AddCarFragment.
            if (!LoginManager.getInstance().bHaveId()) {
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_ADDCAR);
            }else{
                bundle.putBoolean("forEpk", true);
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            }

        } else if (id == R.id.home_CarNumber_ll) {// 車號
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_choosecar", "1_選擇車輛");
            vShowPlateDialog();
        } else if (id == R.id.dialog_plate_add_ll) { // btn add car
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_AddCar_AddNewCar", "2_新增");
            if (plateDialog != null)
                plateDialog.dismiss();
            bundle.putBoolean("forEpk", true);
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
        } else if (id == R.id.home_carinfo_parking) {//　即時停車狀態
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_parkingstatus", "1_即時停車狀態");
            // Parking tap decision. An empty list, a bad position or a car without detail shows
            // the tag error. A car that is not a tag customer shows the no-tag alert. Otherwise
            // the application and debit status choose between the state screen and the apply page.
            if ((carDataList.size() == 0) || (currentCardPosition >= carDataList.size())) {
                vShowErrorAlert();
            } else {
                bundle.putInt("currentCardPosition", currentCardPosition);
                bundle.putSerializable("carDataList", (Serializable) carDataList);
                if (!carDataList.get(currentCardPosition).isCarDetailSet) {
                    vShowErrorAlert();
                    return;
                } else if (!carDataList.get(currentCardPosition).bIsEtagCustomes()) {//不是電子標籤客戶就顯示提示
                    vShowNotEtagAlert();
                    return;
                }
                //是電子標籤客戶就確認是否有開通電子停車代繳，有則開電子停車，無則詢問要不要開電子停車
                if ((carDataList.get(currentCardPosition).eParkingApplyStatus.equals("0")
                        || carDataList.get(currentCardPosition).eParkingApplyStatus.equals("3"))
                        && (carDataList.get(currentCardPosition).autoDebitStatus.equals("0"))) {
                    if (carDataList.get(currentCardPosition).carEPKtransaction != null &&
                            carDataList.get(currentCardPosition).carEPKtransaction.bIsGoif) {//在停車
                        bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                        return;
                    } else {//沒在停車
                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                    }
                } else {
                    //電子停車狀態碼為1且未滿10天時顯示申請頁面，否則顯示即時停車狀態
                    if (carDataList.get(currentCardPosition).eParkingApplyStatus.equals("1")
                            && carDataList.get(currentCardPosition).isOverTenDays == false) {
                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                    } else {
                        bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                    }
                }
            }
        } else if (id == R.id.home_carinfo_look || id == R.id.dialog_plate_info_ll) { // btn car info
            if (plateDialog != null)// 車輛管裡
                plateDialog.dismiss();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_caradmin", "1_車輛管理");
            // A stale position opens nothing here.
            if (currentCardPosition >= carDataList.size()) return;
            bundle.putString("fragmentName", CarMgFragment.class.getName());
            bundle.putString("CarNumber", carDataList.get(currentCardPosition).carNumber);
            bundle.putString("CarIdno", carDataList.get(currentCardPosition).idNo);
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
        } else if (id == R.id.home_function_find_parking_ll) {
            if (main != null) {
                // Tab index 2 is the same target that the search-intent branches switch to.
                main.showFragment(2);
            }
        } else if (id == R.id.home_map_search_bar) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_ParkingLotSearch", "1_找停車場");
            vGoMapSearch("");
        } else if (id == R.id.home_map_search_voice) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_ParkingLotSearch", "1_語音找停車場");
            // The voice screen reports back under EVENT_POINT_HOME_VOICE. There a
            // VOICE_QUERY_SUCCESS result hands Voice_Txt to the tab 2 search.
            bundle.putString("fragmentName", VoiceFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.EVENT_POINT_HOME_VOICE);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.EVENT_POINT_HOME_VOICE);

        } else if (id == R.id.dialog_cus_confirm) {
            // Confirm on the alert from vShowHGAlert. The status is computed again: 1 leads to
            // adding a car, through ID setup when no ID exists, and 2 to the points promote page.
            // 3 and 4 only close the alert.
            if (iCheckHgStatus() == 1) {
                if (!LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_ADDCAR);
                }else{
                    bundle.putString("fragmentName", AddCarFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }

            } else if (iCheckHgStatus() == 2) {
                bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            }

            if (AertDialog != null)
                AertDialog.dismiss();

        } else if (id == R.id.dialog_cus_cancel) {
            if (AertDialog != null)
                AertDialog.dismiss();

        } else if (id == R.id.dialog_fubon_send) {
            // Code 3 skips AddCarFragment. Other codes open it under ENTER_POINT_FUBON, so
            // onActivityResult can restart the insurance check after a car is added.
            if (iFubonError != 3) {
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_FUBON);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_FUBON);
            }
            if (newAlertDialog != null) {
                newAlertDialog.dismiss();
            }

        } else if (id == R.id.dialog_fubon_cancel) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_Skip", "略過");
            if (newAlertDialog != null) {
                newAlertDialog.dismiss();
            }
        } else if (id == R.id.home_function_order_gas_ll) {
            if (main != null) {
                bundle.putBoolean("inGas", true);
                intent.putExtras(bundle);
                // setSearchIntent hands the flag to the tab 2 page before showFragment switches to
                // it; the intent itself is never started.
                main.setSearchIntent(intent);//預約加油
                main.showFragment(2);
            }
        } else if (id == R.id.home_function_repair_ll) {
            bundle.putString("fragmentName", RepairMainFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_REPAIR);

        } else if (id == R.id.home_function_car_fix_ll) {
            // The position is passed only when it indexes a loaded car; otherwise the RSA screen
            // opens without one.
            if (carDataList != null && carDataList.size() > 0 && currentCardPosition < carDataList.size()) {
                bundle.putInt("currentPosition", currentCardPosition);
            }
            bundle.putString("fragmentName", RSAFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);

        } else if (id == R.id.home_function_parking_ev_ll) {
            if (main != null) {
                bundle.putBoolean("inEv", true);
                intent.putExtras(bundle);
                main.setSearchIntent(intent);//停車充電
                main.showFragment(2);
            }
        }
        else if (id == R.id.home_function_tourist_ll) {
            if (main != null) {
                bundle.putBoolean("inTourist", true);
                intent.putExtras(bundle);
                main.setSearchIntent(intent);//輕旅行
                main.showFragment(2);
            }
        }
        else if (id == R.id.home_function_menu_ll) {//更多服務
            bundle.putString("fragmentName", HomeMenuFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_MENU);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_MENU);
        } else if (id == R.id.home_car_member_rewards_look) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Adbanner", "看更多");
            if (main != null) {
                main.showFragment(3);
            }
        } else if (id == R.id.home_function_parking_service_ll) {
            bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
        } else if (id == R.id.home_customer_ll) {
            CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
        }

        // Ids from the first chain also reach this block but match none of its three ids, so for
        // them only currentClicked changes.
        if (LoginManager.getInstance().isUserLogin()) {
            currentClicked = id;
            if (id == R.id.home_carinfo_parking_apply_ll) {// 電子停車代繳
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_ParkingService", "1_停車代繳");
                if (carDataList == null || currentCardPosition >= carDataList.size()) {
                    vShowErrorAlert();
                    return;
                }
                if (!carDataList.get(currentCardPosition).isCarDetailSet) {
                    LogUtil.debug("AA isCarDetailSet:FALSE");
                    vShowErrorAlert();
                    return;
                }
                if (carDataList.get(currentCardPosition).bIsEtagCustomes()) {
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                } else {
                    vShowNotEtagAlert();
                }
            } else if (id == R.id.home_carinfo_etag) { // eTag餘額
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_overage", "1_eTag餘額");
                // Checks the auth token first. The API_ETAGGO_SEND_VERIFY_TOKEN reply opens the
                // tag main screen only if currentClicked is still this id.
                validateAuthToken(LoginManager.getInstance().getAuthToken());
            } else if (id == R.id.home_marquee_vf) { //快訊
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Notification", "1_快訊");
                // While bIsGoif is set, the flipper shows the fixed parking reminder, so the tap
                // goes to the payment page with the open transaction's provider code.
                if (bIsGoif) {//在停車
                    intent.setClass(mContext, PaymentPromoteActivity.class);
                    bundle.putString("fragmentName", PaymentPromoteFragment.class.getName());
                    bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                    bundle.putString("providerCode", currentProviderCode);
                    bundle.putBoolean("isNewGoif", true);
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                } else if (smadList.size() != 0) {//有廣告
                    // vUpdateCarHimtUI added one child per hint in smadList order, so the
                    // displayed child index picks the matching hint's link type and URL.
                    vBannerType(smadList.get(viewFlipper.getDisplayedChild()).type,
                            smadList.get(viewFlipper.getDisplayedChild()).targetUrl);
                }
            }
        } else {//未登入
            bundle.putString("fragmentName", LoginFragment.class.getName());
            if (id == R.id.home_carinfo_parking_apply_ll) {
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
            }
        }
    }

    /**
     * A car picked in the plate dialog becomes the title car through vSaveCarNumber, and reload
     * draws it. plateDataList and carDataList share indices, so position fits both. An
     * out-of-range position only closes the dialog.
     */
    @Override
    public void onItemClick(int position) {
        if (position < carDataList.size()) {
            currentCardPosition = position;
            vSaveCarNumber(carDataList.get(currentCardPosition).carNumber, currentCardPosition);
            reload();
        }
        if (plateDialog != null)
            plateDialog.dismiss();
    }

    /**
     * A grant for the phone request retries the call. A grant under any other request code starts
     * location through getLocal. Denials do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case HOME_PERMISSIONS_REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    vCallabout();
                }
                break;
            default:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocal();
                }
                break;
        }
    }

	/**
	 * Routes the result of a screen started from the home page to the next screen,
	 * or refreshes the home page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.debug("AA requestCode:" + requestCode + "|resultCode:" + resultCode);

		// token expired
		if(resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
			// Redraws from the logged-out state and shows the expiry alert; no routing runs for
			// this result.
			vUpdateUI();
			updateGreetingUI();

			InfoAlertDialog dialog = InfoAlertDialog.newInstance(requireContext(),
					-1,
					R.string.alert_token_expire,
					null,
					R.string.btn_confirm);

			dialog.show();

			return;
		}
		if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			//get speech to text result
			List<String> resultList = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
			// The first entry of the results list is the recognizer's top match, used as the
			// search text.
			vGoMapSearch(resultList.get(0));
			return;

		}
		// Routing applies to custom result codes (anything but RESULT_OK) from requests other than
		// ENTER_POINT_HOME. RESULT_OK and all ENTER_POINT_HOME results fall through to the refresh
		// at the end. Example: RESULT_CANCELED, which is 0, from the notification screen is routed
		// here and reopens that screen.
		if(resultCode != Activity.RESULT_OK && requestCode != FragmentActivityBase.ENTER_POINT_HOME) {
			MainActivity mainActivity = (MainActivity)getActivity();
			// Each branch fills extras with a fragmentName and usually an enterPoint that doubles
			// as the request code, so the next screen's result is routed again.
			Intent next = new Intent();
			next.setClass(mContext, FragmentActivityBase.class);
			Bundle extras = new Bundle();

			// Results from screens opened under ENTER_POINT_ETC. Completed or cancelled flows
			// return to EtcMainFragment, continuation codes open the points promote, login or
			// parking apply page, and unknown codes do nothing.
			if(requestCode == FragmentActivityBase.ENTER_POINT_ETC) {
				switch (resultCode) {
					case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
					case FragmentActivityBase.REGISTER_RESULT_SUCCESS:
					case FragmentActivityBase.HAPPY_GO_BIND_SUCCESS:
					case FragmentActivityBase.HAPPY_GO_BIND_CANCEL:
					case FragmentActivityBase.HAPPY_GO_REDEEM_SUCCESS:
					case FragmentActivityBase.PARKING_APPLY_SUCCESS:
					case FragmentActivityBase.PARKING_APPLY_CANCEL:
					case FragmentActivityBase.BANKEE_APPLY_CANCEL:
					case FragmentActivityBase.BANKEE_APPLY_SUCCESS:
					case FragmentActivityBase.COUPON_REDEEM_SUCCESS:
					case FragmentActivityBase.CATHAY_INSURANCE:
					case FragmentActivityBase.REDEEM_COIN_TO_ETC_SUCCESS:
						extras.putString("fragmentName", EtcMainFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_ETC);
						return;
					case FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE:
					case FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND:
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_ETC);
						return;
					case FragmentActivityBase.RESET_PASSWORD_RESULT_SUCCESS:
					case FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST:
						extras.putString("fragmentName", LoginFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_ETC);
						return;
					case FragmentActivityBase.HAPPY_GO_BIND_SUCCESS_GO_PARKING_APPLY:
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_ETC);
						return;
					// The returned intent already carries the search flags and is passed on
					// unchanged.
					case FragmentActivityBase.PARKING_GO_TO_EXPLORE:
						if(mainActivity != null) {
							mainActivity.setSearchIntent(intent);
							mainActivity.showFragment(2);
						}
						return;
					default:
						return;
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_PARKING) {
				switch (resultCode) {
					case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
					case FragmentActivityBase.REGISTER_RESULT_SUCCESS:
					case FragmentActivityBase.HAPPY_GO_BIND_SUCCESS:
					case FragmentActivityBase.HAPPY_GO_BIND_CANCEL:
					case FragmentActivityBase.PARKING_APPLY_SUCCESS:
					case FragmentActivityBase.PARKING_APPLY_CANCEL:
					case FragmentActivityBase.BANKEE_APPLY_CANCEL:
					case FragmentActivityBase.BANKEE_APPLY_SUCCESS:
						extras.putString("fragmentName", EParkingStateFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_PARKING);
						return;
					case FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE:
					case FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND:
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_PARKING);
						return;
					case FragmentActivityBase.REGISTER_RESULT_SUCCESS_GO_PARKING_APPLY:
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_PARKING);
						return;
					case FragmentActivityBase.RESET_PASSWORD_RESULT_SUCCESS:
					case FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST:
						extras.putString("fragmentName", LoginFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_PARKING);
						return;
					case FragmentActivityBase.PARKING_GO_TO_EXPLORE:
					case 33:
						if(mainActivity != null) {
							mainActivity.setSearchIntent(intent);
							mainActivity.showFragment(2);
						}
						return;
					default:
						return;
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_NOTIFICATION) {
				// returned from a notification
				switch (resultCode) {
					// Several codes here open the same screen as the matching TypeNN push in
					// vPushJump, for example 8 with Type08 and 9 with Type09. 0 and
					// LOGIN_RESULT_SUCCESS reopen the notification list, and codes not listed open
					// UpdateFragment.
					case 0:
					case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
						extras.putString("fragmentName", NotificationFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
						return;
					case 1:
						reload();
						return;
					case 3:
						if(intent != null) {
							String url = intent.getStringExtra("URL");
							if(url != null) {
								Intent viewIntent = new Intent();
								viewIntent.setAction("android.intent.action.VIEW");
								viewIntent.setData(Uri.parse(url));
								startActivity(viewIntent);
							}
						}
						return;
					case 4:
						if(intent != null) {
							String url = intent.getStringExtra("URL");
							if(url != null) {
								extras.putString("url", url);
							}
							if(intent.getBooleanExtra("html", false)) {
								extras.putBoolean("html", true);
							}
						}
						// Started without a result, so closing the web page returns straight to
						// this page with no routing.
						extras.putString("fragmentName", WebViewFragment.class.getName());
						extras.putString("title", getString(R.string.notification_title));
						next.putExtras(extras);
						startActivity(next);
						return;
					case 6:
						if(LoginManager.getInstance().isHappyGoBind()) {
							extras.putString("fragmentName", HappyGoHistoryFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						}
						return;
					case 8:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("CarNumber", carNumber);
							}
						}
						extras.putString("fragmentName", EtcMainFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 9:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("CarNumber", carNumber);
							}
						}
						extras.putString("fragmentName", EParkingStateFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 15:
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 16:
						extras.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 17:
						if(mainActivity != null) {
							mainActivity.showFragment(1);
						}
						return;
					case 18:
						// Same guard as vHGredeemJump: a blocked status shows its alert instead of
						// opening the redeem screen.
						if(iCheckHgStatus() != 0) {
							vShowHGAlert(iCheckHgStatus());
							return;
						}
						if(carDataList != null && !carDataList.isEmpty()
								&& currentCardPosition < carDataList.size()) {
							extras.putString("fragmentName", HappyGoRedeemFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
							extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
							extras.putInt("balance", carDataList.get(currentCardPosition).balance);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						}
						return;
					case 19:
						if(mainActivity != null) {
							mainActivity.showFragment(2);
						}
						return;
					case 20:
						if(mainActivity != null) {
							extras.putBoolean("inGas", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 21:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type21");
						}
						return;
					case 22:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type22");
						}
						return;
					case 24:
						extras.putString("fragmentName", RepairMainFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
						return;
					case 25:
						extras.putString("fragmentName", NotifyfSettingFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 26:
						next.setClass(mContext, PaymentPromoteActivity.class);
						extras.putString("fragmentName", PaymentPayBackFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 27:
						if(carDataList != null && !carDataList.isEmpty()
								&& currentCardPosition < carDataList.size()) {
							extras.putInt("currentPosition", currentCardPosition);
						}
						extras.putString("fragmentName", RSAFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 28:
						if(carDataList != null && !carDataList.isEmpty()
								&& currentCardPosition < carDataList.size()
								&& LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber)) {
							extras.putBoolean("bIsShowForm", true);
							extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
							extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
						}
						extras.putString("fragmentName", NewCarMainFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
						return;
					case 29:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								// A car number not found in carDataList ends here without opening
								// anything. A missing carNumber extra still opens CarMgFragment,
								// with no car.
								int carIndex = vCheckPushCarNo(carNumber);
								if(carIndex == -1) {
									return;
								}
								extras.putString("CarNumber", carDataList.get(carIndex).carNumber);
								extras.putString("CarIdno", carDataList.get(carIndex).idNo);
							}
						}
						extras.putString("fragmentName", CarMgFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
						return;
					case 30:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type30");
						}
						return;
					case 31:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								// Needs the car to be known with eParkingApplyStatus 2. A returned
								// intent without carNumber opens the list with no CarData.
								int carIndex = vCheckPushCarNoEpkStatus(carNumber);
								if(carIndex == -1) {
									return;
								}
								extras.putSerializable("CarData", carDataList.get(carIndex));
							}
							extras.putString("fragmentName", EParkingRoadApplyListFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						}
						return;
					case 32:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type32");
						}
						return;
					case 33:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("CarNumber", carNumber);
							}
						}
						extras.putBoolean("showRecharge", true);
						extras.putString("fragmentName", EtcMainFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 34:
						if(CarCoinManager.getInstance().isAccountExists()) {
							extras.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						}
						return;
					case 35:
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 36:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							String providerCode = intent.getStringExtra("providerCode");
							if(carNumber != null) {
								extras.putString("carNumber", carNumber);
								extras.putString("providerCode", providerCode);
							}
						}
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putBoolean("isNewGoif", true);
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 37:
						if(mainActivity != null) {
							extras.putBoolean("inShareCar", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 38:
						if(mainActivity != null) {
							mainActivity.showFragment(3);
							mainActivity.setmPushType("Type38");
						}
						return;
					case 39:
						if(CarCoinManager.getInstance().isAccountExists()) {
							extras.putString("fragmentName", CarCoinMainFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						}
						return;
					case 40:
						extras.putString("fragmentName", AddCarFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 41:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("carNumber", carNumber);
							}
						}
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putBoolean("isArrears", true);
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 42:
						if(mainActivity != null) {
							extras.putBoolean("inTourist", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 43:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("carNumber", carNumber);
							}
						}
						extras.putString("fragmentName", CarInfoFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
						return;
					case 45:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type45");
						}
						return;
					case 46:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type46");
						}
						return;
					case 47:
						if(mainActivity != null) {
							extras.putBoolean("inEv", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 48:
						if(mainActivity != null) {
							extras.putBoolean("inParkingRent", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 49:
						if(mainActivity != null) {
							extras.putBoolean("inCarWash", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 50:
						if(mainActivity != null) {
							extras.putBoolean("inCarValidate", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 51:
						extras.putString("fragmentName", VoiceFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.EVENT_POINT_HOME_VOICE);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.EVENT_POINT_HOME_VOICE);
						return;
					case 52:
						if(mainActivity != null) {
							extras.putBoolean("inAccessStore", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 53:
						if(mainActivity != null) {
							mainActivity.showFragment(3);
						}
						return;
					default:
						// Result codes not listed above open UpdateFragment.
						extras.putString("fragmentName", UpdateFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_FUBON) {
				// After a login from the insurance flow, reload rebuilds the car list
				// synchronously, and then the insurance check runs again on it.
				if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
					reload();
					vCheckFubonID();
					return;
				}
				// Result 1 falls through to the EtcAddUpdate check below; other codes open a
				// follow-up page or just reload.
				if(resultCode != 1) {
					if(resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND) {
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_FUBON);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_FUBON);
						return;
					}
					if(resultCode == FragmentActivityBase.FUBON_INSURANCE_GO_PARKING_APPLY) {
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_FUBON);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_FUBON);
						return;
					}
					reload();
					return;
				}
				// A returned EtcAddUpdate flag means a car was added, so the list is rebuilt and
				// the insurance check runs again.
				if(intent != null && intent.getBooleanExtra("EtcAddUpdate", false)) {
					reload();
					vCheckFubonID();
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_WIDGET) {
				// Under ENTER_POINT_WIDGET, result 1 refreshes profile and car list only when
				// EtcAddUpdate is set; other codes reload.
				if(resultCode != 1) {
					reload();
					return;
				}
				if(intent != null && intent.getBooleanExtra("EtcAddUpdate", false)) {
					queryMemberDetail(LoginManager.getInstance().getAuthToken());
					queryMemberCarList(LoginManager.getInstance().getAuthToken());
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_PARKING_MENU) {
				// The parking menu result always reloads first; the codes below then choose a
				// follow-up.
				reload();
				if(resultCode == 1) {
					vCheckFubonID();
				} else if(resultCode == 6) {
					extras.putString("fragmentName", FubonHistoryFragment.class.getName());
					extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
					next.putExtras(extras);
					startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
				} else if(resultCode == FragmentActivityBase.PARKING_GO_TO_EXPLORE) {
					if(mainActivity != null) {
						mainActivity.showFragment(2);
					}
				} else if(resultCode == 3) {
					checkBankeeAccount(LoginManager.getInstance().getAuthToken());
				} else if(resultCode == 4) {
					if(LoginManager.getInstance().isHappyGoBind()) {
						InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
								-1,
								R.string.home_banner_hg_warning,
								null,
								R.string.home_banner_hg_warning_close);
						dialog.show();
						return;
					}
					extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
					extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
					next.putExtras(extras);
					startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
				} else if(resultCode == 8) {
					if(mainActivity != null) {
						mainActivity.showFragment(3);
					}
				} else if(resultCode == 9) {
					extras.putString("fragmentName", EtcMainFragment.class.getName());
					extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
					next.putExtras(extras);
					startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
				}
			} else if(requestCode == 31) {
				if(resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND && intent != null && mainActivity != null) {
					mainActivity.setSearchIntent(intent);
					mainActivity.showFragment(2);
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_NEW_CAR_DETAIL) {
				if(resultCode == FragmentActivityBase.NEWCAR_DETAIL_TAG && intent != null) {
					int toPageIndex = intent.getIntExtra("toPageIndex", 0);
					extras.putString("fragmentName", NewCarMainFragment.class.getName());
					extras.putInt("toPageIndex", toPageIndex);
					extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
					next.putExtras(extras);
					startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
				}
			} else if(requestCode == 66) {
				// Queries the EV status again after the record screen returns, so the charging
				// icon matches the car's current order.
				if(resultCode == FragmentActivityBase.EV_DETAIL_RECORD && carDataList != null && carDataList.size() > 0) {
					vQueryEvChargingStatus(carDataList.get(currentCardPosition).evId);
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN) {
				// Switches to tab 4 and then opens the coin page: the history when an account
				// exists, the promote page otherwise.
				if(mainActivity != null) {
					mainActivity.showFragment(4);
					if(CarCoinManager.getInstance().isAccountExists()) {
						extras.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
					} else {
						extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
					}
					extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN);
					next.putExtras(extras);
					startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN);
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_HOME_COIN_MAIN) {
				// Reached after menu case 14 sent a logged-out user to login. A successful login
				// opens the coin screen that case would have opened.
				if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
					if(CarCoinManager.getInstance().isAccountExists()) {
						if(LoginManager.getInstance().bIsShowCoinPromote()) {
							extras.putBoolean("CoinEnter", true);
							extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
						} else {
							extras.putString("fragmentName", CarCoinMainFragment.class.getName());
						}
					} else {
						extras.putBoolean("CoinEnter", false);
						extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
					}
					extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
					next.putExtras(extras);
					startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO) {
				// 1044 from car management refreshes the car picture.
				if(resultCode == 1044) {
					vUpdateCarIcon();
				}
			} else if(requestCode == FragmentActivityBase.ENTER_POINT_HOME_MENU) {
				// home service menu; screens that need a login open the login page by default
				extras.putString("fragmentName", LoginFragment.class.getName());
				// Results pick a menu entry. Entries that need a login and find none reuse the
				// default LoginFragment set just above.
				switch (resultCode) {
					case 0:
						if(mainActivity != null) {
							mainActivity.showFragment(2);
						}
						return;
					case 1:
						extras.putString("fragmentName", EParkingMenuFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING_MENU);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_PARKING_MENU);
						return;
					case 2:
						if(mainActivity != null) {
							extras.putBoolean("inParkingRent", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 3:
						vOpenRendDialog(0);
						return;
					case 4:
						if(LoginManager.getInstance().isUserLogin()) {
							// Same checks as the parking apply tap in onClick.
							if(currentCardPosition >= carDataList.size()) {
								vShowErrorAlert();
								return;
							}
							if(!carDataList.get(currentCardPosition).isCarDetailSet) {
								vShowErrorAlert();
								return;
							}
							if(carDataList.get(currentCardPosition).bIsEtagCustomes()) {
								extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
								extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
								next.putExtras(extras);
								startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
								return;
							}
							vShowNotEtagAlert();
							return;
						}
						extras.putString("fragmentName", LoginFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
						return;
					case 5:
						if(mainActivity != null) {
							extras.putBoolean("inShareCar", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 6:
						if(carDataList != null && carDataList.size() > 0
								&& currentCardPosition < carDataList.size()) {
							extras.putInt("currentPosition", currentCardPosition);
						}
						extras.putString("fragmentName", RSAFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 7:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_Hertz"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 8:
						if(LoginManager.getInstance().isUserLogin()) {
							if(iCheckHgStatus() != 0) {
								vShowHGAlert(iCheckHgStatus());
								return;
							}
							if(currentCardPosition >= carDataList.size()) {
								return;
							}
							extras.putString("fragmentName", HappyGoRedeemFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
							extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
							extras.putInt("balance", carDataList.get(currentCardPosition).balance);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						// Logged out, the default LoginFragment opens under ENTER_POINT_HOME, so
						// its result only refreshes this page.
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case 9:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_sellcar"));
						extras.putBoolean("isBack", true);
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 10:
					case 12:
						extras.putString("fragmentName", RepairMainFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
						return;
					case 11:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_designated_driver"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 13:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_vip_benefits"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 14:
						if(LoginManager.getInstance().isUserLogin()) {
							if(CarCoinManager.getInstance().isAccountExists()) {
								if(LoginManager.getInstance().bIsShowCoinPromote()) {
									extras.putBoolean("CoinEnter", true);
									extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
								} else {
									extras.putString("fragmentName", CarCoinMainFragment.class.getName());
								}
							} else {
								extras.putBoolean("CoinEnter", false);
								extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
							}
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						// Logged out, the login result comes back under
						// ENTER_POINT_HOME_COIN_MAIN, which opens the coin page after success.
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_COIN_MAIN);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_COIN_MAIN);
						return;
					case 15:
						if(LoginManager.getInstance().isUserLogin()) {
							extras.putString("fragmentName", FubonHistoryFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
						} else {
							// Logged out, login opens with enterPoint 6 under
							// ENTER_POINT_HOME_INSURANCE. When the login result carries 6 back,
							// that branch opens FubonHistoryFragment.
							extras.putInt("enterPoint", 6);
						}
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
						return;
					case 16:
						extras.putString("fragmentName", NewCarMainFragment.class.getName());
						if(LoginManager.getInstance().isUserLogin()) {
							if(carDataList != null && carDataList.size() > 0
									&& LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber)) {
								extras.putBoolean("bIsShowForm", true);
								extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
								extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
							}
						}
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
						return;
					case 17:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_jp_travel"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 18:
						extras.putString("fragmentName", VoiceFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.EVENT_POINT_HOME_VOICE);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.EVENT_POINT_HOME_VOICE);
						return;
					case 19:
						if(mainActivity != null) {
							extras.putBoolean("inEv", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 20:
						if(mainActivity != null) {
							extras.putBoolean("inGas", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 21:
						if(mainActivity != null) {
							extras.putBoolean("inCarWash", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 22:
						if(mainActivity != null) {
							extras.putBoolean("inCarValidate", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 23:
						if(mainActivity != null) {
							extras.putBoolean("inAccessStore", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 24:
						if(mainActivity != null) {
							extras.putBoolean("inTourist", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					default:
						return;
				}
			} else if(requestCode == FragmentActivityBase.EVENT_POINT_HOME_VOICE) {
				if(resultCode == FragmentActivityBase.VOICE_QUERY_SUCCESS && intent != null && mainActivity != null) {
					extras.putString("Voice_Txt", intent.getStringExtra("Voice_Txt"));
					next.putExtras(extras);
					mainActivity.setSearchIntent(next);
					mainActivity.showFragment(2);
				}
			} else {
				switch (requestCode) {
					case FragmentActivityBase.ENTER_POINT_HOME_ADDCAR:
						// ADDCAR results: an existing account goes to login, a continue code to
						// the points promote page, a saved ID to AddCarFragment, and a login or
						// registration to a reload.
						if(resultCode == FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST) {
							extras.putString("fragmentName", LoginFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						if(resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE) {
							extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						if(resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
							extras.putString("fragmentName", AddCarFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
							reload();
						}
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_APPLYHG: {
						if(resultCode == FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST) {
							extras.putString("fragmentName", LoginFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						// Avoids a second reload when login succeeded and the points account turns
						// out to be bound.
						boolean reloaded = false;
						if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
							reload();
							reloaded = true;
						}
						if(LoginManager.getInstance().isHappyGoBind()) {
							if(!reloaded) {
								reload();
							}
							return;
						}
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					}
					case FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK:
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_BANKEE:
						checkBankeeAccount(LoginManager.getInstance().getAuthToken());
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_INSURANCE:
						if(resultCode == 3) {
							checkBankeeAccount(LoginManager.getInstance().getAuthToken());
							return;
						}
						if(resultCode == 4) {
							extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						if(resultCode == 5) {
							extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
							extras.putBoolean("isShowDebit", false);
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
							reload();
							if(intent == null) {
								return;
							}
							// open the screen the user chose before logging in
							int last = intent.getExtras().getInt("enterPoint");
							// The enterPoint read from the returned extras picks the page: 3 opens
							// CathayPromoteFragment, 4 the points promote page unless already
							// bound, 5 the parking apply page and 6 FubonHistoryFragment. Any
							// other value stops here.
							String fragmentName;
							if(last == 3) {
								fragmentName = CathayPromoteFragment.class.getName();
							} else if(last == 4) {
								if(!LoginManager.getInstance().isHappyGoBind()) {
									fragmentName = HappyGoPromoteFragment.class.getName();
								} else {
									InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
											-1,
											R.string.home_banner_hg_warning,
											null,
											R.string.home_banner_hg_warning_close);
									dialog.show();
									fragmentName = null;
								}
							} else if(last == 5) {
								fragmentName = EParkingApplyPromoteFragment.class.getName();
								extras.putBoolean("isShowDebit", false);
							} else if(last == 6) {
								fragmentName = FubonHistoryFragment.class.getName();
							} else {
								fragmentName = null;
							}
							if(fragmentName == null) {
								return;
							}
							extras.putString("fragmentName", fragmentName);
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
							return;
						}
						if(resultCode == 8) {
							if(mainActivity != null) {
								mainActivity.showFragment(3);
							}
							return;
						}
						if(resultCode == 9) {
							extras.putString("fragmentName", EtcMainFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						if(resultCode == 10) {
							extras.putString("fragmentName", EParkingStateFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						}
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_PAYMENT:
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG:
						if(resultCode == FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST) {
							extras.putString("fragmentName", LoginFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
							return;
						}
						// Reloads even for PAYMENT_CANCEL, so the new login state shows; only
						// after that does a cancel stop further routing.
						reload();
						if(resultCode == FragmentActivityBase.PAYMENT_CANCEL) {
							return;
						}
						if(LoginManager.getInstance().isHappyGoBind()) {
							extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						} else {
							extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						}
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_REPAIR:
						// 1064 and 1065 reopen the repair main screen; other codes end the flow.
						if(resultCode == 1064 || resultCode == 1065) {
							extras.putString("fragmentName", RepairMainFragment.class.getName());
							extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
							next.putExtras(extras);
							startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
						}
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_NOTIFY_SETTING:
						extras.putString("fragmentName", NotifyfSettingFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					case FragmentActivityBase.ENTER_POINT_HOME_GOIF_PAYBACK:
						next.setClass(mContext, PaymentPromoteActivity.class);
						extras.putString("fragmentName", PaymentPayBackFragment.class.getName());
						extras.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
						next.putExtras(extras);
						startActivityForResult(next, FragmentActivityBase.ENTER_POINT_HOME);
						return;
					default:
						return;
				}
			}
			// Routed results never reach the refresh below.
			return;
		}

		// Apart from the two early returns above, reached for RESULT_OK or for any
		// ENTER_POINT_HOME result. After a login, recommendations are fetched with the new token,
		// and an expired password is flagged for the next 200 reply.
		if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
			getRecommendCarModel(LoginManager.getInstance().getAuthToken());
			isShowPwDialog = LoginManager.getInstance().isPasswordExpiry();
		}
		updateGreetingUI();
		vUpdateGreetUI();
		// Rebuilds carDataList and starts the token chain for the selected car.
		reload();
	}

    /**
     * Handles the API replies for this page, keyed by nRequestCode. Status 200 dispatches to the
     * matching case. Status 999 shows the token-expiry dialog and redraws logged out. Other
     * statuses are ignored. A JSONException or IllegalStateException stops only the current case
     * and is printed.
     */
    @Override
    public void getResponse(int nStatusCode, int nRequestCode, JSONObject jsonObject) {
        switch (nStatusCode) {
            case 200:

                // Runs before the request switch, so the password dialog opens on the first 200
                // reply of any kind after the flag was set.
                if(isShowPwDialog){
                    isShowPwDialog = false;
                    showPwDialog();
                }

                // Get the response data so use a try catch
                try {
                    MainActivity activity = ((MainActivity)getActivity());
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();

                    switch (nRequestCode) {

                        case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID: // 查詢member profile
                            if (jsonObject != null) {
                                LoginManager.getInstance().updateUserDetailInfo(jsonObject.getJSONObject("queryMemberProfile"));
                                LoginManager.getInstance().setDetailGet(true);
                                // Set after the check above, so the password dialog appears on the
                                // following reply rather than this one.
                                isShowPwDialog = LoginManager.getInstance().isPasswordExpiry();
                                vUpdateOneSignalExternalId();
                                updateGreetingUI();
                                vUpdateUI();
                            }
                            break;

                        case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                            // Replaces the cached car list in CarInfoManager. reload then rebuilds
                            // carDataList from it and starts the token chain, and the activity
                            // checks for a stored push message.
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                CarInfoManager.getInstance().setCarList(data.getJSONArray("cars"));
                                LoginManager.getInstance().setCarListGet(true);
                                reload();
                                if(activity!=null)
                                    activity.checkPushMsg();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_ETAGGO_SEND_VERIFY_TOKEN:
                            // Opens the tag main screen only if the last click was the tag panel,
                            // and passes the position when it indexes a loaded car.
                            if (currentClicked == R.id.home_carinfo_etag) {
                                if (carDataList != null) {
                                    if (carDataList.size() > 0 && currentCardPosition < carDataList.size())
                                        bundle.putInt("currentPosition", currentCardPosition);
                                }
                                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_ETC);
                            }
                            break;
                        case AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                MyCreditManager.getInstance().setMyCreditList(jData);
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR_INFO:
                            if (jsonObject.getString("code").equals("0000")) {
                                // Cleared before parsing, so the previous car's options do not mix
                                // with this car's. A reply without data still clears them and
                                // calls vUpdateSetting with true.
                                CarOptionData.getInstance().vClearAll();
                                JSONObject jDetail = jsonObject.optJSONObject("data");
                                String sCarNumber = jsonObject.getString("carNumber");
                                if(jDetail != null) {
                                    CarOptionData.getInstance().setData(jDetail);
                                    LoginManager.getInstance().vUpdateSetting(sCarNumber,false);
                                }else{
                                    LoginManager.getInstance().vUpdateSetting(sCarNumber,true);
                                }
                                vUpdateCarIcon();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_ETAGGO_GET_CAR_HINT:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                // Both outcomes set bIsReadyCarHints, so a failed hint query does
                                // not hold back the guide overlay.
                                CommonDataManager.getInstance().setJsonArrayCarHints(jData.getJSONArray("hints"));
                                bIsReadyCarHints = true;
                                // Passes null. Without bIsGoif the hint list is drawn; with
                                // bIsGoif the call returns early.
                                vUpdateCarHimtUI(null);
                            } else {
                                bIsReadyCarHints = true;
                                vShowMask();
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                            // The markers count only with Code 2004. H:5012 and H:5026 keep
                            // existing cached points and write the message only when no cached
                            // value exists.
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("Data");
                                LoginManager.getInstance().setUserHappyGoData(jData.getString("RemainPoint"), jData.getString("HgCardId"));
                            } else if (jsonObject.getString("Code").equals("2004") && jsonObject.optString("Message", "").contains("H:5015")) {
                                LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                            } else if (jsonObject.getString("Code").equals("2004") && jsonObject.optString("Message", "").contains("H:5020")) {
                                LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                            } else if (jsonObject.getString("Code").equals("2004") && jsonObject.optString("Message", "").contains("H:5012")) {
                                if (LoginManager.getInstance().getsHGCachepoint() == null)
                                    LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                            } else if (jsonObject.getString("Code").equals("2004") && jsonObject.optString("Message", "").contains("H:5026")) {
                                if (LoginManager.getInstance().getsHGCachepoint() == null)
                                    LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                            } else {
                                LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                            }
                            break;
                        case AppDefine.API_ETAGGO_QUERYCAROWNER:
                            // Counts every reply, matched or not, so the owner step completes
                            // after one reply per car sent by vSendCarOwner. Example: with 3 cars,
                            // the third reply sets bIsSendCarOwner, resets the count and reruns
                            // vCheckFubonID, which then checks the owners.
                            countofFubonCar++;
                            if(jsonObject.getString("httpCode").equals("00")){
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.ownerIdNo=jsonObject.getString("idNo");
                                        break;
                                    }
                                }
                            }
                            if(countofFubonCar==carDataList.size()){
                                bIsSendCarOwner=true;
                                countofFubonCar=0;
                                vCheckFubonID();
                            }
                            break;
                        case AppDefine.API_ETC_GETTOKEN:
                            // A token for a car starts its detail chain: binding info, hints, tag
                            // card and tag detail. Each reply is matched back to the car by number
                            // and idNo.
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.token=jsonObject.getString("Token");
                                        vGetCarInfo(dt.carNumber);
                                        vGetCarHint(dt.carNumber);
                                        getETagCard(dt.carNumber,dt.idNo,dt.token);
                                        queryCarDetail(dt.carNumber,dt.idNo,dt.token);
                                        // The eParking transaction query goes with the token, and
                                        // only for status "2" of the selected car.
                                        if ("2".equals(dt.eParkingApplyStatus) && dt == carDataList.get(currentCardPosition))
                                            vQueryPmpTransaction();
                                        break;
                                    }
                                }
                            }else{
                                // 97 and 98 show the car-not-found message; other failures show
                                // the server's HttpMessage.
                                if (jsonObject.getString("HttpCode").equals("97") || jsonObject.getString("HttpCode").equals("98")) {
                                    InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                                }else
                                    InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_ETC_GETETAGCARD:
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        // Keeps the first card number in etagCard; vUpdateETCInfo
                                        // later saves it for the widget.
                                        dt.eTagCard=jsonObject.getJSONArray("etagCard").getJSONObject(0).getString("cardNumber");
                                        break;
                                    }
                                }
                            }
                            break;
                        case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setCarDetail(jsonObject);
                                        break;
                                    }
                                }
                            }
                            // Set on failure too, so a failed detail query holds back neither the
                            // overlay nor a waiting Type18 jump.
                            bIsReadyCarDatail=true;
                            vUpdateUI();
                            vShowMask();
                            vHGredeemJump();
                            // When bCheckHGCache is false and getHappyCard is non-empty, the
                            // exchange rate is fetched; otherwise the point balance.
                            if(true != LoginManager.getInstance().bCheckHGCache() && !LoginManager.getInstance().getHappyCard().isEmpty())
                                getHappyGOExchangeRate(LoginManager.getInstance().getAuthToken());
                            else
                                getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                            break;
                        case AppDefine.API_ETC_QUERY_CAR_DETAIL_HOME:
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setCarDetailForHome(jsonObject);
                                        break;
                                    }
                                }
                            }
                            bIsReadyCarDatail=true;
                            vUpdateUI();
                            vShowMask();
                            // Unlike the branch above, this one dispatches a pending push type. It
                            // fetches the point balance only under the inverse of that branch's
                            // exchange-rate condition.
                            vCheckPsuhType();
                            if(true == LoginManager.getInstance().bCheckHGCache() || LoginManager.getInstance().getHappyCard().isEmpty())
                                getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                            break;
                        case AppDefine.API_PARKING_QUERY_PARKING_TRANSACTION:
                            if (jsonObject.getString("returnCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("carNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setEPKtransaction(jsonObject.getJSONObject("transaction"));
                                        // The provider code is kept for the marquee tap, and the
                                        // summary reply decides bIsGoif.
                                        currentProviderCode = dt.carEPKtransaction.getProviderCode();
                                        queryParkSummary(new String[]{dt.carEPKtransaction.getProviderCode()});
                                        break;
                                    }
                                }
                            }
                            // Redraws on failure too, so the card leaves the loading panel.
                            vUpdateUI();
                            break;
                        // --------- GOIF --------//
                        case AppDefine.API_PARKING_QUERY_PARKING_SUMMARY:
                            if (jsonObject.getString("returnCode").equals("0000")) {
                                JSONArray jData = jsonObject.getJSONArray("data");
                                // A provider whose summary lists any functionPermission turns on
                                // bIsGoif and redraws; otherwise bIsGoif keeps the false that
                                // reload set.
                                if(jData != null && jData.length()>0) {
                                    JSONObject c = jData.getJSONObject(0);
                                    JSONArray jUrls = c.getJSONArray("functionPermission");
                                    if(jUrls != null && jUrls.length()>0) {
                                        bIsGoif = true;
                                        vUpdateUI();
                                    }
                                }
                            }
                            break;
                        case AppDefine.API_PARKING_QUERY_SPOTLIGHTS:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONArray jData = jsonObject.getJSONObject("data").getJSONArray("attractionList");
                                MapPOIManager.getInstance().setAttractionDataList(jData);
                            }
                            break;
                        case AppDefine.API_GET_FETC_STORES_INFO:
                            // No status code is checked here. A reply without body or storeList
                            // throws a JSONException, which the catch below handles.
                            JSONArray jArray = jsonObject.getJSONObject("body").getJSONArray("storeList");
                            MapPOIManager.getInstance().setFetcStoreInfoList(jArray);
                            break;
                        case AppDefine.API_GET_WEATHER:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject weatherJson = jsonObject.getJSONObject("data");
                                WeatherData.newInstance(weatherJson);
                                // The weather reply clears bIsQuerying.
                                bIsQuerying = false;
                                vUpdateWeatherUI();
                            } else {
                                bIsQuerying = false;
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_GET_GREET:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                GreetManager.getInstance().setGreetData(jData);
                                vUpdateGreetUI();
                                // Logged out, the overlay has no car replies to wait for, so the
                                // greeting reply triggers it.
                                if(!LoginManager.getInstance().isUserLogin())
                                    vShowMask();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_GET_GAS_STATION:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONArray jData = jsonObject.getJSONObject("data").getJSONArray("poiList");
                                MapPOIManager.getInstance().setGasDataList(jData);
                            }
                            break;
                        case AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING:
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("Data");
                                JSONArray jCarData = jData.getJSONArray("Cars");
                                // Matches each car to a returned entry by CarNo and CarOwnerId and
                                // stores that entry's insurance list; unmatched cars keep theirs.
                                // The check then moves on to the ID and owner stages.
                                for(CarData dt : carDataList){
                                    for(int i=0;i<jCarData.length();i++){
                                        if(dt.carNumber.equals(jCarData.getJSONObject(i).getString("CarNo"))&&dt.idNo.equals(jCarData.getJSONObject(i).getString("CarOwnerId"))){
                                            dt.setInsuranceList(jCarData.getJSONObject(i).getJSONArray("Insurance"));
                                            break;
                                        }
                                    }
                                }
                                bIsSendMemberBinding=true;
                                vCheckFubonID();
                            }else{
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_BANKEE_ACCOUNT_CHECK:
                            // Chooses the next bank-account screen. Example: accountStatus 1,
                            // empBranchType 1 and authDebitFlag 1 open the status screen.
                            // accountStatus 0, isBankAcct 0, isApplyStatus 1 and empBranchType 1
                            // show the already-applying alert. The remaining cases open the
                            // promote page, with bIsApplyBank false only when the account was not
                            // applied and isBankAcct is not 1.
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jServiceContent = jsonObject.getJSONObject("Data");
                                String isBankAcct = jServiceContent.getString("isBankAcct");  //usBankDeduction  成外卡
                                String isApplyStatus = jServiceContent.getString("isApplyStatus");
                                String isAuthStatus = jServiceContent.getString("isAuthStatus"); //基本資料認證狀態
                                String accountStatus = jServiceContent.getString("accountStatus"); //銀行etag狀態
                                String authDebitFlag = jServiceContent.getString("authDebitFlag");  //自動加值
                                JSONObject jObjAuthData = jServiceContent.getJSONObject("authData");
                                String empBranchType = jObjAuthData.getString("empBranchType");
                                if(accountStatus.equals("1")){  //已申請
                                    if(empBranchType.equals("1")){  //一般
                                        if(authDebitFlag.equals("1")){  //自動加值啟用
                                            bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeeStatusFragment.class.getName());
                                            bundle.putInt("enterPoint", 3);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 3);
                                        }else{  //自動加值停用
                                            if(isAuthStatus.equals("1") || isApplyStatus.equals("1")){
                                                InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                            }else{
                                                bundle.putBoolean("bIsApplyBank", true);
                                                bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeePromoteFragment.class.getName());
                                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_BANKEE);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_BANKEE);
                                            }
                                        }
                                    }else{ //成外卡
                                        InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm)).show();
                                    }
                                }else{  //未申請
                                    if(isBankAcct.equals("1")){
                                        if(isAuthStatus.equals("1") && empBranchType.equals("1")){ //成功 && 一般卡
                                            InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                        }else if((isAuthStatus.equals("1") || (isApplyStatus.equals("-1") && isAuthStatus.equals("0"))) && empBranchType.equals("2")){
                                            InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm)).show();
                                        }else{
                                            bundle.putBoolean("bIsApplyBank", true);
                                            bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeePromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_BANKEE);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_BANKEE);
                                        }
                                    }else{
                                        if(isApplyStatus.equals("1") && empBranchType.equals("1")) { //成功 && 一般卡
                                            InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                        }else{
                                            bundle.putBoolean("bIsApplyBank", false);
                                            bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeePromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_BANKEE);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_BANKEE);
                                        }
                                    }
                                }
                            }else{
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_PMP_QUERY_PARKING_TRANSACTION:
                            // Same handling as the parking transaction reply, except that the
                            // transaction sits under data.
                            if (jsonObject.getString("returnCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("carNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setEPKtransaction(jsonObject.getJSONObject("data"));
                                        currentProviderCode = dt.carEPKtransaction.getProviderCode();
                                        queryParkSummary(new String[]{dt.carEPKtransaction.getProviderCode()});
                                        break;
                                    }
                                }
                            }
                            vUpdateUI();
                            break;
                        // --------- GOIF --------//
                        case AppDefine.API_GET_MEMBER_TOKEN:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                mgmToken = jData.optString("serviceToken", null);
                            }
                            // Runs on failure too, opening the payback link with the previous
                            // token, or with none.
                            vMakeGoifURL(mgmToken);
                            break;
                        // ------- My car coin -------
                        case AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE:
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("Data");
                                CarCoinManager.getInstance().init(jData);
                            }
                            break;
                        case AppDefine.API_CMS_GET_AD:
                            if (jsonObject.has("items"))
                                CmsAdManager.getInstance().setJsonArray(jsonObject.getJSONArray("items"));
                            break;
                        case AppDefine.API_CMS_GET_ANNOUNCEMENT:
                            if(activity != null) {
                                showAnnounce(jsonObject);
                                activity.setAnnounce(false);
                            }
                            break;
                        // New car like
                        case AppDefine.API_NEWCAR_RECOMMEND_MODEL_NOLOGIN:
                        case AppDefine.API_NEWCAR_RECOMMEND_MODEL:
                            if (jsonObject == null)
                                break;
                            // Cleared before the code check, so a failed reply leaves the strip
                            // hidden. A bad item is skipped and the rest still load.
                            mCarLikeList.clear();
                            if(jsonObject.getString("code").equals("0000")) {
                                JSONArray mc = jsonObject.getJSONArray("data");
                                for(int i =0 ; i < mc.length() ; i++) {
                                    try {
                                        NcData ma = new NcData(mc.getJSONObject(i));
                                        mCarLikeList.add(ma);
                                    } catch (NumberFormatException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();   // API Return warning
                            }
                            vUpdateNewCarLikeUI();
                            break;
                        case AppDefine.API_EV_CHARGING_STATUS:
                            if(jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                int status = jData.optInt("orderStatus", -1);
                                LogUtil.debug("AA EV Status:"+status);
                                // 0 and 1 count as charging. Any other status, or a missing one
                                // read as -1, hides the icon.
                                bIsEvCharging = status == 0 || status == 1;
                                vUpdateEvStatus();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e2) {
                    e2.printStackTrace();
                }
                break;
            case 999:
                // Status 999 reuses one dialog, so a burst of expired-token replies shows a single
                // alert.
                if(LogoutDialog == null) {
                    LogoutDialog = InfoAlertDialog.newInstance(requireContext(), -1 , R.string.alert_token_expire, null, R.string.btn_confirm);
                }
                if(!LogoutDialog.isShowing()) {
                    LogoutDialog.show();
                }
                vUpdateUI();
                updateGreetingUI();
                break;
        }
    }

    /**
     * Builds the payback link from the CMS code uTagGo_Goif_Payback. The member token is appended
     * when the user is logged in and the token is known; otherwise the bare link opens.
     */
    private void vMakeGoifURL(String token) {
        String goifUrl = CmsAdManager.getInstance().getURLByCode("uTagGo_Goif_Payback");
        if(LoginManager.getInstance().isUserLogin() && token != null) {
            goifUrl += token;
        }
        vOpenIntent(goifUrl);
    }

    /**
     * Opens tab 2 with the inStore flag. Used by the confirm button of the no-tag alert.
     */
    private void jumpToExploreWithStore() {
        MainActivity activity = ((MainActivity)getActivity());
        if(activity != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);

            Bundle bundle = new Bundle();
            bundle.putBoolean("inStore", true);
            intent.putExtras(bundle);

            activity.setSearchIntent(intent);
            activity.showFragment(2);
        }
    }

    /**
     * Resets per-load state and rebuilds carDataList. With cached car request objects it hands off
     * to handleCarList, which shows the loading panel and requests the selected car's token.
     * Without them it redraws at once, offers the overlay and, for a logged-in user, refreshes the
     * coin balance and possibly the point balance.
     */
    private void reload() {
        final CarAndIDNo carListReqObj[] = CarInfoManager.getInstance().getCarListReqObj();
        if(carDataList==null){
            carDataList = new ArrayList<>();
        }
        // Cleared before the list is rebuilt, so the charging icon and the marquee mode do not
        // carry a previous car's state.
        bIsEvCharging=false;
        vUpdateEvStatus();
        bIsGoif = false;
        carDataList.clear();
        this.plateDataList.clear();
        if(carListReqObj!=null){
            handleCarList(carListReqObj);
            return;
        }
        vUpdateUI();
        vShowMask();
        if(LoginManager.getInstance().isUserLogin()) {
            queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
            if (true == LoginManager.getInstance().bCheckHGCache() || LoginManager.getInstance().getHappyCard().isEmpty()) {
                getHappyGOPoint(LoginManager.getInstance().getAuthToken());
            }
        }
    }

    /**
     * Builds one CarData and one PlateData per car in the same order, picks the title car and
     * starts loading it. The stored title is matched ignoring case. With no match, or no stored
     * title, index 0 is used and the stored title is removed. Example: stored abc-1234 with cars
     * XYZ-1 and ABC-1234 selects index 1.
     */
    private void handleCarList(CarAndIDNo[] carNumbers){
        String sTitleCarNo;
        int index_tmp=0;
        boolean isdefult_no = false;
        sTitleCarNo = GetTitleCarNumber();
        statusList = new int[carNumbers.length];
        for (int i = 0; i < carNumbers.length; i++) {
            CarData newCarData = new CarData(carNumbers[i].getCarNo(),carNumbers[i].getIDNo(),
                    carNumbers[i].getM_eIn(), carNumbers[i].getAutoDebitStatus(),
                    carNumbers[i].getM_eParkingApplyStatus(), carNumbers[i].getCardLastFour(),
                    carNumbers[i].getM_disabilityServiceStatus(), carNumbers[i].getm_evId(),
                    carNumbers[i].getm_evTaxId(),carNumbers[i].ism_bHasActivatedEVPlugAndCharge(),
                    carNumbers[i].getm_epkAccId(),carNumbers[i].getm_memberType());

            // isOverTenDays is read by position i, so CarInfoManager must keep the same order as
            // carNumbers.
            newCarData.isOverTenDays = CarInfoManager.getInstance().isApplyDateOverTenDays(i);

            carDataList.add(newCarData);
            statusList[i] = Integer.parseInt(carNumbers[i].getM_eParkingApplyStatus());

            PlateData newPlateData = new PlateData();
            newPlateData.setCarNumber(carNumbers[i].getCarNo());
            plateDataList.add(newPlateData);

            // There is no break, so when two cars match the later one wins.
            if (sTitleCarNo.equalsIgnoreCase(carNumbers[i].getCarNo())) {
                //找到預設車號
                isdefult_no = true;
                index_tmp = i;

            }
        }
        // 處理 carIndex
        int carIndex;
        if (sTitleCarNo.isEmpty() && index_tmp==-1) {
            carIndex = 0;
        } else if (isdefult_no && index_tmp<carNumbers.length) {
            carIndex = index_tmp;
        } else {
            carIndex = 0;
            RemoveTitleCarNumber();
        }
        currentCardPosition = carIndex;

        // Shows the loading panel; the car detail reply later calls vUpdateUI to show the card.
        m_NotLoginIv.setVisibility(View.GONE);
        m_NotBindCar.setVisibility(View.GONE);
        m_CarInfoll.setVisibility(View.GONE);
        m_CarInfoLoadll.setVisibility(View.VISIBLE);

        // carDataList is already filled here, so pushes that look up a car by number can find it.
        vCheckPsuhType();

        // Only the selected car gets a token, so only it loads detail, hints and tag card; the
        // other cars keep their list data.
        getCarToken(carNumbers[carIndex].getCarNo(),carNumbers[carIndex].getIDNo());

        LogUtil.debug("AA ism_bHasRegisteredEV:"+carNumbers[carIndex].ism_bHasRegisteredEV()+"getm_evId:"+carNumbers[carIndex].getm_evId());
        // EV status is queried for the selected car only when it is registered for EV and has an
        // evId.
        if(carNumbers[carIndex].ism_bHasRegisteredEV() && carNumbers[carIndex].getm_evId() != null)
        {
            vQueryEvChargingStatus(carNumbers[carIndex].getm_evId());
        }

        if (sTitleCarNo.isEmpty()) {
            //第一次進APP,沒車號就存index0
            vSaveCarNumber(carDataList.get(0).carNumber, currentCardPosition);
        }
    }

    /**
     * Sends the EV status query for evId; the API_EV_CHARGING_STATUS reply sets bIsEvCharging and
     * redraws the icons.
     */
    private void vQueryEvChargingStatus(String evId)
    {
        Map<String,String> req = new HashMap<>();
        req.put("evId", evId);
        queryEvChargingStatus(true, req);
    }
    /**
     * Tells the user the car has no tag. Confirm opens the store search on tab 2, and either
     * button closes the dialog.
     */
    private void vShowNotEtagAlert()
    {
        final CustomDialog mEtcDialog = new CustomDialog.Builder(requireContext(), getString(R.string.home_carinfo_parking_no_etag), getString(R.string.home_carinfo_parking_no_etag_goetc))
                .setCancelString(getString(R.string.home_hg_know_ok))
                .setIcon(R.drawable.icon_popup_alert)
                .build();
        mEtcDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iID = v.getId();
                if (iID == R.id.dialog_custom_confirm) {
                    jumpToExploreWithStore();
                }
                mEtcDialog.dismiss();
            }
        });
        mEtcDialog.show();
    }
    /**
     * Shows the tag data error with a contact link whose tap calls vCallabout. The message and
     * link text are set after show().
     */
    private void vShowErrorAlert()
    {
       final GreenAlertDialog alertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_carinfo_parking_tag_error), "", -1, R.string.home_hg_know_ok);

       // 設置監聽
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();


            }
        });

        alertDialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vCallabout();
                alertDialog.dismiss();
            }
        });
        // 顯示 Dialog
        alertDialog.show();
        String sMore = "聯絡客服";
        String sCall = "";
        String sMessage = "該車eTag資料有誤，暫時無法使用此功能 如有疑問請  ";
        alertDialog.vSetMoreTextBySpeech(sMessage, sMore, sCall);
    }

    /**
     * Places a call to the service number, first requesting CALL_PHONE if it is missing. A grant
     * comes back through onRequestPermissionsResult, which calls this method again.
     */
    private void vCallabout() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 如果尚未授權，請求權限
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, HOME_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            Intent callIntent = new Intent();
            callIntent.setAction(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:0200000000"));
            startActivity(callIntent);
        }
    }

/**
 * Needs both fine and coarse permission. If the network provider has a last fix, it queries the
 * weather at once; then it starts fused updates.
 */
private void getLocal()
    {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
            m_location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(m_location != null)
                vQueryWeather();
            startLocationUpdates();
        }
    }
    /**
     * Asks for high-accuracy positions at most once a minute; locationCallback receives them and
     * queries the weather.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(60*1000);  // 每60秒更新一次位置
        locationRequest.setFastestInterval(60*1000);  // 最快每60秒更新一次

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }
    /**
     * LocationListener path. A different Location object reruns the weather query, which still
     * drops it while another lookup is running.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        // 在這裡處理更新的位置
        if(m_location != location)
        {
            m_location = location;
            vQueryWeather();
        }
    }

    /**
     * Turns the current position into a weather request. It saves the position, reverse-geocodes
     * one address on this thread, takes the admin and sub-admin areas through vTransForTxt, and
     * sends city and town unless the page is paused. bIsQuerying stays set only while a request is
     * out.
     */
    private void vQueryWeather()
    {
        String s;
        if(m_location != null)
        {
            String myLocation = "Longitude: " + m_location.getLongitude();
            s = myLocation;
            myLocation = "Latitude: " + m_location.getLatitude();
            s = s+"\n"+myLocation;
            if(!bIsQuerying)
            {
                bIsQuerying = true;
                CommonDataManager.getInstance().saveLastLocation(m_location.getLatitude(),m_location.getLongitude());
                List<Address> addressList = null;
                try {
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    addressList = geocoder.getFromLocation(m_location.getLatitude(), m_location.getLongitude(), 1);
                    // getFromLocation can return null; the NullPointerException that follows is
                    // caught below along with I/O failures, and the previous city and area stay.
                    if (!addressList.isEmpty()){

                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder("");
                        for (int i = 0;i < address.getMaxAddressLineIndex();i++){
                            sb.append(address.getAddressLine(i)).append(" ");
                        }
                        m_sCity = addressList.get(0).getAdminArea();
                        m_sArea = addressList.get(0).getSubAdminArea();
                        m_sCity = vTransForTxt(m_sCity);
                        m_sArea = vTransForTxt(m_sArea);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                String str = s + "\n\nMy Currrent City is: " + m_sCity + m_sArea;
                //发送Post
                if(m_sCity != null && m_sArea != null)
                {
                    // After the first successful geocode this point is reached even when a name
                    // was missing, because vTransForTxt turns a null name into an empty string;
                    // city or town may then be sent empty.
                    LogUtil.debug("AA m_sCity:"+m_sCity+"|m_sArea:"+m_sArea);
                    Map<String,String> weatherRequest = new HashMap<>();
                    weatherRequest.put("city", m_sCity);
                    weatherRequest.put("town", m_sArea);
                    if(!bIsPause)
                        getWeatherInfo(weatherRequest);
                    else
                        bIsQuerying = false;
                }
                else
                {
                    bIsQuerying = false;
                }

            }
        }
    }
    /**
     * Converts three simplified characters to their traditional forms: 台 to 臺, 桥 to 橋 and 区 to 區.
     * Example: 台北市 becomes 臺北市 and 大安区 becomes 大安區. A null input returns an empty string.
     */
    private String vTransForTxt(String str)
    {
        String sReturn="";
        if(str != null) {
            String regex1 = "台";
            String regex2 = "桥";
            String regex3 = "区";
            String replacement1 = "臺";
            String replacement2 = "橋";
            String replacement3 = "區";
            sReturn = str.replaceAll(Pattern.quote(regex1), replacement1);
            sReturn = sReturn.replaceAll(Pattern.quote(regex2), replacement2);
            sReturn = sReturn.replaceAll(Pattern.quote(regex3), replacement3);
        }
        return sReturn;
    }
    /**
     * Shows the notification icon with the unread drawable when the Notification preferences hold
     * hasUnreadMessage. Skipped when detached or before vInIt has set the view.
     */
    private void updateMessageLogIcon() {
        //是否有訊息未讀
        Context context = getContext();
        if (context != null) {
           SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
           boolean hasUnreadMessage  = sharedPreferences.getBoolean("hasUnreadMessage", false);
            int drawableResId = hasUnreadMessage ? R.drawable.ic_home_notification_on : R.drawable.ic_home_notification;
            if(m_ivNotification != null)
            {
                m_ivNotification.setImageResource(drawableResId);
            }
        }
    }

    /**
     * Registers mMessageReceiver for custom-listener broadcasts. Called from onResume and paired
     * with the unregister in onPause.
     */
    private void setup(){
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-listener"));
    }
    /**
     * Passes the auth token to MainActivity for its auto-login refresh.
     */
    private void vUpdateAuto()
    {
        MainActivity mMainActivity = (MainActivity) getActivity();
        mMainActivity.vUpdateAutoLogin(LoginManager.getInstance().getAuthToken());
    }
    /**
     * Dispatches the push type MainActivity stored, then clears the type and car. That way later
     * calls from onResume, handleCarList or the home detail reply do not open the screen twice.
     */
    private void vCheckPsuhType() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            String type = activity.getmPushType();
            String car = activity.getmCarNumber();
            if (type != null) {
                vPushJump(type, car,null);
                // 清除type和car變數
                activity.setmPushType(null);
                activity.setmCarNumber(null);
            }
        }
    }
    /**
     * Opens the screen for a push type string; unknown types do nothing. Types that name a car
     * look it up in carDataList and pass it when found. Type31 opens only for a car with
     * eParkingApplyStatus 2, and Type18 waits for car detail when logged in.
     */
    private void vPushJump(String type,String car,String providerCode) {
        if (type == null) { return; }
        LogUtil.debug("AA vPushJump:"+type+car);
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        switch (type) {
            case "Type02":
                bundle.putString("fragmentName", NotificationFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                break;
            case "Type06":
                // Type 06: 已綁定 HappyGo 時開啟歷史紀錄
                if (LoginManager.getInstance().isHappyGoBind()) {
                    bundle.putString("fragmentName", HappyGoHistoryFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
                break;
            case "Type08":
                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                bundle.putString("CarNumber", car);
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type09":
                bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                bundle.putString("CarNumber", car);
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type12":
                checkBankeeAccount(LoginManager.getInstance().getAuthToken());
                break;

            case "Type15":
                // Type 15
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type16":
               // Type 16
                bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type18":
                // Type 18
                if (LoginManager.getInstance().isUserLogin()) {
                    bIsJumpHGredeem = true;
                    // Until the car detail reply arrives the flag stays set, and that reply calls
                    // vHGredeemJump.
                    if(!bIsReadyCarDatail)
                        return;//等卡片回來在執行
                    vHGredeemJump();
                }
                else
                {
                    bundle.putString("fragmentName", LoginFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
                 break;

            case "Type24":
                bundle.putString("fragmentName", RepairMainFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
                break;

            case "Type25":
                // Type 25: 通知設定頁
                bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type26":
                // Type 26
                intent.setClass(mContext, PaymentPromoteActivity.class);
                bundle.putString("fragmentName", PaymentPayBackFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type27":
                // Type 27
                if (carDataList != null && !carDataList.isEmpty()) {
                    if (currentCardPosition < carDataList.size()) {
                        bundle.putInt("currentPosition", currentCardPosition);
                    }
                }

                bundle.putString("fragmentName", RSAFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type28":
                if (carDataList != null && !carDataList.isEmpty()) {
                    if (currentCardPosition < carDataList.size()) {
                        if (LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber)) {
                            bundle.putBoolean("bIsShowForm", true);
                            bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                            bundle.putString("idNo", carDataList.get(currentCardPosition).idNo);
                        }
                    }
                }
                bundle.putString("fragmentName", NewCarMainFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                break;

                case "Type29":
                // 從carData中根據車號找到idNo

                int car_index = vCheckPushCarNo(car);
                // An unknown car number, or an out-of-range position, still opens CarMgFragment,
                // with no car extras.
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber); // 車號
                        bundle.putString("CarIdno", carDataList.get(car_index).idNo); // ID號
                    }
                }
                bundle.putString("fragmentName", CarMgFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
                break;

            case "Type31":
                int index = vCheckPushCarNoEpkStatus(car);
                    if (index != -1)
                {
                    bundle.putString("fragmentName", EParkingRoadApplyListFragment.class.getName());
                    bundle.putSerializable("CarData", carDataList.get(index));
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }

                break;

            case "Type33":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber);
                    }
                }
                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                bundle.putBoolean("showRecharge",true);
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type34":
                // Case 34: 檢查是否有車幣帳號
                if (CarCoinManager.getInstance().isAccountExists()) {
                    bundle.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
                break;

            case "Type35":
                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type36":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber);
                        bundle.putString("providerCode",providerCode);
                    }
                }
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putBoolean("isNewGoif",true);
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type39":
                // Type39
                if (CarCoinManager.getInstance().isAccountExists()) {
                    bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
                break;

            case "Type40":
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type41":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("carNumber", carDataList.get(car_index).carNumber);
                    }
                }
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putBoolean("isArrears",true);
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                break;

            case "Type43":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber);
                    }
                }
                bundle.putString("fragmentName", CarInfoFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
                break;

            case "Type51":
                bundle.putString("fragmentName", VoiceFragment.class.getName());
                bundle.putInt("enterPoint",FragmentActivityBase.EVENT_POINT_HOME_VOICE);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.EVENT_POINT_HOME_VOICE);
                break;

            default:
                // 處理其他未涵蓋的case類型
                break;
        }
    }    //顯示車牌的位置

    /**
     * Returns the index of the car whose number equals szCarNo exactly, or -1. It also returns -1
     * when currentCardPosition is outside the list, which covers an empty list.
     */
    private int vCheckPushCarNo(String szCarNo) {
        if (carDataList == null) {
            return -1;
        }
        if (currentCardPosition >= carDataList.size()) {
            return -1;
        }

        for (int i = 0; i < carDataList.size(); i++) {
            if (carDataList.get(i).carNumber.equals(szCarNo)) {
                return i;
            }
        }
        return -1;
    }

    private int vCheckPushCarNoEpkStatus(String szCarNo) {

        // A missing carDataList returns -1. Only a car whose
        // eParkingApplyStatus is exactly "2" counts; the first such match wins.
        if (carDataList == null) {
            return -1;
        }
        // An out-of-range position also yields -1, so an empty list finds nothing.
        if(currentCardPosition >= carDataList.size()){
            return -1;
        }

        for (int i = 0; i < carDataList.size(); i++) {
            if (carDataList.get(i).carNumber.equals(szCarNo) && carDataList.get(i).eParkingApplyStatus.equals("2")) {
                return i;
            }
        }
        return -1;
    }




    /**
     * Builds the greeting from the time bucket and the member's nickname, else name, else the
     * welcome word. getString throws IllegalStateException when the fragment is detached, which
     * leaves the built-in fallback strings. A bucket other than 0, 1 or 2 keeps the morning text.
     */
    private void updateGreetingUI() {   //問候標題
        String timeStr = "早安,";
        String welcomeStr = "你好";
        try {
            timeStr = getString(R.string.home_greeting_good_morning);
            welcomeStr = getString(R.string.home_greeting_welcome);
            int greetZone = DeviceTool.GetGreetZone();
            switch (greetZone) {
                case 0:
                    timeStr = getString(R.string.home_greeting_good_morning);
                    break;
                case 1:
                    timeStr = getString(R.string.home_greeting_good_afternoon);
                    break;
                case 2:
                    timeStr = getString(R.string.home_greeting_good_night);
                    break;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (LoginManager.getInstance().isUserLogin()) {
            if (!LoginManager.getInstance().getNickname().isEmpty()) {
                m_GreetingTv.setText(timeStr + LoginManager.getInstance().getNickname());
            } else if (!LoginManager.getInstance().getName().isEmpty()) {
                m_GreetingTv.setText(timeStr + LoginManager.getInstance().getName());
            } else {
                m_GreetingTv.setText(timeStr + welcomeStr);
            }
        } else {
            m_GreetingTv.setText(timeStr + welcomeStr);
        }

    }





    /**
     * Title car number stored in Home_Car_Tag, or an empty string when none is stored.
     */
    private String GetTitleCarNumber() {
        SharedPreferences settings = mContext.getSharedPreferences("Home_Car_Tag", FragmentActivityBase.MODE_PRIVATE);
        return settings.getString("CarNumber", "");
    }

    /**
     * Clears the stored title car and its ID; handleCarList calls it when the stored number
     * matches no car.
     */
    private void RemoveTitleCarNumber() {
        SharedPreferences settings = mContext.getSharedPreferences("Home_Car_Tag", FragmentActivityBase.MODE_PRIVATE);
        SharedPreferences.Editor editData = settings.edit();
        editData.remove("CarNumber");
        editData.remove("CarIdno");
        editData.apply();
    }

    //車牌Dialog更新
    private void vShowPlateDialog() {

        // Replaces any open picker with a new one built on plateDataList, with currentCardPosition
        // marked. Row taps go to onItemClick, and the add and info buttons go to onClick.
        if (plateDialog != null) {
            plateDialog.dismiss();
        }
        plateDialog = PlateDialog.newInstance(requireContext(), getString(R.string.home_plate_title), new BottomPlateRecyclerViewAdapter(mContext, currentCardPosition, plateDataList, HomeFragment.this));
        plateDialog.setOnClickListener(this);
        plateDialog.show();

    }

    /**
     * Handles the link type of a tapped hint. Types are decimal strings compared exactly. Example:
     * 0 opens the URL in a browser, 13 does nothing, and a type not listed, such as 12 or 28,
     * opens UpdateFragment. Types 1 and 2 need an ID and open IdSettingFragment first when there
     * is none.
     */
    private void vBannerType(String szLinkType, String szUrl) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        MainActivity mainActivity = ((MainActivity) this.getActivity());

        if (szLinkType.compareTo("0") == 0) {    //網址
            if (szUrl != null) {
                Intent web = new Intent(Intent.ACTION_VIEW);
                web.setData(Uri.parse(szUrl));
                startActivity(web);
            }
        } else if (szLinkType.compareTo("1") == 0) {      //富邦保險
            if (!LoginManager.getInstance().bHaveId()) {
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            } else {
                // Starts the staged insurance check; its replies decide which dialog or screen
                // follows.
                vCheckFubonID();
            }
        } else if (szLinkType.compareTo("2") == 0) {
            if (LoginManager.getInstance().bHaveId() == false) {
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            } else {
                checkBankeeAccount(LoginManager.getInstance().getAuthToken());
            }
        } else if (szLinkType.compareTo("3") == 0) {
            bundle.putString("CarNumber",GetTitleCarNumber());
            bundle.putString("fragmentName", CathayPromoteFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        } else if (szLinkType.compareTo("4") == 0) {
            if (LoginManager.getInstance().isHappyGoBind()) {
                InfoAlertDialog.newInstance(mContext, -1, R.string.home_banner_hg_warning, null, R.string.home_banner_hg_warning_close).show();
                return;
            } else {
                bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                return;
            }
        } else if (szLinkType.compareTo("5") == 0) {      //e停申請
            bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        } else if (szLinkType.compareTo("6") == 0) {      //Fubon 歷史投保
            bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_INSURANCE);
            return;
        }else if(szLinkType.compareTo("7") == 0){
            bundle.putString("fragmentName", WebViewFragment.class.getName());
            bundle.putString("url", szUrl);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }else if(szLinkType.compareTo("8") == 0) {
            MainActivity main = (MainActivity) getActivity();
            if (main != null) {
                main.showFragment(3);
            }
        }else if(szLinkType.compareTo("9") == 0){
            bundle.putString("CarNumber",GetTitleCarNumber());
            bundle.putString("fragmentName", EtcMainFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ETC);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_ETC);
        }else if(szLinkType.compareTo("10") == 0){  //e停狀態
            bundle.putString("CarNumber",GetTitleCarNumber());
            bundle.putString("fragmentName", EParkingStateFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
            return;
        }else if(szLinkType.compareTo("11") == 0){  //車幣交易紀錄
            if (CarCoinManager.getInstance().isAccountExists()) {
                bundle.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
            } else {
                bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
            }
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_AD_CAR_COIN);
            return;
        }else if(szLinkType.compareTo("13") == 0){
            //此類型不處理
            return;
        }else if(szLinkType.compareTo("14") == 0){
            bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING_MENU);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING_MENU);
            return;
        }else if(szLinkType.compareTo("15") == 0){  //路邊停車申請
            bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("16") == 0){
            if (CarCoinManager.getInstance().isAccountExists()) {
                if (LoginManager.getInstance().bIsShowCoinPromote() == true) {
                    bundle.putBoolean("CoinEnter", true);
                    bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                }else{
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
        }else if(szLinkType.compareTo("17") == 0){ //車幣兌換序號
            bundle.putString("fragmentName", CarCoinSnRedeemFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
            return;
        }else if(szLinkType.compareTo("18") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(1);
            }
            return;
        }else if(szLinkType.compareTo("19") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                mainActivity.vUpDateConfig("19");
            }
            return;
        }else if(szLinkType.compareTo("20") == 0){
            bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("21") == 0){   //繳費紀錄
            // Uses a separate intent and bundle, aimed at PaymentPromoteActivity, with bIsHome
            // false.
            Intent intent2 = new Intent();
            intent2.setClass(mContext, PaymentPromoteActivity.class);
            bundle = new Bundle();
            bundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            bundle.putBoolean("bIsHome", false);
            intent2.putExtras(bundle);
            startActivityForResult(intent2, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("22") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("23") == 0){   //停車車位出租申請
            bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("24") == 0){
            bundle.putString("fragmentName", ExploreOilPriceFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("25") == 0){   //維修
            bundle.putString("fragmentName", RepairMainFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("26") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                mainActivity.vUpDateConfig("26");
            }
            return;
        }else if(szLinkType.compareTo("27") == 0){   //通知
            bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("29") == 0){
            bundle.putString("CarNumber", GetTitleCarNumber());
            bundle.putString("fragmentName", RSAFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("30") == 0){   //新車
            if(carDataList != null && !carDataList.isEmpty() && currentCardPosition < carDataList.size()) {
                if (LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber) == true) {
                    bundle.putBoolean("bIsShowForm", true);
                    bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                    bundle.putString("idNo", carDataList.get(currentCardPosition).idNo);
                }
            }
            bundle.putString("fragmentName", NewCarMainFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
            return;
        }else if(szLinkType.compareTo("31") == 0){
            bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }else if(szLinkType.compareTo("32") == 0){  //車輛資訊
            bundle.putString("CarNumber", GetTitleCarNumber());
            bundle.putString("fragmentName", CarInfoFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);

            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_CAR_INFO);
            return;

        }else if(szLinkType.compareTo("33") == 0) {
            bundle.putString("fragmentName", VoiceFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.EVENT_POINT_HOME_VOICE);

            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.EVENT_POINT_HOME_VOICE);
            return;
        }else if(szLinkType.compareTo("34") == 0) {
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                mainActivity.vUpDateConfig("34");
            }
            return;
        }else if(szLinkType.compareTo("35") == 0) {  //租地停車
            if (mainActivity != null) {
                bundle.putBoolean("inParkingRent", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("36") == 0) {  //自助洗車
            if (mainActivity != null) {
                bundle.putBoolean("inCarWash", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("37") == 0) {  //車輛驗證
            if (mainActivity != null) {
                bundle.putBoolean("inCarValidate", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("38") == 0) {  //共享停車
            if (mainActivity != null) {
                bundle.putBoolean("inShareCar", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("39") == 0) {
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                mainActivity.vUpDateConfig("39");
            }
            return;
        }else if(szLinkType.compareTo("40") == 0) {  //旅遊地圖
            if (mainActivity != null) {
                bundle.putBoolean("inTourist", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else{
            bundle.putString("fragmentName", UpdateFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
            return;
        }
    }


    /**
     * Launches the platform speech recognizer with the free-form language model; its result
     * arrives under SPEECH_REQUEST_CODE.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    /**
     * Opens the order search with the destination text and, when known, the current position as
     * floats. enterPoint and request code 31 match the onActivityResult branch that hands a found
     * location to tab 2.
     */
    private void vGoMapSearch(String szDstination) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        bundle.putString("fragmentName", OrderSearchFragment.class.getName());
        bundle.putInt("enterPoint", 31);
        if (m_location != null) {
            bundle.putFloat("latitude", (float) m_location.getLatitude());
            bundle.putFloat("longitude", (float) m_location.getLongitude());
        }
        bundle.putInt("OrderType", 1);
        bundle.putString("content", szDstination);
        intent.putExtras(bundle);
        startActivityForResult(intent, 31);
    }

    /*
    * ETAG狀態/ HappyGo綁定狀態/ 市內點狀態
    * 需同時滿足這些條件才可開啟HappyGo繳費
    * */
    private int iCheckHgStatus() {
        // Checks run in order and the first failure wins: 1 no cars, 4 selected car not a tag
        // customer, 2 points account not bound, 3 no cached points, and 0 when all are met. An
        // out-of-range currentCardPosition throws IndexOutOfBoundsException, which is reported as
        // 4.
        try {
            if (carDataList == null || carDataList.size() == 0) {
                return 1;
            }

            if (!carDataList.get(currentCardPosition).bIsEtagCustomes()) {
                return 4;
            }

            if (!LoginManager.getInstance().isHappyGoBind()) {
                return 2;
            }

            String szCacheStr = LoginManager.getInstance().getsHGCachepoint();

            if (szCacheStr != null && !szCacheStr.isEmpty()) {
                return 0;
            } else {
                return 3;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 4;
        }
    }

    /**
     * Shows the alert for a non-zero iCheckHgStatus code, dismissing the previous alert first. 1
     * and 2 offer binding, 3 shows getHappyCard as its message, and 4 the no-tag text. Its buttons
     * come back to onClick.
     */
    private void vShowHGAlert(int iStep) {
        if (AertDialog != null) {
            AertDialog.dismiss();
            AertDialog = null;
        }

        switch (iStep) {
            case 1:
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_hg_not_bind_car_title), "", R.string.home_hg_think_cancel, R.string.home_hg_binding_confirm);

                break;
            case 2:
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_hg_not_bind_hg_title), "", R.string.home_hg_think_cancel, R.string.home_hg_binding_confirm);
                break;
            case 3:
                String szMsg = LoginManager.getInstance().getHappyCard();
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, szMsg, "", -1, R.string.home_hg_know_ok);
                break;
            case 4:
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_hg_not_etag), "", -1, R.string.home_hg_know_ok);
                break;
        }

        AertDialog.setOnClickListener(this);
        AertDialog.show();
    }

    /**
     * Opens the announcement when the reply has a non-empty version that differs from the one
     * stored in Announce; the stored version is not written here.
     */
    private void showAnnounce(JSONObject aData) {
        String szVersion = aData.optString("version");
        String szContent = aData.optString("content");
        SharedPreferences preferences = mContext.getSharedPreferences("Announce", FragmentActivityBase.MODE_PRIVATE);
        String oldVersion = preferences.getString("Version", "");
        if (!szVersion.isEmpty() && (oldVersion.isEmpty() || !oldVersion.equals(szVersion))) {
            Intent intent = new Intent();
            intent.setClass(getContext(), FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", AnnounceFragment.class.getName());
            bundle.putString("announceVersion", szVersion);
            bundle.putString("announceContent", szContent);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * LocationListener callbacks with nothing to do; positions arrive through onLocationChanged
     * and the fused callback.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Logs the tapped model name, skipping the log if the position is stale, and opens that
     * model's detail by carUID. carArr is sent as two null entries, and the result comes back
     * under ENTER_POINT_NEW_CAR_DETAIL.
     */
    @Override
    public void onListItemClick(int position, String carUid) {
        try {
            String sCarType = mCarLikeList.get(position).GetModelName();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_newcarlookalike",sCarType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] carArr = new String[2];

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NewCarDetailFragment.class.getName());
        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NEW_CAR_DETAIL);
        bundle.putStringArray("carArr",carArr);
        bundle.putString("carUID",carUid);
        intent.putExtras(bundle);
        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NEW_CAR_DETAIL);
    }

    /**
     * Order taps on the home recommendation strip do nothing.
     */
    @Override
    public void onListItemOrderClick(int position) {

    }

    /**
     * Runs the insurance eligibility check in stages, with each reply calling it again. The car
     * count check comes first. Without binding data it sends queryInsuranceBinding and stops. With
     * binding data, the insurance and ID checks run; without owner data it sends vSendCarOwner and
     * stops. With both, a passing owner check clears the flags and opens FubonPromoteFragment with
     * the filtered cars. A failing check shows its dialog.
     */
    private void vCheckFubonID() {
        iFubonError = -1;

        fubonManager.setFubonCarList(carDataList);

        if (!fubonManager.vCheckCarCount()) { //車輛數
            showFubonErrorDialog(1);
            return;
        }

        if (bIsSendMemberBinding) {
            if (!fubonManager.vCheckCarInsurance("Fubon")) {
                showFubonErrorDialog(2);
                return;
            }
            if (!fubonManager.vCheckCarId()) {
                showFubonErrorDialog(3);
                return;
            }

            if (bIsSendCarOwner) {
                if (!fubonManager.vCheckCarOwner()) {
                    showFubonErrorDialog(4);
                    return;
                }
                //車輛資訊檢驗成功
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
                intent.putExtra("fubonCarDataList", (Serializable) fubonCarDataList);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_FUBON);
                return;
            } else {
                //查看車籍資料 (CarOwner)
                vSendCarOwner();
            }
        } else {
            //檢查後保險公司 (MemberBinding)
            queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * Resets both stage flags, so the next attempt starts again with the binding query, then shows
     * the dialog for codes 1 to 4. Returns true when the code has no dialog and false after
     * showing one.
     */
    private boolean showFubonErrorDialog(int iFubonError) {
        bIsSendCarOwner = false;
        bIsSendMemberBinding = false;
        this.iFubonError = iFubonError;

        if (newAlertDialog != null) {
            newAlertDialog.dismiss();
            newAlertDialog = null;
        }
        switch (this.iFubonError) {
            case 1:
                //無車輛
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_no_addcar_title, -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_car_send_btn);
                break;
            case 2:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_active_title, -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 3:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_id_error_title, -1,
                        false, -1, R.string.fubon_alert_cancel_btn);
                break;
            case 4:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_non_self_title, -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_other_car_send_btn);
                break;
        }

        if (newAlertDialog == null) {
            return true;
        }
        newAlertDialog.setOnClickListener(this);
        newAlertDialog.show();
        return false;
    }

    /**
     * Sends one owner query per car with that car's token. getResponse counts the replies until
     * they reach carDataList.size().
     */
    private void vSendCarOwner() {
        for (CarData car : carDataList) {
            queryCarOwner(car.token, car.idNo, car.carNumber);
        }
    }

    /**
     * Opens the tutorial while the Settings flag tutorial is true, which is its default; this
     * method does not clear the flag.
     */
    private void showTutorial() {
        SharedPreferences sp = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean firstRun = sp.getBoolean("tutorial", true);
        if (firstRun) {
            Intent intent = new Intent();
            intent.setClass(getContext(), FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", TutorialItem1Fragment.class.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Requests binding info for one car; the reply fills CarOptionData and updates the car
     * picture.
     */
    private void vGetCarInfo(String sCarNO) {
        Map<String, String> postData = new HashMap<>();
        postData.put("carNo", sCarNO);
        memberGetBindingCarInfo(LoginManager.getInstance().getAuthToken(), sCarNO, postData);
    }

    /**
     * Requests hint lines for one car; the reply stores them in CommonDataManager and redraws the
     * marquee.
     */
    private void vGetCarHint(String sCarNO) {
        Map<String, String> postData = new HashMap<>();
        postData.put("carNo", sCarNO);
        getCarHint(LoginManager.getInstance().getAuthToken(), sCarNO, postData);
    }

    /**
     * Stores the tag card, car number and token in the AppWidGet preferences, then redraws the
     * widget with the barcode.
     */
    private void vSaveEtagCard(String sEtagCard, String sCarNumber, String sToken) {
        SharedPreferences pref = mContext.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eTagCard", sEtagCard);
        editor.putString("eTagCarNumber", sCarNumber);
        editor.putString("eTagToken", sToken);
        editor.apply();
        vUpdateAPPwidgetForEtag(sEtagCard, sCarNumber);
    }

    /**
     * Picks the widget error text and stores it, removing card and token so the widget shows no
     * old barcode. Example: idType N or T gives the not-applied text, and any other idType the
     * not-in-use text. A car without detail gets the not-in-use text whatever its idType, and a
     * null car or idType keeps the service error.
     */
    private void vSaveEtagError(CarData car) {
        String sError = getString(R.string.widget_service_error);
        if (car != null) {
            if (car.idType != null) {
                if (car.idType.equals("N") || car.idType.equals("T")) {
                    sError = getString(R.string.widget_not_apply_etag);
                } else {
                    sError = getString(R.string.widget_not_use_etag);
                }
            }
            if (!car.isCarDetailSet) {
                sError = getString(R.string.widget_not_use_etag);
            }
        }

        SharedPreferences pref = mContext.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eTagCarNumber", car != null ? car.carNumber : null);
        editor.putString("eTagError", sError);
        editor.remove("eTagCard");
        editor.remove("eTagToken");
        editor.apply();
        vUpdateAPPwidgetForEtagError(sError);
    }

    /**
     * Clears all widget tag data and redraws the widget in its no-card state.
     */
    private void vRemoveEtagCard() {
        SharedPreferences pref = mContext.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("eTagCard");
        editor.remove("eTagCarNumber");
        editor.remove("eTagToken");
        editor.remove("eTagError");
        editor.apply();
        vUpdateAPPwidgetForEtag(null, null);
    }

    /**
     * Pushes a tag layout to all instances of AppWidget. With a card it draws a 400 by 80 Code 128
     * barcode and the car number; without one it shows the add-car area. The points area is hidden
     * in both cases.
     */
    private void vUpdateAPPwidgetForEtag(String sEtagCard, String sCarNumber) {
        if (getActivity() == null || getActivity().getPackageName() == null) {
            return;
        }
        ComponentName componentName = new ComponentName(getActivity(), AppWidget.class);
        RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.app_widget);
        remoteViews.setViewVisibility(R.id.appwidget_login_ll, View.GONE);
        remoteViews.setViewVisibility(R.id.appwidget_error_ll, View.GONE);

        if (LoginManager.getInstance().isBindCars()) {
            remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.GONE);
            remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.VISIBLE);
        }

        if (sEtagCard != null) {
            Bitmap bCode128 = BarcodeUtil.genBarcodeWithCode128(sEtagCard, 400, 80);
            remoteViews.setImageViewBitmap(R.id.appwidget_etag_iv, bCode128);
            remoteViews.setTextViewText(R.id.appwidget_etag_number_tv, sEtagCard);
            remoteViews.setTextViewText(R.id.appwidget_etag_title_tv, sCarNumber);
            remoteViews.setViewVisibility(R.id.appwidget_etag_title_tv, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.VISIBLE);
        }
        remoteViews.setInt(R.id.appwidget_etag_btn, "setBackgroundResource", R.drawable.bg_etc_btn_rating);
        remoteViews.setInt(R.id.appwidget_etag_btn, "setTextColor", Color.WHITE);
        remoteViews.setViewVisibility(R.id.appwidget_applyhg_ll, View.GONE);
        remoteViews.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setBackgroundResource", R.drawable.bg_etc_btn_balance);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setTextColor", Color.BLACK);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Pushes the error layout with sError to the widget. It keeps the refresh control and hides
     * the tag and add-car areas.
     */
    private void vUpdateAPPwidgetForEtagError(String sError) {
        if (getActivity() == null || getActivity().getPackageName() == null) {
            return;
        }
        ComponentName componentName = new ComponentName(getActivity(), AppWidget.class);
        RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.app_widget);
        remoteViews.setViewVisibility(R.id.appwidget_error_ll, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_login_ll, View.GONE);
        remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.INVISIBLE);
        remoteViews.setTextViewText(R.id.appwidget_error_tv, sError);
        remoteViews.setViewVisibility(R.id.appwidget_error_tv, View.VISIBLE);
        remoteViews.setInt(R.id.appwidget_etag_btn, "setBackgroundResource", R.drawable.bg_etc_btn_rating);
        remoteViews.setInt(R.id.appwidget_etag_btn, "setTextColor", Color.WHITE);
        remoteViews.setViewVisibility(R.id.appwidget_applyhg_ll, View.GONE);
        remoteViews.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setBackgroundResource", R.drawable.bg_etc_btn_balance);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setTextColor", Color.BLACK);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Asks before leaving the app for the rental site. Confirm opens the CMS link
     * utaggo_rental_apply for type 0 or utaggo_rental_search for type 1; menu case 3 passes 0.
     */
    private void vOpenRendDialog(int iType) {
        NewAlertDialog LeaveDialog = NewAlertDialog.newInstance(requireContext(),
                R.drawable.ic_list_empty,
                R.string.parking_menu_rent_leave_app, -1,
                R.string.btn_cancel,
                R.string.btn_confirm);
        LeaveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.dialog_fubon_send) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    switch (iType) {
                        case 0:
                            intent.setData(Uri.parse(CmsAdManager.getInstance().getURLByCode("utaggo_rental_apply")));
                            break;
                        case 1:
                            intent.setData(Uri.parse(CmsAdManager.getInstance().getURLByCode("utaggo_rental_search")));
                            break;
                    }
                    startActivity(intent);
                }
                LeaveDialog.dismiss();
            }
        });
        LeaveDialog.show();
    }

    /**
     * Shows the guide overlay once. It returns when iMaskVersion is 3 or more. For a logged-in
     * user it also waits until carDataList exists and both the hint and detail replies have
     * arrived. The fragment must be added with a view, so the popup can anchor to it.
     */
    private void vShowMask() {
        SharedPreferences preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        int iShowMask = preferences.getInt("iMaskVersion", 0);
        if (iShowMask >= 3 ) {
            return;
        }
        if (LoginManager.getInstance().isUserLogin()) {
            if (carDataList == null || carDataList.size() < 0 || !bIsReadyCarHints || !bIsReadyCarDatail) {
                return;
            }
        }
        if (mPopMask == null && isAdded() && getActivity() != null && getView() != null) {
            mPopMask = vPopupMask();
            PopupWindowCompat.showAsDropDown(mPopMask, getView(), 0, 0, Gravity.TOP);
        }
    }

    /**
     * Marks the overlay as seen by storing iMaskVersion 3, the value at which vShowMask stops.
     * Errors are printed and ignored.
     */
    private void vSetShowMaskStatus()   {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            editor.putInt("iMaskVersion", 3);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full-screen overlay with holes: over the login prompt when logged out, over the
     * car number and function grid when cars exist, and over the bottom navigation. Positions are
     * window coordinates minus the status bar height.
     */
    private PopupWindow vPopupMask() {
        float density  = getResources().getDisplayMetrics().density;
        int[] location = new int[2];
        int iStatusBarHeight = WindowInsetsUtil.getStatusBarHeight(requireActivity());

        MaskView maskView = new MaskView(mContext);

        if (!LoginManager.getInstance().isUserLogin()) {
            maskView.setbLogin(false);
            m_NotLoginIv.getLocationInWindow(location);
            int x = location[0];
            int y = location[1] - iStatusBarHeight;
            maskView.vSetMaskHoleViewByLogin(m_NotLoginIv.getWidth(), m_NotLoginIv.getHeight(), x, y);
        } else {
            maskView.setbLogin(true);
        }

        if (carDataList != null && carDataList.size() > 0) {
            maskView.setbHaveCar(true);
            m_CarNumberll.getLocationInWindow(location);
            int x = location[0];
            int y = location[1] - iStatusBarHeight;
            maskView.vSetMaskHoleViewByCar(m_CarNumberll.getWidth(), m_CarNumberll.getHeight(), x, y);
            functionLayout.getLocationInWindow(location);
            int flx = location[0];
            int fly = location[1] - iStatusBarHeight;
            maskView.vSetMaskHoleViewByFunction(functionLayout.getWidth(), functionLayout.getHeight(), flx, fly);
        }

        maskView.setOnClickListener(m_MaskClickListener);
        MainActivity mainActivity = (MainActivity) getActivity();
        LinearLayout linearLayout = mainActivity.vGetHeight();
        int[] tb = new int[2];
        linearLayout.getLocationInWindow(tb);
        int x = tb[0];
        int y = tb[1] - iStatusBarHeight - (int)(10 * density); //Adjust to cover BottomNavigationBar
        int w = linearLayout.getWidth();
        int h = linearLayout.getHeight();
        //Adjust to cover BottomNavigationBar
        int width = (int)(20 * density);
        int newW, newH, newX, newY;
        // The bottom hole is a square of side h plus 20 dp, centred on the bar. Example: density 3
        // and a 1080 by 168 bar at x 0 give side 228 and newX 426.
        newW = width + h;
        newH = width + h;
        if (w > h + width) {
            newX = x + (w - newW)/2;
            newY = y ;
        } else {
            newX = x - (newW - w)/2;
            newY = y ;
        }

        maskView.vSetMaskHoleViewByBottomBar(newW, newH, newX, newY);

        PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(maskView);

        return popupWindow;
    }

    /**
     * Links this device to the member's mgm code as its OneSignal external ID.
     */
    private void vUpdateOneSignalExternalId() {
        OneSignal.login(LoginManager.getInstance().getMgmCode());
    }

    /**
     * Shows the expired-password prompt, at most one at a time. Confirm opens
     * PasswordSettingFragment and cancel calls extendedPassword. show() is posted to the UI thread
     * when this runs on another thread.
     */
    private void showPwDialog() {
        if (pwDialog != null && pwDialog.isShowing()) return;

        pwDialog = GreenAlertDialog.newInstance(requireActivity(),
                -1, R.string.home_pw_dialog_title, -1,
                R.string.home_pw_dialog_cancel,
                R.string.home_pw_dialog_confirm);

        pwDialog.setOnClickListener(v -> {
            pwDialog.dismiss();
            int id =v.getId();
            if (id == R.id.dialog_cus_confirm) {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", PasswordSettingFragment.class.getName());
                bundle.putInt("enterPoint", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            } else {
                extendedPassword(LoginManager.getInstance().getAuthToken());
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pwDialog.show();
        } else {
            requireActivity().runOnUiThread(() -> pwDialog.show());
        }
    }

    /**
     * Fraction of the pull toward the cap, limited to 1. Example: 240 of 400 gives 0.6, and 500 of
     * 400 gives 1.
     */
    private float getAlphaValue(int count, int lastIndex) {
        float f = (float) count / lastIndex;
        return (f > 1) ? 1 : f;
    }


}
