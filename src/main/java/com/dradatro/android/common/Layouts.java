package com.dradatro.android.common;

import com.dradatro.android.pullup.lite.R;

/**
 * The layouts the common code inflates, from the app's resources.
 */
public final class Layouts {
    public static final int activity_empty_fragment = R.layout.activity_empty_fragment;
    public static final int action_bar_done = R.layout.action_bar_done;
    public static final int activity_drawer = R.layout.activity_drawer;

    private Layouts() {
    }
}
