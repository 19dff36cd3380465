package com.dradatro.android.common.viewmodel;

import android.app.Activity;

/**
 * The friends-invite screen's model, kept with the activity it was created for.
 */
public class FacebookFriendsViewModel {
    Activity activity;

    public FacebookFriendsViewModel(Activity activity) {
        this.activity = activity;
    }
}
