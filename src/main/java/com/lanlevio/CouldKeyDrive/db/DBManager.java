/*
 * Opens one writable SQLite database through DbSqliteHelper on the first getInstance call and
 * hands that same connection to each later caller.
 */
package com.lanlevio.CouldKeyDrive.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库单例：用 DbSqliteHelper 打开一次，各 DAO 共用这个连接
 */
public class DBManager {

    private static DBManager instance;
    private SQLiteDatabase database;

    private DBManager(Context context) {
        // Uses the application context, so the long-lived singleton does not keep the caller's
        // Activity alive.
        database = new DbSqliteHelper(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each create a helper
     * and a connection.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
