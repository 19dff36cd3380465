package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dradatro.android.pullup.lite.R;

/**
 * The login screen: logging in or registering.
 */
public class LoginSelectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.login_selection_title);
        setContentView(title);
    }
}
