package com.dradatro.android.gamification;

import com.dradatro.android.pullup.lite.R;

/**
 * The layouts the badge and leaderboard screens inflate, from the app's resources.
 */
public final class LayoutResources {
    public static final int activity_leaderboard = R.layout.activity_leaderboard;
    public static final int fragment_leaderboard_page = R.layout.fragment_leaderboard_page;
    public static final int fragment_badge = R.layout.fragment_badge;

    private LayoutResources() {
    }
}
