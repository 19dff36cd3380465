/*
 * Opens an app's store page through a market: link.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the app store.
 */
public final class MarketUtil {

    private MarketUtil() {
    }

    public static void openMarketPage(Activity activity, String appId) {
        // If no installed app handles market: links, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
    }
}
