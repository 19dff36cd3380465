/*
 * Shows a cancelable, indeterminate "please wait" dialog when a page starts loading and dismisses
 * it when loading finishes. The dialog lives in the terms activity's progressDialog field, which
 * both callbacks read and write.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.pullup.lite.R;

/**
 * Shows the terms screen's progress dialog while a page loads.
 */
class TermsWebViewClient extends WebViewClient {
    final TermsAndConditionActivity activity;

    TermsWebViewClient(TermsAndConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The null check keeps a single dialog when a new load starts before the last one
        // finished, as with redirects. The finishing check avoids showing a window on an activity
        // that is closing.
        if (activity.progressDialog == null && !activity.isFinishing()) {
            activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.login_please_wait), true, true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Clearing the field lets the next page start show a fresh dialog.
            activity.progressDialog = null;
        }
    }
}
