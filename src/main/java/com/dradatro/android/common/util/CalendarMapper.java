/*
 * Turns a Calendar into the decimal string of its epoch milliseconds and back.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.util.settings.Setting;

import java.util.Calendar;

/**
 * Stores a Calendar setting as its time in milliseconds.
 */
public class CalendarMapper implements Setting.Mapper<Calendar> {

    public String map(Calendar value) {
        return String.valueOf(value.getTimeInMillis());
    }

    public Calendar unmap(String stored) {
        // The restored calendar has the device's current default time zone and locale, not those
        // of the stored one; only the instant survives.
        Calendar calendar = Calendar.getInstance();
        // A stored text that is not a whole number makes Long.parseLong throw a
        // NumberFormatException.
        calendar.setTimeInMillis(Long.parseLong(stored));
        return calendar;
    }
}
