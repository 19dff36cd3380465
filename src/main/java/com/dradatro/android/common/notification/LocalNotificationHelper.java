/*
 * Keeps only a context; refresh names the channel after the app's label, at default importance.
 */
package com.dradatro.android.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The app's local notifications: keeps the channel they are posted on (API 26 and up).
 */
public class LocalNotificationHelper {
    private final Context context;

    public LocalNotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the channel, or renames it after the app's current label.
     */
    public void refresh(String channelId) {
        // Channels exist from API 26 on, so older devices skip this; on newer ones the same
        // channel id can be passed again, since re-creating an existing channel updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channelId, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
