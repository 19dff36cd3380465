/*
 * A callback pair for the application moving between foreground and background.
 */
package com.elnetec.apm.uem.mobile.android.intf;

/**
 * Told when the application goes to the background or comes back to the foreground.
 */
public interface AppStateListener {
	void onAppGoesFg();

	void onAppGoesBg();
}
