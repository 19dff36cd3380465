package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.network.ServerClientRequests;
import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.data.SetType;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.stub.webservice.WebserviceStandIn;

import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class SocialSharingActivityTest {
    private static WebserviceStandIn webservice;

    @BeforeClass
    public static void startWebservice() throws Exception {
        webservice = new WebserviceStandIn(0);
        webservice.start();
        System.setProperty("dradatro.webservice.url", webservice.getUrl());
    }

    @AfterClass
    public static void stopWebservice() {
        webservice.stop();
        System.clearProperty("dradatro.webservice.url");
    }

    @Test
    public void showsTheSessionAndUploadsItForALoggedInUser() throws Exception {
        int userId = register("anna@example.org");
        call(l -> ServerClient.login(RequestBuilder.loginUser("anna@example.org", "secret1"), null, l));
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.id.set(Long.valueOf(userId));
        user.email.set("anna@example.org");
        // The user is logged in both on the server and in the settings model, so the screen
        // uploads without being asked.
        SocialSharingActivity activity = showSession();

        TextView motivation = (TextView) activity.findViewById(R.id.social_sharing_txt_motivation);
        assertEquals(View.VISIBLE, motivation.getVisibility());
        assertEquals(activity.getString(R.string.congratulations_new_record), motivation.getText().toString());
        assertEquals(activity.getString(R.string.social_sharing_repetitions, 12),
                ((TextView) activity.findViewById(R.id.social_sharing_repetitions)).getText().toString());
        assertUploaded(activity);
        // max_repetitions is the best set, 7.
        assertEquals(7, leaderboardValue("max_repetitions"));
    }

    @Test
    public void uploadsAfterALoginFromTheResultScreen() throws Exception {
        register("cleo@example.org");
        SocialSharingActivity activity = showSession();
        // Without a logged-in user, the upload button starts the login screen for a result.
        activity.findViewById(R.id.social_sharing_upload).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<LoginSelectionActivity> controller = Robolectric.buildActivity(LoginSelectionActivity.class, forLogin.intent);
        // The calling activity is set before setup, so the login screen's result is recorded for
        // the result screen.
        shadowOf(controller.get()).setCallingActivity(activity.getComponentName());
        LoginSelectionActivity login = controller.setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("cleo@example.org");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // Up to 1000 rounds of 10 ms each, about 10 s, while the login answer reaches the main
        // looper.
        for (int i = 0; i < 1000 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Handing the login result back makes the result screen upload the session.
        shadowOf(activity).receiveResult(forLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertUploaded(activity);
    }

    private static int register(String email) throws InterruptedException {
        RegisterUserRequest registration = new RegisterUserRequest();
        registration.setEmail(email);
        registration.setPassword("secret1");
        registration.setUserData(new UserData());
        // A cast in the caller fails if an error message came back instead of a response.
        return ((RegisterUserResponse) call(l -> Webservice.registerUser(RequestBuilder.registerUser(registration), l))).getUserId();
    }

    /** The result screen of a stored record session: 12 reps, best set 7. */
    private static SocialSharingActivity showSession() {
        PushUpDatabase database = PushUpDatabase.getInstance(RuntimeEnvironment.getApplication());
        // A record session is stored with sets at seq 1 and 3 of 7 and 5 reps, then the session
        // with 12 reps, a best set of 7 and a current end time.
        long id = database.startSession(SessionType.RECORD, 0, 1000).getId();
        database.saveSet(id, 1, SetType.SET, 7, 1000, 9000);
        database.saveSet(id, 3, SetType.SET, 5, 20000, 26000);
        database.saveSession(id, 12, 7, 10, System.currentTimeMillis(), false);
        return Robolectric.buildActivity(SocialSharingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocialSharingActivity.class).putExtra("newRecord", true)).setup().get();
    }

    /** The upload button goes once the web service holds the session. */
    private static void assertUploaded(SocialSharingActivity activity) throws InterruptedException {
        View upload = activity.findViewById(R.id.social_sharing_upload);
        // Same polling limit as the login wait. On timeout the button is still visible and the
        // next assertion fails.
        for (int i = 0; i < 1000 && upload.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, upload.getVisibility());
        // repetitions is the session total, 12.
        assertEquals(12, leaderboardValue("repetitions"));
    }

    private static int leaderboardValue(String key) throws InterruptedException {
        return ((LeaderboardStatisticsResponse) call(l -> ServerClient.request(
                ServerClientRequests.createLeaderboardRequest(10, 0, null, true, null, null, null), null, key, l))).getUserEntry().getValue();
    }

    /** Makes a web-service call and runs the main looper until its answer has come. */
    private static Object call(Consumer<NetworkListener> call) throws InterruptedException {
        // A one-element array holds the answer, because the anonymous listener can write into it
        // but cannot assign a local variable.
        final Object[] answer = new Object[1];
        call.accept(new NetworkListener() {
            public void onSuccess(int statusCode, Object data) {
                answer[0] = data;
            }

            public void onError(int statusCode, Exception exception, String message) {
                // On an error the message takes the data's place, so the loop below stops as soon
                // as it is non-null.
                answer[0] = message;
            }
        });
        // Returns null when nothing arrives within about 10 s.
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }
}
