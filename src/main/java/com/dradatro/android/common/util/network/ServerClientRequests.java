/*
 * Builds the login, profile and leaderboard requests. The overloads of buildParams are told apart
 * by their parameter types. Two Strings give the e-mail login and one String gives the token
 * login, both built by RequestBuilder. A Long gives the profile request.
 */
package com.dradatro.android.common.util.network;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.webservice.LeaderboardRequest;
import com.dradatro.android.webservice.WebserviceRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of the login and profile calls of ServerClient and its leaderboard
 * requests.
 */
public final class ServerClientRequests {

    private ServerClientRequests() {
    }

    public static WebserviceRequest<Map<String, Object>, JSONObject> buildParams(String email, String password) {
        return RequestBuilder.loginUser(email, password);
    }

    /**
     * A call written as buildParams(null) does not compile, because it matches both this overload
     * and the Long one and neither is more specific.
     */
    public static WebserviceRequest<Map<String, Object>, JSONObject> buildParams(String accessToken) {
        return RequestBuilder.loginFacebookUser(accessToken);
    }

    /** A null user id means the signed-in user. */
    public static WebserviceRequest<Map<String, Object>, UserData> buildParams(Long userId) {
        // A null userId is put into the map as it is.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userId", userId);
        return new WebserviceRequest<Map<String, Object>, UserData>(body, UserData.class);
    }

    /**
     * A page of count entries from offset (0 is the first place). The period is the year, the
     * year and month, or the year and week given; no year means all time. A null user id ranks the
     * signed-in user.
     */
    public static LeaderboardRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> createLeaderboardRequest(
            int count, int offset, Long userId, boolean worldwide, Integer month, Integer week, Integer year) {
        // Each argument is copied into the request unchanged, nulls included. For example, a count
        // of 20 with an offset of 40 asks for places 41 to 60.
        LeaderboardStatisticsRequest request = new LeaderboardStatisticsRequest();
        request.setCount(count);
        request.setOffset(offset);
        request.setUserId(userId);
        request.setWorldwide(worldwide);
        request.setMonth(month);
        request.setWeek(week);
        request.setYear(year);
        return new LeaderboardRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>(request,
                LeaderboardStatisticsResponse.class);
    }
}
