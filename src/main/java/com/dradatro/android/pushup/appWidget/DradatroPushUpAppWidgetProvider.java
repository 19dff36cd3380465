/*
 * Home-screen widget provider that fills one layout with the best set and the count of saved
 * sessions from the database. The same refresh runs when the system asks for an update and when
 * the app calls updateWidgets after saving a session.
 */
package com.dradatro.android.pushup.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.PushUpDatabase;

/**
 * The home-screen widget: the best set and the number of saved sessions.
 */
public class DradatroPushUpAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The system calls this with the ids of this provider's placed widgets.
        update(context, appWidgetManager, appWidgetIds);
    }

    /** Shows the current figures on every placed widget, after a session was saved. */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Looks up all placed widgets of this provider itself, since the app has no ids of its own
        // to pass.
        update(context, appWidgetManager,
                appWidgetManager.getAppWidgetIds(new ComponentName(context, DradatroPushUpAppWidgetProvider.class)));
    }

    private static void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        PushUpDatabase database = PushUpDatabase.getInstance(context);
        // One RemoteViews carries both texts to every id, so all placed widgets show the same
        // figures.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_push_up);
        // The record is the most repetitions in a single set, 0 on a fresh install.
        views.setTextViewText(R.id.widget_record, context.getString(R.string.widget_record, database.getBestRecord(context)));
        // Only sessions whose end_time was written above 0 are counted; started but unsaved
        // sessions are not.
        views.setTextViewText(R.id.widget_sessions, context.getString(R.string.widget_sessions, database.getSessionCount()));
        // Both queries run on the calling thread before this push.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
