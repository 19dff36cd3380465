/*
 * Turns the first observed value into a Boolean.
 */
package com.dradatro.android.common.viewmodel;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

class IsMetricObservable extends DependentObservable<Boolean> {
	final User user;

	IsMetricObservable(User user, Class valueClass, IObservable... observables) {
		super(valueClass, observables);
		this.user = user;
	}

	@Override
    public Boolean calculateValue(Object... v) {
		// Only v[0] counts: Integer 1 gives true, any other number false.
		Integer unit = (Integer) v[0];
		return (unit.intValue() == 1);
    }

}
