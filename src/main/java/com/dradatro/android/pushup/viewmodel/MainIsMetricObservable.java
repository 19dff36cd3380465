/*
 * Derived Boolean that is recomputed whenever its dependency observables change; MainViewModel
 * feeds it the unit system setting.
 */
package com.dradatro.android.pushup.viewmodel;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

class MainIsMetricObservable extends DependentObservable<Boolean> {
    final MainViewModel viewModel;

    /**
     * The observables given here are the dependencies, and their current values arrive as args in
     * calculateValue in this order.
     */
    MainIsMetricObservable(MainViewModel mainViewModel, Class type, IObservable... observables) {
        super(type, observables);
        this.viewModel = mainViewModel;
    }

    @Override
    public Boolean calculateValue(Object... args) {
        // True only when the first argument is exactly 1. It must be a non-null Integer, or the
        // cast or unboxing throws.
        return Boolean.valueOf(((Integer) args[0]).intValue() == 1);
    }
}
