/*
 * Builds one market URL string from a slug, an edition and the referrer parts; nothing is checked,
 * so the inputs must already be valid id parts.
 */
package com.dradatro.android.pushup.util;

import android.content.Context;
import android.net.Uri;

/**
 * The store link of a promoted app (also called PromoUrlBuilder): the app's market page, with the
 * promoting app, the source and the placement as the install referrer.
 */
public final class CrossPromoUrlBuilder {

    private CrossPromoUrlBuilder() {
    }

    /**
     * @param app the promoted app's slug, e.g. "pushups" (store id com.dradatro.android.pushup.*)
     * @param edition "pro" or "lite"
     */
    public static String build(Context context, String app, String edition, String source, String placement) {
        String referrer = "utm_source=" + context.getPackageName() + "&utm_medium=" + source + "&utm_campaign=" + placement;
        // Only a trailing ups becomes up, e.g. build(ctx, "pushups", "lite", s, p) gives id
        // com.dradatro.android.pushup.lite; Uri.encode escapes the referrer's = and & so they stay
        // inside the one referrer parameter.
        return "market://details?id=com.dradatro.android." + app.replaceFirst("ups$", "up") + "." + edition + "&referrer=" + Uri.encode(referrer);
    }
}
