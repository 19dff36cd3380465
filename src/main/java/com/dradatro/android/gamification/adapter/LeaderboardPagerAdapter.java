/*
 * A pager adapter that creates one LeaderboardPage per period, passing each the shared listener.
 * It maps between pager positions and the page types that the pages and requests use.
 */
package com.dradatro.android.gamification.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.gamification.leaderboard.LeaderboardPage;
import com.dradatro.android.gamification.leaderboard.LeaderboardPageListener;
import com.dradatro.android.pullup.lite.R;

/**
 * The leaderboard's period tabs. Page types: 1 = all time, 2 = week, 3 = month, 4 = year, in
 * that order.
 */
public class LeaderboardPagerAdapter extends FragmentPagerAdapter {
    private final LeaderboardPageListener listener;

    public LeaderboardPagerAdapter(FragmentManager fragmentManager, LeaderboardPageListener listener) {
        super(fragmentManager);
        this.listener = listener;
    }

    public static int getPageType(int position) {
        // Position 0 becomes type 1 and position 3 becomes type 4; getPosition reverses this.
        return position + 1;
    }

    public static int getPosition(int type) {
        return type - 1;
    }

    @Override
    public Fragment getItem(int position) {
        return LeaderboardPage.newInstance(getPageType(position), listener);
    }

    @Override
    public int getCount() {
        // Must not exceed the length of the period names array, which getPageTitle indexes by
        // position.
        return 4;
    }

    /** The listener is the leaderboard screen, whose resources name the periods. */
    @Override
    public CharSequence getPageTitle(int position) {
        return ((Context) listener).getResources().getStringArray(R.array.leaderboard_periods)[position];
    }
}
