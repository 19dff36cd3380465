/*
 * A derived binding value that is recomputed whenever its first observed value, the selected
 * index, changes, and that maps the index to an entry of the model's countries array.
 */
package com.dradatro.android.common.viewmodel;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

/**
 * The country code at the selected index of the registration's country list; null while no
 * country is selected or the list is not loaded.
 */
class CountryCodeObservable extends DependentObservable<String> {
	final Registration3ViewModel model;

	CountryCodeObservable(Registration3ViewModel model, Class<String> valueClass, IObservable<?>... observables) {
		super(valueClass, observables);
		this.model = model;
	}

	@Override
	public String calculateValue(Object... v) {
		Integer index = (Integer) v[0];
		// Any index outside 0 to length - 1 yields null instead of throwing, e.g. -1 for no
		// selection, or 5 when there are five countries.
		if (index == null || index < 0 || model.countries == null || index >= model.countries.length) {
			return null;
		}
		return model.countries[index];
	}
}
