package com.dradatro.android.common.ui;

import com.dradatro.android.pullup.lite.R;

/**
 * The images of the registration benefits, from the app's resources.
 */
public final class UiDrawables {
    public static final int registration_benefits_background = R.drawable.registration_benefits_background;

    private UiDrawables() {
    }
}
