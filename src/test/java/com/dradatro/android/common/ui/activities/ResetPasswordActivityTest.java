/*
 * Checks that the password-reset screen shows the success dialog for a registered email and the
 * failure dialog for an unknown one. The class rule runs a web service for the whole class, and
 * Screens does the typing, clicking and dialog waiting.
 */
package com.dradatro.android.common.ui.activities;

import static com.dradatro.android.common.ui.activities.Screens.nextDialogMessage;
import static com.dradatro.android.common.ui.activities.Screens.type;
import static org.junit.Assert.assertEquals;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.pushup.activities.Phone;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class ResetPasswordActivityTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void resetsForARegisteredEmailOnly() throws Exception {
        // The address has to exist on the server before the first reset, or the success dialog
        // would not come.
        Screens.register("anna@example.org", "secret1");
        final ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(screen, R.id.reset_password_email, "anna@example.org");
        assertEquals(screen.getString(R.string.login_reset_password_success),
                nextDialogMessage(screen, () -> Screens.click(screen, R.id.reset_password_button)));
        // The same screen is reused. nextDialogMessage compares against the dialog shown last, so
        // the failure dialog is told apart from the earlier success dialog.
        type(screen, R.id.reset_password_email, "nobody@example.org");
        assertEquals(screen.getString(R.string.login_reset_password_failed),
                nextDialogMessage(screen, () -> Screens.click(screen, R.id.reset_password_button)));
    }
}
