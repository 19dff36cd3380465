/*
 * Robolectric tests of the login screen, run against a test web service rule. They cover an email
 * login that recovers after a wrong password, a Facebook sign-in with a prepared token, and the
 * buttons leading to password reset and registration. Each test starts the app with
 * AppStart.launch, follows the screens with the Screens helpers, and checks which kind of login
 * the user settings recorded.
 */
package com.dradatro.android.common.ui.activities;

import static com.dradatro.android.common.ui.activities.Screens.click;
import static com.dradatro.android.common.ui.activities.Screens.nextDialogMessage;
import static com.dradatro.android.common.ui.activities.Screens.nextScreen;
import static com.dradatro.android.common.ui.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.pushup.activities.Phone;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.stub.signin.SignInTokens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class LoginSelectionActivityTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void logsInByEmailAndPasswordAfterAWrongPassword() throws Exception {
        // The account is registered first, so the password alone decides whether login succeeds.
        Screens.register("anna@example.org", "secret1");
        final Activity login = AppStart.launch();
        type(login, R.id.login_email, "anna@example.org");
        type(login, R.id.login_password, "secret2");
        // The click runs inside nextDialogMessage, and the result must equal the wrong-login
        // string.
        assertEquals(login.getString(R.string.webservice_wrong_login), nextDialogMessage(login, () -> click(login, R.id.login_button)));

        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_button);
        assertTrue(nextScreen() instanceof StageChooseActivity);
        // After the retry, the user settings record an email and password login.
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isDradatroLogin());
    }

    @Test
    public void logsInWithFacebook() throws Exception {
        // The account is registered with an empty password and a token from
        // SignInTokens.issue(1L).
        Screens.register("bo@example.org", "", SignInTokens.issue(1L));
        Activity login = AppStart.launch();
        click(login, R.id.login_facebook_button);
        assertTrue(nextScreen() instanceof StageChooseActivity);
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin());
        // A Facebook login must not also be flagged as a Google login.
        assertFalse(PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isGoogleLogin());
    }

    @Test
    public void leadsToThePasswordResetAndToTheRegistration() throws Exception {
        Activity login = AppStart.launch();
        click(login, R.id.login_forgot_password_button);
        assertTrue(nextScreen() instanceof ResetPasswordActivity);
        // The second click goes to the same login activity, which is still usable after the reset
        // screen opened.
        click(login, R.id.login_register_button);
        assertTrue(nextScreen() instanceof Register1Activity);
    }
}
