/*
 * Sets the model's gender flag from the button that was clicked: true only for the view with id
 * gender_true_button, and false for any other view bound to this command.
 */
package com.dradatro.android.common.viewmodel;

import android.view.View;


import gueei.binding.Command;

import com.dradatro.android.pullup.lite.R;

class GenderCommand extends Command
{
	/**
	 * The model
	 */
	final Registration3ViewModel model;
	
	GenderCommand(final Registration3ViewModel model)
	{
		super();
		this.model = model;
	}
	
	@Override
	public void Invoke(View view, Object... args)
	{
		if (view.getId() == R.id.gender_true_button)
		{
			this.model.gender.set(true);
		}
		else
		{
			this.model.gender.set(false);
		}
	}
}
