/*
 * Builds equal-width text tabs from the adapter's count and titles. It installs itself as the
 * pager's change listener so it can mark the selected tab before forwarding each event. Callers
 * must therefore register their listener here, not on the pager, where it would replace the strip.
 */
package com.dradatro.android.gamification.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.pullup.lite.R;

/**
 * A row of tabs, one per page of a ViewPager, titled by its adapter: a tab click shows its page,
 * and the shown page's tab is marked. Page changes are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Replaces any listener already set on the pager.
        pager.setOnPageChangeListener(this);
        // Clearing first makes a repeated call rebuild the tabs instead of adding a second set.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, e.g. four tabs get a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the current page at once, since attaching the pager fires no selection event.
        mark(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the delegate runs, whether or not a delegate is set.
        mark(position);
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    /**
     * Colours only the tab at position and resets all others, so an out-of-range position leaves
     * no tab marked.
     */
    private void mark(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == position ? getResources().getColor(R.color.leaderboard_tab_selected) : Color.TRANSPARENT);
        }
    }
}
