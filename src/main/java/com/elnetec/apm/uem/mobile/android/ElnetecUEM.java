/*
 * Static facade over Core. startup and shutdown are synchronized so only one runs at a time, and
 * the capture status decides whether reports are kept. Values and errors become Core events under
 * the current parent tag, each kind with its own type number. Crash reporting chains a handler in
 * front of whatever default handler was already set.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;

import java.security.KeyStore;

/**
 * The agent's public entry: starts and stops it, times actions, reports values and errors, and
 * hands uncaught exceptions to the crash reporter.
 */
public final class ElnetecUEM {
	/** System property that overrides the server URL setting. */
	public static final String SERVER_URL_PROPERTY = "elnetec.serverUrl";

	private static boolean crashHookInstalled = false;

	private ElnetecUEM() {
	}

	/**
	 * Starts the agent unless it runs already.
	 *
	 * @return 2 when running, -5 for an empty app id or URL
	 */
	public static synchronized int startup(Context context, String appId, String serverUrl, boolean httpsAnyCert, KeyStore keyStore) {
		// Any running state, 1 or 2, counts as started, so a second call returns 2 without
		// restarting the agent.
		if (uemCaptureStatus() != -1) {
			return 2;
		}
		return Core.startup(context.getApplicationContext(), appId, serverUrl, httpsAnyCert, keyStore);
	}

	/**
	 * Starts the agent with the app's settings, the string resources elnetec_app_id and
	 * elnetec_server_url (the system property elnetec.serverUrl overrides the latter), and turns
	 * on crash reporting with upload of the crash log.
	 */
	public static int startup(Context context) {
		// getProperty falls back to the resource value, and a missing resource gives null.
		String url = System.getProperty(SERVER_URL_PROPERTY, setting(context, "elnetec_server_url"));
		// Runs before startup, so the crash hook is in place whatever startup returns.
		enableCrashReporting(true);
		return startup(context, setting(context, "elnetec_app_id"), url, false, null);
	}

	private static String setting(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 when no such string resource exists.
		return id == 0 ? null : context.getString(id);
	}

	/** Stops the agent after sending what is stored. */
	public static synchronized void shutdown() {
		if (uemCaptureStatus() != -1) {
			Core.flushDataAndShutdown();
		}
	}

	/**
	 * @return -1 when the agent is not running (its sender thread has not started or was told to
	 *         stop), 2 when it captures (the server confirmed monitoring), else 1
	 */
	public static int uemCaptureStatus() {
		Thread sender = Core.mtEventSender;
		// The thread is read once into a local, so the null check and isAlive test the same
		// object.
		return (sender == null || !sender.isAlive() || !Core.mEventSenderActive) ? -1 : Core.getUemState();
	}

	/** Enters an action; leave it with UemAction.leaveAction(). */
	public static UemAction enterAction(String name) {
		return UemAction.enterAction(name, null);
	}

	public static void reportValue(String name, int value) {
		// Type numbers: 6 for an int value, 7 for a double, 8 for a string, 9 for an error code,
		// 10 for error text.
		report(name, 6, Integer.toString(value));
	}

	public static void reportValue(String name, double value) {
		report(name, 7, Double.toString(value));
	}

	public static void reportValue(String name, String value) {
		report(name, 8, value);
	}

	public static void reportError(String name, int errorCode) {
		report(name, 9, Integer.toString(errorCode));
	}

	public static void reportError(String name, String error) {
		report(name, 10, error);
	}

	private static void report(String name, int type, String value) {
		// Reports are dropped silently while the agent is not running.
		if (uemCaptureStatus() != -1) {
			Core.addEvent(name, type, value, Core.getParentTagId(), null);
		}
	}

	/**
	 * Hands uncaught exceptions to the crash reporter, then to the handler that was set before.
	 *
	 * @param sendCrashLog also upload the full trace of a new crash, when the server allows it
	 */
	public static synchronized void enableCrashReporting(boolean sendCrashLog) {
		Core.mInitialCrashSetting = sendCrashLog;
		// The hook is installed only once; later calls only change the crash log setting.
		if (!crashHookInstalled) {
			crashHookInstalled = true;
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable e) {
					try {
						Core.getCrashListener().notifyCrash(thread, e, System.currentTimeMillis());
					} finally {
						if (previous != null) {
							previous.uncaughtException(thread, e);
						}
					}
				}
			});
		}
	}
}
