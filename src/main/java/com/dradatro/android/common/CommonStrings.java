package com.dradatro.android.common;

import com.dradatro.android.pullup.lite.R;

/**
 * The strings the common login and registration code shows, from the app's resources. Several
 * names stand for the same text.
 */
public final class CommonStrings {
    public static final int ok = R.string.login_ok;
    public static final int dialogPositive = R.string.login_ok;
    public static final int dialogButtonLabel = R.string.login_ok;
    public static final int errorTitle = R.string.login_error_title;
    public static final int dialogTitle = R.string.login_validation_error_title;
    public static final int validationErrorTitle = R.string.login_validation_error_title;
    public static final int errorInvalidEmail = R.string.login_invalid_email;
    public static final int invalidEmailMessage = R.string.login_invalid_email;
    public static final int errorPasswordLength = R.string.login_password_length;
    public static final int passwordLengthMessage = R.string.login_password_length;
    public static final int passwordsDifferMessage = R.string.login_passwords_differ;
    public static final int invalidFirstNameMessage = R.string.login_invalid_first_name;
    public static final int invalidLastNameMessage = R.string.login_invalid_last_name;
    public static final int invalidBirthdayMessage = R.string.login_invalid_birthday;
    public static final int wrongWeightMessage = R.string.login_wrong_weight;
    public static final int wrongHeightMessage = R.string.login_wrong_height;
    public static final int registrationDialogTitle = R.string.login_registration_title;
    public static final int registrationErrorTitle = R.string.login_registration_title;
    public static final int userExistsMessage = R.string.login_user_exists;
    public static final int alreadyRegisteredMessage = R.string.login_user_exists;
    public static final int connectionErrorMessage = R.string.login_no_connection;
    public static final int noConnectionMessage = R.string.login_no_connection;
    public static final int unknownErrorMessage = R.string.login_registration_failed;
    public static final int registrationFailedMessage = R.string.login_registration_failed;
    public static final int resetPasswordTitle = R.string.login_reset_password_title;
    public static final int resetPasswordSuccessMessage = R.string.login_reset_password_success;
    public static final int resetPasswordFailedMessage = R.string.login_reset_password_failed;
    public static final int registrationEventCategory = R.string.login_registration_event_category;
    public static final int registrationEventAction = R.string.login_registration_event_action;
    public static final int pleaseWait = R.string.login_please_wait;
    public static final int appRatingTitle = R.string.app_rating_title;
    public static final int appRatingMessage = R.string.app_rating_message;
    public static final int appRatingPositiveButton = R.string.app_rating_positive;
    public static final int appRatingNegativeButton = R.string.app_rating_negative;
    public static final int appRatingReminderButton = R.string.app_rating_remind;

    private CommonStrings() {
    }
}
