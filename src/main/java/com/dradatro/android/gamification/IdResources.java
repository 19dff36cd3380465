package com.dradatro.android.gamification;

import com.dradatro.android.pullup.lite.R;

/**
 * The view and menu item ids the badge and leaderboard screens look up, from the app's resources.
 */
public final class IdResources {
    public static final int leaderboard_pager = R.id.leaderboard_pager;
    public static final int leaderboard_tab_strip = R.id.leaderboard_tab_strip;
    public static final int leaderboard_page_title = R.id.leaderboard_page_title;
    public static final int menu_leaderboard_world = R.id.menu_leaderboard_world;
    public static final int menu_leaderboard_country = R.id.menu_leaderboard_country;
    public static final int menu_leaderboard_facebook_friends = R.id.menu_leaderboard_facebook_friends;
    public static final int menu_badge_share = R.id.menu_badge_share;
    public static final int menu_badge_share_facebook = R.id.menu_badge_share_facebook;
    public static final int menu_badge_share_twitter = R.id.menu_badge_share_twitter;
    public static final int menu_badge_share_other = R.id.menu_badge_share_other;
    public static final int badge_title = R.id.badge_title;
    public static final int badge_state = R.id.badge_state;

    private IdResources() {
    }
}
