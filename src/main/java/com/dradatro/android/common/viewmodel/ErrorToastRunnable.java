/*
 * Shows a registration error dialog on the UI thread, with the message chosen from the status code
 * that NextCallback.onError supplies.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.webservice.ServerClient;

class ErrorToastRunnable implements Runnable
{
	/**
	 * The command callback
	 */
	final NextCallback callback;
	
	final int status;
	
	/**
	 * Create a new instance with the given callback.
	 * 
	 * @param callback
	 *            The callback
	 */
	ErrorToastRunnable(final NextCallback callback, final int status)
	{
		this.callback = callback;
		this.status = status;
	}
	
	@Override
	public void run()
	{
		// Status 460 gives the user-exists message and ServerClient.NO_CONNECTION gives the
		// no-connection message. Every other value, including unknown codes, falls through to the
		// generic registration-failed message.
		switch (this.status)
		{
			case 460:
				// The callback's activity hosts the dialog, so the dialog shows on whichever
				// screen started the check.
				DialogHelper.showDialog(this.callback.activity, DialogHelper.createDialog(this.callback.activity,
					R.string.login_registration_title, R.string.login_user_exists,
					R.string.login_ok));
				break;
			case ServerClient.NO_CONNECTION:
				DialogHelper.showDialog(this.callback.activity, DialogHelper.createDialog(this.callback.activity,
					R.string.login_registration_title, R.string.login_no_connection,
					R.string.login_ok));
				break;
			default:
				DialogHelper.showDialog(this.callback.activity, DialogHelper.createDialog(this.callback.activity,
					R.string.login_registration_title, R.string.login_registration_failed,
					R.string.login_ok));
		}
	}
}
