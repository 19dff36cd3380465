/*
 * A single row with Id 1 holds the visitor id and a session counter; createParm makes that row
 * once, and later calls keep its values.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The agent's lasting parameters in one row: the visitor id and the last session id.
 */
class DbParm extends DbStore {
	private static final String TABLE = "Parm";

	DbParm(Context context) {
		super(context, "elnetec_parm.db", "CREATE TABLE Parm (Id INTEGER PRIMARY KEY, Visitor INTEGER, Sess INTEGER)");
	}

	void createParm() {
		ContentValues values = new ContentValues();
		values.put("Id", 1);
		values.put("Visitor", 0L);
		values.put("Sess", 0L);
		// Ignoring the conflict leaves an existing row as it is, so repeated calls keep the stored
		// values.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** The stored visitor id, or null before createParm. */
	Long fetchParmVisitorId() {
		Cursor c = db.query(TABLE, new String[] { "Visitor" }, "Id = 1", null, null, null, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : null;
		} finally {
			c.close();
		}
	}

	void updateParmVisitorId(long visitorId) {
		ContentValues values = new ContentValues();
		values.put("Visitor", visitorId);
		// Changes nothing until createParm has made the row.
		db.update(TABLE, values, "Id = 1", null);
	}

	/** Counts up the session id and returns the new one. */
	long incrParmSessionId() {
		// Makes sure the row exists first, so the first call on a new database returns 1.
		createParm();
		db.execSQL("UPDATE Parm SET Sess = Sess + 1 WHERE Id = 1");
		Cursor c = db.query(TABLE, new String[] { "Sess" }, "Id = 1", null, null, null, null);
		try {
			c.moveToFirst();
			return c.getLong(0);
		} finally {
			c.close();
		}
	}
}
