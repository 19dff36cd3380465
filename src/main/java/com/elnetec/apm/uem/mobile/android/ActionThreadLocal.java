/*
 * Holds one process-wide list of open actions in insertion order, shared by all threads. The
 * current action of a thread is found by scanning that list from the end for the calling thread.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Keeps the open actions in the order they were entered. The current action of a thread is the
 * newest open action entered on it.
 */
public final class ActionThreadLocal {
	private static final Vector<UemAction> open = new Vector<UemAction>();

	private ActionThreadLocal() {
	}

	static void add(UemAction action) {
		open.add(action);
	}

	static void remove(UemAction action) {
		open.remove(action);
	}

	public static UemAction getCurrentAction() {
		// The list is locked for the whole scan so indices stay valid while other threads add or
		// remove actions.
		synchronized (open) {
			for (int i = open.size() - 1; i >= 0; i--) {
				UemAction action = open.get(i);
				if (action.thread == Thread.currentThread()) {
					return action;
				}
			}
		}
		return null;
	}

	/** Leaves every open action, newest first. */
	public static void closeAll() {
		// Iterates over a copy, so changes that leaveAction makes to the open list do not disturb
		// the loop.
		ArrayList<UemAction> all = new ArrayList<UemAction>(open);
		for (int i = all.size() - 1; i >= 0; i--) {
			all.get(i).leaveAction();
		}
	}
}
