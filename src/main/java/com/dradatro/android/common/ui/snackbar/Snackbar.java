/*
 * Holds a snackbar's settings; the package-private final fields are set once by SnackbarBuilder
 * and read by SnackbarPresenter.
 */
package com.dradatro.android.common.ui.snackbar;

/**
 * How a snackbar looks and how long it stays: made by SnackbarBuilder, shown by SnackbarPresenter.
 */
public class Snackbar {
    final int duration;
    final int backgroundColor;
    final boolean centered;
    final int style;

    Snackbar(int duration, int backgroundColor, boolean centered, int style) {
        this.duration = duration;
        this.backgroundColor = backgroundColor;
        this.centered = centered;
        this.style = style;
    }
}
