package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

/**
 * The result screen's model, kept with the activity it was created for.
 */
public class SocialSharingViewModel {
    Activity activity;

    public SocialSharingViewModel(Activity activity) {
        this.activity = activity;
    }
}
