/*
 * Checks the monitoring agent's lifecycle tracking inside the app. Launching reports a
 * splash-screen display and an app-start action in the same session; resetting lifecycle data
 * closes the open action; and stopping the only activity while the process is cached calls the
 * background listener. The class rules supply a monitoring server and the web service, and the
 * agent is shut down after each test so that the next test starts it again.
 */
package com.elnetec.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.pushup.activities.Phone;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.apm.uem.mobile.android.MonitoringServerRule;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class ApplicationTest {
    @ClassRule
    public static MonitoringServerRule monitoring = new MonitoringServerRule();
    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @After
    public void shutdown() {
        ElnetecUEM.shutdown();
    }

    @Test
    public void appStartAndFirstScreenReachTheServerAsActions() throws Exception {
        AppStart.launch();
        MonitoringServerRule.awaitCapturing();
        // The agent is shut down before the server's events are read, so no further events arrive
        // while the list is scanned.
        ElnetecUEM.shutdown();

        Map<String, String> screen = monitoring.await("Display_Splashscreen");
        assertEquals("6", screen.get("a"));
        // Field "c" must list the screen's callbacks with timestamps, in the order create, start,
        // resume.
        assertTrue(screen.get("c"), screen.get("c").matches("onActivityCreate@\\d+,onActivityStart@\\d+,onActivityResume@\\d+"));
        Map<String, String> start = null;
        for (Map<String, String> e : monitoring.server.events()) {
            // The last app-start event with the screen's session id is kept, so starts from
            // earlier tests in other sessions are ignored.
            if ("AppStart_Pull-ups".equals(e.get("n")) && screen.get("session").equals(e.get("session"))) {
                start = e;
            }
        }
        assertEquals("5", start.get("a"));
        assertEquals("com.dradatro.android.pullup.lite", start.get("app"));
        // The app-start's "d" value may not be smaller than the screen's.
        assertTrue(Long.parseLong(start.get("d")) >= Long.parseLong(screen.get("d")));
        Set<Map<String, String>> received = new HashSet<Map<String, String>>();
        for (Map<String, String> e : monitoring.server.events()) {
            // Events are compared without their beacon field, so the same event sent in two
            // beacons is caught as a duplicate.
            e.remove("beacon");
            assertTrue("sent twice: " + e, received.add(e));
        }
    }

    @Test
    public void resetLifecycleDataLeavesNoOpenAction() {
        LcContext.getInstance().enterAppStartAction();
        LcContext.getInstance().resetLifecycleData();
        assertNull(LcContext.getInstance().getCurrentAction());
    }

    @Test
    public void leavingTheOnlyScreenReportsTheAppInTheBackground() {
        // A one-element array lets the anonymous listener set a flag the test can read.
        final boolean[] background = {false};
        LcUtility.getInstance().registerAppStateListener(new AppStateListener() {
            public void onAppGoesFg() {
            }

            public void onAppGoesBg() {
                background[0] = true;
            }
        });
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo("app", Process.myPid(), null);
        // The process list holds only this process, marked cached, so stopping the activity finds
        // the app out of the foreground.
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
        screen.pause().stop();
        assertTrue(background[0]);
    }
}
