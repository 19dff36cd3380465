/*
 * Shows the last registration step by binding its layout to the step 4 model of the shared
 * registration view model. On a fresh start it also adds a view-less, tagged fragment, which
 * others find by that tag.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.Registration4DialogFragment;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pullup.lite.R;

import gueei.binding.Binder;

/**
 * Registration step 4 of 4 (weight, height, units, terms), bound to the shared registration view
 * model's step 4. Its weight and height pickers come from the fragment tagged
 * "registration4Fragment".
 */
public class Register4Activity extends DradatroBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Binder.setAndBindContentView(this, R.layout.activity_register4,
                ViewModel.getInstance().getRegistrationViewModel().getRegistration4ViewModel());
        // Only on a fresh start: after a recreation the fragment manager restores the tagged
        // fragment itself, and adding it again would leave two fragments under one tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new Registration4DialogFragment(), "registration4Fragment").commit();
        }
    }
}
