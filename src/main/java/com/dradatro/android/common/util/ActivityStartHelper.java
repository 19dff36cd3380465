/*
 * Starts the given activity with the NEW_TASK and CLEAR_TASK flags, so it replaces everything in
 * the task. canStart reports whether the SDK level is at least 11, the level those flags need.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Starts a screen as the new root of the app's task, dropping the screens before it (the login
 * path's screens), where the platform can (API 11 and up).
 */
public final class ActivityStartHelper {

    private ActivityStartHelper() {
    }

    public static boolean canStart(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static void start(Activity activity, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        // CLEAR_TASK only takes effect together with NEW_TASK, which is why both are set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
