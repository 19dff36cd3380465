/*
 * Holds one process-wide current session behind static methods that all lock the class.
 * currentSession creates it lazily, and startNewSession replaces it. Any caller still holding the
 * old instance keeps its old start time.
 */
package com.elnetec.apm.uem.mobile.android.data;

/**
 * A visitor session: its start time and how long it has been running.
 */
public final class Session {
	private static Session current = null;

	/**
	 * Fixed when the object is built, so the running time counts from when this session replaced
	 * or started the previous one.
	 */
	private final long startTime = System.currentTimeMillis();

	private Session() {
	}

	/** Starts a session unless one is running. */
	public static synchronized void startNewSessionIfNeeded() {
		if (current == null) {
			current = new Session();
		}
	}

	/** Ends the running session and starts a new one. */
	public static synchronized void startNewSession() {
		current = new Session();
	}

	/** The running session, started on first use. */
	public static synchronized Session currentSession() {
		// This calls another synchronized static method on the same class lock, which Java allows
		// because the lock is reentrant.
		startNewSessionIfNeeded();
		return current;
	}

	/** Milliseconds since the session started. */
	public long getRunningTime() {
		return System.currentTimeMillis() - startTime;
	}

	public long getStartTime() {
		return startTime;
	}
}
