package com.torvovo.etaggo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.BankConfigManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Opens a screen as its opener does (the host activity with the opener's extras) for the seed member
 * of the backend stand-in, and waits for the replies of its requests.
 */
public final class ScreenRun {

    private ScreenRun() {
    }

    /**
     * The host started with these extras after the app's start (MainActivity's managers), the seed
     * member logged in as LoginFragment leaves it.
     */
    public static <T extends Activity> T open(Class<T> host, Bundle extras) throws Exception {
        TestBackend.start();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoManager.Init(main);
        BankConfigManager.Init(main);
        LoginManager.UnInit();
        LoginManager.Init(main);
        CommonDataManager.Init(main);
        CmsAdManager.init(main);
        MapPOIManager.Init();
        MyCreditManager.Init();
        CityManager.init();
        JSONObject reply = new JSONObject(Utility.memberLogin("driver01", "Secret123"));
        LoginManager.getInstance().setUserInfo(reply.getJSONObject("Data"));
        T activity = Robolectric.buildActivity(host, new Intent().putExtras(extras)).setup().get();
        idle();
        return activity;
    }

    /** The screen that activity started for a result, opened in its own host as the system would. */
    public static Activity follow(ShadowActivity.IntentForResult started) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, giving the requests' threads time and moving
     * the clock on with it (delayed posts, timers), ten seconds at most.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!done.getAsBoolean())
            throw new AssertionError("the screen did not get there");
    }

    /** The last dialog of that kind still on screen, or null. */
    public static <D extends Dialog> D dialog(Class<D> kind) {
        D found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (kind.isInstance(dialog) && dialog.isShowing())
                found = kind.cast(dialog);
        return found;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
