package com.dradatro.android.common.ui;

import com.dradatro.android.pullup.lite.R;

/**
 * The themes of the registration benefits, from the app's resources.
 */
public final class UiStyles {
    public static final int registration_benefits_theme = R.style.registration_benefits_theme;

    private UiStyles() {
    }
}
