/*
 * Opens the app's Room database for chat messages and keeps it in one static field, which the rest
 * of the app reaches through getDatabase. buildDatabase registers a chain of schema migrations,
 * each a batch of raw SQL against the T_message and T_newuser tables, so a file created at any
 * version from 4 upward is brought to the current schema with its rows kept. getDatabase returns
 * null until buildDatabase has run, so the build must come first, and a second build replaces the
 * stored instance.
 */
package com.alsania.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alsania.provider.ChatDb;

/**
 * 持有聊天消息数据库实例及其版本迁移
 */

public class ChatDbHolder {

    /**
     * Shared by every caller, and written only by buildDatabase.
     */
    private static ChatDb chatDb;

    /**
     * Room applies these migrations when the database is first opened, not when build() returns.
     */
    public static void buildDatabase(Context context) {
        // Room chains these migrations by their start and end versions. A version 4 file jumps
        // straight to 6, as the first step adds 5→6's sysdateline too. allowMainThreadQueries lets
        // DAO calls run on the UI thread without Room throwing.
        chatDb = Room.databaseBuilder(context, ChatDb.class, "message_info.db").allowMainThreadQueries().addMigrations(new Migration(4, 6) {

            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // Chat_temporary is created with if not exists, so this step does not fail when
                // the table is already present.
                StringBuilder createTable = new StringBuilder(100);
                createTable.append("CREATE TABLE if not exists ").append("Chat_temporary");
                createTable.append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
                createTable.append("uid").append(" INTEGER,");
                createTable.append("money").append(" INTEGER,");
                createTable.append("fuid").append(" TEXT)");
                database.execSQL(createTable.toString());

                // Each ALTER TABLE ADD appends one column, and existing rows get NULL, or the
                // DEFAULT where one is given, as with sysdateline below.
                database.execSQL("alter table T_message add audioduration text");
                database.execSQL("alter table T_message add thumburl text");
                database.execSQL("alter table T_message add _seq INTEGER");
                database.execSQL("alter table T_message add gift_string text");
                database.execSQL("alter table T_message add sysdateline LONG default 0");

                // These indexes back lookups by uid/_to/_from, by dateline and by _seq, and if not
                // exists keeps a rerun from failing on a duplicate index name.
                database.execSQL("CREATE INDEX if not exists [message_uids] ON [T_message] ([uid], [_to], [_from])");

                database.execSQL("CREATE INDEX if not exists [message_dateline] ON [T_message] ([dateline])");

                database.execSQL("CREATE INDEX if not exists [user_uids] ON T_newuser ([uid], [fuid])");

                database.execSQL("CREATE INDEX if not exists [message_seq] ON [T_message] ([_seq])");
            }
        }, new Migration(5, 6) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("alter table T_message add sysdateline LONG default 0");

            }
        }, new Migration(6, 7) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // Rows whose sysdateline is NULL are set to 0, so reads of this column get a
                // number.
                database.execSQL("update T_message set sysdateline = 0 where sysdateline is null");
            }
        }, new Migration(7, 8) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("alter table T_newuser add isOfficial text");
            }
        }, new Migration(8, 9) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // SQLite fills existing rows with each new column's DEFAULT, so older rows get 0
                // or an empty string here instead of NULL.
                database.execSQL("alter table T_newuser add officialType Integer default 0");
                database.execSQL("alter table T_newuser add armyId Integer default 0");
                database.execSQL("alter table T_newuser add armyAvatar text default ''");
                database.execSQL("alter table T_newuser add armyNickname text default ''");
                database.execSQL("alter table T_newuser add roomId Integer default 0");
                database.execSQL("alter table T_newuser add liveStatus Integer default 0");
                database.execSQL("alter table T_newuser add anchorLevel Integer default 0");
                database.execSQL("alter table T_newuser add credit Integer default 0");
                database.execSQL("alter table T_newuser add armyLevel Integer default 0");
                database.execSQL("alter table T_message add nickname text default ''");
                database.execSQL("alter table T_message add isOfficial text default ''");
                database.execSQL("alter table T_message add armyRole Integer  default 0");
                database.execSQL("alter table T_message add armyTitle Integer default '' ");
                database.execSQL("alter table T_message add roomId Integer default 0");
                database.execSQL("alter table T_message add liveStatus Integer default 0");
                database.execSQL("alter table T_message add anchorLevel Integer  default 0");
                database.execSQL("alter table T_message add credit Integer default 0");

                database.execSQL("alter table T_message add armyMemberId Integer default 0");
                // This must run before the copy below, because T_message_temp declares _seq NOT
                // NULL and copying a NULL into it would abort the migration with a constraint
                // error.
                database.execSQL("update T_message set _seq = 0 where _seq is NULL ");

                // SQLite's ALTER TABLE cannot add NOT NULL or change the defaults of existing
                // columns, so the table is rebuilt with the wanted constraints, filled from the
                // old one, then swapped in. Room checks the migrated tables against the schema it
                // expects for ChatDb, so these definitions have to match it exactly.
                database.execSQL("CREATE TABLE IF NOT EXISTS `T_message_temp` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`_from` INTEGER NOT NULL DEFAULT 0, `message` TEXT DEFAULT '', `type` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL DEFAULT 0,"
                        + " `dateline` INTEGER NOT NULL DEFAULT 0, `sysdateline` INTEGER NOT NULL DEFAULT 0, `uid` INTEGER NOT NULL DEFAULT 0, "
                        + "`url` TEXT DEFAULT '', `_to` INTEGER NOT NULL DEFAULT 0, `avatar` TEXT DEFAULT '', `gender` INTEGER NOT NULL, "
                        + "`thumburl` TEXT DEFAULT '', `nickname` TEXT DEFAULT '', `armyRole` INTEGER NOT NULL DEFAULT 0, `armyTitle` INTEGER NOT NULL DEFAULT 0,"
                        + " `isOfficial` TEXT DEFAULT '', `roomId` INTEGER NOT NULL DEFAULT 0, `liveStatus` INTEGER NOT NULL DEFAULT 0, "
                        + "`anchorLevel` INTEGER NOT NULL DEFAULT 0, `credit` INTEGER NOT NULL DEFAULT 0, `_seq` INTEGER NOT NULL DEFAULT 0, "
                        + "`armyMemberId` INTEGER NOT NULL DEFAULT 0)");


                // The select list is positional, so its order must match T_message_temp's column
                // order or values land in the wrong columns. Old columns left out of the list,
                // such as audioduration and gift_string, are lost with the dropped table.
                database.execSQL("insert into " + "T_message_temp select " + "_id" + " ,_from , message, type," +
                        " state, dateline, sysdateline, uid, url, _to, avatar, gender, thumburl, nickname, " +
                        "armyRole, armyTitle, isOfficial, roomId, liveStatus, anchorLevel, " +
                        "credit, _seq, armyMemberId from T_message");

                // Dropping T_message also drops its indexes, which is why they are created again
                // after the rename.
                database.execSQL("drop table T_message");

                database.execSQL("alter table " + " T_message_temp rename to T_message");


                database.execSQL("CREATE INDEX IF NOT EXISTS `message_uids` ON `T_message` (`uid`, `_to`, `_from`)");

                database.execSQL("CREATE INDEX IF NOT EXISTS `message_dateline` ON `T_message` (`dateline`)");

                database.execSQL("CREATE INDEX IF NOT EXISTS `message_seq` ON `T_message` (`_seq`)");


                // This is the same rebuild for T_newuser, now with a composite primary key on uid
                // and fuid, so the copy fails if two old rows share the same pair.
                database.execSQL("CREATE TABLE IF NOT EXISTS `T_newuser_temp` " +
                        "(`message` TEXT DEFAULT '', `type` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL DEFAULT 0, `dateline` INTEGER NOT NULL DEFAULT 0, " +
                        "`uid` INTEGER NOT NULL DEFAULT 0, `fuid` INTEGER NOT NULL DEFAULT 0, `_from` INTEGER NOT NULL DEFAULT 0, `_to` INTEGER NOT NULL DEFAULT 0,"
                        + " `avatar` TEXT DEFAULT '', `gender` INTEGER NOT NULL DEFAULT 0, `relation` INTEGER NOT NULL DEFAULT 0, `nickname` TEXT DEFAULT '', " +
                        "`notreadnum` INTEGER NOT NULL DEFAULT 0, `isOfficial` TEXT DEFAULT '', `officialType` INTEGER NOT NULL DEFAULT 0, "
                        + "`armyId` INTEGER NOT NULL DEFAULT 0, `armyAvatar` TEXT DEFAULT '', `armyNickname` TEXT DEFAULT '', `liveStatus` INTEGER NOT NULL DEFAULT 0, "
                        + "`roomId` INTEGER NOT NULL DEFAULT 0, `anchorLevel` INTEGER NOT NULL DEFAULT 0, `credit` INTEGER NOT NULL DEFAULT 0, "
                        + "`armyLevel` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`uid`, `fuid`))");

                // The column order must line up with T_newuser_temp, just as for the message copy.
                database.execSQL("insert into " + "T_newuser_temp select " + "message" + " ,type ,state ,dateline" +
                        " , uid , fuid , _from , _to , avatar , gender , relation , nickname , notreadnum" +
                        " , isOfficial , officialType , armyId , armyAvatar , armyNickname , liveStatus" +
                        " , roomId , anchorLevel , credit , armyLevel " +
                        " from T_newuser");

                database.execSQL("drop table T_newuser");

                database.execSQL("alter table " + " T_newuser_temp rename to T_newuser");

                // Recreates the index that was lost with the dropped T_newuser.
                database.execSQL("CREATE INDEX IF NOT EXISTS `user_uids` ON `T_newuser` (`uid`, `fuid`)");
            }
        }, new Migration(9, 10) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("alter table T_message add messageKey text default '' ");
            }
        }, new Migration(10, 11) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("alter table T_newuser add bigAvatar text default '' ");
            }
        }, new Migration(11, 12) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // SQLite accepts a new NOT NULL column only when it has a non-null default, which
                // the 0 supplies, and the step from 14 to 15 relies on the same rule.
                database.execSQL("alter table T_message add column quickState Integer not null default 0");
            }
        }, new Migration(12, 13) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("alter table T_message add redirectUrl text default '' ");
            }
        }, new Migration(13, 14) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("alter table T_message add giftNote text default '' ");
            }
        }, new Migration(14, 15) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("alter table T_newuser add column interactive INTEGER not null default 0");
                database.execSQL("alter table T_message add column interactive INTEGER not null default 0");
            }
        }).build();
    }

    /**
     * Returns null if buildDatabase has not been called yet.
     */
    public static ChatDb getDatabase() {
        return chatDb;
    }
}
