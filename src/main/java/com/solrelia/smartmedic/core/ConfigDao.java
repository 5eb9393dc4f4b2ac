/*
 * Persists key/value settings in the smartmedic1.db database and mirrors them in a static
 * Properties object that every instance shares. save writes one row, binding the value before the
 * key, and then updates the cache. load empties the cache and rebuilds it from every row its query
 * returns.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalleria.mvaccine.crypto.BigIntOps;
import com.dalleria.mvaccine.crypto.RsaKey;

import java.util.Properties;

public final class ConfigDao {
	public static Properties properties = new Properties();
		
	public void save(Context context, String key, String value) throws Exception {
		SQLiteDatabase db = null;
		
		try {
			String queryString = RsaKey.get("");
			db = DatabaseManager1.open(context);
			db.execSQL(queryString, new Object[]{value, key});
			// The cache changes only after execSQL succeeds; a failure is rethrown once the
			// database is closed.
			properties.setProperty(key, value);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			DatabaseManager1.closeDatabase(db);
		}
	}
	
	public Properties load(Context context) throws Exception {
		properties.clear();
		String queryString = BigIntOps.get("");
		Cursor cursor =null;
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager1.open(context);
			cursor = db.rawQuery(queryString, null);
			while(cursor.moveToNext()) {
				int idx = cursor.getColumnIndex(RsaKey.get(""));
				String value = cursor.getString(idx);
				
				// A null column becomes "" because Properties rejects null values.
				if(value == null) value = "";
				properties.setProperty(cursor.getString(cursor.getColumnIndex(BigIntOps.get(""))), value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			DatabaseManager1.closeCursor(cursor);
			DatabaseManager1.closeDatabase(db);
		}		
		
		return properties;
	}

}
