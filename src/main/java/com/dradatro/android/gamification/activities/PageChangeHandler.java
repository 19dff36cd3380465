/*
 * A pager listener for the leaderboard screen. On each tab selection it finds the page fragment
 * under the tag LeaderboardActivity gives that position, and reloads it. Scroll callbacks are
 * ignored.
 */
package com.dradatro.android.gamification.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dradatro.android.gamification.leaderboard.LeaderboardPage;

/**
 * Loads the leaderboard page whose tab was selected.
 */
final class PageChangeHandler implements ViewPager.OnPageChangeListener {
    private final LeaderboardActivity activity;

    PageChangeHandler(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(LeaderboardActivity.getFragmentTag(position));
        // The fragment may not exist yet for that tag. In that case findFragmentByTag returns
        // null, the instanceof test fails, and nothing is loaded.
        if (page instanceof LeaderboardPage) {
            ((LeaderboardPage) page).refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
