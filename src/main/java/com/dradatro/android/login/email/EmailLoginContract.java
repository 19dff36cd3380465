package com.dradatro.android.login.email;

import android.support.annotation.StringRes;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface EmailLoginContract {

    /**
     * Declares no abstract events of its own. It only binds BasePresenter to View through the
     * class token.
     */
    abstract class EmailLoginPresenter extends BasePresenter<View> {

        public EmailLoginPresenter() {
            super(View.class);
        }
    }

    interface View extends MvpView {
        void showRegistration();

        void hideKeyboard();

        void clearErrors();

        void showTitledMessage(@StringRes int titleResId, @StringRes int msgResId);

        void removeById(@StringRes int msgResId);

        void showPasswordField();

        void showPasswordError();

        void showProgress();

        void hideProgress();

        void showEmailField();

        void showForgotPassword();

        void navigateToMain();
    }
}
