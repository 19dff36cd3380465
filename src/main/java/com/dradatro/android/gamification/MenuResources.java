package com.dradatro.android.gamification;

import com.dradatro.android.pullup.lite.R;

/**
 * The menus of the badge and leaderboard screens, from the app's resources.
 */
public final class MenuResources {
    public static final int badge = R.menu.badge;
    public static final int leaderboard = R.menu.leaderboard;

    private MenuResources() {
    }
}
