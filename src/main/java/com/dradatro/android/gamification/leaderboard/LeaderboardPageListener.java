/*
 * Implemented by the leaderboard screen. After a load request, pages expect onLeaderboardLoaded or
 * onLeaderboardFailed back, and they report their busy state by page type.
 */
package com.dradatro.android.gamification.leaderboard;

/**
 * The leaderboard screen as its pages see it: it loads their data and shows their loading state.
 */
public interface LeaderboardPageListener {
    /** Loads the data page pageNumber (count entries from offset) of the page's period. */
    void onPageRequested(int pageNumber, int type, LeaderboardPage leaderboardPage, int offset, int count);

    /** Loads the user's own line, then the first data page, of the page's period. */
    void onPageRefresh(int pageNumber, int type, LeaderboardPage leaderboardPage);

    void addPageListener(LeaderboardPage listener);

    void removePageListener(LeaderboardPage listener);

    /**
     * Called with true when a request starts, and with false when its result or failure arrives.
     */
    void onLoadingChanged(int pageType, boolean isLoading);

    /** The statistic and region the pages show. */
    String getActionBarTitle();
}
