/*
 * Built once per crash. It reads any earlier first-seen time from SharedPreferences into
 * eventTime. isNewCrash tells whether the crash key was stored before, and storeCrashInstance
 * writes it so later instances of the same crash are not new.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Properties;

/**
 * One crash: its properties (timestamp, sessionID, and eventTime once known) and whether the same
 * crash (reason and source line) has been reported before. Reported crashes are remembered in the
 * default SharedPreferences with the time they first happened.
 */
class CrashInstance {
	private final Properties properties = new Properties();
	private final String key;
	private final SharedPreferences prefs;

	/** @param reporter the reporter the crash came to */
	CrashInstance(CrashReporter reporter, String reason, String sourceLine, long crashTime, long sessionId) {
		// The same reason and source line always give the same key, so repeats of a crash map to
		// one preference entry.
		key = "CPWR_Crash_" + Integer.toHexString((reason + "@" + sourceLine).hashCode());
		Context context = AdkSettings.getInstance().getContext();
		prefs = context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
		properties.setProperty("timestamp", Long.toString(crashTime));
		properties.setProperty("sessionID", Long.toString(sessionId));
		String firstTime = prefs == null ? null : prefs.getString(key, null);
		if (firstTime != null) {
			properties.setProperty("eventTime", firstTime);
		}
	}

	boolean isNewCrash() {
		// Without a context there are no preferences, so every crash counts as new.
		return prefs == null || !prefs.contains(key);
	}

	/** Remembers the crash as reported. */
	void storeCrashInstance() {
		if (prefs != null) {
			String time = getProperty("eventTime");
			// Keeps the first-seen time once it is stored, otherwise stores this crash's
			// timestamp; commit writes synchronously.
			prefs.edit().putString(key, time != null ? time : getProperty("timestamp")).commit();
		}
	}

	String getProperty(String name) {
		return properties.getProperty(name);
	}

	void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}
}
