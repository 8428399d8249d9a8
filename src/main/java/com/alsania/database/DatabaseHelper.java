/*
 * Wraps SQLiteOpenHelper so the database is reached only through getDatabase, which opens it and
 * returns it wrapped in a SQLiteDatabaseProxy; the public getReadableDatabase and
 * getWritableDatabase overrides return null.
 */
package com.alsania.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsania.utils.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 在当前没有可读的数据库时，关闭数据库时的处理
     *
     * @param db
     *            数据库
     */
    private void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    /**
     * 获取当前数据库代理类，不要关闭此数据库
     *
     * @return
     */
    public synchronized SQLiteDatabaseProxy getDatabase() {
        // Stays null if opening throws, and the method then returns null instead of a proxy, so
        // callers must check for null.
        SQLiteDatabase db = null;
        try {
            // 先以可读方式打开数据库，取不到时再以可写方式打开
            db = super.getReadableDatabase();
            if (db == null) {
                db = super.getWritableDatabase();
            }
        } catch (IllegalStateException e) {
            Logger.error("BaseDatabaseHelper", "getReadableDatabaseProxy", e);
            db = null;
        } catch (SQLiteException e) {
            Logger.error("BaseDatabaseHelper", "getReadableDatabaseProxy", e);
            // 数据库打开失败时，关闭数据库
            closeDatabase(db);
        } catch (NullPointerException e) {
            Logger.error("BaseDatabaseHelper", "getReadableDatabaseProxy", e);
            // 数据库打开失败时，关闭数据库
            closeDatabase(db);
        }
        // Each call creates a new proxy object around the opened database.
        return db == null ? null : new SQLiteDatabaseProxy(db);
    }

    /**
     * 功能说明：禁止其他程序访问
     */
    @Override
    @Deprecated
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Returns null for every caller, so code holding a DatabaseHelper must go through
        // getDatabase.
        return null;
    }

    /**
     * 功能说明：禁止其他程序访问
     */
    @Override
    @Deprecated
    public synchronized SQLiteDatabase getWritableDatabase() {
        return null;
    }
}
