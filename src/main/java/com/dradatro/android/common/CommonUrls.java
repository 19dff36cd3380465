/*
 * Constants only: the private constructor stops instantiation, and the reset password address is
 * the single value held.
 */
package com.dradatro.android.common;

/**
 * Web addresses of the login path. The reset password page is claimed by ResetPasswordActivity
 * (see its intent filter in the manifest), so opening it shows the app's own reset screen.
 */
public final class CommonUrls {
    public static final String resetPasswordUrl = "https://www.acmefit.example/resetpassword";

    private CommonUrls() {
    }
}
