package com.dradatro.android.marketingconsent;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Keep this exact name and public no-argument constructor. ViewProxy.create loads the class by the
 * binary name of MarketingConsentContract.View plus "ViewProxy".
 */
public class MarketingConsentContract$ViewViewProxy extends ViewProxy<MarketingConsentContract.View> implements MarketingConsentContract.View
{
    
    public MarketingConsentContract$ViewViewProxy() {
        super();
    }
    
    @Override
    public final MarketingConsentContract.View getView() {
        return this;
    }
    
    @Override
    public final void showDetails() {
        addListener(new ShowDetailsAction((byte) 0));
    }
    
    @Override
    public final void showPrivacy() {
        addListener(new ShowPrivacyAction((byte) 0));
    }
    
    static final class ShowDetailsAction implements ViewProxy.ViewAction<MarketingConsentContract.View> {

        
        private ShowDetailsAction() {
            super();
        }
        
        ShowDetailsAction(byte b) {
            this();
        }
        
        /**
         * Id 0 and not sticky. The action is applied and dropped when a view is attached,
         * otherwise it stays queued and is never replaced.
         */
        @Override
        public final int getId() {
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
        
        ShowPrivacyAction(byte b) {
            this();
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
