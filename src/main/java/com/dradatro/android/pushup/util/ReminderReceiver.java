/*
 * Handles the reminder broadcast by reading the notification settings from the shared
 * PushUpViewModel and stopping if reminders are off; otherwise it builds and posts one
 * notification. The configured notification tag is both the channel id and the notify tag, and the
 * id is always 1, so each reminder replaces the one before it.
 */
package com.dradatro.android.pushup.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.notification.LocalNotificationHelper;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The training reminder's alarm: posts the reminder notification, which opens the app, unless the
 * reminder was switched off meanwhile.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Settings are read when the broadcast arrives, so turning the reminder off after the
        // alarm was set still suppresses this notification.
        NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
        if (!settings.notificationEnabled.get()) {
            return;
        }
        String channel = ApplicationStatus.getInstance().getAppConfiguration().getNotificationTag();
        new LocalNotificationHelper(context).refresh(channel);
        // Android O and later need a channel id on the builder; older versions use the constructor
        // without one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        // Tapping opens the package's launch activity, and auto-cancel removes the notification on
        // that tap.
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.settings_reminder_title))
                .setContentText(context.getString(R.string.settings_reminder_text))
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // Vibration is requested only when it is enabled; otherwise no defaults are set at all.
        if (settings.notificationVibration.get()) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(channel, 1, builder.getNotification());
    }
}
