package com.dradatro.android.gamification.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.webservice.LeaderboardRequest;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.network.ServerClientRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.adapter.LeaderboardPagerAdapter;
import com.dradatro.android.gamification.leaderboard.LeaderboardPage;
import com.dradatro.android.gamification.leaderboard.LeaderboardPageListener;
import com.dradatro.android.gamification.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An activity which shows the leaderboard in a ViewPager with one tab per period.
 */
public class LeaderboardActivity extends DradatroBaseFragmentActivity implements LeaderboardPageListener {
    public static int pageSize = 50;
    /**
     * Starts worldwide. The menu toggles it, and it drives the title, the visible region item and
     * every request.
     */
    boolean isWorldwide = true;
    LeaderboardPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * While true, both region items are hidden.
     */
    private boolean loading = false;

    private final List<LeaderboardPage> pageListeners = new ArrayList<LeaderboardPage>();

    /**
     * Listener for page changes of the tab strip.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);
    private int statisticsType;

    /**
     * Builds the tag under which the pager adapter stores the fragment at the given position.
     *
     * @param position The position of the fragment in the pager.
     * @return The fragment tag.
     */
    static String getFragmentTag(int position) {
        // Mirrors the support FragmentPagerAdapter tag, built from the pager view id and the
        // position. Position 2 gives "android:switcher:<pager id>:2". Changing the pager id
        // changes every tag.
        return "android:switcher:" + R.id.leaderboard_pager + ":" + position;
    }

    /**
     * Fetches a leaderboard without offset and count.
     */
    static void requestUnpagedLeaderboard(
            LeaderboardActivity activity,
            int pageNumber,
            String authToken,
            String statisticsTouple,
            LeaderboardRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> request,
            LeaderboardStatisticsData specificData,
            LeaderboardPage leaderboardPage) {
        // Offset and count are both -1 here, and these values are passed on to ResponseCallback
        // unchanged.
        activity.requestLeaderboard(pageNumber, -1, -1, authToken, statisticsTouple, request, specificData, leaderboardPage);
    }

    /**
     * Removes the first entry of the list if it belongs to the same user as the given data.
     *
     * @return Whether an entry was removed.
     */
    static boolean removeLeadingUserEntry(List<LeaderboardStatisticsData> entries, LeaderboardStatisticsData userData) {
        boolean removed;
        // Only index 0 is checked, so a matching entry further down stays. A null or empty list
        // and null user data leave the list untouched. Both user ids are unboxed, so neither may
        // be null.
        if (entries != null && userData != null && entries.size() > 0
                && entries.get(0).getUserId().intValue() == userData.getUserId().intValue()) {
            entries.remove(0);
            removed = true;
        } else {
            removed = false;
        }
        return removed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        // Do not show any title in the action bar.
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_leaderboard);

        pagerAdapter = new LeaderboardPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.leaderboard_pager);
        viewPager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.leaderboard_tab_strip);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);

        // Opens on the second tab without animation. The runnable is posted to run after the
        // pager's pending layout.
        viewPager.setCurrentItem(1, false);
        viewPager.post(new PostLayoutRunnable(this));

        // get the type of stat
        // A missing type (the drawer starts the screen without extras) defaults to 1.
        statisticsType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookHelper.handleResume(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.leaderboard, menu);


        // World activity button
        menu.findItem(R.id.menu_leaderboard_world).setVisible(!isWorldwide);
        // Country activity button
        menu.findItem(R.id.menu_leaderboard_country).setVisible(isWorldwide);

        // Overrides the visibility set just above; while loading, neither region item shows.
        if (loading) {
            menu.findItem(R.id.menu_leaderboard_world).setVisible(false);
            menu.findItem(R.id.menu_leaderboard_country).setVisible(false);
        } else {
            menu.findItem(R.id.menu_leaderboard_world).setVisible(!isWorldwide);
            menu.findItem(R.id.menu_leaderboard_country).setVisible(isWorldwide);
        }

        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Shown only for a logged-in Facebook user. Null settings hide it.
        if (userSettings != null && userSettings.isUserLoggedIn() && userSettings.isFacebookLogin()) {
            menu.findItem(R.id.menu_leaderboard_facebook_friends).setVisible(true);
        } else {
            menu.findItem(R.id.menu_leaderboard_facebook_friends).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        int itemId = item.getItemId();
        // Both region items share one toggle, because only the item for the other region is
        // visible.
        if (itemId == R.id.menu_leaderboard_world || itemId == R.id.menu_leaderboard_country) {
            isWorldwide = !isWorldwide;
            supportInvalidateOptionsMenu();

            // Let every registered page reload its data.
            for (LeaderboardPage page : pageListeners) {
                page.refresh();
            }
            returnValue = true;
        } else if (itemId == R.id.menu_leaderboard_facebook_friends) {
            // returnValue stays false, so this item is also passed to super below.
            Intent intent = new Intent(LeaderboardActivity.this, FacebookFriendsActivity.class);
            startActivity(intent);
        } else if (itemId == android.R.id.home) {
            finish();
            returnValue = true;
        }

        if (!returnValue) {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Builds the action bar title from the statistics type and the selected region.
     *
     * @return An action bar title as String.
     */
    @Override
    public final String getActionBarTitle() {
        // Type 1 selects the max repetitions title and every other value selects repetitions.
        String title = statisticsType == 1 ? getString(R.string.leaderboard_max_repetitions) : getString(R.string.leaderboard_repetitions);
        title += " - ";
        title += isWorldwide ? getString(R.string.leaderboard_world) : getString(R.string.leaderboard_country);

        return title;
    }

    /**
     * Updates the leaderboard per selected tab page.
     *
     * @param pageNumber      The page number to fetch.
     * @param type            The type of the selected tab.
     * @param leaderboardPage The leaderboard page callback class.
     * @param offset          The offset of the fetched data page.
     * @param count           The number of entries of the fetched data page.
     */
    @Override
    public final void onPageRequested(final int pageNumber, final int type, final LeaderboardPage leaderboardPage, final int offset, final int count) {
        // Request leaderboard data only if the page is currently displayed.
        if (type == LeaderboardPagerAdapter.getPageType(viewPager.getCurrentItem())) {
            // The keys come in the order year, month, week; the keys the tab type does not use are
            // null.
            Integer[] keys = getPeriodKeys(Calendar.getInstance(), type);
            Integer year = keys[0];
            Integer month = keys[1];
            Integer week = keys[2];

            String authToken = ApplicationStatus.getInstance().getAppSettings().getAuthToken();
            // Type 0 selects "repetitions" and every other value selects "max_repetitions".
            String statisticsTouple = this.statisticsType == 0 ? "repetitions" : "max_repetitions";

            // This takes count before offset, while requestLeaderboard takes offset before count.
            LeaderboardRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> leaderboardRequest = ServerClientRequests.createLeaderboardRequest(
                    count, offset, null, isWorldwide, month, week, year);
            requestLeaderboard(pageNumber, offset, count, authToken, statisticsTouple, leaderboardRequest, null, leaderboardPage);
        }
    }

    /**
     * Update the current user rank per selected page tab.
     *
     * @param pageNumber          The page number to fetch.
     * @param type            The type of the selected tab.
     * @param leaderboardPage The leaderboard page callback class.
     */
    @Override
    public final void onPageRefresh(final int pageNumber, final int type, final LeaderboardPage leaderboardPage) {
        // Request leaderboard rank information only if the page is currently displayed.
        if (type == LeaderboardPagerAdapter.getPageType(viewPager.getCurrentItem())) {
            Integer[] keys = getPeriodKeys(Calendar.getInstance(), type);
            final Integer year = keys[0];
            final Integer month = keys[1];
            final Integer week = keys[2];

            final String authToken = ApplicationStatus.getInstance().getAppSettings().getAuthToken();
            String statisticsTouple = this.statisticsType == 0 ? "repetitions" : "max_repetitions";

            // The same argument order as in onPageRequested, so both count and offset are 1 here.
            LeaderboardRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> leaderboardRequestSpecific = ServerClientRequests.createLeaderboardRequest(
                    1, 1, null, isWorldwide, month, week, year);

            ServerClient.request(
                    leaderboardRequestSpecific,
                    authToken,
                    statisticsTouple,
                    new RequestCallback(this, leaderboardPage, pageNumber, month, week, year, authToken, statisticsTouple)
            );
        }
    }

    /**
     * Fetch a leaderboard and notify the page when it is finished.
     *
     * @param pageNumber          The page number to fetch.
     * @param offset          The offset of the fetched data page.
     * @param count           The number of entries of the fetched data page.
     * @param authToken       The auth token to identify the current user to the server.
     * @param statisticsTouple The statistics key of the leaderboard.
     * @param request         Request object containing all request information.
     * @param specificData    The recently leaderboard information of the selected page type.
     * @param leaderboardPage The callback class which should be notified when the server response is finished.
     */
    final void requestLeaderboard(
            int pageNumber,
            int offset,
            int count,
            String authToken,
            String statisticsTouple,
            LeaderboardRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> request,
            LeaderboardStatisticsData specificData,
            LeaderboardPage leaderboardPage) {

        // ResponseCallback takes count before offset, the reverse of this method's parameters.
        ServerClient.request(request, authToken, statisticsTouple,
                new ResponseCallback(this, leaderboardPage, specificData, count, offset, pageNumber));
    }

    /**
     * Calculates the leaderboard tab period keys.
     *
     * @param calendar A calendar instance.
     * @param type     The type of tab.
     * @return An array with the current year, month and week fields of the calendar instance.
     */
    private static Integer[] getPeriodKeys(Calendar calendar, int type) {
        Integer year = null;
        Integer month = null;
        Integer week = null;

        // Type 2 yields the week's year and week, type 3 yields year and month, and type 4 yields only the
        // year. Any other type yields all nulls.
        switch (type) {
            case 2:

                // The year the week belongs to, which differs from YEAR around New Year.
                // WEEK_OF_YEAR follows the default locale's first day of week and minimal days, so
                // the same date can give different weeks.
                year = calendar.getWeekYear();
                week = calendar.get(Calendar.WEEK_OF_YEAR);
                break;
            case 3:
                year = calendar.get(Calendar.YEAR);
                int monthNumber = calendar.get(Calendar.MONTH);

                // Calendar.MONTH is zero-based, so this maps it to 1..12. For example, MARCH (2)
                // becomes 3.
                switch (monthNumber) {
                    case Calendar.JANUARY:
                        monthNumber = 1;
                        break;

                    case Calendar.FEBRUARY:
                        monthNumber = 2;
                        break;

                    case Calendar.MARCH:
                        monthNumber = 3;
                        break;

                    case Calendar.APRIL:
                        monthNumber = 4;
                        break;

                    case Calendar.MAY:
                        monthNumber = 5;
                        break;

                    case Calendar.JUNE:
                        monthNumber = 6;
                        break;

                    case Calendar.JULY:
                        monthNumber = 7;
                        break;

                    case Calendar.AUGUST:
                        monthNumber = 8;
                        break;

                    case Calendar.SEPTEMBER:
                        monthNumber = 9;
                        break;

                    case Calendar.OCTOBER:
                        monthNumber = 10;
                        break;

                    case Calendar.NOVEMBER:
                        monthNumber = 11;
                        break;

                    case Calendar.DECEMBER:
                        monthNumber = 12;
                        break;
                }
                month = monthNumber;
                break;
            case 4:
                year = calendar.get(Calendar.YEAR);
                break;
        }
        return new Integer[]{year, month, week};
    }

    /**
     * Registers a leaderboard page which is refreshed when the selected region changes.
     *
     * @param listener The listener which needs to be added to the listener list.
     */
    @Override
    public final void addPageListener(LeaderboardPage listener) {
        // Duplicates (by equals) are ignored, so each page refreshes once per region toggle.
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    /**
     * Removes a previously for refresh registered leaderboard listener.
     *
     * @param listener The listener which needs to be removed to the listener list.
     */
    @Override
    public final void removePageListener(LeaderboardPage listener) {
        // Removing a listener that was never registered changes nothing.
        pageListeners.remove(listener);
    }

    /**
     * If the activity is not finishing and the given page type belongs to the currently selected page, the loading state is
     * changed and the progress indicator is shown or hidden.
     *
     * @param pageType  The page type whose loading state is to be changed.
     * @param isLoading Whether the page is currently loading content or not.
     */
    @Override
    public final void onLoadingChanged(int pageType, boolean isLoading) {
        // While finishing nothing changes. Only the currently shown page's type updates the
        // loading state and progress; other pages' changes are ignored.
        if (!isFinishing()) {
            if (viewPager.getCurrentItem() == LeaderboardPagerAdapter.getPosition(pageType)) {
                loading = isLoading;

                if (isLoading) {
                    showDoneButton();
                } else {
                    hideDoneButton();
                }
            }
        }
    }
}
