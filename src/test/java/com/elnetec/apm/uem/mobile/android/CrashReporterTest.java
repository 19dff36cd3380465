/*
 * Checks the agent's crash reporting. An exception uncaught on a separate thread is uploaded as a
 * crash with its reason and stack frames and is also sent as an event whose "q" field holds the
 * exception text; afterwards the capture status is -1. When the crash zip cannot be written
 * because a directory occupies its path, the trace is sent in the event's "u1" field and no upload
 * is made.
 */
package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.activities.Phone;
import com.elnetec.android.app.Application;
import com.elnetec.stub.MonitoringServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {Phone.Network.class, Phone.Battery.class})
public class CrashReporterTest {
    @ClassRule
    public static MonitoringServerRule monitoring = new MonitoringServerRule();

    @Test
    public void uncaughtExceptionReachesTheServerAsACrash() throws Exception {
        crashOnAThread("boom");

        List<MonitoringServer.Crash> crashes = monitoring.server.crashes();
        assertEquals(1, crashes.size());
        MonitoringServer.Crash crash = crashes.get(0);
        assertEquals("java.lang.IllegalStateException: boom", crash.reason);
        // Frame 0 is the exception line; frame 1 is the first "  at" line, naming the anonymous
        // thread subclass of this test class.
        assertTrue(crash.frames.toString(), crash.frames.get(1).startsWith("  at " + getClass().getName()));
        assertEquals("java.lang.IllegalStateException: boom", crash.event.get("q"));
        assertEquals(-1, ElnetecUEM.uemCaptureStatus());
    }

    @Test
    public void crashWhoseZipCannotBeWrittenIsSentWithItsTrace() throws Exception {
        // The uploads counted so far are the baseline, so crashes from the other test do not
        // affect this one.
        int uploads = monitoring.server.crashes().size();
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash.zip");
        // A directory created under the zip's name makes writing the zip fail; it is deleted once
        // the crash has been handled.
        assertTrue(zip.mkdirs());
        crashOnAThread("no zip");
        zip.delete();

        Map<String, String> crash = null;
        for (Map<String, String> e : monitoring.server.events()) {
            if ("java.lang.IllegalStateException: no zip".equals(e.get("q"))) {
                crash = e;
            }
        }
        // Unlike the uploaded frames, the "u1" text starts with "at" without leading spaces.
        assertTrue(crash.get("u1"), crash.get("u1").startsWith("at " + getClass().getName()));
        assertEquals(uploads, monitoring.server.crashes().size());
    }

    /**
     * An exception that no one catches, on a thread of its own, once the agent captures with its
     * timer stopped: a status update that the timer starts would leave the crash unreported.
     */
    private static void crashOnAThread(final String message) throws InterruptedException {
        MonitoringServerRule.awaitCapturing();
        Core.stopTimerLoop();
        MonitoringServerRule.awaitCapturing();
        Thread thread = new Thread() {
            @Override
            public void run() {
                throw new IllegalStateException(message);
            }
        };
        thread.start();
        // The handler for an uncaught exception runs on the dying thread, so join() returns only
        // after the crash has been handled.
        thread.join();
    }
}
