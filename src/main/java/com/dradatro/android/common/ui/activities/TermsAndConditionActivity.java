/*
 * Loads the terms and conditions from the configured address into a web view and lets the user
 * accept them. Accepting records this in the app configuration, opens the configured main activity
 * and finishes. Back first steps through the page history. Each time the screen stops, the tracker
 * is told whether the terms were accepted, so leaving without accepting reports false.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.ActivityStartHelper;
import com.dradatro.android.common.util.tracking.ActivityTracker;
import com.dradatro.android.pullup.lite.R;

public class TermsAndConditionActivity extends DradatroBaseFragmentActivity {
    /**
     * Set only in onAccept, just before finish; read in onStop for tracking.
     */
    private boolean accepted = false;

    ProgressDialog progressDialog;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        this.webView = (WebView) findViewById(R.id.terms_web_view);
        this.webView.setWebViewClient(new TermsWebViewClient(this));
        this.webView.loadUrl(ApplicationStatus.getInstance().getAppConfiguration().getTermsUrl());
    }

    /**
     * Takes a View so it can serve as a layout click handler.
     */
    public void onAccept(View v) {
        ApplicationStatus.getInstance().getAppConfiguration().acceptTermsAndConditions();
        Class startClass = ApplicationStatus.getInstance().getAppConfiguration().getMainActivityClass();
        if (ActivityStartHelper.canStart(this)) {
            ActivityStartHelper.start(this, startClass);
        } else {
            Intent intent = new Intent(this, startClass);
            // A running main activity is brought forward, and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Set before finish so the onStop that follows reports true.
        this.accepted = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Back first steps back through the web view's history, and only leaves the screen
            // when there is none.
            case KeyEvent.KEYCODE_BACK:
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                    break;
                } else {
                    result = super.onKeyDown(keyCode, event);
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, not only on exit, so going to the background and coming back reports
        // again.
        ActivityTracker.getInstance().reportTermsAccepted(this.accepted);
    }
}
