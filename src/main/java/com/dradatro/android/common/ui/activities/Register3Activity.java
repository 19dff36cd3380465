/*
 * Shows registration step 3 by inflating its layout and binding it to the step 3 model. That model
 * is reached through the app-wide ViewModel singleton, so every step screen works on the same
 * registration object.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pullup.lite.R;

import gueei.binding.Binder;

/**
 * Registration step 3 of 4, bound to the shared registration view model's step 3.
 */
public class Register3Activity extends DradatroBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binder both sets the content view and wires its bindings, so no separate
        // setContentView call is needed.
        Binder.setAndBindContentView(this, R.layout.activity_register3,
                ViewModel.getInstance().getRegistrationViewModel().getRegistration3ViewModel());
    }
}
