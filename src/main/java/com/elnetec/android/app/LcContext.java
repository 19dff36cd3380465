package com.elnetec.android.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.Log;

import com.elnetec.apm.uem.mobile.android.ActionThreadLocal;
import com.elnetec.apm.uem.mobile.android.AppFgBgStateListener;
import com.elnetec.apm.uem.mobile.android.LcAction;
import com.elnetec.apm.uem.mobile.android.UemAction;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Includes mobile device and Android lifecycle related context.
 */
public final class LcContext {
    static final String LOGTAG = "Gm" + LcContext.class.getSimpleName();

    private static LcContext theInstance = null;
    private LcCallbacks lifecycleCB = null;
    private AtomicBoolean captureMode = new AtomicBoolean(true);

    /**
     * Static, so one cached name is shared by every LcContext. It is set once a context is
     * supplied and never cleared.
     */
    static String applName = null;

    // The following maps are used for tracking active lifecycle actions
    private static HashMap<String, LcAction> actionMap = new HashMap<String, LcAction>();
    /**
     * Keeps open actions in entry order so getCurrentAction can return the newest. actionMap finds
     * the same actions by id, and both must be updated together.
     */
    private static Vector<LcAction> actionVector = new Vector<LcAction>();

    // used to track changes in session
    private static AtomicLong sessionIdentifier = new AtomicLong(0);

    private LcContext() {
        // With no context and no callbacks, the app name stays unresolved unless already cached,
        // and isLifecycleInEffect returns false.
        init(null, false);
        Log.d(LOGTAG, "Private ApplContext created");
    }

    /**
     * Constructor.
     * 
     * @param appContext Application context
     * @param initLc Initialize lifecycle context.
     */
    LcContext(final Context appContext, final boolean initLc) {
        init(appContext, initLc);
        // Assigned after init, so the newest constructed instance always becomes the one
        // getInstance returns.
        theInstance = this;
    }

    /**
     * Initializer.
     * 
     * @param appContext Application context
     * @param initLc Initialize lifecycle context.
     */
    private void init(final Context appContext, final boolean initLc) {
        // Setup the application name
        getAppName(appContext);
        if (initLc) {
            // A non-null lifecycleCB is what isLifecycleInEffect reports on.
            lifecycleCB = new LcCallbacks();
            // Start the session when app launches for the first time
            Session.startNewSessionIfNeeded();
            // Add listeners for bringing app to fg/bg
            LcUtility.getInstance().registerAppStateListener(new AppStateTracker());
            // Each init with true adds both listeners again, and LcUtility keeps every
            // registration.
            LcUtility.getInstance().registerAppStateListener(new AppFgBgStateListener());
        } else {
            Log.w(LOGTAG, "Lifecycle data collection is NOT in effect");
        }
    }

    /**
     * Method to return app name. If the app name is not yet known and a context is given, it is determined first.
     * 
     * @param appContext application context
     * @return App name string.
     */
    public final String getAppName(final Context appContext) {
        String theAppName = applName;
        if (theAppName == null) {
            // With no context and no cached name this returns null, so callers that concatenate it
            // get, for example, AppStart_null.
            if (appContext != null) {
                // Determine the app name from the app_name string resource
                CharSequence name;
                String applNameAndroid;
                ApplicationInfo theAppInfo = appContext.getApplicationInfo();
                applNameAndroid = theAppInfo.name;
                try {
                    // getIdentifier returns 0 when no app_name string exists, and getText(0) then
                    // throws NotFoundException, which lands in the fallback below.
                    int appNameResId = appContext.getResources().getIdentifier("app_name", "string",
                        appContext.getPackageName());
                    name = appContext.getResources().getText(appNameResId);
                } catch (Resources.NotFoundException nfe) {
                    name = "Application Name Not Available";
                    Log.w(LOGTAG, "Failed to determine application name");
                }
                theAppName = name.toString();
                // The fallback text is cached too, so a later call with a context does not retry
                // the lookup.
                applName = theAppName;
            }
        }
        return theAppName;
    }

    /**
     * Getter for the singleton instance.
     * 
     * @return The context instance.
     */
    public static LcContext getInstance() {
        if (theInstance == null) {
            theInstance = new LcContext();
        }
        return theInstance;
    }

    /**
     * Determine if lifecycle module has been initialized.
     * 
     * @return Lifecycle module availability.
     */
    public final boolean isLifecycleInEffect() {
        return (lifecycleCB != null) ? true : false;
    }

    /**
     * Set lifecycle data capture mode.
     * 
     * @param mode The mode. True: capture. False: suppress.
     */
    public final void setCaptureMode(final boolean mode) {
        captureMode.set(mode);
    }

    /**
     * Return the set lifecycle data capture mode.
     * 
     * @return True: capture. False: suppress.
     */
    public final boolean getCaptureMode() {
        return captureMode.get();
    }

    /**
     * Return the Activity lifecycle callbacks in use.
     * 
     * @return The callbacks in use.
     */
    public final LcCallbacks getActivityLcCallbacks() {
        return lifecycleCB;
    }

    /**
     * Reset lifecycle data.
     */
    public final synchronized void resetLifecycleData() {
        forceCloseActiveActions("resetLifecycle");
        Utility.resetEventSeqNum();
        // Bumping the identifier changes every id getId builds. Activities seen after a reset get
        // fresh actions rather than matching entries from before it.
        sessionIdentifier.incrementAndGet();
    }

    /**
     * Return the current action.
     * 
     * @return the current action.
     */
    public final UemAction getCurrentAction() {
        UemAction currAction = null;
        try {
            // lastElement throws NoSuchElementException on an empty vector, which is the normal
            // no-action case.
            currAction = actionVector.lastElement();
        } catch (Exception e) {
            // do nothing, currAction will be returned as null
        }
        return currAction;
    }

    /**
     * Create the app-start action.
     */
    final void enterAppStartAction() {
        if (getCaptureMode()) {
            String appName = getAppName(null);
            // leaveAppStartAction rebuilds this key from the same cached name. For an app named
            // Shop both use AppStart_Shop.
            String appStartId = LcDataConstants.LC_APPSTART_PREFIX + appName;
            LcAction appStartAction = LcAction.enterAction(appStartId);
            // app-start event type
            appStartAction.setLcEventType(LcDataConstants.LC_APPSTART_EVENT);
            appStartAction.setApplicationName(appName);
            actionMap.put(appStartId, appStartAction);
            actionVector.add(appStartAction);
            Log.d(LOGTAG, "Created app-start action " + appStartId);
        }
    }

    /**
     * Close the app-start action.
     */
    final void leaveAppStartAction() {
        // Capture mode is not checked here, so an action opened before capture was turned off
        // still closes.
        String appName = getAppName(null);
        String appStartId = LcDataConstants.LC_APPSTART_PREFIX + appName;
        // Returns null when no app-start action was entered, for example when capture was off at
        // that time, so nothing is closed.
        LcAction appStartAction = actionMap.remove(appStartId);
        if (appStartAction != null) {
            appStartAction.leaveAction();
            actionVector.remove(appStartAction);
            Log.d(LOGTAG, "Ended app-start action");
        }
    }

    /**
     * Enter into to an action representing an Activity, if one is not already started.
     * 
     * @param act The activity
     * @param state The callback that takes place on this activity
     */
    final void enterAction(final android.app.Activity act, final LcState state) {
        if (act != null) {
            if (getCaptureMode()) {
                String id = getId(act);
                // There is one action per activity instance and session. Later callbacks reuse it,
                // so its name and event type come from the first state seen.
                LcAction action = actionMap.get(id); // find the action in this context

                // if action does not exist in this context, create a new one
                if (action == null) {
                    action = LcAction.enterAction(getActionName(act, state));
                    action.setActivityName(act.getClass().getSimpleName());

                    // Only these states set an event type.
                    switch (state) {
                        case onActivityCreate:
                            // view display event type
                            action.setLcEventType(LcDataConstants.LC_FORMLOAD_EVENT);
                            break;
                        case onActivityStart:
                        case onActivityResume:
                        case onActivityRestart:
                            // view redisplay event type
                            action.setLcEventType(LcDataConstants.LC_FORM_REDISPLAY);
                            break;
                        default:
                            break;
                    }
                    actionMap.put(id, action);
                    actionVector.add(action);
                    logMsg("Created new action " + id, state);
                } else {
                    logMsg(id + " action already exists", state);
                }
            }
        }
    }

    /**
     * Close the action representing the Activity.
     * 
     * @param act The activity
     * @param state The callback that takes place on this activity
     */
    final void leaveAction(final android.app.Activity act, final LcState state) {
        if (act != null) {
            String id = getId(act);
            // Leaving ignores capture mode so that actions opened while capturing can still be
            // closed.
            LcAction action = actionMap.remove(id);
            if (action != null) {
                action.leaveAction();
                actionVector.remove(action);
                logMsg("Ended action " + id, state);
            } else {
                logMsg(id + " action does not exist", state);
            }
        }
    }

    /**
     * Add event to the action representing the Activity.
     * 
     * @param act The activity
     * @param state The callback that takes place on this activity
     */
    final void addEvent(final android.app.Activity act, final LcState state) {
        if (act != null) {
            if (getCaptureMode()) {
                String id = getId(act);
                LcAction action = actionMap.get(id);
                if (action == null) {
                    logMsg("Searching action " + id + " in thread local storage", state);
                    try {
                        // Falls back to the thread's current action. A non-lifecycle action there
                        // fails the cast and leaves action null.
                        action = (LcAction) ActionThreadLocal.getCurrentAction();
                    } catch (ClassCastException cce) { // the current action is not a lifecycle action
                        logMsg("Unexpected non lifecycle action found for " + id, state);
                    }
                }
                if (action != null) {
                    action.addChildEvent(state.toString());
                    logMsg("Added an event to action " + id, state);
                } else {
                    logMsg(id + " action not found ... event not added", state);
                }
            }
        }
    }

    /**
     * Template method for action id. combination of activity class name, hashcode and new session identifier. By making
     * sessionIdentifier at class level we can track if there was a change in session.
     * 
     * @param act the activity
     * @return the id (activity class name + hash code + session identifier)
     */
    private String getId(final android.app.Activity act) {
        // There are no separators: MainActivity with hash code 12345 in session 0 gives
        // MainActivity123450.
        return act.getClass().getSimpleName() + act.hashCode() + sessionIdentifier.get();
    }

    /**
     * Template method for action name
     * 
     * @param act the activity
     * @param state lifecycle state
     * @return the action named based on lifecycle activated state
     */
    private String getActionName(final android.app.Activity act, final LcState state) {
        String actionName = "";
        if (state == LcState.onActivityCreate) {
            actionName = LcDataConstants.LC_FORMLOAD_PREFIX + act.getClass().getSimpleName();
        } else if (state == LcState.onActivityStart || state == LcState.onActivityResume
                || state == LcState.onActivityRestart) {
            actionName = LcDataConstants.LC_REDISPLAY_PREFIX + act.getClass().getSimpleName();
        } else {
            actionName = act.getClass().getSimpleName();
        }
        return actionName;
    }

    private void logMsg(final String msg, final LcState state) {
        Log.d(LOGTAG, msg + " ... " + state.toString());
    }

    /**
     * Force close all active actions.
     * 
     * @param msg The reason for closing
     */
    public final void forceCloseActiveActions(final String msg) {
        Log.d(LOGTAG, "Thread " + Thread.currentThread().getName() + " ... force closed actions due to " + msg);
        // Closing is delegated to ActionThreadLocal; the closed actions leave actionMap and
        // actionVector.
        ActionThreadLocal.closeAll();
        actionMap.clear();
        actionVector.clear();
    }

    /**
     * The lifecycle side of the app going to the background and back: open actions are closed when
     * it leaves the foreground, and a session is started on return if none runs.
     */
    public static class AppStateTracker implements AppStateListener {

        @Override
        public void onAppGoesFg() {
            Session.startNewSessionIfNeeded();
        }

        @Override
        public void onAppGoesBg() {
            LcContext.getInstance().forceCloseActiveActions("app goes to background");
        }
    }
}
