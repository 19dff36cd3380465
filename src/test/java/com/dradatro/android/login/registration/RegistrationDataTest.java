/*
 * Checks that RegistrationData written to a Parcel and read back keeps a null birthday as null. It
 * also checks that the fields after it, country id and locale, come back in place.
 */
package com.dradatro.android.login.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegistrationDataTest {

    @Test
    public void aMissingBirthdayStaysMissingThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new RegistrationData("anna@example.org", "secret1", "Anna", null, "f", 14, "de_AT").writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding makes createFromParcel read from the
        // first field.
        parcel.setDataPosition(0);
        RegistrationData restored = RegistrationData.CREATOR.createFromParcel(parcel);
        assertNull(restored.birthday);
        assertEquals(14, restored.countryId);
        assertEquals("de_AT", restored.locale);
    }
}
