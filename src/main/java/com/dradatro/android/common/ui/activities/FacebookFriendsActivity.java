package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dradatro.android.pullup.lite.R;

/**
 * The Facebook friends screen (the leaderboard's friends item opens it); for now a title only.
 */
public class FacebookFriendsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.leaderboard_facebook_friends);
        setContentView(title);
    }
}
