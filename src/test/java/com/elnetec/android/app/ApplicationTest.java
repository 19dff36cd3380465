package com.elnetec.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.pushup.activities.Phone;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.apm.uem.mobile.android.MonitoringServerRule;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class ApplicationTest {
    @ClassRule
    public static MonitoringServerRule monitoring = new MonitoringServerRule();
    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void appStartAndFirstScreenReachTheServerAsActions() throws Exception {
        AppStart.launch();
        MonitoringServerRule.awaitCapturing();
        ElnetecUEM.shutdown();

        Map<String, String> screen = monitoring.await("Display_Splashscreen");
        assertEquals("6", screen.get("a"));
        assertTrue(screen.get("c"), screen.get("c").matches("onActivityCreate@\\d+,onActivityStart@\\d+,onActivityResume@\\d+"));
        Map<String, String> start = null;
        for (Map<String, String> e : monitoring.server.events()) {
            if ("AppStart_Pull-ups".equals(e.get("n")) && screen.get("session").equals(e.get("session"))) {
                start = e;
            }
        }
        assertEquals("5", start.get("a"));
        assertEquals("com.dradatro.android.pullup.lite", start.get("app"));
        assertTrue(Long.parseLong(start.get("d")) >= Long.parseLong(screen.get("d")));
        Set<Map<String, String>> received = new HashSet<Map<String, String>>();
        for (Map<String, String> e : monitoring.server.events()) {
            e.remove("beacon");
            assertTrue("sent twice: " + e, received.add(e));
        }
    }
}
