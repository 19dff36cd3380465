/*
 * Reacts to foreground and background switches only once Core is ready. Returning to the
 * foreground sets a flag that asks for a fresh server status, and leaving it flushes stored events
 * if the sender thread exists.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

/**
 * The agent's side of the app going to the background and back: stored events are sent when the
 * app leaves the foreground, and the server's state is asked again when it returns.
 */
public class AppFgBgStateListener implements AppStateListener {

	@Override
	public void onAppGoesFg() {
		if (Core.coreIsReady()) {
			Core.mForceUemUpdate.set(true);
		}
	}

	@Override
	public void onAppGoesBg() {
		if (Core.coreIsReady() && Core.mtEventSender != null) {
			Core.flushEvents();
		}
	}
}
