package com.dradatro.android.login.termsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Keep this exact name and public no-argument constructor. ViewProxy.create loads the class by the
 * binary name of TermsOfServiceContract.View plus "ViewProxy".
 */
public class TermsOfServiceContract$ViewViewProxy extends ViewProxy<TermsOfServiceContract.View> implements TermsOfServiceContract.View
{
    
    public TermsOfServiceContract$ViewViewProxy() {
        super();
    }
    
    @Override
    public final TermsOfServiceContract.View getView() {
        return this;
    }
    
    @Override
    public final void setEnabled(boolean z) {
        addListener(new SetEnabledAction(z, (byte) 0));
    }
    
    @Override
    public final void setChecked(boolean z) {
        addListener(new SetCheckedAction(z, (byte) 0));
    }
    
    static final class SetEnabledAction implements ViewProxy.ViewAction<TermsOfServiceContract.View> {

        private final boolean value;
        
        private SetEnabledAction(boolean z) {
            super();
            this.value = z;
        }
        
        SetEnabledAction(boolean z, byte b) {
            this(z);
        }
        
        /**
         * Id 0 means a queued setEnabled is never replaced. Several pending calls all stay queued
         * in call order.
         */
        @Override
        public final int getId() {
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
        
        SetCheckedAction(boolean z, byte b) {
            this(z);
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
