/*
 * Base activity that reports each start and stop to ActivityTracker and offers screens a done
 * action. That action is either a menu item whose visibility showDoneButton and hideDoneButton
 * switch, or a custom action-bar button that calls the overridable onDoneClick. It also provides a
 * modal progress dialog and menu rebuilds that may be requested from any thread, as both are
 * posted to the UI thread. While voice feedback plays, the volume keys adjust the feedback volume
 * instead of the system's.
 */
package com.dradatro.android.common.ui.activities.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.sound.VolumeChangeHelper;
import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.common.viewmodel.VoiceFeedbackObservable;
import com.dradatro.android.common.viewmodel.VoiceFeedbackObservable.PlaybackState;
import com.dradatro.android.pullup.lite.R;

public abstract class DradatroBaseFragmentActivity extends SherlockFragmentActivity {
    private MenuItem doneMenuItem;
    /**
     * Kept here because the menu item is recreated on every rebuild; onCreateOptionsMenu reapplies
     * this value each time.
     */
    private boolean doneVisible = false;
    /**
     * Created with this activity at construction; told of each volume change the volume keys make
     * during voice feedback.
     */
    private VolumeChangeHelper voiceFeedbackHelper = new VolumeChangeHelper(this);
    /**
     * Non-null only while a dialog is shown; read and written only inside runOnUiThread blocks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracking is reported here and in onStop, so subclasses get it without calling the
        // tracker themselves.
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_done, menu);
        this.doneMenuItem = menu.findItem(R.id.menu_done);
        // Reapplies the saved visibility to the freshly inflated item.
        this.doneMenuItem.setVisible(this.doneVisible);
        return super.onCreateOptionsMenu(menu);
    }

    public final void showDoneButton() {
        // The new value takes effect when the rebuild posted by invalidateMenu runs
        // onCreateOptionsMenu again.
        this.doneVisible = true;
        invalidateMenu();
    }

    public final void hideDoneButton() {
        this.doneVisible = false;
        invalidateMenu();
    }

    /**
     * Empty hook that the custom action-bar button calls; subclasses override it to act on done.
     */
    public void onDoneClick() {
    }

    public final void setupCustomActionBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.action_bar_done);
        Button actionButton = (Button) findViewById(R.id.action_bar_done_button);
        // Upper-cases the label in code with the default locale, e.g. "Done" becomes "DONE".
        actionButton.setText(actionButton.getText().toString().toUpperCase());
        actionButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onDoneClick();
            }
        });
    }

    /**
     * Shows a modal "please wait" dialog until hideProgressDialog; may be called from any thread.
     */
    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            public final void run() {
                // The null check keeps repeated calls from stacking dialogs, and isFinishing keeps
                // one from opening on a closing activity.
                if (progressDialog == null && !isFinishing()) {
                    // Indeterminate and not cancelable, so the user cannot dismiss it; only
                    // hideProgressDialog removes it.
                    progressDialog = ProgressDialog.show(DradatroBaseFragmentActivity.this, null, getString(R.string.login_please_wait), true, false);
                }
            }
        });
    }

    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            public final void run() {
                // Does nothing when no dialog is shown; clearing the field lets the next
                // showProgressDialog create a new one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Opens the address with whatever handles it: a browser, or a screen of this app that claims it.
     */
    public void showURLinWebIntent(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void invalidateMenu() {
        runOnUiThread(new Runnable() {
            public final void run() {
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Playback counts as active only in the POWERSONG and PLAY states; in any other state the
        // volume keys keep their normal behaviour.
        boolean voiceFeedbackPlaying = VoiceFeedbackObservable.getInstance()
                .getPlaybackState() == PlaybackState.POWERSONG || VoiceFeedbackObservable.getInstance().getPlaybackState() == PlaybackState.PLAY;
        switch (keyCode) {
            // While voice feedback plays, the volume keys change its volume and are consumed;
            // otherwise normal handling applies.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!voiceFeedbackPlaying) {
                    result = super.onKeyDown(keyCode, event);
                    break;
                } else {
                    // Returning true below consumes the key, so the system volume does not change
                    // as well.
                    VoiceFeedbackObservable.getInstance().setVolumeUp();
                    this.voiceFeedbackHelper.onVolumeChanged();
                    result = true;
                    break;
                }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!voiceFeedbackPlaying) {
                    result = super.onKeyDown(keyCode, event);
                    break;
                } else {
                    VoiceFeedbackObservable.getInstance().setVolumeDown();
                    this.voiceFeedbackHelper.onVolumeChanged();
                    result = true;
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
