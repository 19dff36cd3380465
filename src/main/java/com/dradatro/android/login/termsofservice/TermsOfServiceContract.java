/*
 * Declares the contract for a screen whose view can be enabled and checked. It includes the view,
 * a presenter base bound to it, an interactor that records and reports acceptance, and a proxy
 * view. Each proxy method wraps its argument in an action and passes it to ViewProxy.addListener,
 * which applies it to an attached view or stores it.
 */
package com.dradatro.android.login.termsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface TermsOfServiceContract {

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

    /**
     * The name matters: the binary name of View plus "ViewProxy" gives
     * TermsOfServiceContract$ViewViewProxy. That is the class ViewProxy.create loads reflectively
     * through its public no-argument constructor.
     */
    class ViewViewProxy extends ViewProxy<View> implements View
    {

        public ViewViewProxy() {
            super();
        }

        @Override
        public final TermsOfServiceContract.View getView() {
            // Returns the proxy itself, so callers get an object that forwards or stores each view
            // call.
            return this;
        }

        @Override
        public final void setEnabled(boolean z) {
            addListener(new SetEnabledAction(z));
        }

        @Override
        public final void setChecked(boolean z) {
            addListener(new SetCheckedAction(z));
        }

        static final class SetEnabledAction implements ViewProxy.ViewAction<TermsOfServiceContract.View> {

            private final boolean value;

            private SetEnabledAction(boolean z) {
                super();
                this.value = z;
            }

            @Override
            public final int getId() {
                // Id 0 makes removeById skip, so repeated calls made while no view is attached are
                // all kept in order rather than replacing each other.
                return 0;
            }

            @Override
            public final void apply(TermsOfServiceContract.View view) {
                view.setEnabled(this.value);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }
        }

        static final class SetCheckedAction implements ViewProxy.ViewAction<TermsOfServiceContract.View> {

            private final boolean value;

            private SetCheckedAction(boolean z) {
                super();
                this.value = z;
            }

            @Override
            public final int getId() {
                return 0;
            }

            @Override
            public final void apply(TermsOfServiceContract.View view) {
                view.setChecked(this.value);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }
        }
    }
}
