package com.elnetec.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elnetec.apm.uem.mobile.android.CrashReporterTest;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.stub.MonitoringServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitoredApplication.class)
public class ApplicationTest {
    static MonitoringServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MonitoringServer(0);
        System.setProperty(ElnetecUEM.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static Map<String, String> await(MonitoringServer server, String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Map<String, String> e : server.events()) {
                if (name.equals(e.get("n"))) {
                    return e;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void appStartAndFirstScreenReachTheServerAsActions() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        CrashReporterTest.awaitCapturing();
        ElnetecUEM.shutdown();

        Map<String, String> screen = await(server, "Display_Activity");
        assertEquals("6", screen.get("a"));
        assertTrue(screen.get("c"), screen.get("c").matches("onActivityCreate@\\d+,onActivityStart@\\d+,onActivityResume@\\d+"));
        Map<String, String> start = null;
        for (Map<String, String> e : server.events()) {
            if ("AppStart_Pull-ups".equals(e.get("n")) && screen.get("session").equals(e.get("session"))) {
                start = e;
            }
        }
        assertEquals("5", start.get("a"));
        assertEquals("com.dradatro.android.pullup.lite", start.get("app"));
        assertTrue(Long.parseLong(start.get("d")) >= Long.parseLong(screen.get("d")));
    }
}
