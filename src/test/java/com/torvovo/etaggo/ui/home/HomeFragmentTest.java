/*
 * Runs MainActivity against the in-process test backend and follows each screen the Home tab
 * opens. Robolectric records started activities instead of launching them, so the helpers here
 * take the recorded intent, build a FragmentActivityBase host from it by hand and, where a result
 * is awaited, hand that result back to MainActivity. setUp restarts the backend and clears
 * LoginManager before each test, and member logs someone in before start. opened, from
 * MainActivityTest, is called once before an action and again after it, so the later list reflects
 * only that action. settle lets pending work run, and the Geocoder shadow fixes the district the
 * weather line shows.
 */
package com.torvovo.etaggo.ui.home;

import static com.torvovo.etaggo.MainActivityTest.opened;
import static com.torvovo.etaggo.MainActivityTest.settle;
import static com.torvovo.etaggo.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The Home tab through MainActivity: greeting and weather, the car card after a login in the app, the more-services menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeFragmentTest.TaipeiGeocoder.class)
public class HomeFragmentTest {
    /**
     * Set afresh in setUp; the tests use it for permissions, shared preferences and the record of
     * started activities.
     */
    private Application app;

    /** The device's geocoder: every place is in Taipei's Zhongzheng district. */
    @Implements(Geocoder.class)
    public static class TaipeiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.TAIWAN);
            a.setAdminArea("台北市");
            a.setSubAdminArea("中正區");
            return Collections.singletonList(a);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a freshly started backend, and UnInit drops any login left behind by an
        // earlier test, so tests that need a member must Init again.
        TestBackend.start();
        LoginManager.UnInit();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the view starts for a result, runs it with the given step, and hands its result back. */
    static void throughScreen(ActivityController<MainActivity> c, int viewId, java.util.function.Consumer<FragmentActivityBase> step) {
        c.get().findViewById(viewId).performClick();
        // The click only records the request; the screen is built from the request's own intent so
        // it receives the same extras.
        ShadowActivity.IntentForResult request = shadowOf(c.get()).getNextStartedActivityForResult();
        ActivityController<FragmentActivityBase> screen = Robolectric.buildActivity(FragmentActivityBase.class, request.intent).setup();
        settle(300);
        step.accept(screen.get());
        // The step's clicks may load data or finish the screen, so time passes before its result
        // code and intent are read.
        settle(3000);
        // receiveResult locates the request by the same intent and delivers the result to
        // MainActivity, whose reaction then gets another settle.
        shadowOf(c.get()).receiveResult(request.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        settle(3000);
    }

    /**
     * Clicks every view in the tree whose tag equals the given one, depth-first; a matching
     * container is clicked but its children are not searched. The tag is compared with equals, so
     * an int argument is boxed and matches only an Integer tag of the same value.
     */
    static void clickTagged(View v, Object tag) {
        if (tag.equals(v.getTag())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickTagged(((ViewGroup) v).getChildAt(i), tag);
        }
    }

    @Test
    public void homeGreetsAndShowsTheWeatherOfTheLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = start(null).get();
        // start(null) runs MainActivity without a launch intent, so the greeting depends only on
        // the time of day.
        assertTrue(text(a, R.id.home_greeting).startsWith("Good"));
        // The greeting hint: one of the backend's greetings for this part of the day.
        assertTrue(!text(a, R.id.home_ll_marquee).isEmpty());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.04);
        here.setLongitude(121.51);
        // The fix carries the current time so it reads as a fresh location.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        settle(2000);
        // The text is the assertion message, so a failure shows what the weather line held; the
        // district comes from TaipeiGeocoder.
        assertTrue(text(a, R.id.home_weatherTv), text(a, R.id.home_weatherTv).contains("中正區"));
    }

    @Test
    public void afterALoginInTheAppTheCarCardShowsTheMembersCar() {
        ActivityController<MainActivity> c = start(null);
        throughScreen(c, R.id.home_not_login, login -> {
            ((EditText) login.findViewById(R.id.login_id_input)).setText("A123456789");
            ((EditText) login.findViewById(R.id.login_pw_input)).setText("Secret123");
            login.findViewById(R.id.login_btn).performClick();
        });
        assertEquals("ABC-1234", text(c.get(), R.id.home_CarNumber));
        // Balances are shown as "NT$ " followed by the whole amount.
        assertEquals("NT$ 520", text(c.get(), R.id.home_carinfo_etag_content));
    }

    @Test
    public void aMoreServicesEntryOpensItsScreen() {
        ActivityController<MainActivity> c = start(null);
        opened(app);
        // Entry 6 of the more-services menu starts the roadside assistance screen.
        throughScreen(c, R.id.home_function_menu_ll, menu -> clickTagged(menu.getWindow().getDecorView(), 6));
        assertTrue(opened(app).contains(RSAFragment.class.getName()));
    }

    static ActivityController<FragmentActivityBase> screen(Intent intent) {
        // Builds and sets up a host for a recorded intent, then gives its fragment a moment to
        // load.
        ActivityController<FragmentActivityBase> c = Robolectric.buildActivity(FragmentActivityBase.class, intent).setup();
        settle(300);
        return c;
    }

    public static Intent openedIntent(Application app, Class<?> fragment) {
        // Takes recorded started activities in order until one names the fragment, discarding
        // those before it, so a second call cannot find them again; if none matches it fails with
        // an AssertionError.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            if (fragment.getName().equals(next.getStringExtra("fragmentName"))) return next;
        throw new AssertionError(fragment.getSimpleName() + " was not opened");
    }

    @Test
    public void theAnnouncementShowsUntilTheMemberAsksNotToSeeItAgain() {
        start(null);
        Intent announce = openedIntent(app, AnnounceFragment.class);
        FragmentActivityBase page = screen(announce).get();
        assertEquals(announce.getStringExtra("announceContent"), text(page, R.id.announce_info_tv));
        ((android.widget.CheckBox) page.findViewById(R.id.announce_info_remember_notShow)).setChecked(true);
        page.findViewById(R.id.announce_close_btn).performClick();
        // With the box ticked, closing stores the shown version under "Version" in the "Announce"
        // preferences.
        assertEquals(announce.getStringExtra("announceVersion"), app.getSharedPreferences("Announce", 0).getString("Version", ""));

        // A second start with that version saved must not open the announcement again.
        start(null);
        assertTrue(!opened(app).contains(AnnounceFragment.class.getName()));
    }

    @Test
    public void anExpiredPasswordIsRemindedAndLeadsToThePasswordSetting() throws Exception {
        // LoginManager needs an activity to Init; the member's Data object from the backend login
        // is stored as if the app had kept the login.
        LoginManager.Init(Robolectric.buildActivity(Activity.class).setup().get());
        LoginManager.getInstance().setUserInfo(new org.json.JSONObject(com.torvovo.etaggo.util.Utility.memberLogin("F223456786", "Passw0rd")).getJSONObject("Data"));
        start(null);
        // The reminder is raised during start, so it is the latest dialog shown.
        android.app.Dialog reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        opened(app);
        reminder.findViewById(R.id.dialog_cus_confirm).performClick();
        assertTrue(opened(app).contains(com.torvovo.etaggo.ui.settings.PasswordSettingFragment.class.getName()));
    }

    @Test
    public void thePushedWebPageShowsItsPage() throws Exception {
        LoginManager.Init(Robolectric.buildActivity(Activity.class).setup().get());
        LoginManager.getInstance().setUserInfo(new org.json.JSONObject(com.torvovo.etaggo.util.Utility.memberLogin("A123456789", "Secret123")).getJSONObject("Data"));
        ActivityController<MainActivity> c = start(null);
        // Opening a notification records an activity start; handing that intent to MainActivity as
        // a new intent lets it act on the push as the system would.
        com.onesignal.OneSignal.openNotification(3, new org.json.JSONObject().put("Type", "Type04").put("TypeStyle", "HTML")
                .put("TypeContent", "<p>Toll discount this weekend</p>"), null);
        c.newIntent(shadowOf(app).getNextStartedActivity());
        settle(500);
        FragmentActivityBase page = screen(openedIntent(app, WebViewFragment.class)).get();
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        // An HTML push is loaded as data, not as a URL, so the exact markup is compared.
        assertEquals("<p>Toll discount this weekend</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Returns the first WebView in a depth-first search of the tree, or null when there is none.
     */
    static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    @Test
    public void theFirstStartRunsTheTutorialToItsEndAndTheMaskOnce() {
        MainActivity a = start(null).get();
        FragmentActivityBase tutorial = screen(openedIntent(app, com.torvovo.etaggo.ui.tutorial.TutorialItem1Fragment.class)).get();
        // The buttons take the tutorial from step 2 to step 3; the last one finishes the screen
        // and clears the "tutorial" flag.
        tutorial.findViewById(R.id.tutorial_item_2_btn).performClick();
        settle(300);
        tutorial.findViewById(R.id.tutorial_item_3_btn).performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(!app.getSharedPreferences("Settings", 0).getBoolean("tutorial", true));

        android.widget.PopupWindow mask = shadowOf(app).getLatestPopupWindow();
        assertTrue(mask.getContentView() instanceof com.torvovo.etaggo.MaskView);
        // Clicking the mask stores its version, 3 here, so it is not shown again.
        mask.getContentView().performClick();
        assertEquals(3, app.getSharedPreferences("Settings", 0).getInt("iMaskVersion", 0));
    }

    /** That member logged in already (as the app keeps a login), before the app starts. */
    static void member(String user, String password) throws Exception {
        LoginManager.Init(Robolectric.buildActivity(Activity.class).setup().get());
        LoginManager.getInstance().setUserInfo(new org.json.JSONObject(com.torvovo.etaggo.util.Utility.memberLogin(user, password)).getJSONObject("Data"));
    }

    @Test
    public void aCarInArrearsShowsTheAmountAndItsHintsAndAHintOpensItsPage() throws Exception {
        member("F223456786", "Passw0rd");
        MainActivity a = start(null).get();
        settle(2000);
        // Owed (NT$36), nothing waiting to be billed.
        assertEquals("NT$ 36", text(a, R.id.home_carinfo_etag_content));
        android.widget.ViewFlipper hints = a.findViewById(R.id.home_marquee_vf);
        // Finds the hint with the news text; requiring an index above zero ensures the click below
        // follows the displayed hint rather than the first one.
        int news = -1;
        for (int i = 0; i < hints.getChildCount(); i++)
            if (((TextView) hints.getChildAt(i).findViewById(R.id.item_auto_scroll_content_tv)).getText().toString().equals("Highway toll discount this weekend"))
                news = i;
        assertTrue(news > 0);
        hints.setDisplayedChild(news);
        opened(a.getApplication());
        // Clicking the flipper opens the page of the hint it currently shows.
        hints.performClick();
        assertEquals("https://parking.example/news", openedIntent(app, WebViewFragment.class).getStringExtra("url"));
    }

    @Test
    public void aPullDownFetchesTheCarCardAgainWithItsBalanceAndCharging() throws Exception {
        member("A123456789", "Secret123");
        // The card shows a stay for a day after its arrival: the car arrived 95 minutes ago.
        com.torvovo.etaggo.Screens.change("vehicles", "CarNo", "ABC-1234", "lotStay.arriveTime",
                new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new java.util.Date(System.currentTimeMillis() - 95 * 60000)));
        MainActivity a = start(null).get();
        settle(2000);
        assertEquals("NT$ 520", text(a, R.id.home_carinfo_etag_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_carinfo_parking_cv).getVisibility());

        // These changes, including the started charging session, only show if the card is fetched
        // again.
        com.torvovo.etaggo.Screens.change("vehicles", "CarNo", "ABC-1234", "account.Balance", 800);
        com.torvovo.etaggo.Screens.change("vehicles", "CarNo", "ABC-1234", "account.TrialBalance", 800);
        com.torvovo.etaggo.Screens.add("evSessions", new org.json.JSONObject().put("evId", "EV0001").put("charging", true)
                .put("startedAt", System.currentTimeMillis()).put("power", 7));
        View home = a.findViewById(R.id.home_sv);
        // A touch down at y 100, moves to 200 and then 1100, and a lift at 1100 make a 1000-pixel
        // pull down on the scroll view, which starts the refresh.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 100}, {android.view.MotionEvent.ACTION_MOVE, 200},
                {android.view.MotionEvent.ACTION_MOVE, 1100}, {android.view.MotionEvent.ACTION_UP, 1100}})
            home.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        settle(3000);
        assertEquals("NT$ 800", text(a, R.id.home_carinfo_etag_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_carinfo_charg_gun_icon).getVisibility());
    }

    @Test
    public void theShortcutsAndARecommendedCarOpenTheirScreens() {
        ActivityController<MainActivity> c = start(null);
        opened(app);
        // The repair shortcut and the first recommended car each start a screen; both are read
        // from one list of opened screens.
        c.get().findViewById(R.id.home_function_repair_ll).performClick();
        ((androidx.recyclerview.widget.RecyclerView) c.get().findViewById(R.id.home_car_like_rv)).getChildAt(0).performClick();
        List<String> screens = opened(app);
        assertTrue(screens.contains(com.torvovo.etaggo.ui.repair.RepairMainFragment.class.getName()));
        assertTrue(screens.contains(com.torvovo.etaggo.ui.newCar.NewCarDetailFragment.class.getName()));

        // Ordering gas starts no activity: it replaces the main container's fragment with the
        // Explore tab.
        c.get().findViewById(R.id.home_function_order_gas_ll).performClick();
        settle(300);
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof com.torvovo.etaggo.ui.explore.ExploreFragment);
    }

    @Test
    public void aPushForTheHomeTabOpensItsScreenForItsCar() throws Exception {
        ActivityController<MainActivity> c = start(null);
        opened(app);
        // A Type08 push carrying a plate opens the eTag screen for that car, passing the plate as
        // CarNumber.
        com.onesignal.OneSignal.openNotification(5, new org.json.JSONObject().put("Type", "Type08").put("CarNo", "ABC-1234"), null);
        c.newIntent(shadowOf(app).getNextStartedActivity());
        settle(500);
        assertEquals("ABC-1234", openedIntent(app, com.torvovo.etaggo.ui.etc.EtcMainFragment.class).getStringExtra("CarNumber"));
    }

    @Test
    public void aRoadPayPushOpenedBeforeAnyCarIsLoadedKeepsHome() throws Exception {
        ActivityController<MainActivity> c = start(null);
        opened(app);
        // The push arrives before the member's cars have loaded, so no road-pay screen opens and
        // Home stays in the container.
        com.onesignal.OneSignal.openNotification(7, new org.json.JSONObject().put("Type", "Type31").put("CarNo", "ABC-1234"), null);
        c.newIntent(shadowOf(app).getNextStartedActivity());
        settle(500);
        assertTrue(!opened(app).contains(com.torvovo.etaggo.ui.parking.EParkingRoadApplyListFragment.class.getName()));
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    @Test
    public void aMembersOnlyPushOpenedByAVisitorOpensTheLogin() throws Exception {
        ActivityController<MainActivity> c = start(null);
        opened(app);
        com.onesignal.OneSignal.openNotification(6, new org.json.JSONObject().put("Type", "Type18"), null);
        c.newIntent(shadowOf(app).getNextStartedActivity());
        settle(500);
        // A visitor opening a members-only push is sent to the login with entry point 2040.
        assertEquals(2040, openedIntent(app, com.torvovo.etaggo.ui.login.LoginFragment.class).getIntExtra("enterPoint", 0));
    }

    @Test
    public void theParkingServicesMenuPaysWithTheMembersServiceTokenAndAppliesForRoadPay() throws Exception {
        member("A123456789", "Secret123");
        ActivityController<MainActivity> c = start(null);
        opened(app);
        c.get().findViewById(R.id.home_function_parking_service_ll).performClick();
        FragmentActivityBase menu = screen(openedIntent(app, EParkingMenuFragment.class)).get();
        menu.findViewById(R.id.parking_menu_goif_park_ll).performClick();
        settle(1000);
        Intent pay = openedIntent(app, com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment.class);
        // Paying for parking passes the member's service token to the payment page, so it must not
        // be empty.
        assertTrue(!pay.getStringExtra("MagToken").isEmpty());
        menu.findViewById(R.id.parking_menu_goif_roadpay_ll).performClick();
        assertTrue(opened(app).contains(com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment.class.getName()));
    }

    @Test
    public void roadsideAssistanceShowsTheCarItsTermsAndCallsForHelp() throws Exception {
        member("A123456789", "Secret123");
        // The permission lets the call go straight to ACTION_CALL once the dialog is confirmed.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<MainActivity> c = start(null);
        opened(app);
        c.get().findViewById(R.id.home_function_car_fix_ll).performClick();
        FragmentActivityBase rsa = screen(openedIntent(app, RSAFragment.class)).get();
        assertEquals("ABC-1234", text(rsa, R.id.rsa_detail_tab_number_car));
        rsa.findViewById(R.id.rsa_detail_terms).performClick();
        assertEquals("https://parking.example/roadside/service", openedIntent(app, WebViewFragment.class).getStringExtra("url"));

        rsa.findViewById(R.id.rsa_call_btn).performClick();
        android.app.AlertDialog dial = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("02-12345678", shadowOf(dial).getMessage().toString());
        dial.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialog shows the number with its dash, and the call drops it: "02-12345678" becomes
        // "tel:0212345678".
        assertEquals("tel:0212345678", call.getDataString());
    }

    @Test
    public void aPartnerPageFromTheMenuLoadsAndHandsTheChosenFileToThePage() {
        ActivityController<MainActivity> c = start(null);
        opened(app);
        // Entry 7 of the menu opens the partner's page in the home web view.
        throughScreen(c, R.id.home_function_menu_ll, menu -> clickTagged(menu.getWindow().getDecorView(), 7));
        FragmentActivityBase page = screen(openedIntent(app, HomeWebViewFragment.class)).get();
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals("https://rental.example/cars", shadowOf(web).getLastLoadedUrl());

        android.net.Uri[][] chosen = new android.net.Uri[1][];
        // The page asks for a file through the chrome client; the params build a GET_CONTENT
        // intent for images, and the callback keeps what is chosen.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> chosen[0] = files, new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked image comes back as the result's data and reaches the callback as a
        // one-element array.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", chosen[0][0].toString());
    }

    @Test
    public void theCarPickedForTheCardIsShownAndKept() throws Exception {
        // A member with two cars, so the plate dialog lists two rows.
        com.torvovo.etaggo.Screens.add("members", new org.json.JSONObject().put("memberId", "M0903").put("userName", "driver03")
                .put("password", "Secret123").put("idNo", "A123456789").put("name", "Lin Mei").put("mgmCode", "MGM0903")
                .put("mobile", "0912000903").put("cars", new org.json.JSONArray().put("ABC-1234").put("BCD-2345")));
        member("driver03", "Secret123");
        MainActivity a = start(null).get();
        settle(2000);
        a.findViewById(R.id.home_CarNumber_ll).performClick();
        settle(100);
        ((ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_plate_rv)).getChildAt(1).performClick();
        settle(2000);
        assertEquals("BCD-2345", text(a, R.id.home_CarNumber));
        assertEquals("NT$ 80", text(a, R.id.home_carinfo_etag_content));
        assertEquals(1, app.getSharedPreferences("Home_Car_Tag", 0).getInt("CarPosition", -1));
    }

    @Test
    public void anAppLinkInAWebPageOpensItsScreen() {
        FragmentActivityBase page = com.torvovo.etaggo.Screens.open(WebViewFragment.class, "url", "https://parking.example/news");
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        // The proxy answers every method with the same Uri, so it only stands in for getUrl; any
        // other method with a different return type would throw if called.
        android.webkit.WebResourceRequest link = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{android.webkit.WebResourceRequest.class}, (proxy, method, args) -> android.net.Uri.parse("https://parking.example/repair?uTagGOType=25"));
        opened(app);
        // The uTagGOType query on the link makes the page open an app screen, the repair screen
        // for 25, instead of loading the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertTrue(opened(app).contains(com.torvovo.etaggo.ui.repair.RepairMainFragment.class.getName()));
    }

    @Test
    public void aSpokenPlaceIsSearchedOnTheExploreMap() {
        android.content.pm.ResolveInfo recognizer = new android.content.pm.ResolveInfo();
        recognizer.activityInfo = new android.content.pm.ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        // Registering an activity for the recognition intent lets the voice screen find a
        // recognizer to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        ActivityController<MainActivity> c = start(null);
        throughScreen(c, R.id.home_map_search_voice, voice -> {
            voice.findViewById(R.id.voice_mic_btn).performClick();
            Intent listen = shadowOf(voice).getNextStartedActivityForResult().intent;
            java.util.ArrayList<String> said = new java.util.ArrayList<>(Collections.singletonList("台北車站"));
            // The recognizer's first result is what the voice screen passes to the Explore search
            // as its content.
            shadowOf(voice).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, said));
        });
        assertEquals("台北車站", openedIntent(app, com.torvovo.etaggo.ui.explore.ExploreSearchFragment.class).getStringExtra("content"));
    }
}
