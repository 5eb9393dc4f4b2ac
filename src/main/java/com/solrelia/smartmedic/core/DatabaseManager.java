/*
 * Opens the smartmedic.db file in the app's files directory for reading and writing. It closes
 * databases and cursors while swallowing any exception. The close methods accept null, so a
 * finally block can pass them a handle that was never opened.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class DatabaseManager {
	private static final String dbFileName = "/smartmedic.db";
	public static void closeDatabase(SQLiteDatabase db){
		closeDatabaseQuietly(db);
	}
	/**
	 * The file must already exist: without CREATE_IF_NECESSARY, openDatabase throws instead of
	 * creating it.
	 */
	public static SQLiteDatabase open(Context context){
		String databaseFilePath = context.getFilesDir().getAbsolutePath();
		File dbFile = new File((databaseFilePath + dbFileName));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		return db;
	}
	
	public static void closeDatabaseQuietly(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
				// ignored
			}
		}
	}
	
	public static void closeCursor(Cursor cur){
		closeCursorQuietly(cur);
	}
	public static void closeCursorQuietly(Cursor cur) {
		if (cur != null) {
			try {
				cur.close();
			} catch (Exception e) {
				// ignored
			}
		}
	}
}
