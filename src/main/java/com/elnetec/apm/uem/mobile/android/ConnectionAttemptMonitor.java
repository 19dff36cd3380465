/*
 * Backoff counter polled on each tick; callers report the outcome of each attempt through
 * notifyConnectionState.
 */
package com.elnetec.apm.uem.mobile.android;

/**
 * Counts failed server contacts. Until the first success it asks for a connection attempt on
 * each tick, waiting one more tick after each failure; after maxRetries failures in a row no
 * more attempts are allowed.
 */
class ConnectionAttemptMonitor {
	private final int maxRetries;
	private int failures = 0;
	private boolean connected = false;
	private int ticksToWait = 0;

	ConnectionAttemptMonitor(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	synchronized void notifyConnectionState(boolean ok) {
		connected = ok;
		if (ok) {
			failures = 0;
		} else {
			failures++;
			// The wait grows by one tick per failure. With maxRetries 3, after the first failure
			// one tick returns false and the next returns true; after the second failure two ticks
			// wait; after the third, isTimeToConnect stays false.
			ticksToWait = failures;
		}
	}

	synchronized boolean moreAttemptsAllowed() {
		return failures < maxRetries;
	}

	synchronized boolean isTimeToConnect() {
		if (connected || failures >= maxRetries) {
			return false;
		}
		if (ticksToWait > 0) {
			ticksToWait--;
			return false;
		}
		// Keeps returning true on every tick until an outcome is reported.
		return true;
	}
}
