package com.dradatro.android.common.viewmodel;

import android.view.View;

import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.network.RequestHelper;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;

/**
 * The next command of the first registration screen.
 */
class Registration1NextCommand extends Command
{
	/**
	 * The view model
	 */
	final Registration1ViewModel model;
	
	/**
	 * Create a new command instance.
	 * 
	 * @param model
	 *            The model
	 */
	Registration1NextCommand(final Registration1ViewModel model)
	{
		super();
		this.model = model;
	}
	
	@Override
	public void Invoke(View view, Object... args)
	{
		// Clicks from views not hosted in a DradatroBaseFragmentActivity do nothing, since the
		// progress dialog needs that activity.
		if (view.getContext() instanceof DradatroBaseFragmentActivity)
		{
			DradatroBaseFragmentActivity activity = (DradatroBaseFragmentActivity) view.getContext();
			
			ValidationResult result = ModelValidator.ValidateModel(ViewModel.getInstance().getRegistrationViewModel()
				.getRegistration1ViewModel());
			if (result.isValid())
			{
				/*
				 * Let's check if the user exists for the given email address.
				 */
				activity.showProgressDialog();
				// The email is sent as text together with the Facebook user id. NextCallback hides
				// the progress dialog again on success and on error.
				Webservice.checkUserExist(RequestHelper.getCheckUserExistRequest(this.model.email.get().toString(),
					this.model.fbUserId.get()), new NextCallback(Registration1NextCommand.this, activity));
			}
			else
			{
				/*
				 * Display the error message.
				 */
				this.model.toastValidationResult(activity, result);
			}
		}
	}
}
