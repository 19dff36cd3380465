/*
 * Handles the answer of the user-exists check that Registration1NextCommand starts. The progress
 * dialog is hidden in both outcomes. Then either a dialog is posted to the UI thread or the second
 * registration screen is opened.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Intent;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.android.common.ui.activities.Register2Activity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

class NextCallback implements NetworkListener
{
	
	/**
	 * The activity
	 */
	final DradatroBaseFragmentActivity activity;
	
	/**
	 * The command object
	 */
	final Registration1NextCommand commanbdObject;
	
	/**
	 * Create a nw callback instance.
	 * 
	 * @param commanbdObject
	 *            The command object
	 * @param activity
	 *            The activity
	 */
	NextCallback(final Registration1NextCommand commanbdObject, final DradatroBaseFragmentActivity activity)
	{
		this.commanbdObject = commanbdObject;
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int method, Object data)
	{
		this.activity.hideProgressDialog();
		
		CheckUserExistResponse response = (CheckUserExistResponse) data;
		// A null exists flag counts as not existing, so the flow moves on to the next screen.
		if (response.getExists() != null && response.getExists())
		{
			/*
			 * User does exist, show a message.
			 */
			this.activity.runOnUiThread(new ExistingUserToastRunnable(this));
		}
		else
		{
			/*
			 * Go to the next screen.
			 */
			final Intent registerIntent = new Intent(this.activity, Register2Activity.class);
			this.activity.startActivity(registerIntent);
			// Finishing the first screen takes it off the back stack, so going back from
			// Register2Activity does not return here.
			this.activity.finish();
		}
	}
	
	@Override
	public void onError(int method, Exception ex, String errorMessage)
	{
		this.activity.hideProgressDialog();
		// The method value is handed over as the status that ErrorToastRunnable switches on.
		this.activity.runOnUiThread(new ErrorToastRunnable(this, method));
	}
}
