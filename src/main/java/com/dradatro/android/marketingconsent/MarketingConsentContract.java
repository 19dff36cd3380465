package com.dradatro.android.marketingconsent;

import app.ui.BasePresenter;
import app.ui.MvpView;

public interface MarketingConsentContract {

    /**
     * The proxy must be named MarketingConsentContract$ViewViewProxy for ViewProxy.create to find
     * it.
     */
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
         * This is a boxed Boolean, so null is a possible third answer besides true and false.
         */
        Boolean isConsented();

        void onAccept();

        void setConsent(boolean consented);

        void onDecline();
    }
}
