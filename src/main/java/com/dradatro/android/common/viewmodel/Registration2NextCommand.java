package com.dradatro.android.common.viewmodel;

import android.view.View;

import gueei.binding.Command;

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
	}
}
