/*
 * Wraps an Android SQLiteDatabase so that raw and structured queries return null instead of
 * throwing when the handle is null, closed or the query fails. Both query overloads end in the
 * same nine-argument call. Any exception is logged and swallowed, so callers must null-check each
 * returned Cursor and close it themselves.
 */
package com.alsania.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsania.utils.Logger;

public class SQLiteDatabaseProxy {
    /**
     * Set once in the constructor; a null value is tolerated and makes every query return null.
     */
    private SQLiteDatabase database;

    public SQLiteDatabaseProxy(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        if (database != null && database.isOpen()) {
            try {
                cursor = database.rawQuery(sql, selectionArgs);
            } catch (Exception e) {
                Logger.error("SQLiteDatabaseProxy", "rawQuery", e);
            }
        }
        return cursor;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        // Delegates with distinct set to false and no limit.
        return query(false, table, columns, selection, selectionArgs, groupBy,
                having, orderBy, null);
    }

    public Cursor query(boolean distinct, String table, String[] columns,
                        String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        Cursor cursor = null;
        if (database != null && database.isOpen()) {
            try {
                cursor = database.query(distinct, table, columns, selection, selectionArgs,
                        groupBy, having, orderBy, limit);
            } catch (Exception e) {
                Logger.error("SQLiteDatabaseProxy", "query", e);
            }
        }
        return cursor;
    }
}
