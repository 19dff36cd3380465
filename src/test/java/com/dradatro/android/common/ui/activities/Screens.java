/*
 * Drives screens from tests and waits for asynchronous answers by running the main looper in short
 * real-time rounds. register calls the web service directly through an Answer. until is the shared
 * polling loop that nextDialogMessage and nextScreen build on, and it never fails on its own, so
 * callers must check the outcome.
 */
package com.dradatro.android.common.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.webservice.Webservice;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps of the login path's tests: typing, clicking, waiting for the web service's answers. */
class Screens {

    static void register(String email, String password) throws InterruptedException {
        register(email, password, null);
    }

    /** Registers a user, with the sign-in stand-in's token when one is given. */
    static void register(String email, String password, String token) throws InterruptedException {
        RegisterUserRequest request = new RegisterUserRequest();
        // A token turns the request into an OAuth2.0 sign-in; without one, only email and password
        // identify the user.
        if (token != null) {
            request.setTokenType("OAuth2.0");
            request.setAccessToken(token);
        }
        request.setEmail(email);
        request.setPassword(password);
        request.setUserData(new UserData());
        AppStart.Answer answer = new AppStart.Answer();
        Webservice.registerUser(RequestBuilder.registerUser(request), answer);
        // Blocks until the main looper has delivered the answer, for at most about 10 s; the
        // status itself is not checked here.
        answer.await();
    }

    /**
     * The view with the id must be an EditText, or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Each of up to 1000 rounds runs pending main-looper tasks and then sleeps 10 ms, so the loop
     * gives up after roughly 10 s and returns quietly whether or not the condition came true.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The message of the next dialog shown after this call. */
    static String nextDialogMessage(Activity activity, Runnable action) throws InterruptedException {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // ProgressDialog is itself an AlertDialog, so without the instanceof check a spinner shown
        // while the request runs would be taken for the answer.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Waits for the next screen started and builds it. */
    static Activity nextScreen() throws Exception {
        // The one-element array holds the intent because the lambda can only capture effectively
        // final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept the moment it is
        // seen.
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        // An implicit intent has no component, so it is resolved through the package manager to
        // the activity that would handle it.
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
