/*
 * Shows a modal dialog with the invalid-birthday message.
 * Registration3ViewModel.toastValidationResult posts it through runOnUiThread whenever birthday
 * validation reports any error.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pullup.lite.R;

class AgeErrorToastRunnable implements Runnable
{
	/**
	 * The model
	 */
	final Registration3ViewModel model;
	/**
	 * The activity context
	 */
	final Activity activity;
	
	AgeErrorToastRunnable(final Registration3ViewModel model, final Activity activity)
	{
		this.model = model;
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			// Title, message and button are all fixed resource ids, so the dialog text is the same
			// whichever validation error occurred.
			DialogHelper.showDialog(this.activity, DialogHelper.createDialog(this.activity,
				R.string.login_validation_error_title, R.string.login_invalid_birthday,
				R.string.login_ok));
		}
		catch (NumberFormatException nfe)
		{
			/*
			 * Ignored, the dialog is then not shown.
			 */
		}
	}
}
