package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.pullup.lite.R;

/**
 * Shares a title and a link through the platform's share intent: to the Facebook or Twitter app,
 * or to any app the user picks. The listener hears that the intent went out, or that the app to
 * share with is not installed.
 */
public class ShareHelper {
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

    public void shareFacebook(String title, String url) {
        share(2, FACEBOOK_PACKAGE, title, url);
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
            intent = Intent.createChooser(intent, title);
        } else if (intent.setPackage(packageName).resolveActivity(activity.getPackageManager()) == null) {
            listener.onShareError(sharedOn, activity.getString(R.string.share_app_missing));
            return;
        }
        activity.startActivity(intent);
        listener.onShareFinished(sharedOn, true, null);
    }
}
