package com.elnetec.android.app;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for lifecycle support.
 */
public final class LcUtility {

    private static final String LOGTAG = "Gm" + LcUtility.class.getSimpleName();

    private static final LcUtility theInstance = new LcUtility();
    /**
     * Sized for the two listeners LcContext.init registers.
     */
    private ArrayList<AppStateListener> appStatelisteners = new ArrayList<AppStateListener>(2);
    private boolean applInBg = false;

    private LcUtility() {
        // Prevent public instantiation.
    }

    /**
     * Getter for the singleton instance.
     * 
     * @return The utility instance.
     */
    public static LcUtility getInstance() {
        return theInstance;
    }

    public final void registerAppStateListener(final AppStateListener listener) {
        if (appStatelisteners != null) {
            appStatelisteners.add(listener);
        }
    }

    final void setActivityStateChange(final android.app.Activity act, final LcState state) {
        if (act != null && state != null) {
            switch (state) {
                case onActivityStart:
                    // Foreground is reported only after a stop flagged the app as backgrounded, so
                    // the first start after launch notifies no one.
                    if (applInBg) {
                        for (AppStateListener appStateListener : appStatelisteners) {
                            appStateListener.onAppGoesFg();
                        }
                        applInBg = false;
                    }
                    break;
                case onActivityStop:
                    // Checked on every stop. Moving between this app's own activities leaves its
                    // process in the foreground, so no background event fires.
                    applInBg = isAppGoingBg(act.getApplicationContext());
                    if (applInBg) {
                        for (AppStateListener appStateListener : appStatelisteners) {
                            appStateListener.onAppGoesBg();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Detect if the application became background based on the importance of its process.
     * 
     * @param context Context of the application.
     * @return True if the applicaiton is in background state.
     */
    private boolean isAppGoingBg(final Context context) {
        boolean goingBg = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process leaves the foreground importance once none of its activities is
        // visible; a missing list counts as not backgrounded.
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.pid == android.os.Process.myPid()) {
                    Log.d(LOGTAG, "Own process importance: " + proc.importance);
                    goingBg = proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Also stores the result in applInBg, the same value the caller assigns.
        applInBg = goingBg;
        return goingBg;
    }
}
