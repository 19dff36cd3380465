/*
 * Tests Core, the monitoring agent's event pipeline, against a monitoring server. The tests cover
 * text escaping in segments, packing events into beacons, the retry count of stored rows,
 * restarting once the connection-attempt budget is used up, and keeping the HTTP status of an
 * error. Each test waits for capture and then stops the timer loop, so events are only sent or
 * settled when the test calls fetchsend or parseResults. The agent is shut down after every test.
 */
package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dradatro.android.pushup.activities.Phone;
import com.elnetec.android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {Phone.Network.class, Phone.Battery.class})
public class CoreTest {
    @ClassRule
    public static MonitoringServerRule monitoring = new MonitoringServerRule();

    @After
    public void shutdown() {
        ElnetecUEM.shutdown();
    }

    private static List<Long> storedIds() {
        // Queued writes are flushed first, so an event just added is already in the table.
        DatabaseWriteQueue.getInstance().flushQueue();
        List<Long> ids = new ArrayList<Long>();
        // The database is opened, read and closed while its monitor is held.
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
        // The arguments show up as n, e, p and v, with "|" written as %7C and "{", "}", "%" as
        // %7B, %7D, %25. The event type set just before shows up as a:25.
        assertTrue(seg.toString(), seg.toString().matches(
                "\\{o:a\\|vv:0\\|e:6\\|a:25\\|n:a%7Cb\\|i:\\d+\\|p:7\\|s:\\d+\\|t0:\\d+\\|v:%7Bx%7D%25\\}"));
    }

    @Test
    public void eventsShareABeaconUpToTheLengthLimit() throws Exception {
        MonitoringServerRule.awaitCapturing();
        Core.stopTimerLoop();
        Core.addEvent("small1", 6, "1", 0, null);
        Core.addEvent("small2", 6, "2", 0, null);
        // A value of 1200 characters cannot share a beacon with the two small events, so it is
        // sent in a beacon of its own.
        Core.addEvent("big", 10, new String(new char[1200]).replace('\0', 'z'), 0, null);
        Core.fetchsend();

        String first = monitoring.await("small1").get("beacon");
        assertEquals(first, monitoring.await("small2").get("beacon"));
        assertNotEquals(first, monitoring.await("big").get("beacon"));
    }

    @Test
    public void failedRowIsKeptForRetryAndDroppedOnTheFourthFailure() throws Exception {
        MonitoringServerRule.awaitCapturing();
        Core.stopTimerLoop();
        Core.addEvent("retried", 6, "1", 0, null);
        List<Long> ids = storedIds();
        long id = ids.get(ids.size() - 1);
        // Three failed results keep the row for another try; the fourth removes it.
        for (int i = 0; i < 3; i++) {
            Core.parseResults("", id, false);
        }
        assertTrue(storedIds().contains(id));
        Core.parseResults("", id, false);
        assertTrue(!storedIds().contains(id));
    }

    @Test
    public void agentThatStoppedItselfAfterFailedAttemptsStartsAgain() throws Exception {
        MonitoringServerRule.awaitCapturing();
        Core.stopTimerLoop();
        // Failed connections are reported until the monitor allows no more attempts.
        while (Core.connAttemptMonitor.moreAttemptsAllowed()) {
            Core.connAttemptMonitor.notifyConnectionState(false);
        }
        Core.mUemActive.set(false);
        Core.startTimerLoop(false);
        // The loop waits up to 100 × 100 ms for connAttemptMonitor to become null, which shows the
        // agent has stopped itself.
        for (int i = 0; i < 100 && Core.connAttemptMonitor != null; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, ElnetecUEM.startup(RuntimeEnvironment.getApplication()));
        // A server answer is fed in as received, and the next wait shows that capture has started
        // again.
        Core.parseResults("dynaTrace.c4(1,1,60,1,1,1)", -1, true);
        MonitoringServerRule.awaitCapturing();
    }

    @Test
    public void getAnsweredWithAnErrorKeepsTheServersStatus() {
        // A GET to a path the server does not know returns the server's 404 in responseCode.
        AdkHttpClient.AdkResponse response = new AdkHttpClient(false, null).execGet(monitoring.server.getUrl() + "/missing", null);
        assertEquals(404, response.responseCode);
    }
}
