/*
 * The second step of a leaderboard load. It decides whether the page is complete from the raw
 * response size: fewer entries than were requested means no later page follows.
 */
package com.dradatro.android.gamification.activities;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.gamification.leaderboard.LeaderboardPage;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.util.List;

/**
 * Hands a received leaderboard page to its LeaderboardPage, without a leading line of the user's
 * own, which the page already shows first. A count of -1 stands for a first page of
 * LeaderboardActivity.pageSize entries.
 */
final class ResponseCallback implements NetworkListener {
    private final LeaderboardActivity activity;
    private final LeaderboardPage page;
    private final LeaderboardStatisticsData specificData;
    /**
     * Zero or negative counts also fall back to pageSize, not only -1.
     */
    private final int count;
    private final int pageNo;

    ResponseCallback(LeaderboardActivity activity, LeaderboardPage page, LeaderboardStatisticsData specificData,
            int count, int offset, int pageNo) {
        this.activity = activity;
        this.page = page;
        this.specificData = specificData;
        this.count = count;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // Responses that arrive after the activity has begun finishing are dropped.
        if (!activity.isFinishing()) {
            List<LeaderboardStatisticsData> entries = ((LeaderboardStatisticsResponse) data).getEntries();
            // Counted before the user's line is removed, so removing that line cannot make a full
            // page look like the last one.
            int received = entries.size();
            LeaderboardActivity.removeLeadingUserEntry(entries, specificData);
            // Example with pageSize 20 and count -1: 20 received means more may follow, and 13
            // received marks the page complete.
            page.onLeaderboardLoaded(pageNo, specificData, entries,
                    received < (count > 0 ? count : LeaderboardActivity.pageSize));
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        // Clears the page's loading state, so the same data page can be requested again.
        page.onLeaderboardFailed(pageNo);
    }
}
