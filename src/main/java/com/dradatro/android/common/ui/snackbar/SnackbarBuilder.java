/*
 * Collects snackbar settings through chained setters and turns them into an unchangeable Snackbar.
 * Any setter that is not called keeps its default.
 */
package com.dradatro.android.common.ui.snackbar;

/**
 * Builds a Snackbar: duration in milliseconds, background colour (ARGB), centred text and a
 * text appearance style.
 */
public class SnackbarBuilder {
    /**
     * Default display time: 3000 ms.
     */
    private int duration = 3000;
    /**
     * Default: opaque dark grey.
     */
    private int backgroundColor = 0xFF333333;
    private boolean centered = false;
    /**
     * 0 means no style; the presenter then leaves the TextView's default appearance.
     */
    private int style = 0;

    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SnackbarBuilder setCentered() {
        // No setter turns centring off again; a new builder starts uncentred.
        this.centered = true;
        return this;
    }

    public SnackbarBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public Snackbar build() {
        return new Snackbar(duration, backgroundColor, centered, style);
    }
}
