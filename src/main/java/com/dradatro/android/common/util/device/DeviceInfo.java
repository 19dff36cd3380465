/*
 * Gives the web service this device's id, platform, model and locale. The id comes from the
 * platform's ANDROID_ID. A device that reports none gets a random UUID, which is stored once under
 * KEY_DEVICE_ID and reused after that. Platform, version and device name are passed through from
 * AppInfo, and the locale is read from the JVM default each time.
 */
package com.dradatro.android.common.util.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dradatro.android.common.util.AppInfo;

import java.util.Locale;
import java.util.UUID;

/**
 * The device as the web service registers it: its id, platform, model and locale.
 */
public final class DeviceInfo {
    /**
     * The key of the fallback id in the default SharedPreferences. It is read only when ANDROID_ID
     * is null.
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    private static DeviceInfo instance;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * The platform's device id; a device without one gets a random id, kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored fallback is only consulted here, so a device that reports an ANDROID_ID never
        // reads or writes the preference.
        if (deviceId == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            deviceId = preferences.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // commit writes synchronously, so the next call finds the stored id and returns
                // the same value instead of generating a new UUID.
                preferences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
            }
        }
        return deviceId;
    }

    public String getPlatform() {
        return AppInfo.getPlatform();
    }

    public String getPlatformVersion() {
        return AppInfo.getPlatformVersion();
    }

    public String getDeviceName() {
        return AppInfo.getDeviceName();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }
}
