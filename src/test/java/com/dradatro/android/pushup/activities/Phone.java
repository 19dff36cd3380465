/*
 * Robolectric shadows give the active network a type name and answer the sticky battery query, so
 * code reading these at start gets values a phone would give.
 */
package com.dradatro.android.pushup.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a phone has and Robolectric's device lacks, and the monitoring agent the Application starts
 * reads: a named network and a battery state. For @Config(shadows = {Phone.Network.class,
 * Phone.Battery.class}).
 */
public final class Phone {

    private Phone() {
    }

    @Implements(ConnectivityManager.class)
    public static class Network extends ShadowConnectivityManager {

        /**
         * Only a missing type name is filled: a Wi-Fi network is named "WIFI" and any other type
         * "MOBILE". The private field is written through reflection. A null network is returned
         * unchanged.
         */
        @Implementation
        protected NetworkInfo getActiveNetworkInfo() {
            NetworkInfo info = super.getActiveNetworkInfo();
            if (info != null && info.getTypeName() == null) {
                ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
            return info;
        }
    }

    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Battery extends ShadowContextImpl {

        /**
         * A null receiver with the battery-changed action is the sticky query. It gets level 80 of
         * scale 100, that is 80 percent, and never reaches a real receiver. Every other
         * registration goes to Robolectric's own handling.
         */
        @Implementation
        protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            if (receiver == null && filter.hasAction(Intent.ACTION_BATTERY_CHANGED)) {
                return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                        .putExtra(BatteryManager.EXTRA_SCALE, 100);
            }
            return super.registerReceiver(receiver, filter);
        }
    }
}
