package at.dradatro.server.comm.resources.data.statistics;

/**
 * Stand-in for the web service's data class (not served anywhere): one user's line of a
 * leaderboard, with the rank and the value ranked by.
 */
public class LeaderboardStatisticsData {

    private Integer userId;
    private Integer rank;
    private Integer value;
    private String firstName;
    private String lastName;
    private String countryCode;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
