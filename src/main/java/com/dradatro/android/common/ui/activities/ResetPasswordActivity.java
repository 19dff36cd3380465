/*
 * Shows the reset-password screen, its layout inflated and bound by the Binder library to a new
 * ResetPasswordViewModel, so the layout's views work through that view model.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.ResetPasswordViewModel;
import com.dradatro.android.pullup.lite.R;

import gueei.binding.Binder;

public class ResetPasswordActivity extends DradatroBaseFragmentActivity {
    private ResetPasswordViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ResetPasswordViewModel();
        Binder.setAndBindContentView(this, R.layout.activity_reset_password, this.viewModel);
    }
}
