/*
 * Shows the usage hints in a title-less window. The continue button stores that the hints were
 * shown, opens the session screen for the mode passed in, and then closes the hints.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.storage.UsageStorage;
import com.dradatro.android.pushup.util.ExerciseHelper;

/**
 * The usage hints (how a session counts), shown before a session until they were seen once.
 * Continue opens the session of the "pushUpType" extra.
 */
public class UsageDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_usage);
    }

    public void onDialogContinueClick(View view) {
        // The flag is written with the application context before the session opens, so it is
        // stored even if this activity is torn down first.
        UsageStorage.getInstance(getApplicationContext()).setUsageShown();
        // The extra must hold a PushUpMode; without it, null is passed to openSessionScreen.
        ExerciseHelper.openSessionScreen(this, (PushUpMode) getIntent().getSerializableExtra("pushUpType"));
        finish();
    }
}
