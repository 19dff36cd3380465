/*
 * Holds the activity that GoProCommand opens the store page from.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

import gueei.binding.Command;

/**
 * The go-pro screen's model, kept with the activity it was created for.
 */
public class GoProViewModel {
    /**
     * Package-private so the command in this package can read it.
     */
    Activity activity;

    /**
     * The "go pro" button: opens the pro app's store page.
     */
    public final Command goProCommand = new GoProCommand(this);

    public GoProViewModel(Activity activity) {
        this.activity = activity;
    }
}
