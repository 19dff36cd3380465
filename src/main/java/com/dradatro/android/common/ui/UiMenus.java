package com.dradatro.android.common.ui;

import com.dradatro.android.pullup.lite.R;

/**
 * The menus of the registration additions, from the app's resources.
 */
public final class UiMenus {
    public static final int menu_registration_additions = R.menu.menu_registration_additions;

    private UiMenus() {
    }
}
