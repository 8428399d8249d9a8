/*
 * Creates and versions show_res.db, which holds a single show_res table of resource rows.
 */
package com.alsania.show.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsania.utils.Logger;

public class ShowResDbHelper extends SQLiteOpenHelper
{
	private static int DB_VERSION = 2;

	public ShowResDbHelper(Context context)
	{
		super(context, "show_res.db", null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String sql = "CREATE TABLE show_res (_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER,type INTEGER,subtype INTEGER,gender INTEGER,key INTEGER,content VARCHAR(200))";
		Logger.d("syncRes",sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade from any older version drops the table and rebuilds it empty, so cached rows
		// are discarded rather than migrated and must be fetched again.
		if (oldVersion != DB_VERSION) {
            db.execSQL("DROP TABLE IF EXISTS show_res");
            onCreate(db);
		}
	}
}
