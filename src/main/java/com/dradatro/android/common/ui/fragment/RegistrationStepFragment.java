/*
 * Base for pages that report whether their current input lets the registration move to the next
 * page.
 */
package com.dradatro.android.common.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the registration additions. The next step is offered only once the page allows it.
 */
public abstract class RegistrationStepFragment extends Fragment {

    public abstract boolean canProceed();
}
