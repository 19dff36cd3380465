/*
 * Groups the reminder-notification preferences as Setting objects, each bound to a storage key and
 * a default: notifications off, vibration on, no calendar entry. The reminder time is stored
 * through a CalendarMapper.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.util.CalendarMapper;

import java.util.Calendar;

public class NotificationSettings {
    public static final String KEY_NOTIFICATION = "Notification";
    public static final String KEY_NOTIFICATION_CALENDAR_ENTRY = "NotificationCalendarEntry";
    public static final String KEY_NOTIFICATION_ENABLED = "NotificationEnabled";
    public static final String KEY_NOTIFICATION_TIME = "NotificationTime";
    public static final String KEY_NOTIFICATION_VIBRATION = "NotificationVibration";
    public Setting<Boolean> notificationEnabled = new Setting(Boolean.class, KEY_NOTIFICATION_ENABLED, Boolean.valueOf(false));
    /**
     * The default is Calendar.getInstance(), taken when this object is built, so it is the
     * creation moment rather than a fixed hour.
     */
    public Setting<Calendar> notificationTime = new Setting(Calendar.class, KEY_NOTIFICATION_TIME, Calendar.getInstance(), new CalendarMapper());
    public Setting<Boolean> notificationVibration = new Setting(Boolean.class, KEY_NOTIFICATION_VIBRATION, Boolean.valueOf(true));
    public Setting<Boolean> notificationCalendarEntry = new Setting(Boolean.class, KEY_NOTIFICATION_CALENDAR_ENTRY, Boolean.valueOf(false));
}
