/*
 * Gives the web service's device and version fields: a fixed platform name, the OS release,
 * "manufacturer model", and the app's version name and code from the package manager.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Platform, device and app version as the web service is told them.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        // Joined with a single space, manufacturer first.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            // The app looks up its own installed package. If the lookup fails, the name falls back
            // to an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Version code falls back to 0 when the package lookup fails.
            return 0;
        }
    }
}
