/*
 * Creates the login view model on the ViewModel singleton when built and destroys it when the
 * activity is destroyed; the layout is bound to that model, and onRegister opens step 1 of
 * registration.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pullup.lite.R;

import gueei.binding.Binder;

/**
 * The login screen: logging in by e-mail and password or with Facebook, the forgotten password, or
 * registering.
 */
public class LoginSelectionActivity extends DradatroBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_selection_title);
        ViewModel.getInstance().createLoginViewModel(this);
        // getCallingActivity is non-null only when the screen was started for a result, which
        // tells the view model to return one.
        ViewModel.getInstance().getLoginViewModel().setShouldReturnResult(getCallingActivity() != null);
        Binder.setAndBindContentView(this, R.layout.activity_login_selection, ViewModel.getInstance().getLoginViewModel());
    }

    /**
     * Public with a View parameter, the shape a layout's onClick attribute requires.
     */
    public void onRegister(View view) {
        startActivity(new Intent(this, Register1Activity.class));
    }

    @Override
    protected void onDestroy() {
        ViewModel.getInstance().destroyLoginViewModel();
        super.onDestroy();
    }
}
