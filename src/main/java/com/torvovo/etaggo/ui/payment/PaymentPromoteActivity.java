/*
 * Hosts a stack of fragments under one shared toolbar and provides static helpers that save a
 * URL's content into the device's Downloads folder. onCreate binds the toolbar views, sets up the
 * login manager and the TPDirect SDK. onStart then shows the fragment whose class name arrived in
 * the launching intent. Fragments are added on top of one another, each tagged and back-stacked
 * under its class name, with the ones below hidden rather than destroyed. A back press pops that
 * stack or finishes the activity, depending on the mode and result code that fragments store
 * beforehand, and results for request code 102 are forwarded to the current fragment.
 */
package com.torvovo.etaggo.ui.payment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayWebViewFragment;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.TapPayUnit;
import com.torvovo.etaggo.util.WindowInsetsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import tech.velreto.tpdirect.api.TPDSetup;

/**
 * Its constants are the shared integer codes for this flow: fragment result codes, back-press
 * modes, entry points, title styles and the payment request code.
 */
public class PaymentPromoteActivity extends AppCompatActivity {
    //region 變數宣告

    //region   各Fragment傳遞的Result Code


    public static final int TUTORIAL_FINISHED = 1000;
    public static final int LOGIN_RESULT_SUCCESS = 1001;
    public static final int LOGOUT_RESULT_SUCCESS = 1002;
    public static final int REGISTER_RESULT_SUCCESS_CONTINUE = 1003;
    public static final int REGISTER_RESULT_ALREADY_EXIST = 1004;
    public static final int RESET_PASSWORD_RESULT_SUCCESS = 1005;
    public static final int HAPPY_GO_BIND_SUCCESS = 1006;
    public static final int PARKING_APPLY_SUCCESS = 1007;
    public static final int HAPPY_GO_REDEEM_SUCCESS = 1008;
    public static final int REGISTER_RESULT_SUCCESS_GO_PARKING_APPLY = 1009;
    public static final int REGISTER_RESULT_CANCEL = 1010;
    public static final int HAPPY_GO_BIND_SUCCESS_GO_PARKING_APPLY = 1011;
    public static final int PARKING_APPLY_SUCCESS_HAPPY_GO_BIND = 1012;
    public static final int HAPPY_GO_BIND_CANCEL = 1013;
    public static final int PARKING_APPLY_CANCEL = 1014;
    public static final int PARKING_GO_TO_EXPLORE = 1015;
    public static final int FUBON_INSURANCE_SUCCESS = 1016;
    public static final int FUBON_INSURANCE_GO_PARKING_APPLY = 1017;
    public static final int FUBON_INSURANCE_CANCEL = 1018;
    public static final int MEMBER_LEVEL_BACK = 1019;
    public static final int BANKEE_APPLY_SUCCESS = 1020;
    public static final int BANKEE_APPLY_CANCEL = 1021;
    public static final int REGISTER_RESULT_SUCCESS = 1022;
    public static final int CATHAY_INSURANCE = 1023;
    public static final int COUPON_RECEIVE_BACK = 1024;
    public static final int COUPON_RECEIVE_SUCCESS = 1025;
    public static final int COUPON_USED_BACK = 1026;
    public static final int COUPON_REDEEM_SUCCESS = 1027;

    public static final int SEARCH_LOCATION_FIND = 1031;

    /**
     * TOKEN_EXPIRE sits outside the 1000-and-up series used by the other result codes.
     */
    public static final int TOKEN_EXPIRE = 999;
    //endregion

    public static final int BACK_PRESSED_ACTION_BACK = 0;
    public static final int BACK_PRESSED_ACTION_HOME = 1;
    public static final int BACK_PRESSED_ACTION_BACK_EVENT = 2;

    /**
     * BACK_PRESS is passed as the activity result when the last fragment is popped, and -1 is the
     * same value as Activity.RESULT_OK.
     */
    public static final int BACK_PRESS = -1;
    /**
     * Matches the literal -1 that setRightAction tests to hide the right-hand icon.
     */
    public static final int NO_RIGHT_ACTION = -1;

    //region   進入點
    public static final int ENTER_POINT_ETC = 1;
    public static final int ENTER_POINT_PARKING = 2;
    public static final int ENTER_POINT_SETTING = 3;
    public static final int ENTER_POINT_HAPPY_GO_BIND_ETC = 4;
    public static final int ENTER_POINT_HAPPY_GO_BIND_PARKING = 5;
    public static final int ENTER_POINT_NOTIFICATION = 11;
    public static final int ENTER_POINT_HAPPY_GO = 12;
    public static final int ENTER_POINT_FUBON = 13;
    public static final int ENTER_POINT_COUPON = 16;
    public static final int ENTER_POINT_BANKEE = 14;
    public static final int ENTER_POINT_WIDGET = 15;
    public static final int ENTER_POINT_EXPLORE_SEARCH = 31;
    public static final int ENTER_POINT_EXPLORE_FAVORITE = 32;
    public static final int ENTER_POINT_HOME = 40;
    public static final int ENTER_POINT_HOME_ADDCAR = 41;
    public static final int ENTER_POINT_HOME_APPLYHG = 42;
    public static final int ENTER_POINT_HOME_APPLYEPK = 43;
    public static final int ENTER_POINT_HOME_BANKEE = 44;
    public static final int ENTER_POINT_PAYMENT = 17;
    //endregion
    public static final int TITLE_STYLE_BLACK = 1;
    public static final int TITLE_STYLE_WHITE = 2;
    public static final int TITLE_STYLE_GREEN = 3;
    public static final int TITLE_STYLE_BULE = 4;

    /**
     * Request code whose results onActivityResult forwards to the current fragment; any other
     * request code is left to the superclass only.
     */
    public static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 102;
    public static final int PAYMENT_GOOGLE = 0;
    public static final int PAYMENT_SAMSUNG = 1;
    public static final int PAYMENT_NULL = -1;


    private FragmentManager m_fm = null;

    private Intent intent;

    /**
     * Chooses what onBackPressed does. The default pops one fragment, and fragments change it with
     * setOnBackPressedAction.
     */
    private int backPressedAction = BACK_PRESSED_ACTION_BACK;
    /**
     * Result handed to setResult by the HOME and BACK_EVENT back modes and by
     * popFragmentWithCondition(Intent); stays RESULT_CANCELED unless a fragment sets it.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    /**
     * Only stored and returned here, as a flag fragments can set and read through this activity.
     */
    private boolean needRefresh = false;

    private ImageView backImageView;
    private LinearLayout backContainer;
    private TextView titleTextView;

    private LinearLayout rightActionContainer;
    private ImageView rightActionImageView;

    private ConstraintLayout ToolbarCsLayout;


    /**
     * Guards onStart so the intent's fragment is added once; it starts true on a restore because
     * the FragmentManager already brings back the saved fragments.
     */
    private boolean isStartFragment = false;
    /**
     * Result data for the BACK_EVENT back mode; if setOnBackIntent was never called it is null and
     * setResult gets no data.
     */
    private Intent BackIntent;

    private String sPushHtmlText;

    //endregion

    //region override
    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, so the flag check below keeps the first
        // fragment from being stacked again each time.
        super.onStart();
        if (intent.getExtras() != null && !isStartFragment) {
            isStartFragment = true;
            // The whole extras bundle, including fragmentName and enterPoint, becomes the new
            // fragment's arguments.
            this.showFragment(intent.getExtras().getString("fragmentName"), intent.getExtras());
        }
    }

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.debug("FragmentActivityBase onCreate");


        // Installs a VM policy built with no detections, replacing whatever VM policy was in
        // force.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();
        // Edge-to-edge must be enabled before the layout is inflated, and the margins are then
        // applied to the root view so content clears the system bars.
        WindowInsetsUtil.enableEdgeToEdge(this);
        setContentView(R.layout.activity_payment);
        WindowInsetsUtil.setSystemBarsMargin(this, findViewById(R.id.fragment_base_view), findViewById(R.id.fragment_base_view));
        // Applies the screen-capture preference right after the window gets its content.
        setAllowScreenCapture();

        backImageView = findViewById(R.id.fragment_back_iv);
        backContainer = findViewById(R.id.fragment_back_container_ll);
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps only act while the back icon is VISIBLE, so hideTitle or
                // setBackBtnVisibility(false) also disable back through the toolbar.
                if (backImageView.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                }
            }
        });
        titleTextView = findViewById(R.id.fragment_title_tv);

        rightActionImageView = findViewById(R.id.fragment_right_action_iv);
        rightActionContainer = findViewById(R.id.fragment_right_action_container_ll);

        ToolbarCsLayout = findViewById(R.id.cslayout_toolbar);

        m_fm = getSupportFragmentManager();

        // LoginManager is set up before the first fragment is shown in onStart, so fragments can
        // rely on it.
        LoginManager.Init(this);

        intent = getIntent();
        // A non-null savedInstanceState means the fragments were restored, so onStart must not add
        // the intent's fragment again.
        isStartFragment = savedInstanceState != null;

        // The SDK is initialised with the application context, so it does not hold on to this
        // activity.
        TPDSetup.initInstance(getApplicationContext(), TapPayUnit.APP_ID, "YOUR_TAPPAY_APP_KEY", TapPayUnit.SERVER_TYPE);
    }

    public void showTitle() {
        titleTextView.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        rightActionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Title and back icon become INVISIBLE and keep their space, while the right action becomes
     * GONE and frees its space.
     */
    public void hideTitle() {
        titleTextView.setVisibility(View.INVISIBLE);
        backImageView.setVisibility(View.INVISIBLE);
        rightActionContainer.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int titleId) {
        titleTextView.setText(titleId);
    }

    public void setTitleByString(String title) {
        titleTextView.setText(title);
    }

    /**
     * Sets text colour, back icon and toolbar background together. An unknown style value falls to
     * default and leaves the toolbar as it was.
     */
    public void setTitleStyle(int style) {
        switch (style) {
            case TITLE_STYLE_BULE:  //藍色
                titleTextView.setTextColor(getResources().getColor(R.color.textWhite));
                backImageView.setImageResource(R.drawable.ic_back_white);
                ToolbarCsLayout.setBackgroundResource(R.drawable.bg_park_toolbar_blue);
                break;
            case TITLE_STYLE_GREEN:  //綠色漸層
                titleTextView.setTextColor(getResources().getColor(R.color.textWhite));
                backImageView.setImageResource(R.drawable.ic_back_white);
                ToolbarCsLayout.setBackgroundResource(R.drawable.bg_etc_toolbar_green);
                break;
            case TITLE_STYLE_WHITE:  //白色透明
                titleTextView.setTextColor(getResources().getColor(R.color.textWhite));
                backImageView.setImageResource(R.drawable.ic_back_white);
                ToolbarCsLayout.setBackgroundResource(R.color.colorTransparent);
                break;
            case TITLE_STYLE_BLACK:  //黑色
                titleTextView.setTextColor(getResources().getColor(R.color.textMain));
                backImageView.setImageResource(R.drawable.ic_back);
                ToolbarCsLayout.setBackgroundResource(R.color.colorTransparent);
                break;
            default:
                break;
        }
    }

    //橫向
    public void setLandscapeMode() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    //直向
    public void setPortraitMode() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setBackBtnVisibility(boolean isShow) {
        if (isShow) {
            backImageView.setVisibility(View.VISIBLE);
        }
        else {
            backImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, and 0 is also returned with no extras; no
     * ENTER_POINT constant uses 0.
     */
    public int getEnterPoint() {
        if (intent.getExtras() != null) {
            return intent.getExtras().getInt("enterPoint");
        }
        return 0;
    }

    /**
     * <pre>
     *     setRightAction
     * </pre>
     *
     * @param icon 圖示資源，傳入NO_RIGHT_ACTION則隱藏並移除監聽
     */
    public void setRightAction(@DrawableRes int icon) {


        // Only the icon is hidden and the container stays visible, but its listener is dropped so
        // taps do nothing. A real icon does not restore a listener; that needs
        // setRightActionOnClickListener.
        if (icon == -1) {
            rightActionImageView.setVisibility(View.INVISIBLE);
            rightActionContainer.setOnClickListener(null);
        }
        else {
            rightActionImageView.setImageResource(icon);
            rightActionImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <pre>
     *     setListener，如果是null就不會監聽了
     * </pre>
     *
     * @param listener 傳入null，就不會監聽了
     */
    public void setRightActionOnClickListener(View.OnClickListener listener) {
        rightActionContainer.setOnClickListener(listener);
    }

    public void setBackActionOnClickListener(View.OnClickListener listener) {
        // This replaces the listener set in onCreate, so toolbar back taps no longer check icon
        // visibility or go through onBackPressed.
        backContainer.setOnClickListener(listener);
    }

    /**
     * <pre>
     *     OnBackPressed事件
     * </pre>
     */
    @Override
    public void onBackPressed() {

        // BACK pops one fragment, or finishes with BACK_PRESS when only one is left. HOME finishes
        // with the stored resultCode, and BACK_EVENT does the same while also returning
        // BackIntent. Any other value makes a back press do nothing.
        if (backPressedAction == BACK_PRESSED_ACTION_BACK) {
            popFragmentWithCondition();
        }
        else if (backPressedAction == BACK_PRESSED_ACTION_HOME) {
            backToHome(resultCode);
        }
        else if (backPressedAction == BACK_PRESSED_ACTION_BACK_EVENT) {
            backToHome(resultCode, BackIntent);
        }
    }

    //endregion

    //region Method

    /**
     * <pre>
     *     函数设置Back键动作.
     * </pre>
     *
     * @param backPressedAction onBack Callback's Action
     * @param resultCode        onBack's resultCode
     */

    public void setOnBackPressedAction(int backPressedAction, int resultCode) {
        // Both values persist until changed, so a fragment that sets HOME mode must reset it if
        // the fragments it pushes later expect plain popping.
        this.backPressedAction = backPressedAction;
        this.resultCode = resultCode;
    }

    public void setOnBackIntent(Intent intent){
        this.BackIntent = intent;
    }
    //region  設定Fragment
    public void showFragment(String fragmentName) {
        // The class is created through its public no-arg constructor. A missing class, a failing
        // constructor or a class that is not a Fragment is only printed, and nothing is shown.
        if (fragmentName != null) {
            try {
                Class<?> cl = Class.forName(fragmentName);
                Object o = cl.newInstance();
                if (o != null) {
                    showFragment((Fragment) o);
                    return;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showFragment(String fragmentName, Bundle b) {
        if (fragmentName != null) {
            try {
                Class<?> cl = Class.forName(fragmentName);
                Object o = cl.newInstance();
                if (o != null) {
                    showFragment((Fragment) o, b);
                    return;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showFragment(Fragment fragment) {
        addFragment(fragment);
    }

    public void showFragment(Fragment fragment, Bundle b) {
        addFragment(fragment, b);
    }

    /**
     * Adds on top instead of replacing, so fragments underneath keep their state. The class name
     * is both tag and back-stack name, which is how getTopFragment, hideAllFragment and
     * popFragment find a fragment again.
     */
    private void addFragment(Fragment fragment) {
        // Hiding every stacked fragment first leaves the new one as the only visible one in the
        // container.
        hideAllFragment();
        String tag_name = fragment.getClass().getName();
        m_fm.beginTransaction()
                .add(R.id.fragment_container, fragment, tag_name)
                .addToBackStack(tag_name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    private void addFragment(Fragment fragment, Bundle b) {
        hideAllFragment();
        // Arguments are set before the add transaction commits, so the fragment sees them when it
        // is created.
        fragment.setArguments(b);
        String tag_name = fragment.getClass().getName();
        m_fm.beginTransaction()
                .add(R.id.fragment_container, fragment, tag_name)
                .addToBackStack(tag_name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Unlike addFragment, this swaps out the container's current fragments instead of hiding them,
     * and it still records a back-stack entry under the class name.
     */
    private void replaceFragment(Fragment fragment) {
        String tag_name = fragment.getClass().getName();
        m_fm.beginTransaction()
                .replace(R.id.fragment_container, fragment, tag_name)
                .addToBackStack(tag_name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Every fragment found here must extend FragmentBase, or the cast throws ClassCastException.
     * The result is null when the back stack is empty.
     */
    private FragmentBase getTopFragment() {
        if (m_fm == null) {
            return null;
        }
        int count = getFragmentCount();
        int pos = count - 1;
        if (pos < 0) {
            return null;
        }
        FragmentManager.BackStackEntry entry = m_fm.getBackStackEntryAt(pos);
        return (FragmentBase) m_fm.findFragmentByTag(entry.getName());
    }

    /**
     * Walks the back stack from top to bottom and commits one hide transaction per entry, each
     * looked up by the class-name tag.
     */
    private void hideAllFragment() {
        int pos = getFragmentCount() - 1;
        for (int i = pos; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = m_fm.getBackStackEntryAt(i);
            Fragment f = m_fm.findFragmentByTag(entry.getName());
            m_fm.beginTransaction()
                    .hide(f)
                    .commit();
        }
    }

    /**
     * Used after a pop to make the new top entry visible again, because addFragment hid it when
     * the popped fragment was pushed.
     */
    private void showTopFragment() {
        int pos = getFragmentCount() - 1;
        if (pos < 0) {
            return;
        }

        FragmentManager.BackStackEntry entry = m_fm.getBackStackEntryAt(pos);
        Fragment fragment = m_fm.findFragmentByTag(entry.getName());
        m_fm.beginTransaction()
                .show(fragment)
                .commit();
    }

    public int getFragmentCount() {
        return m_fm == null ? 0 : m_fm.getBackStackEntryCount();
    }

    /**
     * Hides the top fragment, pops its entry synchronously so the count drops at once, then shows
     * the entry now on top. With an empty stack it does nothing.
     */
    public void popFragment() {
        int pos = getFragmentCount() - 1;
        if (pos < 0) {
            return;
        }
        FragmentManager.BackStackEntry entry = m_fm.getBackStackEntryAt(pos);
        Fragment fragment = m_fm.findFragmentByTag(entry.getName());
        m_fm.beginTransaction()
                .hide(fragment)
                .commit();
        m_fm.popBackStackImmediate(); // remove
        showTopFragment();
    }

    /**
     * A single remaining entry finishes the activity instead of leaving an empty container. With
     * zero entries getTopFragment returns null and nothing happens.
     */
    public void popFragmentWithCondition() {
        if (getFragmentCount() == 1) {
            backToHome(BACK_PRESS);
            return;
        }

        FragmentBase fragment = getTopFragment();
        if (fragment != null) {
            popFragment();
        }
    }

    /**
     * Same as the no-argument version, except finishing returns the stored resultCode with the
     * given intent instead of BACK_PRESS.
     */
    public void popFragmentWithCondition(Intent intent) {

        if (getFragmentCount() == 1) {

            backToHome(resultCode, intent);
            return;
        }

        FragmentBase fragment = getTopFragment();
        if (fragment != null) {
            popFragment();
        }
    }

    public void backToHome(int resultCode) {
        this.setResult(resultCode);
        this.finish();
    }

    public void backToHome(int resultCode, Intent intent) {
        this.setResult(resultCode, intent);
        this.finish();
    }

    /**
     * Pops every entry from the top down, hiding each one first. Each pop is immediate, so the
     * index stays valid for the next lower entry.
     */
    private void popAllFragment() {
        int pos = getFragmentCount() - 1;
        for (int i = pos; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = m_fm.getBackStackEntryAt(i);
            Fragment f = m_fm.findFragmentByTag(entry.getName());

            m_fm.beginTransaction().hide(f).commit();
            m_fm.popBackStackImmediate(); // remove
        }
    }

    /**
     * The count is capped at entries minus one so the root fragment survives. For example, 3
     * entries and nums 5 give min(2, 5) = 2 pops, leaving 1. A zero or negative nums pops nothing.
     */
    public void removeStackFragment(int nums) {
        int maxSize = getFragmentCount() - 1;
        nums = Math.min(maxSize, nums);

        int size = nums;
        for (int i = 0; i < size; i++) {
            popFragment();
        }
    }

    /**
     * Takes the entry at index backStackCount-1 of the manager's fragment list, or index 0 when
     * the back stack is empty. With an empty list and a count of 0, get(0) throws
     * IndexOutOfBoundsException.
     */
    private Fragment getCurrentFragment() {
        int nowIndex = m_fm.getBackStackEntryCount();
        List<Fragment> fragList = m_fm.getFragments();
        if (fragList != null) {
            return fragList.get(nowIndex > 0 ? nowIndex - 1 : nowIndex);
        }
        return null;
    }

    /**
     * After clearing, the new fragment is the only entry, so the next back press in BACK mode
     * finishes the activity with BACK_PRESS.
     */
    public void showFragmentAsRoot(Fragment fragment) {
        popAllFragment();
        addFragment(fragment);

    }
    //endregion

    //endregion

    //endregion

    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the three fragment types below receive the result through vReturnGooglePay. Any
        // other current fragment drops it.
        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            //呼叫Google Pay 接收回復的答案
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof PaymentPromoteFragment) {
                ((PaymentPromoteFragment) currentFragment).vReturnGooglePay(resultCode, data);
            }
            else if (currentFragment instanceof RoadPayWebViewFragment) {
                ((RoadPayWebViewFragment) currentFragment).vReturnGooglePay(resultCode, data);
            }
            else if (currentFragment instanceof PaymentPayBackFragment) {
                ((PaymentPayBackFragment) currentFragment).vReturnGooglePay(resultCode, data);
            }

        }

    }

    /**
     * The whole response is read into memory before writing, so the file is created only after the
     * download succeeds. FileOutputStream replaces any existing file of the same name in the
     * public Downloads folder.
     */
    public static void downLoadFromUrl(String fileName, String fileUrl) throws IOException {
        URL myfileurl = new URL(fileUrl);
        HttpURLConnection conn = (HttpURLConnection) myfileurl.openConnection();
        // Only the connect timeout is set here, at 3000 ms.
        conn.setConnectTimeout(3000);   //設置超時間為3秒
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
        //設置下載請求
        InputStream instream = null;
        FileOutputStream fos = null;
        try {
            instream = conn.getInputStream();  //获取输入流
            byte[] getData = readInputStream(instream);  //獲取位元組數組
            //系統預設下載檔案位置
            File downDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            File file = new File(downDir, fileName);
            fos = new FileOutputStream(file);
            fos.write(getData);
        }
        finally {
            if (fos != null) {
                fos.close();
            }
            if (instream != null) {
                instream.close();
            }
            conn.disconnect();
        }
    }

    //android 10 下載檔案
    public static void downLoadFromUrl(String fileName, String fileUrl, Context context) throws IOException {
        // Below Android 10 there is no MediaStore.Downloads: the file goes straight into the public Downloads folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            downLoadFromUrl(fileName, fileUrl);
            return;
        }
        URL myfileurl = new URL(fileUrl);
        HttpURLConnection conn = (HttpURLConnection) myfileurl.openConnection();
        conn.setConnectTimeout(3000);
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

        // The input stream is opened before the try, so a failure here propagates with nothing yet
        // to close.
        InputStream instream = conn.getInputStream();
        OutputStream outputStream = null;
        try {
            byte[] getData = readInputStream(instream);

            ContentResolver resolver = context.getContentResolver();
            Uri downloadUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 版本使用 MediaStore
                downloadUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            }

            // 设置文件详细数据
            ContentValues values = new ContentValues();
            // Only the display name is supplied, so MediaStore picks the MIME type and may alter
            // the name if an entry with that name already exists.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

            // 插入文件到 MediaStore 对应的 Downloads 目录中
            Uri fileUri = resolver.insert(downloadUri, values);
            // Bytes are written only when the resolver hands back a stream. A null stream leaves
            // an empty entry and raises no error.
            outputStream = resolver.openOutputStream(fileUri);
            if (outputStream != null) {
                outputStream.write(getData);
            }
        }
        finally {
            if (outputStream != null) {
                outputStream.close();
            }
            if (instream != null) {
                instream.close();
            }
        }
    }



    /**
     * Picks MediaStore on Android 10 and later, or a direct file on older versions, within one
     * method. Every failure, including a null insert result, is rethrown as an IOException
     * carrying the cause's message.
     */
    public static void downLoadFromUrl2(String fileName, String fileUrl, Context context) throws IOException {
        // 创建 URL 对象
        URL myfileurl = new URL(fileUrl);
        HttpURLConnection conn = (HttpURLConnection) myfileurl.openConnection();
        conn.setConnectTimeout(3000);  // 设置连接超时
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

        OutputStream outputStream = null;
        InputStream instream = null;

        try {
            instream = conn.getInputStream();  // 获取输入流
            byte[] getData = readInputStream(instream);  // 读取字节数组

            // 针对 Android 10 或以上版本使用 MediaStore
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                Uri downloadUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;  // 指定下载目录

                // 设置文件的元数据
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // A generic binary MIME type is set so MediaStore files the entry under Downloads
                // without guessing a type from the name.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");

                // 插入文件到 MediaStore Downloads 目录
                Uri fileUri = resolver.insert(downloadUri, values);
                if (fileUri != null) {
                    outputStream = resolver.openOutputStream(fileUri);
                    if (outputStream != null) {
                        outputStream.write(getData);  // 写入文件数据
                        outputStream.flush();  // 刷新流的数据
                    }
                } else {
                    // This is caught by the catch below and wrapped again, so the caller sees
                    // "Failed to download file: Failed to create MediaStore entry for the file.".
                    throw new IOException("Failed to create MediaStore entry for the file.");
                }

            }
            else {
                // 针对 Android 9 及以下版本的文件存储
                File downDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // mkdirs creates the Downloads folder if it is missing, so the FileOutputStream
                // below has a parent directory.
                if (!downDir.exists()) {
                    downDir.mkdirs();  // 确保目录存在
                }

                File file = new File(downDir, fileName);
                outputStream = new FileOutputStream(file);
                outputStream.write(getData);  // 写入文件数据
                outputStream.flush();  // 刷新流
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IOException("Failed to download file: " + e.getMessage());
        }
        finally {
            // 关闭流
            if (instream != null) {
                instream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }



    /**
     * 读取流
     *
     * @param inStream 输入流
     * @return 字节数组
     * @throws IOException
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1. For example, a
        // 2500-byte body might arrive as 1024, 1024 and 452. The caller's stream is left open for
        // the caller to close.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect, and its buffer stays readable for
        // toByteArray.
        bos.close();
        return bos.toByteArray();
    }

    public void setAllowScreenCapture() {

        // Reads the AllowScreenCapture flag from the private Settings preferences and defaults to
        // allowed when it was never saved. The flag is read only when this is called, so a new
        // preference value takes effect on the next call or the next onCreate.
        SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
        boolean allowScreenCapture = sharedPreferences.getBoolean("AllowScreenCapture", true);

        if (allowScreenCapture) {
            // 允許截圖：清除 FLAG_SECURE
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        else {
            // 禁止截圖：設置 FLAG_SECURE 來阻止來自其他應用的截圖
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }


}
