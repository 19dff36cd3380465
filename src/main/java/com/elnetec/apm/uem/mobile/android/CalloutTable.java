/*
 * Synchronized bookkeeping shared by the sender's timer. Events mark the table as waiting, and
 * isItTimeToSend counts ticks and clears that mark when it answers yes. Pending items queue
 * lifecycle data until removePendingItems takes them all at once.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.Vector;

/**
 * Decides on each timer tick whether stored events are due to be sent: once events are waiting
 * and the send timeout (in ticks) has passed since the last send. Also keeps the lifecycle
 * actions saved before the agent was ready, and the names of the open actions.
 */
class CalloutTable {
	/**
	 * Holds one saved lifecycle string, unchanged.
	 */
	static class PendingItem {
		final String data;

		PendingItem(String data) {
			this.data = data;
		}
	}

	private long sendEventTimeoutTicks;
	private long ticksSinceSend = 0;
	private boolean eventsWaiting = false;
	private final Vector<String> openActions = new Vector<String>();
	private final Vector<PendingItem> pendingItems = new Vector<PendingItem>();

	CalloutTable(long sendEventTimeoutTicks) {
		this.sendEventTimeoutTicks = sendEventTimeoutTicks;
	}

	synchronized void changeSendEventTimeout(long ticks) {
		sendEventTimeoutTicks = ticks;
	}

	/** Forgets waiting events and open actions and restarts the timeout. */
	synchronized void purge() {
		ticksSinceSend = 0;
		eventsWaiting = false;
		// Pending items are kept.
		openActions.clear();
	}

	/** Counts one tick; true when events are waiting and the timeout has passed. */
	synchronized boolean isItTimeToSend() {
		// The tick is counted even when nothing waits. Example with a timeout of 3: ticks 1 and 2
		// return false, and at tick 3 with events waiting it returns true and resets the count to
		// 0. If nothing was waiting at tick 3, the count keeps growing and the first tick after an
		// event arrives returns true.
		if (++ticksSinceSend < sendEventTimeoutTicks || !eventsWaiting) {
			return false;
		}
		ticksSinceSend = 0;
		eventsWaiting = false;
		return true;
	}

	synchronized void addActionEvent(String name) {
		openActions.add(name);
	}

	/** The action ended, so its event now waits to be sent. */
	synchronized void removeActionSendEvent(String name) {
		// Removes only the first entry with this name, so two open actions with the same name need
		// two calls.
		openActions.remove(name);
		eventsWaiting = true;
	}

	synchronized void addOtherEvent() {
		eventsWaiting = true;
	}

	synchronized void addPendingItem(String data) {
		pendingItems.add(new PendingItem(data));
	}

	/** The pending items in the order they were added, or null if there are none. */
	synchronized Vector<PendingItem> removePendingItems() {
		if (pendingItems.isEmpty()) {
			return null;
		}
		Vector<PendingItem> items = new Vector<PendingItem>(pendingItems);
		pendingItems.clear();
		eventsWaiting = true;
		return items;
	}
}
