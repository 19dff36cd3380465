/*
 * Creates the friends view model on the ViewModel singleton and binds the layout to it; nothing
 * else happens here.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pullup.lite.R;

import gueei.binding.Binder;

/**
 * Invites the user's friends to the app.
 */
public class FacebookFriendsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the bind, which reads the view model back from the singleton.
        ViewModel.getInstance().createFacebookFriendsViewModel(this);
        Binder.setAndBindContentView(this, R.layout.activity_facebook_friends, ViewModel.getInstance().getFacebookFriendsViewModel());
    }
}
