/*
 * Wraps an AlertDialog.Builder for the rating prompt. setup fills in the title, message and three
 * buttons, and create then builds a dialog from them, so setup must come first or the dialog lacks
 * them.
 */
package com.dradatro.android.common.ui.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradatro.android.pullup.lite.R;

/**
 * Builds the app-rating dialog: rate, remind me later, no.
 */
public class DialogBuilder {
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public void setup(String title, String message, String positiveButton, String negativeButton,
            DialogInterface.OnClickListener rateListener, DialogInterface.OnClickListener reminderListener,
            DialogInterface.OnClickListener noListener) {
        // The neutral "remind" label always comes from resources, while the other two labels are
        // passed in.
        this.builder.setTitle(title).setMessage(message).setPositiveButton(positiveButton, rateListener)
                .setNeutralButton(R.string.app_rating_remind, reminderListener)
                .setNegativeButton(negativeButton, noListener);
    }

    public Dialog create() {
        // Each call builds a new dialog from the same builder settings.
        return this.builder.create();
    }
}
