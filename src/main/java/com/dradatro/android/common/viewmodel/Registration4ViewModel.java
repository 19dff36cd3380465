/*
 * Runs the last registration step: it holds weight, height and unit choice as bindable
 * observables, validates the first two through its own annotation validators, and on confirmation
 * registers the user and then logs them in. The fields of this object and of the earlier step view
 * models are read to build the request, and the server reply decides which dialog appears or which
 * login follows. The metric observable exists only after setMetric, so that call must come before
 * any command, toastValidationResult or getRegisterUserFromRegistrationViewModel reads it. After a
 * successful registration the user id and unit are stored, the user is logged in by e-mail or
 * Facebook token, and a successful login triggers group and profile fetches.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.webservice.WebserviceRequest;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.elnetec.ElnetecReporter;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.EventTracker;
import com.dradatro.android.common.util.UiUtils;
import com.dradatro.android.common.util.webservice.LoginCallback;
import com.dradatro.android.common.util.webservice.GroupsCallback;
import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.util.tracking.TrackingReporter;
import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.common.util.network.ServerClientRequests;
import com.dradatro.android.common.util.network.UserProfileCallback;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.ValidatorBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Locale;

public class Registration4ViewModel {
    /**
     * Error keys carried by the two validation annotations; toastValidationResult searches the
     * validation errors for these exact strings to choose a message, so the annotation values and
     * these constants must stay in step.
     */
    private static final String WRONG_WEIGHT = "wrongWeight";
    private static final String WRONG_HEIGHT = "wrongHeight";

    /**
     * Requires the view's context to be a DradatroBaseFragmentActivity that holds a fragment
     * tagged "registration4Fragment", and requires setMetric to have been called.
     */
    public Command showWeightDialog = new Command() {

        @Override
        public void Invoke(View view, Object... args) {
            Registration4DialogFragment registration4Fragment = (Registration4DialogFragment) ((DradatroBaseFragmentActivity) view
                .getContext()).getSupportFragmentManager().findFragmentByTag(
                    "registration4Fragment");
            // The first argument true selects the weight dialog. The position passed is the weight
            // in hundredths, truncated by intValue, minus the minimum from UiUtils for the current
            // unit; for example the default 75f gives 7500 before that minimum is subtracted.
            registration4Fragment.changeHeightOrWeight(true,
                (Float.valueOf(weight.get() * 100)).intValue()
                    - UiUtils.getWeightMin(view.getContext(), metric.get()),
                metric.get());
        }
    };

    /**
     * Works like showWeightDialog but passes false and the height, with the same context, fragment
     * and setMetric requirements; the default 1.8f becomes 180 before UiUtils.getHeightMin is
     * subtracted.
     */
    public Command showHeightDialog = new Command() {

        @Override
        public void Invoke(View view, Object... args) {
            Registration4DialogFragment registration4Fragment = (Registration4DialogFragment) ((DradatroBaseFragmentActivity) view
                .getContext()).getSupportFragmentManager().findFragmentByTag(
                    "registration4Fragment");
            registration4Fragment.changeHeightOrWeight(false,
                (Float.valueOf(height.get() * 100)).intValue()
                    - UiUtils.getHeightMin(view.getContext(), metric.get()),
                metric.get());
        }
    };

    /**
     * Opens the terms URL from the app configuration with ACTION_VIEW, so whichever installed app
     * handles that URI shows it.
     */
    public Command openTerms = new Command() {

        @Override
        public void Invoke(View view, Object... args) {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(ApplicationStatus.getInstance().getAppConfiguration().getTermsUrl()));
            view.getContext().startActivity(intent);
        }
    };

    /**
     * Defaults to 75; WeightValidator accepts 30 to 350 inclusive and does not look at metric.
     */
    @WeightValidation(ErrorMessage = WRONG_WEIGHT)
    public Observable<Float> weight = new Observable<Float>(Float.class, 75f);

    /**
     * Defaults to 1.8; HeightValidator accepts 1.2 to 2.2 inclusive and does not look at metric.
     */
    @HeightValidation(ErrorMessage = WRONG_HEIGHT)
    public Observable<Float> height = new Observable<Float>(Float.class, 1.8f);

    /**
     * Null until setMetric runs; true means metric units, sent to the server as unit 0, and false
     * as unit 1.
     */
    public Observable<Boolean> metric;

    /**
     * Each call replaces the field with a new Observable rather than setting the value of the
     * existing one.
     */
    public void setMetric(final boolean isMetric) {
        this.metric = new Observable<Boolean>(Boolean.class, isMetric);
    }

    /**
     * Does nothing unless the view's context is a DradatroBaseFragmentActivity. Invalid input
     * shows a dialog and sends nothing.
     */
    public Command next = new Command() {
        @Override
        public void Invoke(final View view, Object... args) {
            if (view.getContext() instanceof DradatroBaseFragmentActivity) {
                final DradatroBaseFragmentActivity context = (DradatroBaseFragmentActivity) view
                    .getContext();
                // Checks this object's annotated fields, so only weight and height are validated
                // here; the earlier step data is used unchecked.
                final ValidationResult validation = ModelValidator
                    .ValidateModel(Registration4ViewModel.this);
                if (!validation.isValid()) {
                    toastValidationResult(context, validation);
                } else {
                    // Paired with finishRegistration, which reportElnetec calls from onError and
                    // from onSuccess.
                    ElnetecReporter.startRegistration();
                    // The request is built before the progress dialog appears, so an exception
                    // while reading the earlier step models leaves no dialog open.
                    WebserviceRequest<RegisterUserRequest, RegisterUserResponse> registerUserPost = RequestBuilder
                    .registerUser(getRegisterUserFromRegistrationViewModel());
                    // Every branch of the listener below hides this dialog again.
                    context.showProgressDialog();
                    Webservice.registerUser(registerUserPost,
                        new NetworkListener() {

                            @Override
                            public void onError(final int statusCode, Exception e, String message) {
                                Log2.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                                    "register4Activity::onclick, registerUserCallback, error!");
                                // The progress dialog is hidden directly on the callback's thread,
                                // while the error dialog is posted with runOnUiThread.
                                context.hideProgressDialog();
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // NO_CONNECTION shows the no-connection text, 460 shows
                                        // the user-exists text, and any other status shows the
                                        // generic failure text.
                                        switch (statusCode) {
                                            case ServerClient.NO_CONNECTION:
                                                DialogHelper.showDialog(context, DialogHelper.createDialog(context,
                                                    R.string.login_registration_title,
                                                    R.string.login_no_connection,
                                                    R.string.login_ok));
                                                break;
                                            case 460:
                                                DialogHelper.showDialog(context, DialogHelper.createDialog(context,
                                                    R.string.login_registration_title,
                                                    R.string.login_user_exists,
                                                    R.string.login_ok));
                                                break;
                                            default:
                                                DialogHelper.showDialog(context, DialogHelper.createDialog(context,
                                                    R.string.login_registration_title,
                                                    R.string.login_registration_failed,
                                                    R.string.login_ok));
                                                break;
                                        }
                                    }
                                });
                                // Runs after the dialog is queued, so the
                                // startRegistration/finishRegistration pair is closed on every
                                // error.
                                reportElnetec();
                            }

                            @Override
                            public void onSuccess(final int statusCode, final Object d) {
                                Log2.i(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                                    "register4ViewModel::next, invoke, registerUserCallback, success!");
                                // Only a RegisterUserResponse leads on to storing the user id and
                                // logging in. Any other payload ends the registration here.
                                if (d instanceof RegisterUserResponse) {
                                    // The new id is stored before login starts, so the login
                                    // callback can read it from the project configuration.
                                    int userId = ((RegisterUserResponse) d).getUserId();
                                    ApplicationStatus.getInstance().getProjectConfiguration().setUserId(userId);
                                    final RegistrationViewModel vm = ViewModel.getInstance()
                                        .getRegistrationViewModel();
                                    // The unit is written to the configuration on the UI thread;
                                    // it may therefore land after the login request below has been
                                    // sent.
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            ApplicationStatus.getInstance().getProjectConfiguration()
                                                .setMetric(metric.get());
                                        }
                                    };
                                    context.runOnUiThread(runnable);

                                    // toString is called on the step-one values, so a null email
                                    // or password here throws before login.
                                    final String email = vm.getRegistration1ViewModel().email.get()
                                        .toString();
                                    final String password = vm.getRegistration1ViewModel().password
                                        .get().toString();
                                    context.hideProgressDialog();
                                    final String fbaccessToken = vm.getRegistration1ViewModel().fbAccessToken
                                        .get();
                                    final long fbAccessTokenExpiration = vm.getRegistration1ViewModel().fbAccessTokenExpirationDate
                                        .get();

                                    // A null or empty token counts as e-mail registration; for
                                    // example "" chooses the e-mail login below, and any non-empty
                                    // token chooses Facebook login.
                                    final boolean isEmailRegistration = (fbaccessToken == null)
                                        || fbaccessToken.equalsIgnoreCase("");

                                    final LoginCallback getUserCallback = new LoginCallback(
                                        context, email, password,
                                        fbaccessToken,
                                        fbAccessTokenExpiration, true,
                                        isEmailRegistration, false, true) {
                                        @Override
                                        protected boolean doShowErrorDialog() {
                                            return true;
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Object d) {
                                            // The base class handles the login first; groups and
                                            // the user profile are then requested with null ids.
                                            super.onSuccess(statusCode, d);
                                            Webservice.getGroups(RequestBuilder.getGroups((Long) null),
                                                new GroupsCallback(context));
                                            ServerClient.fetchUserProfile(ServerClientRequests.buildParams((Long) null), new UserProfileCallback(context));
                                        }

                                        // Overridden to record the registration event only; the
                                        // intent is left unchanged.
                                        @Override
                                        protected void putExtras(Intent intent) {
                                            EventTracker.getInstance().trackEvent(
                                                context.getString(R.string.login_registration_event_category),
                                                context.getString(R.string.login_registration_event_action));
                                        }
                                    };

                                    // Tracking and finishRegistration happen before the login
                                    // request, so they are reported even if the login later fails.
                                    reportRegistrationDone();
                                    reportElnetec();

                                    // log in either with the e-mail credentials or with the Facebook token
                                    if (isEmailRegistration) {
                                        // Exactly one of the first two arguments is a request: the
                                        // e-mail request here, the Facebook request in the other
                                        // branch.
                                        Webservice.loginUser(RequestBuilder.loginUser(email,
                                            password), null,
                                            getUserCallback);
                                    } else {
                                        Webservice.loginUser(null, RequestBuilder.loginFacebookUser(fbaccessToken),
                                            getUserCallback);

                                    }
                                } else {
                                    // A payload that is not a RegisterUserResponse only closes the
                                    // progress dialog and the reporter pair; no id is stored and
                                    // no login starts.
                                    context.hideProgressDialog();
                                    reportElnetec();
                                }

                            }

                            // Shared by onError and onSuccess so that each outcome calls
                            // finishRegistration exactly once.
                            private void reportElnetec() {
                                ElnetecReporter.finishRegistration();
                            }

                        });
                }
            }

        }
    };

    final void reportRegistrationDone() {
        TrackingReporter.getInstance().reportRegistration();
    }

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

        // A weight error wins over a height error: when both keys are present only the weight
        // message is shown. Other keys, or none, return without a dialog.
        int result = 0;
        String s = null;
        String[] validationErrors = validationResult.getValidationErrors();
        if ((validationErrors == null) || (validationErrors.length == 0)) {
            return;
        } else {

            if (ArrayUtils.contains(validationErrors, WRONG_WEIGHT)) {
                result = R.string.login_wrong_weight;
            } else if (ArrayUtils.contains(validationErrors, WRONG_HEIGHT)) {
                result = R.string.login_wrong_height;
            } else {
                return;
            }
            float heightMinPrim, heightMaxPrim, weightMinPrim, weightMaxPrim;
            // The bounds shown depend on the unit; metric.get() is unboxed here, so a null value
            // throws.
            if (this.metric.get()) {
                heightMinPrim = 120.0f;
                heightMaxPrim = 220.0f;
                weightMinPrim = 30.0f;
                weightMaxPrim = 350.0f;
            } else {
                // Non-metric bounds given to the UiUtils formatters for the message.
                heightMinPrim = 3.9370081f;
                heightMaxPrim = 7.217848f;
                weightMinPrim = 67.0f;
                weightMaxPrim = 771.0f;
            }
            // The string resource takes two format arguments, the formatted minimum and the
            // formatted maximum.
            if (result == R.string.login_wrong_weight) {
                s = context.getString(result, UiUtils.getWeightFormatted(context, weightMinPrim,
                    metric.get()), UiUtils.getWeightFormatted(context, weightMaxPrim,
                    metric.get()));
            } else if (result == R.string.login_wrong_height) {
                s = context.getString(result,
                    UiUtils.getLengthFormatted(context, heightMinPrim, metric.get()),
                    UiUtils.getLengthFormatted(context, heightMaxPrim, metric.get()));
            } else {
                return;
            }
            // The context must be an Activity; other contexts throw ClassCastException.
            final Activity activity = (Activity) context;
            final String errorString = s;

            // The dialog is posted to the UI thread, so this method may be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.showDialog(activity, DialogHelper.createDialog(activity,
                        activity.getString(R.string.login_validation_error_title), errorString,
                        activity.getString(R.string.login_ok)));
                }
            });
        }
    }

    /**
     * Reads the step-one to step-three view models from the shared ViewModel instance plus this
     * object's weight, height and metric, and returns a new request with its UserData filled in.
     */
    final RegisterUserRequest getRegisterUserFromRegistrationViewModel() {
        final RegistrationViewModel registrationViewModel = ViewModel.getInstance()
            .getRegistrationViewModel();
        RegisterUserRequest registerUserRequest = new RegisterUserRequest();
        // The token and its type "OAuth2.0" are set only for a non-null, non-empty Facebook token;
        // e-mail and password are sent in both cases.
        if ((registrationViewModel.getRegistration1ViewModel().fbAccessToken.get() != null)
            && !registrationViewModel.getRegistration1ViewModel().fbAccessToken.get().equals("")) {
            registerUserRequest.setTokenType("OAuth2.0");
            registerUserRequest
                .setAccessToken(registrationViewModel.getRegistration1ViewModel().fbAccessToken
                    .get());
        }
        registerUserRequest.setEmail(registrationViewModel.getRegistration1ViewModel().email.get()
            .toString());
        registerUserRequest
            .setPassword(registrationViewModel.getRegistration1ViewModel().password.get()
                .toString());

        UserData rtUser = new UserData();
        // A missing observable or an unset date sends 0 as the birthday.
        if (registrationViewModel.getRegistration3ViewModel().birthday == null
            || registrationViewModel.getRegistration3ViewModel().birthday.get() == null) {
            rtUser.setBirthday(0L);
        } else {
            rtUser.setBirthday(registrationViewModel.getRegistration3ViewModel().birthday.get()
                .getTimeInMillis());
        }
        rtUser.setCountryCode(registrationViewModel.getRegistration3ViewModel().countryCode.get());
        rtUser.setFirstName(registrationViewModel.getRegistration2ViewModel().firstName.get()
            .toString());
        // gender true is sent as "f", false as "m"; a null value throws on unboxing.
        rtUser.setGender(registrationViewModel.getRegistration3ViewModel().gender.get() ? "f"
            : "m");
        rtUser.setHeight(height.get());
        rtUser.setLastName(registrationViewModel.getRegistration2ViewModel().lastName.get()
            .toString());
        rtUser.setLocale(Locale.getDefault().toString());
        rtUser.setWeight(weight.get());

        // A null unit value becomes true, so the request defaults to metric; the metric field
        // itself must already exist.
        if (metric.get() == null) {
            metric.set(true);
        }
        // Example: metric true gives unit 0, false gives unit 1.
        rtUser.setUnit((byte) (metric.get() ? 0 : 1));

        registerUserRequest.setUserData(rtUser);
        return registerUserRequest;
    }

    /**
     * Marks the registration weight; checked by its validator.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface WeightValidation {
        String ErrorMessage();

        /**
         * Names the class that checks fields carrying this annotation.
         */
        Class<?> Validator() default WeightValidator.class;

        /**
         * Validator for the WeightValidation annotation. It checks the value argument, which must be a
         * Float; model is not read.
         */
        class WeightValidator extends ValidatorBase<WeightValidation> {

            @Override
            public Class<WeightValidation> getAcceptedAnnotation() {
                return WeightValidation.class;
            }

            @Override
            protected String doFormatErrorMessage(WeightValidation annotation,
                                                  String fieldTitle) {
                // Returns the annotation's key, such as "wrongWeight", not display text;
                // fieldTitle is ignored.
                return annotation.ErrorMessage();
            }

            @Override
            protected boolean doValidate(Object value,
                    WeightValidation annotationInstance, Object model) {

                Float number;
                // A null value fails validation.
                if (value == null)
                    return false;
                else
                    number = (Float) value;

                Log2.d(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                    "registration4ViewModel::weightValidator::doValidate: " + number);

                // Inclusive bounds: 30.0 and 350.0 pass, 29.9 fails.
                if (number < 30.0f || number > 350.0f)
                    return false;

                return true;
            }
        }
    }

    /**
     * Marks the registration height; checked by its validator.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface HeightValidation {
        String ErrorMessage();

        Class<?> Validator() default HeightValidator.class;

        /**
         * Validator for the HeightValidation annotation. It checks the value argument, which must be a
         * Float; model is not read.
         */
        class HeightValidator extends ValidatorBase<HeightValidation> {

            @Override
            public Class<HeightValidation> getAcceptedAnnotation() {
                return HeightValidation.class;
            }

            @Override
            protected String doFormatErrorMessage(HeightValidation annotation,
                                                  String fieldTitle) {
                return annotation.ErrorMessage();
            }

            @Override
            protected boolean doValidate(Object value,
                    HeightValidation annotationInstance, Object model) {
                Float number;
                // A null value fails validation.
                if (value == null)
                    return false;
                else
                    number = (Float) value;

                Log2.d(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                        "registration4ViewModel::HeightValidator::doValidate: " + number);

                // Inclusive bounds in metres: 1.2 and 2.2 pass, 1.19 fails, and a value in
                // centimetres such as 180 fails.
                if (number < 1.2f || number > 2.2f)
                    return false;

                return true;
            }
        }
    }
}
