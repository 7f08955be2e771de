package com.torvovo.etaggo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.service.UpdateWidgetService;

/**
 * The eTag home-screen widget (R.layout.app_widget). The app redraws it through AppWidgetManager
 * when the member logs in or out; the system's update (the widget added, or its refresh button)
 * draws the layout's first state with the buttons' actions and starts UpdateWidgetService, which
 * fetches the eTag card and redraws it. The login, add-car and HAPPY GO areas open MainActivity
 * with the action that MainActivity.handlerWidget reads (the manifest routes these actions to
 * MainActivity); the eTag card opens the app's Home tab.
 */
public class AppWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        views.setOnClickPendingIntent(R.id.appwidget_login_ll, openApp(context, MainActivity.ACTION_LOGIN));
        views.setOnClickPendingIntent(R.id.appwidget_addcar_ll, openApp(context, MainActivity.ACTION_ADDCAR));
        views.setOnClickPendingIntent(R.id.appwidget_applyhg_ll, openApp(context, MainActivity.ACTION_APPLYHG));
        views.setOnClickPendingIntent(R.id.appwidget_etag_ll, openApp(context, MainActivity.ACTION_WIDGET_HOME));
        Intent refresh = new Intent(context, AppWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidget.class)));
        views.setOnClickPendingIntent(R.id.appwidget_refresh_ll, PendingIntent.getBroadcast(context, 0, refresh,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);

        // A visitor's widget keeps the layout's login block; the service refreshes a member's card.
        if (context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("encryptedAuthToken", "").isEmpty())
            return;
        // UpdateWidgetService reads "appWidgetIds" as the flag to draw.
        Intent update = new Intent(context, UpdateWidgetService.class).putExtra("appWidgetIds", true);
        ContextCompat.startForegroundService(context, update);
    }

    private static PendingIntent openApp(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
