package com.dradatro.android.common;

import com.dradatro.android.pullup.lite.R;

/**
 * The view ids the common login and registration code looks up, from the app's resources.
 */
public final class CommonIds {
    public static final int progressView = R.id.progress_view;
    public static final int genderTrueButton = R.id.gender_true_button;

    private CommonIds() {
    }
}
