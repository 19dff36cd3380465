package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.util.network.DeviceInfo;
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
import org.robolectric.annotation.Config;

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
        RegisterUserRequest registration = new RegisterUserRequest();
        registration.setEmail("anna@example.org");
        registration.setPassword("secret1");
        registration.setUserData(new UserData());
        int userId = ((RegisterUserResponse) call(l -> Webservice.registerUser(RequestBuilder.registerUser(registration), l))).getUserId();
        call(l -> ServerClient.login(RequestBuilder.loginUser("anna@example.org", "secret1"), null, l));
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.id.set(Long.valueOf(userId));
        user.email.set("anna@example.org");
        PushUpDatabase database = PushUpDatabase.getInstance(RuntimeEnvironment.getApplication());
        long id = database.startSession(SessionType.RECORD, 0).getId();
        database.saveSet(id, 1, SetType.SET, 7, 1000, 9000);
        database.saveSet(id, 3, SetType.SET, 5, 20000, 26000);
        database.saveSession(id, 12, 7, 10, System.currentTimeMillis(), false);

        SocialSharingActivity activity = Robolectric.buildActivity(SocialSharingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocialSharingActivity.class).putExtra("newRecord", true)).setup().get();

        TextView motivation = (TextView) activity.findViewById(R.id.social_sharing_txt_motivation);
        assertEquals(View.VISIBLE, motivation.getVisibility());
        assertEquals(activity.getString(R.string.congratulations_new_record), motivation.getText().toString());
        assertEquals(activity.getString(R.string.social_sharing_repetitions, 12),
                ((TextView) activity.findViewById(R.id.social_sharing_repetitions)).getText().toString());
        View upload = activity.findViewById(R.id.social_sharing_upload);
        for (int i = 0; i < 1000 && upload.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, upload.getVisibility());
        assertEquals(12, leaderboardValue("repetitions"));
        assertEquals(7, leaderboardValue("max_repetitions"));
    }

    private static int leaderboardValue(String key) throws InterruptedException {
        return ((LeaderboardStatisticsResponse) call(l -> ServerClient.request(
                DeviceInfo.createLeaderboardRequest(10, 0, null, true, null, null, null), null, key, l))).getUserEntry().getValue();
    }

    /** Makes a web-service call and runs the main looper until its answer has come. */
    private static Object call(Consumer<NetworkListener> call) throws InterruptedException {
        final Object[] answer = new Object[1];
        call.accept(new NetworkListener() {
            public void onSuccess(int statusCode, Object data) {
                answer[0] = data;
            }

            public void onError(int statusCode, Exception exception, String message) {
                answer[0] = message;
            }
        });
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }
}
