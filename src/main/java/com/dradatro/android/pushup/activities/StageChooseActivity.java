package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dradatro.android.pullup.lite.R;

/**
 * Choosing the stage to train at.
 */
public class StageChooseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.stage_choose_title);
        setContentView(title);
    }
}
