/*
 * Runs the password reset screen: the e-mail field must be non-empty and match an address pattern,
 * and the reset command either shows a validation error or sends a reset request for that address.
 * A progress dialog covers the request, and the success or failure dialog is posted to the view's
 * thread.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.common.util.ArrayUtils;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class ResetPasswordViewModel {

    /**
     * Both annotations report the same key, "invalidEmail", which toastValidationResult looks for;
     * for example "a@b" fails because it has no dot and suffix after the @ part.
     */
    @Required(ErrorMessage = "invalidEmail")
    @RegexMatch(ErrorMessage = "invalidEmail", Pattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")
    public Observable<CharSequence> email = new Observable<CharSequence>(CharSequence.class,
        "");

    public Command rtResetPasswordCommand = new Command() {

        @Override
        public void Invoke(final View view, Object... args) {
            final ValidationResult validation = ModelValidator.ValidateModel(ResetPasswordViewModel.this);
            if (!validation.isValid()) {
                toastValidationResult(view.getContext(), validation);
            } else {
                // Unlike the validation branch, this path requires the view's context to be a
                // DradatroBaseFragmentActivity.
                final DradatroBaseFragmentActivity context = (DradatroBaseFragmentActivity) view.getContext();
                // Both listener callbacks hide this dialog before posting their result dialog.
                context.showProgressDialog();
                Webservice.resetPassword(RequestBuilder.resetPassword(email.get().toString()),
                    new NetworkListener() {

                        @Override
                        public void onSuccess(final int statusCode, final Object d) {
                            Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                                "successfully resetted password");
                            context.hideProgressDialog();
                            // view.post runs the dialog on the view's UI thread, since the
                            // callback may arrive elsewhere.
                            view.post(new Runnable() {
                                @Override
                                public void run() {

                                    DialogHelper.showDialog(
                                        context,
                                        DialogHelper.createDialog(
                                            context,
                                            R.string.login_reset_password_title,
                                            R.string.login_reset_password_success,
                                            R.string.login_ok));
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, Exception error, String message) {
                            context.hideProgressDialog();
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHelper.showDialog(
                                        context,
                                        DialogHelper.createDialog(
                                            context,
                                            R.string.login_reset_password_title,
                                            R.string.login_reset_password_failed,
                                            R.string.login_ok));
                                }
                            });
                            Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                                "failed to reset password");
                        }
                    });
            }

        }
    };

    /**
     * Toasts an error message for failed validations.
     * 
     * @param context
     *            her current context
     * @param validationResult
     *            the result object containing all validation errors
     */
    final void toastValidationResult(Context context,
                                     ValidationResult validationResult) {

        int errorMessageId = 0;
        String[] validationErrors = validationResult.getValidationErrors();
        if ((validationErrors == null) || (validationErrors.length == 0)) {
            return;
        } else if (ArrayUtils.contains(validationErrors, "invalidEmail")) {
            errorMessageId = R.string.login_invalid_email;
        } else {
            return;
        }

        // The context must be an Activity, or the cast throws.
        final Activity activity = (Activity) context;
        final int errorMessageIdCopy = errorMessageId;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DialogHelper.createDialog(activity, R.string.login_reset_password_title,
                        errorMessageIdCopy, R.string.login_ok).show();
                } catch (NumberFormatException e) {
                }

            }
        });
    }
}
