package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.elnetec.android.app.ApplicationTest;
import com.elnetec.android.app.MonitoredApplication;
import com.elnetec.stub.MonitoringServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitoredApplication.class)
public class CoreTest {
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

    @After
    public void shutdown() {
        ElnetecUEM.shutdown();
    }

    private static List<Long> storedIds() {
        DatabaseWriteQueue.getInstance().flushQueue();
        List<Long> ids = new ArrayList<Long>();
        synchronized (Core.mDbEvt) {
            Core.mDbEvt.open();
            Cursor c = Core.mDbEvt.fetchEvents();
            Core.mDbEvt.close();
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    @Test
    public void segmentTextEscapesItsDelimiters() {
        CustomSegment seg = CustomSegment.createCustomValue("a|b", 6, "{x}%", 7);
        seg.setLcEventType(25);
        assertTrue(seg.toString(), seg.toString().matches(
                "\\{o:a\\|vv:0\\|e:6\\|a:25\\|n:a%7Cb\\|i:\\d+\\|p:7\\|s:\\d+\\|t0:\\d+\\|v:%7Bx%7D%25\\}"));
    }

    @Test
    public void eventsShareABeaconUpToTheLengthLimit() throws Exception {
        CrashReporterTest.awaitCapturing();
        Core.stopTimerLoop();
        Core.addEvent("small1", 6, "1", 0, null);
        Core.addEvent("small2", 6, "2", 0, null);
        Core.addEvent("big", 10, new String(new char[1200]).replace('\0', 'z'), 0, null);
        Core.fetchsend();

        String first = ApplicationTest.await(server, "small1").get("beacon");
        assertEquals(first, ApplicationTest.await(server, "small2").get("beacon"));
        assertNotEquals(first, ApplicationTest.await(server, "big").get("beacon"));
    }

    @Test
    public void failedRowIsKeptForRetryAndDroppedOnTheFourthFailure() throws Exception {
        CrashReporterTest.awaitCapturing();
        Core.stopTimerLoop();
        Core.addEvent("retried", 6, "1", 0, null);
        List<Long> ids = storedIds();
        long id = ids.get(ids.size() - 1);
        for (int i = 0; i < 3; i++) {
            Core.parseResults("", id, false);
        }
        assertTrue(storedIds().contains(id));
        Core.parseResults("", id, false);
        assertTrue(!storedIds().contains(id));
    }
}
