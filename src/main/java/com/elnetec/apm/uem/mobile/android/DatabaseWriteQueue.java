/*
 * One daemon writer thread sleeps on the queue's monitor. accept adds a record and wakes it, and
 * the thread writes everything queued through Core.mDbEvt. Locks are taken in the order queue
 * first, then Core.mDbEvt.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.ArrayList;

/**
 * Writes events to the event database on its own thread, so saving an event does not wait for
 * the database. flushQueue writes what is queued at once.
 */
class DatabaseWriteQueue {
	static class DatabaseRecord {
		final String ocvb;
		final String oa;
		final Long sessionId;

		DatabaseRecord(String ocvb, String oa, Long sessionId) {
			this.ocvb = ocvb;
			this.oa = oa;
			this.sessionId = sessionId;
		}
	}

	private static final DatabaseWriteQueue theInstance = new DatabaseWriteQueue();

	private final ArrayList<DatabaseRecord> queue = new ArrayList<DatabaseRecord>();
	private Thread writer;

	static DatabaseWriteQueue getInstance() {
		return theInstance;
	}

	synchronized void start() {
		if (writer == null) {
			writer = new Thread("DatabaseWriteQueue") {
				@Override
				public void run() {
					synchronized (DatabaseWriteQueue.this) {
						// wait releases the monitor, so accept can add records while the writer
						// sleeps; the loop ends once stopThread clears writer.
						while (writer == this) {
							flushQueue();
							try {
								DatabaseWriteQueue.this.wait();
							} catch (InterruptedException e) {
								// An interrupt ends the thread without flushing.
								return;
							}
						}
					}
				}
			};
			writer.setDaemon(true);
			writer.start();
		}
	}

	/** Writes what is queued and ends the writer thread. */
	synchronized void stopThread() {
		// Clearing writer before notifying makes the woken thread leave its loop; start may later
		// create a new thread.
		writer = null;
		flushQueue();
		notifyAll();
	}

	synchronized void accept(DatabaseRecord record) {
		queue.add(record);
		notifyAll();
	}

	/** Writes every queued record, in order. */
	synchronized void flushQueue() {
		if (queue.isEmpty()) {
			return;
		}
		synchronized (Core.mDbEvt) {
			Core.mDbEvt.open();
			try {
				for (DatabaseRecord r : queue) {
					Core.mDbEvt.createEvent(r.ocvb, r.oa, r.sessionId);
				}
				// The queue is cleared only after every record was written.
				queue.clear();
			} finally {
				Core.mDbEvt.close();
			}
		}
	}
}
