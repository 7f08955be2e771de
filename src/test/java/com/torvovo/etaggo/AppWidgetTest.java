/*
 * Robolectric tests of the widget against the test backend started by TestBackend. Two tests log a
 * member in and store the widget's car ABC-1234 in the prefs "AppWidGet". They then run
 * UpdateWidgetService by hand and idle the main looper while its network work runs on other
 * threads. The ByProvider shadow makes provider-wide widget updates visible to getViewFor, which
 * the visitor test reads.
 */
package com.torvovo.etaggo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.torvovo.etaggo.service.UpdateWidgetService;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: added, it refreshes the member's eTag card through UpdateWidgetService; its areas open the app. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {

    @Test
    public void anAddedWidgetFetchesTheMembersETagCard() throws Exception {
        Context context = TestBackend.start();
        SharedPreferences widgetData = loggedInWithWidgetCar(context);

        shadowOf(AppWidgetManager.getInstance(context)).createWidget(AppWidget.class, R.layout.app_widget);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Adding the widget starts the service with the boolean extra appWidgetIds set to true.
        // Robolectric only records started services, so the same intent is then run by hand.
        assertTrue(started.getBooleanExtra("appWidgetIds", false));
        Robolectric.buildService(UpdateWidgetService.class, started).create().startCommand(0, 1);

        // No stored car token: the service logs in again, finds the bound car, takes its token and card.
        for (int i = 0; i < 500 && widgetData.getString("eTagToken", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The loop above waits at most 500 × 20 ms, about 10 s, for a car token, so these asserts
        // fail rather than hang if none is stored.
        assertEquals("E1234567890", widgetData.getString("eTagCard", null));
        assertEquals("ABC-1234", widgetData.getString("eTagCarNumber", null));
    }

    @Test
    public void aRefreshWhoseBoundCarRequestFailsKeepsTheWidgetsCar() throws Exception {
        Context context = TestBackend.start();
        SharedPreferences widgetData = loggedInWithWidgetCar(context);

        // The class is loaded through the system class loader, as BackendReset does, so the store
        // locked below is the one the server answers from.
        Object backend = Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
        // The server holds its store: the bound-car request times out (30 s), as with no network.
        synchronized (backend.getClass().getMethod("store").invoke(backend)) {
            Robolectric.buildService(UpdateWidgetService.class, new Intent(context, UpdateWidgetService.class).putExtra("appWidgetIds", true))
                    .create().startCommand(0, 1);
            // Runs at least 50 rounds (about 1 s) so the service has started its work. It then
            // keeps going while any thread of a class nested in UpdateWidgetService is alive,
            // bounded at 2500 rounds (50 s), which is longer than the 30 s timeout.
            for (int i = 0; i < 2500 && (i < 50 || Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getClass().getName().startsWith(UpdateWidgetService.class.getName() + "$"))); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        // Once the store is released, one more idle delivers any callback the failed request
        // posted to the main thread before the car number is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ABC-1234", widgetData.getString("eTagCarNumber", null));
    }

    /** Logs the member in and gives the widget's data with the car ABC-1234 and no car token yet. */
    private static SharedPreferences loggedInWithWidgetCar(Context context) throws Exception {
        LoginManager.UnInit();
        LoginManager.Init(Robolectric.buildActivity(Activity.class).setup().get());
        LoginManager.getInstance().setUserInfo(new JSONObject(Utility.memberLogin("A123456789", "Secret123")).getJSONObject("Data"));
        SharedPreferences widgetData = context.getSharedPreferences("AppWidGet", 0);
        // commit writes synchronously, so the car number is in place before the service reads it.
        widgetData.edit().putString("eTagCarNumber", "ABC-1234").commit();
        return widgetData;
    }

    /** Draws what the app sends to every widget of a provider on those widgets, as a launcher would. */
    @Implements(AppWidgetManager.class)
    public static class ByProvider extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Sends the views to each widget id of the provider, so getViewFor shows what a
            // provider-wide update drew.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = ByProvider.class)
    public void aVisitorsWidgetShowsItsLoginBlock() throws Exception {
        Context context = TestBackend.start();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);
        // A refresh that the widget started runs to its end.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started != null)
            Robolectric.buildService(UpdateWidgetService.class, started).create().startCommand(0, 1);
        // Nothing stored here can be polled for, so the test idles a fixed 100 rounds of 20 ms,
        // about 2 s.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View login = shadowOf(manager).getViewFor(id).findViewById(R.id.appwidget_login_ll);
        assertEquals(View.VISIBLE, login.getVisibility());
    }

    @Test
    public void theWidgetsLoginAreaOpensTheAppWithItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);

        // A click on the login area fires its pending intent, which Robolectric records as the
        // next started activity.
        shadowOf(manager).getViewFor(id).findViewById(R.id.appwidget_login_ll).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("Login", opened.getAction());
        assertEquals(app.getPackageName(), opened.getPackage());
    }
}
