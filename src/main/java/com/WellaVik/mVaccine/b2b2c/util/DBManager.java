package com.WellaVik.mVaccine.b2b2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>The list of detected apps</p>
 * Each entry is a map of name, packageName, path and type.
 */
public final class DBManager extends SQLiteOpenHelper {
	public static final String KEY_NAME = "name";
	public static final String KEY_PACKAGE = "packageName";
	public static final String KEY_PATH = "path";
	public static final String KEY_TYPE = "type";

	private static final String TABLE = "vlist";

	private static DBManager instance;

	private DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static synchronized DBManager getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		if (instance == null) {
			instance = new DBManager(context.getApplicationContext(), name, factory, version);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_NAME + " TEXT, " + KEY_PACKAGE + " TEXT, " + KEY_PATH + " TEXT, " + KEY_TYPE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void deleteVList() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	/** Whether the app is in the list */
	public boolean checkVList(String packageName) {
		if (packageName == null) {
			return false;
		}
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] {KEY_PACKAGE}, KEY_PACKAGE + " = ?",
				new String[] {packageName}, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void insertVList(String name, String packageName, String path, String type) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_PACKAGE, packageName);
		values.put(KEY_PATH, path);
		values.put(KEY_TYPE, type);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** The list in insertion order */
	public ArrayList getVList() {
		ArrayList list = new ArrayList();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] {KEY_NAME, KEY_PACKAGE, KEY_PATH, KEY_TYPE},
				null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> entry = new HashMap<String, String>();
				entry.put(KEY_NAME, cursor.getString(0));
				entry.put(KEY_PACKAGE, cursor.getString(1));
				entry.put(KEY_PATH, cursor.getString(2));
				entry.put(KEY_TYPE, cursor.getString(3));
				list.add(entry);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Keeps the entries whose app is still installed or whose file is still on disk; the others
	 * leave the list and the database.
	 */
	public ArrayList renewalVList(PackageManager packageManager, ArrayList list) {
		ArrayList renewed = new ArrayList();
		for (Object item : list) {
			Map entry = (Map) item;
			String packageName = (String) entry.get(KEY_PACKAGE);
			String path = (String) entry.get(KEY_PATH);
			if (isInstalled(packageManager, packageName) || (path != null && path.length() > 0 && new File(path).exists())) {
				renewed.add(entry);
			} else if (packageName != null) {
				if (path != null) {
					getWritableDatabase().delete(TABLE, KEY_PACKAGE + " = ? AND " + KEY_PATH + " = ?", new String[] {packageName, path});
				} else {
					getWritableDatabase().delete(TABLE, KEY_PACKAGE + " = ? AND " + KEY_PATH + " IS NULL", new String[] {packageName});
				}
			}
		}
		return renewed;
	}

	private static boolean isInstalled(PackageManager packageManager, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
