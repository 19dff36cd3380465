package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;


import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;
import gueei.binding.observables.BooleanObservable;
import gueei.binding.validation.ValidationResult;

import java.util.Calendar;
import java.util.Locale;

import com.dradatro.android.pullup.lite.R;

/**
 * The view model of the third registration screen.
 */
public class Registration3ViewModel implements DatePickerDialog.OnDateSetListener
{
	public BooleanObservable gender;
	
	@BirthdayValidation(ErrorMessage = "")
	public Observable<Calendar> birthday;
	
	public Observable<Integer> selectedCountryIdx;
	/**
	 * Stays null until setApplicationContext runs.
	 */
	String[] countries = null;
	public DependentObservable<String> countryCode;
	
	public Command next;
	public Command changeGender;
	public Command setBirthDay;
	
	/**
	 * Initialize a new instance with default values.
	 */
	public Registration3ViewModel()
	{
		this.gender = new BooleanObservable(false);
		this.birthday = new Observable<Calendar>(Calendar.class, this.getInitialCalendar());
		// -1 means no country is selected. It stays -1 when the locale's country is not found.
		this.selectedCountryIdx = new Observable<Integer>(Integer.class, -1);
		// countryCode is derived from selectedCountryIdx, so it follows every change of the index.
		this.countryCode = new CountryCodeObservable(this, String.class, this.selectedCountryIdx);
		
		this.next = new Registration3NextCommand(this);
		this.changeGender = new GenderCommand(this);
		this.setBirthDay = new BirthdayCommand(this);
	}
	
	
	/**
	 * Set the application context.
	 * 
	 * @param context
	 *            The context
	 */
	public void setApplicationContext(final Context context)
	{
		final String[] countries = context.getResources().getStringArray(R.array.countries);
		int selectedCountryIdx = -1;
		
		final String currentCountryCode = Locale.getDefault().getCountry();
		final String[] countryCodes = context.getResources().getStringArray(R.array.countries);
		// The match is exact and case-sensitive against the locale's country, e.g. "AT". The first
		// matching entry wins.
		for (int i = 0; i < countryCodes.length; i++)
		{
			if (countryCodes[i].equals(currentCountryCode))
			{
				selectedCountryIdx = i;
				break;
			}
		}
		
		this.setCountries(countries, selectedCountryIdx);
	}
	
	
	/**
	 * Set the countries array ane the country which is selected per default.
	 * 
	 * @param countries
	 *            The countries
	 * @param selectedCountryIdx
	 *            The selected country's index
	 */
	private void setCountries(final String[] countries, final int selectedCountryIdx)
	{
		this.countries = countries;
		this.selectedCountryIdx.set(selectedCountryIdx);
	}
	
	
	/**
	 * Check the given country code if it's metric.
	 * 
	 * @param currentCountryCode
	 *            The current country code
	 */
	final boolean isMetricCountry(final String currentCountryCode)
	{
		// Returns false only for "us" or "uk", ignoring case. A null code throws.
		return !currentCountryCode.equalsIgnoreCase("us") && !currentCountryCode.equalsIgnoreCase("uk");
	}
	
	
	/**
	 * Show the validation error message on the UI thread.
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
		
		((Activity) context).runOnUiThread(new AgeErrorToastRunnable(this, (Activity) context));
	}
	
	
	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day)
	{
		// DatePicker months run 0 to 11, the same as Calendar.MONTH, so no conversion is needed.
		// The time of day stays the current one.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		this.birthday.set(calendar);
	}
	
	
	/**
	 * Gets the initial date of birth calendar. This is 13 years ago from now, plus one day.
	 * 
	 * @return The calendar
	 */
	final Calendar getInitialCalendar()
	{
		Calendar calendar = Calendar.getInstance();
		// Going back 13 years and then forward one day lands one day short of a thirteenth
		// birthday.
		calendar.add(Calendar.YEAR, -13);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		
		return calendar;
	}
}
