/*
 * Hosts a five-tab bottom navigation bar that swaps one fragment at a time into the main
 * container, and routes outside entry points (app links, the install referrer, widget actions and
 * notification extras) either to a tab or to a screen hosted by FragmentActivityBase. showFragment
 * does the tab swap and calls navigationAnimation, and previousPos is the shared record of which
 * tab is selected. The entry handlers read the intent held in m_Intent and leave hand-off data in
 * SearchIntent, mPushType, appLinkParkingLotId or SharedPreferences for the screens they open.
 * Screens that need a login are reached in two steps: startActivityForResult opens the login, and
 * onActivityResult opens the target on success. Touch dispatch and window flags apply the overlay
 * and screen-capture preferences kept in the "Settings" file.
 */
package com.torvovo.etaggo;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.torvovo.etaggo.GraphQL.GraphqlUtilityK;
import com.torvovo.etaggo.Tool.ConfigModel;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.bankee.BankeeFinishFragment;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.coupon.CouponMainFragment;
import com.torvovo.etaggo.ui.data.CarBrandData;
import com.torvovo.etaggo.ui.data.CarOptionData;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.ev.EvCarListFragment;
import com.torvovo.etaggo.ui.explore.ExploreFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.home.EParkingMenuFragment;
import com.torvovo.etaggo.ui.home.HomeFragment;
import com.torvovo.etaggo.ui.home.LauncherFragment;
import com.torvovo.etaggo.ui.home.MyFragment;
import com.torvovo.etaggo.ui.home.UpdateFragment;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.jkos.JKosFinishFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.maas.MaasMainFragment;
import com.torvovo.etaggo.ui.manager.BankConfigManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CmsTravelManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.CouponStoreManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.manager.RepairInfoManager;
import com.torvovo.etaggo.ui.manager.TransRecordConfigManager;
import com.torvovo.etaggo.ui.newCar.NewCarDetailFragment;
import com.torvovo.etaggo.ui.newCar.NewCarMainFragment;
import com.torvovo.etaggo.ui.newCar.NewCarManager;
import com.torvovo.etaggo.ui.newCar.NewCarWebFragment;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.repair.RepairDetailFragment;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;
import com.torvovo.etaggo.util.WindowInsetsUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity {

    public static final int BANKEE_INTO_HOME = 0;
    public static final int BANKEE_INTO_ETC = 1;
    public static final int BANKEE_INTO_EPK = 2;

    /**
     * Label and icon views of the five tabs. navigationAnimation restyles them when the selection
     * moves, and onResume restyles the my icon, choosing selected or unselected and notice or
     * plain variants.
     */
    private TextView navigationHomeText, navigationCouponText, navigationExploreText, navigationTrainText, navigationMyText;
    private ImageView navigationHomeIcon, navigationCouponIcon, navigationExploreIcon, navigationTrainIcon, navigationMyIcon;
    private ConstraintLayout navigationRoot;
    private LinearLayout navigationExploreLayout;

    /**
     * Index of the selected tab: 0 home, 1 train, 2 explore, 3 coupon, 4 my. It stays -1 until the
     * first tab switch, so that first navigationAnimation call has no tab to fade out, and
     * refreshFragment does nothing while it is -1.
     */
    private int previousPos = -1;
    private boolean isGpsAsked = false;
    /**
     * Starts true and is only read and written through isOpenAnnounce and setAnnounce; nothing
     * else in this class uses it.
     */
    private boolean isOpenAnnounce = true;
    /**
     * Set by onActivityResult after a login that was started from a widget action returns success.
     * onResume clears it and calls recreate, so the whole activity, including the home screen, is
     * rebuilt with the logged-in state.
     */
    boolean isUpdateNewHome = false;

    /**
     * Extra keys for the notification tracking ids. checkPushMsg reports the click through
     * Utility.clickMessage only when all three values are present.
     */
    public static final String BUNDLE_KEY_PUSH_ID = "PushId";
    public static final String BUNDLE_KEY_PUSH_TRACKID = "PushTrackId";
    public static final String BUNDLE_KEY_PUSH_MSGNO = "PushMessageNo";


    /**
     * Parking lot id taken from the last app link's id parameter, or -1 when there is none.
     * getAppLinkParkingLotId hands it out once and resets it.
     */
    private int appLinkParkingLotId = -1;

    /**
     * Returns the explore tab's layout view itself, not a measured height. The field is assigned
     * in initUI, so the result is null if this is called before onCreate has run.
     */
    public LinearLayout vGetHeight() {
        return navigationExploreLayout;
    }

    private FragmentManager fragmentManager;
    /**
     * Only the launcher transaction built in onCreate is kept here; every later swap opens a fresh
     * transaction on fragmentManager.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Hand-off intent whose extras, such as inGas, inTourist, inEv or isEvDetail, tell the screen
     * opened next what to show. Link and push handling set it before switching tabs, and other
     * code reads it through getSearchIntent.
     */
    private Intent SearchIntent = null;

    private LocalBroadcastManager broadcaster;

    /**
     * Pending push type left for other screens to read through getmPushType. The hg_deposit and
     * bankee_apply link entry points set it to the same strings that notifications use, "Type18"
     * and "Type12".
     */
    private String mPushType = null;
    private String mCarNumber = null;

    /**
     * Obscured-window warning dialog. It is kept so showObscuredDialog can avoid opening a second
     * copy while one is still showing.
     */
    private GreenAlertDialog dialog;

    /**
     * Tracking-consent prompt. It is kept so showHistoryAlert can dismiss an earlier copy before
     * deciding whether to show another.
     */
    private AlertDialog HistoryAlert = null;

    // Push extras
    public static final String BUNDLE_KEY_CHECK_PUSH = "PushFlag";
    /**
     * A value of exactly "Y" under BUNDLE_KEY_CHECK_PUSH marks an intent as opened from a
     * notification. The keys that follow carry the sequence id and payload that checkPushMsg
     * reads.
     */
    public static final String BUNDLE_KEY_CHECK_PUSH_MSG = "BUNDLE_KEY_CHECK_PUSH_MSG";
    public static final String BUNDLE_KEY_PUSH_SEQ_ID = "BUNDLE_KEY_PUSH_SEQ_ID";
    public static final String BUNDLE_KEY_PUSH_CONTENT = "BUNDLE_KEY_PUSH_CONTENT";
    public static final String BUNDLE_KEY_PUSH_EXTRA_DATA = "BUNDLE_KEY_PUSH_EXTRA_DATA";
    public static final String BUNDLE_KEY_PUSH_LOG_INDEX = "BUNDLE_KEY_PUSH_LOG_INDEX";

    public static final String BUNDLE_KEY_PUSH_TYPE = "Type";
    public static final String BUNDLE_KEY_PUSH_TYPE_CONTENT = "TypeContent";
    public static final String BUNDLE_KEY_PUSH_TYPE_STYLE = "TypeStyle";
    public static final String BUNDLE_KEY_PUSH_CARNO = "CarNo";
    public static final String BUNDLE_KEY_PUSH_PROVIDER_CODE = "ProviderCode";
    /**
     * Widget intent actions. handlerWidget compares them with compareToIgnoreCase, so "login"
     * matches ACTION_LOGIN as well as "Login" does.
     */
    public static final String ACTION_WIDGET_HOME = "Widget_HOme";
    public static final String ACTION_LOGIN = "Login";
    public static final String ACTION_ADDCAR = "AddCar";
    public static final String ACTION_APPLYHG = "ApplyHG";
    /**
     * Intent currently being routed. It is getIntent() at creation and in vCheckNewInter, and each
     * onNewIntent replaces it. handlerWidget, handleAppLink, handleShowFragment and checkPushMsg
     * all read this field rather than the activity's own intent.
     */
    private Intent m_Intent;

    /**
     * Activity-scoped ViewModel that holds the banner type set through vUpDateConfig. Because it
     * comes from ViewModelProvider with this activity as owner, it survives configuration changes
     * that recreate the activity.
     */
    private ConfigModel configModel;
    private NewAlertDialog newAlertDialog;


    /**
     * Used once in onCreate to read the install referrer; the setup callback ends the connection
     * itself.
     */
    private InstallReferrerClient referrerClient;

    /**
     * Order matters here. The layout is set before initUI looks up views, and
     * setAllowScreenCapture applies the stored capture choice before content appears. Then the
     * launcher fragment goes into the container, the singleton managers are initialised with this
     * activity, and listeners are attached for back-stack changes, the FCM token, the service
     * connection broadcast and the install referrer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable Edge-To-Edge Display
        WindowInsetsUtil.enableEdgeToEdge(this);

        setContentView(R.layout.activity_main);
        // Forces the light theme whatever the system dark-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        initUI();

        setAllowScreenCapture();

        // The launcher fragment is added without a tab selection, so previousPos stays -1 and no
        // tab is highlighted until some code calls showFragment or vGoHomeFragment.
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        LauncherFragment yFragment = new LauncherFragment();
        fragmentTransaction.attach(yFragment);
        fragmentTransaction.add(R.id.main_container, yFragment);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);

        // Managers are initialised on every creation, including the recreate that onResume
        // triggers after a widget login. Some take this activity as context and others take no
        // arguments.
        AnalyticsUtil.getInstance(this);
        Utility.Init(this);
        GraphqlUtilityK.Init(this);
        CarInfoManager.Init(this);
        BankConfigManager.Init(this);
        LoginManager.Init(this);
        CommonDataManager.Init(this);
        CmsAdManager.init(this);
        CmsTravelManager.init(this);
        CarBrandData.Init(this);
        CarOptionData.Init();
        MapPOIManager.Init();
        CouponStoreManager.Init();
        MyCreditManager.Init();
        RepairInfoManager.Init();
        CityManager.init();
        NewCarManager.init(this);
        FireBaseConfigManager.Init(this);
        TransRecordConfigManager.Init(this);

        broadcaster = LocalBroadcastManager.getInstance(this);
        // NewInstanceFactory builds ConfigModel through its no-argument constructor, and the
        // activity is the store owner, so fragments asking the same provider share one instance.
        configModel = new ViewModelProvider(MainActivity.this, new ViewModelProvider.NewInstanceFactory()).get(ConfigModel.class);

        m_Intent = getIntent();

        // Every back-stack change runs widget handling again against m_Intent. A widget action
        // that arrived while no fragment filled the container, which handlerWidget only logs, gets
        // another chance once fragments change. Nothing here clears the action, so the same action
        // is evaluated again on each change.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                handlerWidget();
            }
        });

        // The token request is asynchronous. On failure it only logs, so any token saved earlier
        // under FCM_DATA stays in place; on success the new token overwrites it.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            LogUtil.debug("AA Fetching FCM registration token failed:"+task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        saveFcmToken(token);
                    }
                });

        // Listens for the "MyCarAppService_Connection" action and answers through vUpdateAutoLogin
        // with the current auth token. onDestroy unregisters it, matching this registration.
        IntentFilter filter = new IntentFilter("MyCarAppService_Connection");
        // From API 26 the receiver is registered with RECEIVER_NOT_EXPORTED so other apps cannot
        // deliver to it; older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only an OK response is read. Any exception while fetching or parsing the
                // referrer is printed and then ignored, so a bad referrer never reaches the
                // routing code.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        String referrerUrl = referrerClient.getInstallReferrer().getInstallReferrer();
                        Uri referrerUri = Uri.parse(referrerUrl);
                        LogUtil.debug("AA referrerUrl:" + referrerUrl);
                        // the install referrer is handled like an app link
                        vParseLinkData(referrerUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The connection is ended after the callback whatever the response code, because
                // the referrer is read only once per creation.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Dismisses a prompt still on screen, then shows a new one only when "history" is true (its
     * default) and "tutorial" is true (default false). That means the question appears only after
     * the tutorial flag is set and until the user answers it. onResume calls this on every resume.
     */
    private void showHistoryAlert() {
        if(HistoryAlert != null && HistoryAlert.isShowing()){
            HistoryAlert.dismiss();
        }

        SharedPreferences spf = getSharedPreferences("Settings", MODE_PRIVATE);
        if(spf.getBoolean("history", true) && spf.getBoolean("tutorial", false)){
            vShowDdataCheckAlert();
        }
    }

    /**
     * Writes the "history" flag in "Settings". Both prompt buttons pass false, so the prompt does
     * not come back after either answer.
     */
    private void vupdataHistory(boolean bHit){
        SharedPreferences spf1 = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor sp2 = spf1.edit();
        sp2.putBoolean("history", bHit);
        sp2.apply();
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the user must pick one of the
     * two buttons. The title puts the app name into the format string.
     */
    private void vShowDdataCheckAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(String.format(getString(R.string.tutorial_history_alert_title), getString(R.string.app_name)))
                .setMessage(R.string.tutorial_history_alert_content)
                .setCancelable(false)
                .setPositiveButton(R.string.tutorial_history_alert_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Either answer clears the flag; the two buttons differ only in the
                        // analytics label they log.
                        vupdataHistory(false);
                        AnalyticsUtil.getInstance(MainActivity.this).setLogEvent("u_app_launcher_track", "1_\u5141\u8a31");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.tutorial_history_alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        vupdataHistory(false);
                        AnalyticsUtil.getInstance(MainActivity.this).setLogEvent("u_app_launcher_track", "1_\u4e0d\u8981\u8ffd\u8e64");
                        dialog.dismiss();
                    }
                });

        HistoryAlert = builder.create();
        HistoryAlert.show();
    }

    /**
     * Stores the token under "FcmToken" in "FCM_DATA", replacing any earlier value. apply writes
     * to disk asynchronously.
     */
    private void saveFcmToken(String fcmToken) {
        SharedPreferences spf = getSharedPreferences("FCM_DATA", MODE_PRIVATE);
        if (spf != null) {
            SharedPreferences.Editor sp = spf.edit();
            sp.putString("FcmToken", fcmToken);
            sp.apply();
        }
    }

    /**
     * Looks up the tab views from the layout set in onCreate, so it must run after setContentView.
     * navigationExploreLayout is the only tab container kept in a field, and vGetHeight returns
     * it.
     */
    private void initUI(){
        navigationHomeText = findViewById(R.id.navigation_home_tv);
        navigationHomeIcon = findViewById(R.id.navigation_home_iv);

        navigationCouponText = findViewById(R.id.navigation_coupon_tv);
        navigationCouponIcon = findViewById(R.id.navigation_coupon_iv);

        navigationExploreText = findViewById(R.id.navigation_explore_tv);
        navigationExploreIcon = findViewById(R.id.navigation_explore_iv);

        navigationTrainText = findViewById(R.id.navigation_train_tv);
        navigationTrainIcon = findViewById(R.id.navigation_train_iv);

        navigationMyText = findViewById(R.id.navigation_my_tv);
        navigationMyIcon = findViewById(R.id.navigation_my_iv);

        navigationRoot = findViewById(R.id.nav_view);
        // Compatible with the system navigation bar
        WindowInsetsUtil.setNavigationBarMargin(this, navigationRoot);

        LinearLayout navigationHomeLayout = findViewById(R.id.navigation_home_ll);
        LinearLayout navigationCouponLayout = findViewById(R.id.navigation_coupon_ll);
        navigationExploreLayout = findViewById(R.id.navigation_explore_ll);
        LinearLayout navigationTrainLayout = findViewById(R.id.navigation_train_ll);
        LinearLayout navigationMyLayout = findViewById(R.id.navigation_my_ll);


        // One shared listener serves all five tabs and tells them apart by view id.
        navigationHomeLayout.setOnClickListener(mOnClickListener);
        navigationCouponLayout.setOnClickListener(mOnClickListener);
        navigationExploreLayout.setOnClickListener(mOnClickListener);
        navigationTrainLayout.setOnClickListener(mOnClickListener);
        navigationMyLayout.setOnClickListener(mOnClickListener);

    }

    /**
     * Shows or hides the whole bar. GONE also gives up the bar's space in the layout, unlike
     * INVISIBLE.
     */
    public void vUpdateNavigationRootStatus(boolean status) {
        if(status){
            navigationRoot.setVisibility(View.VISIBLE);
        }else{
            navigationRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever makes the bar visible; a bar that is already visible is left alone.
     */
    public void bCHeckNavigationRootStatus() {
        if(navigationRoot.getVisibility() == View.VISIBLE){

        }else{
            navigationRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each tab container to its index and logs an analytics event before switching. The
     * indices follow showFragment, not the bar's layout order: the train container maps to 1 and
     * the coupon container to 3. Tapping the selected tab logs the event, but showFragment then
     * does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.navigation_home_ll)
            {
                AnalyticsUtil.getInstance(MainActivity.this).setLogEvent("u_app_menabar", "\u9996\u9801");
                showFragment(0);
            }
            else if(view.getId() == R.id.navigation_train_ll)
            {
                AnalyticsUtil.getInstance(MainActivity.this).setLogEvent("u_app_menabar", "\u6e1b\u78b3\u904a");
                showFragment(1);
            }
            else if(view.getId() == R.id.navigation_explore_ll)
            {
                AnalyticsUtil.getInstance(MainActivity.this).setLogEvent("u_app_menabar", "\u5730\u5716\u63a2\u7d22");
                showFragment(2);
            }
            else if(view.getId() == R.id.navigation_coupon_ll)
            {
                AnalyticsUtil.getInstance(MainActivity.this).setLogEvent("u_app_menabar", "\u512a\u60e0");
                showFragment(3);
            }
            else if(view.getId() == R.id.navigation_my_ll)
            {
                AnalyticsUtil.getInstance(MainActivity.this).setLogEvent("u_app_menabar", "\u6211\u7684");
                showFragment(4);
            }
        }
    };

    /**
     * Moves the highlight from previousPos to btnPosition. The old tab gets its unselected colour
     * and icon with a 300 ms fade from alpha 1 to 0.5. The background slides over to btnViewId
     * through a constraint change, and the new tab fades from 0.5 to 1. For example, going from 0
     * to 3 restyles home as unselected, slides the background under the coupon tab, styles coupon
     * as selected, sets previousCouponPos to 3, and sets previousPos to 3.
     */
    private void navigationAnimation(int btnPosition, int btnViewId) {
        // previous === current
        if(previousPos == btnPosition) {
            return;
        }

        // unselected icon alpha animation
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.5f);
        fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
        fadeOutAnimation.setDuration(300);
        // When previousPos is -1, the first selection, no case matches and nothing is faded. On
        // the my tab, a logged-in user who has not opened notification settings gets the notice
        // variant of the icon.
        switch (previousPos) {
            case 0:
                navigationHomeText.setTextColor(getResources().getColor(R.color.Text_Black_80));
                navigationHomeIcon.setImageResource(R.drawable.ic_home);
                navigationHomeIcon.setAnimation(fadeOutAnimation);
                break;
            case 1:
                navigationTrainText.setTextColor(getResources().getColor(R.color.Text_Black_80));
                navigationTrainIcon.setImageResource(R.drawable.ic_train);
                navigationTrainIcon.setAnimation(fadeOutAnimation);
                break;
            case 2:
                navigationExploreText.setTextColor(getResources().getColor(R.color.Text_Black_80));
                navigationExploreIcon.setImageResource(R.drawable.ic_explore);
                navigationExploreIcon.setAnimation(fadeOutAnimation);
                break;
            case 3:
                navigationCouponText.setTextColor(getResources().getColor(R.color.Text_Black_80));
                navigationCouponIcon.setImageResource(R.drawable.ic_coupon);
                navigationCouponIcon.setAnimation(fadeOutAnimation);
                break;
            case 4:
                navigationMyText.setTextColor(getResources().getColor(R.color.Text_Black_80));
                if(LoginManager.getInstance().isUserLogin()) {
                    if(!vIsEnterNotifySetting()) {
                        navigationMyIcon.setImageResource(R.drawable.ic_my_notice);
                    }else {
                        navigationMyIcon.setImageResource(R.drawable.ic_my);
                    }
                }else {
                    navigationMyIcon.setImageResource(R.drawable.ic_my);
                }
                navigationMyIcon.setAnimation(fadeOutAnimation);
                break;
            default:
                break;
        }

        // change background position
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(navigationRoot);
        constraintSet.connect(R.id.navigation_item_background, ConstraintSet.START, btnViewId, ConstraintSet.START);
        constraintSet.connect(R.id.navigation_item_background, ConstraintSet.END, btnViewId, ConstraintSet.END);
        Transition changeBounds = new ChangeBounds();
        changeBounds.setInterpolator(new LinearInterpolator());
        changeBounds.setDuration(300);
        changeBounds.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) { }

            @Override
            public void onTransitionEnd(Transition transition) {
                // selected icon change
                switch (previousPos) {
                    case 0:
                        navigationHomeText.setTextColor(getResources().getColor(R.color.Text_Black));
                        navigationHomeIcon.setImageResource(R.drawable.ic_home_selected);
                        break;
                    case 1:
                        navigationTrainText.setTextColor(getResources().getColor(R.color.Text_Black));
                        navigationTrainIcon.setImageResource(R.drawable.ic_train_selected);
                        break;
                    case 2:
                        navigationExploreText.setTextColor(getResources().getColor(R.color.Text_Black));
                        navigationExploreIcon.setImageResource(R.drawable.ic_explore_selected);
                        break;
                    case 3:
                        navigationCouponText.setTextColor(getResources().getColor(R.color.Text_Black));
                        navigationCouponIcon.setImageResource(R.drawable.ic_coupon_selected);
                        break;
                    case 4:
                        navigationMyText.setTextColor(getResources().getColor(R.color.Text_Black));
                        if(LoginManager.getInstance().isUserLogin()) {
                            if(!vIsEnterNotifySetting()) {
                                navigationMyIcon.setImageResource(R.drawable.ic_my_selected_notice);
                            }else {
                                navigationMyIcon.setImageResource(R.drawable.ic_my_selected);
                            }
                        }else {
                            navigationMyIcon.setImageResource(R.drawable.ic_my_selected);
                        }
                        break;
                }
            }
            @Override
            public void onTransitionCancel(Transition transition) { }
            @Override
            public void onTransitionPause(Transition transition) { }
            @Override
            public void onTransitionResume(Transition transition) { }
        });
        // beginDelayedTransition must be called before applyTo so the constraint change is
        // captured and animated; in the other order the background would jump straight to its new
        // place.
        TransitionManager.beginDelayedTransition(navigationRoot, changeBounds);
        constraintSet.applyTo(navigationRoot);

        // selected icon alpha animation
        Animation fadeInAnimation = new AlphaAnimation(0.5f,1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(300);
        // The same login and notification-setting check chooses between the selected-with-notice
        // and plain selected my icon, matching the choice in onResume.
        switch (btnPosition) {
            case 0:
                navigationHomeText.setTextColor(getResources().getColor(R.color.Text_Black));
                navigationHomeIcon.setImageResource(R.drawable.ic_home_selected);
                navigationHomeIcon.setAnimation(fadeInAnimation);
                break;
            case 1:
                navigationTrainText.setTextColor(getResources().getColor(R.color.Text_Black));
                navigationTrainIcon.setImageResource(R.drawable.ic_train_selected);
                navigationTrainIcon.setAnimation(fadeInAnimation);
                break;
            case 2:
                navigationExploreText.setTextColor(getResources().getColor(R.color.Text_Black));
                navigationExploreIcon.setImageResource(R.drawable.ic_explore_selected);
                navigationExploreIcon.setAnimation(fadeInAnimation);
                break;
            case 3:
                navigationCouponText.setTextColor(getResources().getColor(R.color.Text_Black));
                navigationCouponIcon.setImageResource(R.drawable.ic_coupon_selected);
                navigationCouponIcon.setAnimation(fadeInAnimation);
                break;
            case 4:
                navigationMyText.setTextColor(getResources().getColor(R.color.Text_Black));
                if(LoginManager.getInstance().isUserLogin()) {
                    if(!vIsEnterNotifySetting()) {
                        navigationMyIcon.setImageResource(R.drawable.ic_my_selected_notice);
                    }else {
                        navigationMyIcon.setImageResource(R.drawable.ic_my_selected);
                    }
                }else {
                    navigationMyIcon.setImageResource(R.drawable.ic_my_selected);
                }
                navigationMyIcon.setAnimation(fadeInAnimation);
                break;
            default:
                break;
        }

        // remember the last tab other than the train tab
        if(btnPosition != 1) {
            // Tab 1 never overwrites this value, so the sequence 0, then 3, then 1 leaves it at 3,
            // the last tab picked other than train.
            previousCouponPos = btnPosition;
        }

        // Written last, after the transition has started, so the transition end callback sees the
        // new tab.
        previousPos = btnPosition;
    }

    /**
     * Starts at 0, the home tab, before any selection; read through getpreviousCouponPos.
     */
    private int previousCouponPos = 0;

    /**
     * Reads "IsEnterSetting" from the "Notification" preferences, default false. While it is false
     * and a user is logged in, the my tab shows the notice variant of its icon.
     */
    private boolean vIsEnterNotifySetting() {
        SharedPreferences preferences = getSharedPreferences("Notification",MODE_PRIVATE);
        return preferences.getBoolean("IsEnterSetting",false);
    }

    /**
     * Always moves the highlight to home, but replaces the container only when it does not already
     * hold a HomeFragment. Unlike showFragment(0), it checks what is in the container rather than
     * previousPos. If previousPos is already 0, navigationAnimation returns early, but a non-home
     * fragment in the container is still replaced.
     */
    public void vGoHomeFragment() {
        navigationAnimation(0, R.id.navigation_home_ll);
        final Fragment fragment = fragmentManager.findFragmentById(R.id.main_container);
        if(!(fragment instanceof HomeFragment)){

        }else{
            return;
        }
        HomeFragment yFragment = new HomeFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.main_container, yFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing when fragmentNumber is already selected or falls outside 0 to 4. Otherwise it
     * animates the bar and replaces the container with a new instance of that tab's fragment.
     * commitAllowingStateLoss lets the swap run even after the activity state is saved, for
     * example from a notification handled while the activity is in the background, but such a swap
     * is not restored after process death. An IllegalStateException is printed and swallowed.
     */
    public void showFragment(int fragmentNumber) {
        // previous=current
        if(previousPos != fragmentNumber) {
            try{
                switch (fragmentNumber) {
                    // Home
                    case 0:
                        navigationAnimation(0, R.id.navigation_home_ll);
                        HomeFragment yFragment0 = new HomeFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.main_container, yFragment0)
                                .commitAllowingStateLoss();
                        break;
                    // Train
                    case 1:
                        navigationAnimation(1, R.id.navigation_train_ll);
                        MaasMainFragment yFragment1 = new MaasMainFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.main_container, yFragment1)
                                .commitAllowingStateLoss();
                        break;
                    // Explore
                    case 2:
                        navigationAnimation(2, R.id.navigation_explore_ll);
                        ExploreFragment yFragment2 = new ExploreFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.main_container, yFragment2)
                                .commitAllowingStateLoss();
                        break;
                    // Coupon
                    case 3:
                        navigationAnimation(3, R.id.navigation_coupon_ll);
                        CouponMainFragment yFragment3 = new CouponMainFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.main_container, yFragment3)
                                .commitAllowingStateLoss();
                        break;
                    // My
                    case 4:
                        navigationAnimation(4, R.id.navigation_my_ll);
                        MyFragment yFragment4 = new MyFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.main_container, yFragment4)
                                .commitAllowingStateLoss();
                        break;
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the tab, then runs executePendingTransactions so the fragment added by the replace
     * is created before the local "custom-listener" broadcast carries the push type. When the tab
     * is already selected nothing is replaced and the broadcast reaches whatever fragment is
     * present.
     */
    public void showFragment(int fragmentNumber,String type) {
        showFragment(fragmentNumber);
        fragmentManager.executePendingTransactions();
        vBroadcaster(type);
    }

    /**
     * Same as the one-string form, with the car number added as "PushCarNo"; for example a
     * "Type08" notification calls showFragment(0, "Type08", carNo).
     */
    public void showFragment(int fragmentNumber,String type,String number) {
        showFragment(fragmentNumber);
        fragmentManager.executePendingTransactions();
        vBroadcaster(type,number);
    }

    /**
     * Same as the two-string form, with the provider code added as "PushProviderCode"; only
     * notification type "Type36" uses it.
     */
    public void showFragment(int fragmentNumber,String type,String number,String providerCode) {
        showFragment(fragmentNumber);
        fragmentManager.executePendingTransactions();
        vBroadcaster(type,number,providerCode);
    }

    /**
     * Rebuilds the current tab with a new fragment instance, even when it is already shown,
     * without animating the bar. It uses commit, so calling it after the activity state is saved
     * throws IllegalStateException. It does nothing while previousPos is -1.
     */
    public void refreshFragment() {
        LogUtil.debug("refreshFragment " + previousPos);
        switch (previousPos) {
            case 0 -> {
                HomeFragment homeFragment = new HomeFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_container, homeFragment)
                        .commit();
            }
            case 1 -> {
                MaasMainFragment maasMainFragment = new MaasMainFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_container, maasMainFragment)
                        .commit();
            }
            case 2 -> {
                ExploreFragment exploreFragment = new ExploreFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_container, exploreFragment)
                        .commit();
            }
            case 3 -> {
                CouponMainFragment couponMainFragment = new CouponMainFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_container, couponMainFragment)
                        .commit();
            }
            case 4 -> {
                MyFragment myFragment = new MyFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_container, myFragment)
                        .commit();
            }
        }
    }

    /**
     * Each new intent replaces m_Intent. A "showFragment" extra takes priority, and when it is
     * present widget, link and notification handling are all skipped for that intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.debug("onNewIntent");
        m_Intent = intent;
        if(handleShowFragment()){
            return;
        }
        handlerWidget();
        handleAppLink();
        checkPushMsg();
    }

    /**
     * Re-reads the launch intent and runs widget and link handling on it. Notification extras are
     * handled here only when no user is logged in.
     */
    public void vCheckNewInter() {
        m_Intent = getIntent();
        handlerWidget();
        handleAppLink();
        if(!LoginManager.getInstance().isUserLogin()){
            checkPushMsg();
        }

    }

    /**
     * Routes the three widget actions in m_Intent. A null action and ACTION_WIDGET_HOME do
     * nothing. For Login, AddCar and ApplyHG, a FragmentBase in the container receives the action
     * through vWidgetJump; any other fragment leads to the home tab and the matching screen
     * through startFragmentActivityBase. With no fragment it only logs, and any exception is
     * printed.
     */
    public void handlerWidget() {
        if (m_Intent != null) {
            String action = m_Intent.getAction();
            if( action == null) {

            } else if( action.compareToIgnoreCase(MainActivity.ACTION_WIDGET_HOME) == 0) {

            } else if( action.compareToIgnoreCase(MainActivity.ACTION_LOGIN) == 0 || action.compareToIgnoreCase(
                    MainActivity.ACTION_ADDCAR) == 0 || action.compareToIgnoreCase(MainActivity.ACTION_APPLYHG) == 0) {
                try {

                    if (getCurrentFragment() == null) {
                        LogUtil.debug("AA fragment is null");
                    } else {
                        Fragment v_fragment = getCurrentFragment();

                        if(action.compareToIgnoreCase(MainActivity.ACTION_LOGIN) == 0) {

                            if(v_fragment instanceof FragmentBase){
                                ((FragmentBase) v_fragment).vWidgetJump(action);
                            }else{
                                startFragmentActivityBase(LoginFragment.class);
                            }

                        } else if(action.compareToIgnoreCase(MainActivity.ACTION_ADDCAR) == 0) {

                            if(v_fragment instanceof FragmentBase){
                                ((FragmentBase) v_fragment).vWidgetJump(action);
                            }else{
                                startFragmentActivityBase(AddCarFragment.class);
                            }

                        } else if(action.compareToIgnoreCase(MainActivity.ACTION_APPLYHG) == 0) {
                            if(v_fragment instanceof FragmentBase){
                                ((FragmentBase) v_fragment).vWidgetJump(action);
                            }else{
                                startFragmentActivityBase(HappyGoPromoteFragment.class);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug("AA e=" + e);
                }
            }
        }
    }

    /**
     * Reads the "showFragment" extra, where -1 means absent. For example, extras of showFragment=2
     * and inGas=true put both into a fresh SearchIntent and open the explore tab. The extra is
     * then removed so handling the same intent again does not switch tabs again. It returns true
     * only when a switch was requested.
     */
    private boolean handleShowFragment() {
        int fragmentIndex = m_Intent.getIntExtra("showFragment", -1);
        LogUtil.debug("fragment=" + fragmentIndex);

        if (fragmentIndex != -1) {
            Bundle extras = m_Intent.getExtras();
            if (extras != null) {
                Intent intent = new Intent(); // Create a new intent
                intent.putExtras(extras); // Copy all extras to the new intent
                setSearchIntent(intent); // Store the new intent in a variable
            }

            showFragment(fragmentIndex);
            m_Intent.removeExtra("showFragment");
            return true;
        }

        return false;
    }

    /**
     * Returns whatever fragment fills main_container, or null when none has been added. The
     * back-stack count does not affect which fragment is returned.
     */
    private Fragment getCurrentFragment() {
        int nIndex = fragmentManager.getBackStackEntryCount();
        Fragment v_fragment = null;
        if (fragmentManager.getFragments() != null) {
            if (nIndex > 0) {
                nIndex--;
            }
            v_fragment = fragmentManager.findFragmentById(R.id.main_container);
        }
        return v_fragment;
    }

    /**
     * Passes the intent's data URI to vParseLinkData, which does nothing when the intent carries
     * no data.
     */
    public void handleAppLink() {
        if (m_Intent == null) {
            return;
        }

        String appLinkAction = m_Intent.getAction();
        Uri appLinkData = m_Intent.getData();
        LogUtil.debug("appLinkAction:" + appLinkAction);
        LogUtil.debug("appLinkData:" + appLinkData);
        vParseLinkData(appLinkData);
    }

    /**
     * Each query parameter is checked on its own, so one link can trigger several actions in turn:
     * for example both id and couponid switch tabs, and the last switch wins. Parameters the code
     * does not read are ignored.
     */
    private void vParseLinkData(Uri appLinkData) {
        if (appLinkData != null) {

            String idStr = appLinkData.getQueryParameter("id");
            String bankeeStr = appLinkData.getQueryParameter("Bankee");
            String appInviteStr = appLinkData.getQueryParameter("invite");
            String couponStr = appLinkData.getQueryParameter("couponid");
            String paymentStr = appLinkData.getQueryParameter("Payment");
            String jKosPaymentStr = appLinkData.getQueryParameter("Jkos");
            String enterPoint = appLinkData.getQueryParameter("Enter");
            String shopCode = appLinkData.getQueryParameter("shopCode");
            // id names a parking lot unless Enter is "ev_detail", which reads id itself further
            // down. With ?id=42 the id 42 is stored for getAppLinkParkingLotId and the explore tab
            // opens. With ?id=x the parse fails, the stored id keeps its old value (normally -1),
            // and the tab still opens.
            if (idStr != null && !"ev_detail".equals(enterPoint)) {
                try {
                    int parkLotId = Integer.parseInt(idStr);
                    appLinkParkingLotId = parkLotId;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                showFragment(2);
            }

            // invitation code
            if (appInviteStr != null) {
                // The invitation code is saved under "Invite" in the "Member" preferences,
                // replacing any earlier code, for other screens to read later.
                SharedPreferences sharedPreferences = getSharedPreferences("Member", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedEdit = sharedPreferences.edit();
                sharedEdit.putString("Invite", appInviteStr);
                sharedEdit.apply();
            }

            if (bankeeStr != null) {
                // The Bankee flags are written before routing. A HomeFragment in the container
                // handles the jump itself through vBankeeJump. Otherwise the app goes to the home
                // tab and opens BankeeFinishFragment with the link's value. When no fragment
                // exists or routing throws, vRemoveBankeeTag clears the flags again.
                SharedPreferences sha = getSharedPreferences("Bankee", MODE_PRIVATE);
                SharedPreferences.Editor editor = sha.edit();
                editor.putBoolean("bIsAPPLink", true);
                editor.putString("BankeeType",bankeeStr);
                editor.apply();
                try {
                    if(getCurrentFragment()!=null){
                        Fragment v_fragment = getCurrentFragment();
                        if(v_fragment instanceof HomeFragment){
                            ((HomeFragment) v_fragment).vBankeeJump();
                        }else{
                            showFragment(0);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(MainActivity.this, FragmentActivityBase.class);
                            bundle.putString("fragmentName", BankeeFinishFragment.class.getName());
                            bundle.putString("BankeeType", bankeeStr);
                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                            intent.putExtras(bundle);
                            startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                        }
                    }else{
                        vRemoveBankeeTag();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    vRemoveBankeeTag();
                }
            }

            if (couponStr != null) {
                // The coupon id is stored with a link flag in "Coupon". A MyFragment in the
                // container handles it through vCouponJump; otherwise the my tab opens. With no
                // fragment, or on an exception, vRemoveCouponTag removes the id and the flag.
                SharedPreferences sha = getSharedPreferences("Coupon", MODE_PRIVATE);
                SharedPreferences.Editor editor = sha.edit();
                editor.putBoolean("bIsAPPLink", true);
                editor.putString("CouponId",couponStr);
                editor.apply();
                try {
                    if(getCurrentFragment()!=null){
                        Fragment v_fragment = getCurrentFragment();
                        if(v_fragment instanceof MyFragment){
                            ((MyFragment) v_fragment).vCouponJump();
                        }else{
                            showFragment(4);
                        }
                    }else{
                        vRemoveCouponTag();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    vRemoveCouponTag();
                }
            }

            // The Payment value selects its target by substring. A HomeFragment handles it through
            // vPaymentJump; otherwise the home tab opens and a FragmentActivityBase screen is
            // launched. Logged-out users get LoginFragment with an enter point that names the
            // goal, and onActivityResult continues to that goal after a successful login.
            if (paymentStr != null) {
                LogUtil.debug("AA payment:" + paymentStr);

                try {
                    if(getCurrentFragment()!=null){
                        Fragment v_fragment = getCurrentFragment();
                        if(v_fragment instanceof HomeFragment){
                            ((HomeFragment) v_fragment).vPaymentJump(paymentStr);
                        }else{
                            showFragment(0);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // "Payment" is checked first, so a value such as "PaymentApplyHG"
                            // takes the payment path and never reaches the ApplyHG check.
                            if(paymentStr.contains("Payment")){
                                if(LoginManager.getInstance().isUserLogin()){
                                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                                    bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                                }else{
                                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                                    bundle.putString("fragmentName", LoginFragment.class.getName());
                                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_PAYMENT);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_PAYMENT);
                                }
                            }else {
                                LogUtil.debug("AA Main isUserLogin:" + LoginManager.getInstance().isUserLogin());
                                if(LoginManager.getInstance().isUserLogin()){
                                    // A logged-in user with a bound account goes straight to
                                    // PaymentOpenUrlFragment. An unbound user gets
                                    // HappyGoPromoteFragment, whose bind result onActivityResult
                                    // turns into PaymentOpenUrlFragment. A value that matches
                                    // neither ApplyHG nor ApplyEPK starts nothing.
                                    if(paymentStr.contains("ApplyHG")){
                                        if(LoginManager.getInstance().isHappyGoBind()){
                                            intent.setClass(MainActivity.this, FragmentActivityBase.class);
                                            bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                                        }else{
                                            intent.setClass(MainActivity.this, FragmentActivityBase.class);
                                            bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
                                        }
                                    }else if(paymentStr.contains("ApplyEPK")){
                                        intent.setClass(MainActivity.this, FragmentActivityBase.class);
                                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                                        bundle.putBoolean("isShowDebit",false);
                                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                                    }
                                }else{
                                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                                    bundle.putString("fragmentName", LoginFragment.class.getName());
                                    // The login request code tells onActivityResult what to open
                                    // after success: ENTER_POINT_HOME_APPLYHG re-checks binding,
                                    // and ENTER_POINT_HOME_APPLYEPK opens
                                    // EParkingApplyPromoteFragment. Any other value leaves the
                                    // login unlaunched.
                                    if(paymentStr.contains("ApplyHG")){
                                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_APPLYHG);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_APPLYHG);

                                    }else if(paymentStr.contains("ApplyEPK")){
                                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK);
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    LogUtil.debug("AA Main e:" + e);
                    e.printStackTrace();
                }
            }

            try {
                // The Jkos parameter is acted on only while a fragment fills the container.
                // HomeFragment handles it through vJkosJump; otherwise the home tab opens and
                // JKosFinishFragment starts.
                if(jKosPaymentStr != null && getCurrentFragment() != null) {
                    Fragment v_fragment = getCurrentFragment();
                    if(v_fragment instanceof HomeFragment){
                        ((HomeFragment) v_fragment).vJkosJump();
                    }else{
                        showFragment(0);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(MainActivity.this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", JKosFinishFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                vRemoveBankeeTag();
            }

            // The Enter parameter picks a single entry point by exact, case-sensitive match; a
            // value that matches no branch is ignored.
            if (enterPoint != null) {
                if (enterPoint.equals("coupon")) {
                    showFragment(3);
                } else if (enterPoint.equals("order_gas")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("inGas", true);
                    intent.putExtras(bundle);
                    setSearchIntent(intent);
                    showFragment(2);
                } else if (enterPoint.equals("hg_deposit")) {
                    // These two entry points only open home and leave a pending push type in
                    // mPushType; unlike notification handling, no broadcast is sent.
                    showFragment(0);
                    setmPushType("Type18");
                } else if (enterPoint.equals("bankee_apply")) {
                    showFragment(0);
                    setmPushType("Type12");
                } else if (enterPoint.equals("repair_home")) {
                    // Repair, new-car and similar entry points open the home tab underneath, then
                    // launch their screen with an enter point that names where it came from.
                    showFragment(0);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", RepairMainFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_REPAIR);
                } else if (enterPoint.equals("repair_detail")) {
                    showFragment(0);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", RepairDetailFragment.class.getName());
                    // shopCode comes from the same link and is passed on as-is, null when the
                    // parameter is missing.
                    bundle.putString("shopCode", shopCode);
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_REPAIR_DETAIL);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_REPAIR_DETAIL);
                } else if (enterPoint.equals("newcar_home")) {
                    showFragment(0);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", NewCarMainFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                } else if (enterPoint.equals("newcar_detail")) {
                    // carArr is a two-slot array with both entries null; the car is identified
                    // only by the uid parameter passed as "carUID".
                    String[] carArr = new String[2];
                    String carUid = appLinkData.getQueryParameter("uid");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", NewCarDetailFragment.class.getName());
                    bundle.putStringArray("carArr",carArr);
                    bundle.putString("carUID", carUid);
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                } else if (enterPoint.equals("newcar_article")) {
                    // The optional parameters modelName, bookingUrl and isRewardCoins are copied
                    // only when present. The title is a fixed string and IsLinkEnter marks that
                    // the screen was opened from a link.
                    String url = appLinkData.getQueryParameter("url");
                    String modelName = appLinkData.getQueryParameter("modelName");
                    String bookingUrl = appLinkData.getQueryParameter("bookingUrl");
                    String isRewardCoins = appLinkData.getQueryParameter("isRewardCoins");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(MainActivity.this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", NewCarWebFragment.class.getName());
                    bundle.putString("url", url);
                    bundle.putString("title", "\u76f8\u95dc\u6587\u7ae0");
                    if (modelName != null) {
                        bundle.putString("modelName", modelName);
                    }
                    if (bookingUrl != null) {
                        bundle.putString("bookingUrl", bookingUrl);
                    }
                    if (isRewardCoins != null) {
                        bundle.putString("isRewardCoins", isRewardCoins);
                    }
                    bundle.putBoolean("IsLinkEnter",true);
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME_NEW_CAR);
                } else if (enterPoint.equals("parking_status")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // A logged-out user is sent to login with ENTER_POINT_HOME_PARKING_STATUS, and
                    // onActivityResult opens EParkingStateFragment after a successful login or
                    // registration.
                    if(LoginManager.getInstance().isUserLogin()){
                        intent.setClass(MainActivity.this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                    }else {
                        intent.setClass(MainActivity.this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", LoginFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_PARKING_STATUS);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_PARKING_STATUS);
                    }
                } else if (enterPoint.equals("store_detail")) {
                    // The store number goes into "Coupon" with the link flag; a CouponMainFragment
                    // handles it through vStoreJump, otherwise the coupon tab opens.
                    // vRemoveCouponTag, used on failure, removes CouponId and bIsAPPLink but
                    // leaves storeNo in place.
                    String storeNo = appLinkData.getQueryParameter("store_no");
                    SharedPreferences sha = getSharedPreferences("Coupon", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sha.edit();
                    editor.putBoolean("bIsAPPLink", true);
                    editor.putString("storeNo",storeNo);
                    editor.apply();
                    try {
                        if(getCurrentFragment()!=null){
                            Fragment v_fragment = getCurrentFragment();
                            if(v_fragment instanceof CouponMainFragment){
                                ((CouponMainFragment) v_fragment).vStoreJump();
                            }else{
                                showFragment(3);
                            }
                        }else{
                            vRemoveCouponTag();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        vRemoveCouponTag();
                    }
                }else if(enterPoint.equals("store_offers_detail")){
                    // Offer details save the store number and campaign code, then route through
                    // the my tab and vCouponJump, the same way as the couponid parameter.
                    String storeNo = appLinkData.getQueryParameter("store_no");
                    String campaignCode = appLinkData.getQueryParameter("campaign_code");
                    SharedPreferences sha = getSharedPreferences("Coupon", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sha.edit();
                    editor.putBoolean("bIsAPPLink", true);
                    editor.putString("storeNo",storeNo);
                    editor.putString("campaign_code",campaignCode);
                    editor.apply();
                    try {
                        if(getCurrentFragment()!=null){
                            Fragment v_fragment = getCurrentFragment();
                            if(v_fragment instanceof MyFragment){
                                ((MyFragment) v_fragment).vCouponJump();
                            }else{
                                showFragment(4);
                            }
                        }else{
                            vRemoveCouponTag();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        vRemoveCouponTag();
                    }
                } else if (enterPoint.equals("ev_detail")) {
                    // For ev_detail, id travels in SearchIntent together with isEvDetail instead
                    // of going into appLinkParkingLotId; the check on the id parameter above skips
                    // this case.
                    String evID = appLinkData.getQueryParameter("id");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEvDetail", true);
                    bundle.putString("id", evID);
                    intent.putExtras(bundle);
                    setSearchIntent(intent);
                    showFragment(2);
                } else if (enterPoint.equals("ev_charging")) {
                    // EvCarListFragment needs a login. A logged-out user goes to login with
                    // ENTER_POINT_HOME_EV_CAR_LIST, and onActivityResult continues to the list
                    // after success.
                    showFragment(0);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if(LoginManager.getInstance().isUserLogin()){
                        intent.setClass(MainActivity.this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", EvCarListFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                    }else {
                        intent.setClass(MainActivity.this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", LoginFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_EV_CAR_LIST);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_EV_CAR_LIST);
                    }
                } else if(enterPoint.equals("tourism_map")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("inTourist", true);
                    intent.putExtras(bundle);
                    setSearchIntent(intent);
                    showFragment(2);
                }
            }
        }
    }

    /**
     * Removes "ibankeeinto" and "bIsAPPLink" from "Bankee"; "BankeeType" is left as written. Any
     * exception is printed rather than thrown.
     */
    private void vRemoveBankeeTag() {
        try{
            SharedPreferences sha = getSharedPreferences("Bankee", MODE_PRIVATE);
            SharedPreferences.Editor editor = sha.edit();
            editor.remove("ibankeeinto");
            editor.remove("bIsAPPLink");
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes "CouponId" and "bIsAPPLink" from "Coupon"; other keys written by link handling, such
     * as storeNo, stay.
     */
    private void vRemoveCouponTag() {
        try{
            SharedPreferences sha = getSharedPreferences("Coupon", MODE_PRIVATE);
            SharedPreferences.Editor editor = sha.edit();
            editor.remove("CouponId");
            editor.remove("bIsAPPLink");
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles an intent opened from a notification. It first cancels that notification, then, on a
     * background thread, reports the click and routes by the "Type" extra. Most types switch tabs
     * on the UI thread and may broadcast the type to the new fragment. "Type03" opens a URI,
     * "Type04" opens a web screen for logged-in users, and types with no matching case open
     * UpdateFragment.
     */
    public void checkPushMsg() {
        if (m_Intent != null) {
            String push = m_Intent.getStringExtra(BUNDLE_KEY_CHECK_PUSH);
            // Only the exact value "Y" counts; null or any other value means the intent did not
            // come from a notification and nothing happens.
            boolean v_check = (push != null) ? push.equals("Y") : false;
            if (v_check) {

                int seqid = m_Intent.getIntExtra(BUNDLE_KEY_PUSH_SEQ_ID, -1);
                // The notification with this sequence id is removed from the tray; when the extra
                // is missing, id -1 is cancelled.
                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        NOTIFICATION_SERVICE);
                notificationManager.cancel(seqid);

                String strPushType = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_TYPE);
                String strPushContent = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_TYPE_CONTENT);
                String strPushStyle = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_TYPE_STYLE);

                String strPushId = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_ID);
                String strPushTrackId = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_TRACKID);
                String strPushMsgNo = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_MSGNO);

                String strPushCarNo = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_CARNO);
                String strProviderCode = m_Intent.getStringExtra(BUNDLE_KEY_PUSH_PROVIDER_CODE);

                // Routing runs on a new thread. Tab changes are posted back with runOnUiThread
                // because fragment transactions and view updates belong on the main thread.
                new Thread(new Runnable() {
                    public void run() {
                        if(strPushId != null && strPushTrackId != null && strPushMsgNo != null) {
                            Utility.clickMessage(strPushId, strPushTrackId, strPushMsgNo);
                        }

                        LogUtil.debug("strPushType = " + ((TextUtils.isEmpty(strPushType)) ? "" : strPushType));
                        // An empty or missing type ends handling after the click report.
                        if (TextUtils.isEmpty(strPushType) || strPushType.equals("")) {
                        } else {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            // stays true only for unknown push types
                            boolean IsOpenFragment = true;
                            String v_FragmentName = null;
                            // Example: "Type08" switches to home and broadcasts the type and car
                            // number; "Type05" matches no case, so IsOpenFragment stays true and
                            // UpdateFragment opens.
                            switch (strPushType) {
                                case "Type01":
                                    runOnUiThread(() -> showFragment(0));
                                    IsOpenFragment = false;
                                    break;
                                case "Type02":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type03":
                                    IsOpenFragment = false;
                                    Intent viewIntent = new  Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    // The notification content is parsed as a URI and opened with
                                    // ACTION_VIEW only if some activity can resolve it; otherwise
                                    // it is just logged.
                                    viewIntent.setData(Uri.parse(strPushContent));
                                    if (viewIntent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(viewIntent);
                                    }else{
                                        LogUtil.debug("AA \u7121\u6cd5\u958b\u555f\u9023\u7d50:"+strPushContent);
                                    }
                                    break;
                                case "Type04":
                                    IsOpenFragment = false;

                                    // Style "URL" passes the content as the page address. "HTML"
                                    // saves the content to "PushContent" and sets the html flag
                                    // instead. Any other style passes neither, and the web screen
                                    // opens with only its title.
                                    if (!TextUtils.isEmpty(strPushStyle)) {
                                        if (strPushStyle.equals("URL")) {
                                            bundle.putString("url", strPushContent);
                                        }
                                        if (strPushStyle.equals("HTML")) {
                                            vSavePushHtmlText(strPushContent);
                                            bundle.putBoolean("html", true);
                                        }
                                    }

                                    v_FragmentName = WebViewFragment.class.getName();
                                    bundle.putString("title", getString(R.string.notification_title));
                                    break;
                                case "Type06":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type08":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo));
                                    break;
                                case "Type09":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo));
                                    break;
                                case "Type12":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type15":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type16":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type17":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(1));
                                    break;
                                case "Type18":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type19":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(2));
                                    break;

                                case "Type20":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        // For these types the extras are filled inside the posted
                                        // runnable, so SearchIntent is set on the UI thread
                                        // immediately before showFragment(2) creates the explore
                                        // screen that reads it.
                                        bundle.putBoolean("inGas", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type21":
                                    runOnUiThread(() -> showFragment(4,strPushType));
                                    IsOpenFragment = false;
                                    break;
                                case "Type22":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(4,strPushType));
                                    break;
                                case "Type24":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type25":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type26":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type27":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type28":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type29":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo));
                                    break;
                                case "Type30":
                                    runOnUiThread(() -> showFragment(4,strPushType));
                                    IsOpenFragment = false;
                                    break;
                                case "Type31":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo));
                                    break;
                                case "Type32":
                                    runOnUiThread(() -> showFragment(4,strPushType));
                                    IsOpenFragment = false;
                                    break;
                                case "Type33":
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo));
                                    IsOpenFragment = false;
                                    break;
                                case "Type34":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type35":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type36":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo, strProviderCode));
                                    break;
                                case "Type37":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        bundle.putBoolean("inShareCar", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type38":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(3,strPushType));
                                    break;
                                case "Type39":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type40":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type41":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo));
                                    break;
                                case "Type42":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        bundle.putBoolean("inTourist", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type43":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType, strPushCarNo));
                                    break;
                                case "Type45":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(4, strPushType));
                                    break;
                                case "Type46":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(4, strPushType));
                                    break;
                                case "Type47":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        bundle.putBoolean("inEv", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type48":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        bundle.putBoolean("inParkingRent", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type49":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        bundle.putBoolean("inCarWash", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type50":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        bundle.putBoolean("inCarValidate", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type51":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(0, strPushType));
                                    break;
                                case "Type52":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> {
                                        bundle.putBoolean("inAccessStore", true);
                                        intent.putExtras(bundle);
                                        setSearchIntent(intent);
                                        showFragment(2);
                                    });
                                    break;
                                case "Type53":
                                    IsOpenFragment = false;
                                    runOnUiThread(() -> showFragment(3));
                                    break;
                            }
                            // unknown push type: ask the user to update the app
                            if (IsOpenFragment) {
                                Intent intent1 = new Intent();
                                intent1.setClass(MainActivity.this, FragmentActivityBase.class);
                                bundle.putString("fragmentName", UpdateFragment.class.getName());
                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                intent1.putExtras(bundle);
                                startActivityForResult(intent1,FragmentActivityBase.ENTER_POINT_HOME);
                            } else if (v_FragmentName != null && LoginManager.getInstance().isUserLogin()) {
                                Intent intent1 = new Intent();
                                intent1.setClass(MainActivity.this, FragmentActivityBase.class);
                                bundle.putString("fragmentName", v_FragmentName);
                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                                intent1.putExtras(bundle);
                                startActivityForResult(intent1, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                            }
                        }

                    }
                }).start();

            }
        }
    }

    /**
     * Stores the notification HTML under "Html" in "PushContent", replacing any earlier text, for
     * the web screen that gets the html flag.
     */
    private void vSavePushHtmlText(final String text) {
        SharedPreferences spf = getSharedPreferences("PushContent", MODE_PRIVATE);
        SharedPreferences.Editor sp = spf.edit();
        sp.putString("Html", text);
        sp.apply();
    }

    /**
     * Records a banner type in the shared ConfigModel and marks it as present.
     */
    public void vUpDateConfig(String type) {
        configModel.m_bHaveBannerType = true;
        configModel.m_sBannerType = type;
    }

    /**
     * Returns the stored banner type, or null while no type has been set through vUpDateConfig.
     */
    public String sGetConfigByType() {
        if (configModel.m_bHaveBannerType)
            return configModel.m_sBannerType;
        return null;
    }

    /**
     * Resets the shared ConfigModel through its vClear method.
     */
    public void vClearConfig() {
        configModel.vClear();
    }


    /**
     * Recreates the activity when a widget login has just succeeded. It then refreshes the my
     * icon, since the login or notification setting may have changed while the user was away, and
     * re-evaluates the tracking prompt and the screen-capture flag. onActivityResult runs before
     * onResume, so a flag set there is already visible here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.debug("AA M onResume");
        if (isUpdateNewHome) {
            isUpdateNewHome = false;
            recreate();
        }

        // Four icon variants apply when logged in (selected or not, each with or without notice)
        // and two when logged out; the my tab counts as selected when previousPos is 4.
        if(LoginManager.getInstance().isUserLogin()){
            if(4 == previousPos){
                if(!vIsEnterNotifySetting()) {
                    navigationMyIcon.setImageResource(R.drawable.ic_my_selected_notice);
                }else {
                    navigationMyIcon.setImageResource(R.drawable.ic_my_selected);
                }
            }else{
                if(!vIsEnterNotifySetting()) {
                    navigationMyIcon.setImageResource(R.drawable.ic_my_notice);
                }else {
                    navigationMyIcon.setImageResource(R.drawable.ic_my);
                }
            }
        }else{
            if(4 == previousPos){
                navigationMyIcon.setImageResource(R.drawable.ic_my_selected);
            }else {
                navigationMyIcon.setImageResource(R.drawable.ic_my);
            }
        }

        showHistoryAlert();
        setAllowScreenCapture();
    }

    private DialogInterface.OnClickListener forceUpgradeClick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.torvovo.etaggo"));
            startActivity(marketIntent);
        }
    };

    private DialogInterface.OnClickListener upgradeClick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.torvovo.etaggo"));
            startActivity(marketIntent);
        }
    };

    private DialogInterface.OnClickListener cancelUpgradeClick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };


    private void showUpdateDialog(int status) {
        if (status == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.app_has_update);
            builder.setPositiveButton(R.string.btn_upgrade, upgradeClick);
            builder.setNegativeButton(R.string.btn_cancel, cancelUpgradeClick);
            builder.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.app_has_update);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_upgrade, forceUpgradeClick);
            builder.show();
        }
    }

    View.OnClickListener BankeeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(newAlertDialog != null) {
                newAlertDialog.dismiss();
            }
        }
    };

    private void vShowAlertDialog(final String txt){

        if (newAlertDialog != null) {
            newAlertDialog.dismiss();
            newAlertDialog = null;
        }
        newAlertDialog = NewAlertDialog.newInstance(MainActivity.this, R.drawable.ic_list_empty,  txt, "",false,
                R.string.bankee_status_alert_cancel_btn, R.string.bankee_apply_error_confirm_btn);

        newAlertDialog.setOnClickListener(BankeeOnClickListener);

        newAlertDialog.show();

    }

    /**
     * Plain accessors; this class itself never reads isGpsAsked, so its meaning rests with the
     * callers.
     */
    public boolean isGpsAsked() {
        return isGpsAsked;
    }

    public void setGpsAsked(boolean gpsAsked) {
        isGpsAsked = gpsAsked;
    }

    public boolean isOpenAnnounce() {
        return isOpenAnnounce;
    }

    public void setAnnounce(boolean open) {
        isOpenAnnounce = open;
    }

    /**
     * Read-once: after a link with id=42, the first call returns 42 and every later call returns
     * -1 until another link sets a new id.
     */
    public int getAppLinkParkingLotId() {
        int lotId = appLinkParkingLotId;
        appLinkParkingLotId = -1;
        return lotId;
    }

    /**
     * Last selected tab other than train, 0 before any selection.
     */
    public int getpreviousCouponPos(){
        return previousCouponPos;
    }

    /**
     * Permission results are forwarded to CustomerManager together with this activity, after the
     * framework's own handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CustomerManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Chains a login or bind screen to its goal. Request codes name the destination, and only
     * login or registration success moves on. Any other result code leaves the user where they
     * are. The widget case is checked separately and only flags the activity for recreation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FragmentActivityBase.ENTER_POINT_WIDGET && resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
            isUpdateNewHome = true;
        }
        // One intent and bundle are shared by every case, and each case fills and launches them at
        // most once.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (requestCode){
            // Request code 18 opens EParkingMenuFragment whatever the result code is.
            case 18:
                intent.setClass(this, FragmentActivityBase.class);
                bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                break;
            case FragmentActivityBase.ENTER_POINT_HOME_PARKING_STATUS:
                if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS){
                    intent.setClass(this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                }
                break;
            case FragmentActivityBase.ENTER_POINT_HOME_EV_CAR_LIST:
                if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                    intent.setClass(this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", EvCarListFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                }
                break;
            case FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK:
                if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                    intent.setClass(this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit",false);
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                }
                break;
            // After login, binding is checked again: a bound account goes straight to
            // PaymentOpenUrlFragment, while an unbound one is sent to HappyGoPromoteFragment with
            // ENTER_POINT_HOME_PAYMENT_APPLYHG so the bind result comes back to the case below.
            case FragmentActivityBase.ENTER_POINT_HOME_APPLYHG:
                if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                    LogUtil.debug("AA Main isHappyGoBind:"+ LoginManager.getInstance().isHappyGoBind());
                    if(LoginManager.getInstance().isHappyGoBind()){
                        intent.setClass(this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                    }else{
                        intent.setClass(this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG);
                    }
                }
                break;
            case FragmentActivityBase.ENTER_POINT_HOME_PAYMENT:
                if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                    intent.setClass(this, FragmentActivityBase.class);
                    bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                }
                break;
            case FragmentActivityBase.ENTER_POINT_HOME_PAYMENT_APPLYHG:
                // Either bind-success code opens the payment screen; every other result code does
                // nothing.
                switch (resultCode){
                    case FragmentActivityBase.HAPPY_GO_BIND_SUCCESS:
                    case FragmentActivityBase.HAPPY_GO_BIND_SUCCESS_GO_PARKING_APPLY:
                        intent.setClass(this, FragmentActivityBase.class);
                        bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,FragmentActivityBase.ENTER_POINT_HOME);
                        break;
                }
                break;
        }
    }

    /**
     * Accessors for the hand-off intent that link and notification routing fill before switching
     * tabs.
     */
    public Intent getSearchIntent() {
        return SearchIntent;
    }

    public void setSearchIntent(Intent searchIntent) {
        this.SearchIntent = searchIntent;
    }

    public String getmPushType() {
        return mPushType;
    }

    public void setmPushType(String mPushType) {
        this.mPushType = mPushType;
    }

    public String getmCarNumber() {
        return mCarNumber;
    }

    public void setmCarNumber(String mCarNumber) {
        this.mCarNumber = mCarNumber;
    }

    /**
     * Switches to home, then launches FragmentActivityBase with ENTER_POINT_WIDGET as both enter
     * point and request code, so a successful login there makes onActivityResult set
     * isUpdateNewHome.
     */
    private void startFragmentActivityBase(Class<?> fragmentClass) {
        showFragment(0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(MainActivity.this, FragmentActivityBase.class);
        bundle.putString("fragmentName", fragmentClass.getName());
        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_WIDGET);
        intent.putExtras(bundle);
        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_WIDGET);
    }

    /**
     * Local broadcasts on "custom-listener" stay inside this process and reach only receivers
     * registered with LocalBroadcastManager; each overload adds one more extra.
     */
    private void vBroadcaster(String type) {
        Intent intent = new Intent("custom-listener"); //FILTER is a string to identify this intent
        intent.putExtra("PushType", type);
        broadcaster.sendBroadcast(intent);
    }

    private void vBroadcaster(String type, String number) {
        Intent intent = new Intent("custom-listener"); //FILTER is a string to identify this intent
        intent.putExtra("PushType", type);
        intent.putExtra("PushCarNo", number);
        broadcaster.sendBroadcast(intent);
    }

    private void vBroadcaster(String type, String number, String code) {
        Intent intent = new Intent("custom-listener"); //FILTER is a string to identify this intent
        intent.putExtra("PushType", type);
        intent.putExtra("PushCarNo", number);
        intent.putExtra("PushProviderCode", code);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Answers each service connection broadcast with the current auth token; intents with other
     * actions are ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("MyCarAppService_Connection".equals(intent.getAction())) {
                vUpdateAutoLogin(LoginManager.getInstance().getAuthToken());
            }
        }
    };

    /**
     * setPackage limits delivery of this broadcast to receivers in this app's own package. The
     * token travels as "login_tk", and the empty bundle adds no extras.
     */
    public void vUpdateAutoLogin(String token){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("com.example.ACTION_NAME");
        intent.setPackage(getPackageName());
        intent.putExtra("login_tk", token);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mReceiver);
    }

    /**
     * Back closes the activity directly, so the fragment back stack, including the launcher entry,
     * is never popped through the back key.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Drops touches that arrive while another window draws over this one, unless the user has
     * turned on "Obscured". Example: with an overlay on screen and the setting at its default
     * false, the touch is swallowed and the warning appears; after the user ticks the dialog's
     * checkbox, later touches pass through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){

        if((event.getFlags()&MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0 & !isObscuredSetting()){
            showObscuredDialog();
            return false;
        }
        // The partially-obscured flag only exists from API 29, hence the version check before
        // reading it.
        if(Build.VERSION.SDK_INT >= 29 && (event.getFlags()&MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0 & !isObscuredSetting())
        {
            showObscuredDialog();
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows at most one warning at a time. The confirm button logs an analytics event and closes
     * the dialog, and the checkbox saves its selected state straight away.
     */
    private void showObscuredDialog() {
        if(dialog != null && dialog.isShowing()){

        }else{
            dialog = GreenAlertDialog.newInstance(MainActivity.this, R.drawable.icon_popup_alert, -1, R.string.obscured_alert_content, -1, R.string.obscured_alert_confirm);
            dialog.setOnClickListener(v -> {
                if( v.getId() == R.id.dialog_cus_confirm){
                    AnalyticsUtil.getInstance(this).setLogEvent("u_app_applaunch", "\u8cc7\u5b89_\u6211\u77e5\u9053\u4e86");
                    dialog.dismiss();
                }
            });
            dialog.setCheckClickListener(v -> {
                // The checkbox's selected state is stored as is, so unticking it sets the setting
                // back to false.
                boolean enable = v.isSelected();
                setObscureSetting(enable);
            });
            dialog.show();
            dialog.vOpenCheckBox();
        }
    }

    /**
     * Stores whether touches should pass through even when the window is covered;
     * dispatchTouchEvent reads it for every event.
     */
    public void setObscureSetting(boolean enable) {
        SharedPreferences sp = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Obscured", enable);
        editor.apply();
    }

    /**
     * Reads the same flag; false, the default, blocks touches while the window is covered.
     */
    public boolean isObscuredSetting() {
        SharedPreferences sp = getSharedPreferences("Settings", MODE_PRIVATE);
        return sp.getBoolean("Obscured", false);
    }

    /**
     * Applies "AllowScreenCapture", default true: true clears FLAG_SECURE, and false sets it so
     * the window's content stays out of screenshots and non-secure displays. onCreate and onResume
     * both call it, so a change made elsewhere takes effect when the user returns.
     */
    public void setAllowScreenCapture(){
        SharedPreferences sp = getSharedPreferences("Settings", MODE_PRIVATE);
        boolean AllowScreenCapture_status = sp.getBoolean("AllowScreenCapture", true);
        if(AllowScreenCapture_status){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
