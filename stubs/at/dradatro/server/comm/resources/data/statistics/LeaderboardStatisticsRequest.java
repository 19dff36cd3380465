package at.dradatro.server.comm.resources.data.statistics;

/**
 * Stand-in for the web service's data class (not served anywhere): asks for a page of a
 * leaderboard. The period is given by year, year and month, or year and week; no year means all
 * time. A null user id means the signed-in user.
 */
public class LeaderboardStatisticsRequest {

    private Integer count;
    private Integer offset;
    private Long userId;
    private Boolean worldwide;
    private Integer year;
    private Integer month;
    private Integer week;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Boolean getWorldwide() {
        return worldwide;
    }

    public void setWorldwide(Boolean worldwide) {
        this.worldwide = worldwide;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }
}
