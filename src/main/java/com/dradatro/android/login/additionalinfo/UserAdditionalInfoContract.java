package com.dradatro.android.login.additionalinfo;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface UserAdditionalInfoContract {

    /**
     * Presenter for the additional-info screen. Subclasses supply every event handler declared
     * below.
     */
    abstract class UserAdditionalInfoPresenter extends BasePresenter<View> {

        public UserAdditionalInfoPresenter() {
            // Generic types are erased at runtime, so the View class token is handed to
            // BasePresenter explicitly.
            super(View.class);
        }

        public abstract void onAnimationProgress(float progress);

        public abstract void onProgressChanged(float progress);

        public abstract void onHeightChanged(float height);

        public abstract void onSubmit();

        public abstract void onBackPressed();

        public abstract void onResume();

        public abstract void onCancel();

        public abstract void onSkip();

        public abstract void onInfoCompleted();
    }

    interface View extends MvpView {
        void showProgress(float percents, boolean progress);

        void hideLoading();

        void setProgress(float progress, boolean switchPage);

        void dismiss();

        void showError(String message);

        void setEnabled(boolean enabled);

        void animateIn(float progress, boolean animate);

        void setVisible(boolean visible);

        void showLoading();

        void animateOut(float progress, boolean animate);
    }

    /**
     * Outward callbacks of the screen, one for cancelling and one for confirming.
     */
    interface Navigator {
        void onCancelled();

        void onConfirmed();
    }
}
