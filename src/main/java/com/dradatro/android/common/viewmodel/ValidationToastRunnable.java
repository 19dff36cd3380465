/*
 * Shows a validation error dialog for the first registration screen.
 * Registration1ViewModel.toastValidationResult picks the message resource and posts this runnable
 * to the UI thread.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pullup.lite.R;

class ValidationToastRunnable implements Runnable
{
	/**
	 * The model
	 */
	final Registration1ViewModel model;
	
	/**
	 * The activity context
	 */
	final Activity activity;
	
	/**
	 * The error message
	 */
	final int errorMessage;
	
	ValidationToastRunnable(final Registration1ViewModel model, final Activity activity, final int errorMessage)
	{
		this.model = model;
		this.activity = activity;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public void run()
	{
		try
		{
			// The title and the OK button stay fixed; only the message id passed to the
			// constructor changes between errors.
			DialogHelper.showDialog(this.activity, DialogHelper.createDialog(this.activity,
				R.string.login_validation_error_title, this.errorMessage, R.string.login_ok));
		}
		catch (NumberFormatException nfe)
		{
			/*
			 * Ignored, the dialog is then not shown.
			 */
		}
	}
}
