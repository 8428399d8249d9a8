/*
 * Caches resource rows in the show_res SQLite table opened through ShowResDbHelper and reads them
 * back as chat options. Rows are written one at a time or as a batch in one transaction, and every
 * method is synchronized on the DAO instance, so reads and writes from different threads do not
 * interleave.
 */
package com.alsania.show.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsania.model.ChatOption;
import com.alsania.show.model.ResourceItem;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShowResDao {
	private ShowResDbHelper dbHelper;

	public ShowResDao() {
		dbHelper = new ShowResDbHelper(ShowSelfApp.getInstance()
				.getApplicationContext());
	}
	
	/**
	 * Returns one ChatOption for each row whose type is 1001 and whose key matches, parsed from
	 * the content column; a key with no rows gives an empty list.
	 */
	public synchronized List loadByKey(int key) {
		List<ChatOption> questions = new ArrayList<ChatOption>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The int key is bound as its decimal string, so 42 is passed as "42".
		Cursor cursor = db
				.rawQuery(
						"SELECT content FROM show_res WHERE type=1001 and key=?",
						new String[] { key + "" });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ChatOption option=new ChatOption();
				option.parse(cursor.getString(0));
				questions.add(option);
			}
		}
		cursor.close();
		db.close();
		return questions;
	}

	public synchronized void insert(ResourceItem item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", item.id);
		values.put("type", item.type);
		values.put("subtype", item.subtype);
		values.put("gender", item.gender);
		values.put("key", item.key);
		values.put("content", item.content);
		
		db.insert("show_res", null, values);
	}
	
	/**
	 * Each item goes through insert, which gets the helper's cached open database, so all the
	 * inserts run inside this transaction and commit together.
	 */
	public synchronized void insertAll(ArrayList datas) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		Iterator iter = datas.iterator();
		while (iter.hasNext()) {
			insert((ResourceItem)iter.next());
			
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
}
