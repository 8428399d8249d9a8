/*
 * Builds the Room-backed SQLite database for chat data: two tables, T_message and T_newuser, at
 * schema version 15. createOpenHelper gives RoomOpenHelper a delegate that creates, drops and
 * validates those tables and runs registered callbacks, plus two hash strings checked against the
 * one stored in room_master_table. createInvalidationTracker names the same two tables so
 * observers hear of writes to them. clearAllTables empties both tables in one transaction and then
 * compacts the file. getChatDao lazily builds one MessageDaoImpl shared by every caller of this
 * instance.
 */
package com.alsania.provider;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ChatDb_Impl extends ChatDb {
  /**
   * Volatile so the unlocked null check in getChatDao sees a fully built DAO written by another
   * thread.
   */
  private volatile MessageDao _chatDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // When the file holds a lower version than 15, RoomOpenHelper runs the configured migrations
    // and then checks the result with onValidateSchema below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id is AUTOINCREMENT, so a deleted row's id is not handed out again; gender, unlike the
        // other non-key NOT NULL columns, has no DEFAULT, so an insert naming only message and uid
        // fails on gender.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_from` INTEGER NOT NULL DEFAULT 0, `message` TEXT DEFAULT '', `type` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL DEFAULT 0, `dateline` INTEGER NOT NULL DEFAULT 0, `sysdateline` INTEGER NOT NULL DEFAULT 0, `uid` INTEGER NOT NULL DEFAULT 0, `url` TEXT DEFAULT '', `_to` INTEGER NOT NULL DEFAULT 0, `avatar` TEXT DEFAULT '', `gender` INTEGER NOT NULL, `thumburl` TEXT DEFAULT '', `nickname` TEXT DEFAULT '', `armyRole` INTEGER NOT NULL DEFAULT 0, `armyTitle` INTEGER NOT NULL DEFAULT 0, `isOfficial` TEXT DEFAULT '', `roomId` INTEGER NOT NULL DEFAULT 0, `liveStatus` INTEGER NOT NULL DEFAULT 0, `anchorLevel` INTEGER NOT NULL DEFAULT 0, `credit` INTEGER NOT NULL DEFAULT 0, `_seq` INTEGER NOT NULL DEFAULT 0, `armyMemberId` INTEGER NOT NULL DEFAULT 0, `quickState` INTEGER NOT NULL DEFAULT 0, `messageKey` TEXT DEFAULT '', `redirectUrl` TEXT DEFAULT '', `giftNote` TEXT DEFAULT '', `interactive` INTEGER NOT NULL DEFAULT 0)");
        // Column order is uid, _to, _from, so SQLite can use this index for filters on uid or on
        // uid and _to, but not on _to or _from without uid.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `message_uids` ON `T_message` (`uid`, `_to`, `_from`)");
        // Single-column indices let ordering or range scans on dateline and _seq avoid reading the
        // whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `message_dateline` ON `T_message` (`dateline`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `message_seq` ON `T_message` (`_seq`)");
        // No id column here: the key is the pair (uid, fuid), so each pair has at most one row,
        // and a second insert of uid 5 with fuid 9 hits the key constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_newuser` (`message` TEXT DEFAULT '', `type` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL DEFAULT 0, `dateline` INTEGER NOT NULL DEFAULT 0, `uid` INTEGER NOT NULL DEFAULT 0, `fuid` INTEGER NOT NULL DEFAULT 0, `_from` INTEGER NOT NULL DEFAULT 0, `_to` INTEGER NOT NULL DEFAULT 0, `avatar` TEXT DEFAULT '', `gender` INTEGER NOT NULL DEFAULT 0, `relation` INTEGER NOT NULL DEFAULT 0, `nickname` TEXT DEFAULT '', `notreadnum` INTEGER NOT NULL DEFAULT 0, `isOfficial` TEXT DEFAULT '', `officialType` INTEGER NOT NULL DEFAULT 0, `armyId` INTEGER NOT NULL DEFAULT 0, `armyAvatar` TEXT DEFAULT '', `armyNickname` TEXT DEFAULT '', `liveStatus` INTEGER NOT NULL DEFAULT 0, `roomId` INTEGER NOT NULL DEFAULT 0, `anchorLevel` INTEGER NOT NULL DEFAULT 0, `credit` INTEGER NOT NULL DEFAULT 0, `armyLevel` INTEGER NOT NULL DEFAULT 0, `interactive` INTEGER NOT NULL DEFAULT 0, `bigAvatar` TEXT DEFAULT '', PRIMARY KEY(`uid`, `fuid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `user_uids` ON `T_newuser` (`uid`, `fuid`)");
        // RoomOpenHelper reads identity_hash from this table on each open to confirm the file
        // matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row; a stored hash matching
        // neither string passed to RoomOpenHelper below makes opening fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59f21675ee85eadb45da2709444c5c8e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when a version change has no migration and destructive fallback is allowed; the
        // tables are dropped, callbacks are told, and createAllTables then rebuilds them.
        _db.execSQL("DROP TABLE IF EXISTS `T_message`");
        _db.execSQL("DROP TABLE IF EXISTS `T_newuser`");
        // mCallbacks is null when no callback was registered on the builder, hence the check
        // before each loop here and below.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables, so callbacks see the
        // fresh tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the handle for RoomDatabase before the invalidation tracker is initialised and
        // callbacks run.
        mDatabase = _db;
        // Sets up change tracking on this connection so writes to the two tables reach tracker
        // observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected T_message layout and compares it with the file; an invalid result
        // stops the open with the message built below. Capacity 28 equals the number of columns
        // put.
        final HashMap<String, TableInfo.Column> _columnsTMessage = new HashMap<String, TableInfo.Column>(28);
        // Arguments are name, type, NOT NULL flag, primary-key position (0 when not in the key)
        // and default text as written in SQL, hence the quoted '' for empty-string defaults.
        _columnsTMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("_from", new TableInfo.Column("_from", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("dateline", new TableInfo.Column("dateline", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("sysdateline", new TableInfo.Column("sysdateline", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("_to", new TableInfo.Column("_to", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // The null default mirrors gender's missing DEFAULT in createAllTables; giving only one
        // side a default makes validation fail.
        _columnsTMessage.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("thumburl", new TableInfo.Column("thumburl", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("armyRole", new TableInfo.Column("armyRole", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("armyTitle", new TableInfo.Column("armyTitle", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("isOfficial", new TableInfo.Column("isOfficial", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("liveStatus", new TableInfo.Column("liveStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("anchorLevel", new TableInfo.Column("anchorLevel", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("credit", new TableInfo.Column("credit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("_seq", new TableInfo.Column("_seq", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("armyMemberId", new TableInfo.Column("armyMemberId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("quickState", new TableInfo.Column("quickState", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("messageKey", new TableInfo.Column("messageKey", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("redirectUrl", new TableInfo.Column("redirectUrl", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("giftNote", new TableInfo.Column("giftNote", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("interactive", new TableInfo.Column("interactive", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Each index entry gives name, uniqueness flag and column list, and all must match the
        // indices created above, column order included.
        final HashSet<TableInfo.Index> _indicesTMessage = new HashSet<TableInfo.Index>(3);
        _indicesTMessage.add(new TableInfo.Index("message_uids", false, Arrays.asList("uid", "_to", "_from")));
        _indicesTMessage.add(new TableInfo.Index("message_dateline", false, Arrays.asList("dateline")));
        _indicesTMessage.add(new TableInfo.Index("message_seq", false, Arrays.asList("_seq")));
        final TableInfo _infoTMessage = new TableInfo("T_message", _columnsTMessage, _foreignKeysTMessage, _indicesTMessage);
        final TableInfo _existingTMessage = TableInfo.read(_db, "T_message");
        // Any difference returns at once, so T_newuser is checked only when T_message matches; the
        // text shows both layouts side by side.
        if (!_infoTMessage.equals(_existingTMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "T_message(com.alsania.domain.db.MessageInfo).\n"
                  + " Expected:\n" + _infoTMessage + "\n"
                  + " Found:\n" + _existingTMessage);
        }
        // Same check for T_newuser; capacity 25 equals its column count.
        final HashMap<String, TableInfo.Column> _columnsTNewuser = new HashMap<String, TableInfo.Column>(25);
        _columnsTNewuser.put("message", new TableInfo.Column("message", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("dateline", new TableInfo.Column("dateline", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // uid and fuid carry key positions 1 and 2, matching PRIMARY KEY(uid, fuid); swapping them
        // describes another key and fails validation.
        _columnsTNewuser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("fuid", new TableInfo.Column("fuid", "INTEGER", true, 2, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("_from", new TableInfo.Column("_from", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("_to", new TableInfo.Column("_to", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // Here gender defaults to 0, unlike T_message, as in this table's CREATE statement.
        _columnsTNewuser.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("relation", new TableInfo.Column("relation", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("notreadnum", new TableInfo.Column("notreadnum", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("isOfficial", new TableInfo.Column("isOfficial", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("officialType", new TableInfo.Column("officialType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("armyId", new TableInfo.Column("armyId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("armyAvatar", new TableInfo.Column("armyAvatar", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("armyNickname", new TableInfo.Column("armyNickname", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("liveStatus", new TableInfo.Column("liveStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("anchorLevel", new TableInfo.Column("anchorLevel", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("credit", new TableInfo.Column("credit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("armyLevel", new TableInfo.Column("armyLevel", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("interactive", new TableInfo.Column("interactive", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTNewuser.put("bigAvatar", new TableInfo.Column("bigAvatar", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTNewuser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTNewuser = new HashSet<TableInfo.Index>(1);
        _indicesTNewuser.add(new TableInfo.Index("user_uids", false, Arrays.asList("uid", "fuid")));
        final TableInfo _infoTNewuser = new TableInfo("T_newuser", _columnsTNewuser, _foreignKeysTNewuser, _indicesTNewuser);
        final TableInfo _existingTNewuser = TableInfo.read(_db, "T_newuser");
        if (!_infoTNewuser.equals(_existingTNewuser)) {
          return new RoomOpenHelper.ValidationResult(false, "T_newuser(com.alsania.domain.db.MessageUserInfo).\n"
                  + " Expected:\n" + _infoTNewuser + "\n"
                  + " Found:\n" + _existingTNewuser);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "59f21675ee85eadb45da2709444c5c8e", "057c3bd6b2c5061f3d78b6a372cd594c");
    // The helper gets the database name and context from Room's configuration plus the callback
    // above, so create, upgrade and open events on the file go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, which chooses the SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps stay empty and only the two named tables are
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "T_message","T_newuser");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder, since the
    // work below blocks.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if one throws, neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `T_message`");
      _db.execSQL("DELETE FROM `T_newuser`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure; without setTransactionSuccessful, the deletes are rolled back.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM shrinks it; the
      // cursor is closed at once, as only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when the caller holds an outer one, rows are
      // deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao getChatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first test still create only
        // one MessageDaoImpl.
        if(_chatDao == null) {
          _chatDao = new MessageDaoImpl(this);
        }
        return _chatDao;
      }
    }
  }
}
