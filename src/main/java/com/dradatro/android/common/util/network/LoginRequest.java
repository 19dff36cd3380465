/*
 * Gives the login screen its own argument list and passes everything else to LoginCallback, which
 * holds all of the behaviour.
 */
package com.dradatro.android.common.util.network;

import android.app.Activity;

import com.dradatro.android.common.util.webservice.LoginCallback;

/**
 * The login callback under the name the login screen uses. Its fifth argument is the sign-in
 * user id, which the server finds from the token itself; the token's expiry is not known here.
 */
public abstract class LoginRequest extends LoginCallback {

    public LoginRequest(Activity activity, String email, String password, String accessToken, long signInUserId,
            boolean storeLogin, boolean emailLogin, boolean returnResult, boolean finishActivity) {
        // The expiry is passed as 0, so LoginCallback's check that the expiry is greater than 0
        // fails. A sign-in login made through this class therefore never stores a token expiry.
        super(activity, email, password, accessToken, 0L, storeLogin, emailLogin, returnResult, finishActivity);
    }
}
