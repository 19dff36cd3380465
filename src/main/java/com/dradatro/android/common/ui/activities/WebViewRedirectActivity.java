/*
 * Loads the REDIRECT_URL extra in an invisible, JavaScript-enabled web view whose page callbacks
 * go to a RedirectWebChromeClient; when that extra is absent the activity finishes at once.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dradatro.android.pullup.lite.R;

public class WebViewRedirectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_redirect);
        ViewGroup viewgroup = (ViewGroup) findViewById(R.id.web_view_container);
        WebView webview = new WebView(this);
        webview.setWebChromeClient(new RedirectWebChromeClient(this));
        // The view takes part in layout and loads pages, but is not drawn.
        webview.setVisibility(View.INVISIBLE);
        // JavaScript is on so scripts on the redirect page can run.
        webview.getSettings().setJavaScriptEnabled(true);
        viewgroup.addView(webview);
        // Requires the starting intent to carry extras: getExtras() is dereferenced before the
        // null check on the URL.
        String redirectUrl = getIntent().getExtras().getString("REDIRECT_URL");
        if (redirectUrl != null) {
            webview.loadUrl(redirectUrl);
        } else {
            finish();
        }
    }
}
