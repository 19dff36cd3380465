/*
 * Backs a data-bound login screen. Two observable fields hold the email and password, and
 * annotations validate them. Three commands open password reset, log in with email and password,
 * or log in through Facebook. Both login paths call CommonInitializer.onLoginStarted, show a
 * progress dialog and send a LoginRequest through ServerClient; on success they fetch the user
 * profile, and onFinished reports the end of login. The Facebook path has two steps:
 * FacebookHelper reports to facebookStatusListener, which then sends the access token to the
 * server.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.common.CommonUrls;
import com.dradatro.android.common.init.CommonInitializer;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.common.util.network.ServerClientRequests;
import com.dradatro.android.common.util.network.LoginRequest;
import com.dradatro.android.common.util.network.UserProfileCallback;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class LoginViewModel {

    /**
     * ModelValidator returns these keys as errors, and toastValidationResult maps them to string
     * resources.
     */
    public static final String INVALID_EMAIL = "invalidEmail";
    private static final String PASSWORD_LENGTH = "passwordLength";
    public final static String EMAIL_REGEX = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";

    /**
     * Both annotations share one key, so an empty email and a malformed one get the same message.
     */
    @RegexMatch(Pattern = LoginViewModel.EMAIL_REGEX, ErrorMessage = LoginViewModel.INVALID_EMAIL)
    @Required(ErrorMessage = LoginViewModel.INVALID_EMAIL)
    public Observable<CharSequence> email = new Observable<CharSequence>(CharSequence.class, "");
    /**
     * Needs at least six characters, so "abc12" fails with the passwordLength key.
     */
    @RegexMatch(Pattern = ".{6,}", ErrorMessage = LoginViewModel.PASSWORD_LENGTH)
    @Required(ErrorMessage = LoginViewModel.PASSWORD_LENGTH)
    public Observable<CharSequence> password = new Observable<CharSequence>(CharSequence.class, "");

    Activity activity;

    /**
     * The login requests read this when a command runs, so the setter must be called before the
     * user triggers a login.
     */
    boolean shouldReturnResult;

    public Command rtResetPasswordCommand = new Command() {

        @Override
        public void Invoke(View view, Object... args) {
            ((DradatroBaseFragmentActivity) fragmentContext(view)).showURLinWebIntent(CommonUrls.resetPasswordUrl);
        }

        private FragmentActivity fragmentContext(View view) {
            // The view's context must be a FragmentActivity, and the caller needs a
            // DradatroBaseFragmentActivity, or the cast throws.
            return (FragmentActivity) view.getContext();
        }
    };

    public Command rtLoginCommand = new Command() {

        @Override
        public void Invoke(View view, Object... args) {
            // Validation runs on the model held by ViewModel.getInstance(), while the request
            // below reads this object's email and password.
            ValidationResult result = ModelValidator.ValidateModel(ViewModel.getInstance().getLoginViewModel());
            if(!result.isValid()) {
                // On failure no request is sent and onLoginStarted is not called, so there is no
                // login to finish.
                toastValidationResult(view.getContext(), result);
            } else {
                CommonInitializer.onLoginStarted();
                final DradatroBaseFragmentActivity context = (DradatroBaseFragmentActivity) view.getContext();
                context.showProgressDialog();
                // Email login passes a null token, 0L as the user id and the current
                // shouldReturnResult.
                ServerClient.login(ServerClientRequests.buildParams(email.get().toString(), password.get().toString()), null, new LoginRequest(context, email.get().toString(), password.get().toString(), null, 0L, true, true, shouldReturnResult, true) {

                    @Override
                    protected void putExtras(Intent i) {

                    }

                    @Override
                    protected boolean doShowErrorDialog() {
                        return true;
                    }

                    @Override
                    protected void onFinished() {
                        // Calls super first, then onLoginFinished, which pairs with the
                        // onLoginStarted call above.
                        super.onFinished();
                        CommonInitializer.onLoginFinished();
                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        super.onSuccess(statusCode, response);
                        // Once the parent class has handled the login response, the profile is
                        // fetched with a null id parameter.
                        ServerClient.fetchUserProfile(ServerClientRequests.buildParams((Long) null), new UserProfileCallback(context));
                    }
                });
            }

        }
    };

    public Command fbLoginCommand = new Command() {

        @Override
        public void Invoke(View view, Object... args) {
            CommonInitializer.onLoginStarted();
            DradatroBaseFragmentActivity context = (DradatroBaseFragmentActivity) view.getContext();
            context.showProgressDialog();
            // The layout must contain progress_view, or findViewById returns null and this line
            // throws.
            context.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
            FacebookHelper.login(context, facebookStatusListener);
        }
    };

    /**
     * Receives the result of FacebookHelper.login. Success moves on to the server login, and
     * failure ends the login at once.
     */
    FacebookLoginListener facebookStatusListener = new FacebookLoginListener() {

        @Override
        public void onLoginSucceeded(String accessToken, long userId) {
            loginWithFacebookCredentials(accessToken, userId);
        }

        @Override
        public void onLoginFailed(boolean cancelled, Exception exception) {
            // A cancelled Facebook login ends quietly, and any other failure also shows an error
            // dialog.
            reportFacebookLoginFinished();
            removeProgressDialog();
            if (!cancelled) {
                DialogHelper.showErrorDialog(activity);
            }
        }
    };

    public LoginViewModel(Activity activity) {
        super();
        this.activity = activity;
        this.shouldReturnResult = false;
    }

    public void setShouldReturnResult(boolean shouldReturnResult){
        this.shouldReturnResult = shouldReturnResult;
    }


    /**
     * Shows one message only. When both fields fail, the email message wins because it is checked
     * first.
     */
    final void toastValidationResult(Context context, ValidationResult result) {
        final String[] errors = result.getValidationErrors();
        if (errors == null || errors.length == 0) {
            return;
        }

        final int messageId;

        if (ArrayUtils.contains(errors, LoginViewModel.INVALID_EMAIL)) {
            messageId = R.string.login_invalid_email;
        } else if (ArrayUtils.contains(errors, LoginViewModel.PASSWORD_LENGTH)) {
            messageId = R.string.login_password_length;
        } else {
            return;
        }

        // The context must be an Activity, or this cast throws.
        final Activity activity = (Activity)context;
        // Posting to the UI thread lets this be called from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    DialogHelper.createDialog(activity, R.string.login_validation_error_title, messageId, R.string.login_ok).show();
                } catch(NumberFormatException e) {
                    //do nothing
                }
            }
        });
    }

    /**
     * Undoes both progress indicators that fbLoginCommand shows. The stored activity must be a
     * DradatroBaseFragmentActivity for the cast.
     */
    final void removeProgressDialog() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.findViewById(R.id.progress_view).setVisibility(View.INVISIBLE);
                ((DradatroBaseFragmentActivity)activity).hideProgressDialog();
            }
        });
    }

    final void loginWithFacebookCredentials(final String accessToken, final long userId) {
        // Facebook login sends null email and password with the token and user id; the next two
        // flags are true, false here, against true, true for email login.
        ServerClient.loginWithFacebook(null, ServerClientRequests.buildParams(accessToken), new LoginRequest(activity, null, null, accessToken, userId, true, false, shouldReturnResult, true) {

            @Override
            protected void putExtras(Intent i) {

            }

            @Override
            public void onError(int statusCode, Exception e, String response) {
                removeProgressDialog();
            }

            @Override
            protected boolean doShowErrorDialog() {
                return true;
            }

            @Override
            protected void onFinished() {
                super.onFinished();
                // Ends the Facebook login once the server request finishes, matching
                // onLoginStarted in fbLoginCommand.
                reportFacebookLoginFinished();
            }

            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);

                ServerClient.fetchUserProfile(ServerClientRequests.buildParams((Long) null), new UserProfileCallback(activity));
            }
        });
    }

    public void reportFacebookLoginFinished() {
        CommonInitializer.onLoginFinished();
    }
}
