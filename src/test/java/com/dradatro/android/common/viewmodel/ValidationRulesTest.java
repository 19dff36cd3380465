/*
 * Checks the validation rules of the registration and login view models. Each case sets field
 * values and compares, in order, the error names that ModelValidator reports.
 */
package com.dradatro.android.common.viewmodel;

import static org.junit.Assert.assertArrayEquals;

import java.util.Calendar;

import gueei.binding.validation.ModelValidator;

import com.dradatro.android.pushup.activities.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class ValidationRulesTest {

    // Passing no error names asserts that the model yields no errors at all; when names are given,
    // their order must match as well.
    static void assertErrors(Object model, String... errors) {
        assertArrayEquals(errors, ModelValidator.ValidateModel(model).getValidationErrors());
    }

    @Test
    public void emailAndPasswords() {
        Registration1ViewModel step1 = new Registration1ViewModel();
        step1.email.set("a.b@c.co.uk");
        step1.password.set("secret");
        step1.confirmPassword.set("secret");
        assertErrors(step1);
        // "a@bcom" has no dot after the at sign, and "12345" is five characters long and no longer
        // equals the confirmation "secret", so all three rules fail.
        step1.email.set("a@bcom");
        step1.password.set("12345");
        assertErrors(step1, "invalidEmail", "passwordLength", "passwordsDiffer");

        // With the same address and a six-character password, the login model reports only the
        // email error.
        LoginViewModel login = new LoginViewModel(null);
        login.email.set("a@bcom");
        login.password.set("secret");
        assertErrors(login, "invalidEmail");
    }

    @Test
    public void names() {
        Registration2ViewModel step2 = new Registration2ViewModel();
        step2.firstName.set("Anna Maria");
        step2.lastName.set("O'Neil-Smith");
        assertErrors(step2);
        step2.firstName.set("A");
        // A one-letter first name and a double space inside the last name are both rejected; the
        // apostrophe and hyphen in the earlier last name passed.
        step2.lastName.set("Anna  Maria");
        assertErrors(step2, "invalidFirstName", "invalidLastName");
    }

    @Test
    public void weightHeightAndAgeBounds() {
        Registration4ViewModel step4 = new Registration4ViewModel();
        step4.weight.set(30f);
        step4.height.set(2.2f);
        assertErrors(step4);
        // 350.5 and 1.19 fall outside the accepted bounds, while 30 and 2.2 fell inside them.
        step4.weight.set(350.5f);
        step4.height.set(1.19f);
        assertErrors(step4, "wrongWeight", "wrongHeight");

        Registration3ViewModel step3 = new Registration3ViewModel();
        // An unset birthday yields exactly one error, and a birthday exactly 13 years back yields
        // none.
        assertErrors(step3, "");
        Calendar thirteen = Calendar.getInstance();
        thirteen.add(Calendar.YEAR, -13);
        step3.birthday.set(thirteen);
        assertErrors(step3);
    }
}
