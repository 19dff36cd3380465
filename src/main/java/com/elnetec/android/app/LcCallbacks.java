/*
 * Turns Android lifecycle callbacks into agent actions and events through LcContext and LcUtility.
 * onApplicationCreate must run first: it starts the agent, registers this object and opens the
 * app-start action, which a resume later leaves. Each activity callback enters an action with its
 * state and records an event, and resume leaves that action. The stopped set is the only state
 * kept here and tells a restart from a first start.
 */
package com.elnetec.android.app;

import android.app.Activity;
import android.os.Bundle;

import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Follows the application's start and its activities' lifecycle. The app start is an action from
 * application create until the first activity is shown (resumed); each activity's display is an
 * action from its create (or its restart after a stop) until it is resumed.
 */
public class LcCallbacks implements android.app.Application.ActivityLifecycleCallbacks {

    /** Activities stopped and not yet started again. */
    private final Set<Activity> stopped = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /**
     * Called from Application.onCreate: starts the agent with the app's settings, watches the
     * activities and opens the app-start action.
     */
    public void onApplicationCreate(final String appName) {
        // Order matters: the agent starts before the callbacks are registered, so no activity
        // event arrives before startup, and the app-start action is opened last.
        Application app = Application.getAppInstance();
        ElnetecUEM.startup(app);
        app.registerActivityLifecycleCallbacks(this);
        LcContext.getInstance().enterAppStartAction();
    }

    private void event(final Activity act, final LcState state) {
        LcContext.getInstance().enterAction(act, state);
        LcContext.getInstance().addEvent(act, state);
    }

    @Override
    public void onActivityCreated(final Activity act, final Bundle savedInstanceState) {
        event(act, LcState.onActivityCreate);
    }

    @Override
    public void onActivityStarted(final Activity act) {
        // remove returns true only if the activity was marked as stopped, so one call both clears
        // the mark and picks restart over start.
        event(act, stopped.remove(act) ? LcState.onActivityRestart : LcState.onActivityStart);
        LcUtility.getInstance().setActivityStateChange(act, LcState.onActivityStart);
    }

    @Override
    public void onActivityResumed(final Activity act) {
        event(act, LcState.onActivityResume);
        LcContext.getInstance().leaveAction(act, LcState.onActivityResume);
        LcContext.getInstance().leaveAppStartAction();
    }

    @Override
    public void onActivityPaused(final Activity act) {
    }

    @Override
    public void onActivityStopped(final Activity act) {
        // Marked here so that the next onActivityStarted for this activity reports a restart.
        stopped.add(act);
        LcUtility.getInstance().setActivityStateChange(act, LcState.onActivityStop);
    }

    @Override
    public void onActivitySaveInstanceState(final Activity act, final Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(final Activity act) {
        // Clears the mark so that an activity destroyed while stopped does not stay in the set.
        stopped.remove(act);
        LcContext.getInstance().leaveAction(act, LcState.onActivityDestroy);
    }
}
