/*
 * On the first open of the version 1 file, onCreate creates six tables; later opens reuse the file
 * as it stands. The class itself only defines the schema and keeps no state.
 */
package com.alsania.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database behind FoxMessageDao: system "fox" messages and their actions, VIP
 * limits and counts, quick replies and prop guides. The columns are those FoxMessageDao writes.
 */
public class FoxDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "fox_message.db";
    /**
     * A higher version calls onUpgrade, which is empty, so existing tables keep their old columns
     * unless code is added there.
     */
    private static final int DATABASE_VERSION = 1;

    public FoxDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets these statements run against a file where the tables already exist
        // without failing.
        db.execSQL("create table if not exists foxmessage (uid integer, foxid integer, foximage text)");
        // Every column after foxid is text, including counts such as praise_num and comment_num,
        // so readers parse any numbers themselves.
        db.execSQL("create table if not exists action (uid integer, foxid integer, action_type text,"
                + " action_sub_type text, content text, first_button text, fuid text, avatar text,"
                + " nickname text, act_id text, act_title text, act_rule text, act_status text, pid text,"
                + " bigurl text, praise_num text, comment_num text, is_prise text, gender text)");
        db.execSQL("create table if not exists vipinfo (uid integer, type integer, num integer)");
        db.execSQL("create table if not exists vipnuminfo (auid integer, buid integer, type integer,"
                + " num integer, syntype integer)");
        // chatreplay is the only table with a primary key; a plain insert that reuses an id fails
        // instead of adding a second row.
        db.execSQL("create table if not exists chatreplay (id integer primary key, type integer,"
                + " subtype integer, gender integer, key text, content text)");
        db.execSQL("create table if not exists propguide (uid integer, fuid integer, type integer,"
                + " num integer, expire integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
