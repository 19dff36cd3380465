package com.dradatro.android.login.termsofservice;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface TermsOfServiceContract {

    /**
     * The proxy must be named TermsOfServiceContract$ViewViewProxy, because ViewProxy.create
     * appends "ViewProxy" to this interface's name.
     */
    interface View extends MvpView {

        void setEnabled(boolean enable);

        void setChecked(boolean checked);
    }

    abstract class TermsOfServicePresenter extends BasePresenter<View> {

        public TermsOfServicePresenter() {
            super(View.class);
        }
    }

    interface TermsOfServiceInteractor {

        void accept();

        boolean isAccepted();
    }
}
