/*
 * Stores and reads chat data in two SQLite tables through Room: `T_message` holds single messages,
 * and `T_newuser` holds summary rows that its delete and update statements find by the pair uid,
 * fuid, each carrying a last message, a state and an unread counter. The constructor builds every
 * SQL statement once and keeps each in a final field. Each write method acquires its statement,
 * binds the `?` positions in order from 1, and runs it inside a transaction that commits only if
 * `setTransactionSuccessful` is reached; it returns the statement in `finally`. Each read method
 * takes a pooled `RoomSQLiteQuery`, looks up column indexes by name and copies each row into a new
 * entity through its setters. It closes the cursor and releases the query in `finally`. All
 * methods share the single `__db` handle and keep no other mutable state between calls.
 */
package com.alsania.provider;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl implements MessageDao {
  // Database that every adapter and shared statement below is bound to. The methods also use it to
  // begin and end their transactions and to run their read queries.
  private final RoomDatabase __db;

  // Inserts a full `T_newuser` row built from a MessageUserInfo; only insertMessageUser uses it.
  private final EntityInsertionAdapter<MessageUserInfo> __insertionAdapterOfMessageUserInfo;

  // Inserts a full `T_message` row built from a MessageInfo; only insertMessage uses it.
  private final EntityInsertionAdapter<MessageInfo> __insertionAdapterOfMessageInfo;

  // Deletes `T_newuser` rows whose uid and fuid equal those of the object passed in;
  // deleteMessageUserEntry runs it.
  private final EntityDeletionOrUpdateAdapter<MessageUserInfo> __deletionAdapterOfMessageUserInfo;

  // Rewrites all 25 `T_newuser` columns of the rows matched by uid and fuid;
  // updateMessageUserRecord runs it.
  private final EntityDeletionOrUpdateAdapter<MessageUserInfo> __updateAdapterOfMessageUserInfo;

  // Rewrites all 28 `T_message` columns of the row matched by `_id`; updateMessage runs it.
  private final EntityDeletionOrUpdateAdapter<MessageInfo> __updateAdapterOfMessageInfo;

  // Holds the `T_newuser` delete by uid and fuid; markMessagesRead is the method that executes it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserEntry;

  // Holds the `T_newuser` state change for one `_from`/`_to` pair, limited to rows in a
  // caller-given old state; updateStateForParties executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageUserRecord;

  // Holds the `T_newuser` state change for a `_from`/`_to` pair, limited to rows in state 2 or 4;
  // updateMessageSeq executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageSeq;

  // Holds the `T_newuser` state change for a `_from`/`_to` pair, limited to rows in state 3;
  // deleteMessageUserRecord executes it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageUserRecord;

  // Holds the reset of `notreadnum` to 0 for one uid/fuid row; deleteMessagesByUser executes it.
  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCount;

  // Holds the delete of every `T_message` row of one uid exchanged with one peer in either
  // direction; deleteConversation executes it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  // Holds the delete of one `T_message` row by `_id`; deleteMessage executes it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  // Holds the state change of a `T_message` row found by `_id` and currently in state 2 or 4;
  // updateMessageInteractive executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageInteractive;

  // Holds the change of state-3 messages sent to a given `_to` for one uid; clearMessages executes
  // it.
  private final SharedSQLiteStatement __preparedStmtOfClearMessages;

  // Holds the change of state-3 messages from a given `_from` for one uid; removeMessageRelation
  // executes it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveMessageRelation;

  // Holds the fixed move from state 6 to state 3 for one uid; removeMessageRecord executes it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveMessageRecord;

  // Holds the state change of messages found by messageKey; updateMessageContent executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageContent;

  // Holds the update of `url` and `thumburl` for messages found by messageKey; updateMessageFields
  // executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageFields;

  // Holds the reset of `notreadnum` for one uid over a range of fuid values; clearUserMessages
  // executes it.
  private final SharedSQLiteStatement __preparedStmtOfClearUserMessages;

  // Holds the state change of one uid's messages whose sender lies in a range; updateLastMessage
  // executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  // Holds the delete of messages found by messageKey; deleteMessageBySeq executes it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageBySeq;

  // Holds the delete of one uid's messages sent or received within a range of ids;
  // resetMessageUsers executes it.
  private final SharedSQLiteStatement __preparedStmtOfResetMessageUsers;

  // Holds the rewrite of fuid, message, type, dateline and notreadnum for `T_newuser` rows in a
  // fuid range; updateMessageUserFull executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageUserFull;

  // Holds the same rewrite as the field above minus `notreadnum`; updateMessageUser executes it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageUser;

  // Holds the delete of `T_newuser` rows of one uid in a fuid range; deleteMessageUsersInRange
  // executes it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageUsersInRange;

  // Creates every adapter and shared statement up front from the one database. Room compiles each
  // `createQuery` text only when that statement is first acquired, so building them here does no
  // database work.
  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter for summary rows; its bind method fills 25 positions in the same order as
    // the column list of its query.
    this.__insertionAdapterOfMessageUserInfo = new EntityInsertionAdapter<MessageUserInfo>(__db) {
      @Override
      public String createQuery() {
        // The column list and the positions bound below must stay in step: position 1 is
        // `message`, 13 is `notreadnum` and 25 is `bigAvatar`. OR ABORT makes a constraint
        // conflict, such as a duplicate unique key, stop the statement and raise an exception
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `T_newuser` (`message`,`type`,`state`,`dateline`,`uid`,`fuid`,`_from`,`_to`,`avatar`,`gender`,`relation`,`nickname`,`notreadnum`,`isOfficial`,`officialType`,`armyId`,`armyAvatar`,`armyNickname`,`liveStatus`,`roomId`,`anchorLevel`,`credit`,`armyLevel`,`interactive`,`bigAvatar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageUserInfo value) {
        // Each String column goes through a null check because bindString rejects null; absent
        // text is stored as SQL NULL. Numeric fields go straight to bindLong.
        if (value.getMessage() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getMessage());
        }
        statement.bindLong(2, value.getType());
        statement.bindLong(3, value.getState());
        statement.bindLong(4, value.getDateline());
        statement.bindLong(5, value.getUid());
        statement.bindLong(6, value.getFuid());
        statement.bindLong(7, value.getFrom());
        statement.bindLong(8, value.getTo());
        if (value.getAvatar() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getAvatar());
        }
        statement.bindLong(10, value.getGender());
        statement.bindLong(11, value.getRelation());
        if (value.getNickname() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getNickname());
        }
        // The unread counter is read from the public field `notReadNum` rather than through a
        // getter. The read methods below write it back the same way.
        statement.bindLong(13, value.notReadNum);
        if (value.getIsOfficial() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getIsOfficial());
        }
        statement.bindLong(15, value.getOfficialType());
        statement.bindLong(16, value.getArmyId());
        if (value.getArmyAvatar() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getArmyAvatar());
        }
        if (value.getArmyNickname() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getArmyNickname());
        }
        statement.bindLong(19, value.getLiveStatus());
        statement.bindLong(20, value.getRoomId());
        statement.bindLong(21, value.getAnchorLevel());
        statement.bindLong(22, value.getCredit());
        statement.bindLong(23, value.getArmyLevel());
        statement.bindLong(24, value.getInteractive());
        if (value.getBigAvatar() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getBigAvatar());
        }
      }
    };
    // Insertion adapter for messages; its bind method fills 28 positions in the order of the
    // column list.
    this.__insertionAdapterOfMessageInfo = new EntityInsertionAdapter<MessageInfo>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite picks the `_id` for a new message
        // when that column is an integer primary key; a non-zero id is stored as given. Example:
        // getId() 0 inserts NULL and the returned row id is the new key; getId() 57 inserts 57 and
        // aborts if 57 is already taken as a key.
        return "INSERT OR ABORT INTO `T_message` (`_id`,`_from`,`message`,`type`,`state`,`dateline`,`sysdateline`,`uid`,`url`,`_to`,`avatar`,`gender`,`thumburl`,`nickname`,`armyRole`,`armyTitle`,`isOfficial`,`roomId`,`liveStatus`,`anchorLevel`,`credit`,`_seq`,`armyMemberId`,`quickState`,`messageKey`,`redirectUrl`,`giftNote`,`interactive`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageInfo value) {
        // Position 1 feeds the nullif above, so it is bound even when the id is 0.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getFrom());
        if (value.getMessage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMessage());
        }
        statement.bindLong(4, value.getType());
        statement.bindLong(5, value.getState());
        statement.bindLong(6, value.getDateline());
        statement.bindLong(7, value.getSysdateline());
        statement.bindLong(8, value.getUid());
        if (value.getUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getUrl());
        }
        statement.bindLong(10, value.getTo());
        if (value.getAvatar() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getAvatar());
        }
        statement.bindLong(12, value.getGender());
        if (value.getThumburl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getThumburl());
        }
        if (value.getNickname() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getNickname());
        }
        statement.bindLong(15, value.getArmyRole());
        statement.bindLong(16, value.getArmyTitle());
        if (value.getIsOfficial() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getIsOfficial());
        }
        statement.bindLong(18, value.getRoomId());
        statement.bindLong(19, value.getLiveStatus());
        statement.bindLong(20, value.getAnchorLevel());
        statement.bindLong(21, value.getCredit());
        statement.bindLong(22, value.get_seq());
        statement.bindLong(23, value.getArmyMemberId());
        statement.bindLong(24, value.getQuickState());
        if (value.getMessageKey() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getMessageKey());
        }
        if (value.getRedirectUrl() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, value.getRedirectUrl());
        }
        if (value.getGiftNote() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, value.getGiftNote());
        }
        // Position 28, `interactive`, is the last one. A new column needs an entry in the column
        // list, a placeholder and a bind call, all at the same position.
        statement.bindLong(28, value.getInteractive());
      }
    };
    // Deletion matches only on uid and fuid, so no other field of the object affects which rows
    // go; every row carrying that pair is removed.
    this.__deletionAdapterOfMessageUserInfo = new EntityDeletionOrUpdateAdapter<MessageUserInfo>(__db) {
      @Override
      public String createQuery() {
        // With no row for the pair, the delete affects zero rows and raises no error.
        return "DELETE FROM `T_newuser` WHERE `uid` = ? AND `fuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageUserInfo value) {
        statement.bindLong(1, value.getUid());
        statement.bindLong(2, value.getFuid());
      }
    };
    // Update adapter that writes all fields of an object back onto the rows that carry its own uid
    // and fuid.
    this.__updateAdapterOfMessageUserInfo = new EntityDeletionOrUpdateAdapter<MessageUserInfo>(__db) {
      @Override
      public String createQuery() {
        // There are 27 placeholders: 25 for the SET list and two more for the WHERE clause.
        return "UPDATE OR ABORT `T_newuser` SET `message` = ?,`type` = ?,`state` = ?,`dateline` = ?,`uid` = ?,`fuid` = ?,`_from` = ?,`_to` = ?,`avatar` = ?,`gender` = ?,`relation` = ?,`nickname` = ?,`notreadnum` = ?,`isOfficial` = ?,`officialType` = ?,`armyId` = ?,`armyAvatar` = ?,`armyNickname` = ?,`liveStatus` = ?,`roomId` = ?,`anchorLevel` = ?,`credit` = ?,`armyLevel` = ?,`interactive` = ?,`bigAvatar` = ? WHERE `uid` = ? AND `fuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageUserInfo value) {
        if (value.getMessage() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getMessage());
        }
        statement.bindLong(2, value.getType());
        statement.bindLong(3, value.getState());
        statement.bindLong(4, value.getDateline());
        statement.bindLong(5, value.getUid());
        statement.bindLong(6, value.getFuid());
        statement.bindLong(7, value.getFrom());
        statement.bindLong(8, value.getTo());
        if (value.getAvatar() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getAvatar());
        }
        statement.bindLong(10, value.getGender());
        statement.bindLong(11, value.getRelation());
        if (value.getNickname() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getNickname());
        }
        statement.bindLong(13, value.notReadNum);
        if (value.getIsOfficial() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getIsOfficial());
        }
        statement.bindLong(15, value.getOfficialType());
        statement.bindLong(16, value.getArmyId());
        if (value.getArmyAvatar() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getArmyAvatar());
        }
        if (value.getArmyNickname() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getArmyNickname());
        }
        statement.bindLong(19, value.getLiveStatus());
        statement.bindLong(20, value.getRoomId());
        statement.bindLong(21, value.getAnchorLevel());
        statement.bindLong(22, value.getCredit());
        statement.bindLong(23, value.getArmyLevel());
        statement.bindLong(24, value.getInteractive());
        if (value.getBigAvatar() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getBigAvatar());
        }
        // The WHERE values come from the same object as positions 5 and 6, so uid and fuid are set
        // to the values they already match and the pair never changes here. Moving rows to another
        // fuid is done by updateMessageUser or updateMessageUserFull.
        statement.bindLong(26, value.getUid());
        statement.bindLong(27, value.getFuid());
      }
    };
    // Same scheme for messages: 28 SET values, then the id again at position 29 for the WHERE
    // clause.
    this.__updateAdapterOfMessageInfo = new EntityDeletionOrUpdateAdapter<MessageInfo>(__db) {
      @Override
      public String createQuery() {
        // Unlike the insert, `_id` is bound directly with no nullif, so an object whose id is 0
        // only updates a row whose `_id` is 0.
        return "UPDATE OR ABORT `T_message` SET `_id` = ?,`_from` = ?,`message` = ?,`type` = ?,`state` = ?,`dateline` = ?,`sysdateline` = ?,`uid` = ?,`url` = ?,`_to` = ?,`avatar` = ?,`gender` = ?,`thumburl` = ?,`nickname` = ?,`armyRole` = ?,`armyTitle` = ?,`isOfficial` = ?,`roomId` = ?,`liveStatus` = ?,`anchorLevel` = ?,`credit` = ?,`_seq` = ?,`armyMemberId` = ?,`quickState` = ?,`messageKey` = ?,`redirectUrl` = ?,`giftNote` = ?,`interactive` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageInfo value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getFrom());
        if (value.getMessage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMessage());
        }
        statement.bindLong(4, value.getType());
        statement.bindLong(5, value.getState());
        statement.bindLong(6, value.getDateline());
        statement.bindLong(7, value.getSysdateline());
        statement.bindLong(8, value.getUid());
        if (value.getUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getUrl());
        }
        statement.bindLong(10, value.getTo());
        if (value.getAvatar() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getAvatar());
        }
        statement.bindLong(12, value.getGender());
        if (value.getThumburl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getThumburl());
        }
        if (value.getNickname() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getNickname());
        }
        statement.bindLong(15, value.getArmyRole());
        statement.bindLong(16, value.getArmyTitle());
        if (value.getIsOfficial() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getIsOfficial());
        }
        statement.bindLong(18, value.getRoomId());
        statement.bindLong(19, value.getLiveStatus());
        statement.bindLong(20, value.getAnchorLevel());
        statement.bindLong(21, value.getCredit());
        statement.bindLong(22, value.get_seq());
        statement.bindLong(23, value.getArmyMemberId());
        statement.bindLong(24, value.getQuickState());
        if (value.getMessageKey() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getMessageKey());
        }
        if (value.getRedirectUrl() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, value.getRedirectUrl());
        }
        if (value.getGiftNote() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, value.getGiftNote());
        }
        statement.bindLong(28, value.getInteractive());
        // The same id fills both the SET value for `_id` and the WHERE match, so the key is
        // rewritten to itself.
        statement.bindLong(29, value.getId());
      }
    };
    // Each SharedSQLiteStatement below wraps one fixed SQL text. A caller acquires it, binds the
    // `?` positions in order, runs it and releases it so the compiled form can be reused.
    this.__preparedStmtOfDeleteUserEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from T_newuser where uid = ? and fuid = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageUserRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: new state, `_from`, `_to`, old state. Only rows already in the old
        // state change. Example: arguments (5, 10, 20, 2) move the rows from 10 to 20 that are in
        // state 2 to state 5 and leave rows in other states alone.
        final String _query = "update T_newuser set state = ?  where _from = ? and _to = ? and state = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageSeq = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The accepted old states 2 and 4 are fixed in the SQL, so only the new state and the pair
        // are bound.
        final String _query = "update T_newuser set state = ?  where _from = ? and _to = ? and ( state=2 or state = 4 ) ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageUserRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The old state is fixed at 3 here, so three arguments are bound: new state, `_from`,
        // `_to`.
        final String _query = "update T_newuser set state = ?  where _from = ? and _to = ? and state = 3 ";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the counter to 0 without deleting the row, so the pair keeps its last message, type
        // and dateline.
        final String _query = "update T_newuser set notreadnum = 0  where uid = ? and fuid = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The peer fills two placeholders, one for each side of the OR. A row matches when it
        // belongs to the given uid and the peer is either its recipient or its sender.
        final String _query = "delete from T_message where uid = ? and (_to = ? or _from = ?) ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares against `_id` only, so at most one row goes when `_id` is unique.
        final String _query = "delete from T_message where _id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageInteractive = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new state and the second is compared with `_id`; rows in
        // states other than 2 and 4 are left unchanged.
        final String _query = "update T_message set state = ?  where _id = ?  and ( state = 2 or state = 4 )";
        return _query;
      }
    };
    this.__preparedStmtOfClearMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: new state, `_to`, uid. Only rows in state 3 change.
        final String _query = "update T_message set state = ?  where state=3 and _to = ? and uid = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMessageRelation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the statement above, except that the pair side tested is `_from`, not
        // `_to`.
        final String _query = "update T_message set state = ?  where state= 3 and _from = ? and uid = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMessageRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No state argument: the move from 6 to 3 is fixed in the SQL and only uid is bound.
        final String _query = "update T_message set state = 3  where state= 6 and uid = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by messageKey, so every row that shares the key gets the new state together.
        final String _query = "update T_message set state = ?  where messageKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates both link columns in one statement; binding null to either clears that column.
        final String _query = "update T_message set url = ?, thumburl= ? where messageKey= ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearUserMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // BETWEEN includes both ends: with start 100 and end 199, rows with fuid 100 and fuid 199
        // are both reset. If start is greater than end, no row matches.
        final String _query = "update T_newuser set notreadnum = 0 where uid = ? and (fuid BETWEEN ? AND ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is state, start, end, uid, which is not the parameter order of
        // updateLastMessage.
        final String _query = "update T_message set state = ? where (_from BETWEEN ? AND ?) and uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageBySeq = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by messageKey, so all rows sharing a key are removed together.
        final String _query = "delete from T_message where messageKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetMessageUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: the range appears twice, once for `_from` and once for `_to`,
        // followed by uid.
        final String _query = "delete from T_message where ((_from BETWEEN ? AND ?) or (_to BETWEEN ? AND ?)) and uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageUserFull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets fuid itself, so every row of uid in the range ends up with the same given fuid and
        // the same summary values.
        final String _query = "update T_newuser set fuid = ?, message = ?, type = ?, dateline = ?, notreadnum = ? where (fuid BETWEEN ? AND ?) and uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the statement above but leaves `notreadnum` as it is.
        final String _query = "update T_newuser set fuid = ?, message = ?, type = ?, dateline = ? where (fuid BETWEEN ? AND ?) and uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageUsersInRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the `T_newuser` rows of uid whose fuid lies inside the inclusive range.
        final String _query = "delete from T_newuser where (fuid BETWEEN ? AND ?) and uid = ?";
        return _query;
      }
    };
  }

  // Inserts one MessageUserInfo and returns the SQLite row id of the new row. A constraint
  // conflict raises an exception out of this method and the transaction is rolled back.
  @Override
  public long insertMessageUser(MessageUserInfo userInfo) {
    // Room check run first in each method: it throws before any statement is touched if the call
    // comes from inside a suspending Room transaction where blocking access is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds the entity, runs the insert and returns
      // the new row id.
      long _result = __insertionAdapterOfMessageUserInfo.insertAndReturnId(userInfo);
      // Marks the work for commit; if the insert throws, this line is skipped and endTransaction
      // rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so no transaction is left open.
      __db.endTransaction();
    }
  }

  // Inserts one message and returns its row id. For an id of 0 this is the key SQLite chose
  // through nullif, which equals the new `_id` when that column is an integer primary key.
  @Override
  public long insertMessage(MessageInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMessageInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the uid and fuid of the object; a pair with no row changes nothing.
  @Override
  public void deleteMessageUserEntry(MessageUserInfo userInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which this method drops.
      __deletionAdapterOfMessageUserInfo.handle(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every field of the object over the rows with the same uid and fuid. When no such row
  // exists, nothing is written and no row is inserted.
  @Override
  public void updateMessageUserRecord(MessageUserInfo userInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageUserInfo.handle(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every field of the message over the row with the same `_id`; zero affected rows is not
  // reported to the caller.
  @Override
  public void updateMessage(MessageInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the uid/fuid delete on `T_newuser`: `pid` is bound as uid and `message` as fuid, and the
  // matching row is removed. `T_message` is not touched.
  @Override
  public void markMessagesRead(int pid, int message) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; the release in `finally`
    // hands it back for the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, message);
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement lets the next acquire reuse the compiled form instead of compiling
      // a new one.
      __preparedStmtOfDeleteUserEntry.release(_stmt);
    }
  }

  // Arguments are bound in parameter order as new state, `_from`, `_to`, old state; see the worked
  // example on the statement's SQL.
  @Override
  public void updateStateForParties(int newState, int from, int to, int oldState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageUserRecord.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, from);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, to);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, oldState);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageUserRecord.release(_stmt);
    }
  }

  // Moves the pair's rows that are in state 2 or 4 to `state`; rows in any other state keep
  // theirs.
  @Override
  public void updateMessageSeq(int state, int from, int to) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageSeq.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, from);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, to);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageSeq.release(_stmt);
    }
  }

  // Updates rather than deletes: the pair's rows in state 3 get `state` and stay in the table.
  @Override
  public void deleteMessageUserRecord(int state, int from, int to) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageUserRecord.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, from);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, to);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageUserRecord.release(_stmt);
    }
  }

  // Sets the unread counter of the uid/fuid row to 0 and keeps the row; no `T_message` row is
  // deleted.
  @Override
  public void deleteMessagesByUser(int uid, int fuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fuid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUnreadCount.release(_stmt);
    }
  }

  // Removes the whole exchange with `peer` for `uid` in one statement, covering both sent and
  // received messages. Example: uid 1, peer 7 deletes rows with uid 1 whose `_to` is 7 or whose
  // `_from` is 7.
  @Override
  public void deleteConversation(int uid, int peer) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, peer);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, peer);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  // Deletes the message with this `_id`; an unknown id leaves the table unchanged and raises no
  // error.
  @Override
  public void deleteMessage(int messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  // `from` is bound as the new state and `messageKey` is compared with `_id`, so the string must
  // hold the row's id. When `_id` is an integer column, SQLite applies that numeric affinity to
  // the bound text in the comparison, so "57" matches id 57.
  @Override
  public void updateMessageInteractive(String messageKey, int from) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageInteractive.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, from);
    _argIndex = 2;
    // A null key binds SQL NULL, and `_id = NULL` is never true, so nothing is updated.
    if (messageKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageInteractive.release(_stmt);
    }
  }

  // Moves state-3 messages of `uid` sent to `to` into `state`; bound as state, to, uid to follow
  // the SQL.
  @Override
  public void clearMessages(int state, int to, int uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, to);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMessages.release(_stmt);
    }
  }

  // Same move as clearMessages, but for state-3 messages whose sender is `from`.
  @Override
  public void removeMessageRelation(int state, int from, int uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessageRelation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, from);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMessageRelation.release(_stmt);
    }
  }

  // Turns every state-6 message of `uid` to state 3 in one pass. A second call finds no state-6
  // rows left and changes nothing.
  @Override
  public void removeMessageRecord(int uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessageRecord.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMessageRecord.release(_stmt);
    }
  }

  // Sets the state of each message carrying this key; a null key matches no row, because
  // `messageKey = NULL` is never true.
  @Override
  public void updateMessageContent(int state, String messageKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageContent.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    if (messageKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageContent.release(_stmt);
    }
  }

  // The parameter order (key, url, thumbUrl) differs from the bind order (url, thumbUrl, key)
  // because the SQL lists the SET values before the WHERE clause.
  @Override
  public void updateMessageFields(String messageKey, String url, String thumbUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageFields.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (thumbUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumbUrl);
    }
    _argIndex = 3;
    if (messageKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageFields.release(_stmt);
    }
  }

  // Resets unread counters of `selfUid` over the inclusive fuid range start..end. When rows exist,
  // countNotRead over the same range then returns 0.
  @Override
  public void clearUserMessages(int selfUid, int start, int end) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUserMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, selfUid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, end);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUserMessages.release(_stmt);
    }
  }

  // Sets `state` on messages of `selfUid` whose sender lies in start..end. Only `_from` is tested,
  // so messages sent to that range keep their state.
  @Override
  public void updateLastMessage(int state, int selfUid, int start, int end) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, end);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, selfUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  // The `seq` string is compared with `messageKey`, not with `_seq`; a null value deletes nothing.
  @Override
  public void deleteMessageBySeq(String seq) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageBySeq.acquire();
    int _argIndex = 1;
    if (seq == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, seq);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageBySeq.release(_stmt);
    }
  }

  // Deletes `T_message` rows, not `T_newuser` rows, of `selfUid` sent or received within the
  // range. Example: start 100, end 199 binds 100, 199, 100, 199, selfUid and removes messages
  // whose `_from` or `_to` lies in 100..199.
  @Override
  public void resetMessageUsers(int selfUid, int start, int end) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetMessageUsers.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, end);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, end);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, selfUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetMessageUsers.release(_stmt);
    }
  }

  // Rewrites the summary columns of every `T_newuser` row of `selfUid` whose fuid is in
  // start..end, moving each to the given `fuid`. Example: fuid 150 with range 100..199 gives each
  // matching row fuid 150 plus the new message, type, dateline and notreadnum.
  @Override
  public void updateMessageUserFull(int fuid, String message, int type, long dateline,
      int notReadNum, int selfUid, int start, int end) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageUserFull.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fuid);
    _argIndex = 2;
    if (message == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, message);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 4;
    // `dateline` is a long and is bound without narrowing; the read methods also fetch it with
    // getLong.
    _stmt.bindLong(_argIndex, dateline);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, notReadNum);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, end);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, selfUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageUserFull.release(_stmt);
    }
  }

  // Same as updateMessageUserFull but keeps each row's `notreadnum`, so from the range onward the
  // positions shift down by one: start is 5, end 6 and selfUid 7.
  @Override
  public void updateMessageUser(int fuid, String message, int type, long dateline, int selfUid,
      int start, int end) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fuid);
    _argIndex = 2;
    if (message == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, message);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, dateline);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, end);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, selfUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageUser.release(_stmt);
    }
  }

  // Deletes all `T_newuser` rows of `selfUid` with fuid in the inclusive range;
  // deleteMessageUserEntry removes a single exact pair instead.
  @Override
  public void deleteMessageUsersInRange(int selfUid, int start, int end) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageUsersInRange.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, end);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, selfUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageUsersInRange.release(_stmt);
    }
  }

  // Returns the `T_newuser` rows of `uid` with a non-negative unread count, newest dateline first.
  // With no matching rows the result is an empty list, not null.
  @Override
  public List<MessageUserInfo> queryMessageUsers(int uid) {
    // The `notreadnum>=0` filter drops rows holding a negative counter. Rows with equal dateline
    // come back in no fixed order.
    final String _sql = "select t.* from T_newuser t where t.uid= ?  and t.notreadnum>=0  order by t.dateline desc ";
    // Pooled query object sized for one argument; it is released in `finally` so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor into memory first, and null means no
    // cancellation signal. The cursor reads from the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name before the loop. getColumnIndexOrThrow throws if
      // the result lacks one of these columns, for example after a schema change drops it.
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfFuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fuid");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNotReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "notreadnum");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfOfficialType = CursorUtil.getColumnIndexOrThrow(_cursor, "officialType");
      final int _cursorIndexOfArmyId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyId");
      final int _cursorIndexOfArmyAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "armyAvatar");
      final int _cursorIndexOfArmyNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "armyNickname");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfArmyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "armyLevel");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final int _cursorIndexOfBigAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "bigAvatar");
      // Sized from the row count so adding items does not grow the list again.
      final List<MessageUserInfo> _result = new ArrayList<MessageUserInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final MessageUserInfo _item;
        _item = new MessageUserInfo();
        // A NULL text column comes back as null from getString and is stored as it is.
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        // `dateline` is read with getLong, matching the long it was bound as.
        _item.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setFuid(_cursor.getInt(_cursorIndexOfFuid));
        _item.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _item.setTo(_cursor.getInt(_cursorIndexOfTo));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setGender(_cursor.getInt(_cursorIndexOfGender));
        _item.setRelation(_cursor.getInt(_cursorIndexOfRelation));
        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
        // The counter is assigned to the public field directly, in the same way the insert and
        // update adapters read it.
        _item.notReadNum = _cursor.getInt(_cursorIndexOfNotReadNum);
        _item.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _item.setOfficialType(_cursor.getInt(_cursorIndexOfOfficialType));
        _item.setArmyId(_cursor.getInt(_cursorIndexOfArmyId));
        _item.setArmyAvatar(_cursor.getString(_cursorIndexOfArmyAvatar));
        _item.setArmyNickname(_cursor.getString(_cursorIndexOfArmyNickname));
        _item.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _item.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _item.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _item.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _item.setArmyLevel(_cursor.getInt(_cursorIndexOfArmyLevel));
        _item.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
        _item.setBigAvatar(_cursor.getString(_cursorIndexOfBigAvatar));
        _result.add(_item);
      }
      // The list is returned before `finally` runs, and its items are plain objects that do not
      // depend on the cursor once it is closed.
      return _result;
    } finally {
      // Both the close and the release run even when a getter throws during mapping.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the row for one pair: `message` is bound as uid and `id` as fuid. Returns null when
  // no row matches.
  @Override
  public MessageUserInfo queryMessageUser(int message, int id) {
    final String _sql = "SELECT * from T_newuser where uid = ? and fuid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, message);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfFuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fuid");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNotReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "notreadnum");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfOfficialType = CursorUtil.getColumnIndexOrThrow(_cursor, "officialType");
      final int _cursorIndexOfArmyId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyId");
      final int _cursorIndexOfArmyAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "armyAvatar");
      final int _cursorIndexOfArmyNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "armyNickname");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfArmyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "armyLevel");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final int _cursorIndexOfBigAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "bigAvatar");
      final MessageUserInfo _result;
      // Only the first row is mapped. If several rows carry the same pair, the rest are ignored,
      // and with no ORDER BY which one comes first is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new MessageUserInfo();
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setFuid(_cursor.getInt(_cursorIndexOfFuid));
        _result.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _result.setTo(_cursor.getInt(_cursorIndexOfTo));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setRelation(_cursor.getInt(_cursorIndexOfRelation));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.notReadNum = _cursor.getInt(_cursorIndexOfNotReadNum);
        _result.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _result.setOfficialType(_cursor.getInt(_cursorIndexOfOfficialType));
        _result.setArmyId(_cursor.getInt(_cursorIndexOfArmyId));
        _result.setArmyAvatar(_cursor.getString(_cursorIndexOfArmyAvatar));
        _result.setArmyNickname(_cursor.getString(_cursorIndexOfArmyNickname));
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _result.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _result.setArmyLevel(_cursor.getInt(_cursorIndexOfArmyLevel));
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
        _result.setBigAvatar(_cursor.getString(_cursorIndexOfBigAvatar));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds up the unread counters of all `T_newuser` rows of `uid`. Example: counters 3, 0 and 5
  // give 8.
  @Override
  public int countUnread(int uid) {
    // An aggregate with no GROUP BY returns exactly one row. With no matching rows that row holds
    // NULL rather than 0, so the result is whatever the cursor's getInt gives for NULL.
    final String _sql = "select sum(notreadnum) from T_newuser where uid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch covers a cursor with no rows at all; for this aggregate the database
      // returns one row, so moveToFirst normally succeeds.
      if (_cursor.moveToFirst()) {
        // Read by position 0 because the aggregate column is the only one and has no plain name to
        // look up.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a message by `_seq`, not by `_id`, and returns the first match or null.
  @Override
  public MessageInfo queryMessageById(int seq) {
    final String _sql = "select * from T_message where _seq = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seq);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfSysdateline = CursorUtil.getColumnIndexOrThrow(_cursor, "sysdateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfArmyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "armyRole");
      final int _cursorIndexOfArmyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "armyTitle");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOf_seq = CursorUtil.getColumnIndexOrThrow(_cursor, "_seq");
      final int _cursorIndexOfArmyMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyMemberId");
      final int _cursorIndexOfQuickState = CursorUtil.getColumnIndexOrThrow(_cursor, "quickState");
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfGiftNote = CursorUtil.getColumnIndexOrThrow(_cursor, "giftNote");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final MessageInfo _result;
      // As in the other single-row lookups, only the first row is copied and null stands for no
      // match.
      if (_cursor.moveToFirst()) {
        _result = new MessageInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        // `sysdateline` is read with getLong; the paged queries also sort on it.
        _result.setSysdateline(_cursor.getLong(_cursorIndexOfSysdateline));
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTo(_cursor.getInt(_cursorIndexOfTo));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setThumburl(_cursor.getString(_cursorIndexOfThumburl));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setArmyRole(_cursor.getInt(_cursorIndexOfArmyRole));
        _result.setArmyTitle(_cursor.getInt(_cursorIndexOfArmyTitle));
        _result.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _result.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _result.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _result.set_seq(_cursor.getInt(_cursorIndexOf_seq));
        _result.setArmyMemberId(_cursor.getInt(_cursorIndexOfArmyMemberId));
        _result.setQuickState(_cursor.getInt(_cursorIndexOfQuickState));
        _result.setMessageKey(_cursor.getString(_cursorIndexOfMessageKey));
        _result.setRedirectUrl(_cursor.getString(_cursorIndexOfRedirectUrl));
        _result.setGiftNote(_cursor.getString(_cursorIndexOfGiftNote));
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of the exchange between `uid` and `peer`, newest first. Sorting by
  // sysdateline and then by `_id`, both descending, gives rows with equal sysdateline a fixed
  // order. Example: offset 20 and limit 20 return rows 21 to 40 of that order, and an offset past
  // the end returns an empty list.
  @Override
  public List<MessageInfo> queryMessagesBetween(int uid, int peer, int offset, int limit) {
    // SQLite reads `limit ?, ?` as offset then count, so offset is bound before limit at positions
    // 4 and 5.
    final String _sql = "select * from T_message where uid = ? and ( _to = ? or _from = ? ) order by sysdateline desc, _id desc limit ?, ? ";
    // Five arguments: uid, peer twice for the OR, offset, limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, peer);
    _argIndex = 3;
    _statement.bindLong(_argIndex, peer);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 5;
    // SQLite treats a negative limit as no upper bound, so -1 returns every row after the offset.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfSysdateline = CursorUtil.getColumnIndexOrThrow(_cursor, "sysdateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfArmyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "armyRole");
      final int _cursorIndexOfArmyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "armyTitle");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOf_seq = CursorUtil.getColumnIndexOrThrow(_cursor, "_seq");
      final int _cursorIndexOfArmyMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyMemberId");
      final int _cursorIndexOfQuickState = CursorUtil.getColumnIndexOrThrow(_cursor, "quickState");
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfGiftNote = CursorUtil.getColumnIndexOrThrow(_cursor, "giftNote");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final List<MessageInfo> _result = new ArrayList<MessageInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageInfo _item;
        _item = new MessageInfo();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _item.setSysdateline(_cursor.getLong(_cursorIndexOfSysdateline));
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setTo(_cursor.getInt(_cursorIndexOfTo));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setGender(_cursor.getInt(_cursorIndexOfGender));
        _item.setThumburl(_cursor.getString(_cursorIndexOfThumburl));
        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _item.setArmyRole(_cursor.getInt(_cursorIndexOfArmyRole));
        _item.setArmyTitle(_cursor.getInt(_cursorIndexOfArmyTitle));
        _item.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _item.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _item.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _item.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _item.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _item.set_seq(_cursor.getInt(_cursorIndexOf_seq));
        _item.setArmyMemberId(_cursor.getInt(_cursorIndexOfArmyMemberId));
        _item.setQuickState(_cursor.getInt(_cursorIndexOfQuickState));
        _item.setMessageKey(_cursor.getString(_cursorIndexOfMessageKey));
        _item.setRedirectUrl(_cursor.getString(_cursorIndexOfRedirectUrl));
        _item.setGiftNote(_cursor.getString(_cursorIndexOfGiftNote));
        _item.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Binds `from` as the state to match and compares the `uid` string with `_id`. The message is
  // returned only if it has that id and is in that state; otherwise the result is null.
  @Override
  public MessageInfo queryMessageByKey(String uid, int from) {
    final String _sql = "select * from T_message where state = ? and _id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    // A null string binds NULL, which matches no `_id`, so the method returns null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfSysdateline = CursorUtil.getColumnIndexOrThrow(_cursor, "sysdateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfArmyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "armyRole");
      final int _cursorIndexOfArmyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "armyTitle");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOf_seq = CursorUtil.getColumnIndexOrThrow(_cursor, "_seq");
      final int _cursorIndexOfArmyMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyMemberId");
      final int _cursorIndexOfQuickState = CursorUtil.getColumnIndexOrThrow(_cursor, "quickState");
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfGiftNote = CursorUtil.getColumnIndexOrThrow(_cursor, "giftNote");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final MessageInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _result.setSysdateline(_cursor.getLong(_cursorIndexOfSysdateline));
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTo(_cursor.getInt(_cursorIndexOfTo));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setThumburl(_cursor.getString(_cursorIndexOfThumburl));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setArmyRole(_cursor.getInt(_cursorIndexOfArmyRole));
        _result.setArmyTitle(_cursor.getInt(_cursorIndexOfArmyTitle));
        _result.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _result.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _result.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _result.set_seq(_cursor.getInt(_cursorIndexOf_seq));
        _result.setArmyMemberId(_cursor.getInt(_cursorIndexOfArmyMemberId));
        _result.setQuickState(_cursor.getInt(_cursorIndexOfQuickState));
        _result.setMessageKey(_cursor.getString(_cursorIndexOfMessageKey));
        _result.setRedirectUrl(_cursor.getString(_cursorIndexOfRedirectUrl));
        _result.setGiftNote(_cursor.getString(_cursorIndexOfGiftNote));
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches a message by `_id`, with the id passed as a string. When `_id` is an integer column,
  // SQLite's numeric affinity in the comparison lets text such as "57" match id 57.
  @Override
  public MessageInfo queryMessageBySeq(String uid) {
    final String _sql = "select * from T_message where _id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfSysdateline = CursorUtil.getColumnIndexOrThrow(_cursor, "sysdateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfArmyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "armyRole");
      final int _cursorIndexOfArmyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "armyTitle");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOf_seq = CursorUtil.getColumnIndexOrThrow(_cursor, "_seq");
      final int _cursorIndexOfArmyMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyMemberId");
      final int _cursorIndexOfQuickState = CursorUtil.getColumnIndexOrThrow(_cursor, "quickState");
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfGiftNote = CursorUtil.getColumnIndexOrThrow(_cursor, "giftNote");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final MessageInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _result.setSysdateline(_cursor.getLong(_cursorIndexOfSysdateline));
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTo(_cursor.getInt(_cursorIndexOfTo));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setThumburl(_cursor.getString(_cursorIndexOfThumburl));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setArmyRole(_cursor.getInt(_cursorIndexOfArmyRole));
        _result.setArmyTitle(_cursor.getInt(_cursorIndexOfArmyTitle));
        _result.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _result.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _result.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _result.set_seq(_cursor.getInt(_cursorIndexOf_seq));
        _result.setArmyMemberId(_cursor.getInt(_cursorIndexOfArmyMemberId));
        _result.setQuickState(_cursor.getInt(_cursorIndexOfQuickState));
        _result.setMessageKey(_cursor.getString(_cursorIndexOfMessageKey));
        _result.setRedirectUrl(_cursor.getString(_cursorIndexOfRedirectUrl));
        _result.setGiftNote(_cursor.getString(_cursorIndexOfGiftNote));
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first message whose sender `_from` is `fromId`. With no ORDER BY, which of several
  // such messages comes back is not fixed.
  @Override
  public MessageInfo queryMessageByIdAlt(int fromId) {
    final String _sql = "select * from T_message where _from = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfSysdateline = CursorUtil.getColumnIndexOrThrow(_cursor, "sysdateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfArmyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "armyRole");
      final int _cursorIndexOfArmyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "armyTitle");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOf_seq = CursorUtil.getColumnIndexOrThrow(_cursor, "_seq");
      final int _cursorIndexOfArmyMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyMemberId");
      final int _cursorIndexOfQuickState = CursorUtil.getColumnIndexOrThrow(_cursor, "quickState");
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfGiftNote = CursorUtil.getColumnIndexOrThrow(_cursor, "giftNote");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final MessageInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _result.setSysdateline(_cursor.getLong(_cursorIndexOfSysdateline));
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTo(_cursor.getInt(_cursorIndexOfTo));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setThumburl(_cursor.getString(_cursorIndexOfThumburl));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setArmyRole(_cursor.getInt(_cursorIndexOfArmyRole));
        _result.setArmyTitle(_cursor.getInt(_cursorIndexOfArmyTitle));
        _result.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _result.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _result.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _result.set_seq(_cursor.getInt(_cursorIndexOf_seq));
        _result.setArmyMemberId(_cursor.getInt(_cursorIndexOfArmyMemberId));
        _result.setQuickState(_cursor.getInt(_cursorIndexOfQuickState));
        _result.setMessageKey(_cursor.getString(_cursorIndexOfMessageKey));
        _result.setRedirectUrl(_cursor.getString(_cursorIndexOfRedirectUrl));
        _result.setGiftNote(_cursor.getString(_cursorIndexOfGiftNote));
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Paged read of `uid`'s messages sent to or received from any id in start..end, newest first.
  // `before` is the number of rows to skip and `limit` the page size. Example: range 100..199,
  // before 0, limit 30 returns the 30 newest such messages.
  @Override
  public List<MessageInfo> queryMessagesPage(int uid, int start, int end, int before, int limit) {
    // The range appears twice, once for `_to` and once for `_from`, so positions 2 to 5 are start,
    // end, start, end.
    final String _sql = "select * from T_message where uid = ? and (( _to BETWEEN ? AND ? ) or ( _from BETWEEN ? AND ?))  order by sysdateline desc, _id desc limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    _argIndex = 4;
    _statement.bindLong(_argIndex, start);
    _argIndex = 5;
    _statement.bindLong(_argIndex, end);
    _argIndex = 6;
    // `before` fills the offset slot of `limit ?, ?`, so it counts rows to skip and is not a time
    // or id bound.
    _statement.bindLong(_argIndex, before);
    _argIndex = 7;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfSysdateline = CursorUtil.getColumnIndexOrThrow(_cursor, "sysdateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfArmyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "armyRole");
      final int _cursorIndexOfArmyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "armyTitle");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOf_seq = CursorUtil.getColumnIndexOrThrow(_cursor, "_seq");
      final int _cursorIndexOfArmyMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyMemberId");
      final int _cursorIndexOfQuickState = CursorUtil.getColumnIndexOrThrow(_cursor, "quickState");
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfGiftNote = CursorUtil.getColumnIndexOrThrow(_cursor, "giftNote");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final List<MessageInfo> _result = new ArrayList<MessageInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageInfo _item;
        _item = new MessageInfo();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _item.setSysdateline(_cursor.getLong(_cursorIndexOfSysdateline));
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setTo(_cursor.getInt(_cursorIndexOfTo));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setGender(_cursor.getInt(_cursorIndexOfGender));
        _item.setThumburl(_cursor.getString(_cursorIndexOfThumburl));
        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _item.setArmyRole(_cursor.getInt(_cursorIndexOfArmyRole));
        _item.setArmyTitle(_cursor.getInt(_cursorIndexOfArmyTitle));
        _item.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _item.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _item.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _item.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _item.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _item.set_seq(_cursor.getInt(_cursorIndexOf_seq));
        _item.setArmyMemberId(_cursor.getInt(_cursorIndexOfArmyMemberId));
        _item.setQuickState(_cursor.getInt(_cursorIndexOfQuickState));
        _item.setMessageKey(_cursor.getString(_cursorIndexOfMessageKey));
        _item.setRedirectUrl(_cursor.getString(_cursorIndexOfRedirectUrl));
        _item.setGiftNote(_cursor.getString(_cursorIndexOfGiftNote));
        _item.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a message by its messageKey and returns the first match or null; a null key returns
  // null because `messageKey = NULL` is never true.
  @Override
  public MessageInfo queryMessageByAlias(String alias) {
    final String _sql = "select * from T_message where messageKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfSysdateline = CursorUtil.getColumnIndexOrThrow(_cursor, "sysdateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfArmyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "armyRole");
      final int _cursorIndexOfArmyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "armyTitle");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOf_seq = CursorUtil.getColumnIndexOrThrow(_cursor, "_seq");
      final int _cursorIndexOfArmyMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyMemberId");
      final int _cursorIndexOfQuickState = CursorUtil.getColumnIndexOrThrow(_cursor, "quickState");
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfRedirectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl");
      final int _cursorIndexOfGiftNote = CursorUtil.getColumnIndexOrThrow(_cursor, "giftNote");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final MessageInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new MessageInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _result.setSysdateline(_cursor.getLong(_cursorIndexOfSysdateline));
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTo(_cursor.getInt(_cursorIndexOfTo));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setThumburl(_cursor.getString(_cursorIndexOfThumburl));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setArmyRole(_cursor.getInt(_cursorIndexOfArmyRole));
        _result.setArmyTitle(_cursor.getInt(_cursorIndexOfArmyTitle));
        _result.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _result.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _result.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _result.set_seq(_cursor.getInt(_cursorIndexOf_seq));
        _result.setArmyMemberId(_cursor.getInt(_cursorIndexOfArmyMemberId));
        _result.setQuickState(_cursor.getInt(_cursorIndexOfQuickState));
        _result.setMessageKey(_cursor.getString(_cursorIndexOfMessageKey));
        _result.setRedirectUrl(_cursor.getString(_cursorIndexOfRedirectUrl));
        _result.setGiftNote(_cursor.getString(_cursorIndexOfGiftNote));
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first `T_newuser` row of `uid` whose fuid is in min..max, or null. The bind order
  // is min, max, uid to follow the SQL rather than the parameter order.
  @Override
  public MessageUserInfo queryMessageUserByUid(int uid, int min, int max) {
    final String _sql = "select * from T_newuser where (fuid BETWEEN ? AND ?) and uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, min);
    _argIndex = 2;
    _statement.bindLong(_argIndex, max);
    _argIndex = 3;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDateline = CursorUtil.getColumnIndexOrThrow(_cursor, "dateline");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfFuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fuid");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "_from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "_to");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNotReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "notreadnum");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "isOfficial");
      final int _cursorIndexOfOfficialType = CursorUtil.getColumnIndexOrThrow(_cursor, "officialType");
      final int _cursorIndexOfArmyId = CursorUtil.getColumnIndexOrThrow(_cursor, "armyId");
      final int _cursorIndexOfArmyAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "armyAvatar");
      final int _cursorIndexOfArmyNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "armyNickname");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfAnchorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorLevel");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfArmyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "armyLevel");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final int _cursorIndexOfBigAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "bigAvatar");
      final MessageUserInfo _result;
      // With several rows in the range, only the first is copied and the choice is not fixed, as
      // the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        _result = new MessageUserInfo();
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setDateline(_cursor.getLong(_cursorIndexOfDateline));
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setFuid(_cursor.getInt(_cursorIndexOfFuid));
        _result.setFrom(_cursor.getInt(_cursorIndexOfFrom));
        _result.setTo(_cursor.getInt(_cursorIndexOfTo));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setRelation(_cursor.getInt(_cursorIndexOfRelation));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.notReadNum = _cursor.getInt(_cursorIndexOfNotReadNum);
        _result.setIsOfficial(_cursor.getString(_cursorIndexOfIsOfficial));
        _result.setOfficialType(_cursor.getInt(_cursorIndexOfOfficialType));
        _result.setArmyId(_cursor.getInt(_cursorIndexOfArmyId));
        _result.setArmyAvatar(_cursor.getString(_cursorIndexOfArmyAvatar));
        _result.setArmyNickname(_cursor.getString(_cursorIndexOfArmyNickname));
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setAnchorLevel(_cursor.getInt(_cursorIndexOfAnchorLevel));
        _result.setCredit(_cursor.getInt(_cursorIndexOfCredit));
        _result.setArmyLevel(_cursor.getInt(_cursorIndexOfArmyLevel));
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive));
        _result.setBigAvatar(_cursor.getString(_cursorIndexOfBigAvatar));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sums the unread counters of `uid` over the inclusive fuid range; clearUserMessages over the
  // same range sets them to 0. No rows or a NULL sum are handled as in countUnread.
  @Override
  public int countNotRead(int uid, int start, int end) {
    final String _sql = "select sum(notreadnum) from T_newuser where uid = ?  and (fuid BETWEEN ? AND ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
