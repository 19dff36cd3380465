/*
 * Declares the presenter and View types for an email login screen, together with ViewViewProxy, a
 * View implementation that records calls instead of drawing. Each proxy method wraps its arguments
 * in an immutable action object and passes it to the inherited addListener. When ViewProxy applies
 * that action, it casts the target to View and repeats the original call with the captured values.
 * Unlike the actions for the additional info screen, none of these actions is sticky, and every
 * one reports id 0. The presenter declares no event methods of its own, so any screen logic lives
 * in subclasses or in BasePresenter.
 */
package com.dradatro.android.login.email;

import android.support.annotation.StringRes;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface EmailLoginContract {

    /**
     * Declares no abstract methods, so a concrete subclass only has to satisfy whatever
     * BasePresenter requires.
     */
    abstract class EmailLoginPresenter extends BasePresenter<View> {

        /**
         * Hands View.class to BasePresenter, because the View type argument is erased at runtime.
         */
        public EmailLoginPresenter() {
            super(View.class);
        }
    }

    interface View extends MvpView {
        void showRegistration();

        void hideKeyboard();

        void clearErrors();

        void showTitledMessage(@StringRes int titleResId, @StringRes int msgResId);

        void showMessage(@StringRes int msgResId);

        void showPasswordField();

        void showPasswordError();

        void showProgress();

        void hideProgress();

        void showEmailField();

        void showForgotPassword();

        void navigateToMain();
    }

    /**
     * Each View call made on this proxy becomes a queued action instead of a direct screen update.
     */
    class ViewViewProxy extends ViewProxy implements View {

        /**
         * Carries no state, so every showPasswordField call produces an identical, independent
         * action.
         */
        static final class ShowPasswordFieldAction implements ViewProxy.ViewAction {
            ShowPasswordFieldAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showPasswordField();
            }

            /**
             * Every action in this class returns false here, including navigation and error
             * actions.
             */
            @Override
            public final boolean isSticky() {
                return false;
            }

            /**
             * Always 0, the same as every other action, so the id cannot identify which View
             * method an action will call.
             */
            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class NavigateToMainAction implements ViewProxy.ViewAction {
            NavigateToMainAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).navigateToMain();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class ShowPasswordErrorAction implements ViewProxy.ViewAction {
            ShowPasswordErrorAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showPasswordError();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * The constructor stores the two resource ids under shorter field names, and apply passes
         * them back in the same order.
         */
        static final class ShowTitledMessageAction implements ViewProxy.ViewAction {
            private final int titleRes;
            private final int messageRes;

            ShowTitledMessageAction(int titleResId, int msgResId) {
                this.titleRes = titleResId;
                this.messageRes = msgResId;
            }

            /**
             * The title id comes first and the message id second, matching the View signature, so
             * swapping the fields would show the wrong text.
             */
            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showTitledMessage(this.titleRes, this.messageRes);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class ShowProgressAction implements ViewProxy.ViewAction {
            ShowProgressAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showProgress();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class ShowRegistrationAction implements ViewProxy.ViewAction {
            ShowRegistrationAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showRegistration();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * The private constructor is still reachable from clearErrors() because both sit inside
         * the same top-level interface.
         */
        static final class ClearErrorsAction implements ViewProxy.ViewAction {
            private ClearErrorsAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).clearErrors();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class HideProgressAction implements ViewProxy.ViewAction {
            HideProgressAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).hideProgress();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * Like the other argument-free actions, it exists only to carry the call to showEmailField
         * until ViewProxy applies it.
         */
        static final class ShowEmailFieldAction implements ViewProxy.ViewAction {
            ShowEmailFieldAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showEmailField();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class ShowForgotPasswordAction implements ViewProxy.ViewAction {
            ShowForgotPasswordAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showForgotPassword();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * The cast inside apply throws ClassCastException if the target object does not implement
         * EmailLoginContract.View.
         */
        static final class HideKeyboardAction implements ViewProxy.ViewAction {
            HideKeyboardAction() { }

            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).hideKeyboard();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        static final class ShowMessageAction implements ViewProxy.ViewAction {
            /**
             * Holds the resource id captured when showMessage was called.
             */
            private final int messageRes;

            ShowMessageAction(int msgResId) {
                this.messageRes = msgResId;
            }

            /**
             * The id is forwarded unchanged, so any int, zero included, reaches showMessage.
             */
            @Override
            public final void apply(Object view) {
                ((EmailLoginContract.View) view).showMessage(this.messageRes);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }

            @Override
            public final int getId() {
                return 0;
            }
        }

        /**
         * Navigation is queued through addListener like every other call, so it runs only when
         * ViewProxy applies the action, not at the moment the presenter asks for it.
         */
        @Override
        public final void navigateToMain() {
            addListener(new NavigateToMainAction());
        }

        @Override
        public final void hideProgress() {
            addListener(new HideProgressAction());
        }

        @Override
        public final void showEmailField() {
            addListener(new ShowEmailFieldAction());
        }

        @Override
        public final void showForgotPassword() {
            addListener(new ShowForgotPasswordAction());
        }

        @Override
        public final void hideKeyboard() {
            addListener(new HideKeyboardAction());
        }

        @Override
        public final void showRegistration() {
            addListener(new ShowRegistrationAction());
        }

        /**
         * Both ids are forwarded in the order received; no check against 0 or invalid ids happens
         * here.
         */
        @Override
        public final void showTitledMessage(int titleResId, int msgResId) {
            addListener(new ShowTitledMessageAction(titleResId, msgResId));
        }

        @Override
        public final void showPasswordField() {
            addListener(new ShowPasswordFieldAction());
        }

        @Override
        public final void showProgress() {
            addListener(new ShowProgressAction());
        }

        @Override
        public final void showPasswordError() {
            addListener(new ShowPasswordErrorAction());
        }

        /**
         * Wraps the id without validating it, so an id that does not resolve only fails when the
         * real view looks it up.
         */
        @Override
        public final void showMessage(int msgResId) {
            addListener(new ShowMessageAction(msgResId));
        }

        @Override
        public final void clearErrors() {
            addListener(new ClearErrorsAction());
        }

        /**
         * Returns the proxy itself, which already implements EmailLoginContract.View.
         */
        @Override
        public final Object getView() {
            return this;
        }
    }
}
