package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;

/**
 * Implementation of the view model pattern.
 */
public class ViewModel
{
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    protected static ViewModel instance;
    protected final RegistrationViewModel registrationViewModel = new RegistrationViewModel();
    protected SettingsViewModel settingsViewModel;
    protected LoginViewModel loginViewModel;
    protected Context applicationContext;
    protected FacebookFriendsViewModel facebookFriendsViewModel;

    protected ViewModel()
    {
	// prevent external instantiation
    }

    /**
     * Returns a singleton instance of the view model.
     * 
     * @return A singleton instance of the view model.
     */
    public static ViewModel getInstance()
    {
	if (instance == null)
	{
	    instance = new ViewModel();
	}

	return instance;
    }

    /**
     * Resets the first registration step's view model.
     */
    public void resetRegistrationViewModel()
    {
	// Only the first registration step is reset, and the other steps keep their state.
	getRegistrationViewModel().getRegistration1ViewModel().reset();
    }

    /**
     * Returns the RegistrationViewModel instance shared by the registration screens.
     * 
     * @return The RegistrationViewModel instance.
     */
    public RegistrationViewModel getRegistrationViewModel()
    {
	return this.registrationViewModel;
    }

    /**
     * Returns the SettingsViewModel.
     * 
     * @return The SettingsViewModel.
     */
    public SettingsViewModel getSettingsViewModel()
    {
	return this.settingsViewModel;
    }
    
    /**
     * Null until createLoginViewModel is called, and null again after destroyLoginViewModel.
     */
    public LoginViewModel getLoginViewModel() {
	return this.loginViewModel;
    }
    
    /**
     * Create the LoginViewModel.
     * 
     * @param activity The activity to which the created view model should be bound to.
     */
    public void createLoginViewModel(Activity activity) {
	// Replaces any earlier instance with one built for the given activity.
	this.loginViewModel = new LoginViewModel(activity);
    }

    /**
     * Returns the Application context.
     * 
     * @return The Application context.
     */
    public Context getApplicationContext()
    {
	return this.applicationContext;
    }

    /**
     * Sets the application context.
     * 
     * @param context The context whose application context should be set.
     */
    public void setApplicationContext(Context context)
    {
	// The singleton keeps the application context, not the passed context, so it never holds an
	// Activity. The context must not be null.
	this.applicationContext = context.getApplicationContext();
	// Runs after the field is set, so the third registration step gets the application context and
	// not the caller's context.
	getRegistrationViewModel().getRegistration3ViewModel().setApplicationContext(this.applicationContext);
    }
    
    public void createFacebookFriendsViewModel(Activity activity)
    {
	this.facebookFriendsViewModel = new FacebookFriendsViewModel(activity);
    }
    
    /**
     * Null until createFacebookFriendsViewModel has been called.
     */
    public FacebookFriendsViewModel getFacebookFriendsViewModel()
    {
	return this.facebookFriendsViewModel;
    }
    
    public void destroyLoginViewModel()
    {
        // After this call, getLoginViewModel returns null until createLoginViewModel runs again.
        this.loginViewModel = null;
    }
}
