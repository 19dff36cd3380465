/*
 * Runs the licence check once per process and exposes its outcome. The first getInstance call
 * constructs the single checker, and that constructor starts the server check with the package
 * name, version code and configured public key. The server later calls allow or dontAllow, which
 * set the flag that isLicensed returns.
 */
package com.dradatro.android.common.util.license;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppInfo;

import licensing.LicenseServer;

/**
 * Asks the licence server whether this install of the app is licensed, with the configuration's
 * public key; unlicensed until the server allows it.
 */
public final class LicenseChecker implements LicenseServer.Callback {
    private static LicenseChecker instance;

    /**
     * Stays false until the server calls allow.
     */
    private boolean licensed;

    private LicenseChecker(Context context) {
        LicenseServer.checkAccess(context.getPackageName(), AppInfo.getVersionCode(context),
                ApplicationStatus.getInstance().getAppConfiguration().getLicensePublicKey(), this);
    }

    /**
     * Only the first call's context is used. Later calls return the existing checker and do not
     * check again.
     */
    public static synchronized LicenseChecker getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseChecker(context);
        }
        return instance;
    }

    public boolean isLicensed() {
        return licensed;
    }

    public void allow() {
        licensed = true;
    }

    public void dontAllow() {
        licensed = false;
    }
}
