package com.dradatro.android.common.elnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnetec.android.app.ApplicationTest;
import com.elnetec.android.app.MonitoredApplication;
import com.elnetec.apm.uem.mobile.android.CrashReporterTest;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.stub.MonitoringServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitoredApplication.class)
public class ElnetecReporterTest {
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

    @Test
    public void registrationReachesTheServerAsATimedAction() throws Exception {
        ElnetecUEM.shutdown();
        ElnetecReporter.startRegistration();
        Thread.sleep(50);
        CrashReporterTest.awaitCapturing();
        ElnetecReporter.finishRegistration();
        ElnetecUEM.shutdown();

        Map<String, String> registration = ApplicationTest.await(server, "Registration");
        assertEquals("1", registration.get("e"));
        assertTrue(registration.get("d"), Long.parseLong(registration.get("d")) >= 50);
    }
}
