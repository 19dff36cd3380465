/*
 * Shows a dialog-styled instruction screen that plays a bundled video and, on continue, routes to
 * either the usage dialog or the session screen for the chosen exercise mode. onCreate reads the
 * mode and starts playback. The two click handlers, bound from the layout, share the checkbox
 * flag. The continue handler reads that flag, may clear usage storage, then picks the next screen
 * and finishes.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.storage.UsageStorage;
import com.dradatro.android.pushup.util.ExerciseHelper;

public class InstructionDialogActivity extends Activity {
    private VideoView videoView;
    private boolean checkboxChecked;
    private PushUpMode pushUpMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_instructions);
        videoView = (VideoView) findViewById(R.id.instruction_video);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // When extras exist but lack the pushUpType key, getSerializable yields null and the
            // mode stays null. RECORD is only the fallback for an intent with no extras at all.
            pushUpMode = (PushUpMode) extras.getSerializable("pushUpType");
        } else {
            pushUpMode = PushUpMode.RECORD;
        }

        // The flag starts true and each checkbox click flips it, so after an even number of clicks
        // it is true again.
        checkboxChecked = true;

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // Points at the raw resource named instruction inside this app's own package.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/raw/instruction");
        videoView.setMediaController(mediaController);
        videoView.setZOrderMediaOverlay(true);
        videoView.setZOrderOnTop(true);
        videoView.setVideoURI(video);
        videoView.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);
    }

    public void onDialogContinueClick(View view) {
        // Usage storage is cleared before shouldShowUsage is asked, so an unchecked box can change
        // which screen opens next.
        if (!checkboxChecked)
            UsageStorage.getInstance(getApplicationContext()).clear();

        if (UsageStorage.getInstance(getApplicationContext()).shouldShowUsage()) {
            Intent usageIntent = new Intent(getApplicationContext(), UsageDialogActivity.class);
            // The mode is passed on under the same key this activity reads from its own intent.
            usageIntent.putExtra("pushUpType", pushUpMode);
            startActivity(usageIntent);
        } else {
            ExerciseHelper.openSessionScreen(InstructionDialogActivity.this, pushUpMode);
        }
        // Both branches finish, so the dialog leaves the back stack once the next screen has been
        // started.
        finish();
    }

    public void onDialogCheckboxClick(View view) {
        checkboxChecked = !checkboxChecked;
    }
}
