/*
 * Holds the shared steps of the app-level tests around one static WebserviceStandIn.
 * startWebservice and stopWebservice, run per class by the class hooks here or by WebserviceRule
 * elsewhere, start the server and publish, then clear, its services URL in a system property.
 * launch walks from the launcher activity past the splash screen, and Answer turns a
 * NetworkListener callback into a value a test can wait for. Because the server lives in one
 * static field, only one class can run it at a time.
 */
package com.dradatro.android.pushup.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.stub.webservice.WebserviceStandIn;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command, `mvn -q test -Dtest=AppStart`: starts the web-service stand-in, lets Robolectric
 * build the Application from the manifest, launches the manifest's launcher activity and prints the
 * screen the app comes to, with its visible texts. Not a test (surefire's default run leaves it out);
 * the tests use its steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class AppStart {
    // Set by startWebservice and read by other tests, for example for its base URL; it stays null
    // until the first start.
    public static WebserviceStandIn webservice;

    @BeforeClass
    public static void startWebservice() throws IOException {
        webservice = new WebserviceStandIn(0);
        webservice.start();
        // The published URL carries the services path appended to the base URL.
        System.setProperty("dradatro.webservice.url", webservice.getUrl() + "/webapps/services");
    }

    @AfterClass
    public static void stopWebservice() {
        webservice.stop();
        // Clearing the property leaves nothing pointing at the stopped server.
        System.clearProperty("dradatro.webservice.url");
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println(screen.getClass().getName() + " " + visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>()));
    }

    /**
     * Launches the launcher activity and returns the screen the splash screen opens.
     */
    public static Activity launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity splash = start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        // Each of up to 1000 rounds sleeps 10 ms of real time and advances the main looper by 100
        // ms, so splash timers of up to 100 s of looper time can fire. The loop stops as soon as
        // the splash is finishing.
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The intent the splash started must name its component, because start reads the class
        // name from it.
        return start(shadowOf(application).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // setup() takes the activity through its lifecycle up to resumed and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The texts shown in view and below it, in layout order. */
    public static List<String> visibleTexts(View view, List<String> texts) {
        // Only shown views with non-empty text count, and buttons and edit fields are TextViews
        // too, so their labels and contents appear.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first in index order, all into the one list that is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /**
     * The web-service stand-in for a test class:
     * {@code @ClassRule public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();}
     */
    public static class WebserviceRule extends ExternalResource {
        @Override
        protected void before() throws IOException {
            // As a @ClassRule this runs once before the first test of the class; after() runs once
            // after the last.
            startWebservice();
        }

        @Override
        protected void after() {
            stopWebservice();
        }
    }

    /**
     * The answer to a web-service call, once the main looper has handed it over.
     */
    public static class Answer implements NetworkListener {
        /**
         * 0 means no answer yet, and await relies on that.
         */
        public int status;
        public Object data;

        public Answer await() throws InterruptedException {
            // Polls up to 1000 times with a 10 ms sleep, about 10 s, and returns even without an
            // answer, in which case status stays 0.
            for (int i = 0; i < 1000 && status == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }

        public void onSuccess(int statusCode, Object data) {
            this.status = statusCode;
            this.data = data;
        }

        /**
         * Only the status is stored, so data keeps its earlier value.
         */
        public void onError(int statusCode, Exception exception, String message) {
            this.status = statusCode;
        }
    }
}
