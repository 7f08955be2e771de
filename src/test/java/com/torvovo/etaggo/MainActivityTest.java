/*
 * Drives MainActivity under Robolectric against the test backend. It checks that the bottom bar
 * switches tabs, and that app links, pushes, widget taps and the install referrer open the
 * expected screens. It also checks that privacy settings secure the window and refuse obscured
 * touches. setUp clears the signed-in member and starts the backend before each test. The static
 * helpers start, settle, tab and opened are shared: MyCarAppServiceTest calls start to launch the
 * phone app. opened consumes the queue of started activities, so a call made before an action
 * discards whatever was started earlier.
 */
package com.torvovo.etaggo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.onesignal.OneSignal;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.explore.ExploreFragment;
import com.torvovo.etaggo.ui.home.HomeFragment;
import com.torvovo.etaggo.ui.home.MyFragment;
import com.torvovo.etaggo.ui.home.UpdateFragment;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.NewCarMainFragment;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.bankee.BankeeFinishFragment;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app shell as the manifest starts it: the launcher, the tabs, app links, pushes and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // LoginManager keeps its member in static state that outlives a test, so every test here
        // begins with nobody signed in.
        LoginManager.UnInit();
    }

    /** MainActivity from the manifest's launcher intent (or the given intent), past its launch screen. */
    public static ActivityController<MainActivity> start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A given intent keeps its action, data and extras but is retargeted, in place, at the
        // launcher component. Widget or link intents therefore arrive through the same entry as a
        // launcher start.
        if (intent != null) launch = intent.setComponent(launch.getComponent());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // idleFor moves the paused main looper's clock 2000 ms forward and runs the delayed tasks
        // due in that span. settle then gives backend replies real time to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        settle(1000);
        return c;
    }

    /** Runs what is due on the main thread while the backend's replies come in (the clock stands). */
    public static void settle(long millis) {
        // Each pass runs the tasks already due without moving the looper clock, then sleeps 50 ms
        // of real time so other threads can post results. For example, 1000 ms is 20 passes. An
        // interrupt is rethrown unchecked so the test fails.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static Fragment tab(MainActivity a) {
        // Reads whatever fragment occupies main_container, which the tests treat as the selected
        // tab.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The screens (fragmentName) that the app opened in FragmentActivityBase since the last call. */
    public static List<String> opened(Application app) {
        List<String> screens = new ArrayList<>();
        // Pulls started intents until the queue is empty. Intents for any other component, or with
        // no component, are dropped, and only FragmentActivityBase screens are reported by their
        // fragmentName extra.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            if (FragmentActivityBase.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()))
                screens.add(next.getStringExtra("fragmentName"));
        return screens;
    }

    @Test
    public void theLauncherLeadsToTheHomeTabAndTheBarSwitchesTabs() {
        MainActivity a = start(null).get();
        assertTrue(tab(a) instanceof HomeFragment);
        // The clicks go to the bar's layout containers, and settle lets the fragment transaction
        // commit before the tab is read.
        a.findViewById(R.id.navigation_my_ll).performClick();
        settle(300);
        assertTrue(tab(a) instanceof MyFragment);
        a.findViewById(R.id.navigation_explore_ll).performClick();
        settle(300);
        assertTrue(tab(a) instanceof ExploreFragment);
    }

    @Test
    public void appLinksReachTheirScreens() {
        ActivityController<MainActivity> c = start(null);
        // Each pair is a query string and the screen it should open. With nobody signed in, the
        // payment link is expected to open LoginFragment.
        String[][] links = {
                {"Enter=repair_home", RepairMainFragment.class.getName()},
                {"Enter=newcar_home", NewCarMainFragment.class.getName()},
                {"Payment=Payment", LoginFragment.class.getName()},
        };
        // Empties the queue so that activities started during launch are not credited to the first
        // link.
        opened(app);
        for (String[] link : links) {
            // newIntent hands each link to the running activity, as for a link opened while the
            // app is already up.
            c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/app?" + link[0])));
            settle(300);
            assertTrue(link[0], opened(app).contains(link[1]));
        }
        // Away from Home, the Bankee link opens the finish page with the link's type.
        c.get().showFragment(4);
        settle(300);
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/app?Bankee=1")));
        // Read without settling: the finish page is expected to be started during newIntent
        // itself, carrying the Bankee value as BankeeType.
        Intent bankee = shadowOf(app).getNextStartedActivity();
        assertEquals(BankeeFinishFragment.class.getName(), bankee.getStringExtra("fragmentName"));
        assertEquals("1", bankee.getStringExtra("BankeeType"));
        // A link holding only an id is expected to switch the running activity to the Explore tab.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/app?id=12")));
        settle(300);
        assertTrue(tab(c.get()) instanceof ExploreFragment);
    }

    @Test
    public void aMembersLinksKeepTheInviteAndOpenJkosAndTheCouponFromMyTab() throws Exception {
        // LoginManager needs a context before it can hold a member, and a bare Activity serves.
        // The user info comes from a real login call, so its fields match what the backend
        // returns.
        LoginManager.Init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        LoginManager.getInstance().setUserInfo(new JSONObject(Utility.memberLogin("A123456789", "Secret123")).getJSONObject("Data"));
        ActivityController<MainActivity> c = start(null);
        opened(app);
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/app?invite=MGM0002&Jkos=1")));
        settle(300);
        // The invite code from the link is kept under Invite in the Member preferences. Jkos=1 in
        // the same link opens the JKos finish page.
        assertEquals("MGM0002", app.getSharedPreferences("Member", 0).getString("Invite", null));
        assertTrue(opened(app).contains(com.torvovo.etaggo.ui.jkos.JKosFinishFragment.class.getName()));

        // The coupon link is expected both to select the My tab and to start CouponInfoFragment
        // with the link's couponid as couponNo.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/app?couponid=CP2001")));
        settle(500);
        assertTrue(tab(c.get()) instanceof MyFragment);
        Intent coupon = com.torvovo.etaggo.ui.home.HomeFragmentTest.openedIntent(app, com.torvovo.etaggo.ui.coupon.CouponInfoFragment.class);
        assertEquals("CP2001", coupon.getStringExtra("couponNo"));
    }

    @Test
    public void anOpenedPushReachesItsTargetAndIsReportedBack() throws Exception {
        ActivityController<MainActivity> c = start(null);
        // Acts as the user tapping a push with id 7 and this payload. The activity the handler
        // starts is taken from the queue and delivered through newIntent, as the system does for a
        // running activity.
        OneSignal.openNotification(7, new JSONObject().put("Type", "Type19").put("PushId", "P1")
                .put("PushTrackId", "T1").put("PushMessageNo", "MSG001"), null);
        c.newIntent(shadowOf(app).getNextStartedActivity());
        settle(1000);
        assertTrue(tab(c.get()) instanceof ExploreFragment);
        // The click report is checked on the backend's message list: the entry whose ID is MSG001
        // should count exactly one click.
        JSONArray messages = new JSONObject(Utility.queryMsgListByNoLogin()).getJSONArray("Data");
        for (int i = 0; i < messages.length(); i++)
            if (messages.getJSONObject(i).getString("ID").equals("MSG001"))
                assertEquals(1, messages.getJSONObject(i).getInt("Clicks"));

        // A payload whose Type is Type99 is expected to open UpdateFragment.
        OneSignal.openNotification(8, new JSONObject().put("Type", "Type99"), null);
        c.newIntent(shadowOf(app).getNextStartedActivity());
        settle(300);
        assertTrue(opened(app).contains(UpdateFragment.class.getName()));
    }

    @Test
    public void aReceivedPushLightsTheHomeBell() {
        MainActivity a = start(null).get();
        // Creates the messaging service and delivers one MESSAGING_EVENT intent carrying a Title
        // through startCommand, the path a received message takes.
        Robolectric.buildService(com.torvovo.etaggo.firebase.ETagGoFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("Title", "Parking fee debited")).create().startCommand(0, 1);
        settle(100);
        android.widget.ImageView bell = a.findViewById(R.id.home_notification);
        // The drawable is compared by the resource id it was created from, because drawable
        // instances differ between loads.
        assertEquals(R.drawable.ic_home_notification_on, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theInstallReferrerIsFollowedLikeALink() {
        // The referrer client binds to the store's referrer service. The store package, its
        // service and the bind action's filter are therefore registered with the package manager
        // before launch.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding with that action returns this stub. Its method answers with a bundle whose
        // install_referrer is an app link, which the launch should follow like an opened link.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle b = new Bundle();
                        b.putString("install_referrer", "https://parking.example/app?Enter=repair_home");
                        return b;
                    }
                });
        // No extra settle follows, because start already idles and waits long enough for the
        // referrer reply and the screen it opens.
        start(null);
        assertTrue(opened(app).contains(RepairMainFragment.class.getName()));
    }

    @Test
    public void aWidgetAreaOpensItsScreen() {
        // Creates an AppWidget instance with the app_widget layout. Clicking its add-car area
        // records the widget's intent in the started-activity queue.
        int id = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(AppWidget.class, R.layout.app_widget);
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.appwidget_addcar_ll).performClick();
        Intent fromWidget = shadowOf(app).getNextStartedActivity();
        // The widget's intent goes through start, which retargets it at the launcher component as
        // the system would deliver it.
        start(fromWidget);
        assertTrue(opened(app).contains(com.torvovo.etaggo.ui.login.AddCarFragment.class.getName()));
    }

    @Test
    public void privacySettingsGuardTouchesScreenCaptureAndTracking() {
        // commit writes synchronously, so MainActivity reads AllowScreenCapture false on create;
        // that should set FLAG_SECURE on its window.
        app.getSharedPreferences("Settings", 0).edit().putBoolean("AllowScreenCapture", false).putBoolean("tutorial", true).commit();
        MainActivity a = start(null).get();
        assertTrue((a.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0);
        android.app.AlertDialog consent = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Declining the consent dialog should store history as false. The default of true in the
        // read makes a missing key fail the check.
        consent.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        assertTrue(!app.getSharedPreferences("Settings", 0).getBoolean("history", true));

        android.view.MotionEvent.PointerProperties finger = new android.view.MotionEvent.PointerProperties();
        android.view.MotionEvent.PointerCoords at = new android.view.MotionEvent.PointerCoords();
        // A one-pointer ACTION_DOWN flagged FLAG_WINDOW_IS_OBSCURED, which Android sets when
        // another window covers the touched one. The activity must not consume it and should warn
        // with a GreenAlertDialog.
        android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1,
                new android.view.MotionEvent.PointerProperties[]{finger}, new android.view.MotionEvent.PointerCoords[]{at},
                0, 0, 1, 1, 0, 0, 0, android.view.MotionEvent.FLAG_WINDOW_IS_OBSCURED);
        assertTrue(!a.dispatchTouchEvent(touch));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.torvovo.etaggo.ui.common.GreenAlertDialog);
    }
}
