package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnetec.android.app.MonitoredApplication;
import com.elnetec.stub.MonitoringServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitoredApplication.class)
public class CrashReporterTest {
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

    /** Waits until the agent captures and its sender waits for work. */
    public static void awaitCapturing() throws InterruptedException {
        for (int i = 0; i < 100 && (ElnetecUEM.uemCaptureStatus() != 2 || Core.mtEventSender.getState() != Thread.State.WAITING); i++) {
            Thread.sleep(100);
        }
        assertEquals(2, ElnetecUEM.uemCaptureStatus());
    }

    @Test
    public void uncaughtExceptionReachesTheServerAsACrash() throws Exception {
        awaitCapturing();
        Thread thread = new Thread() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        };
        thread.start();
        thread.join();

        List<MonitoringServer.Crash> crashes = server.crashes();
        assertEquals(1, crashes.size());
        MonitoringServer.Crash crash = crashes.get(0);
        assertEquals("java.lang.IllegalStateException: boom", crash.reason);
        assertTrue(crash.frames.toString(), crash.frames.get(1).startsWith("  at " + getClass().getName()));
        assertEquals("java.lang.IllegalStateException: boom", crash.event.get("q"));
        assertEquals(-1, ElnetecUEM.uemCaptureStatus());
    }
}
