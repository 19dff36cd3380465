/*
 * Declares the contract for a marketing consent screen. The view can show privacy and detail
 * content, and a presenter base is bound to it. The interactor has start and stop hooks, a consent
 * query and setter, and accept and decline handlers. The proxy turns each of its two view calls
 * into a stateless action passed to ViewProxy.addListener.
 */
package com.dradatro.android.marketingconsent;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface MarketingConsentContract {

    interface View extends MvpView {

        void showPrivacy();

        void showDetails();
    }

    abstract class MarketingConsentPresenter extends BasePresenter<View> {

        public MarketingConsentPresenter() {
            super(View.class);
        }
    }

    interface MarketingConsentInteractor {

        void onStart();

        void onStop();

        /**
         * Returns a boxed Boolean, so besides true and false it can be null, and callers that
         * unbox it must handle that.
         */
        Boolean isConsented();

        void onAccept();

        void setConsent(boolean consented);

        void onDecline();
    }

    /**
     * Named so that MarketingConsentContract$View plus "ViewProxy" matches this class for
     * ViewProxy.create.
     */
    class ViewViewProxy extends ViewProxy<View> implements View
    {

        public ViewViewProxy() {
            super();
        }

        @Override
        public final MarketingConsentContract.View getView() {
            return this;
        }

        @Override
        public final void showDetails() {
            addListener(new ShowDetailsAction());
        }

        @Override
        public final void showPrivacy() {
            addListener(new ShowPrivacyAction());
        }

        static final class ShowDetailsAction implements ViewProxy.ViewAction<MarketingConsentContract.View> {


            private ShowDetailsAction() {
                super();
            }

            @Override
            public final int getId() {
                // Id 0 and not sticky, as in the other actions: the action is applied once if a
                // view is attached, and otherwise stored without replacing earlier ones.
                return 0;
            }

            @Override
            public final void apply(MarketingConsentContract.View view) {
                view.showDetails();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }
        }

        static final class ShowPrivacyAction implements ViewProxy.ViewAction<MarketingConsentContract.View> {


            private ShowPrivacyAction() {
                super();
            }

            @Override
            public final int getId() {
                return 0;
            }

            @Override
            public final void apply(MarketingConsentContract.View view) {
                view.showPrivacy();
            }

            @Override
            public final boolean isSticky() {
                return false;
            }
        }
    }
}
