package at.dradatro.server.comm.resources.data.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the web service's data class (not served anywhere): the requested page of a
 * leaderboard and the requesting user's own line (null when the user has no value in the period).
 */
public class LeaderboardStatisticsResponse {

    private List<LeaderboardStatisticsData> entries = new ArrayList<LeaderboardStatisticsData>();
    private LeaderboardStatisticsData userEntry;

    public List<LeaderboardStatisticsData> getEntries() {
        return entries;
    }

    public void setEntries(List<LeaderboardStatisticsData> entries) {
        this.entries = entries;
    }

    public LeaderboardStatisticsData getUserEntry() {
        return userEntry;
    }

    public void setUserEntry(LeaderboardStatisticsData userEntry) {
        this.userEntry = userEntry;
    }
}
