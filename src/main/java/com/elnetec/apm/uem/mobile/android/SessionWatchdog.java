package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Wakes up every watchdog interval to see when the last session activity was. If the app has been
 * idle for longer than the session timeout, the old session is ended and a new one is started.
 */
public class SessionWatchdog extends Timer {
    private static final String TAG = "SessionWatchdog";
    private static final long ONE_MINUTE = 1000 * 60;
    /**
     * Created eagerly because watch() schedules on this shared instance. rest() sets it to null
     * and getInstance() builds a new one.
     */
    private static SessionWatchdog theInstance = new SessionWatchdog();

    // The current watchdog interval. 
    private static long watchdogInterval = ONE_MINUTE / 2;
    /**
     * Idle timeout in milliseconds: 5 * 60000 = 300000. Task ends the session only when idle time
     * is strictly greater than this.
     */
    static long sessionIdleTimeout = ONE_MINUTE * 5;
    
    // Sessions start with 1.
    long sessionId = 1;
    
    /**
     * A value of 0 means the timeout has already ended the session and there has been no activity
     * since. Any positive value is the time of the last activity.
     */
    AtomicLong lastActivityTime = new AtomicLong();
    
    private HashSet<Long> completedSessions = new HashSet<Long>();
    AtomicBoolean taskRunning = new AtomicBoolean(false);

    private SessionWatchdog() {
        lastActivityTime.set(System.currentTimeMillis());
    }

    protected void watch() {
        if (!taskRunning.get()) {
            // We want to schedule the task to run every watchdogInterval.
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "W01Starting session watchdog with an interval of " + SessionWatchdog.watchdogInterval);
                Utility.zlogD(TAG, "W02Session timeout set to " + SessionWatchdog.sessionIdleTimeout);
            }
            TimerTask task = new Task(this);
            // Schedules on theInstance rather than this. With a delay of 0, the first check runs
            // at once and then every 30000 ms on the timer's thread.
            theInstance.schedule(task, 0, SessionWatchdog.watchdogInterval);
            // Set after scheduling, so a later watch() call takes the else branch instead of
            // adding a second task.
            taskRunning.set(true);
        } else {
            // Already running, so nothing to do.
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "W03Session watchdog is already running.");
            }
        }
    }

    /* Stops the timer and drops the shared instance. */
    protected void rest() {
        Utility.zlogD(TAG, "W08Telling session watchdog to rest.");
        // A cancelled Timer cannot take new tasks. The instance is therefore dropped so that
        // getInstance() can create a usable one.
        theInstance.cancel();
        theInstance.purge();
        theInstance = null;
        taskRunning.set(false);
    }

    protected static SessionWatchdog getInstance() {
        if (theInstance == null) {
            theInstance = new SessionWatchdog();
        }
        return theInstance;
    }

    protected void updateSessionActivity() {
        lastActivityTime.set(System.currentTimeMillis());
    }

    protected void endThisSession() {
        endSession(sessionId, Session.currentSession().getRunningTime());
    }

    /**
     * The completed-id set makes sure each session writes its end segment once. This holds even
     * when both the timeout and endThisSession() reach the same id.
     */
    protected synchronized void endSession(Long sessionId, long runningTime) {
        // Write a session segment for the end of the session, once per session.
        if (!isCompletedSession(sessionId)) {
            addCompletedSession(sessionId);
            Core.saveSegment(GomezSessionSegment.createEndSessionEvent(runningTime));
        }
    }

    protected synchronized boolean isCompletedSession(Long id) {
        return completedSessions.contains(id);
    }

    protected synchronized void addCompletedSession(Long id) {
        completedSessions.add(id);
    }

    protected void setSessionId(long value) {
        // Writes through theInstance, so it must not run between rest() and the next
        // getInstance().
        theInstance.sessionId = value;
    }

    /**
     * A task that runs on the Timer thread and checks the watchdog for session inactivity.
     */
    static class Task extends TimerTask {
        /**
         * The instance of the watchdog that this task is tied to. 
         */
        final SessionWatchdog watchdog; 
        
        Task(SessionWatchdog watchdog) {
            super();
            this.watchdog = watchdog;
        }
        
        @Override
        public void run() {
            if (watchdog.lastActivityTime.get() > 0) {
                // There has been activity since the last timeout.
                if (Global.DEBUG) {
                    Utility.zlogD(
                            SessionWatchdog.TAG,
                            "W04App has been idle for "
                                    + (System.currentTimeMillis() - watchdog.lastActivityTime.get()) + "ms");
                }
                // Idle for 300001 ms ends the session, but idle for exactly 300000 ms does not.
                if (System.currentTimeMillis() - watchdog.lastActivityTime.get() > SessionWatchdog.sessionIdleTimeout) {
                    // It is time to end the current session.
                    if (Global.DEBUG) {
                        Utility.zlogD(SessionWatchdog.TAG, "W05Previous session timed out due to inactivity.");
                    }
                    
                    // The session lasted until its last activity.
                    long sessionDuration = watchdog.lastActivityTime.get() - Session.currentSession().getStartTime();
                    Utility.zlogD(SessionWatchdog.TAG, "W06Previous session duration: "+sessionDuration+"ms");

                    watchdog.endSession(watchdog.sessionId, sessionDuration);
                    
                    // Start a new session
                    Core.startNewSession(true);

                    // Resetting to 0 makes the following ticks take the zero branch until
                    // updateSessionActivity() records a new time.
                    watchdog.lastActivityTime.set(0);
                }
            } else if (watchdog.lastActivityTime.get() == 0 
                    && watchdog.taskRunning.get()) {
                // No activity since the last timeout, so start a fresh session object.
                Session.startNewSession();
                // This branch runs on every tick while the time stays 0.
                Utility.zlogD(SessionWatchdog.TAG, "W07No activity since last timeout.");
            } else {
                Utility.zlogD(SessionWatchdog.TAG, "W08Nothing to do.");
            }
        }
    }

}
