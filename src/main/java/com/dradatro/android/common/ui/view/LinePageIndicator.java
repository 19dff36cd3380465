/*
 * Draws one horizontal line per adapter page, the current page's line white and the others grey.
 * It registers itself as the pager's page change listener and forwards every page event to the
 * listener set here. That keeps its own current index in step with the pager.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of lines, one per page of a view pager, the current page's line bright. It listens to the
 * pager's page changes and passes them on to its own listener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int current;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke, converted to pixels by the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager keeps one such listener, so this replaces any earlier one; other code should
        // listen through this indicator's setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        // Syncs with the pager's current page, since no selection event fires for it.
        current = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a pager with an adapter is set, or when it has no pages.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Each page gets an equal slot, and the line covers the slot's middle half; for example,
        // width 300 and 3 pages give lines from 25 to 75, 125 to 175 and 225 to 275.
        float slot = (float) getWidth() / count;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawLine(i * slot + slot / 4, y, (i + 1) * slot - slot / 4, y, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a page selection changes the highlight; scrolling does not move it.
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
