/*
 * Shared constants for lifecycle reporting: integer event type codes, name prefixes for lifecycle
 * records, separators, and the enum of activity states.
 */
package com.elnetec.apm.uem.mobile.android.data;

public class LcDataConstants {
	
	public static final String AT_SEPARATOR = "@";
	
	// Livecycle Events
	public static final int LC_ERROR_INT = 0x01;
	
	/**
	 * The codes are not declared in numeric order, but each value is distinct, so a code maps to
	 * exactly one constant.
	 */
	public static final int LC_ACTION_INTERVAL = 0x0B;
	
	public static final int LC_CUSTOM_VALUE_INT = 0x0C;
	
	public static final int LC_NAME_EVENT = 0x0A;
	
	public static final int LC_CRASH_EVENT = 0x03;
	
	public static final int LC_APPSTART_EVENT = 0x05;
	
	public static final int LC_FORMLOAD_EVENT = 0x06;
	
	public static final int LC_CUSTOM_VALUE_STR = 0x19;
	
	public static final int LC_FORM_REDISPLAY = 0x1A;
	
	public static final int LC_CUSTOM_VALUE_DBL = 0x1B;
	
	public static final int LC_ERROR_STR = 0x1C;
	
	// Livecycle name prefixes
	
	public static final String LC_APPSTART_PREFIX = "AppStart_";
	public static final String LC_CRASH_PREFIX = "Crash_";
	public static final String LC_SESSION_PREFIX = "Session_";
	public static final String LC_FORMLOAD_PREFIX = "Display_";
	public static final String LC_PURGE_PREFIX = "Purge_";
	public static final String LC_REDISPLAY_PREFIX = "Redisplay_";

	/**
	 * CrashProcessor appends this after the reason and after every stack-trace line, so splitting
	 * a trace string on it gives back the separate lines.
	 */
	public static final String STACKTRACE_ENCODE_DELIMITER = "!:-:!";

	/**
	 * The activity lifecycle states LcCallbacks reports to LcContext and LcUtility.
	 */
	public enum LcState {
		onActivityCreate,
		onActivityStart,
		onActivityRestart,
		onActivityResume,
		onActivityPause,
		onActivityStop,
		onActivityDestroy
	}
}
