package com.dradatro.android.gamification;

import com.dradatro.android.pullup.lite.R;

/**
 * The texts of the badge and leaderboard screens, from the app's resources.
 */
public final class StringResources {
    public static final int share_success_format = R.string.share_success_format;
    public static final int share_target_default = R.string.share_target_default;
    public static final int share_target_facebook = R.string.share_target_facebook;
    public static final int share_target_twitter = R.string.share_target_twitter;
    public static final int share_target_other = R.string.share_target_other;
    public static final int share_app_missing = R.string.share_app_missing;
    public static final int badge_fulfilled = R.string.badge_fulfilled;
    public static final int badge_unfulfilled = R.string.badge_unfulfilled;
    public static final int leaderboard_max_repetitions = R.string.leaderboard_max_repetitions;
    public static final int leaderboard_repetitions = R.string.leaderboard_repetitions;
    public static final int leaderboard_world = R.string.leaderboard_world;
    public static final int leaderboard_country = R.string.leaderboard_country;
    public static final int leaderboard_entry_format = R.string.leaderboard_entry_format;
    public static final int leaderboard_periods = R.array.leaderboard_periods;

    private StringResources() {
    }
}
