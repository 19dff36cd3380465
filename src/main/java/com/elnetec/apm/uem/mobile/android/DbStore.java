/*
 * Subclasses pass the file name and the create statement, and use db only between open() and
 * close(); close() sets db back to null.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The base of the agent's SQLite stores: one database file whose table the given statement
 * creates, opened before and closed after each use.
 */
abstract class DbStore {
	private final SQLiteOpenHelper helper;
	SQLiteDatabase db;

	DbStore(Context context, String name, final String createTable) {
		// The schema version is 1 and onUpgrade does nothing, so a changed create statement only
		// applies to new database files.
		helper = new SQLiteOpenHelper(context, name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(createTable);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	void open() {
		db = helper.getWritableDatabase();
	}

	void close() {
		helper.close();
		db = null;
	}
}
