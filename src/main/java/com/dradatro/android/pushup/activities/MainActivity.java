package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dradatro.android.pullup.lite.R;

/**
 * The main screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.main_title);
        setContentView(title);
    }
}
