package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnevio.online.domain.CacheEntry;
import com.alnevio.online.type.ValueType;

/**
 * Key/value rows of GlobalDataStore: one row per key, holding the entry's type and its value.
 */
public class GlobalDataSqLiteHelper extends BaseDbHelper {

	public GlobalDataSqLiteHelper(Context context) {
		super(context);
	}

	public synchronized CacheEntry query(String key) {
		Cursor c = query("t_global_data", null, "t_key=?", new String[] { key }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			CacheEntry entry = new CacheEntry();
			entry.setKey(key);
			entry.setType(ValueType.fromCode(c.getInt(c.getColumnIndex("t_type"))));
			entry.setString(c.getString(c.getColumnIndex("t_string")));
			entry.setInt(c.getInt(c.getColumnIndex("t_int")));
			entry.setLong(c.getLong(c.getColumnIndex("t_long")));
			entry.setFloat(c.getFloat(c.getColumnIndex("t_float")));
			entry.setBoolean(c.getInt(c.getColumnIndex("t_boolean")) == 1);
			return entry;
		} finally {
			c.close();
		}
	}

	/**
	 * Stores the entry, replacing the row of the same key. Returns the row id, or -1 on failure.
	 */
	public synchronized long insert(CacheEntry entry) {
		ContentValues cv = new ContentValues();
		cv.put("t_key", entry.getKey());
		cv.put("t_type", entry.getType().getCode());
		cv.put("t_string", entry.getString());
		cv.put("t_int", entry.getInt());
		cv.put("t_long", entry.getLong());
		cv.put("t_float", entry.getFloat());
		cv.put("t_boolean", entry.getBoolean());
		return db.insertWithOnConflict("t_global_data", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized boolean delete(String key) {
		return db.delete("t_global_data", "t_key=?", new String[] { key }) > 0;
	}

	public synchronized boolean isExisting(String key) {
		Cursor c = query("t_global_data", new String[] { "t_key" }, "t_key=?", new String[] { key }, null, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}
}
