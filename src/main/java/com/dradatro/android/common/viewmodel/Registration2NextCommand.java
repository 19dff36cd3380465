package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.Register3Activity;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;

/**
 * The next command of the second registration screen.
 */
class Registration2NextCommand extends Command
{
	/**
	 * The view model
	 */
	final Registration2ViewModel model;
	
	/**
	 * Create a new command instance.
	 * 
	 * @param model
	 *            The model
	 */
	Registration2NextCommand(final Registration2ViewModel model)
	{
		// Each Registration2ViewModel creates exactly one of these in its constructor, as its next
		// command.
		super();
		this.model = model;
	}
	
	@Override
	public void Invoke(View view, Object... args)
	{
		Activity activity = (Activity) view.getContext();
		ValidationResult result = ModelValidator.ValidateModel(this.model);
		if (result.isValid())
		{
			activity.startActivity(new Intent(activity, Register3Activity.class));
			activity.finish();
		}
		else
		{
			this.model.toastValidationResult(activity, result);
		}
	}
}
