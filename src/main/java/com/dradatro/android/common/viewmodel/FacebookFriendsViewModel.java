/*
 * A screen model whose bound command builds a plain-text send intent, offers it through a chooser
 * and closes the screen. The activity given to the constructor is held for the command and must be
 * set before the command runs.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.pullup.lite.R;

import gueei.binding.Command;

/**
 * The friends-invite screen's model: the invite goes out as a message with the app's store link,
 * to the app the user picks, and the screen closes.
 */
public class FacebookFriendsViewModel {
    Activity activity;

    public final Command inviteCommand = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            // The text is formatted with the app's name and a store address made from the package
            // name, so each build variant points to its own listing.
            String message = activity.getString(R.string.facebook_friends_invite_message, activity.getString(R.string.app_name),
                    "market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.facebook_friends_invite)));
            // finish runs right after the chooser is started, so the screen closes whether or not
            // the user completes the share.
            activity.finish();
        }
    };

    public FacebookFriendsViewModel(Activity activity) {
        this.activity = activity;
    }
}
