/*
 * Replays a selection of the pager's current item through the activity's listener, because showing
 * the first page fires no selection event.
 */
package com.dradatro.android.gamification.activities;

/**
 * Loads the page the leaderboard opens on, once the pager has laid out and so made its pages.
 */
final class PostLayoutRunnable implements Runnable {
    private final LeaderboardActivity activity;

    PostLayoutRunnable(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageChangeListener.onPageSelected(activity.viewPager.getCurrentItem());
    }
}
