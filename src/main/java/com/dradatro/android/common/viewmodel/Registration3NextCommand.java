/*
 * A command bound to the third registration screen's next button. It validates every annotated
 * field of the shared step model, not only the birthday. On success it replaces this screen with
 * the fourth step; otherwise the model shows the failures as a toast and the user stays.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.Register4Activity;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;

/**
 * The next command of the third registration screen: checks the birthday and goes on to the fourth
 * step.
 */
class Registration3NextCommand extends Command
{
	final Registration3ViewModel model;
	
	Registration3NextCommand(final Registration3ViewModel model)
	{
		super();
		this.model = model;
	}
	
	@Override
	public void Invoke(View view, Object... args)
	{
		// The clicked view's context is cast to Activity, so the command must be bound inside an
		// activity's layout.
		Activity activity = (Activity) view.getContext();
		ValidationResult result = ModelValidator.ValidateModel(this.model);
		if (result.isValid())
		{
			activity.startActivity(new Intent(activity, Register4Activity.class));
			activity.finish();
		}
		else
		{
			this.model.toastValidationResult(activity, result);
		}
	}
}
