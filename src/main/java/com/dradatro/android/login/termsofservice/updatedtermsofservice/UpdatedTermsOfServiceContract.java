/*
 * Declares the contract for a dialog about updated terms. The view shows or hides the dialog,
 * shows an error, and sets opted-in and notified flags. Subclasses of the presenter base supply
 * create, accept, decline, details and close handlers. Each proxy method builds one action per
 * call, capturing any boolean argument, and passes it to ViewProxy.addListener, which applies it
 * to an attached view or stores it.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface UpdatedTermsOfServiceContract {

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

    /**
     * The binary name UpdatedTermsOfServiceContract$View plus "ViewProxy" yields this class's
     * name, which is the one ViewProxy.create looks up. The public no-argument constructor is what
     * its reflective newInstance call needs.
     */
    class ViewViewProxy extends ViewProxy<View> implements View
    {

        public ViewViewProxy() {
            super();
        }

        @Override
        public final UpdatedTermsOfServiceContract.View getView() {
            return this;
        }

        @Override
        public final void showError() {
            // Actions without arguments carry no state, so each call builds a fresh instance that
            // behaves like any other.
            addListener(new ShowErrorAction());
        }

        @Override
        public final void setNotified(boolean z) {
            addListener(new SetNotifiedAction(z));
        }

        @Override
        public final void showDialog() {
            addListener(new ShowDialogAction());
        }

        @Override
        public final void hideDialog() {
            addListener(new HideDialogAction());
        }

        @Override
        public final void setOptedIn(boolean z) {
            addListener(new SetOptedInAction(z));
        }

        static final class HideDialogAction implements ViewProxy.ViewAction<UpdatedTermsOfServiceContract.View> {


            private HideDialogAction() {
                super();
            }

            @Override
            public final int getId() {
                // Id 0 means nothing is replaced: a showDialog followed by a hideDialog while
                // detached leaves both in the list, in that order.
                return 0;
            }

            @Override
            public final void apply(UpdatedTermsOfServiceContract.View view) {
                view.hideDialog();
            }

            @Override
            public final boolean isSticky() {
                // Not sticky, so when a view is attached the action runs once and is not stored.
                return false;
            }
        }

        static final class ShowDialogAction implements ViewProxy.ViewAction<UpdatedTermsOfServiceContract.View> {


            private ShowDialogAction() {
                super();
            }

            @Override
            public final int getId() {
                return 0;
            }

            @Override
            public final void apply(UpdatedTermsOfServiceContract.View view) {
                view.showDialog();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }
        }

        static final class SetOptedInAction implements ViewProxy.ViewAction<UpdatedTermsOfServiceContract.View> {

            /**
             * Holds the argument from the call, so a stored action later gives the view the value
             * as it was then.
             */
            private final boolean value;

            private SetOptedInAction(boolean z) {
                super();
                this.value = z;
            }

            @Override
            public final int getId() {
                return 0;
            }

            @Override
            public final void apply(UpdatedTermsOfServiceContract.View view) {
                view.setOptedIn(this.value);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }
        }

        static final class SetNotifiedAction implements ViewProxy.ViewAction<UpdatedTermsOfServiceContract.View> {

            private final boolean value;

            private SetNotifiedAction(boolean z) {
                super();
                this.value = z;
            }

            @Override
            public final int getId() {
                // As with the other actions, id 0 keeps every stored setNotified call instead of
                // only the last one.
                return 0;
            }

            @Override
            public final void apply(UpdatedTermsOfServiceContract.View view) {
                view.setNotified(this.value);
            }

            @Override
            public final boolean isSticky() {
                return false;
            }
        }

        static final class ShowErrorAction implements ViewProxy.ViewAction<UpdatedTermsOfServiceContract.View> {


            private ShowErrorAction() {
                super();
            }

            @Override
            public final int getId() {
                return 0;
            }

            @Override
            public final void apply(UpdatedTermsOfServiceContract.View view) {
                view.showError();
            }

            @Override
            public final boolean isSticky() {
                // An error applied to an attached view is not stored, because this action is not
                // sticky.
                return false;
            }
        }
    }
}
