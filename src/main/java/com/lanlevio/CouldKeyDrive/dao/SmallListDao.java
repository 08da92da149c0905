/*
 * Caches the news list response JSON in the small_list table of the shared database and reads it
 * back as list items. updateSmallListData writes one JSON string, optionally clearing the table
 * first, and querySmallListDatas parses each stored row with JsonParser and joins the item lists.
 * One lazily created instance keeps the Context from the first call.
 */
package com.lanlevio.CouldKeyDrive.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanlevio.CouldKeyDrive.beans.SmallList;
import com.lanlevio.CouldKeyDrive.beans.SmallListResponse;
import com.lanlevio.CouldKeyDrive.db.DBManager;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SmallListDao {
	private Context context;
	private static SmallListDao impl = null;

	private SmallListDao(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call creates the instance; its Context is kept and the argument of every
	 * later call has no effect.
	 */
	public static SmallListDao getInstance(Context context) {
		if (impl == null) {
			synchronized (SmallListDao.class) {
				if (impl == null) {
					impl = new SmallListDao(context);
				}
			}
		}
		return impl;
	}

	/**
	 * 查询缓存的数据
	 */
	public List<SmallList> querySmallListDatas() {
		SQLiteDatabase db = DBManager.getInstance(context).getDatabase();
		SmallListResponse sData = null;
		// Remains null for an empty table, so callers must handle null rather than an empty list.
		List<SmallList> mData = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from small_list", null);
			if (cursor != null && cursor.getCount() > 0) {
				mData = new ArrayList<SmallList>();
				while (cursor.moveToNext()) {
					String json = cursor.getString(cursor.getColumnIndex("json"));
					if (!TextUtils.isEmpty(json)) {
						sData = JsonParser.praseSmallListResponse(json);
					}
					// Each row's items are added after the previous row's, keeping cursor order.
					mData.addAll(sData.getData().getList());
				}
			}
		} catch (Exception e) {
			// Any exception, for example malformed JSON or a response lacking its data part, drops
			// the partial list and returns null.
			mData = null;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mData;

	}

	/**
	 * Null json writes nothing. Passing isclear empties the table, so the following check always
	 * finds no rows and inserts.
	 */
	public void updateSmallListData(String json, boolean isclear) {
		if (json != null) {
			SQLiteDatabase db = DBManager.getInstance(context).getDatabase();
			Cursor cursor = null;
			try {
				if (isclear) {
					db.delete("small_list", null, null);
				}
				cursor = db.rawQuery("select * from small_list", null);
				// With rows present, the unfiltered update replaces the json in all of them; an
				// empty table instead gains a single new row.
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put("json", json);
					db.update("small_list", cv, null, null);
				} else {
					ContentValues cv = new ContentValues();
					cv.put("json", json);
					db.insert("small_list", null, cv);
				}
			} catch (Exception e) {
				// Failures are only printed, so callers cannot tell whether the cache changed.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	}
}
