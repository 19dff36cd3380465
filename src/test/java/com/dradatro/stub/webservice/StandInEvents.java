/*
 * Counts the recorded app events that have both the given name and the given device id. The loop
 * holds the WebserviceStandIn's monitor while it walks its event list.
 */
package com.dradatro.stub.webservice;

import org.json.JSONObject;

/**
 * Reads the app events the web-service stand-in has recorded.
 */
public final class StandInEvents {

    private StandInEvents() {
    }

    public static int count(WebserviceStandIn standIn, String name, String deviceId) {
        int count = 0;
        synchronized (standIn) {
            for (JSONObject event : standIn.events) {
                if (name.equals(event.optString("name")) && deviceId.equals(event.optString("deviceId"))) {
                    count++;
                }
            }
        }
        return count;
    }
}
