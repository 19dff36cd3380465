/*
 * Checks and stores each reminder setting as its preference changes. Typed times are parsed into a
 * Calendar and shown back as a normalized summary. The on/off switches are copied into
 * NotificationSettings. Returning false turns down a change, so the preference keeps its old
 * value.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the reminder's settings as they are changed: the time typed as hours and minutes ("18:30"),
 * and the switches; the screen sets the reminder when it is left.
 */
final class NotificationChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * Hours 0–23, with an optional leading zero, then a colon or a dot, then two minute digits.
     * "7.05" matches as 7 and 05; "24:00" and "18:5" do not match.
     */
    private static final Pattern TIME = Pattern.compile("([01]?\\d|2[0-3])[:.]([0-5]\\d)");

    private final NotificationSettingsActivity activity;

    NotificationChangeListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
        String key = preference.getKey();
        if (NotificationSettings.KEY_NOTIFICATION_TIME.equals(key)) {
            Matcher matcher = TIME.matcher(newValue.toString().trim());
            // A time that does not match is turned down, so the stored value and the summary stay
            // as they were.
            if (!matcher.matches()) {
                return false;
            }
            // Starts from the current date and time and replaces only the hour and minute, so
            // seconds and date stay as they are now.
            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(1)));
            time.set(Calendar.MINUTE, Integer.parseInt(matcher.group(2)));
            settings.notificationTime.set(time);
            // The summary always uses a colon and keeps the typed hour digits: "7.05" is shown as
            // "7:05".
            preference.setSummary(matcher.group(1) + ":" + matcher.group(2));
        } else if (NotificationSettings.KEY_NOTIFICATION_ENABLED.equals(key)) {
            settings.notificationEnabled.set((Boolean) newValue);
        } else if (NotificationSettings.KEY_NOTIFICATION_VIBRATION.equals(key)) {
            settings.notificationVibration.set((Boolean) newValue);
        } else {
            // Any key other than the three above is treated as the calendar-entry switch, so its
            // new value must be a Boolean.
            settings.notificationCalendarEntry.set((Boolean) newValue);
        }
        return true;
    }
}
