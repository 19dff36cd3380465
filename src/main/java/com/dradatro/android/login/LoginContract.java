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

    /**
     * Implements LoginContract.View without a real view. Each method wraps its arguments in a
     * ViewAction and passes it to addListener. apply casts its argument to LoginContract.View, so only
     * such objects may be given to it. Class names do not match the calls they make, so read apply.
     * getId is 1 for showProgress, showCancelDialog and showCredentials, 2 for showRegistrationFailed
     * and showTermsDialog, and 0 for all others. isSticky is true for setPasswordVisible,
     * setSocialEnabled, setRememberMe, showSocialButton, hideKeyboard, showRegistrationFailed,
     * showProgress, showCancelDialog, showTermsDialog, setBusy and showCredentials, and false for the
     * rest.
     */
    class ViewViewProxy extends ViewProxy implements View {
        /**
         * Applies setPasswordVisible.
         */
        static final class ViewCallBooleanAux implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setPasswordVisible(this.flag);
                }

            private ViewCallBooleanAux(boolean flag) {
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
         * Applies setSocialEnabled.
         */
        static final class ViewCallBooleanRe implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setSocialEnabled(this.flag);
                }

            private ViewCallBooleanRe(boolean flag) {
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
         * Applies setRememberMe.
         */
        static final class ViewCallBooleanSet implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setRememberMe(this.flag);
                }

            private ViewCallBooleanSet(boolean flag) {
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
         * Applies showSocialButton, with the arguments kept in the same order.
         */
        static final class ViewCallFiveValues implements ViewAction {
            private final int logo;
            private final int color;
            private final int iconColor;
            private final int text;
            private final int hint;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showSocialButton(this.logo, this.color, this.iconColor, this.text, this.hint);
                }

            private ViewCallFiveValues(int logo, int color, int iconColor, int text, int hint) {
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
         * Applies removeById.
         */
        static final class ViewCallIntValue implements ViewAction {
            private final int value;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).removeById(this.value);
                }

            private ViewCallIntValue(int value) {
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
         * Applies launchIntent. The Intent reference is kept, not a copy, so changes made to it before
         * apply runs are seen.
         */
        static final class ViewCallIntent implements ViewAction {
            private final Intent intent;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).launchIntent(this.intent);
                }

            private ViewCallIntent(Intent intent) {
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
         * Applies showTitleAndMessage.
         */
        static final class ViewCallIntPair implements ViewAction {
            private final int title;
            private final int message;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showTitleAndMessage(this.title, this.message);
                }

            private ViewCallIntPair(int title, int message) {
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
         * Applies showFormattedMessage. The values array is stored by reference, so caller changes
         * made before apply runs show up in the message.
         */
        static final class ViewCallIntsAndStrings implements ViewAction {
            private final String[] values;
            private final int title;
            private final int message;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showFormattedMessage(this.title, this.message, this.values);
                }

            private ViewCallIntsAndStrings(int title, int message, String[] values) {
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
         * Applies showLoginForm.
         */
        static final class ViewCallNoArgsAlpha implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showLoginForm();
                }

            private ViewCallNoArgsAlpha() {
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
         * Applies hideKeyboard.
         */
        static final class ViewCallNoArgsAlt implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).hideKeyboard();
                }

            private ViewCallNoArgsAlt() {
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
         * Applies showRegistrationFailed, sharing id 2 with showTermsDialog.
         */
        static final class ViewCallNoArgsE implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showRegistrationFailed();
                }

            private ViewCallNoArgsE() {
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
         * Applies showProgress, sharing id 1 with showCancelDialog and showCredentials.
         */
        static final class ViewCallNoArgsFlag implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showProgress();
                }

            private ViewCallNoArgsFlag() {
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
         * Applies showNoNetwork.
         */
        static final class ViewCallNoArgsHide implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showNoNetwork();
                }

            private ViewCallNoArgsHide() {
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
         * Applies showSocialLogin.
         */
        static final class ViewCallNoArgsOther implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showSocialLogin();
                }

            private ViewCallNoArgsOther() {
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
         * Applies showCancelDialog.
         */
        static final class ViewCallNoArgsRetry implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showCancelDialog();
                }

            private ViewCallNoArgsRetry() {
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
         * Applies showTermsDialog.
         */
        static final class ViewCallNoArgsSecond implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showTermsDialog();
                }

            private ViewCallNoArgsSecond() {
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
         * Applies hideProgress. Unlike showProgress, it has id 0 and is not sticky.
         */
        static final class ViewCallNoArgsThree implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).hideProgress();
                }

            private ViewCallNoArgsThree() {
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
         * Applies showPermissionRequest.
         */
        static final class ViewCallNoArgsTwo implements ViewAction {
            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showPermissionRequest();
                }

            private ViewCallNoArgsTwo() {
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
         * Applies showRegistrationData. The RegistrationData reference is kept, so later changes to
         * that object are seen.
         */
        static final class ViewCallRegistrationData implements ViewAction {
            private final RegistrationData registrationData;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showRegistrationData(this.registrationData);
                }

            private ViewCallRegistrationData(RegistrationData registrationData) {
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
         * Applies setLoginEnabled.
         */
        static final class ViewCallSetBoolean implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setLoginEnabled(this.flag);
                }

            private ViewCallSetBoolean(boolean flag) {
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
         * Applies setBusy.
         */
        static final class ViewCallSetBooleanAlt implements ViewAction {
            private final boolean flag;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).setBusy(this.flag);
                }

            private ViewCallSetBooleanAlt(boolean flag) {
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
         * Applies showHintWithIcon.
         */
        static final class ViewCallStringInt implements ViewAction {
            private final String hint;
            private final int icon;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showHintWithIcon(this.hint, this.icon);
                }

            private ViewCallStringInt(String hint, int icon) {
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
         * Applies showFieldError.
         */
        static final class ViewCallStringPair implements ViewAction {
            private final String name;
            private final String error;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showFieldError(this.name, this.error);
                }

            private ViewCallStringPair(String name, String error) {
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
         * Applies showCredentials. The action is sticky and holds the password string for as long as
         * the action itself is held.
         */
        static final class ViewCallStringPairFlagged implements ViewAction {
            private final String name;
            private final String password;

            @Override
            public void apply(Object object) {
                ((LoginContract.View)object).showCredentials(this.name, this.password);
                }

            private ViewCallStringPairFlagged(String name, String password) {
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
         * The proxy returns itself as the view.
         */
        @Override
        public final Object getView() {
            return (Object) this;
        }

        @Override
        public final void setRememberMe(boolean rememberMe) {
            ViewCallBooleanSet viewCall = new ViewCallBooleanSet(rememberMe);
            ViewViewProxy.this.addListener(viewCall);
        }

        @Override
        public final void setSocialEnabled(boolean enabled) {
            addListener(new ViewCallBooleanRe(enabled));
        }

        @Override
        public final void setPasswordVisible(boolean visible) {
            addListener(new ViewCallBooleanAux(visible));
        }

        @Override
        public final void showSocialLogin() {
            addListener(new ViewCallNoArgsOther());
        }

        @Override
        public final void setBusy(boolean state) {
            addListener(new ViewCallSetBooleanAlt(state));
        }

        @Override
        public final void hideKeyboard() {
            addListener(new ViewCallNoArgsAlt());
        }

        @Override
        public final void showTermsDialog() {
            addListener(new ViewCallNoArgsSecond());
        }

        @Override
        public final void showSocialButton(int logo, int color, int iconColor, int text, int hint) {
            addListener(new ViewCallFiveValues(logo, color, iconColor, text, hint));
        }

        @Override
        public final void showRegistrationFailed() {
            addListener(new ViewCallNoArgsE());
        }

        @Override
        public final void showCancelDialog() {
            addListener(new ViewCallNoArgsRetry());
        }

        @Override
        public final void showCredentials(String name, String password) {
            addListener(new ViewCallStringPairFlagged(name, password));
        }

        @Override
        public final void showProgress() {
            addListener(new ViewCallNoArgsFlag());
        }

        @Override
        public final void showTitleAndMessage(int title, int message) {
            addListener(new ViewCallIntPair(title, message));
        }

        @Override
        public final void showFormattedMessage(int title, int message, String[] values) {
            addListener(new ViewCallIntsAndStrings(title, message, values));
        }

        @Override
        public final void showRegistrationData(RegistrationData registrationData) {
            addListener(new ViewCallRegistrationData(registrationData));
        }

        @Override
        public final void showFieldError(String name, String error) {
            addListener(new ViewCallStringPair(name, error));
        }

        @Override
        public final void hideProgress() {
            addListener(new ViewCallNoArgsThree());
        }

        @Override
        public final void showPermissionRequest() {
            addListener(new ViewCallNoArgsTwo());
        }

        @Override
        public final void launchIntent(Intent intent) {
            addListener(new ViewCallIntent(intent));
        }

        @Override
        public final void showLoginForm() {
            addListener(new ViewCallNoArgsAlpha());
        }

        @Override
        public final void setLoginEnabled(boolean enabled) {
            addListener(new ViewCallSetBoolean(enabled));
        }

        @Override
        public final void showHintWithIcon(String hint, int icon) {
            addListener(new ViewCallStringInt(hint, icon));
        }

        @Override
        public final void removeById(int id) {
            addListener(new ViewCallIntValue(id));
        }

        @Override
        public final void showNoNetwork() {
            addListener(new ViewCallNoArgsHide());
        }
    }
}
