/*
 * Runs the in-car side of the app as a CarAppService whose session moves the driver through the
 * location permission, sign-in by ID number and password, loading the member's bound cars, and a
 * parking status screen for the selected car. The screens share state held by the service: the
 * static login token, carDataList, currentCardPosition and parkingLotInfo. Every network request
 * runs on a new thread or a GraphQL callback and posts a Message to its screen's Handler. That
 * screen's getResponse then either pushes the next screen or starts the next request. A token must
 * exist before LoginScreen can load cars, and carDataList must be filled before ListScreen is
 * built.
 */
package com.torvovo.etaggo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.car.app.CarAppService;
import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.car.app.OnScreenResultListener;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.connection.CarConnection;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.InputCallback;
import androidx.car.app.model.Item;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.ParkedOnlyOnClickListener;
import androidx.car.app.model.Row;
import androidx.car.app.model.Tab;
import androidx.car.app.model.TabContents;
import androidx.car.app.model.TabTemplate;
import androidx.car.app.model.Template;
import androidx.car.app.model.signin.InputSignInMethod;
import androidx.car.app.model.signin.SignInTemplate;
import androidx.car.app.validation.HostValidator;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.torvovo.etaggo.GraphQL.GraphqlUtilityK;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarAppService extends CarAppService {
    /**
     * Login token shared by every screen, and static, so it belongs to the class rather than to
     * one service object. The broadcast receiver and a successful password login write it. While
     * it is null, the session routes the driver to UsernameScreen instead of the car screens.
     */
    private static String mLoginTk;
    /**
     * Set only in onCreateSession; the broadcast receiver forwards intents to it, so it must exist
     * before a broadcast is handled.
     */
    private MyCarAppSession myCarAppSession;
    /**
     * Cars of the signed-in member. LoginScreen fills it through reload(). ListScreen and
     * CarListScreen read it and index it with currentCardPosition. onCreateSession replaces it
     * with an empty list.
     */
    private List<CarData> carDataList = null;
    /**
     * Created in onCreate and observed from the session's onCreateScreen, where each change of
     * connection type is logged and toasted.
     */
    private CarConnection mCarConnection;
    private static final int LIST_SIZE = 10;
    /**
     * Parking lot details for the current car's open or finished transaction. It is cleared to
     * null before each transaction query and filled by vPasseParkingLot. While it is null,
     * ListScreen falls back to the transaction's provider name and leaves out the lot rows.
     */
    private ParkingLotInfo parkingLotInfo = null;
    /**
     * Index into carDataList of the car on show. CarListScreen rows write it before they pop,
     * ListScreen reads it on every render and request, and the ListScreen constructor resets it to
     * 0 when it is out of range.
     */
    private int currentCardPosition = 0;

    /**
     * Result codes that CarListScreen passes to ListScreen's listener: 1 when the car already
     * selected is tapped, which reloads nothing, and 2 when another car is chosen, which restarts
     * the token and detail chain.
     */
    public static final int RESULT_BACK = 1;
    public static final int RESULT_BACK_UPDATE = 2;

    // Tabs shown in the tab strip, keyed by content id.
    private Map<String, Tab> mTabs;
    private TabTemplate.Builder mTabTemplateBuilder;

    // Content of each tab, keyed by content id.
    private Map<String, TabContents> mTabContentsMap;

    // Tracks which tab is currently selected.
    private String mActiveContentId = null;

    private final int[] TITLE_RES_IDS = new int[]{
            R.string.auto_tab_1, R.string.auto_tab_2};
    private final int[] ICON_RES_IDS = new int[]{
            R.drawable.ic_navigate_next_white, R.drawable.ic_notification};

    private GraphqlUtilityK graphqlUtilityK =new GraphqlUtilityK();

    /**
     * Each new session starts with an empty car list, and CarInfoManager is initialised with this
     * service before any screen asks it for the car list.
     */
    @Override
    public @NonNull
    Session onCreateSession() {
        myCarAppSession =new MyCarAppSession();
        carDataList = new ArrayList<>();
        CarInfoManager.Init(this);

        return myCarAppSession;
    }

    /**
     * Handles the broadcast registered in onCreate. It copies the "login_tk" extra into the static
     * token, which becomes null when the extra is absent. It then lets the session choose and push
     * the next screen from the new token.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug("AA receiver");

            if (intent != null) {
                mLoginTk = intent.getStringExtra("login_tk");
                LogUtil.debug("AA receiver mLoginTk received:" + (mLoginTk != null));
                // Reads myCarAppSession, which only onCreateSession sets, so this step depends on
                // a session already existing when the broadcast arrives.
                myCarAppSession.onNewIntent(intent);
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();

        // 註冊廣播接收器
        IntentFilter filter = new IntentFilter();
        // Only intents with this one action reach the receiver.
        filter.addAction("com.example.ACTION_NAME");
        // Registration uses RECEIVER_NOT_EXPORTED, so other apps cannot deliver to it, and it sits
        // behind the same SDK check as the unregister call in onDestroy. That way
        // unregisterReceiver only ever runs for a receiver that was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        // The connection object has to exist before the session's first screen is created, because
        // onCreateScreen observes its type right away.
        mCarConnection = new CarConnection(this);
    }

    /**
     * Sends a bare broadcast with the action "MyCarAppService_Connection" and no extras.
     * onConnectionStateUpdated calls it when the car connects by projection.
     */
    public void vPushUpdate() {
        LogUtil.debug("AA vUpdateAutoLogin");
        Intent intent = new Intent();
        intent.setAction("MyCarAppService_Connection");
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by the same version check as the registration in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(receiver); // 取消廣播接收器
        }
    }

    @Override
    public @NonNull
    HostValidator createHostValidator() {
        // Debuggable builds accept any host. Release builds accept only the hosts listed in the
        // allowlist array resource.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return HostValidator.ALLOW_ALL_HOSTS_VALIDATOR;
        } else {
            return new HostValidator.Builder(getApplicationContext())
                    .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample)
                    .build();
        }
    }

    private MessageTemplate createShortMessageTemplate() {
        return new MessageTemplate.Builder("msg_template_demo_text").build();
    }

    public final class MyCarAppSession extends Session {
        @Override
        public @NonNull
        Screen onCreateScreen(@NonNull Intent intent) {
            // Observes with the session as lifecycle owner, so updates stop when the session ends.
            // Each value goes to onConnectionStateUpdated, which logs it, toasts it and, for
            // projection, broadcasts through vPushUpdate.
            mCarConnection.getType().observe(this, this::onConnectionStateUpdated);;
            // 0. check location permission first
            RequestPermissionScreen.LocationPermissionCheckCallback mLocationPermissionCheckCallback =
                    new RequestPermissionScreen.LocationPermissionCheckCallback() {

                        // Runs after RequestPermissionScreen sees the permission granted. It
                        // pushes the sign-in or message screen on top, and the permission screen
                        // then finishes itself, leaving that new screen visible.
                        @Override
                        public void onPermissionGranted() {
                            // 1. not logged in: UsernameScreen, otherwise MsgScreen
                            if (mLoginTk == null) {
                                getCarContext().getCarService(ScreenManager.class).push(new UsernameScreen(getCarContext()));
                            }
                            else {
                                getCarContext().getCarService(ScreenManager.class).push(new MsgScreen(getCarContext(), getString(R.string.auto_default)));
                            }
                        }
                    };
            // The root screen is chosen in a fixed order: the permission check first, then the
            // token. With the permission granted and a token present, the driver starts on a
            // message screen until a broadcast or sign-in moves them on.
            if (getCarContext().checkSelfPermission
                    (Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return new RequestPermissionScreen(getCarContext(), mLocationPermissionCheckCallback);
            } else if (mLoginTk== null) {
                return new UsernameScreen(getCarContext());
            } else {
                return new MsgScreen(getCarContext(), getString(R.string.auto_default));
            }
        }
        @Override
        public void onNewIntent(@NonNull Intent intent) {
            super.onNewIntent(intent);

            // Pushes on top of the current stack rather than replacing it. With a token,
            // LoginScreen is pushed, and its constructor starts the bound-car query at once.
            if (mLoginTk == null) {
                getCarContext().getCarService(ScreenManager.class).push(new UsernameScreen(getCarContext()));
            }
            else {
                getCarContext().getCarService(ScreenManager.class).push(new LoginScreen(getCarContext()));
            }
        }
        /**
         * Maps the CarConnection type to a label for the log and a short toast. Only the
         * projection type also triggers vPushUpdate.
         */
        private void onConnectionStateUpdated(int connectionState) {
            String connectionStateString;
            switch (connectionState) {
                case CarConnection.CONNECTION_TYPE_NOT_CONNECTED:
                    connectionStateString = "Not connected to a head unit";
                    break;
                case CarConnection.CONNECTION_TYPE_NATIVE:
                    connectionStateString = "Connected to Android Automotive OS";
                    break;
                case CarConnection.CONNECTION_TYPE_PROJECTION:
                    connectionStateString = "Connected to Android Auto";
                    vPushUpdate();
                    break;
                default:
                    connectionStateString = "Unknown car connection type";
            }

            LogUtil.debug("AA Connect State:"+connectionStateString);
            CarToast.makeText(getCarContext(), connectionStateString, CarToast.LENGTH_SHORT)
                    .show();
        }
    }
    public class TabScreen extends Screen {

        private boolean bLogin = false;

        protected TabScreen(@NonNull CarContext carContext) {
            super(carContext);
            mTabs = new HashMap<>();
            mTabContentsMap = new HashMap<>();
            mActiveContentId = null;
        }

        @Override
        public @NonNull
        Template onGetTemplate() {
            mTabTemplateBuilder =
                    new TabTemplate.Builder(
                            new TabTemplate.TabCallback() {
                                @Override
                                public void onTabSelected(@NonNull String contentId) {
                                    mActiveContentId = contentId;
                                    invalidate();
                                }
                            })
                            .setHeaderAction(Action.APP_ICON);

            mTabContentsMap.clear();
            mTabs.clear();

            // Creates a tab for each icon resource.
            for (int i = 0; i < ICON_RES_IDS.length; i++) {
                String contentId = String.valueOf(i);
                MessageTemplate template;
                // Add additional 'switch' cases for each unique DO tab.
                switch(i) {
                    case 0:
                        template = createShortMessageTemplate();
                        break;
                    case 1:
                        template= createShortMessageTemplate();
                        break;
                    default:
                        template = createShortMessageTemplate();
                        break;
                }
                // Create the contents specific to each tab specified by the tab index.
                TabContents content =
                        new TabContents.Builder(template).build();

                mTabContentsMap.put(contentId, content);

                // Filling tab templates.
                Tab.Builder tabBuilder =
                        new Tab.Builder()
                                .setTitle(getCarContext().getString(TITLE_RES_IDS[i]))
                                .setIcon(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(
                                                        getCarContext(), ICON_RES_IDS[i]))
                                                .build())
                                .setContentId(contentId);

                if (TextUtils.isEmpty(mActiveContentId) && i == 0) {
                    mActiveContentId = contentId;
                    mTabTemplateBuilder.setTabContents(content);
                } else if (TextUtils.equals(mActiveContentId, contentId)) {
                    // Restoring the previously selected tab.
                    mTabTemplateBuilder.setTabContents(content);
                }

                Tab tab = tabBuilder.build();
                mTabs.put(tab.getContentId(), tab);
                mTabTemplateBuilder.addTab(tab);
            }

            return mTabTemplateBuilder
                    .setActiveTabContentId(mActiveContentId)
                    .build();
        }
    }

    /**
     * First sign-in step. It asks for the ID number and, once the format and check digit pass,
     * pushes PasswordScreen with that number.
     */
    public class UsernameScreen extends Screen {
        private String username = "";
        public UsernameScreen(@NonNull CarContext carContext) {
            super(carContext);
        }
        @Override
        public @NonNull
        Template onGetTemplate() {
            InputCallback inputCallback =
                    new InputCallback() {
                        @Override
                        public void onInputSubmitted(@NonNull String text) {
                            // The text is stored before validation, so username holds the last
                            // submission even when it is rejected.
                            username = text;
                            LogUtil.debug("Username entered: " + username);
                            // Empty input is checked before the format check, so an empty entry
                            // gets its own toast instead of the format-error one.
                            if (text.isEmpty()) {
                                CarToast.makeText(
                                                getCarContext(),
                                                "不可為空",
                                                CarToast.LENGTH_LONG)
                                        .show();
                            } else if (!isValidIDorRCNumber(text)) {
                                CarToast.makeText(
                                                getCarContext(),
                                                "格式錯誤",
                                                CarToast.LENGTH_LONG)
                                        .show();
                            } else {
                                // Proceed to PasswordScreen
                                getScreenManager().push(new PasswordScreen(getCarContext(), username));
                            }
                        }

                        @Override
                        public void onInputTextChanged(@NonNull String text) {
                            // Handle text change, if needed
                        }
                    };
            // Create an InputSignInMethod instance for the ID number
            InputSignInMethod inputSignInMethod =
                    new InputSignInMethod.Builder(inputCallback)
                            .setHint("身分證字號")
                            .setInputType(InputSignInMethod.INPUT_TYPE_DEFAULT)
                            .build();
            // Create and return a SignInTemplate for the ID number
            return new SignInTemplate.Builder(inputSignInMethod)
                    .setTitle("uTagGo車主！請登入")
                    .setInstructions("請輸入身分證字號")
                    .setHeaderAction(Action.APP_ICON)
                    .build();
        }
        /**
         * Accepts two shapes of uppercase input. The first is a letter, then 1, 2, 8 or 9, then
         * eight digits. The second is a letter, then A to D, then eight digits. Each is weighted
         * and summed, and the last digit must equal the derived check digit. Null, empty or
         * mismatched input falls through to false.
         */
        private boolean isValidIDorRCNumber(String RCNumber) {
            if (RCNumber != null && !"".equals(RCNumber)) {
                // Sorted A to Z, so Arrays.binarySearch returns the letter's alphabet position (A
                // gives 0, Z gives 25). Both regexes require an uppercase letter at the positions
                // searched, so the result is never negative.
                char[] lookupEnglishLetter = new char[] { 'A', 'B', 'C', 'D', 'E',
                        'F', 'G', 'H', 'I', 'J','K', 'L', 'M',
                        'N', 'O', 'P', 'Q', 'R','S', 'T', 'U',
                        'V', 'W', 'X', 'Y', 'Z' };

                // Indexed by the first letter's position; the value found is the starting total
                // for the first shape.
                int[] numberBase = new int[] {  1, 10, 19, 28, 37, 46, 55, 64, 39, 73,
                        82,  2, 11, 20, 48, 29, 38, 47, 56, 65,
                        74, 83, 21,  3, 12, 30 };

                // 處理外來人口格式的值
                int rcArr[] = new int[] {  1, 10,  9,  8, 7, 6, 5, 4, 9,
                        3,  2, 2, 11, 10, 8, 9, 8, 7, 6, 5,
                        4,  3, 11,  3, 12, 10 };
                // For the second shape the digits begin at position 2, because position 1 holds a
                // letter.
                int index = 2;
                int rcArr2[] = new int[] { 0, 8, 6, 4, 2, 0, 8, 6, 2, 4,
                        2, 0, 8, 6, 0, 4, 2, 0, 8, 6,
                        4, 2, 6, 0, 8, 4 };
                // Uppercasing first lets lowercase input pass both patterns and the letter
                // lookups.
                String RCUpperCase = RCNumber.toUpperCase();
                char[] char_array = RCUpperCase.toCharArray();
                //RCNumber 是身份證
                if (RCUpperCase.matches("[A-Z]{1}[1289]{1}[0-9]{8}")) {
                    //身份證字號
                    //第一碼為字母,取得對應的加權值
                    //使用Arrays.binarySearch

                    int total = numberBase[Arrays.binarySearch(lookupEnglishLetter, char_array[0])];

                    // Positions 1 to 8 are weighted 8 down to 1 through (9 - i). Position 9 is not
                    // summed because it holds the check digit.
                    for(int i=1; i<9; i++){
                        total =  total + (Character.digit(char_array[i],10) * (9 - i));
                    }
                    // The check digit is the amount that rounds the total up to a multiple of ten.
                    // A total of 123 gives 10 - 3 = 7, and a total of 130 gives (10 - 0) % 10 = 0
                    // instead of 10.
                    int checkNumber= (10 - (total % 10)) % 10;
                    //比對最後檢查碼

                    if(checkNumber==Character.digit(char_array[9],10)) return true;
                }
                //RCNumber是居留證
                else if (RCUpperCase.matches("[A-Z]{1}[A-D]{1}[0-9]{8}")) {
                    // The two letter contributions replace the single base value used for the
                    // first shape.
                    int total = rcArr[Arrays.binarySearch(lookupEnglishLetter, char_array[0])]
                            + rcArr2[Arrays.binarySearch(lookupEnglishLetter, char_array[1])];
                    // Weights run 7 down to 1 over positions 2 to 8.
                    for (int i = index; i < 9; i++) {
                        total = total + (Character.digit(char_array[i], 10) * (9 - i));
                    }
                    // Same check-digit rule as the first shape.
                    int checkNum = (10 - (total % 10)) % 10;
                    if (checkNum == Character.digit(char_array[9], 10))
                        return true;
                }
            }
            // Reached for null or empty input, input matching neither pattern, and a check digit
            // that does not match.
            return false;
        }
    }
    /**
     * Second sign-in step. It sends the ID number and password to the member login service on a
     * background thread. When the login code is "0000" it stores the token and pushes LoginScreen;
     * any other code pushes an error message screen.
     */
    public class PasswordScreen extends Screen {
        private String username;
        private String password = "";
        /**
         * Used as Message.what for the no-network case. The message has arg1 0, which this
         * screen's getResponse switch does not handle.
         */
        private int networkUnavailable = 998;
        private int tokenExpire = 999;
        /**
         * The no-argument Handler binds to the looper of the thread that constructs the screen.
         * Results posted from worker threads are therefore handled there, and the screen pushes
         * happen on that thread.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // obj is null for the no-network and HttpErrorCode messages. Casting null is
                // allowed, and those messages match no case in getResponse.
                getResponse(msg.what, msg.arg1, (JSONObject)msg.obj);
                super.handleMessage(msg);
            }

        };

        public PasswordScreen(@NonNull CarContext carContext, String username) {
            super(carContext);
            this.username = username;
        }
        @Override
        public @NonNull
        Template onGetTemplate() {
            InputCallback inputCallback =
                    new InputCallback() {
                        @Override
                        public void onInputSubmitted(@NonNull String text) {

                            // Only emptiness is checked here; whether the password is right is
                            // decided by the login response code.
                            password = text;
                            LogUtil.debug("Password entered");
                            if (isValidCredentials(username, password)) {
                                LogUtil.debug("Login success with: " + username);
                                login(username, password);
                            } else {
                                CarToast.makeText(
                                        getCarContext(),
                                        "格式錯誤",
                                        CarToast.LENGTH_LONG)
                                        .show();
                            }
                        }

                        @Override
                        public void onInputTextChanged(@NonNull String text) {
                            // Handle text change, if needed
                        }
                    };
            InputSignInMethod inputSignInMethod =
                    new InputSignInMethod.Builder(inputCallback)
                            .setHint("密碼")
                            .setInputType(InputSignInMethod.INPUT_TYPE_PASSWORD)
                            .build();

            // Create and return a SignInTemplate for password
            return new SignInTemplate.Builder(inputSignInMethod)
                    .setTitle("返回輸入身分證")
                    .setInstructions("請輸入密碼")
                    .setHeaderAction(Action.BACK)
                    .build();
        }
        /**
         * True only when both the ID number and the password are non-null and non-empty.
         */
        private boolean isValidCredentials(String username, String password) {
            if (username != null && (!username.isEmpty()) && (password != null) && (!password.isEmpty())) {
                return true;
            } else {
                return false;
            }
        }
        /**
         * Posts the no-network message and returns when the network is down. Otherwise it runs the
         * login request off the calling thread.
         */
        protected void login(final String userName, final String password) {
            // 查看網路是否可使用
            if (!Utility.IsNetworkAvailable(getCarContext())) {
                // 無法使用網路
                mHandler.sendEmptyMessage(networkUnavailable);

                return;
            }
            // 起始執行緒
            new Thread() {

                @Override
                public void run() {

                    // 查詢使用者資料
                    String result = Utility.memberLogin(userName, password);
                    // 檢查回傳值
                    JSONObject objResponse = responseToJson(result);
                    // responseToJson gives null for no response, unparsable text or an error body.
                    // In those cases nothing is posted for arg1, and the screen stays as it is.
                    if (objResponse == null) {
                        // 回傳值有誤，結束登入流程
                        return;
                    }

                    // 回傳handler成功訊息
                    Message msg = new Message();
                    // what carries 200 and arg1 selects the login case in getResponse, which reads
                    // the parsed body from obj.
                    msg.what = 200;
                    msg.obj = objResponse;
                    msg.arg1 = AppDefine.API_ETAGGO_CHECKLOGINBYROCID;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }
        /**
         * Turns the raw response into JSON. Null input, unparsable text or a body with
         * HttpErrorCode all give null. The error-code case first posts a message whose what is
         * that code and whose arg1 is 0.
         */
        private JSONObject responseToJson(String response) {

            // 檢查回應內容
            if (response == null) {

                return null;
            }

            // 建立物件
            JSONObject objRes = null;

            // 將回傳文字轉成物件
            try {

                objRes = new JSONObject(response);

                // 檢查內容
                if (objRes.has("HttpErrorCode")) {

                    // 回傳錯誤碼
                    Message msg = new Message();
                    // getInt throws JSONException when the field is not numeric, and the catch
                    // below turns that into null as well.
                    msg.what = objRes.getInt("HttpErrorCode");
                    mHandler.sendMessage(msg);

                    return null;
                }
            } catch (JSONException e) {

                return null;
            }

            return objRes;
        }
        // 接收handler回傳訊息
        public void getResponse(int statusCode, int requestCode, JSONObject objResponse) {
            LogUtil.debug("AA Login response type:" + requestCode);
            switch (requestCode){
                // 用戶登入
                case AppDefine.API_ETAGGO_CHECKLOGINBYROCID:
                    // optString gives "" for a missing "Code", so a body without it takes the
                    // error branch.
                    if (objResponse.optString("Code").equals("0000")) {
                        // The token must be stored before LoginScreen is built, because its
                        // constructor reads the static field to start the car query.
                        mLoginTk = objResponse.optJSONObject("Data").optString("AuthToken");
                        LogUtil.debug("AA Login mLoginTk received");
                        getScreenManager().push(new LoginScreen(getCarContext()));
                    } else {
                        getScreenManager().push(new MsgScreen(getCarContext(), getString(R.string.auto_error_login)));
                    }
                    break;
            }
        }
    }
    /**
     * Static, so it does not depend on a service instance. It takes the next step only through the
     * callback that the session passes in.
     */
    public static class RequestPermissionScreen extends Screen {
        LocationPermissionCheckCallback mLocationPermissionCheckCallback;

        /** A callback for when the location permission has been granted. */
        public interface LocationPermissionCheckCallback {
            void onPermissionGranted();
        }

        public RequestPermissionScreen(
                @NonNull CarContext carContext, LocationPermissionCheckCallback callback) {
            super(carContext);
            mLocationPermissionCheckCallback = callback;
        }

        @Override
        public @NonNull
        Template onGetTemplate() {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

            // The host delivers this click only while the car is parked. The permission dialog is
            // then requested on the phone side through CarContext.
            ParkedOnlyOnClickListener listener =
                    ParkedOnlyOnClickListener.create(
                            () -> {
                                getCarContext()
                                        .requestPermissions(
                                                permissions,
                                                (approved, rejected) -> {
                                                    // Runs only when the permission was approved. A
                                                    // rejection leaves this screen showing, so the
                                                    // driver can tap again.
                                                    if (!approved.isEmpty()) {
                                                        mLocationPermissionCheckCallback.onPermissionGranted();
                                                        // Called after the callback has pushed the next
                                                        // screen, so removing this screen does not leave the
                                                        // stack empty.
                                                        finish();
                                                    }
                                                });
                            });

            Action action =
                    new Action.Builder()
                            .setTitle("Grant Access")
                            .setBackgroundColor(CarColor.GREEN)
                            .setOnClickListener(listener)
                            .build();

            return new MessageTemplate.Builder(
                    "uTagGo需要您許可位置權限以提供導航功能")
                    .addAction(action)
                    .setHeaderAction(Action.APP_ICON)
                    .build();
        }
    }

    /**
     * Loads the member's bound cars with the token and chooses the next screen. An error message
     * if the request failed, a no-cars message if the list is empty, otherwise ListScreen.
     */
    public class LoginScreen extends Screen {

        private String msg;
        private int networkUnavailable = 998;
        private int tokenExpire = 999;
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                getResponse(msg.what, msg.arg1, (JSONObject)msg.obj);
                super.handleMessage(msg);
            }

        };

        /**
         * The query starts as soon as the screen is built. With a null token no request is made
         * and the placeholder template stays.
         */
        protected LoginScreen(@NonNull CarContext carContext) {
            super(carContext);
            msg = "";
            // query car list
            if (mLoginTk != null) {

                queryMemberCarList(mLoginTk);
            }
        }

        @Override
        public @NonNull
        MessageTemplate onGetTemplate() {
            LogUtil.debug("AA LoginScreen onGetTemplate logged in:" + (mLoginTk != null));
            // Placeholder shown while the car list loads. The result is shown by pushing another
            // screen on top, not by redrawing this one.
            return new MessageTemplate.Builder(
                    getString(R.string.auto_no_login))
                    .setTitle(getString(R.string.auto_parking_title))
                        .setHeaderAction(Action.APP_ICON)
                        .build();
        }
        // 查詢車號列表
        protected void queryMemberCarList(final String loginToken) {

            // 查看網路是否可使用
            if (!Utility.IsNetworkAvailable(getCarContext())) {

                // 無法使用網路
                mHandler.sendEmptyMessage(networkUnavailable);

                return;
            }

            // 起始執行緒
            new Thread() {

                @Override
                public void run() {

                    // 查詢車號列表
                    String result = Utility.memberGetBindingCars("Bearer "+loginToken);

                    // 檢查回傳值
                    JSONObject objResponse = responseToJson(result);

                    // 回傳handler成功訊息
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = objResponse;
                    msg.arg1 = AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }

        /**
         * Same parsing rules as the other screens' versions but posts nothing for an error body.
         * getResponse sees the null and shows the error screen.
         */
        private JSONObject responseToJson(String response) {

            // 檢查回應內容
            if (response == null) {

                return null;
            }

            // 建立物件
            JSONObject objRes = null;

            // 將回傳文字轉成物件
            try {

                objRes = new JSONObject(response);

                // 檢查內容
                if (objRes.has("HttpErrorCode")) {

                    return null;
                }
            } catch (JSONException e) {

                return null;
            }

            return objRes;
        }
        /**
         * Rebuilds the shared car list from CarInfoManager. It is cleared first, so repeated loads
         * do not add duplicates, and a null array leaves the list empty.
         */
        private void reload() {

            CarAndIDNo[] arrCarInfoObjs = CarInfoManager.getInstance().getCarListReqObj();
            // 車辨資料

            carDataList.clear();
            if (arrCarInfoObjs != null) {

                for(int i=0; i < arrCarInfoObjs.length; i++){

                    // Each CarAndIDNo is copied field by field into a CarData, which is the type
                    // the list screens read.
                    carDataList.add(new CarData(arrCarInfoObjs[i].getCarNo(),
                            arrCarInfoObjs[i].getIDNo(),
                            arrCarInfoObjs[i].getM_eIn(),
                            arrCarInfoObjs[i].getAutoDebitStatus(),
                            arrCarInfoObjs[i].getM_eParkingApplyStatus(),
                            arrCarInfoObjs[i].getCardLastFour(),
                            arrCarInfoObjs[i].getM_disabilityServiceStatus(),
                            arrCarInfoObjs[i].getm_evId(),
                            arrCarInfoObjs[i].getm_evTaxId(),
                            arrCarInfoObjs[i].ism_bHasActivatedEVPlugAndCharge(),
                            arrCarInfoObjs[i].getm_epkAccId(),
                            arrCarInfoObjs[i].getm_memberType()));
                }
            }
        }
        // 接收handler回傳訊息
        public void getResponse(int statusCode, int requestCode, JSONObject jsonObject) {

            // 執行不同流程
            switch (requestCode) {
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    try{
                        // The keys here are lowercase "code" and "data". A null jsonObject throws
                        // NullPointerException here, which the general catch absorbs before the
                        // null check below.
                        if (jsonObject.getString("code").equals("0000")) {
                            JSONObject carObject = jsonObject.getJSONObject("data");
                            // CarInfoManager must hold the new array before reload() reads it
                            // back.
                            CarInfoManager.getInstance().setCarList(carObject.getJSONArray("cars"));
                            // 更新列表
                            reload();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // This decision runs after the parse, whatever its outcome. If parsing failed
                    // after a "0000" code, reload() was skipped and carDataList keeps its earlier
                    // contents, which then decide between the no-cars and list branches.
                    if (jsonObject == null || !jsonObject.optString("code").equals("0000")) {
                        getScreenManager().push(new MsgScreen(getCarContext(), getString(R.string.auto_error_login)));


                        // 沒有車號
                    } else if (carDataList == null || carDataList.size() < 1) {
                        // 未新增車號
                        getScreenManager().push(new MsgScreen(getCarContext(), getString(R.string.auto_no_cars)));
                    } else {
                        getScreenManager().push(new ListScreen(getCarContext()));
                    }


                    break;
            }
        }
    }

    /**
     * Shows the parking status of the car at currentCardPosition. A chain of background requests
     * fills the car's data, as traced in getResponse. bLoading switches the view to a loading
     * message until the chain ends, and a timer redraws the elapsed parking time while the car is
     * parked.
     */
    public class ListScreen extends Screen {
        /**
         * True while the request chain is running; onGetTemplate shows a loading row or message
         * while it is set.
         */
        private boolean bLoading = false;
        /**
         * Non-null only while the stay-time refresh is scheduled. vTimsDown checks it so only one
         * timer exists at a time.
         */
        private Timer timer = null;
        /**
         * Counts timer ticks. It is not reset when the timer is cancelled, so only the first timer
         * this screen creates skips a tick.
         */
        private int iTestSec = 0;
        // handler 錯誤訊息
        private int networkUnavailable = 998;
        private int tokenExpire = 999;

        /**
         * Bound to the constructing thread's looper. Worker threads and the GraphQL callback post
         * here, so getResponse and its invalidate calls run on that thread.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // 回傳驗證成功訊息
                getResponse(msg.what, msg.arg1, (JSONObject) msg.obj);
                super.handleMessage(msg);
            }

        };

        /**
         * The caller must make sure carDataList is non-empty. An out-of-range currentCardPosition
         * falls back to the first car. LoginScreen pushes this screen only when at least one car
         * exists. The token query starts at once, so the first render already shows the loading
         * state.
         */
        protected ListScreen(@NonNull CarContext carContext) {
            super(carContext);
            if (currentCardPosition >= carDataList.size()) {
                currentCardPosition = 0;
            }
            // Cancels the refresh timer when the screen is destroyed, so no more ticks call
            // invalidate on it.
            getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            });

            // 取得目前車輛的車號 Token
            getCarToken(carDataList.get(currentCardPosition).carNumber,
                    carDataList.get(currentCardPosition).idNo);
        }
        /**
         * Called on every render of a parked car. The null check makes later calls do nothing once
         * a timer is running.
         */
        private void vTimsDown() {

            if (timer != null) {
                return;//使用旗標方式來處理倒數動作
            }
            LogUtil.debug("AA ListScreen vTimsDown start");
            // A daemon Timer thread, so it does not keep the process alive on its own.
            timer = new Timer(true);//透過Timer來規劃要執行的動作

            TimerTask timerTask = new MyTimerTask();

            // Combined with MyTimerTask skipping its first run, the first redraw comes at 90
            // seconds and then every 60 seconds after that.
            timer.schedule(timerTask, 30*1000, 1*60*1000);//設定timer,30秒後開始，每一分鐘執行一次。
        }
        //計算停留時間
        private String vGetStayTime(Date departureDate) {
            Calendar presentCal = Calendar.getInstance();
            Calendar departCal = Calendar.getInstance();
            departCal.setTime(departureDate);
            long diff = presentCal.getTimeInMillis() - departCal.getTimeInMillis();
            long hours = TimeUnit.MILLISECONDS.toHours(diff);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff)-TimeUnit.HOURS.toMinutes(hours);
            return String.format("%d 小時 %d 分鐘", hours, minutes);
        }
        /**
         * Same hours-and-minutes text for a finished stay. 3,725,000 ms is 62 whole minutes, which
         * gives hour = 1 and minute = 2. Leftover seconds are truncated.
         */
        public String getTotalHour(Date start, Date end){
            //時間差(毫秒)
            long diff = end.getTime() - start.getTime();
            //取得分鐘的差
            long totalHour = (diff / (1000 * 60));
            long hour = (totalHour / 60);
            long minute = (totalHour % 60);
            return String.format(Locale.getDefault(), "%d 小時 %d 分鐘", hour, minute);
        }
        /**
         * Runs on the timer thread. Apart from the first tick, each run forces a new template, so
         * onGetTemplate recomputes the stay time.
         */
        public class MyTimerTask extends TimerTask {
            @Override
            public void run() {

                if(iTestSec ==0){
                    // 第一次不做任何事
                    iTestSec++;

                    return;
                }
                LogUtil.debug("AA MyTimerTask 1 iTestSec:"+iTestSec);

                iTestSec++;
                // invalidate makes the host ask for a new template, and vGetStayTime is computed
                // again with the current time.
                invalidate();

            }
        }
        /**
         * Builds one of two layouts. With more than one car, a ListTemplate whose first row opens
         * the car picker. With a single car, a MessageTemplate for loading or a non-parking
         * status, otherwise a ListTemplate headed by the car's plate.
         */
        @Override
        public @NonNull Template onGetTemplate() {
            LogUtil.debug("AA ListScreen onGetTemplate");
            // Receives the picker's result directly from CarListScreen. Only RESULT_BACK_UPDATE
            // restarts the token chain for the newly selected car; RESULT_BACK leaves the data as
            // it is.
            OnScreenResultListener listener = new OnScreenResultListener() {
                @Override
                public void onScreenResult(@Nullable Object result) {
                    // CarListScreen only passes RESULT_BACK or RESULT_BACK_UPDATE, so the unboxing
                    // in the switch gets a value.
                    Integer resultCode = (Integer) result;
                    LogUtil.debug("AA ListScreen onScreenResult:"+resultCode);

                    // bLoading is set before the picker pops, so the next render of this screen
                    // shows the loading row until the new chain ends.
                    switch(resultCode){
                        case RESULT_BACK_UPDATE://切換車輛刷新畫面

                            // 遮罩上Loading
                            bLoading = true;
                            // 取得切換後車輛的車號 Token
                            getCarToken(carDataList.get(currentCardPosition).carNumber, carDataList.get(currentCardPosition).idNo);
                            break;

                    }
                }
            };
            ItemList.Builder builder = new ItemList.Builder();
            // The car switcher row is added only when there is something to switch to.
            if (carDataList.size() > 1) {
                CarData currentCarData = carDataList.get(currentCardPosition);
                // A new picker is built on each render, with the listener attached before it can
                // be pushed.
                CarListScreen categoryScreen = new CarListScreen(getCarContext());
                categoryScreen.setOnScreenResultListener(listener);
                Row categoryRow = new Row.Builder()
                        .setTitle(currentCarData.carNumber)
                        .addText("切換車輛 »")
                        .setImage(
                                new CarIcon.Builder(
                                        IconCompat.createWithResource(getCarContext(),
                                                R.drawable.icon_auto_car))
                                        .build(), Row.IMAGE_TYPE_LARGE)

                        .setOnClickListener(
                                () -> {
                                    // The refresh timer stops while the picker is showing. The
                                    // next parked render starts a new one through vTimsDown.
                                    if (timer != null) {
                                        timer.cancel();//透過timer.cancel直接把timer結束掉。
                                        timer = null;
                                    }

                                    getScreenManager().push(categoryScreen);
                                }
                        )
                        .build();

                builder.addItem(categoryRow);
                LogUtil.debug("AA vCheckStatus:" + vCheckStatus(currentCarData));
                // While loading, the switcher row stays and a single loading row follows it.
                if (bLoading) {
                    Row titleRow = new Row.Builder()
                            .setTitle(getString(R.string.auto_default))
                            .build();
                    builder.addItem(titleRow);
                } else {
                    // Status 6 has three layouts, chosen by whether a transaction exists and
                    // whether the car has left. A left transaction missing either date adds no
                    // rows.
                    if (vCheckStatus(currentCarData) == 6) {
                        // No transaction record: a single no-data row.
                        if (currentCarData.isCarTransaction == false) {
                            Row titleRow = new Row.Builder()
                                    .setTitle(getString(R.string.auto_epk_transaction_nodata))
                                    .build();
                            builder.addItem(titleRow);
                        }
                        else if(currentCarData.isCarTransaction == true && currentCarData.carEPKtransaction.bIsLeave() == false) {
                            String Place;
                            // The lot's site name is used when the GraphQL lookup produced a lot;
                            // otherwise the provider name from the transaction.
                            if (parkingLotInfo != null) {
                                Place = parkingLotInfo.getSiteName();
                            } else {
                                Place = currentCarData.carEPKtransaction.getProviderName();
                            }
                            Row parkLocationRow = new Row.Builder()
                                    .setTitle(Place)
                                    .addText("現在停車位置")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.icon_auto_location))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(parkLocationRow);//需要字串方法抓地址然後換行轉換....

                            String dateString;
                            dateString= currentCarData.carEPKtransaction.GetArriveDateByAuto();

                            Row intimeRow = new Row.Builder()
                                    .setTitle(dateString)
                                    .addText("進場時間")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.icon_auto_arrive))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(intimeRow);//需要從API抓取停留時間之後
                            // Stay time runs from arrival to now, and the timer started next keeps
                            // it current while this layout is shown.
                            String stayTime = vGetStayTime(currentCarData.carEPKtransaction.arriveDate);
                            vTimsDown();
                            Row timeRow = new Row.Builder()
                                    .setTitle(stayTime)
                                    .addText("累計時間")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.icon_auto_times))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(timeRow);//需要從API抓取停留時間之後
                            // These four rows appear only after vPasseParkingLot has stored a lot
                            // for this transaction.
                            if (parkingLotInfo != null) {
                                dateString = "營業時間 "+parkingLotInfo.getBusinessTime();
                                Row businessHRow = new Row.Builder()
                                        .setTitle(dateString)
                                        .build();
                                builder.addItem(businessHRow);
                                dateString = "車位資訊  總車位 "+parkingLotInfo.getLotSmallCar();
                                Row lotSmallCarRow = new Row.Builder()
                                        .setTitle(dateString)
                                        .build();
                                builder.addItem(lotSmallCarRow);
                                dateString = "地址 "+parkingLotInfo.getSiteAddress();
                                Row siteAddressRow = new Row.Builder()
                                        .setTitle(dateString)
                                        .build();
                                builder.addItem(siteAddressRow);

                                dateString = "服務 "+parkingLotInfo.getShowingTagList();
                                Row showingTagRow = new Row.Builder()
                                        .setTitle(dateString)
                                        .build();
                                builder.addItem(showingTagRow);
                            }

                        }
                        else if (currentCarData.isCarTransaction == true && currentCarData.carEPKtransaction.bIsLeave() == true &&
                                currentCarData.carEPKtransaction.arriveDate!=null && currentCarData.carEPKtransaction.departDate!=null)
                        {
                            // Departed: fee, arrival, departure and total time. Both dates are
                            // checked as non-null because getTotalHour reads them directly.
                            Row chargeRow = new Row.Builder()
                                    .setTitle("$"+currentCarData.carEPKtransaction.price)
                                    .addText("停車費")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                           R.drawable.icon_auto_price))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(chargeRow);

                            String dateArrivestring = currentCarData.carEPKtransaction.GetArriveDateByAuto();
                            String dateDepartstring = currentCarData.carEPKtransaction.GetDepartDateByAuto();
                            Row inOutTimeRow = new Row.Builder()
                                    .setTitle(dateArrivestring)
                                    .addText("進場時間")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.icon_auto_arrive))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(inOutTimeRow);//需要從API抓取停留時間之後

                            Row inOutTimeRow2 = new Row.Builder()
                                    .setTitle(dateDepartstring)
                                    .addText("出場時間")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.icon_auto_depart))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(inOutTimeRow2);//需要從API抓取停留時間之後
                            // Total time uses the fixed arrival and departure, so this layout
                            // needs no timer.
                            String StayTime = getTotalHour(currentCarData.carEPKtransaction.arriveDate, currentCarData.carEPKtransaction.departDate);
                            Row timeRow = new Row.Builder()
                                    .setTitle(StayTime)
                                    .addText("累計時間")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.icon_auto_times))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(timeRow);//需要從API抓取停留時間之後
                            String Place;
                            if (parkingLotInfo != null) {
                                Place = parkingLotInfo.getSiteName();
                            } else {
                                Place = currentCarData.carEPKtransaction.getProviderName();
                            }
                            Row parkLocationRow = new Row.Builder()
                                    .setTitle(Place)
                                    .addText("停車位置")
                                    .setImage(
                                            new CarIcon.Builder(
                                                    IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.icon_auto_location))
                                                    .build(), Row.IMAGE_TYPE_LARGE)
                                    .build();
                            builder.addItem(parkLocationRow);//需要字串方法抓地址然後換行轉換....

                        }

                    }
                    else {
                        // 預設為車籍資料異常
                        String strStatus = "車籍資料發生異常";

                        // Turns status codes 2 to 5 into a message. Status 6 cannot reach this
                        // branch, and any other value keeps the default text.
                        switch(vCheckStatus(currentCarData)){
                            case 2:
                                // 資料有誤
                                strStatus = getString(R.string.auto_car_info_error);

                                break;
                            case 3:
                                // 無iTag
                                strStatus = getString(R.string.auto_no_etag);

                                break;
                            case 4:
                                // 未申請
                                strStatus = getString(R.string.auto_no_epk);

                                break;
                            case 5:
                                // 申請中
                                strStatus = getString(R.string.auto_epk_applying);

                                break;
                        }

                        Row contentRow = new Row.Builder()
                                .setTitle(strStatus)
                                .build();
                        builder.addItem(contentRow);
                    }
                }

                // The multi-car layout is always a list, because the switcher row is always
                // present.
                return
                        new ListTemplate.Builder()
                                .setSingleList(builder.build())
                                .setTitle(getString(R.string.auto_parking_title))
                                .setHeaderAction(Action.APP_ICON)
                                .build();
            }
            else
            {
                // 遮罩上Loading
                if (bLoading) {

                    // In the single-car layout, loading replaces the whole screen with a message.
                    return new MessageTemplate.Builder(getString(R.string.auto_default))
                            .setTitle(getString(R.string.auto_parking_title))
                            .setHeaderAction(Action.APP_ICON)
                            .build();
                }
                // Single car: the status check here picks between the detailed list and a status
                // message.
                CarData currentCarData = carDataList.get(currentCardPosition);
                if (vCheckStatus(currentCarData) == 6) {
                    if (currentCarData.isCarTransaction == false) {
                        Row titleRow = new Row.Builder()
                                .setTitle(getString(R.string.auto_epk_transaction_nodata))
                                .build();
                        builder.addItem(titleRow);
                    }
                    else if(currentCarData.isCarTransaction == true && currentCarData.carEPKtransaction.bIsLeave() == false) {
                        // With no switcher row, the plate heads the list as a plain row.
                        Row titleRow = new Row.Builder()
                                .setTitle(currentCarData.carNumber)
                                .addText("我的愛車")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_car))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(titleRow);
                        String dateString;
                        String Place;
                        if (parkingLotInfo != null) {
                            Place = parkingLotInfo.getSiteName();
                        } else {
                            Place = currentCarData.carEPKtransaction.getProviderName();
                        }
                        Row parkLocationRow = new Row.Builder()
                                .setTitle(Place)
                                .addText("現在停車位置")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_location))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(parkLocationRow);//需要字串方法抓地址然後換行轉換....

                        dateString= currentCarData.carEPKtransaction.GetArriveDateByAuto();

                        Row intimeRow = new Row.Builder()
                                .setTitle(dateString)
                                .addText("進場時間")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                         R.drawable.icon_auto_arrive))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(intimeRow);//需要從API抓取停留時間之後
                        String stayTime = vGetStayTime(currentCarData.carEPKtransaction.arriveDate);
                        vTimsDown();
                        Row timeRow = new Row.Builder()
                                .setTitle(stayTime)
                                .addText("累計時間")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                         R.drawable.icon_auto_times))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(timeRow);//需要從API抓取停留時間之後
                        if (parkingLotInfo != null) {
                            dateString = "營業時間 " + parkingLotInfo.getBusinessTime();
                            Row businessHRow = new Row.Builder()
                                    .setTitle(dateString)
                                    .build();
                            builder.addItem(businessHRow);
                            dateString = "車位資訊  總車位 " + parkingLotInfo.getLotSmallCar();
                            Row lotSmallCarRow = new Row.Builder()
                                    .setTitle(dateString)
                                    .build();
                            builder.addItem(lotSmallCarRow);
                            dateString = "地址 " + parkingLotInfo.getSiteAddress();
                            Row siteAddressRow = new Row.Builder()
                                    .setTitle(dateString)
                                    .build();
                            builder.addItem(siteAddressRow);

                            dateString = "服務 " + parkingLotInfo.getShowingTagList();
                            Row showingTagRow = new Row.Builder()
                                    .setTitle(dateString)
                                    .build();
                            builder.addItem(showingTagRow);
                        }

                    }
                    else if(currentCarData.isCarTransaction == true && currentCarData.carEPKtransaction.bIsLeave() == true &&
                            currentCarData.carEPKtransaction.arriveDate!=null && currentCarData.carEPKtransaction.departDate!=null){

                        // Departed layout for a single car. It matches the multi-car version, with
                        // the plate row first.
                        Row titleRow = new Row.Builder()
                                .setTitle(currentCarData.carNumber)
                                .addText("我的愛車")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_car))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(titleRow);

                        Row chargeRow = new Row.Builder()
                                .setTitle("$"+currentCarData.carEPKtransaction.price)
                                .addText("停車費")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_price))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(chargeRow);

                        String dateArrivestring = currentCarData.carEPKtransaction.GetArriveDateByAuto();
                        String dateDepartstring = currentCarData.carEPKtransaction.GetDepartDateByAuto();
                        Row inOutTimeRow = new Row.Builder()
                                .setTitle(dateArrivestring)
                                .addText("進場時間")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_arrive))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(inOutTimeRow);//需要從API抓取停留時間之後

                        Row inOutTimeRow2 = new Row.Builder()
                                .setTitle(dateDepartstring)
                                .addText("出場時間")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_depart))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(inOutTimeRow2);//需要從API抓取停留時間之後
                        String StayTime = getTotalHour(currentCarData.carEPKtransaction.arriveDate, currentCarData.carEPKtransaction.departDate);
                        Row timeRow = new Row.Builder()
                                .setTitle(StayTime)
                                .addText("累計時間")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_times))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(timeRow);//需要從API抓取停留時間之後
                        String Place;
                        if (parkingLotInfo != null) {
                            Place = parkingLotInfo.getSiteName();
                        } else {
                            Place = currentCarData.carEPKtransaction.getProviderName();
                        }
                        Row parkLocationRow = new Row.Builder()
                                .setTitle(Place)
                                .addText("停車位置")
                                .setImage(
                                        new CarIcon.Builder(
                                                IconCompat.createWithResource(getCarContext(),
                                                        R.drawable.icon_auto_location))
                                                .build(), Row.IMAGE_TYPE_LARGE)
                                .build();
                        builder.addItem(parkLocationRow);//需要字串方法抓地址然後換行轉換....



                    }

                    // Reached for all three status-6 cases. When the departed transaction lacks a
                    // date, the list is built with no items.
                    return
                            new ListTemplate.Builder()
                                    .setSingleList(builder.build())
                                    .setTitle(getString(R.string.auto_parking_title))
                                    .setHeaderAction(Action.APP_ICON)
                                    .build();
                }
                else {
                    // 預設為車籍資料異常
                    String strStatus = "車籍資料發生異常";
                    // Same code-to-message mapping as the multi-car branch, shown here as a
                    // MessageTemplate instead of a row.
                    switch(vCheckStatus(currentCarData)){
                        case 2:
                            // 資料有誤
                            strStatus = getString(R.string.auto_car_info_error);

                            break;
                        case 3:
                            // 無iTag
                            strStatus = getString(R.string.auto_no_etag);

                            break;
                        case 4:
                            // 未申請
                            strStatus = getString(R.string.auto_no_epk);

                            break;
                        case 5:
                            // 申請中
                            strStatus = getString(R.string.auto_epk_applying);

                            break;
                    }

                    return new MessageTemplate.Builder(strStatus)
                            .setTitle(getString(R.string.auto_parking_title))
                            .setHeaderAction(Action.APP_ICON)
                            .build();

                }
            }
        }
        /**
         * Checks the car in a fixed order and returns the first code that applies. 2 for a missing
         * car detail, 3 for no tag customer, 4 for apply status "0" or "3", 5 for "1", and 6 when
         * none of these apply. Only code 6 leads to the transaction and lot queries.
         */
        private int vCheckStatus(CarData carData) {
            LogUtil.debug("AA ListScreen isCarDetailSet"+ carData.isCarDetailSet);
            LogUtil.debug("AA ListScreen bIsEtagCustomes"+ carData.bIsEtagCustomes());
            // isCarDetailSet is false until setCarDetailForHome has run for this car, so a failed
            // detail request reports code 2.
            if (!carData.isCarDetailSet) {

                // 資料有誤
                return 2;
            }

            if (!carData.bIsEtagCustomes()) {

                // 無iTag
                return 3;
            }

            // equals is called on eParkingApplyStatus, so it must be non-null once the first two
            // checks pass.
            if (carData.eParkingApplyStatus.equals("0") || carData.eParkingApplyStatus.equals("3")) {

                // 未申請或未繳賣伴
                return 4;

            } else if (carData.eParkingApplyStatus.equals("1")) {

                // 申請中
                return 5;
            }

            return 6;

        }
        // 取得車號 Token
        protected void getCarToken(final String carNumber, final String idNo) {
            // Loading is set before the network check. With no network the method returns, and
            // getResponse clears it on the network-unavailable message.
            bLoading = true;
            // 查看網路是否可使用
            if (!Utility.IsNetworkAvailable(getCarContext())) {

                // 無法使用網路
                mHandler.sendEmptyMessage(networkUnavailable);

                return;
            }

            // 子執行緒
            new Thread() {
                @Override
                public void run() {
                    try {

                        // 取得Token
                        String result = Utility.getToken(carNumber, idNo);

                        // 檢查回傳值
                        JSONObject objResponse = responseToJson(result);
                        if (objResponse == null) {

                            return;
                        }
                        // The plate and ID are added to the body so getResponse can find the car
                        // this token belongs to.
                        objResponse.put("LprNumber", carNumber);
                        objResponse.put("IdNumber", idNo);

                        // 回傳handler成功訊息
                        Message msg = new Message();
                        // arg1 selects the token case in getResponse, and what = 200 is not the
                        // no-network code.
                        msg.what = 200;
                        msg.obj = objResponse;
                        msg.arg1 = AppDefine.API_ETC_GETTOKEN;
                        mHandler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        // 取得車號 Json
        protected void queryCarDetailForHome(final String carNumber, final String idNo, final String token) {

            // 查看網路是否可使用
            if (!Utility.IsNetworkAvailable(getCarContext())) {

                // 無法使用網路
                mHandler.sendEmptyMessage(networkUnavailable);

                return;
            }

            // 子執行緒
            new Thread() {
                @Override
                public void run() {
                    try {

                        // 取得車輛資訊
                        String result = Utility.queryCarDetailForHome(token);

                        // 檢查回傳值
                        JSONObject objResponse = responseToJson(result);
                        if (objResponse == null) {

                            return;
                        }

                        // 回傳handler成功訊息
                        Message msg = new Message();
                        msg.what = 200;
                        objResponse.put("LprNumber", carNumber);
                        objResponse.put("IdNumber", idNo);
                        msg.obj = objResponse;
                        msg.arg1 = AppDefine.API_ETC_QUERY_CAR_DETAIL_HOME;
                        mHandler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        /**
         * Third link: confirms through the owner query that the signed-in ID owns the plate, then
         * fetches the parking transaction for that plate. The handler always receives an
         * API_PMP_QUERY_PARKING_TRANSACTION message unless the network check fails or the owner
         * response parses to null.
         */
        protected void queryPmpTransaction(final Map<String, String> HKVID, final String token, final String carNumber, final String idNum) {

            // 查看網路是否可使用
            if (!Utility.IsNetworkAvailable(getCarContext())) {

                // 無法使用網路
                mHandler.sendEmptyMessage(networkUnavailable);

                return;
            }

            // 起始執行緒
            new Thread() {

                @Override
                public void run() {

                    // 查詢愛車交易資料
                    try {
                        String result = Utility.queryCarOwner(token, carNumber);

                        // 檢查回傳值
                        JSONObject objResponse = responseToJson(result);
                        if (objResponse == null) {

                            return;
                        }
                        // getString throws when "idNo" is missing, and the catch below then posts
                        // an empty object.
                        String owneridNum= objResponse.getString("idNo");
                        // 車確認是否為車主
                        if(owneridNum.equals(idNum)){
                            // The transaction query is keyed only by the plate put into HKVID by
                            // getResponse.
                            JSONObject objData_1 = new JSONObject(Utility.pmpTransaction(HKVID));

                            objData_1.put("carNumber", carNumber);
                            objData_1.put("IdNumber", idNum);
                            // 回傳handler成功訊息
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = objData_1;
                            msg.arg1 = AppDefine.API_PMP_QUERY_PARKING_TRANSACTION;
                            mHandler.sendMessage(msg);

                        }
                        else{
                            // The integer -1 is read back by getString as "-1", which is not "00",
                            // so getResponse clears loading without storing a transaction.
                            objResponse.put("returnCode", -1);
                            // 回傳handler成功訊息
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = objResponse;
                            msg.arg1 = AppDefine.API_PMP_QUERY_PARKING_TRANSACTION;
                            mHandler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        // Any failure, including a null or unparsable transaction response, posts
                        // an empty object. getString("returnCode") then throws in getResponse,
                        // whose catch clears loading.
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = new JSONObject();
                        msg.arg1 = AppDefine.API_PMP_QUERY_PARKING_TRANSACTION;
                        mHandler.sendMessage(msg);
                    }
                }
            }.start();
        }
        protected void queryParkingTransaction(final String carNumber, final String idNum) {

            // 查看網路是否可使用
            if (!Utility.IsNetworkAvailable(getCarContext())) {

                // 無法使用網路
                mHandler.sendEmptyMessage(networkUnavailable);

                return;
            }

            // 起始執行緒
            new Thread() {

                @Override
                public void run() {

                    // 查詢愛車交易資料
                    try {
                        String result = Utility.epkTransaction(carNumber, idNum);

                        // 檢查回傳值
                        JSONObject objResponse = responseToJson(result);
                        if (objResponse == null) {

                            return;
                        }
                        objResponse.put("carNumber", carNumber);
                        objResponse.put("IdNumber", idNum);
                        // 回傳handler成功訊息
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = objResponse;
                        msg.arg1 = AppDefine.API_PARKING_QUERY_PARKING_TRANSACTION;
                        mHandler.sendMessage(msg);




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        /**
         * Last link: asks the GraphQL service for the lot matching the provider codes at the given
         * time. Both callbacks post the result to mHandler under API_GRAPHQLQUERY_PARKINGLOT.
         */
        public void queryParkingLot(List<String> providerCodes, String dateTimeString) {

            GraphqlUtilityK.GraphQLCallback callback = new GraphqlUtilityK.GraphQLCallback() {
                @Override
                public void onSuccess(int type, String response) {
                    // responseToJson may return null, and for an error body it also posts a
                    // separate message with arg1 0. getResponse then skips parsing for this one.
                    JSONObject objResponse = responseToJson(response);
                    // 回傳handler成功訊息
                    Message msg = new Message();
                    // what carries the callback's type here instead of 200.
                    msg.what = type;
                    msg.obj = objResponse;
                    msg.arg1 = AppDefine.API_GRAPHQLQUERY_PARKINGLOT;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onError(int type, String response) {
                    Message msg = new Message();
                    msg.what = type;
                    // For type -100 a whole-number response text replaces the type in what.
                    // arg1 is 15007, so getResponse clears bLoading with no parking lot.
                    if(type == -100)
                    {
                        try {
                            msg.what = Integer.parseInt(response);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    msg.arg1 = AppDefine.API_GRAPHQLQUERY_PARKINGLOT;
                    mHandler.sendMessage(msg);
                }
            };
            // The callback may run on whichever thread GraphqlUtilityK uses; posting through
            // mHandler moves the work back to the handler's thread.
            graphqlUtilityK.getParkingLot(providerCodes, dateTimeString, callback);
        }

        /**
         * Same parsing rules as PasswordScreen's version, including posting the HttpErrorCode
         * message with arg1 0.
         */
        private JSONObject responseToJson(String response) {

            // 檢查回應內容
            if (response == null) {

                return null;
            }

            // 建立物件
            JSONObject objRes = null;

            // 將回傳文字轉成物件
            try {

                objRes = new JSONObject(response);

                // 檢查內容
                if (objRes.has("HttpErrorCode")) {

                    // 回傳錯誤碼
                    Message msg = new Message();
                    msg.what = objRes.getInt("HttpErrorCode");
                    mHandler.sendMessage(msg);

                    return null;
                }
            } catch (JSONException e) {

                return null;
            }

            return objRes;
        }
        // 接收handler回傳訊息
        public void getResponse(int statusCode, int requestCode, JSONObject jsonObject) {

            // Results arrive as a chain, and each step starts the next one: 4001 (car token), then
            // 4007 (car detail), then 5028 (transaction, only for status 6), then 15007 (parking
            // lot). bLoading is cleared only at the end of a branch. A step that returns without
            // posting leaves it set. Messages whose arg1 is 0 match no case, such as the
            // network-unavailable and HttpErrorCode messages. The network-unavailable one clears
            // loading below.
            if (statusCode == networkUnavailable) {
                // The toast and redraw come first. The switch below still runs, but the message's
                // arg1 of 0 matches none of its cases.
                bLoading = false;
                CarToast.makeText(getCarContext(), "無法使用網路", CarToast.LENGTH_LONG).show();
                invalidate();
            }
            switch (requestCode) {

                // 車號Token
                case AppDefine.API_ETC_GETTOKEN:
                    try{
                        // The token step checks "HttpCode" for "00". A different code, or no car
                        // matching both plate and ID, starts no detail query.
                        if(jsonObject.getString("HttpCode").equals("00")){
                            for(CarData car: carDataList){
                                // Matching on both values lets two cars with the same plate but
                                // different ID numbers stay apart.
                                if(car.carNumber.equals(jsonObject.getString("LprNumber")) && car.idNo.equals(jsonObject.getString("IdNumber"))){
                                    car.token = jsonObject.getString("Token");
                                    queryCarDetailForHome(car.carNumber, car.idNo, car.token);
                                    break;
                                }
                            }

                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 車號資訊
                case AppDefine.API_ETC_QUERY_CAR_DETAIL_HOME:
                    try{
                        // A failed detail response leaves the car's detail unset, and vCheckStatus
                        // then reports code 2 below.
                        if(jsonObject.getString("HttpCode").equals("00")){
                            for(CarData car: carDataList){

                                if(car.carNumber.equals(jsonObject.getString("LprNumber")) && car.idNo.equals(jsonObject.getString("IdNumber"))){

                                    car.setCarDetailForHome(jsonObject);
                                    break;
                                }
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This status check runs even when the detail response failed. It always uses
                    // the car at currentCardPosition, not the car matched above.
                    if(6==vCheckStatus( carDataList.get(currentCardPosition))){
                        // Cleared before the transaction query, so details of a lot from an
                        // earlier car or visit are not shown while the new ones load.
                        parkingLotInfo = null;
                        Map<String, String> HKVID = new HashMap<>();
                        HKVID.put("plate", carDataList.get(currentCardPosition).carNumber);

                        queryPmpTransaction(HKVID,carDataList.get(currentCardPosition).token,
                                carDataList.get(currentCardPosition).carNumber,
                                carDataList.get(currentCardPosition).idNo);
                    }
                    else
                    {
                        // 暫無資訊

                        bLoading = false;
                        invalidate();
                    }

                    break;

                //PMP Transaction
                case AppDefine.API_PMP_QUERY_PARKING_TRANSACTION:
                    try {
                        // A success needs returnCode "00". Then the car matched by plate and ID
                        // stores the transaction's "data" object.
                        if (jsonObject.getString("returnCode").equals("00")) {
                            for (CarData carFee : carDataList) {
                                if (carFee.carNumber.equals(jsonObject.getString("carNumber")) && carFee.idNo.equals(jsonObject.getString("IdNumber"))) {

                                    carFee.setEPKtransaction(jsonObject.getJSONObject("data"));
                                    break;

                                }
                            }
                            List<String> providerCodes = new ArrayList<>();
                            // Reads the provider code from the current car's stored transaction,
                            // which the loop above has just set when that car matched.
                            providerCodes.add(carDataList.get(currentCardPosition).carEPKtransaction.getProviderCode());
                            Date now = new Date();
                            // Formatted in UTC, as the trailing Z says.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                            sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                            // Produces text such as yyyy-MM-ddTHH:mm:ss.SSS followed by Z, sent as
                            // the lookup time.
                            String formattedDate = sdf.format(now);
                            // Query the parking lot information
                            queryParkingLot(providerCodes, formattedDate);
                        }
                        else{
                            bLoading = false;
                            invalidate();
                        }
                    }catch (JSONException e) {
                        bLoading = false;
                        invalidate();
                        e.printStackTrace();
                    }
                    break;

                case AppDefine.API_GRAPHQLQUERY_PARKINGLOT:
                    // jsonObject is null for onError results and for bodies responseToJson
                    // rejected. Loading is still cleared below, so the screen shows whatever has
                    // been collected.
                    if(jsonObject!=null){
                        LogUtil.debug("AA Auto Parking:"+ jsonObject.toString());
                        try {
                            vPasseParkingLot(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    bLoading = false;
                    invalidate();
                    break;
            }
        }
        /**
         * Reads queryParkingLot.nodes and builds a ParkingLotInfo for each node. Every node
         * overwrites parkingLotInfo, so with several nodes the last one is kept. With none, it
         * stays null as cleared earlier in the chain.
         */
        private void vPasseParkingLot(JSONObject jsonObject) throws JSONException {
            JSONObject queryParkingLot = jsonObject.getJSONObject("queryParkingLot");
            JSONArray nodes = queryParkingLot.getJSONArray("nodes");
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                // Missing numbers fall back to the defaults given: -1 for displaySn, lotSmallCar
                // and hourRate, 0 for lotBusinessStatus. Missing strings come back from optString
                // as empty text.
                int displaySn = node.optInt("displaySn", -1);
                String lotCode = node.optString("lotCode");
                String eTagVenderId = node.optString("eTagVenderId");
                String siteCode = node.optString("siteCode");
                String siteClientName = node.optString("siteClientName");
                String siteName = node.optString("siteName");
                String brandName = node.optString("brandName");
                String city = node.optString("city");
                String dist = node.optString("dist");
                String siteAddress = node.optString("siteAddress");
                String latitude = node.optString("latitude");
                String longitude = node.optString("longitude");
                String sitePhone = node.optString("sitePhone");
                String businessTime = node.optString("businessTime");
                int lotBusinessStatus = node.optInt("lotBusinessStatus", 0);
                String fieldType = node.optString("fieldType");
                int lotSmallCar = node.optInt("lotSmallCar", -1);
                String imageLink = node.optString("imageLink");
                int hourRate = node.optInt("hourRate", -1);
                String receiptIssuedType = node.optString("receiptIssuedType");
                String showingTag = node.optString("showingTag");
                String memo = node.optString("memo");
                boolean isEvCharging = node.optBoolean("isEvCharging");
                boolean isPromotion = node.optBoolean("isPromotion");

                // Process the weekDayFee and holidayFee objects inside the node as needed.
                JSONObject weekDayFee = node.optJSONObject("weekDayFee");
                // A node without a weekday or holiday fee object stores an empty rate instead of
                // failing.
                String weekDayTotalRate = (weekDayFee != null) ? weekDayFee.optString("totalRate") : "";

                JSONObject holidayFee = node.optJSONObject("holidayFee");
                String holidayTotalRate = (holidayFee != null) ? holidayFee.optString("totalRate") : "";
                parkingLotInfo = new ParkingLotInfo (
                        displaySn,
                        lotCode,
                        eTagVenderId,
                        siteCode,
                        siteClientName,
                        siteName,
                        brandName,
                        city,
                        dist,
                        siteAddress,
                        latitude,
                        longitude,
                        sitePhone,
                        businessTime,
                        lotBusinessStatus,
                        fieldType,
                        lotSmallCar,
                        imageLink,
                        hourRate,
                        receiptIssuedType,
                        showingTag,
                        memo,
                        weekDayTotalRate,
                        holidayTotalRate,
                        isEvCharging,
                        isPromotion
                );
            }
        }
    }
    /**
     * Lets the driver pick which car ListScreen shows. It writes currentCardPosition, reports
     * through the listener, then pops back.
     */
    public class CarListScreen extends Screen {
        /**
         * Must be set through setOnScreenResultListener before any row is tapped, because the row
         * handlers call it without a null check.
         */
        OnScreenResultListener mListener = null;

        protected CarListScreen(@NonNull CarContext carContext) {
            super(carContext);
        }
        public void setOnScreenResultListener(OnScreenResultListener listener)
        {
            mListener = listener;
        }
        @Override
        public @NonNull
        ListTemplate onGetTemplate() {
            ItemList.Builder listBuilder = new ItemList.Builder();
            // One row per car. The row at currentCardPosition is built as the default entry, with
            // a check icon and the "預設" text.
            for(int i = 0; i<carDataList.size();i++) {
                if (i == currentCardPosition) {
                    listBuilder.addItem(addRow(i, carDataList.get(i), true));
                }else{
                    listBuilder.addItem(addRow(i, carDataList.get(i), false));
                }
            }

            return
                    new ListTemplate.Builder()
                            .setSingleList(listBuilder.build())
                            .setTitle(getString(R.string.auto_parking_addcar_title))
                            .setHeaderAction(Action.BACK)
                            .build();
        }
        /**
         * The default row reports RESULT_BACK and the others RESULT_BACK_UPDATE. ListScreen
         * reloads data only for the second.
         */
        private Item addRow(int indexPosition, CarData carFee, boolean isDefault) {
            if (isDefault) {
                Row row = new Row.Builder()
                        .setTitle(carFee.carNumber)
                        .addText("預設")
                .setOnClickListener(
                        () -> {
                            // The index is written before the listener runs, so ListScreen's
                            // handler reads the newly chosen car.
                            currentCardPosition = indexPosition;

                            mListener.onScreenResult(RESULT_BACK);
                            // Popped after the listener has run, so ListScreen has already set its
                            // loading state when it returns to the top.
                            getScreenManager().pop();

                        }
                )
                        .setImage(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.ic_check_circle_g)).build(), Row.IMAGE_TYPE_SMALL)
                .build();
                return row;
            }else{
                Row row = new Row.Builder()
                        .setTitle(carFee.carNumber)
                        .setOnClickListener(
                                () -> {
                                    currentCardPosition = indexPosition;

                                    // This result makes ListScreen start getCarToken for the car
                                    // at the new index.
                                    mListener.onScreenResult(RESULT_BACK_UPDATE);
                                    getScreenManager().pop();


                                }
                        )
                        .build();
                return row;
            }
        }
    }

    /**
     * Shows one fixed message under the parking title. It is used for the initial loading text,
     * sign-in errors and the no-cars case.
     */
    public class MsgScreen extends Screen {

        private String msg;

        protected MsgScreen(@NonNull CarContext carContext) {
            super(carContext);
            msg = "";
        }

        protected MsgScreen(@NonNull CarContext carContext, String msg) {
            super(carContext);
            this.msg = msg;
        }


        @Override
        public @NonNull
        MessageTemplate onGetTemplate() {

            // An empty msg from the one-argument constructor is passed to the builder as it is.
            return new MessageTemplate.Builder(msg)
                    .setTitle(getString(R.string.auto_parking_title))
                    .setHeaderAction(Action.APP_ICON)
                    .build();
        }
    }

    public class BeginScreen extends Screen {

        protected BeginScreen(@NonNull CarContext carContext) {
            super(carContext);
        }

        @Override
        public @NonNull
        Template onGetTemplate() {
            ItemList.Builder builder = new ItemList.Builder();
            Row titleRow = new Row.Builder()
                    .setTitle("uTagGo探索")
                    .addText ("")
                    .build();
            builder.addItem(titleRow);

            return new ListTemplate.Builder()
                    .setSingleList(builder.build())
                    .setTitle(getString(R.string.auto_parking_title))
                    .setHeaderAction(Action.BACK)
                    .build();
        }
    }
}
