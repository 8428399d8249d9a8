/*
 * Wraps one SQLiteDatabase so that callers never see its exceptions. Each write or query first
 * checks that the database is non-null and open, then calls the matching SQLiteDatabase method
 * inside a try block and logs any exception through LogUtil. When the database is closed or a call
 * fails, the writes return -1 and the queries return a null cursor, so callers must check for
 * both. The query overloads all funnel into the nine-argument form, and any returned cursor
 * belongs to the caller, who must close it.
 */
package com.alsania.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsania.utils.LogUtil;

public class SqliteDatabaseProxy {
    /**
     * This class never closes or replaces the database it is given.
     */
    private SQLiteDatabase database;

    public SqliteDatabaseProxy(SQLiteDatabase database) {
        this.database = database;
    }

    public int update(String table, ContentValues values,
                      String whereClause, String[] whereArgs) {
        // -1 marks a skipped or failed update and stays distinct from 0, which SQLiteDatabase
        // returns when no row matches the where clause.
        int result = -1;
        if (database != null && database.isOpen()) {
            try {
                result = database.update(table, values, whereClause, whereArgs);
            } catch (Exception e) {
                LogUtil.debug("SQLiteDatabaseProxy", "update", e);
            }
        }
        return result;
    }

    public long insert(String table, ContentValues values) {
        // Delegates with a null nullColumnHack, so the result and the error handling are those of
        // the three-argument overload.
        return insert(table, null, values);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        long result = -1;
        if (database != null && database.isOpen()) {
            try {
                result = database.insert(table, nullColumnHack, values);
            } catch (Exception e) {
                LogUtil.debug("SQLiteDatabaseProxy", "insert", e);
            }
        }
        return result;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // -1 here means the database was unavailable or threw, while a delete that matches nothing
        // returns 0.
        int result = -1;
        if (database != null && database.isOpen()) {
            try {
                result = database.delete(table, whereClause, whereArgs);
            } catch (Exception e) {
                LogUtil.debug("SQLiteDatabaseProxy", "delete", e);
            }
        }
        return result;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor result = null;
        if (database != null && database.isOpen()) {
            try {
                result = database.rawQuery(sql, selectionArgs);
            } catch (Exception e) {
                LogUtil.debug("SQLiteDatabaseProxy", "rawQuery", e);
            }
        }
        return result;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        // Each shorter overload fills the missing arguments with false for distinct and null for
        // the rest; this one passes null for groupBy, having, orderBy and limit.
        return query(false, table, columns, selection, selectionArgs, null, null, null, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String orderBy) {
        return query(false, table, columns, selection, selectionArgs, null, null, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        return query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor query(boolean distinct, String table, String[] columns,
                        String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        // Stays null both when the database is closed and when the query throws; RegionProvider
        // treats that null as no rows.
        Cursor result = null;
        if (database != null && database.isOpen()) {
            try {
                result = database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            } catch (Exception e) {
                LogUtil.debug("SQLiteDatabaseProxy", "query", e);
            }
        }
        return result;
    }
}
