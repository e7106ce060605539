package com.alnevio.online.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's one database file. Every helper opens it through this class; each table is
 * created here.
 */
public class BaseDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "alnevio_social.db";
	private static final int DB_VERSION = 1;

	protected SQLiteDatabase db;

	public BaseDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table if not exists t_message (_id integer primary key autoincrement,"
				+ " t_msg_id integer, t_user_id integer, t_type integer, t_content_type integer, t_content text,"
				+ " t_from_user_id integer, t_to_user_id integer, t_isread integer, t_status integer,"
				+ " t_group_id integer, t_reserved text, t_reserved_int integer, t_title text,"
				+ " t_is_single_read integer, t_is_reply integer, t_is_built integer,"
				+ " t_reserved_idInfo text, t_to_idInfo text, t_data integer)");
		database.execSQL("create table if not exists t_global_data (t_key text primary key, t_type integer,"
				+ " t_string text, t_int integer, t_long integer, t_float real, t_boolean integer)");
		database.execSQL("create table if not exists t_goods (_id integer primary key autoincrement,"
				+ " t_user_id integer, t_type integer, t_product_id integer, t_file_name text)");
		database.execSQL("create table if not exists t_city (_id integer primary key autoincrement,"
				+ " t_province text, t_city text, t_district text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public boolean isClosed() {
		return db == null || !db.isOpen();
	}

	public void closeDatabase() {
		close();
	}

	@Override
	public synchronized void close() {
		super.close();
		db = null;
	}
}
