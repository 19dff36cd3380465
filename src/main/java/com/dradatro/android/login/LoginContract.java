package com.dradatro.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dradatro.android.login.registration.RegistrationData;

import app.ui.BasePresenter;
import app.ui.LoginResponse;
import app.ui.MvpView;
import app.ui.RegistrationResponse;
import app.ui.Request;
import app.ui.SocialLogin;
import app.ui.SocialLoginResult;

/**
 * Contract between the login presenter and its view. LoginContract$ViewViewProxy implements View
 * by recording each call as an action.
 */
public interface LoginContract {

    /**
     * Presenter side. saveState requires a non-null Bundle, while restoreState carries no such
     * annotation.
     */
    interface LoginPresenter {
        void saveState(@NonNull Bundle outState);

        @ColorRes
        int getColorRes();

        void resetState();

        void setLoading(boolean doLoad);

        void onStart();

        void onStop();

        void onActivityCreated(Activity activity);

        boolean isInProgress();

        void setEmail(String name);

        boolean isLoading();

        String getUserName();

        @StringRes
        int getTitleRes();

        @DrawableRes
        int getIconRes();

        boolean isAutoLogin();

        void finish();

        void setStatus(int status, boolean isLogin);

        void onDestroy();

        boolean isEmpty();

        boolean isRegistering();

        boolean canLogin();

        Request<LoginResponse> getLoginRequest();

        void loginWithSocial(SocialLogin.Provider vender, String email, String token);

        void onRegistrationSuccess(RegistrationData registrationData);

        String getString(int resId);

        void showErrorMessage(int errorString);

        boolean canRegister();

        Request<RegistrationResponse> getRegistrationRequest();

        boolean hasPendingRequest();

        void onSocialResult(SocialLoginResult result);

        void startLoginActivity(Activity activity);

        void restoreState(Bundle savedInstanceState);
    }

    /**
     * View side. Every method returns void, which lets the proxy record a call and apply it later.
     */
    interface View extends MvpView {
        void launchIntent(Intent intent);

        void hideKeyboard();

        void setPasswordVisible(boolean visible);

        void removeById(@DrawableRes int id);

        void showCredentials(String name, String password);

        void showTermsDialog();

        void showCancelDialog();

        void hideProgress();

        void setLoginEnabled(boolean enabled);

        void showNoNetwork();

        void setSocialEnabled(boolean enabled);

        void showHintWithIcon(String hint, @DrawableRes int icon);

        void showRegistrationFailed();

        void showTitleAndMessage(@StringRes int title, @StringRes int message);

        void showLoginForm();

        void showFieldError(String name, String error);

        void setRememberMe(boolean rememberMe);

        /**
         * color is marked as a color resource, but iconColor carries no resource annotation.
         */
        void showSocialButton(@DrawableRes int logo, @ColorRes int color, int iconColor, @StringRes int text, @StringRes int hint);

        void showFormattedMessage(@StringRes int title, @StringRes int message, String... values);

        void showProgress();

        void showSocialLogin();

        void showRegistrationData(RegistrationData registrationData);

        void setBusy(boolean state);

        void showPermissionRequest();
    }

    /**
     * Hands View.class to BasePresenter, typing presenters built on this base to
     * LoginContract.View.
     */
    abstract class ViewTypedBase extends BasePresenter<View> {
        public ViewTypedBase() {
            super(View.class);
        }
    }
}
