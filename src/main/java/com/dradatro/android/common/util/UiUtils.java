/*
 * Gives the registration pickers their lowest values and formats weights and lengths as text. The
 * min methods return fixed values whatever unit is passed. The formatters round to whole units in
 * the device locale; imperial lengths are split into feet and inches.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Weight and height values of the registration pickers and their texts. A picker counts weight in
 * hundredths of a kilogram and height in centimetres, from the lowest value the registration
 * accepts (30 kg, 120 cm); texts show kilograms and centimetres, or pounds and feet and inches.
 */
public final class UiUtils {
    /**
     * Conversion factor for converting kilograms to pounds.
     */
    public static final float POUNDS_PER_KILOGRAM = 2.2046226f;
    /**
     * Conversion factor for converting centimetres to feet.
     */
    public static final float CENTIMETRES_PER_FOOT = 30.48f;

    private UiUtils() {
    }

    public static int getWeightMin(Context context, Boolean metric) {
        // 3000 hundredths of a kilogram is 30 kg, in either unit setting.
        return 3000;
    }

    public static int getHeightMin(Context context, Boolean metric) {
        return 120;
    }

    /**
     * The weight text: metric in kilograms, else in pounds (the value given in that unit).
     */
    public static String getWeightFormatted(Context context, float weight, Boolean metric) {
        // The value is rounded to a whole number; for example, 72.6 gives "73 kg", or "73 lb" when
        // metric is false.
        return String.format(Locale.getDefault(), metric ? "%.0f kg" : "%.0f lb", weight);
    }

    /**
     * The length text: metric in centimetres, else in feet and inches (the value given in feet).
     */
    public static String getLengthFormatted(Context context, float length, Boolean metric) {
        if (metric) {
            return String.format(Locale.getDefault(), "%.0f cm", length);
        }
        // Feet are turned into whole inches, then split; for example, 5.75 ft is 69 inches, which
        // gives 5' 9".
        int inches = Math.round(length * 12);
        return (inches / 12) + "' " + (inches % 12) + "\"";
    }

    /**
     * The action bar's height in pixels from the theme's actionBarSize, 0 when the theme has none.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        // Returns 0 when the theme defines no actionBarSize.
        if (!context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return 0;
        }
        // Converts the dimension to pixels with the current display metrics, rounding to a whole
        // pixel size.
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }
}
