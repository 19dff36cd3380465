/*
 * Checks the pro edition's reminder from start to finish. The app status is switched to a package
 * name containing "pro", and the settings screen's reminder entry then opens the reminder screen.
 * There the reminder is switched on for 18:30, and the next scheduled alarm is read back for that
 * hour and minute. The alarm is then fired, and the test expects a notification titled with the
 * reminder title. The class rule and the two Phone shadows supply what the app reads while it
 * starts.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.pro.ProHelper;

import java.util.Calendar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The pro edition: the same code under a package name with "pro" in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class NotificationSettingsActivityTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    // Wraps the real application so that only the package name differs. The ApplicationInfo copy
    // carries the same name, so code reading either the name or the info sees the pro package.
    static class ProApplication extends Application {
        ProApplication(Context base) {
            attachBaseContext(base);
        }

        @Override
        public String getPackageName() {
            return "com.dradatro.android.pullup.pro";
        }

        @Override
        public ApplicationInfo getApplicationInfo() {
            ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
            info.packageName = getPackageName();
            return info;
        }
    }

    @Test
    public void proReminderIsSetAtTheChosenTimeAndNotifies() {
        Application application = RuntimeEnvironment.getApplication();
        // The status holds the pro wrapper before ProHelper is initialised, and the settings
        // screen is built only after both. This is why the screen's reminder entry carries an
        // intent that can open the reminder screen, rather than the store link the lite edition
        // gives it.
        ApplicationStatus.getInstance().init(new ProApplication(application));
        ProHelper.getInstance().init();
        Intent open = Robolectric.buildActivity(SettingsActivity.class).setup().get().findPreference("Notification").getIntent();

        ActivityController<NotificationSettingsActivity> reminder = Robolectric.buildActivity(NotificationSettingsActivity.class, open).setup();
        // The reminder is switched on first and its time set second, both through the screen's own
        // change listeners.
        change(reminder.get(), "NotificationEnabled", true);
        change(reminder.get(), "NotificationTime", "18:30");
        // Pausing and stopping the screen lets anything it does on leaving run before the alarm
        // manager is read.
        reminder.pause().stop();

        // The alarm is read from the real application's AlarmManager. Its trigger time is turned
        // into hour and minute through a Calendar in the default time zone.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Firing the alarm sends its pending intent. Idling the main looper then delivers it, so
        // the notification exists before get(0) reads it.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(application.getString(R.string.settings_reminder_title),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    // Calls the preference's change listener directly, as the screen would on a user's choice. A
    // preference without such a listener ends in a NullPointerException here.
    private static void change(NotificationSettingsActivity screen, String key, Object value) {
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }
}
