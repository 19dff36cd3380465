/*
 * Event table used by the write queue and the sender. Rows are inserted one per event, read back
 * oldest first by Id, and removed by age, by count or one at a time. Every method expects open()
 * to have been called.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * The stored events waiting to be sent: one row per event with its segment header (Obcv), the
 * event segment (Oa), its session id and the time it was stored (epoch seconds).
 */
class DbEvents extends DbStore {
	/** Most rows kept; the oldest beyond this are removed. */
	static final int MAX_ROWS = 1000;
	private static final String TABLE = "Events";
	private static final String[] COLUMNS = { "Id", "Sess", "Obcv", "Oa" };

	DbEvents(Context context) {
		super(context, "elnetec_events.db", "CREATE TABLE Events (Id INTEGER PRIMARY KEY AUTOINCREMENT, Sess INTEGER, Obcv TEXT, Oa TEXT, Ts INTEGER)");
	}

	long createEvent(String obcv, String oa, Long sessionId) {
		ContentValues values = new ContentValues();
		values.put("Sess", sessionId);
		values.put("Obcv", obcv);
		values.put("Oa", oa);
		// Stored in seconds to match the argument of cleanupEventsDate.
		values.put("Ts", System.currentTimeMillis() / 1000);
		return db.insert(TABLE, null, values);
	}

	/** All rows, oldest first, copied so the cursor outlives close(). */
	Cursor fetchEvents() {
		MatrixCursor result = new MatrixCursor(COLUMNS);
		// Id is AUTOINCREMENT, so ordering by it gives insertion order; Ts is not read.
		Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, "Id");
		try {
			while (c.moveToNext()) {
				result.addRow(new Object[] { c.getLong(0), c.getLong(1), c.getString(2), c.getString(3) });
			}
		} finally {
			c.close();
		}
		return result;
	}

	/** Removes the rows stored before the given time; returns how many. */
	int cleanupEventsDate(long epochSec) {
		// Example: epochSec 100 removes rows stored at 99 or earlier and keeps those stored at
		// 100.
		return db.delete(TABLE, "Ts < ?", new String[] { Long.toString(epochSec) });
	}

	/** Removes the oldest rows beyond MAX_ROWS; returns how many rows remain. */
	int cleanupEventsRowCnt() {
		// Keeps the 1000 highest Ids: with 1005 rows, the five oldest are removed and 1000 is
		// returned.
		db.delete(TABLE, "Id NOT IN (SELECT Id FROM Events ORDER BY Id DESC LIMIT ?)", new String[] { Integer.toString(MAX_ROWS) });
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM Events", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Drops a row that could not be sent. */
	void cleanupEventsId(long id) {
		deleteEvents(id);
	}

	boolean deleteEvents(long id) {
		// True when a row with this Id existed.
		return db.delete(TABLE, "Id = ?", new String[] { Long.toString(id) }) > 0;
	}
}
