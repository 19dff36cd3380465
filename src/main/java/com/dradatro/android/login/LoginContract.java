/*
 * Defines the login screen's MVP contract. LoginPresenter lists the presenter's operations, View
 * lists what the screen can show, and ViewTypedBase binds a BasePresenter to View through its
 * class token. ViewViewProxy implements View itself: each View call builds an action object with
 * final fields that hold the call's arguments, and hands it to addListener from ViewProxy. That
 * action's apply later repeats the same call on whatever View it is given. getView returns the
 * proxy, so code that asks it for its view gets an object that records calls.
 */
package com.dradatro.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.ui.BasePresenter;
import app.ui.LoginResponse;
import app.ui.MvpView;
import app.ui.RegistrationResponse;
import app.ui.Request;
import app.ui.SocialLogin;
import app.ui.SocialLoginResult;

public interface LoginContract {

    /**
     * Operations of the login presenter: saved state, loading and progress flags, email and user
     * name, login and registration requests, social sign-in and activity lifecycle hooks.
     */
    interface LoginPresenter {
        /**
         * saveState requires a non-null Bundle. restoreState's Bundle carries no such annotation.
         */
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

        /**
         * Request is typed by its response, so login and registration requests carry different
         * result types.
         */
        Request<LoginResponse> getLoginRequest();

        /**
         * Takes the social provider, the account email and the provider's token, in that order.
         */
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
     * Screen operations that the presenter drives. Every method returns void, which lets
     * ViewViewProxy turn each one into a stored action with nothing to hand back.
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
         * color is annotated as a color resource but iconColor is a plain int; logo, text and hint
         * are resource ids.
         */
        void showSocialButton(@DrawableRes int logo, @ColorRes int color, int iconColor, @StringRes int text, @StringRes int hint);

        /**
         * values is varargs, which Java passes as a String array; this is why ViewViewProxy can
         * override it with a String[] parameter.
         */
        void showFormattedMessage(@StringRes int title, @StringRes int message, String... values);

        void showProgress();

        void showSocialLogin();

        void showRegistrationData(RegistrationData registrationData);

        void setBusy(boolean state);

        void showPermissionRequest();
    }

    /**
     * Fixes BasePresenter's type argument and class token to View, so a login presenter can extend
     * this with no constructor of its own.
     */
    abstract class ViewTypedBase extends BasePresenter<View> {
        public ViewTypedBase() {
            super(View.class);
        }
    }

    /**
     * Implements LoginContract.View without a real view. Each method wraps its arguments in a
     * ViewAction and passes it to addListener. apply casts its argument to LoginContract.View, so only
     * such objects may be given to it.
     * getId is 1 for showProgress, showCancelDialog and showCredentials, 2 for showRegistrationFailed
     * and showTermsDialog, and 0 for all others. isSticky is true for setPasswordVisible,
     * setSocialEnabled, setRememberMe, showSocialButton, hideKeyboard, showRegistrationFailed,
     * showProgress, showCancelDialog, showTermsDialog, setBusy and showCredentials, and false for the
     * rest.
     */
    class ViewViewProxy extends ViewProxy implements View {
        /**
         * Records setPasswordVisible; flag is the visible argument, passed on unchanged by apply.
         */
        static final class SetPasswordVisibleAction implements ViewAction {
            private final boolean flag;

            /**
             * apply changes no state, so it can be called on several Views in turn, and each gets
             * the same call.
             */
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setPasswordVisible(this.flag);
                }

            /**
             * Private, yet ViewViewProxy can call it, since Java lets an enclosing class reach the
             * private members of its nested classes; code outside LoginContract cannot build these
             * actions.
             */
            private SetPasswordVisibleAction(boolean flag) {
                this.flag = flag;
                }

            /**
             * getId and isSticky return constants, so every instance of one action type reports
             * the same values whatever its arguments.
             */
            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records setSocialEnabled together with its enabled flag.
         */
        static final class SetSocialEnabledAction implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setSocialEnabled(this.flag);
                }

            private SetSocialEnabledAction(boolean flag) {
                this.flag = flag;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records setRememberMe together with its flag.
         */
        static final class SetRememberMeAction implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setRememberMe(this.flag);
                }

            private SetRememberMeAction(boolean flag) {
                this.flag = flag;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Keeps all five showSocialButton arguments and passes them back in the same order: logo,
         * color, iconColor, text, hint.
         */
        static final class ShowSocialButtonAction implements ViewAction {
            private final int logo;
            private final int color;
            private final int iconColor;
            private final int text;
            private final int hint;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showSocialButton(this.logo, this.color, this.iconColor, this.text, this.hint);
                }

            private ShowSocialButtonAction(int logo, int color, int iconColor, int text, int hint) {
                this.logo = logo;
                this.color = color;
                this.iconColor = iconColor;
                this.text = text;
                this.hint = hint;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records removeById; value holds the drawable id as passed.
         */
        static final class RemoveByIdAction implements ViewAction {
            private final int value;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).removeById(this.value);
                }

            private RemoveByIdAction(int value) {
                this.value = value;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Holds the Intent reference itself with no copy, so changes made to that Intent before
         * apply runs appear in the repeated launch.
         */
        static final class LaunchIntentAction implements ViewAction {
            private final Intent intent;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).launchIntent(this.intent);
                }

            private LaunchIntentAction(Intent intent) {
                this.intent = intent;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Stores the title and message string ids for showTitleAndMessage.
         */
        static final class ShowTitleAndMessageAction implements ViewAction {
            private final int title;
            private final int message;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showTitleAndMessage(this.title, this.message);
                }

            private ShowTitleAndMessageAction(int title, int message) {
                this.title = title;
                this.message = message;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * values is kept as the same array object, so the repeated call sees the array's contents
         * as they are when apply runs, not when the call was made.
         */
        static final class ShowFormattedMessageAction implements ViewAction {
            private final String[] values;
            private final int title;
            private final int message;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showFormattedMessage(this.title, this.message, this.values);
                }

            private ShowFormattedMessageAction(int title, int message, String[] values) {
                this.title = title;
                this.message = message;
                this.values = values;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Actions without arguments, such as this one, hold no state, yet each proxy call still
         * creates a new instance.
         */
        static final class ShowLoginFormAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showLoginForm();
                }

            private ShowLoginFormAction() {
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Records hideKeyboard.
         */
        static final class HideKeyboardAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).hideKeyboard();
                }

            private HideKeyboardAction() {
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records showRegistrationFailed.
         */
        static final class ShowRegistrationFailedAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showRegistrationFailed();
                }

            private ShowRegistrationFailedAction() {
                }

            @Override
            public int getId() {
                return 2;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records showProgress. The matching HideProgressAction differs from it in both id and
         * stickiness.
         */
        static final class ShowProgressAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showProgress();
                }

            private ShowProgressAction() {
                }

            @Override
            public int getId() {
                return 1;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records showNoNetwork.
         */
        static final class ShowNoNetworkAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showNoNetwork();
                }

            private ShowNoNetworkAction() {
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Records showSocialLogin.
         */
        static final class ShowSocialLoginAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showSocialLogin();
                }

            private ShowSocialLoginAction() {
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Records showCancelDialog.
         */
        static final class ShowCancelDialogAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showCancelDialog();
                }

            private ShowCancelDialogAction() {
                }

            @Override
            public int getId() {
                return 1;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records showTermsDialog.
         */
        static final class ShowTermsDialogAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showTermsDialog();
                }

            private ShowTermsDialogAction() {
                }

            @Override
            public int getId() {
                return 2;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * Records hideProgress.
         */
        static final class HideProgressAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).hideProgress();
                }

            private HideProgressAction() {
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Records showPermissionRequest.
         */
        static final class ShowPermissionRequestAction implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showPermissionRequest();
                }

            private ShowPermissionRequestAction() {
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Holds the RegistrationData reference as passed; apply hands that same object to
         * showRegistrationData.
         */
        static final class ShowRegistrationDataAction implements ViewAction {
            private final RegistrationData registrationData;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showRegistrationData(this.registrationData);
                }

            private ShowRegistrationDataAction(RegistrationData registrationData) {
                this.registrationData = registrationData;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Records setLoginEnabled together with its enabled flag.
         */
        static final class SetLoginEnabledAction implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setLoginEnabled(this.flag);
                }

            private SetLoginEnabledAction(boolean flag) {
                this.flag = flag;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * flag is setBusy's state argument.
         */
        static final class SetBusyAction implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setBusy(this.flag);
                }

            private SetBusyAction(boolean flag) {
                this.flag = flag;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }
        /**
         * hint is text and icon is a drawable id; both go back to showHintWithIcon in that order.
         */
        static final class ShowHintWithIconAction implements ViewAction {
            private final String hint;
            private final int icon;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showHintWithIcon(this.hint, this.icon);
                }

            private ShowHintWithIconAction(String hint, int icon) {
                this.hint = hint;
                this.icon = icon;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Keeps the two strings in their showFieldError order: name first, then error.
         */
        static final class ShowFieldErrorAction implements ViewAction {
            private final String name;
            private final String error;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showFieldError(this.name, this.error);
                }

            private ShowFieldErrorAction(String name, String error) {
                this.name = name;
                this.error = error;
                }

            @Override
            public int getId() {
                return 0;
                }

            @Override
            public boolean isSticky() {
                return false;
                }
            }
        /**
         * Keeps name and password as given, with no checks, until apply passes them to
         * showCredentials.
         */
        static final class ShowCredentialsAction implements ViewAction {
            private final String name;
            private final String password;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showCredentials(this.name, this.password);
                }

            private ShowCredentialsAction(String name, String password) {
                this.name = name;
                this.password = password;
                }

            @Override
            public int getId() {
                return 1;
                }

            @Override
            public boolean isSticky() {
                return true;
                }
            }

        /**
         * Returns the proxy itself, so code that asks this ViewProxy for its view gets a
         * LoginContract.View whose calls are all recorded.
         */
        @Override
        public final Object getView() {
            return this;
        }

        /**
         * Like every View method below, this only builds an action and passes it to addListener;
         * no screen changes until apply is called on a View. All of them are final, so subclasses
         * cannot change what gets recorded.
         */
        @Override
        public final void setRememberMe(boolean rememberMe) {
            addListener(new SetRememberMeAction(rememberMe));
        }

        @Override
        public final void setSocialEnabled(boolean enabled) {
            addListener(new SetSocialEnabledAction(enabled));
        }

        @Override
        public final void setPasswordVisible(boolean visible) {
            addListener(new SetPasswordVisibleAction(visible));
        }

        @Override
        public final void showSocialLogin() {
            addListener(new ShowSocialLoginAction());
        }

        @Override
        public final void setBusy(boolean state) {
            addListener(new SetBusyAction(state));
        }

        @Override
        public final void hideKeyboard() {
            addListener(new HideKeyboardAction());
        }

        @Override
        public final void showTermsDialog() {
            addListener(new ShowTermsDialogAction());
        }

        @Override
        public final void showSocialButton(int logo, int color, int iconColor, int text, int hint) {
            addListener(new ShowSocialButtonAction(logo, color, iconColor, text, hint));
        }

        @Override
        public final void showRegistrationFailed() {
            addListener(new ShowRegistrationFailedAction());
        }

        @Override
        public final void showCancelDialog() {
            addListener(new ShowCancelDialogAction());
        }

        /**
         * Both strings pass through with no checks; null values are stored as they are.
         */
        @Override
        public final void showCredentials(String name, String password) {
            addListener(new ShowCredentialsAction(name, password));
        }

        /**
         * Each call builds a fresh ShowProgressAction even though the action holds no arguments.
         */
        @Override
        public final void showProgress() {
            addListener(new ShowProgressAction());
        }

        @Override
        public final void showTitleAndMessage(int title, int message) {
            addListener(new ShowTitleAndMessageAction(title, message));
        }

        /**
         * Overrides the varargs method with an array parameter; a null or empty array is stored as
         * it is and reaches showFormattedMessage unchanged.
         */
        @Override
        public final void showFormattedMessage(int title, int message, String[] values) {
            addListener(new ShowFormattedMessageAction(title, message, values));
        }

        @Override
        public final void showRegistrationData(RegistrationData registrationData) {
            addListener(new ShowRegistrationDataAction(registrationData));
        }

        @Override
        public final void showFieldError(String name, String error) {
            addListener(new ShowFieldErrorAction(name, error));
        }

        @Override
        public final void hideProgress() {
            addListener(new HideProgressAction());
        }

        @Override
        public final void showPermissionRequest() {
            addListener(new ShowPermissionRequestAction());
        }

        /**
         * intent is stored even if null; the cast to LoginContract.View and the launchIntent call
         * happen only in apply.
         */
        @Override
        public final void launchIntent(Intent intent) {
            addListener(new LaunchIntentAction(intent));
        }

        @Override
        public final void showLoginForm() {
            addListener(new ShowLoginFormAction());
        }

        @Override
        public final void setLoginEnabled(boolean enabled) {
            addListener(new SetLoginEnabledAction(enabled));
        }

        @Override
        public final void showHintWithIcon(String hint, int icon) {
            addListener(new ShowHintWithIconAction(hint, icon));
        }

        @Override
        public final void removeById(int id) {
            addListener(new RemoveByIdAction(id));
        }

        @Override
        public final void showNoNetwork() {
            // Like the other no-argument methods, each call records a separate action, so two
            // calls give two actions.
            addListener(new ShowNoNetworkAction());
        }
    }
}
