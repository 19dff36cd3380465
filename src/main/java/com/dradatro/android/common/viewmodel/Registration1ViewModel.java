/*
 * Holds the bound fields of the first registration screen, annotation-driven validation rules for
 * them and the next command. When validation fails, toastValidationResult turns the error keys
 * into one string resource and posts a dialog. The private key constants link each annotation to a
 * branch in that method.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.pullup.lite.R;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.observables.LongObservable;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.EqualsTo;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class Registration1ViewModel
{
	/**
	 * Both rules report the same key, so an empty address and a malformed one give the same
	 * message.
	 */
	@Required(ErrorMessage = INVALID_EMAIL)
	@RegexMatch(Pattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", ErrorMessage = INVALID_EMAIL)
	public Observable<CharSequence> email;
	
	public Observable<String> fbAccessToken;
	public LongObservable fbAccessTokenExpirationDate;
	public Observable<Long> fbUserId;
	
	/**
	 * The pattern needs at least six characters, so "abcde" fails and "abcdef" passes.
	 */
	@Required(ErrorMessage = PASSWORD_LENGTH)
	@RegexMatch(Pattern = ".{6,}", ErrorMessage = PASSWORD_LENGTH)
	public Observable<CharSequence> password;
	
	/**
	 * EqualsTo names the password observable by its field name, so renaming that field requires
	 * changing this string too.
	 */
	@Required(ErrorMessage = PASSWORDS_DIFFER)
	@EqualsTo(Observable = "password", ErrorMessage = PASSWORDS_DIFFER)
	public Observable<CharSequence> confirmPassword;
	
	private static final String PASSWORD_LENGTH = "passwordLength";
	private static final String INVALID_EMAIL = "invalidEmail";
	private static final String PASSWORDS_DIFFER = "passwordsDiffer";
	
	public Command next;
	
	public Registration1ViewModel()
	{
		email = new Observable<CharSequence>(CharSequence.class, "");
		fbAccessToken = new Observable<String>(String.class, "");
		fbAccessTokenExpirationDate = new LongObservable(0);
		fbUserId = new Observable<Long>(Long.class, -1l);
		password = new Observable<CharSequence>(CharSequence.class, "");
		confirmPassword = new Observable<CharSequence>(CharSequence.class, "");
		
		next = new Registration1NextCommand(this);
	}
	
	/**
	 * Email is left untouched, while the Facebook data and both passwords return to the
	 * constructor's defaults.
	 */
	public void reset()
	{
		fbAccessToken.set("");
		fbAccessTokenExpirationDate.set(0L);
		fbUserId.set(-1l);
		password.set("");
		confirmPassword.set("");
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
		
		int errorMessage;
		
		// Checks run in a fixed order, so if both passwordsDiffer and invalidEmail are present,
		// only the email message is shown. Keys with no branch end without any dialog.
		if (ArrayUtils.contains(validationErrors, INVALID_EMAIL))
		{
			errorMessage = R.string.login_invalid_email;
		}
		else if (ArrayUtils.contains(validationErrors, PASSWORD_LENGTH))
		{
			errorMessage = R.string.login_password_length;
		}
		else if (ArrayUtils.contains(validationErrors, PASSWORDS_DIFFER))
		{
			errorMessage = R.string.login_passwords_differ;
		}
		else
		{
			return;
		}
		
		((Activity) context).runOnUiThread(new ValidationToastRunnable(this, (Activity) context, errorMessage));
	}
}
