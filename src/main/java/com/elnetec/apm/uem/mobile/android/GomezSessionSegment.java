/*
 * Factory for two session records with parent tag 0; their names are a fixed prefix plus the app
 * name from LcContext.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;
import com.elnetec.apm.uem.mobile.android.data.Session;

/**
 * Session events: the end of a session with its running time in ms (Session_app, lifecycle type
 * 11), and the note that stale events were purged (Purge_app, lifecycle type 10).
 */
final class GomezSessionSegment extends CustomSegment {

	private GomezSessionSegment(String name, int type, int lcEventType, String value) {
		super(name, type, 0L);
		setLcEventType(lcEventType);
		mValue = value;
	}

	static CustomSegment createEndSessionEvent(long runningTime) {
		// Type 6, as for an int value, with lifecycle type 11 and the running time as its value.
		return new GomezSessionSegment(LcDataConstants.LC_SESSION_PREFIX + LcContext.getInstance().getAppName(null), 6, 11, Long.toString(runningTime));
	}

	static CustomSegment createEndSessionEvent() {
		return createEndSessionEvent(Session.currentSession().getRunningTime());
	}

	static CustomSegment createPurgeEvent() {
		// Type 4, as for a named event, with no value, so no v field is written.
		return new GomezSessionSegment(LcDataConstants.LC_PURGE_PREFIX + LcContext.getInstance().getAppName(null), 4, LcDataConstants.LC_NAME_EVENT, null);
	}
}
