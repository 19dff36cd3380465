/*
 * Watches load progress, which runs up to 100, and finishes the held activity only when it reaches
 * 100; lower values do nothing.
 */
package com.dradatro.android.common.ui.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Closes the redirect screen once its hidden web view has loaded the page.
 */
class RedirectWebChromeClient extends WebChromeClient {
    private final WebViewRedirectActivity activity;

    RedirectWebChromeClient(WebViewRedirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.finish();
        }
    }
}
