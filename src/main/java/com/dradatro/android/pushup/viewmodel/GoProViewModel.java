package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

/**
 * The go-pro screen's model, kept with the activity it was created for.
 */
public class GoProViewModel {
    Activity activity;

    public GoProViewModel(Activity activity) {
        this.activity = activity;
    }
}
