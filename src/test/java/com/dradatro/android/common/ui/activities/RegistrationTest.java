/*
 * Robolectric tests of the four-step registration. Step one must reject a short password and an
 * email that already exists. The later steps take the name, birth date and weight, and the end
 * leaves a logged-in user who starts on the stage screen with that name and weight. A second test
 * accepts the terms from step four. Some values are set directly on the view models instead of
 * through widgets.
 */
package com.dradatro.android.common.ui.activities;

import static com.dradatro.android.common.ui.activities.Screens.click;
import static com.dradatro.android.common.ui.activities.Screens.nextDialogMessage;
import static com.dradatro.android.common.ui.activities.Screens.nextScreen;
import static com.dradatro.android.common.ui.activities.Screens.type;
import static com.dradatro.android.common.ui.activities.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.pushup.activities.Phone;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class RegistrationTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void registersInFourStepsAndIsLoggedIn() throws Exception {
        Screens.register("taken@example.org", "secret1");
        final Activity step1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        type(step1, R.id.register_email, "taken@example.org");
        // Both password fields match, so the check that fails is the password length, not a
        // mismatch.
        type(step1, R.id.register_password, "short");
        type(step1, R.id.register_confirm_password, "short");
        assertEquals(step1.getString(R.string.login_password_length), nextDialogMessage(step1, () -> click(step1, R.id.register_next)));
        type(step1, R.id.register_password, "secret1");
        type(step1, R.id.register_confirm_password, "secret1");
        assertEquals(step1.getString(R.string.login_user_exists), nextDialogMessage(step1, () -> click(step1, R.id.register_next)));
        type(step1, R.id.register_email, "new@example.org");
        // The password fields still hold secret1 from the retry, so only the new email changes.
        click(step1, R.id.register_next);

        Activity step2 = nextScreen();
        type(step2, R.id.register_first_name, "Anna");
        type(step2, R.id.register_last_name, "Berg");
        click(step2, R.id.register_next);

        Activity step3 = nextScreen();
        // The device's country is chosen by default.
        assertEquals(Locale.getDefault().getCountry(), ViewModel.getInstance().getRegistrationViewModel().getRegistration3ViewModel().countryCode.get());
        // onDateSet is called on the view model with a null picker; month 0 is January, as in
        // Android date picker callbacks.
        ViewModel.getInstance().getRegistrationViewModel().getRegistration3ViewModel().onDateSet(null, 1990, 0, 1);
        click(step3, R.id.register_next);

        Activity step4 = nextScreen();
        // The weight is set on the view model and read back as 82 from the saved user at the end.
        ViewModel.getInstance().getRegistrationViewModel().getRegistration4ViewModel().weight.set(82f);
        click(step4, R.id.register_next);
        StageChooseActivity stages = (StageChooseActivity) nextScreen();
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        assertTrue(user.isUserLoggedIn());
        assertEquals("new@example.org", user.email.get().toString());
        // A fresh launch must now skip the login screen and open the stage screen.
        assertTrue(AppStart.launch() instanceof StageChooseActivity);

        stages.getListView().performItemClick(null, 0, 0);
        final TextView name = (TextView) nextScreen().findViewById(R.id.main_user_name);
        // The user name on the main screen is read only after until has seen it become "Anna
        // Berg".
        until(() -> "Anna Berg".equals(name.getText().toString()));
        assertEquals("Anna Berg", name.getText().toString());
        assertEquals(82f, user.weight.get(), 0f);
    }

    @Test
    public void acceptingTheTermsOpensTheMainScreen() throws Exception {
        Activity step4 = Robolectric.buildActivity(Register4Activity.class).setup().get();
        // The terms screen is opened from step four, which is built on its own without steps one
        // to three.
        click(step4, R.id.register_terms);
        Activity terms = nextScreen();
        click(terms, R.id.terms_accept_button);
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().termsAndConditionsAccepted.get());
        assertTrue(nextScreen() instanceof StageChooseActivity);
    }
}
