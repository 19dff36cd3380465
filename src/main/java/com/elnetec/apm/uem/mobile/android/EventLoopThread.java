/*
 * run prepares a looper, publishes the Handler under the thread's monitor and then loops.
 * getEventHandler blocks callers until the Handler is published, and Http posts Reply objects to
 * it.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the looper that receives the server's replies (messages with what 0) and hands each to
 * Core.parseResults, one after another.
 */
class EventLoopThread extends Thread {
	/** A server reply to the request for row id (-1: status request). */
	static class Reply {
		final String body;
		final long id;
		final boolean ok;

		Reply(String body, long id, boolean ok) {
			this.body = body;
			this.id = id;
			this.ok = ok;
		}
	}

	private Handler handler;

	/** @param context the application's context */
	EventLoopThread(Context context) {
		super("EventLoopThread");
		setDaemon(true);
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (this) {
			handler = new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Reply reply = (Reply)msg.obj;
					Core.parseResults(reply.body, reply.id, reply.ok);
				}
			};
			// Wakes the callers waiting in getEventHandler.
			notifyAll();
		}
		Looper.loop();
	}

	/** The reply handler; waits until the looper is running. */
	synchronized Handler getEventHandler() {
		// Returns null at once if the thread was never started or has ended, so calling shutdown
		// before start does nothing.
		while (handler == null && isAlive()) {
			try {
				wait(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return handler;
	}

	/** Stops the looper once the replies already queued are handled. */
	void shutdown() {
		Handler h = getEventHandler();
		if (h != null) {
			// quitSafely lets messages that are already due run and drops later ones.
			h.getLooper().quitSafely();
		}
	}
}
