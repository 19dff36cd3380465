/*
 * Checks end to end that a registration timed through ElnetecReporter reaches the test monitoring
 * server as a beacon named Registration. The beacon's d field must be at least the time waited
 * between start and finish.
 */
package com.dradatro.android.common.elnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.activities.Phone;
import com.elnetec.android.app.Application;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.apm.uem.mobile.android.MonitoringServerRule;

import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {Phone.Network.class, Phone.Battery.class})
public class ElnetecReporterTest {
    @ClassRule
    public static MonitoringServerRule monitoring = new MonitoringServerRule();

    @Test
    public void registrationReachesTheServerAsATimedAction() throws Exception {
        // The agent is shut down before the test, and again after finishRegistration, before the
        // test waits for the beacon.
        ElnetecUEM.shutdown();
        ElnetecReporter.startRegistration();
        // The 50 ms sleep sets the lower bound that the d check relies on.
        Thread.sleep(50);
        MonitoringServerRule.awaitCapturing();
        ElnetecReporter.finishRegistration();
        ElnetecUEM.shutdown();

        Map<String, String> registration = monitoring.await("Registration");
        assertEquals("1", registration.get("e"));
        // The value of d is passed as the assertion message, so a failure shows the duration that
        // was received.
        assertTrue(registration.get("d"), Long.parseLong(registration.get("d")) >= 50);
    }
}
