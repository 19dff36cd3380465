/*
 * Builds the registration benefits and additions screens with Robolectric. It checks how many
 * pages each pager gets, and that the benefits screen's primary button finishes it with RESULT_OK.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.dradatro.android.pullup.lite.R;

import com.dradatro.android.pushup.activities.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class RegistrationBenefitsActivityTest {

    @Test
    public void showsTheConfiguredBenefitsAndAdditions() {
        RegistrationBenefitsActivity benefits = Robolectric.buildActivity(RegistrationBenefitsActivity.class).setup().get();
        // The benefits pager is expected to hold three pages.
        assertEquals(3, ((ViewPager) benefits.findViewById(R.id.benefits_pager)).getAdapter().getCount());
        benefits.findViewById(R.id.primary_button).performClick();
        // shadowOf reads back the result code the activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(benefits).getResultCode());
        assertTrue(benefits.isFinishing());

        RegistrationAdditionsActivity additions = Robolectric.buildActivity(RegistrationAdditionsActivity.class).setup().get();
        // The additions pager is expected to be empty.
        assertEquals(0, ((ViewPager) additions.findViewById(R.id.registration_additions_pager)).getAdapter().getCount());
    }
}
