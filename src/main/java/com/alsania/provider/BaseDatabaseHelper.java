/*
 * Hands out the database only through getReadableProxy, which opens it via the SQLiteOpenHelper
 * superclass and wraps it in a SqliteDatabaseProxy. The public getReadableDatabase and
 * getWritableDatabase overrides return null, and all three are synchronized on the helper.
 */
package com.alsania.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsania.utils.LogUtil;

/**
 * 数据库只能通过 getReadableProxy 获得，getReadableDatabase 和 getWritableDatabase 直接返回 null
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {
    public BaseDatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory cursorfactory, int version) {
        super(context, name, cursorfactory, version);
    }


    /**
     * 获得数据库读权限
     */
    public synchronized SqliteDatabaseProxy getReadableProxy() {
        // Stays null unless an open succeeds, so callers must check the returned proxy for null.
        SQLiteDatabase db = null;
        SqliteDatabaseProxy db_proxy = null;
        try {
            // Calls go to super because this class's own overrides return null and would never
            // open anything.
            db = super.getReadableDatabase();
            if (db == null) {
                db = super.getWritableDatabase();
            }
        } catch (IllegalStateException e) {
            // db is assigned only after a successful return, so in every catch it is still null
            // and the caller gets null instead of an exception.
            LogUtil.debug("BaseDatabaseHelper", "getReadableDatabaseProxy",
                    e);
            db = null;
        } catch (SQLiteException e) {
            LogUtil.debug("BaseDatabaseHelper", "getReadableDatabaseProxy",
                    e);
            closeDatabase(db);
        } catch (NullPointerException e) {
            LogUtil.debug("BaseDatabaseHelper", "getReadableDatabaseProxy",
                    e);
            closeDatabase(db);
        }
        if (db != null) {
            db_proxy = new SqliteDatabaseProxy(db);
        }
        return db_proxy;
    }

    /**
     * Returns null so direct writable access fails; the real open happens only through super in
     * getReadableProxy.
     */
    @Override
    @Deprecated
    public synchronized SQLiteDatabase getWritableDatabase() {
        return null;
    }

    /**
     * 关闭数据库
     */
    private void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    @Override
    @Deprecated
    public synchronized SQLiteDatabase getReadableDatabase() {
        return null;
    }

    /**
     * Both callbacks are empty, so nothing is created or migrated here unless a subclass overrides
     * them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
