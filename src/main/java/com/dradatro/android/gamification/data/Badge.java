/*
 * An immutable value with one badge's display data. The badge fragment builds it from its
 * arguments and passes it to the listener.
 */
package com.dradatro.android.gamification.data;

/**
 * A badge: its title, whether the user has earned it, and the address of its image once earned.
 */
public class Badge {
    private final String title;
    private final boolean fulfilled;
    /**
     * May be null, e.g. when the arguments carry no URL.
     */
    private final String awardedBadgeUrl;

    public Badge(String title, boolean fulfilled, String awardedBadgeUrl) {
        this.title = title;
        this.fulfilled = fulfilled;
        this.awardedBadgeUrl = awardedBadgeUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFulfilled() {
        return fulfilled;
    }

    public String getAwardedBadgeUrl() {
        return awardedBadgeUrl;
    }
}
