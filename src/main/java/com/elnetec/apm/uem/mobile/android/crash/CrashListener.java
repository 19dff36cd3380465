/*
 * A callback that receives an uncaught exception together with its thread and the crash time.
 */
package com.elnetec.apm.uem.mobile.android.crash;

/**
 * Receives uncaught exceptions.
 */
public interface CrashListener {
	void notifyCrash(Thread thread, Throwable e, long crashTime);
}
