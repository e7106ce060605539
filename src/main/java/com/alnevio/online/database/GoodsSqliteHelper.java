package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.SocialManager;
import com.alnevio.online.domain.DownloadRecord;
import com.alnevio.online.type.GoodsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop goods the user has got (graffiti, expression packs), one row per user, type and product.
 */
public class GoodsSqliteHelper extends BaseDbHelper {

	public GoodsSqliteHelper(Context context) {
		super(context);
	}

	/**
	 * Records the goods once; a record already stored counts as success.
	 */
	public synchronized boolean insert(DownloadRecord record) {
		String[] args = new String[] { String.valueOf(record.getUserId()), String.valueOf(record.getType().getCode()),
				String.valueOf(record.getProductId()) };
		Cursor c = query("t_goods", null, "t_user_id=? and t_type=? and t_product_id=?", args, null, null, null);
		try {
			if (c.getCount() > 0) {
				return true;
			}
		} finally {
			c.close();
		}
		ContentValues cv = new ContentValues();
		cv.put("t_user_id", record.getUserId());
		cv.put("t_type", record.getType().getCode());
		cv.put("t_product_id", record.getProductId());
		cv.put("t_file_name", record.getFileName());
		return db.insert("t_goods", null, cv) > 0;
	}

	/**
	 * The goods of the given type (GoodsType code) the logged-in user has.
	 */
	public synchronized List<DownloadRecord> query(int type) {
		List<DownloadRecord> records = new ArrayList<DownloadRecord>();
		Cursor c = query("t_goods", null, "t_user_id=? and t_type=?",
				new String[] { String.valueOf(SocialManager.getLoginUserId()), String.valueOf(type) }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				records.add(new DownloadRecord(c.getLong(c.getColumnIndex("t_user_id")), GoodsType.fromCode(type),
						c.getLong(c.getColumnIndex("t_product_id")), c.getString(c.getColumnIndex("t_file_name"))));
			}
		} finally {
			c.close();
		}
		return records;
	}

	public List<DownloadRecord> queryByType(int type) {
		return query(type);
	}
}
