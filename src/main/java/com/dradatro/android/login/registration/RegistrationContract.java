package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import app.ui.BasePresenter;
import app.ui.MvpView;
import app.ui.RequestEvent;
import app.ui.RequestStream;

/**
 * Groups the registration screen's view interface, presenter base class and presenter API in one
 * place, so both sides compile against the same contract.
 */
public interface RegistrationContract {

    interface View extends MvpView {
        void finish();

        void hideLoading();

        void register();

        void setBirthdayVisible(boolean z);

        void setEmailValid(boolean z);

        void setEnabled(boolean z);

        void setNameValid(boolean z);

        void setNewsletterChecked(boolean z);

        void setPasswordVisible(boolean z);

        void setSubmitEnabled(boolean z);

        void setTermsAccepted(boolean z);

        void showEmailError();

        void showErrorDialog(@StringRes int i2, @StringRes int i3);

        void showErrorState();

        void showForm();

        void showLoading();

        void showMessage(String str, String str2);

        void showRegistrationData(RegistrationData registrationData);

        void showRetry();

        void showSuccess();

        void showUserData(RegistrationData registrationData);
    }

    /**
     * Passes View.class to BasePresenter, so presenters extend this class instead of naming the
     * view type again.
     */
    public static abstract class ViewBase extends BasePresenter<View> {
        public ViewBase() {
            super(View.class);
        }
    }

    /**
     * Calls on the registration presenter. Each is…Valid check takes a single field value;
     * isFormValid takes no input.
     */
    interface Presenter {
        RequestStream<RequestEvent> getRequestObservable();

        RegistrationData getUserRegistrationData();

        boolean hasPendingChanges();

        boolean isBirthdayValid(Long l);

        boolean isEmailValid(String str);

        boolean isFormValid();

        boolean isGenderValid(String str);

        boolean isNameValid(String str);

        boolean isPasswordValid(CharSequence charSequence);

        boolean isUsernameValid(String str);

        void loadData();

        void register();

        void setRegistrationData(RegistrationData registrationData);

        void submitRegistration();

        RegistrationData getRegistrationData();
    }
}
