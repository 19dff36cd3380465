package com.dradatro.android.common.ui;

import com.dradatro.android.pullup.lite.R;

/**
 * The layouts of the registration benefits and additions, from the app's resources.
 */
public final class UiLayouts {
    public static final int activity_registration_additions = R.layout.activity_registration_additions;
    public static final int activity_registration_benefits = R.layout.activity_registration_benefits;

    private UiLayouts() {
    }
}
