/*
 * Walks the app's start routing through AppStart.launch. With no stored user it routes to login
 * selection; with a registered user's stored credentials but no stage it routes to the stage
 * choice; and once a stage is set it routes to the main screen. Registration and the profile fetch
 * are awaited through AppStart.Answer before the next launch.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.network.ServerClientRequests;
import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.webservice.Webservice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class SplashscreenTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void routesToLoginThenStageChoiceThenMainAndLogsTheStoredUserInAgain() throws Exception {
        // Nothing is stored yet, so start leads to login selection.
        assertTrue(AppStart.launch() instanceof LoginSelectionActivity);

        RegisterUserRequest registration = new RegisterUserRequest();
        registration.setEmail("anna@example.org");
        registration.setPassword("secret1");
        registration.setUserData(new UserData());
        AppStart.Answer registered = new AppStart.Answer();
        Webservice.registerUser(RequestBuilder.registerUser(registration), registered);
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.id.set((long) ((RegisterUserResponse) registered.await().data).getUserId());
        user.email.set("anna@example.org");
        user.password.set("secret1");
        // A stored user without a chosen stage leads to the stage choice.
        assertTrue(AppStart.launch() instanceof StageChooseActivity);
        AppStart.Answer profile = new AppStart.Answer();
        ServerClient.fetchUserProfile(ServerClientRequests.buildParams((Long) null), profile);
        // A status of 200 for the profile shows the stored credentials were used to log in again.
        assertEquals(200, profile.await().status);

        PushUpDatabase database = PushUpDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Sets stage 1 of the first plan, after which start leads to the main screen.
        database.setCurrentStage(database.getUserId(), database.getPlans().get(0).getId(), 1);
        assertTrue(AppStart.launch() instanceof MainActivity);
    }
}
