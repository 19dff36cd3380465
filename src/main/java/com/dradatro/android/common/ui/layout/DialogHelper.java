/*
 * Builds single-button alert dialogs from resource ids or strings and shows them only on a live
 * activity. The error helper chains both steps for the failed-registration message.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.dradatro.android.pullup.lite.R;

/**
 * Builds and shows the plain message dialogs of the common screens.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static Dialog createDialog(Activity activity, int title, int message, int button) {
        // The ids are resolved through the activity, then the String overload builds the dialog.
        return createDialog(activity, activity.getString(title), activity.getString(message), activity.getString(button));
    }

    public static Dialog createDialog(Activity activity, String title, String message, String button) {
        // A null listener means the button only dismisses the dialog.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, null).create();
    }

    /**
     * Shows the dialog unless the activity is already going away.
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        // A finishing activity may lose its window, and showing a dialog on it can fail, so the
        // dialog is dropped instead.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void showErrorDialog(Activity activity) {
        showDialog(activity, createDialog(activity, R.string.login_error_title, R.string.login_registration_failed, R.string.login_ok));
    }
}
