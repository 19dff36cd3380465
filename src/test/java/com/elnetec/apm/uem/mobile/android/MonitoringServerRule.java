package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;

import com.elnetec.stub.MonitoringServer;

import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * The monitoring-server stand-in on a free port for a test class, the agent pointed at it:
 * {@code @ClassRule public static MonitoringServerRule monitoring = new MonitoringServerRule();}
 */
public class MonitoringServerRule extends ExternalResource {
    public MonitoringServer server;

    @Override
    protected void before() throws Exception {
        server = new MonitoringServer(0);
        System.setProperty(ElnetecUEM.SERVER_URL_PROPERTY, server.getUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The first event of that name the server received, waiting up to ten seconds for it. */
    public Map<String, String> await(String name) throws InterruptedException {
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

    /** Waits until the agent captures and its sender waits for work. */
    public static void awaitCapturing() throws InterruptedException {
        for (int i = 0; i < 100 && (ElnetecUEM.uemCaptureStatus() != 2 || Core.mtEventSender.getState() != Thread.State.WAITING); i++) {
            Thread.sleep(100);
        }
        assertEquals(2, ElnetecUEM.uemCaptureStatus());
    }
}
