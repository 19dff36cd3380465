/*
 * Holds the first and last name of the second registration screen, validates both through
 * annotations and maps a failed validation to one dialog message. The next command built in the
 * constructor runs the validation and calls toastValidationResult on failure.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.pullup.lite.R;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

/**
 * The view model of the second registration screen.
 */
public class Registration2ViewModel
{
	/**
	 * These keys tie the annotations below to the branches in toastValidationResult, so a changed
	 * key must be changed in both places.
	 */
	private static final String INVALID_FIRST_NAME = "invalidFirstName";
	private static final String INVALID_LAST_NAME = "invalidLastName";
	
	/**
	 * The pattern is a run of non-whitespace, at most one whitespace character, then more
	 * non-whitespace. A single character such as "J" never matches.
	 */
	@Required(ErrorMessage = INVALID_FIRST_NAME)
	@RegexMatch(Pattern = "([^\\s]+([\\s]{0,1})[^\\s]+)", ErrorMessage = INVALID_FIRST_NAME)
	public Observable<CharSequence> firstName;
	
	@Required(ErrorMessage = INVALID_LAST_NAME)
	@RegexMatch(Pattern = "([^\\s]+([\\s]{0,1})[^\\s]+)", ErrorMessage = INVALID_LAST_NAME)
	public Observable<CharSequence> lastName;
	
	public Command next;
	
	/**
	 * Initialize a new instance with default values.
	 */
	public Registration2ViewModel()
	{
		this.firstName = new Observable<CharSequence>(CharSequence.class, "");
		this.lastName = new Observable<CharSequence>(CharSequence.class, "");
		
		this.next = new Registration2NextCommand(this);
	}
	
	/**
	 * Show the first matching validation error message on the UI thread.
	 * 
	 * @param context
	 *            The activity context
	 * @param result
	 *            The validation result
	 */
	final void toastValidationResult(final Context context, final ValidationResult result)
	{
		String[] validationErrors = result.getValidationErrors();
		if (validationErrors == null || validationErrors.length == 0)
		{
			return;
		}
		
		int errorMessage = 0;
		// The first name is checked first, so when both names fail only the first-name message
		// appears. Unknown keys return without a dialog.
		if (ArrayUtils.contains(validationErrors, INVALID_FIRST_NAME))
		{
			errorMessage = R.string.login_invalid_first_name;
		}
		else if (ArrayUtils.contains(validationErrors, INVALID_LAST_NAME))
		{
			errorMessage = R.string.login_invalid_last_name;
		}
		else
		{
			return;
		}
		
		((Activity) context).runOnUiThread(new Registration2ToastRunnable(this, (Activity) context, errorMessage));
	}
}
