package com.torvovo.etaggo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * The eTag home-screen widget (R.layout.app_widget). The app redraws it through AppWidgetManager
 * when the member logs in or out; here the system's update draws the layout's first state.
 */
public class AppWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
