/*
 * A stateless static facade: each method forwards straight to SignInStandIn, and the private
 * constructor stops instantiation.
 */
package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.stub.signin.SignInStandIn;

/**
 * The app's side of the Facebook sign-in. The sign-in service itself is the stand-in
 * com.dradatro.stub.signin.SignInStandIn.
 */
public final class FacebookHelper {

    private FacebookHelper() {
    }

    /**
     * Signs the user in and tells the listener the access token and the Facebook user id, or that
     * the sign-in was cancelled or failed.
     */
    public static void login(Activity activity, final FacebookLoginListener listener) {
        // The anonymous callback adapts SignInStandIn's Callback to FacebookLoginListener, passing
        // token, user id, cancelled flag and exception through unchanged; the listener is final so
        // the callback can capture it.
        SignInStandIn.signIn(activity, new SignInStandIn.Callback() {
            @Override
            public void onSignedIn(String accessToken, long userId) {
                listener.onLoginSucceeded(accessToken, userId);
            }

            @Override
            public void onFailed(boolean cancelled, Exception exception) {
                listener.onLoginFailed(cancelled, exception);
            }
        });
    }

    /**
     * Reports the screen's activation to the sign-in service.
     */
    public static void handleResume(Activity activity) {
        SignInStandIn.activateApp(activity);
    }

    /**
     * Hands a result of the sign-in service's own screens back to it.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // All four arguments are passed on unchanged; the helper does not filter by request code,
        // so it forwards every result it is given.
        SignInStandIn.onActivityResult(activity, requestCode, resultCode, data);
    }
}
