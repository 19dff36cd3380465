package com.elnetec.apm.uem.mobile.android.data;

/**
 * The activity lifecycle states LcCallbacks reports to LcContext and LcUtility. Written as a
 * top-level type under the binary name its callers import.
 */
public enum LcDataConstants$LcState {
	onActivityCreate,
	onActivityStart,
	onActivityRestart,
	onActivityResume,
	onActivityPause,
	onActivityStop,
	onActivityDestroy
}
