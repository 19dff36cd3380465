/*
 * Checks that the go-pro button opens the store page of the pro app, and that afterwards both the
 * app configuration and ProHelper still report the free edition.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.pro.ProHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class GoProActivityTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void goProOpensTheProAppsStorePageAndTheAppStaysLite() {
        GoProActivity screen = Robolectric.buildActivity(GoProActivity.class).setup().get();
        screen.findViewById(R.id.go_pro_button).performClick();
        assertEquals("market://details?id=com.dradatro.android.pullup.pro",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Both sources of the pro flag are checked, since opening the store page must switch
        // neither of them.
        assertFalse(ApplicationStatus.getInstance().getAppConfiguration().isPro());
        assertFalse(ProHelper.getInstance().isPro());
    }
}
