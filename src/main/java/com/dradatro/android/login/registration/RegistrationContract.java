/*
 * Defines the registration screen's contract: a View interface of UI commands, a Presenter
 * interface of validation, loading and submission calls, an abstract presenter base bound to View,
 * and a proxy class that implements View. Each proxy method does not touch a screen. It wraps its
 * arguments in a small action object and hands it to addListener, inherited from ViewProxy. The
 * action's apply later casts the object it is given to View and replays the same method with the
 * stored arguments. Every action reports id 0 and a fixed sticky flag: screen-state calls such as
 * showLoading, showForm or setSubmitEnabled are sticky, while messages, dialogs and per-field
 * flags are not.
 */
package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.ui.BasePresenter;
import app.ui.MvpView;
import app.ui.RequestEvent;
import app.ui.RequestStream;

/**
 * Only groups the nested types; it declares no constants or methods of its own.
 */
public interface RegistrationContract {

    /**
     * Commands sent to the registration screen; every method returns void, so nothing flows back
     * through this interface.
     */
    interface View extends MvpView {
        void finish();

        void hideLoading();

        void register();

        void setBirthdayVisible(boolean visible);

        void setEmailValid(boolean valid);

        void setEnabled(boolean enabled);

        void setNameValid(boolean valid);

        void setNewsletterChecked(boolean checked);

        void setPasswordVisible(boolean visible);

        void setSubmitEnabled(boolean enabled);

        void setTermsAccepted(boolean accepted);

        void showEmailError();

        /**
         * Takes string resource ids rather than text, unlike showMessage, which receives
         * ready-made strings.
         */
        void showErrorDialog(@StringRes int titleRes, @StringRes int messageRes);

        void showErrorState();

        void showForm();

        void showLoading();

        void showMessage(String title, String message);

        void showRegistrationData(RegistrationData registrationData);

        void showRetry();

        void showSuccess();

        void showUserData(RegistrationData registrationData);
    }

    /**
     * Subclasses get a BasePresenter already typed to this contract's View, without passing the
     * class token themselves.
     */
    public static abstract class ViewBase extends BasePresenter<View> {
        public ViewBase() {
            // Hands the View class token to BasePresenter, since the generic type argument alone
            // is not available at runtime.
            super(View.class);
        }
    }

    /**
     * Declares the checks and actions the screen can ask of its presenter; it is a plain
     * interface, separate from ViewBase, which does not implement it.
     */
    interface Presenter {
        RequestStream<RequestEvent> getRequestObservable();

        RegistrationData getUserRegistrationData();

        boolean hasPendingChanges();

        /**
         * Takes a boxed Long, the same type as RegistrationData.birthday, so an unset birthday can
         * be passed as null.
         */
        boolean isBirthdayValid(Long birthday);

        boolean isEmailValid(String email);

        boolean isFormValid();

        boolean isGenderValid(String gender);

        boolean isNameValid(String name);

        /**
         * Accepts any CharSequence, not only a String, unlike the other field checks.
         */
        boolean isPasswordValid(CharSequence charSequence);

        boolean isUsernameValid(String userName);

        void loadData();

        void register();

        void setRegistrationData(RegistrationData registrationData);

        void submitRegistration();

        RegistrationData getRegistrationData();
    }

    /**
     * Implements every View method by recording the call as an action instead of running it, so
     * code holding this object can call View methods without a real screen at hand.
     */
    class ViewViewProxy extends ViewProxy implements View {
        @Override
        public final Object getView() {
            return this;
        }

        @Override
        public final void showRetry() {
            // Same pattern as every method below: build the matching action with the call's
            // arguments and pass it to addListener; the command reaches a screen only when that
            // action's apply runs with one.
            addListener(new ShowRetryAction());
        }

        @Override
        public final void showUserData(RegistrationData registrationData) {
            // Only the reference is stored, so changes made to registrationData before the action
            // is applied are what the screen sees.
            addListener(new ShowUserDataAction(registrationData));
        }

        @Override
        public final void showRegistrationData(RegistrationData registrationData) {
            addListener(new ShowRegistrationDataAction(registrationData));
        }

        @Override
        public final void showErrorState() {
            addListener(new ShowErrorStateAction());
        }

        @Override
        public final void showForm() {
            addListener(new ShowFormAction());
        }

        @Override
        public final void setEmailValid(boolean z) {
            // The flag is captured at call time, so a later apply delivers this value even if the
            // presenter's state has changed since.
            addListener(new SetEmailValidAction(z));
        }

        @Override
        public final void setNameValid(boolean z) {
            addListener(new SetNameValidAction(z));
        }

        @Override
        public final void setBirthdayVisible(boolean z) {
            addListener(new SetBirthdayVisibleAction(z));
        }

        @Override
        public final void setTermsAccepted(boolean z) {
            addListener(new SetTermsAcceptedAction(z));
        }

        @Override
        public final void showEmailError() {
            addListener(new ShowEmailErrorAction());
        }

        @Override
        public final void setPasswordVisible(boolean z) {
            addListener(new SetPasswordVisibleAction(z));
        }

        @Override
        public final void setNewsletterChecked(boolean z) {
            addListener(new SetNewsletterCheckedAction(z));
        }

        @Override
        public final void setEnabled(boolean z) {
            addListener(new SetEnabledAction(z));
        }

        @Override
        public final void showErrorDialog(int titleRes, int messageRes) {
            // The two resource ids are stored and forwarded unchanged; no lookup happens here.
            addListener(new ShowErrorDialogAction(titleRes, messageRes));
        }

        @Override
        public final void setSubmitEnabled(boolean z) {
            addListener(new SetSubmitEnabledAction(z));
        }

        @Override
        public final void hideLoading() {
            addListener(new HideLoadingAction());
        }

        @Override
        public final void showSuccess() {
            addListener(new ShowSuccessAction());
        }

        @Override
        public final void showLoading() {
            addListener(new ShowLoadingAction());
        }

        @Override
        public final void register() {
            addListener(new RegisterAction());
        }

        @Override
        public final void finish() {
            addListener(new FinishAction());
        }

        @Override
        public final void showMessage(String title, String message) {
            addListener(new ShowMessageAction(title, message));
        }

        /**
         * Not sticky, like the dialog, retry and per-field actions, while the screen-state actions
         * further down report sticky true.
         */
        static final class ShowMessageAction implements ViewProxy.ViewAction {
            private final String message;
            private final String title;

            @Override
            public int getId() {
                // Every action in this class returns 0, so the id never tells one action from
                // another.
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            ShowMessageAction(String title, String message) {
                this.title = title;
                this.message = message;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showMessage(this.title, this.message);
            }
        }

        /**
         * Sticky, as are RegisterAction, the loading and success actions, SetSubmitEnabledAction,
         * ShowFormAction, ShowErrorStateAction and ShowRegistrationDataAction.
         */
        static final class FinishAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            FinishAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).finish();
            }
        }

        static final class RegisterAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            RegisterAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).register();
            }
        }

        /**
         * Sticky, like HideLoadingAction below; the two are separate actions, so the proxy itself
         * keeps no single loading state and each call becomes its own entry.
         */
        static final class ShowLoadingAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            ShowLoadingAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showLoading();
            }
        }

        /**
         * Sticky, unlike the dialog and message actions, which are not.
         */
        static final class ShowSuccessAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            ShowSuccessAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showSuccess();
            }
        }

        static final class HideLoadingAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            HideLoadingAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).hideLoading();
            }
        }

        /**
         * Sticky, whereas SetEnabledAction below, which also carries one enabled flag, is not.
         */
        static final class SetSubmitEnabledAction implements ViewProxy.ViewAction {
            private final boolean submitEnabled;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            SetSubmitEnabledAction(boolean z) {
                this.submitEnabled = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setSubmitEnabled(this.submitEnabled);
            }
        }

        /**
         * Not sticky, matching ShowMessageAction; the two differ only in carrying resource ids
         * instead of strings.
         */
        static final class ShowErrorDialogAction implements ViewProxy.ViewAction {
            private final int messageRes;
            private final int titleRes;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            ShowErrorDialogAction(int titleRes, int messageRes) {
                this.titleRes = titleRes;
                this.messageRes = messageRes;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showErrorDialog(this.titleRes, this.messageRes);
            }
        }

        /**
         * Not sticky, although setSubmitEnabled above is; the two enable calls therefore report
         * different flags.
         */
        static final class SetEnabledAction implements ViewProxy.ViewAction {
            private final boolean enabled;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            SetEnabledAction(boolean z) {
                this.enabled = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setEnabled(this.enabled);
            }
        }

        /**
         * Not sticky, like the other single-flag form actions that follow: password visibility,
         * terms, birthday visibility and the name and email validity flags.
         */
        static final class SetNewsletterCheckedAction implements ViewProxy.ViewAction {
            private final boolean newsletterChecked;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            SetNewsletterCheckedAction(boolean z) {
                this.newsletterChecked = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setNewsletterChecked(this.newsletterChecked);
            }
        }

        static final class SetPasswordVisibleAction implements ViewProxy.ViewAction {
            private final boolean passwordVisible;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            SetPasswordVisibleAction(boolean z) {
                this.passwordVisible = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setPasswordVisible(this.passwordVisible);
            }
        }

        /**
         * Carries no arguments; not sticky, like the field-validity actions.
         */
        static final class ShowEmailErrorAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            ShowEmailErrorAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showEmailError();
            }
        }

        static final class SetTermsAcceptedAction implements ViewProxy.ViewAction {
            private final boolean termsAccepted;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            SetTermsAcceptedAction(boolean z) {
                this.termsAccepted = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setTermsAccepted(this.termsAccepted);
            }
        }

        static final class SetBirthdayVisibleAction implements ViewProxy.ViewAction {
            private final boolean birthdayVisible;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            SetBirthdayVisibleAction(boolean z) {
                this.birthdayVisible = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setBirthdayVisible(this.birthdayVisible);
            }
        }

        /**
         * Holds the flag passed to setNameValid; not sticky.
         */
        static final class SetNameValidAction implements ViewProxy.ViewAction {
            private final boolean nameValid;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            SetNameValidAction(boolean z) {
                this.nameValid = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setNameValid(this.nameValid);
            }
        }

        static final class SetEmailValidAction implements ViewProxy.ViewAction {
            private final boolean emailValid;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            SetEmailValidAction(boolean z) {
                this.emailValid = z;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).setEmailValid(this.emailValid);
            }
        }

        /**
         * Sticky, as is ShowErrorStateAction below; both take no arguments.
         */
        static final class ShowFormAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            ShowFormAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showForm();
            }
        }

        static final class ShowErrorStateAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            ShowErrorStateAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showErrorState();
            }
        }

        /**
         * Sticky, while ShowUserDataAction below, which carries the same RegistrationData type, is
         * not.
         */
        static final class ShowRegistrationDataAction implements ViewProxy.ViewAction {
            private final RegistrationData data;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            ShowRegistrationDataAction(RegistrationData registrationData) {
                this.data = registrationData;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showRegistrationData(this.data);
            }
        }

        /**
         * Holds the same reference that showUserData received; not sticky.
         */
        static final class ShowUserDataAction implements ViewProxy.ViewAction {
            private final RegistrationData data;

            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            ShowUserDataAction(RegistrationData registrationData) {
                this.data = registrationData;
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showUserData(this.data);
            }
        }

        /**
         * Not sticky, even though the form and error-state actions above are.
         */
        static final class ShowRetryAction implements ViewProxy.ViewAction {
            @Override
            public int getId() {
                return 0;
            }

            @Override
            public boolean isSticky() {
                return false;
            }

            ShowRetryAction() {
            }

            @Override
            public void apply(Object obj) {
                ((RegistrationContract.View) obj).showRetry();
            }
        }
    }
}
