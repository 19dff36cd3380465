/*
 * Drops all touch handling while locked, so the user cannot swipe between pages. setCurrentItem
 * calls still change the page.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose swiping can be locked, so that only the code moves between its pages.
 */
public class DradatroViewPager extends ViewPager {
    private boolean locked;

    public DradatroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while locked lets touches reach the pages' children and keeps the pager
        // from starting a drag.
        return !locked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }
}
