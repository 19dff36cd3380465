/*
 * Adds a styled TextView along the bottom of the activity's content frame and removes it after the
 * snackbar's duration. make only stores the arguments; show builds the view, so each show call
 * adds its own bar. Calls that overlap stack on top of each other.
 */
package com.dradatro.android.common.ui.snackbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a text in a bar across the bottom of an activity's content for the snackbar's duration.
 */
public class SnackbarPresenter {
    private final Activity activity;
    private final CharSequence text;
    private final Snackbar snackbar;

    private SnackbarPresenter(Activity activity, CharSequence text, Snackbar snackbar) {
        this.activity = activity;
        this.text = text;
        this.snackbar = snackbar;
    }

    public static SnackbarPresenter make(Activity activity, CharSequence text, Snackbar snackbar) {
        return new SnackbarPresenter(activity, text, snackbar);
    }

    public void show() {
        // The platform's content view is a FrameLayout, which is why FrameLayout params with
        // bottom gravity place the bar.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView view = new TextView(activity);
        if (snackbar.style != 0) {
            view.setTextAppearance(activity, snackbar.style);
        }
        // 12 dp in pixels; for example, density 2.0 gives 24 px on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(snackbar.backgroundColor);
        // Uncentred text stays vertically centred but starts at the left.
        view.setGravity(snackbar.centered ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        view.setText(text);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The removal is posted on the bar itself, so it runs on the UI thread once
        // snackbar.duration milliseconds have passed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
            }
        }, snackbar.duration);
    }
}
