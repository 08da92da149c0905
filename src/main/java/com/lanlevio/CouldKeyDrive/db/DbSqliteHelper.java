/*
 * Opens the app's SQLite database and, when it is first created, builds the two cache tables from
 * the create statements their column classes return.
 */
package com.lanlevio.CouldKeyDrive.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbSqliteHelper extends SQLiteOpenHelper{

	 private static final String DATABASE_NAME = "CloudKeyDrive .db";
	    /**
	     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the existing tables as
	     * they are.
	     */
	    private static final int DATABASE_VERSION = 1;

	public DbSqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		  // Both statements use if not exists, so running them again is harmless.
		  db.execSQL(SmallListColumns.CreatTable());  
		  db.execSQL(SmallBannerColumns.CreatTable());  
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
