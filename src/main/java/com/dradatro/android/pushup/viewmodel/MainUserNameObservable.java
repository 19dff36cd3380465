/*
 * Derived display name for the main screen, recomputed whenever the user's first or last name
 * changes.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.pullup.lite.R;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

class MainUserNameObservable extends DependentObservable<String> {
    final MainViewModel viewModel;

    /**
     * MainViewModel passes firstName then lastName, which fixes the order of args in
     * calculateValue. The fallback text is read through viewModel.activity, so that field must be
     * set before a fallback is computed.
     */
    MainUserNameObservable(MainViewModel mainViewModel, Class type, IObservable... observables) {
        super(type, observables);
        this.viewModel = mainViewModel;
    }

    @Override
    public String calculateValue(Object... args) {
        // Only two non-empty Strings are joined with one space, e.g. "A" and "B" give "A B". Any
        // other arguments show the not-logged-in text.
        return args.length == 2 && (args[0] instanceof String) && (args[1] instanceof String) && args[0] != null && !((String) args[0]).equals("") && args[1] != null && !((String) args[1]).equals("") ? args[0] + " " + args[1] : this.viewModel.activity.getString(R.string.user_not_logged_in);
    }
}
