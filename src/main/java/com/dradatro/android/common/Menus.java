package com.dradatro.android.common;

import com.dradatro.android.pullup.lite.R;

/**
 * The menus the common code inflates, from the app's resources.
 */
public final class Menus {
    public static final int menu_done = R.menu.menu_done;

    private Menus() {
    }
}
