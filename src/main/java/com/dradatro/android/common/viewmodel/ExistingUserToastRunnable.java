package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pullup.lite.R;

/**
 * Shows the dialog for an email that is already registered. Callers post it with runOnUiThread,
 * because it builds UI.
 */
class ExistingUserToastRunnable implements Runnable
{
	/**
	 * The command callback
	 */
	final NextCallback callback;
	
	/**
	 * Create a new instance with the given callback.
	 * 
	 * @param callback
	 *            The callback
	 */
	ExistingUserToastRunnable(final NextCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		DialogHelper.showDialog(this.callback.activity, DialogHelper.createDialog(this.callback.activity,
			R.string.login_registration_title, R.string.login_user_exists, R.string.login_ok));
	}
}
