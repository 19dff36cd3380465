/*
 * Login button command that sends a user who is not logged in to the login selection screen and
 * does nothing for one who is.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;

import gueei.binding.Command;

class MainLoginCommand extends Command {
    final MainViewModel viewModel;

    MainLoginCommand(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override
    public void Invoke(View view, Object... args) {
        // The view is disabled while the handler runs, so repeated taps are ignored for that time.
        view.setEnabled(false);
        // Login state is read from the shared settings on every tap, so a login completed
        // elsewhere takes effect at once.
        if (!PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
            // Assumes the view's context is an Activity. Login selection starts only for a user
            // who is not logged in.
            Activity activity = (Activity) view.getContext();
            activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
        }
        // Re-enabled right after startActivity returns, whether or not login was started.
        view.setEnabled(true);
    }
}
