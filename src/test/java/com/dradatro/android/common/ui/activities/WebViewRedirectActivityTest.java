/*
 * Checks that the redirect screen loads the URL from its REDIRECT_URL extra in a WebView and
 * finishes once loading reaches full progress. It also checks that the screen finishes right away
 * when that extra is missing.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dradatro.android.pullup.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewRedirectActivityTest {
    @Test
    public void loadsTheGivenUrlAndClosesWhenLoaded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewRedirectActivity.class)
            .putExtra("REDIRECT_URL", "http://127.0.0.1/go");
        WebViewRedirectActivity activity = Robolectric.buildActivity(WebViewRedirectActivity.class, intent).setup().get();
        // The WebView is reached as the container's first child rather than by an id of its own.
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.web_view_container)).getChildAt(0);

        assertEquals("http://127.0.0.1/go", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // Reporting progress 100 to the chrome client stands for a finished load, and that is what
        // makes the screen finish.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutAUrl() {
        // The intent carries only an unrelated extra, so setup alone must end the activity.
        Intent intent = new Intent().putExtra("OTHER", "x");
        assertTrue(Robolectric.buildActivity(WebViewRedirectActivity.class, intent).setup().get().isFinishing());
    }
}
