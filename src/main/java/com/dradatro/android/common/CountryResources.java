package com.dradatro.android.common;

import com.dradatro.android.pullup.lite.R;

/**
 * The country list of the registration, from the app's resources.
 */
public final class CountryResources {
    public static final int COUNTRY_ARRAY = R.array.countries;

    private CountryResources() {
    }
}
