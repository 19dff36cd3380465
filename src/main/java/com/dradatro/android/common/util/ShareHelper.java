/*
 * Builds a plain-text ACTION_SEND intent from a title and an optional link and sends it to the
 * Facebook app, the Twitter app, or a chooser. The share codes 2, 4 and 8 mark which of these was
 * used. Facebook shares run only after FacebookHelper's sign-in succeeds. The listener must be set
 * before any share, since every outcome is reported to it.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.pullup.lite.R;

/**
 * Shares a title and a link through the platform's share intent: to the Facebook app (after the
 * Facebook sign-in), the Twitter app, or any app the user picks. The listener hears that the intent
 * went out, or that the sign-in failed or the app to share with is not installed.
 */
public class ShareHelper {
    /**
     * Package names the intent is pinned to for the two apps.
     */
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    static final String TWITTER_PACKAGE = "com.twitter.android";

    private final Activity activity;
    private BadgeCallbacks listener;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(BadgeCallbacks listener) {
        this.listener = listener;
    }

    /** Signs in to Facebook first; a cancelled sign-in ends the share unsuccessfully, without a message. */
    public void shareFacebook(final String title, final String url) {
        FacebookHelper.login(activity, new FacebookLoginListener() {
            @Override
            public void onLoginSucceeded(String accessToken, long userId) {
                // Only a successful sign-in starts the share; the token and user id are not used.
                share(2, FACEBOOK_PACKAGE, title, url);
            }

            @Override
            public void onLoginFailed(boolean cancelled, Exception exception) {
                if (cancelled) {
                    listener.onShareFinished(2, false, null);
                } else {
                    // The exception's text becomes the message, or "null" when no exception was
                    // given.
                    listener.onShareError(2, String.valueOf(exception));
                }
            }
        });
    }

    public void shareTwitter(String title, String url) {
        share(4, TWITTER_PACKAGE, title, url);
    }

    public void shareGeneric(String title, String url) {
        share(8, null, title, url);
    }

    private void share(int sharedOn, String packageName, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, url == null ? title : title + " " + url);
        if (packageName == null) {
            // With no target app the user picks one, and the chooser shows the title as its
            // heading.
            intent = Intent.createChooser(intent, title);
        } else if (intent.setPackage(packageName).resolveActivity(activity.getPackageManager()) == null) {
            listener.onShareError(sharedOn, activity.getString(R.string.share_app_missing));
            return;
        }
        activity.startActivity(intent);
        // Success here means only that the intent was started; whether the user finished posting
        // is never known.
        listener.onShareFinished(sharedOn, true, null);
    }
}
