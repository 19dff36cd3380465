package com.dradatro.android.common;

import com.dradatro.android.pullup.lite.R;

/**
 * The layouts the common code inflates, from the app's resources.
 */
public final class Layouts {
    public static final int activity_empty_fragment = R.layout.activity_empty_fragment;
    public static final int action_bar_done = R.layout.action_bar_done;
    public static final int activity_drawer = R.layout.activity_drawer;
    public static final int activity_reset_password = R.layout.activity_reset_password;
    public static final int activity_login_selection = R.layout.activity_login_selection;
    public static final int activity_register1 = R.layout.activity_register1;
    public static final int activity_register2 = R.layout.activity_register2;
    public static final int activity_register3 = R.layout.activity_register3;
    public static final int activity_register4 = R.layout.activity_register4;
    public static final int activity_terms_and_condition = R.layout.activity_terms_and_condition;
    public static final int activity_web_view_redirect = R.layout.activity_web_view_redirect;

    private Layouts() {
    }
}
