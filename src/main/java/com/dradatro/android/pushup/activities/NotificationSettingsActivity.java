/*
 * Shows the notification preference screen and, on leaving it, refreshes local notifications and
 * reschedules the training reminder when needed. onStart records whether reminders were enabled
 * and their hour and minute, read from the shared settings view model. onStop compares those
 * snapshots with the current values. One change listener instance is shared by each preference
 * wired up in onCreate.
 */
package com.dradatro.android.pushup.activities;

import android.os.Build;
import android.os.Bundle;

import java.util.Calendar;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.notification.LocalNotificationHelper;
import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.util.ExerciseHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

public class NotificationSettingsActivity extends SherlockPreferenceActivity
{
    private boolean wasNotificationEnabled;
    private int startHour;
    private int startMinute;

    public NotificationSettingsActivity()
    {
        wasNotificationEnabled = false;
        // -1 means no time has been recorded yet. onStart overwrites both fields before onStop
        // compares them.
        startHour = startMinute = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        this.setTitle(getResources().getString(R.string.settings));

        addPreferencesFromResource(R.xml.preferences_notification);
        final NotificationChangeListener changeListener = new NotificationChangeListener(this);
        findPreference("NotificationTime").setOnPreferenceChangeListener(changeListener);
        findPreference("NotificationEnabled").setOnPreferenceChangeListener(changeListener);
        findPreference("NotificationVibration").setOnPreferenceChangeListener(changeListener);

        // Below Ice Cream Sandwich (API 14), the calendar-entry preference is removed from the
        // screen, so no listener is attached to it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getPreferenceScreen().removePreference(findPreference("NotificationCalendarEntry"));
        } else {
            findPreference("NotificationCalendarEntry").setOnPreferenceChangeListener(changeListener);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);

        // Snapshots are retaken on every start, so each visible period is compared against the
        // values it began with, not those from the first launch.
        wasNotificationEnabled = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get();
        startHour = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.HOUR_OF_DAY);
        startMinute = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.MINUTE);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);

        boolean isNotificationEnabled = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get();

        // Notifications are refreshed for the app's tag on every stop, whether or not anything
        // changed, and before any reminder is rescheduled.
        new LocalNotificationHelper(getApplicationContext()).refresh(ApplicationStatus.getInstance().getAppConfiguration().getNotificationTag());

        // reschedule the reminder when it was just switched on or its time was changed
        if (!wasNotificationEnabled && wasNotificationEnabled != isNotificationEnabled) {
            ExerciseHelper.scheduleReminder(this, ExerciseHelper.getNextTrainingDay(PushUpDatabase.getInstance(this)), false);
        } else if (wasNotificationEnabled && wasNotificationEnabled == isNotificationEnabled) {
            final int newHour = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.HOUR_OF_DAY);
            final int newMinute = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.MINUTE);
            // A change in either the hour or the minute is enough, so a move from 07:30 to 07:45
            // also reschedules.
            if (newHour != startHour || startMinute != newMinute) {
                ExerciseHelper.scheduleReminder(this, ExerciseHelper.getNextTrainingDay(PushUpDatabase.getInstance(this)), false);
            }
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.handleResume(this);
    }
}
