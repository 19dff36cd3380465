package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface UpdatedTermsOfServiceContract {

    /**
     * The proxy must be named UpdatedTermsOfServiceContract$ViewViewProxy, because
     * ViewProxy.create builds that name from this interface's binary name plus "ViewProxy".
     */
    interface View extends MvpView {

        void showDialog();

        void hideDialog();

        void setOptedIn(boolean optedIn);

        void showError();

        void setNotified(boolean notified);
    }

    abstract class UpdatedTermsOfServicePresenter extends BasePresenter<View> {

        public UpdatedTermsOfServicePresenter() {
            super(View.class);
        }

        public abstract void onCreate();

        public abstract void onAccept();

        public abstract void onDecline();

        public abstract void onDetails();

        public abstract void onClose();
    }
}
