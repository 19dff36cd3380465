/*
 * A list fragment that keeps its entry adapter across reloads and drives paging through its
 * LeaderboardPageListener. A refresh, or a scroll to the end, marks the page loading and asks the
 * listener for a data page. The listener's callbacks then replace or append entries and clear the
 * flag. The page registers with the listener only while resumed, and the listener is kept in a
 * field, not in the arguments.
 */
package com.dradatro.android.gamification.leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.gamification.activities.LeaderboardActivity;
import com.dradatro.android.pullup.lite.R;

import java.util.List;

/**
 * One period tab of the leaderboard: the user's own line first, then the ranking, loaded page by
 * page as the list is scrolled to its end.
 */
public class LeaderboardPage extends ListFragment implements AbsListView.OnScrollListener {
    private LeaderboardPageListener listener;
    private ArrayAdapter<LeaderboardStatisticsData> adapter;
    /**
     * Kept so the user's own row can be told apart from ranking rows when colouring.
     */
    private LeaderboardStatisticsData userEntry;
    /**
     * The last data page loaded; a scroll to the end asks for pageNumber + 1.
     */
    private int pageNumber;
    /**
     * Prevents a second request while one is in flight.
     */
    private boolean loading;
    /**
     * Starts true, so no scroll request goes out before the first load reports whether more data
     * follows.
     */
    private boolean complete = true;

    public static LeaderboardPage newInstance(int type, LeaderboardPageListener listener) {
        LeaderboardPage page = new LeaderboardPage();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        page.setArguments(arguments);
        page.listener = listener;
        return page;
    }

    public int getType() {
        return getArguments().getInt("type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so loaded entries survive a rebuilt view.
        adapter = new EntryAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leaderboard_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(adapter);
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the listener only addresses resumed pages.
        listener.addPageListener(this);
        showTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.removePageListener(this);
    }

    /** Loads the page anew from its first data page. */
    public void refresh() {
        // Set before the request, so a scroll event during the load cannot start a second one.
        loading = true;
        listener.onLoadingChanged(getType(), true);
        // Page 0 makes onLeaderboardLoaded clear the list and place the user's row anew.
        listener.onPageRefresh(0, getType(), this);
    }

    /**
     * @param userEntry the user's own line, or null when the user has none in the period
     * @param complete  whether no later data page follows
     */
    public void onLeaderboardLoaded(int pageNumber, LeaderboardStatisticsData userEntry,
            List<LeaderboardStatisticsData> entries, boolean complete) {
        // Only page 0 clears the list and puts the user's row first; later pages append after what
        // is already shown.
        if (pageNumber == 0) {
            adapter.clear();
            this.userEntry = userEntry;
            if (userEntry != null) {
                adapter.add(userEntry);
            }
        }
        for (LeaderboardStatisticsData entry : entries) {
            adapter.add(entry);
        }
        // Taken from the report, so the next scroll asks for the page after the last one received.
        this.pageNumber = pageNumber;
        this.complete = complete;
        loading = false;
        listener.onLoadingChanged(getType(), false);
        showTitle();
    }

    public void onLeaderboardFailed(int pageNumber) {
        // complete and pageNumber are left unchanged. After a failed later page, the next scroll
        // to the end therefore asks for the same page again.
        loading = false;
        listener.onLoadingChanged(getType(), false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list from requesting. The test fires once the last row
        // is visible, e.g. rows 10 to 19 of 20 give 10 + 10 >= 20.
        if (!loading && !complete && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onLoadingChanged(getType(), true);
            // The offset counts whole data pages and ignores the user's row, e.g. page 2 with page
            // size 20 starts at 40.
            listener.onPageRequested(pageNumber + 1, getType(), this, (pageNumber + 1) * LeaderboardActivity.pageSize,
                    LeaderboardActivity.pageSize);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void showTitle() {
        // A load can finish while no view exists, so the title is only set once there is one.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.leaderboard_page_title)).setText(listener.getActionBarTitle());
        }
    }

    /** Shows "rank. first last: value", the user's own line on its own colour. */
    private final class EntryAdapter extends ArrayAdapter<LeaderboardStatisticsData> {
        EntryAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            LeaderboardStatisticsData entry = getItem(position);
            view.setText(getContext().getString(R.string.leaderboard_entry_format, entry.getRank(),
                    entry.getFirstName(), entry.getLastName(), entry.getValue()));
            // Both position 0 and object identity are checked, so a ranking row equal in content
            // stays uncoloured. Recycled rows are reset to transparent.
            view.setBackgroundColor(position == 0 && entry == userEntry
                    ? getContext().getResources().getColor(R.color.leaderboard_own_entry) : Color.TRANSPARENT);
            return view;
        }
    }
}
