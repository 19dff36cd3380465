/*
 * Holds persisted settings with their keys and defaults: unit system 1, rating prompts enabled,
 * and a last display time of 0 until one is stored.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.settings.Setting;

/**
 * Settings common to the apps: the unit system (1 metric, 2 imperial) and the app rating.
 */
public class GeneralSettings {
    public static final String KEY_UNIT_SYSTEM = "unitSystem";
    public static final String KEY_APP_RATING_ENABLED = "appRatingEnabled";
    public static final String KEY_APP_RATING_LAST_DISPLAY_TIME = "appRatingLastDisplayTime";

    public Setting<Integer> unitSystem = new Setting<Integer>(Integer.class, KEY_UNIT_SYSTEM, 1);
    public Setting<Boolean> appRatingEnabled = new Setting<Boolean>(Boolean.class, KEY_APP_RATING_ENABLED, true);
    public Setting<Long> appRatingLastDisplayTime = new Setting<Long>(Long.class, KEY_APP_RATING_LAST_DISPLAY_TIME, 0L);

    public boolean isMetric() {
        // Any stored value other than 1 counts as not metric, not just 2.
        return unitSystem.get() == 1;
    }

    public void setMetric(Boolean metric) {
        unitSystem.set(metric ? 1 : 2);
    }
}
