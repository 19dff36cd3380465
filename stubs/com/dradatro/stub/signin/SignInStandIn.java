package com.dradatro.stub.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook sign-in service (outside code, not rebuilt). It signs in the one
 * account set with setAccount (by default account 1; null makes the user cancel), answering on the
 * main thread as the real service does after its own screen, with the access token
 * SignInTokens.issue(account) that the web-service stand-in accepts. It shows no screen, so no
 * activity result comes back to it.
 */
public final class SignInStandIn {

    public interface Callback {
        void onSignedIn(String accessToken, long userId);

        void onFailed(boolean cancelled, Exception exception);
    }

    private static Long account = 1L;

    private SignInStandIn() {
    }

    public static synchronized void setAccount(Long accountId) {
        account = accountId;
    }

    public static void signIn(Activity activity, final Callback callback) {
        final Long signedIn;
        synchronized (SignInStandIn.class) {
            signedIn = account;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn == null) {
                    callback.onFailed(true, null);
                } else {
                    callback.onSignedIn(SignInTokens.issue(signedIn), signedIn);
                }
            }
        });
    }

    public static void activateApp(Context context) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
