package com.dradatro.android.gamification;

import com.dradatro.android.pullup.lite.R;

/**
 * The styles of the badge screen's snackbars, from the app's resources.
 */
public final class ToastStyles {
    public static final int snackbar = R.style.snackbar;

    private ToastStyles() {
    }
}
