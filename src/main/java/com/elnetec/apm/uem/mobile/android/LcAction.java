/*
 * Keeps a lifecycle action that is entered as soon as it is created and gathers lifecycle event
 * names, each with its millisecond offset from the action's start. When the segment is written,
 * the application name, the activity name and that event list are appended after the fields
 * UemAction writes. Events may arrive from several threads, so the events buffer is locked both
 * when an event is added and when it is written out.
 */
package com.elnetec.apm.uem.mobile.android;

/**
 * An action the lifecycle monitoring opens: the app start or the display of an activity. It adds
 * the application name (ap), the activity name (ac) and the lifecycle events seen, each with its
 * offset from the start in ms (c:onActivityCreate@0,onActivityResume@35).
 */
public class LcAction extends UemAction {
	private String applicationName;
	private String activityName;
	private final StringBuffer events = new StringBuffer();

	private LcAction(String name) {
		// A parent tag of 0 is what UemAction.enterAction passes when there is no parent, so a
		// lifecycle action always starts at the top level.
		super(name, 0L);
	}

	public static LcAction enterAction(String name) {
		LcAction action = new LcAction(name);
		action.enter();
		return action;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void addChildEvent(String event) {
		synchronized (events) {
			if (events.length() > 0) {
				events.append(',');
			}
			// The offset is measured when the event is added, so an event added 35 ms after the
			// start is written as onActivityResume@35.
			events.append(event).append('@').append(System.currentTimeMillis() - getStartTime());
		}
	}

	@Override
	protected void appendFields(StringBuffer sb) {
		super.appendFields(sb);
		if (applicationName != null) {
			sb.append("|ap:" + filter(applicationName));
		}
		if (activityName != null) {
			sb.append("|ac:" + filter(activityName));
		}
		synchronized (events) {
			// The "|c:" field is always written, even when no event was added. The whole list goes
			// through filter, so commas and '@' are kept while any '|', '{', '}' or '%' inside an
			// event name is escaped.
			sb.append("|c:" + filter(events.toString()));
		}
	}
}
