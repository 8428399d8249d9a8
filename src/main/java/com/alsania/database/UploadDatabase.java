/*
 * A single shared helper stores upload rows keyed by user and path and serializes every call
 * through synchronized methods. save inserts or replaces a row, getUploads and getVideoInfo read
 * rows back, and clearUploads and deleteCompleted remove them.
 */
package com.alsania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alsania.model.MediaInfo2;
import com.dreamwin.upload.VideoInfo;

import java.util.ArrayList;

/**
 * The video uploads kept between runs of UploadMediaService, per user and file path: the paused
 * ones (status 2) to resume, and the finished ones (status 1) until they are cleared.
 */
public class UploadDatabase extends SQLiteOpenHelper {

	/**
	 * Created once by getInstance; each later call returns this same helper.
	 */
	private static UploadDatabase instance;

	private UploadDatabase(Context context) {
		super(context, "upload_media.db", null, 1);
	}

	public static synchronized UploadDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so the singleton does not
			// hold on to a screen.
			instance = new UploadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The (uid, path) primary key allows one row per user and file.
		db.execSQL("create table if not exists upload (uid integer, path text, note text, tags text,"
				+ " status integer, vid text, primary key (uid, path))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void save(MediaInfo2 info) {
		ContentValues values = new ContentValues();
		values.put("uid", info.getUserId());
		values.put("path", info.getPath());
		values.put("note", info.getNote());
		values.put("tags", info.getTags());
		values.put("status", info.getStatus());
		values.put("vid", info.getVid());
		// CONFLICT_REPLACE swaps out an existing row for the same uid and path. For example,
		// saving status 1 after status 2 leaves only the status 1 row.
		getWritableDatabase().insertWithOnConflict("upload", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored upload of uid for path to resume from, or null when none was stored with a video id. */
	public synchronized VideoInfo getVideoInfo(int uid, String path) {
		Cursor cursor = getReadableDatabase().rawQuery("select vid from upload where uid = ? and path = ?",
				new String[] { String.valueOf(uid), path });
		try {
			// A row with a non-empty vid gives a new VideoInfo. No row, or a null or empty vid,
			// gives null.
			return cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0)) ? new VideoInfo() : null;
		} finally {
			cursor.close();
		}
	}

	public synchronized ArrayList<MediaInfo2> getUploads(int uid) {
		ArrayList<MediaInfo2> list = new ArrayList<MediaInfo2>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select path, note, tags, status, vid from upload where uid = ?", new String[] { String.valueOf(uid) });
		try {
			while (cursor.moveToNext()) {
				MediaInfo2 info = new MediaInfo2();
				// The uid comes from the argument because the query does not select it.
				info.setUserId(uid);
				info.setPath(cursor.getString(0));
				info.setNote(cursor.getString(1));
				info.setTags(cursor.getString(2));
				info.setStatus(cursor.getInt(3));
				info.setVid(cursor.getString(4));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void clearUploads(int uid) {
		// Removes every row of uid whatever its status, unlike deleteCompleted.
		getWritableDatabase().delete("upload", "uid = ?", new String[] { String.valueOf(uid) });
	}

	/** Drops the finished uploads (status 1) of uid. */
	public synchronized void deleteCompleted(int uid) {
		getWritableDatabase().delete("upload", "uid = ? and status = 1", new String[] { String.valueOf(uid) });
	}
}
