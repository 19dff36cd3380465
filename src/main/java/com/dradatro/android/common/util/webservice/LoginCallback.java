/*
 * Finishes a login once the server answers. If storeLogin is set, onSuccess writes the credentials
 * that match emailLogin, and the user id from the JSON answer, into the user settings. It then
 * runs the configuration's login hook and hides the progress dialog. Next it starts the main
 * activity or sets the activity's result, with extras supplied by the subclass, and finishes the
 * activity if asked. onError hides the progress dialog and, if the subclass agrees, shows a dialog
 * with a message chosen by status code.
 */
package com.dradatro.android.common.util.webservice;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import org.json.JSONObject;

/**
 * Receives the answer to a login. On success the login (e-mail and password, or the sign-in
 * token) and the user id go to the user settings, then the app's main screen is started, or the
 * result is handed back to the activity that asked for the login. On an error a dialog tells why,
 * if the subclass wants one.
 */
public abstract class LoginCallback implements NetworkListener {

    /**
     * These values are written to the user's loginType setting and mark which credentials were
     * stored.
     */
    private static final int LOGIN_TYPE_EMAIL = 1;
    private static final int LOGIN_TYPE_SIGN_IN = 2;

    final Activity activity;
    final String email;
    final String password;
    final String accessToken;
    /**
     * A value of 0 or less means the expiry is unknown, and it is not stored.
     */
    final long accessTokenExpiration;
    final boolean storeLogin;
    final boolean emailLogin;
    final boolean returnResult;
    final boolean finishActivity;

    public LoginCallback(Activity activity, String email, String password, String accessToken,
            long accessTokenExpiration, boolean storeLogin, boolean emailLogin, boolean returnResult,
            boolean finishActivity) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.accessToken = accessToken;
        this.accessTokenExpiration = accessTokenExpiration;
        this.storeLogin = storeLogin;
        this.emailLogin = emailLogin;
        this.returnResult = returnResult;
        this.finishActivity = finishActivity;
    }

    /** Adds what the started screen or the returned result should carry. */
    protected abstract void putExtras(Intent intent);

    /**
     * Decides whether onError shows a dialog.
     */
    protected abstract boolean doShowErrorDialog();

    /** Called once the login has ended, either way; hides the progress dialog. */
    protected void onFinished() {
        if (activity instanceof DradatroBaseFragmentActivity) {
            ((DradatroBaseFragmentActivity) activity).hideProgressDialog();
        }
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        ProjectConfiguration configuration = ApplicationStatus.getInstance().getProjectConfiguration();
        // Without storeLogin nothing is written, but the login hook still runs and the next screen
        // is still shown.
        if (storeLogin) {
            User user = configuration.getUser();
            if (emailLogin) {
                user.loginType.set(LOGIN_TYPE_EMAIL);
                user.email.set(email);
                user.password.set(password);
            } else {
                user.loginType.set(LOGIN_TYPE_SIGN_IN);
                user.fbAccessToken.set(accessToken);
                if (accessTokenExpiration > 0) {
                    user.fbAccessTokenExpirationTime.set(accessTokenExpiration);
                }
            }
            // The cast assumes a JSONObject answer, as from RequestBuilder.loginUser. An answer
            // without "userId" stores -1.
            configuration.setUserId(((JSONObject) data).optLong("userId", -1));
        }
        // The login hook runs before the next screen is started, so that screen sees its effects.
        configuration.onLogin();
        onFinished();

        // A returned result uses a bare intent. Only the main-screen intent names a target.
        Intent intent = returnResult ? new Intent() : new Intent(activity, configuration.getMainActivityClass());
        putExtras(intent);
        if (returnResult) {
            // The caller receives this result only when the activity finishes. Without
            // finishActivity it waits until the activity is closed by other means.
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.startActivity(intent);
        }
        if (finishActivity) {
            activity.finish();
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        // Called first, so the progress dialog is hidden even when no error dialog follows.
        onFinished();
        if (doShowErrorDialog()) {
            int text;
            // For example, 401 or 404 show the wrong-login text, and a 500 shows the general
            // failure text. A case label must be a compile-time constant, and NO_CONNECTION must
            // differ from 401 and 404, or the switch does not compile.
            switch (statusCode) {
                case ServerClient.NO_CONNECTION:
                    text = R.string.login_no_connection;
                    break;
                case 401:
                case 404:
                    text = R.string.webservice_wrong_login;
                    break;
                default:
                    text = R.string.login_registration_failed;
                    break;
            }
            DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.login_error_title, text, R.string.login_ok));
        }
    }
}
