/*
 * Hosts a stack of fragments inside one activity and gives them a shared title bar, back handling
 * and a few stored preferences. On creation it binds the toolbar views and the fragment manager.
 * On the first start it builds the fragment named in the launch intent's extras and adds it. Each
 * added fragment goes on the back stack, tagged with its class name, after every fragment already
 * there is hidden; popping hides the top, pops it, then shows and resumes the new top. The back
 * key follows a mode set by setOnBackPressedAction: pop a fragment, or finish the activity with a
 * stored result code and optional intent.
 */
package com.torvovo.etaggo.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.WindowInsetsUtil;

/**
 * Hosted fragments share one activity instance, so the toolbar state, back mode, result code and
 * refresh flag that one fragment sets stay in force for the next fragment until something changes
 * them.
 */
public class FragmentActivityBase extends AppCompatActivity  {

    // title style
    public final static int TITLE_STYLE_BLACK = 1;
    /**
     * Title style codes 1 to 5 are the only values setTitleStyle acts on; any other int leaves the
     * text color, back icon and toolbar background as they were.
     */
    public final static int TITLE_STYLE_WHITE = 2;
    public final static int TITLE_STYLE_GREEN = 3;
    public final static int TITLE_STYLE_BULE = 4;
    public final static int TITLE_STYLE_COIN = 5;

    // enter point
    public final static int ENTER_POINT_ETC = 1;
    /**
     * Enter point codes are read back through getEnterPoint, which takes the int extra named
     * enterPoint from the launch intent; a missing extra reads as 0, which no enter point constant
     * here uses.
     */
    public final static int ENTER_POINT_PARKING = 2;
    public final static int ENTER_POINT_SETTING = 3;
    public final static int ENTER_POINT_HAPPY_GO_BIND_ETC = 4;
    public final static int ENTER_POINT_HAPPY_GO_BIND_PARKING = 5;
    public final static int ENTER_POINT_NOTIFICATION = 11;
    public final static int ENTER_POINT_HAPPY_GO = 12;
    public final static int ENTER_POINT_FUBON = 13;

    // 歡樂付代號
    public final static int ENTER_POINT_BANKEE = 14;
    public final static int ENTER_POINT_WIDGET = 15;
    // 點數中心
    public final static int ENTER_POINT_COUPON = 16;
    // 路邊停車繳費
    public final static int ENTER_POINT_PARKING_MENU = 17;
    // 繳費主頁
    public final static int ENTER_POINT_PAYMENT = 18;
    public final static int ENTER_POINT_MAAS_HOME = 19;

    // MaaS App 事件列點( 20 ~ 41 )
    // coin 主畫面
    public final static int ENTER_POINT_COIN_HOME = 20;
    // 尋找命運的他地圖列表
    public final static int ENTER_POINT_MAAS_MAP_SEARCH = 21;
    public final static int ENTER_POINT_MAAS_HOME_FUNCTION = 22;
    // 路邊停車
    public final static int ENTER_POINT_ROAD_PAY = 23;
    public final static int ENTER_POINT_CAR_INFO = 24;
    // 第三方登入
    public final static int ENTER_POINT_THIRD_PARTY_LOGIN = 25;
    // 邀請碼
    public final static int ENTER_POINT_INVITE_FRIENDS = 26;
    // 更改資料
    public final static int ENTER_POINT_CHANGE_INFO = 27;
    // 使用優惠券
    public final static int ENTER_POINT_COUPON_USE = 28;
    // 訂單查詢
    public final static int ENTER_POINT_ORDER_SEARCH = 29;
    // 訂單查詢頁的儲存頁
    public final static int ENTER_POINT_ORDER_SEARCH_TO_SAVE = 31;
    // 訂單查詢頁的訂單詳情頁
    public final static int ENTER_POINT_ORDER_SEARCH_TO_INFO = 32;
    // 訂單儲存
    public final static int ENTER_POINT_ORDER_SAVEINFO = 30;
    //停車詳情
    public final static int ENTER_POINT_PARKING_LATLNG = 33;
    // 車輛管理
    public final static int ENTER_POINT_CAR_MANAGMENT = 34;
    // 車輛管理習作
    public final static int ENTER_POINT_CAR_MANAGMENT_EPK_RECEIPT = 35;
    // 維修
    public final static int ENTER_POINT_REPAIR = 36;
    // 維修選擇
    public final static int ENTER_POINT_REPAIR_CHOOSE = 37;
    // 維修訂單
    public final static int ENTER_POINT_REPAIR_ORDER = 38;
    // 探索
    public final static int ENTER_POINT_EXPLORE = 39;
    // 維修詳情
    public final static int ENTER_POINT_REPAIR_DETAIL = 43;
    // 維修紀錄
    public final static int ENTER_POINT_REPAIR_RECOED = 40;
    // 推播設定
    public final static int ENTER_POINT_NOTIFY_SETTING = 41;
    // 探索篩選頁
    public final static int ENTER_POINT_EXPLORE_FILTER = 42;
    public final static int ENTER_POINT_NEWCAR_FILTER_BRAND = 44;
    public final static int ENTER_POINT_NEWCAR_FILTER_MORE = 45;
    public final static int ENTER_POINT_NEW_CAR_SEARCH = 46;
    public final static int ENTER_POINT_NEW_CAR_SEARCH_CANCEL = 47;
    public final static int ENTER_POINT_NEW_CAR_CHOOSE = 48;
    public final static int ENTER_POINT_NEW_CAR_MODEL = 49;
    public final static int ENTER_POINT_NEW_CAR_FIRST_TYPE = 50;
    public final static int ENTER_POINT_NEW_CAR_SECOND_TYPE = 51;
    public final static int ENTER_POINT_NEW_CAR_SPEC = 52;
    public final static int ENTER_POINT_NEW_CAR_RESERVE = 53;
    public final static int ENTER_POINT_NEW_CAR_DETAIL_TEST = 54;
    public final static int ENTER_POINT_NEW_CAR_DETAIL = 55;
    public final static int ENTER_POINT_RSA = 56;
    public final static int ENTER_POINT_PUSH_COUPON = 57;

    public final static int ENTER_POINT_EXPLORE_CHARGE_FILTER = 58;
    public final static int ENTER_POINT_EXPLORE_CAR_WASH_FILTER = 59;
    public final static int ENTER_POINT_EXPLORE_INSPECTION_SITE_FILTER = 60;
    public final static int ENTER_POINT_EXPLORE_ACCESS_STORE_FILTER = 61;
    public final static int ENTER_POINT_MYTICKET = 62;
    public final static int ENTER_POINT_PUSH_STORE = 63;
    public final static int ENTER_POINT_MYTICKET_INFO = 64;
    public final static int ENTER_POINT_EV_SCAN = 65;
    public final static int ENTER_POINT_EV_CAR_LIST = 66;

    public final static int ENTER_POINT_EXPLORE_SEARCH = 31;
    public final static int ENTER_POINT_EXPLORE_FAVORITE = 32;
    public final static int ENTER_POINT_EXPLORE_ATTRACTION_FILTER = 67;



    //麵包屑
    // 首頁
    public final static int ENTER_POINT_HOME = 2040;
    /**
     * Codes from 2040 upward form a block separate from the 1 to 67 range above, so the two groups
     * never overlap.
     */
    public final static int ENTER_POINT_HOME_ADDCAR = 2041;
    public final static int ENTER_POINT_HOME_APPLYHG = 2042;
    public final static int ENTER_POINT_HOME_APPLYEPK = 2043;
    public final static int ENTER_POINT_HOME_BANKEE = 2044;
    public final static int ENTER_POINT_HOME_INSURANCE = 2045;
    public final static int ENTER_POINT_HOME_PAYMENT = 2046;
    public final static int ENTER_POINT_HOME_PAYMENT_APPLYHG = 2047;
    public final static int ENTER_POINT_HOME_APPLYEPK_RENT = 2048;
    public final static int ENTER_POINT_HOME_AD_CAR_COIN = 2049;
    public final static int ENTER_POINT_HOME_ROAD_PAY = 2050;
    public final static int ENTER_POINT_HOME_COIN_MAIN = 2051;
    public final static int ENTER_POINT_HOME_COIN_SN_REDEEM = 2052;
    public final static int ENTER_POINT_HOME_CAR_INFO = 2053;
    public final static int ENTER_POINT_HOME_ORDER_GAS = 2054;
    public final static int ENTER_POINT_HOME_REPAIR = 2055;
    public final static int ENTER_POINT_HOME_NOTIFY_SETTING = 2056;
    public final static int ENTER_POINT_HOME_GOIF_PAYBACK = 2057;
    public final static int ENTER_POINT_HOME_NEW_CAR = 2058;
    public final static int ENTER_POINT_HOME_MENU = 2059;
    public final static int EVENT_POINT_HOME_VOICE = 2060;
    public final static int ENTER_POINT_HOME_PARKING_STATUS = 2061;
    public final static int ENTER_POINT_HOME_EV_CAR_LIST = 2062;




    /**
     * 回傳定義
     */
    // TOKEN過期
    public final static int TOKEN_EXPIRE = 999;
    // Tutorial完畢進入首頁
    public final static int TUTORIAL_FINISHED = 1000;
    // 登入結果
    public final static int LOGIN_RESULT_SUCCESS = 1001;
    // 登出結果
    public final static int LOGOUT_RESULT_SUCCESS = 1002;
    // 註冊繼續
    public final static int REGISTER_RESULT_SUCCESS_CONTINUE = 1003;
    // 註冊已經存在
    public final static int REGISTER_RESULT_ALREADY_EXIST = 1004;
    // 重設密碼結果
    public final static int RESET_PASSWORD_RESULT_SUCCESS = 1005;
    // 歡樂渣綁定成功
    public final static int HAPPY_GO_BIND_SUCCESS = 1006;
    // 路邊停車單次申請成功
    public final static int PARKING_APPLY_SUCCESS = 1007;
    // 歡樂渣儲值成功
    public final static int HAPPY_GO_REDEEM_SUCCESS = 1008;
    // 歡樂渣註冊成功前往路邊停車單次申請
    public final static int REGISTER_RESULT_SUCCESS_GO_PARKING_APPLY = 1009;
    // 歡樂渣註冊取消
    public final static int REGISTER_RESULT_CANCEL = 1010;
    // 路邊停車單次申請成功前往歡樂渣綁定流程
    public final static int PARKING_APPLY_SUCCESS_HAPPY_GO_BIND = 1012;
    // 歡樂渣綁定成功前往路邊停車單次申請
    public final static int HAPPY_GO_BIND_SUCCESS_GO_PARKING_APPLY = 1011;
    // 歡樂渣綁定取消
    public final static int HAPPY_GO_BIND_CANCEL = 1013;
    // 路邊停車單次申請取消返回探索者
    public final static int PARKING_APPLY_CANCEL = 1014;
    // 路邊停車單次申請取消並且跳轉至路邊停車探索者
    public final static int PARKING_GO_TO_EXPLORE = 1015;
    // 富邦保險試算網站完成
    public final static int FUBON_INSURANCE_SUCCESS = 1016;
    // 富邦保險取消返回路邊停車申請
    public final static int FUBON_INSURANCE_GO_PARKING_APPLY = 1017;
    // 富邦保險取消僅返回
    public final static int FUBON_INSURANCE_CANCEL = 1018;
    // 會員等級資訊回傳
    public final static int MEMBER_LEVEL_BACK = 1019;
    // 設定成功，返回已取得會籍動作
    public final static int BANKEE_APPLY_SUCCESS = 1020;
    // 設定取消，返回不動作
    public final static int BANKEE_APPLY_CANCEL = 1021;
    // 註冊成功，顯示完成註冊頁面
    public final static int REGISTER_RESULT_SUCCESS = 1022;
    // Cathay保險試算網站完成
    public final static int CATHAY_INSURANCE = 1023;
    // 優惠券接收詳情返回
    public final static int COUPON_RECEIVE_BACK = 1024;
    // 優惠券接收成功
    public final static int COUPON_RECEIVE_SUCCESS = 1025;
    // 優惠券使用返回
    public final static int COUPON_USED_BACK = 1026;
    // 優惠券核銷成功
    public final static int COUPON_REDEEM_SUCCESS = 1027;
    // 跳到付款編號頁面取消，僅返回到點數中心頁面
    public final static int PAYMENT_CANCEL = 1028;
    // 清空路邊停車選單
    public final static int PARKING_DATA_RESET = 1029;
    // 轉xkos成功
    public final static int JKOS_REDEEM_SUCCESS = 1030;
    // 國道找起點終點
    public final static int SEARCH_LOCATION_FIND = 1031;
    // 找附近國道站
    public final static int SEARCH_LOCATION_FIND_MINE = 1032;
    // maas coin儲值成功
    public final static int CREDIT_CARD_RELOAD = 1033;
    // maas coin 取消儲值
    public final static int MAAS_COIN_MAIN = 1034;
    // 用coin兌換sn handle cancel and success
    public final static int REDEEM_COIN_SUCCESS = 1035;
    // 路邊停車繳費
    public final static int PARKING_ROAD_PAYMENT = 1036;
    // 路邊停車繳費歷史紀錄
    public final static int PARKING_ROAD_HISTORY = 1037;
    // 路邊停車繳費歷史紀錄內網頁關閉按鈕
    public final static int PARKING_ROAD_WEB_BACK = 1038;
    // 成功兌換得到SN值並在QR Code 掃描頁面返回鍵
    public final static int REDEEM_SN_TO_COIN_SUCCESS = 1039;
    // 出示 QR Code 兌換停車場成功, 按下返回鍵
    public final static int REDEEM_COIN_TO_ETC_SUCCESS = 1040;
    // 信用卡設定成功
    public final static int ADD_CREDITCARD_SUCCESS = 1041;
    // 新增信用卡回傳cancel
    public final static int ADD_CREDITCARD_CANCEL = 1042;
    // coin 主頁 返回
    public final static int COIN_MAIN_BECK = 1043;
    // 車輛資料更新成功回傳
    public final static int CAR_INFO_UPDATE_SUCCESS= 1044;
    // 車輛暱稱更新返回
    public final static int CAR_INFO_CHANGE_SAVE_SUCCESS = 1045;
    // webview email 新增成功回傳
    public final static int ADD_EMAIL_SUCCESS = 1046;
    // webview 行動電話新增成功回傳
    public final static int ADD_MOBILE_SUCCESS = 1047;
    // webview 證件號新增成功回傳
    public final static int ADD_ID_SUCCESS = 1048;
    // 我的帳號頁面 --> 歡樂渣
    public final static int MY_ID_HAPPYGO = 1049;
    // 我的帳號頁面 --> 國道
    public final static int MY_ID_GOIF = 1050;
    // 我的帳號頁面 --> 歡樂付
    public final static int MY_ID_BANKEE = 1051;
    // 加油選擇地址確定
    public final static int ORDER_LOCATION_GO_MAP = 1052;
    // 加油地點儲存成功返回
    public final static int ORDER_LOCATION_SAVE_SUCDESS = 1053;
    // 加油地點變更成功返回
    public final static int ORDER_LOCATION_UPDATE_SUCDESS = 1054;
    // 加油地點刪除成功返回
    public final static int ORDER_LOCATION_Delete_SUCDESS = 1055;
    // 車輛管理收據更新成功返回
    public final static int CAR_MANAGMENT_UPDATE_RECEIPT_SUCCESS =1056;
    // 我的帳號刪除鍵按完
    public final static int MY_ID_DELETE_ACC =1057;
    // 我的帳號刪除取消
    public final static int MY_ID_DELETE_ACC_CANCEL =1058;
    // 我的帳號刪除成功
    public final static int MY_ID_DELETE_ACC_SUCCESS =1059;
    // 設置嗎號回首頁
    public final static int ADD_NEW_CAR=1060;
    // 進維修 廠牌 車種
    public final static int REPAIR_CHOOSE_KIND =1062;
    // 進維修 選號碼
    public final static int REPAIR_CHOOSE_NUMBER =1063;
    // 進維修 選時間
    public final static int REPAIR_CHOOSE_TIME =1061;
    // 維修刪除訂單
    public final static int REPAIR_CANCEL_ORDER =1066;
    // 維修訂單 返回
    public final static int REPAIR_REOCRD_BACK =1065;
    // 新建維修單返回
    public final static int REPAIR_CLOSE_HOME =1064;
    // 維修記錄
    public final static int MY_ID_REPAIR =1067;
    // 富邦 我的保險
    public final static int FUBON_INSURANCE_GO_MY_INSURANCE =1068;
    /**
     * Result codes run from 999 to 1101 and overlap no enter point. Within this class a code
     * reaches a caller in three ways: through setOnBackPressedAction and a later back press, which
     * hands it to setResult; through backToHome directly; or through popFragment(int), which
     * passes it to the data listener.
     */
    public final static int NEWCAR_FILTER_BRAND = 1069;
    public final static int NEWCAR_FILTER_MORE = 1070;
    public final static int NEWCAR_DETAIL_TEST_RESERVE = 1071;
    public final static int NEWCAR_DETAIL_TAG = 1072;
    public final static int NEWCAR_SEARCH_RESULT = 1073;
    public final static int NEWCAR_SEARCH_BRAND_RESULT = 1074;
    public final static int NEWCAR_DETAIL_WEB_RESERVE = 1075;
    public final static int NEWCAR_DETAIL_VIDEO_RESERVE = 1076;
    public final static int FORGET_PASSWORD_RESULT_SUCCESS = 1077;
    public final static int PARKING_DEBIT_APPLY_CANCEL = 1078;
    public final static int PARKING_DEBIT_APPLY_SUCCESS = 1079;
    public final static int ADD_CREDITCARD_SUCCESS_DEBIT = 1080;
    public final static int ADD_CREDITCARD_SUCCESS_EPK = 1081;
    public final static int ETC_RECHARGE_SUCCESS = 1082;
    public final static int ETC_RECHARGE_DEACTIVATE = 1083;
    public final static int ETC_RECHARGE_FAILED = 1084;
    public final static int PARKING_DEBIT_ID_CHECK = 1085;
    public final static int VOICE_QUERY_SUCCESS = 1086;
    public final static int VOICE_GO_COUPON_MAIN = 1087;
    public final static int VOICE_GO_MY_TICKET = 1088;
    public final static int COUPON_INFO_USED_BACK = 1089;
    public final static int COUPON_MY_TICKET_BACK = 1090;
    public final static int INVOICE_SETTINGS_TYPE_RESULT = 1091;
    public final static int INVOICE_SETTINGS_SEND_SUCCESS = 1092;
    public final static int ETC_RECHARGE_UNSUPPORTED = 1093;
    public final static int DISABILITIES_UPLOAD_SUCCESS = 1094;
    public final static int EV_SCAN_EDIT_SEND_LSIT_SUCCESS = 1095;
    public final static int EV_SCAN_EDIT_SEND_PAY_SUCCESS = 1096;
    public final static int EV_APPLY_PLUG_CHARGE = 1097;

    public final static int CAR_MANAGMENT_UPDATE_EV_EIN = 1098;
    public final static int EV_SCAN_CLOSE = 1099;
    public final static int EV_DETAIL_RECORD = 1100;
    public final static int ADD_CREDITCARD_SUCCESS_BYSOURCE = 1101;

    /**
     * action定義
     */
    public final static int BACK_PRESSED_ACTION_BACK = 0;
    /**
     * Back modes 0, 1 and 2 select the branch onBackPressed takes, and an unknown mode such as -1
     * makes a back press do nothing. The value -1 is also the sentinel that setBackAction and
     * setRightAction compare against in place of a drawable id.
     */
    public final static int NO_BACK_ACTION = -1;
    public final static int BACK_PRESS = -1;
    public final static int BACK_PRESSED_ACTION_HOME = 1;
    public final static int BACK_PRESSED_ACTION_BACK_EVENT = 2;
    public final static int NO_RIGHT_ACTION = -1;


    /**
     * Callback used by popFragment(int); the code is delivered before the top fragment is popped,
     * while it is still on the stack.
     */
    public interface OnDataReturnedListener {
        void onDataReturned(int data);
    }
    /**
     * Only one listener is held: a second call replaces the first, and passing null turns
     * notification off.
     */
    private OnDataReturnedListener mListener;

    public void setOnDataReturnedListener(OnDataReturnedListener listener) {
        mListener = listener;
    }
    // Title bar 元件
    private ImageView backImageView;
    /**
     * All of these are bound in onCreate after setContentView, and every toolbar method below
     * dereferences them, so none of those methods may run before onCreate.
     */
    private LinearLayout backContainer;
    private FrameLayout fragmentContainer;
    private TextView titleTextView;
    private ImageView titleImageView;

    private LinearLayout rightActionContainer;
    private LinearLayout rightActionContainer_2;

    private ImageView rightActionImageView;
    private ImageView rightActionImageView_2;

    /**
     * Background target for the style methods; setTitleStyle and the BgWhite variants overwrite
     * each other's background, so the last call wins.
     */
    private ConstraintLayout ToolbarCsLayout;



    // fragment stack 管理器
    private FragmentManager m_fm = null;

    // back pressed
    private int backPressedAction = BACK_PRESSED_ACTION_BACK;
    /**
     * The back mode and this code are set together by setOnBackPressedAction. The code starts at
     * 0, the value of Activity.RESULT_CANCELED, and popFragmentWithCondition(Intent) also finishes
     * with it.
     */
    private int resultCode = 0;
    /**
     * Extra data for BACK_PRESSED_ACTION_BACK_EVENT; it stays null until setOnBackIntent is
     * called, and in that case setResult receives a null intent.
     */
    private Intent BackIntent;

    // 是否需要 refresh
    private boolean needRefresh = false;

    /**
     * Guards onStart so the launch fragment is added once per activity instance. onCreate presets
     * it to true when restoring from saved state, because the fragment manager then restores the
     * existing back stack itself.
     */
    private boolean isStartFragment = false;

    /**
     * Captured once in onCreate from getIntent; onStart and getEnterPoint read it, so both rely on
     * onCreate having run first.
     */
    private Intent intent;
    private String sPushHtmlText;

    /**
     * On the first start it builds the fragment whose class name is the fragmentName extra and
     * hands the whole extras bundle to it as arguments, so the enterPoint extra reaches the
     * fragment too. With no extras nothing is added and the flag stays false. A missing
     * fragmentName makes showFragment ignore the null name, but the flag is already set, so no
     * later start retries.
     */
    protected void onStart() {
        super.onStart();
        if (intent.getExtras() != null && !isStartFragment) {
            isStartFragment = true;
            showFragment(intent.getExtras().getString("fragmentName"), intent.getExtras());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("FragmentActivityBase onCreate");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Edge-to-edge is turned on before setContentView, while the bar margins can only be
        // applied after it, since findViewById needs the inflated layout.
        WindowInsetsUtil.enableEdgeToEdge(this);
        setContentView(R.layout.activity_fragment);

        WindowInsetsUtil.setSystemBarsMargin(
                this,
                findViewById(R.id.fragment_base_view),
                findViewById(R.id.fragment_base_view));

        // Applies the stored screen capture preference to this window on every creation, so a
        // value saved with vSaveAllowScreenCapture reaches each new activity of this class.
        setAllowScreenCapture();

        // Title bar
        backImageView = findViewById(R.id.fragment_back_iv);
        backContainer = findViewById(R.id.fragment_back_container_ll);
        fragmentContainer = findViewById(R.id.fragment_container);
        // The default back handler acts only while the back icon is VISIBLE, so setting the icon
        // INVISIBLE stops back taps even if the container still receives touches. setBackAction
        // with NO_BACK_ACTION, or setBackActionOnClickListener, replaces this listener for the
        // rest of the activity's life.
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backImageView.getVisibility() == View.VISIBLE)
                    onBackPressed();
            }
        });
        titleTextView = findViewById(R.id.fragment_title_tv);
        titleImageView = findViewById(R.id.fragment_title_iv);
        rightActionImageView = findViewById(R.id.fragment_right_action_iv);
        rightActionContainer = findViewById(R.id.fragment_right_action_container_ll);
        rightActionImageView_2 = findViewById(R.id.fragment_right_action_iv_2);
        rightActionContainer_2 = findViewById(R.id.fragment_right_action_container_ll_2);
        ToolbarCsLayout = findViewById(R.id.cslayout_toolbar);

        // Used by every stack operation; before this line runs, getFragmentCount reports 0 and
        // getTopFragment returns null.
        m_fm = getSupportFragmentManager();

        // Called with this activity on each creation, before onStart adds the launch fragment.
        LoginManager.Init(this);

        intent = getIntent();
        isStartFragment = savedInstanceState != null;

    }

    /**
     * After the default handling, every permission result is forwarded unchanged, together with
     * this activity, to the CustomerManager singleton.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        CustomerManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    /**
     * These show and hide variants touch only the back icon, not its container, and showTitle
     * leaves the toolbar background as setTitleStyle last set it.
     */
    public void showTitle() {
        titleTextView.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        rightActionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showTitle plus a white toolbar background, which replaces any background chosen by
     * setTitleStyle.
     */
    public void showTitleBgWhite() {
        titleTextView.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        rightActionContainer.setVisibility(View.VISIBLE);
        ToolbarCsLayout.setBackgroundResource(R.color.white);
    }

    /**
     * Hides the right icon but leaves its container, and any click listener on it, in place.
     */
    public void showTitleAndBackBgWhite() {
        titleTextView.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        rightActionImageView.setVisibility(View.INVISIBLE);
        ToolbarCsLayout.setBackgroundResource(R.color.white);
    }

    /**
     * Title and back icon become INVISIBLE and keep their layout space, while the right container
     * becomes GONE. Because the back icon is invisible, the default back tap handler also stops
     * acting.
     */
    public void hideTitle() {
        titleTextView.setVisibility(View.INVISIBLE);
        backImageView.setVisibility(View.INVISIBLE);
        rightActionContainer.setVisibility(View.GONE);
    }

    public void hideTitleBgWhite() {
        titleTextView.setVisibility(View.INVISIBLE);
        backImageView.setVisibility(View.INVISIBLE);
        rightActionContainer.setVisibility(View.GONE);
        ToolbarCsLayout.setBackgroundResource(R.color.white);
    }

    /**
     * Leaves the right action container as it is, unlike hideTitle.
     */
    public void hideTitleStyle() {
        titleTextView.setVisibility(View.INVISIBLE);
        backImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows or removes the second right container as a whole; showTitle and hideTitle never touch
     * this slot.
     */
    public void showTitle2() {
        rightActionContainer_2.setVisibility(View.VISIBLE);
    }

    public void hideTitle2() {
        rightActionContainer_2.setVisibility(View.GONE);
    }

    /**
     * Takes a string resource id; setTitleByString covers text built at run time.
     */
    public void setTitle(int titleResId) {
        titleTextView.setText(titleResId);
    }

    public void setTitleByString(String titleString) {
        titleTextView.setText(titleString);
    }

    /**
     * Each style sets the title color, the matching back icon and the toolbar background,
     * replacing a white background set by the BgWhite methods. An unlisted value returns without
     * any change.
     */
    public void setTitleStyle(int titleStyle) {
        switch (titleStyle) {
            case TITLE_STYLE_BLACK: {
                titleTextView.setTextColor(getResources().getColor(R.color.textMain));
                backImageView.setImageResource(R.drawable.ic_back);
                ToolbarCsLayout.setBackgroundResource(R.color.colorTransparent);
            }
            break;
            case TITLE_STYLE_WHITE: {
                titleTextView.setTextColor(getResources().getColor(R.color.textWhite));
                backImageView.setImageResource(R.drawable.ic_back_white);
                ToolbarCsLayout.setBackgroundResource(R.color.colorTransparent);
            }
            break;
            case TITLE_STYLE_GREEN: {
                titleTextView.setTextColor(getResources().getColor(R.color.textWhite));
                backImageView.setImageResource(R.drawable.ic_back_white);
                ToolbarCsLayout.setBackgroundResource(R.drawable.bg_etc_toolbar_green);
            }
            break;
            case TITLE_STYLE_BULE: {
                titleTextView.setTextColor(getResources().getColor(R.color.textWhite));
                backImageView.setImageResource(R.drawable.ic_back_white);
                ToolbarCsLayout.setBackgroundResource(R.drawable.bg_park_toolbar_blue);
            }
            break;
            case TITLE_STYLE_COIN: {
                titleTextView.setTextColor(getResources().getColor(R.color.textWhite));
                backImageView.setImageResource(R.drawable.ic_back_white);
                ToolbarCsLayout.setBackgroundResource(R.color.Mid_Green);
            }
            break;
            default:
                return;
        }
    }

    /**
     * Makes the title image visible; no method in this class hides it again, so it stays for later
     * fragments too.
     */
    public void setTitleImage(int resId) {
        titleImageView.setVisibility(View.VISIBLE);
        titleImageView.setImageResource(resId);
    }

    /**
     * The requested orientation belongs to the activity, so it stays in force for every later
     * fragment until the other method is called.
     */
    public void setLandscapeMode() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    public void setPortraitMode() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Hides both the icon and the container with INVISIBLE, which keeps their space.
     * setBackContainerVisibility uses GONE instead, which collapses it.
     */
    public void setBackBtnVisibility(boolean is_visibility) {
        if (is_visibility) {
            backImageView.setVisibility(View.VISIBLE);
            backContainer.setVisibility(View.VISIBLE);
        } else {
            backImageView.setVisibility(View.INVISIBLE);
            backContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackContainerVisibility(boolean is_visibility) {
        if (is_visibility) {
            backContainer.setVisibility(View.VISIBLE);
        } else {
            backContainer.setVisibility(View.GONE);
        }
    }

    public void setTitleVisibility(boolean is_visibility) {
        if (is_visibility) {
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns 0 when the launch intent has no extras, and Bundle.getInt also gives 0 when the
     * enterPoint key is absent, so 0 means no enter point. For example, extras with enterPoint
     * 2040 give ENTER_POINT_HOME.
     */
    public int getEnterPoint() {
        int enterPoint = 0;
        Bundle b = intent.getExtras();
        if (b != null) {
            enterPoint = intent.getExtras().getInt("enterPoint");
        }
        return enterPoint;
    }

    /**
     * Passing NO_RIGHT_ACTION hides the icon and drops the container's listener but leaves the
     * container visible. A later real id shows the icon again without restoring the listener, so
     * setRightActionOnClickListener must follow. Any other value is taken as a drawable id and
     * also makes the container visible.
     */
    public void setRightAction(int resId) {
        if (resId == NO_RIGHT_ACTION) {
            rightActionImageView.setVisibility(View.INVISIBLE);
            rightActionContainer.setOnClickListener(null);
        } else {
            rightActionImageView.setImageResource(resId);
            rightActionContainer.setVisibility(View.VISIBLE);
            rightActionImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightActionOnClickListener(View.OnClickListener l) {
        rightActionContainer.setOnClickListener(l);
    }

    public void setRightAction2(int resId) {
        // NO_RIGHT_ACTION hides the icon as in setRightAction. Unlike setRightAction, this never
        // makes the container visible, so showTitle2 is needed for the icon to appear.
        if (resId == NO_RIGHT_ACTION) {
            rightActionImageView_2.setVisibility(View.INVISIBLE);
            rightActionContainer_2.setOnClickListener(null);
        } else {
            rightActionImageView_2.setImageResource(resId);
            rightActionImageView_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * NO_BACK_ACTION hides the icon and clears the container listener, including the default one
     * from onCreate. A later drawable id brings the icon back but no listener, so taps do nothing
     * until setBackActionOnClickListener is called.
     */
    public void setBackAction(int resId) {
        if (resId == NO_BACK_ACTION) {
            backImageView.setVisibility(View.INVISIBLE);
            backContainer.setOnClickListener(null);
        } else {
            backImageView.setImageResource(resId);
            backImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightActionOnClickListener_2(View.OnClickListener l) {
        rightActionContainer_2.setOnClickListener(l);
    }

    /**
     * Replaces the default listener, so a custom one has to call onBackPressed itself if it still
     * wants the stack to pop.
     */
    public void setBackActionOnClickListener(View.OnClickListener l) {
        backContainer.setOnClickListener(l);
    }

    /**
     * Dispatches on the mode from setOnBackPressedAction: mode 0 pops one fragment or finishes on
     * the last one, mode 1 finishes with the stored code, and mode 2 finishes with the code plus
     * the intent from setOnBackIntent. super is never called, so the framework's default back
     * handling does not run.
     */
    @Override
    public void onBackPressed() {
        if (backPressedAction == BACK_PRESSED_ACTION_BACK)
            popFragmentWithCondition();
        else if (backPressedAction == BACK_PRESSED_ACTION_HOME)
            backToHome(resultCode);
        else if (backPressedAction == BACK_PRESSED_ACTION_BACK_EVENT) {
            backToHome(resultCode, BackIntent);
        }
    }

    /**
     * The mode and code persist across fragments: after a fragment sets mode 1, every later
     * fragment keeps it until someone resets the mode to BACK_PRESSED_ACTION_BACK.
     */
    public void setOnBackPressedAction(int action, int result) {
        backPressedAction = action;
        resultCode = result;
    }

    /**
     * Stores into BackIntent only; the parameter shadows the launch intent field, which stays
     * unchanged.
     */
    public void setOnBackIntent(Intent intent) {
        BackIntent = intent;
    }

    /**
     * Builds the fragment by reflection from a fully qualified class name, so the class needs a
     * public no-argument constructor. Any failure, such as an unknown name or a class that is not
     * a Fragment, is printed and nothing is shown; a null name is ignored.
     */
    public void showFragment(String fragmentName) {
        if (fragmentName != null) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
                if (fragment != null) {
                    showFragment(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same reflective construction as showFragment(String), ending in the left slide add.
     */
    public void showFragmentByLeftToRight(String fragmentName) {
        if (fragmentName != null) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
                if (fragment != null) {
                    showFragmentByLeftToRight(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same reflective construction, ending in the slide-up add without arguments.
     */
    public void showFragmentBybottomToTop(String fragmentName) {
        if (fragmentName != null) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
                if (fragment != null) {
                    showFragmentBybottomToTop(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same reflective construction; the bundle becomes the fragment's arguments in the slide-up
     * add.
     */
    public void showFragmentBybottomToTop(String fragmentName, Bundle bundle) {
        if (fragmentName != null) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
                if (fragment != null) {
                    showFragmentBybottomToTop(fragment, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflective variant used by onStart; the bundle becomes the new fragment's arguments.
     */
    public void showFragment(String fragmentName, Bundle bundle) {
        if (fragmentName != null) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
                if (fragment != null) {
                    showFragment(fragment, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showFragment(Fragment fragment) {
        addFragment(fragment);
    }

    public void showFragmentByLeftToRight(Fragment fragment) {addFragmentByLeftToRight(fragment); }

    public void showFragmentBybottomToTop(Fragment fragment) {addFragmentBybottomToTop(fragment); }

    public void showFragmentBybottomToTop(Fragment fragment, Bundle bundle) { addFragmentBybottomToTop(fragment,bundle); }

    public void showFragment(Fragment fragment, Bundle bundle) {
        addFragment(fragment, bundle);
    }

    /**
     * Hides every fragment on the back stack, then adds the new one on top without replacing, so
     * earlier fragments stay alive but hidden. The class name serves as both the tag and the back
     * stack entry name, which lets getTopFragment and the pop methods find a fragment from its
     * entry.
     */
    private void addFragment(Fragment fragment) {
        hideAllFragment();

        String name = fragment.getClass().getName();
        m_fm.beginTransaction()
                .setCustomAnimations(0, 0)
                .add(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * The arguments are set on the fragment before the transaction adds it, so they are in place
     * when it is created.
     */
    private void addFragment(Fragment fragment, Bundle bundle) {
        hideAllFragment();

        fragment.setArguments(bundle);

        String name = fragment.getClass().getName();
        LogUtil.debug("AA addFragment");
        m_fm.beginTransaction()
                .setCustomAnimations(0, 0)
                .add(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Uses fragment_slide_left for both the enter and exit animations, whereas the 0, 0 pair in
     * addFragment means no custom animation.
     */
    private void addFragmentByLeftToRight(Fragment fragment) {

        hideAllFragment();
        String name = fragment.getClass().getName();
        m_fm.beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_left,R.anim.fragment_slide_left)
                .add(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }


    /**
     * Uses fragment_slide_top for both enter and exit; otherwise identical to addFragment.
     */
    private void addFragmentBybottomToTop(Fragment fragment) {

        hideAllFragment();
        String name = fragment.getClass().getName();

        m_fm.beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_top,R.anim.fragment_slide_top)
                .add(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    private void addFragmentBybottomToTop(Fragment fragment, Bundle bundle) {

        hideAllFragment();
        fragment.setArguments(bundle);
        String name = fragment.getClass().getName();

        m_fm.beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_top,R.anim.fragment_slide_top)
                .add(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }


    /**
     * Replaces whatever is in the container instead of hiding it, so it skips the hide pass; the
     * back stack entry and tag still use the class name like the add methods.
     */
    private void replaceFragment(Fragment fragment) {
        String name = fragment.getClass().getName();
        m_fm.beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Looks up the top entry's fragment by the entry name, which the add methods set equal to the
     * tag. Returns null when there is no manager or the stack is empty, and the cast expects the
     * top fragment to be a FragmentBase.
     */
    private FragmentBase getTopFragment() {
        if (m_fm == null)
            return null;

        int fragmentCount = getFragmentCount();
        int topFragmentIndex = fragmentCount - 1;

        if (topFragmentIndex < 0)
            return null;

        FragmentManager.BackStackEntry backEntry = m_fm.getBackStackEntryAt(topFragmentIndex);
        return (FragmentBase)m_fm.findFragmentByTag(backEntry.getName());
    }

    /**
     * Commits one hide transaction per back stack entry, from top to bottom. The commits are
     * queued rather than run at once, and the fragment manager runs them in commit order, before
     * the add that follows.
     */
    private void hideAllFragment() {

        for (int index = getFragmentCount() - 1; index >= 0; index--) {
            FragmentManager.BackStackEntry backStackEntry = m_fm.getBackStackEntryAt(index);
            Fragment currentFragment = m_fm.findFragmentByTag(backStackEntry.getName());
            m_fm.beginTransaction().hide(currentFragment).commit();
        }
    }

    /**
     * Calls onResume on the revealed fragment by hand, because showing a hidden fragment does not
     * change its lifecycle state. Returns quietly on an empty stack.
     */
    private void showTopFragment() {
        int topFragmentIndex = getFragmentCount() - 1;

        if (topFragmentIndex < 0)
            return;

        FragmentManager.BackStackEntry backEntry = m_fm.getBackStackEntryAt(topFragmentIndex);
        Fragment fragment =  m_fm.findFragmentByTag(backEntry.getName());
        m_fm.beginTransaction().show(fragment).commit();
        fragment.onResume();
    }

    /**
     * Counts back stack entries; each add in this class also records one entry, so this is the
     * number of fragments pushed and not yet popped.
     */
    public int getFragmentCount() {
        if (m_fm == null)
            return 0;

        return m_fm.getBackStackEntryCount();
    }

    /**
     * Does nothing on an empty stack. For example, with entries A, B, C, it hides and pops C, then
     * shows and resumes B.
     */
    public void popFragment() {
        int topFragmentIndex = getFragmentCount() - 1;

        if (topFragmentIndex < 0)
            return;

        FragmentManager.BackStackEntry backEntry = m_fm.getBackStackEntryAt(topFragmentIndex);
        Fragment fragment =  m_fm.findFragmentByTag(backEntry.getName());
        m_fm.beginTransaction().hide(fragment).commit();

        // popBackStackImmediate runs pending transactions first, so the hide committed just above
        // is applied before the pop. This pops only the top entry, the one that was read as top.
        m_fm.popBackStackImmediate();
        showTopFragment();
    }

    /**
     * Same as popFragment, but it first reports resultCode to the listener while the top fragment
     * is still on the stack.
     */
    public void popFragment(int resultCode) {
        int topFragmentIndex = getFragmentCount() - 1;

        if (topFragmentIndex < 0)
            return;

        FragmentManager.BackStackEntry backEntry = m_fm.getBackStackEntryAt(topFragmentIndex);
        Fragment fragment =  m_fm.findFragmentByTag(backEntry.getName());

        if (mListener != null) {
            mListener.onDataReturned(resultCode);
        }
        m_fm.beginTransaction().hide(fragment).commit();
        m_fm.popBackStackImmediate();
        showTopFragment();

    }

    /**
     * With exactly one entry the activity finishes with RESULT_OK instead of popping, so a live
     * activity never shows an empty container. With more entries the top is popped when
     * getTopFragment finds it; with none, the null top also finishes with RESULT_OK. For example,
     * 3 entries leave 2, and 1 entry finishes.
     */
    public void popFragmentWithCondition() {
        int fragmenCount = getFragmentCount();
        if (fragmenCount == 1) {
            backToHome(RESULT_OK);
        }
        else {
            FragmentBase fragmentBase = getTopFragment();
            if (fragmentBase != null) {
                popFragment();
            } else
                backToHome(RESULT_OK);
        }
    }

    /**
     * With one entry it finishes with the stored resultCode (0 by default) and the given intent.
     * With an empty stack, or a null top, nothing happens, since this variant has no finishing
     * fallback.
     */
    public void popFragmentWithCondition(Intent intent) {
        int fragmenCount = getFragmentCount();
        if (fragmenCount == 1) {
            backToHome(resultCode, intent);
        }
        else {
            FragmentBase fragmentBase = getTopFragment();
            if (fragmentBase != null) {
                popFragment();
            }
        }
    }


    /**
     * Ends this activity and returns the code to the caller that started it for a result.
     */
    public void backToHome(int resultCode) {
        this.setResult(resultCode);
        this.finish();
    }

    public void backToHome(int resultCode, Intent intent) {
        this.setResult(resultCode, intent);
        this.finish();
    }

    private void popAllFragment() {
        // The loop walks from the top down. Each immediate pop removes only the entry at the
        // current index, so the lower indices stay valid.
        for (int index = getFragmentCount() - 1; index >= 0; index--) {
            FragmentManager.BackStackEntry backStackEntry = m_fm.getBackStackEntryAt(index);
            Fragment currentFragment = m_fm.findFragmentByTag(backStackEntry.getName());
            m_fm.beginTransaction().hide(currentFragment).commit();
            m_fm.popBackStackImmediate();
        }
    }

    /**
     * Clamps the count to one below the stack size so the root entry always stays. For example, 4
     * entries and popCount 5 give 3 pops, leaving one; 0 or a negative count pops nothing. Each
     * pop shows and resumes the new top, so intermediate fragments are briefly resumed as well.
     */
    public void removeStackFragment(int popCount) {
        int fragmentCount = getFragmentCount();
        int topFragmentIndex = fragmentCount - 1;

        if (popCount > topFragmentIndex)
            popCount = topFragmentIndex;

        for (int i = 0; i < popCount; i++) {
            popFragment();
        }
    }

    /**
     * Clears the stack first, so the hide pass inside addFragment finds nothing and the new
     * fragment becomes the only entry.
     */
    public void showFragmentAsRoot(Fragment fragment) {
        popAllFragment();
        addFragment(fragment);
    }


    /**
     * A flag shared on the activity for fragments to read and set; this class only stores it and
     * does not act on it.
     */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Shows the tracking dialog while the history preference in Settings is true, which is also
     * its default before anything is written. Both buttons store false, so once the user answers,
     * the dialog is not shown again.
     */
    public void showHistoryAlert(){
        SharedPreferences sp = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean showHistoryAlert = sp.getBoolean("history", true);


        if(showHistoryAlert)
        {
            vShowDdataCheckAlert();
        }
    }

    private void vupdataHistory(boolean alertdate){
        SharedPreferences sp = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("history", alertdate);
        editor.apply();
    }

    /**
     * The dialog is not cancelable, so the user must press one of the two buttons; each logs the
     * same event name with a different value, then dismisses.
     */
    private void vShowDdataCheckAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(String.format(getString(R.string.tutorial_history_alert_title), getString(R.string.app_name)))
                .setMessage(R.string.tutorial_history_alert_content)
                .setCancelable(false)
                .setPositiveButton(R.string.tutorial_history_alert_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        vupdataHistory(false);
                        AnalyticsUtil.getInstance(FragmentActivityBase.this).setLogEvent("u_app_launcher_track", "1_允許");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.tutorial_history_alert_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        vupdataHistory(false);
                        AnalyticsUtil.getInstance(FragmentActivityBase.this).setLogEvent("u_app_launcher_track", "1_不要追蹤");
                        dialog.dismiss();
                    }
                });
        AlertDialog mydataAlert = builder.create();
        mydataAlert.show();
    }

    /**
     * The default of true clears FLAG_SECURE; false sets it, which keeps the window's content out
     * of screenshots and non-secure displays. The preference is read on each call, so calling this
     * after vSaveAllowScreenCapture applies the new value to the current window.
     */
    public void setAllowScreenCapture(){
        SharedPreferences sp = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean allowScreenCapture = sp.getBoolean("AllowScreenCapture", true);

        if(allowScreenCapture)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        else
        {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    /**
     * Only saves the value, asynchronously through apply; the current window changes only when
     * setAllowScreenCapture runs again.
     */
    public void vSaveAllowScreenCapture(boolean allowScreenCapture){
        SharedPreferences sp = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("AllowScreenCapture", allowScreenCapture);
        editor.apply();
    }

}
