/*
 * Hosts a badge fragment and lets the user share a fulfilled badge on Facebook, on Twitter or
 * through a generic share from the action bar. The fragment reports the badge through
 * onBadgeLoaded, which rebuilds the menu so the share item can appear. Choosing a share target
 * passes the badge title and awarded URL to a ShareHelper, which reports back through
 * onShareFinished or onShareError. Those callbacks clear the loading flag, hide the done button
 * and may show a green success snackbar or a red error snackbar. A successful share also fires a
 * BadgeSharedEvent, and resume and activity results are forwarded to FacebookHelper.
 */
package com.dradatro.android.gamification.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.snackbar.Snackbar;
import com.dradatro.android.common.ui.snackbar.SnackbarBuilder;
import com.dradatro.android.common.ui.snackbar.SnackbarPresenter;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.util.BadgeCallbacks;
import com.dradatro.android.common.util.ShareHelper;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.gamification.fragments.BadgeFragmentFactory;
import com.dradatro.android.gamification.fragments.BadgeListener;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.events.BadgeSharedEvent;
import com.dradatro.android.pullup.lite.R;

/**
 * An activity to display badges.
 */
public class BadgeActivity extends DradatroEmptyFragmentActivity implements BadgeCallbacks, BadgeListener {
    /**
     * Mirrors the last loaded badge's fulfilled state and decides whether the share item is
     * visible when not loading.
     */
    private boolean badgeFulfilled = false;
    /**
     * While true, the share item is hidden whatever badgeFulfilled says; the share and load
     * callbacks reset it to false.
     */
    private boolean loading = false;
    /**
     * Assigned only when a loaded badge is fulfilled, so it stays null until then.
     */
    private Badge badge;
    private ShareHelper shareHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Registering the activity as listener routes share results to onShareFinished and
        // onShareError.
        shareHelper = new ShareHelper(this);
        shareHelper.setListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.badge, menu);

        if (loading) {
            menu.findItem(R.id.menu_badge_share).setVisible(false);
        } else {
            menu.findItem(R.id.menu_badge_share).setVisible(badgeFulfilled);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookHelper.handleResume(this);
    }

    @Override
    protected final Fragment createFragment() {
        return BadgeFragmentFactory.create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
        } else if (badge != null) {
            if (itemId == R.id.menu_badge_share_facebook) {
                shareHelper.shareFacebook(badge.getTitle(), badge.getAwardedBadgeUrl());
            } else if (itemId == R.id.menu_badge_share_twitter) {
                shareHelper.shareTwitter(badge.getTitle(), badge.getAwardedBadgeUrl());
            } else if (itemId == R.id.menu_badge_share_other) {
                shareHelper.shareGeneric(badge.getTitle(), badge.getAwardedBadgeUrl());
            } else {
                returnValue = super.onOptionsItemSelected(item);
            }
        }
        return returnValue;
    }

    @Override
    public final void onBadgeLoaded(Badge badge) {
        // An unfulfilled badge does not clear a previously stored badge, but the share item is
        // hidden because badgeFulfilled becomes false.
        badgeFulfilled = badge.isFulfilled();
        if (badgeFulfilled) {
            this.badge = badge;
        }
        // Forces onCreateOptionsMenu to run again so share visibility reflects the new badge
        // state.
        supportInvalidateOptionsMenu();
    }

    @Override
    public final void onLoadFailed(int id) {
        loading = false;
        hideDoneButton();
    }

    @Override
    public final void onShareFinished(int sharedOn, boolean successful, String messageText) {
        loading = false;
        hideDoneButton();
        if (successful) {
            // Maps the share code to a target label (2 Facebook, 4 Twitter, 8 other); any other
            // code keeps the default label. For example, sharedOn 4 puts the Twitter label into
            // share_success_format.
            int shareStringResource = R.string.share_target_default;
            if (sharedOn == 2) {
                shareStringResource = R.string.share_target_facebook;
            } else if (sharedOn == 4) {
                shareStringResource = R.string.share_target_twitter;
            } else if (sharedOn == 8) {
                shareStringResource = R.string.share_target_other;
            }

            Snackbar snackbar = new SnackbarBuilder()
                    .setDuration(3000)
                    .setBackgroundColor(0xFF99CC00)
                    .setCentered()
                    .setStyle(R.style.snackbar)
                    .build();

            SnackbarPresenter.make(this, getString(R.string.share_success_format, getString(shareStringResource)), snackbar).show();

            EventManager.getInstance().fire(new BadgeSharedEvent());
        } else if (messageText != null) {
            Snackbar snackbar = new SnackbarBuilder()
                    .setDuration(3000)
                    .setBackgroundColor(0xFFFF4444)
                    .setCentered()
                    .setStyle(R.style.snackbar)
                    .build();

            SnackbarPresenter.make(this, messageText, snackbar).show();
        }
    }

    @Override
    public final void onShareError(int sharedOn, String snackbarText) {
        // Without text, no snackbar is shown, but the loading state is still reset below.
        if (snackbarText != null) {
            Snackbar snackbar = new SnackbarBuilder()
                    .setDuration(3000)
                    .setBackgroundColor(0xFFFF4444)
                    .setCentered()
                    .setStyle(R.style.snackbar)
                    .build();

            SnackbarPresenter.make(this, snackbarText, snackbar).show();
        }
        loading = false;
        hideDoneButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to FacebookHelper after the superclass has handled it.
        FacebookHelper.handleActivityResult(this, requestCode, resultCode, data);
    }
}
