/*
 * Tracks a timed action's life. enterAction makes it, optionally under a parent, registers it with
 * ActionThreadLocal and records event type 1 through Core.addEvent. leaveAction first closes child
 * actions depth first, then records event type 2 and deregisters. Children are kept so a parent
 * can close them, and events with no owning action go to a shared list capped at 100 that drops
 * the oldest.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A timed action: entered, then left; its segment carries the duration. Actions left open are
 * closed with their parent or by ActionThreadLocal.closeAll.
 */
public class UemAction extends CustomSegment {
	/** Most orphan events kept. */
	private static final int MAX_ORPHANS = 100;
	private static final Vector<CustomSegment> orphans = new Vector<CustomSegment>();

	private final Vector<CustomSegment> children = new Vector<CustomSegment>();
	/** The thread the action was entered on. */
	final Thread thread = Thread.currentThread();
	private boolean left = false;

	protected UemAction(String name, long parentTagId) {
		super(name, 1, parentTagId);
		finalized = false;
	}

	/** Enters a new action, as a child of parent if that is given. */
	static UemAction enterAction(String name, UemAction parent) {
		UemAction action = new UemAction(name, parent == null ? 0L : parent.getTagId());
		if (parent != null) {
			// The child is added to the parent's children before it is entered, so it is already
			// listed when its start event is recorded.
			parent.addChildEvent(action);
		}
		action.enter();
		return action;
	}

	/** Makes the action current on this thread and records its start. */
	protected void enter() {
		ActionThreadLocal.add(this);
		Core.addEvent(getName(), 1, null, getParentTagId(), this);
	}

	/** Closes the action's open child actions, then the action itself, once. */
	public void leaveAction() {
		// Checking and setting the flag under a lock means that repeated or concurrent calls, such
		// as a parent closing a child that is also left directly, record the end event only once.
		synchronized (this) {
			if (left) {
				return;
			}
			left = true;
		}
		// The children are copied first, so closing them does not walk the Vector while another
		// thread adds to it.
		ArrayList<CustomSegment> open = new ArrayList<CustomSegment>(children);
		for (CustomSegment child : open) {
			if (child instanceof UemAction) {
				((UemAction)child).leaveAction();
			}
		}
		// Because every child was left above, the end events of the children are recorded before
		// the parent's own.
		Core.addEvent(getName(), 2, null, getParentTagId(), this);
		ActionThreadLocal.remove(this);
	}

	void addChildEvent(CustomSegment child) {
		children.add(child);
	}

	/** Keeps an event that has no action to belong to. */
	static void addOrphanEvent(CustomSegment seg) {
		synchronized (orphans) {
			orphans.add(seg);
			// Once 100 events are kept, adding the 101st removes index 0, the oldest.
			if (orphans.size() > MAX_ORPHANS) {
				orphans.remove(0);
			}
		}
	}
}
