/*
 * Opens a date picker seeded with the model's birthday. The model is the picker's
 * OnDateSetListener, so its onDateSet stores the picked date.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;

import com.dradatro.android.common.ui.layout.DialogHelper;

import gueei.binding.Command;

import java.util.Calendar;

class BirthdayCommand extends Command
{
	/**
	 * The model
	 */
	final Registration3ViewModel model;
	
	BirthdayCommand(final Registration3ViewModel model)
	{
		super();
		this.model = model;
	}
	
	@Override
	public void Invoke(View view, Object... args)
	{
		view.setEnabled(false);
		// A null birthday is first replaced by getInitialCalendar (thirteen years back plus one
		// day), so the get calls below have a date to read.
		if (this.model.birthday.get() == null)
		{
			this.model.birthday.set(this.model.getInitialCalendar());
		}
		final Activity activity = (Activity) view.getContext();
		// Calendar months are zero-based, as DatePickerDialog expects, so they pass through
		// unchanged.
		DialogHelper.showDialog(activity, new DatePickerDialog(activity, this.model, this.model.birthday.get().get(
			Calendar.YEAR), this.model.birthday.get().get(Calendar.MONTH), this.model.birthday.get().get(
			Calendar.DAY_OF_MONTH)));
		view.setEnabled(true);
	}
}
