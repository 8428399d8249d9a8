package com.alsania.utils;

import android.database.Cursor;

import java.util.List;

/** Releases what a screen or query holds: a cursor, or a list of loaded items. */
public class CursorUtil2 {

	/** Closes the cursor unless it is null or already closed. */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/** Empties the list; null is ignored. */
	public static void release(List<?> list) {
		if (list != null) {
			list.clear();
		}
	}

	public static void releaseList(List<?> list) {
		release(list);
	}
}
