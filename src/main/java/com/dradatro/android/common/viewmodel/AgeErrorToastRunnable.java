package com.dradatro.android.common.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.CommonStrings;
import com.dradatro.android.common.ui.layout.DialogHelper;

/**
 * Always shows the birthday message, whatever error was reported. A NumberFormatException from the
 * dialog helper is swallowed, so no dialog appears.
 */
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
			DialogHelper.showDialog(this.activity, DialogHelper.createDialog(this.activity,
				CommonStrings.validationErrorTitle, CommonStrings.invalidBirthdayMessage,
				CommonStrings.dialogButtonLabel));
		}
		catch (NumberFormatException nfe)
		{
			/*
			 * Ignored, the dialog is then not shown.
			 */
		}
	}
}
