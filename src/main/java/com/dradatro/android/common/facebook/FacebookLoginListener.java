/*
 * FacebookHelper.login calls these with the sign-in service's results, unchanged.
 */
package com.dradatro.android.common.facebook;

/**
 * Told how a Facebook sign-in ended.
 */
public interface FacebookLoginListener {
    void onLoginSucceeded(String accessToken, long userId);

    void onLoginFailed(boolean cancelled, Exception exception);
}
