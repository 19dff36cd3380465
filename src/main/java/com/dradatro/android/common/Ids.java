package com.dradatro.android.common;

import com.dradatro.android.pullup.lite.R;

/**
 * The view and menu item ids the common code looks up, from the app's resources.
 */
public final class Ids {
    public static final int fragment_container = R.id.fragment_container;
    public static final int menu_done = R.id.menu_done;
    public static final int action_bar_done_button = R.id.action_bar_done_button;
    public static final int drawer_content = R.id.drawer_content;
    public static final int drawer_list = R.id.drawer_list;
    public static final int terms_web_view = R.id.terms_web_view;
    public static final int web_view_container = R.id.web_view_container;

    private Ids() {
    }
}
