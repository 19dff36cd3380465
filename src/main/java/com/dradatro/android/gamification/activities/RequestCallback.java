/*
 * The first of two chained requests for a leaderboard page. Once the user's own entry arrives, a
 * second request for pageNo's ranking is sent with the same period, region, token and key, and is
 * handed that entry and the page. A failure of this first request marks the page as failed.
 */
package com.dradatro.android.gamification.activities;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.util.network.ServerClientRequests;
import com.dradatro.android.gamification.leaderboard.LeaderboardPage;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Receives the user's own leaderboard line and then asks for the page's ranking of the same period.
 */
final class RequestCallback implements NetworkListener {
    private final LeaderboardActivity activity;
    private final LeaderboardPage page;
    private final int pageNo;
    private final Integer month;
    private final Integer week;
    private final Integer year;
    private final String token;
    private final String key;

    RequestCallback(LeaderboardActivity activity, LeaderboardPage page, int pageNo, Integer month, Integer week,
            Integer year, String token, String key) {
        this.activity = activity;
        this.page = page;
        this.pageNo = pageNo;
        this.month = month;
        this.week = week;
        this.year = year;
        this.token = token;
        this.key = key;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // Once the activity is finishing, no follow-up request is sent.
        if (!activity.isFinishing()) {
            // The offset is pageNo × pageSize, e.g. page 2 with a page size of 20 starts at entry
            // 40.
            LeaderboardActivity.requestUnpagedLeaderboard(activity, pageNo, token, key,
                    ServerClientRequests.createLeaderboardRequest(LeaderboardActivity.pageSize, pageNo * LeaderboardActivity.pageSize,
                            null, activity.isWorldwide, month, week, year),
                    ((LeaderboardStatisticsResponse) data).getUserEntry(), page);
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        // Clears the page's loading state, so a later scroll or refresh can try again.
        page.onLeaderboardFailed(pageNo);
    }
}
