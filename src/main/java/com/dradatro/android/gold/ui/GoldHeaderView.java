/*
 * Builds a collapsing header for the gold overview from one inflated layout, whose child views are
 * looked up once into a ViewHolder when inflation from XML finishes. Callers pass a scroll offset
 * to update, which moves the header up, slides the title block down, shrinks the title, and fades
 * the subtitles and icon out or back in around a third of the scroll range. updateGoldStatus picks
 * the subtitle texts from the shared gold-user preference. Both public methods read viewHolder, so
 * they depend on onFinishInflate having run.
 */
package com.dradatro.android.gold.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.Preferences;
import app.ui.R;

public class GoldHeaderView extends FrameLayout {

    private ViewHolder viewHolder;

    /**
     * Fade state of the subtitles and icon: animatedIn true with animatedOut false means shown.
     * update flips both flags together, so each fade starts only once per crossing of the 0.33
     * mark.
     */
    private boolean animatedOut = false;
    private boolean animatedIn = true;
    /**
     * Height of the header that is still showing at full collapse, in pixels; read in
     * onFinishInflate.
     */
    private float actionBarHeight;

    /**
     * Kept so that setTitleAlphas can cancel a fade that is still running before it starts the
     * next one.
     */
    private ViewPropertyAnimator subTitle1Animator;
    private ViewPropertyAnimator subTitle2Animator;
    private ViewPropertyAnimator iconAnimator;

    public GoldHeaderView(Context context) {
        this(context, null);
    }

    public GoldHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot false and then added, so the layout root becomes a child of
        // this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gold_overview_header, this, false);
        addView(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview stops here, before preferences and dimensions are read, so
        // viewHolder stays null there.
        if (isInEditMode()) {
            return;
        }
        // viewHolder and actionBarHeight are set only here, so update and updateGoldStatus need
        // this to have run first.
        actionBarHeight = getResources().getDimension(R.dimen.gold_actionbar_height);
        viewHolder = new ViewHolder(this);
        updateGoldStatus();
        // Checked once the title is laid out; isTooLong gives false while it has no Layout.
        viewHolder.title.post(new Runnable() {
            @Override
            public void run() {
                if (isTooLong(viewHolder.title)) {
                    viewHolder.title.setText(R.string.gold_membership_short);
                }
            }
        });
        // Resets the fade state so the first update starts from the shown state.
        animatedOut = false;
        animatedIn = true;
    }

    public void updateGoldStatus() {
        // Gold users get both subtitles with gold-user texts. Others get subTitle1 set to GONE, so
        // it takes no space, and the plain second text.
        if (Preferences.getInstance().goldUser.get()) {
            viewHolder.subTitle1.setText(R.string.gold_sub_title_features_golduser);
            viewHolder.subTitle1.setVisibility(VISIBLE);
            viewHolder.subTitle2.setText(R.string.gold_sub_title_features_2_golduser);
        } else {
            viewHolder.subTitle1.setVisibility(GONE);
            viewHolder.subTitle2.setText(R.string.gold_sub_title_features_2);
        }
    }

    private void setTitleAlphas(float alpha, boolean animate) {
        if (subTitle1Animator != null) {
            subTitle1Animator.cancel();
        }
        if (subTitle2Animator != null) {
            subTitle2Animator.cancel();
        }
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        // With animate false the new alpha applies at once; update uses this to snap to 0 past
        // 0.60.
        if (animate) {
            subTitle1Animator = viewHolder.subTitle1.animate().alpha(alpha);
            subTitle2Animator = viewHolder.subTitle2.animate().alpha(alpha);
            iconAnimator = viewHolder.icon.animate().alpha(alpha);
        } else {
            viewHolder.subTitle1.setAlpha(alpha);
            viewHolder.subTitle2.setAlpha(alpha);
            viewHolder.icon.setAlpha(alpha);
        }
    }

    /**
     * Limits a fraction to 0..1; for example -0.2 gives 0 and 1.5 gives 1.
     */
    private float clamp(float value) {
        if (value < 0) {
            return 0;
        } else if (value > 1.0f) {
            return 1.0f;
        }
        return value;
    }

    public void update(float offset, boolean animate) {
        // Scroll range: how far the header can move before only actionBarHeight of it is left.
        float maxOffset = viewHolder.headerView.getHeight() - actionBarHeight;
        float percentageOffset;
        float actionBarPercentage;
        float scale;
        float animationOffset;
        float animationPercentage;

        if (offset > maxOffset) {
            offset = maxOffset;
        }

        percentageOffset = clamp(offset / maxOffset);

        // The container moves down at half the scroll speed but never past its own top, so
        // animationPercentage reaches 1 once the offset is twice that top.
        animationOffset = offset / 2f;
        int top = viewHolder.container.getTop();
        if (animationOffset > top) {
            animationOffset = top;
        }

        animationPercentage = clamp(animationOffset / top);

        // Half the spare height the container has beyond the title block. The title block slides
        // by up to this much with animationPercentage, and by as much again with
        // actionBarPercentage.
        float heightAnimationOffset = ((float) viewHolder.container.getHeight() - (float) viewHolder.titleContainer.getHeight()) / 2f;
        float titleOffset = heightAnimationOffset * animationPercentage;

        // With a header of 300, actionBarHeight 100 and offset 150: clamp(50/100) = 0.5, inverted
        // to 0.5. The value stays 0 up to offset 100 and reaches 1 at offset 200.
        actionBarPercentage = clamp(((float) viewHolder.headerView.getHeight() - offset - actionBarHeight) / actionBarHeight);
        actionBarPercentage = 1f - actionBarPercentage;

        // The title scale runs from 1 down to 18/32 = 0.5625; at actionBarPercentage 0.5 it is
        // 25/32, about 0.78.
        scale = (32 - actionBarPercentage * 14f) / 32f;

        viewHolder.container.setTranslationY(animationOffset);
        viewHolder.headerView.setTranslationY(-offset);

        // The pivot sits at the left edge and the vertical centre, so the title stays left-aligned
        // while it shrinks.
        viewHolder.title.setPivotX(0);
        viewHolder.title.setPivotY(viewHolder.title.getHeight() / 2);
        viewHolder.title.setScaleX(scale);
        viewHolder.title.setScaleY(scale);

        heightAnimationOffset = ((float) viewHolder.container.getHeight() - (float) viewHolder.titleContainer.getHeight()) / 2f;
        viewHolder.titleContainer.setTranslationY(titleOffset + (actionBarPercentage * heightAnimationOffset));

        // Past a third of the range the views fade out once. Past 0.60 they are set to 0 without
        // animation, which also cancels a running fade. Back under a third they fade in once. At
        // exactly 0.33 neither branch runs.
        if (percentageOffset > 0.33f && animatedIn && !animatedOut) {
            animatedOut = true;
            animatedIn = false;
            setTitleAlphas(0f, animate);
        }
        if (percentageOffset > .60f && animatedOut && !animatedIn) {
            setTitleAlphas(0f, false);
        }
        if (percentageOffset < 0.33f && animatedOut && !animatedIn) {
            animatedIn = true;
            animatedOut = false;
            setTitleAlphas(1f, animate);
        }
    }

    private boolean isTooLong(TextView tv) {
        final Layout layout = tv.getLayout();
        if (layout != null) {
            final int lines = layout.getLineCount();
            if (lines > 0) {
                // Only the last line is checked: an ellipsis there means the text was cut short.
                final int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the header's child views, found once by id anywhere inside this frame.
     */
    final class ViewHolder {
        public View headerView;
        public View titleContainer;
        public TextView title;
        public TextView subTitle1;
        public TextView subTitle2;
        public ImageView icon;
        public View container;

        public ViewHolder(View view) {
            headerView = view.findViewById(R.id.view_gold_overview_header);
            titleContainer = view.findViewById(R.id.view_gold_overview_header_title_container);
            title = (TextView) view.findViewById(R.id.view_gold_overview_header_title);
            subTitle1 = (TextView) view.findViewById(R.id.view_gold_overview_header_sub_title_1);
            subTitle2 = (TextView) view.findViewById(R.id.view_gold_overview_header_sub_title_2);
            icon = (ImageView) view.findViewById(R.id.view_gold_overview_header_icon);
            container = view.findViewById(R.id.view_gold_overview_header_container);
        }
    }
}
