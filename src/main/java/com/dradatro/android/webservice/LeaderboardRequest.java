/*
 * Marks a request that is sent to a statistics leaderboard.
 */
package com.dradatro.android.webservice;

/**
 * A leaderboard request; ServerClient.request sends it to the leaderboard of a statistics key.
 */
public class LeaderboardRequest<Q, R> extends WebserviceRequest<Q, R> {

    public LeaderboardRequest(Q body, Class<R> responseType) {
        super(body, responseType);
    }
}
