/*
 * Keeps a per-device SQLite store, reached through one shared instance, for guide messages and
 * their action rows, per-user VIP limits and use counts, reply and prompt text rows, and
 * prop-guide display counters. Every public method gets the connection from the reference-counted
 * openDatabase, runs its queries, then closes its cursors and calls closeDatabase in finally, so
 * the connection stays open while any call is running and closes once the count drops back to
 * zero. Messages live in foxmessage, with their actions in action, and both are keyed by uid and
 * foxid. Limits live in vipinfo (uid, type, num) and use counts in vipnuminfo (auid, buid, type,
 * num, syntype). Rows written by updateVipNumInfo carry syntype 0, rows bumped by addVipNumInfo
 * carry 1, and getVipNumInfos returns only the latter. SQL errors are caught and logged, so
 * callers mostly get default values instead of exceptions.
 */
package com.alsania.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alsania.domain.GuideActionInfo;
import com.alsania.domain.GuideMessageInfo;
import com.alsania.domain.QuickReply;
import com.alsania.domain.VipLimitInfo;
import com.alsania.model.ActionItem;
import com.alsania.model.FoxMessage;
import com.alsania.model.UserInfo2;
import com.alsania.model.ChatOption;
import com.alsania.model.NotifyChange;
import com.alsania.model.PermissionCount;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.UserManager;
import com.alsania.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton data access object. All state is the shared helper, connection and open count, so
 * every caller goes through getInstance.
 */
public class FoxMessageDao {

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static FoxMessageDao instance;
    /**
     * Built from the application context, so the helper does not hold on to any activity.
     */
    private FoxDatabaseHelper dbHelper;
    /**
     * Number of calls that currently hold the connection. openDatabase raises it, closeDatabase
     * lowers it, the connection is opened when it reaches 1 and closed when it returns to 0.
     */
    private AtomicInteger openCounter = new AtomicInteger();
    /**
     * Shared connection reference. Every method reassigns it from openDatabase before use.
     */
    SQLiteDatabase database;
    /**
     * Refreshed from UserManager by each method that uses it, so it follows the user signed in
     * at the time of the call.
     */
    private UserInfo2 userInfo;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances.
     */
    public static FoxMessageDao getInstance() {
        if (null == instance) {
            synchronized (FoxMessageDao.class) {
                if (null == instance) {
                    instance = new FoxMessageDao();
                }
            }
        }
        return instance;
    }

    /**
     * Requires ShowSelfApp's instance to exist already, because both the helper and the initial
     * userInfo are built from its application context.
     */
    private FoxMessageDao() {
        dbHelper = new FoxDatabaseHelper(ShowSelfApp.getInstance().getApplicationContext());
        userInfo = UserManager.getUserInfo(ShowSelfApp.getInstance().getApplicationContext());
    }

    /**
     * Synchronized together with closeDatabase, so the count change and the open or close of the
     * connection happen as one step. Example with two overlapping calls: the first raises the
     * count to 1 and opens the connection, the second raises it to 2 and gets the same connection
     * back.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (openCounter.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Each openDatabase needs exactly one matching call here. Continuing the example: the first
     * finisher lowers the count to 1 and leaves the connection open for the other caller, and the
     * second lowers it to 0 and closes it. A missing call would keep the connection open for good,
     * and an extra call would close it under a caller that is still running.
     */
    private synchronized void closeDatabase() {
        if (openCounter.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Stores one message and its actions for uid, then keeps at most foxMessageCount messages for
     * that uid by removing the one with the smallest foxid. Example: with a limit of 20, the
     * insert that brings the count to 21 removes that one message and its actions. Only one
     * message is removed per call.
     */
    public void saveFoxMessage(int uid, GuideMessageInfo foxMessage,int foxMessageCount) {
        Cursor cursor = null;
        try {
            database = openDatabase();
            // Precondition: the action list must be non-null and non-empty, since element 0 is
            // read here. Messages whose first action has sub type "27" or "34" are not stored at
            // all, and the finally block still releases the connection.
            if ("27".equals(foxMessage.getAction_arrays().get(0).getAction_sub_type())
                    || "34".equals(foxMessage.getAction_arrays().get(0).getAction_sub_type()))
                return;
            // The foxid supplied with the message becomes the key that links this row to its
            // action rows.
            database.execSQL("insert into foxmessage (uid,foxid,foximage) values (?,?,?)",
                    new String[]{uid + "", foxMessage.getFoxid(), foxMessage.getFoximage()});
            List<GuideActionInfo> actionList = foxMessage.getAction_arrays();
            if (actionList != null && actionList.size() > 0) {
                for (int i = 0; i < actionList.size(); i++) {
                    GuideActionInfo actionItem = actionList.get(i);
                    // Each action is copied column for column and tagged with the same uid and
                    // foxid. getAllFoxMessages2 and the delete methods find the actions by that
                    // pair.
                    database.execSQL("insert into action (uid,foxid,action_type," +
                                    "action_sub_type,content,first_button,fuid,avatar," +
                                    "nickname,act_id,act_title,act_rule,act_status,pid," +
                                    "bigurl,praise_num,comment_num,is_prise,gender) values" +
                                    " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new String[]{uid + "", foxMessage.getFoxid(), actionItem.getAction_type(), actionItem.getAction_sub_type(),
                                    actionItem.getContent(), actionItem.getFirst_button(), actionItem.getFuid(),
                                    actionItem.getAvatar(), actionItem.getNickname(), actionItem.getAct_id(),
                                    actionItem.getAct_title(), actionItem.getAct_rule(), actionItem.getAct_status(),
                                    actionItem.getPid(), actionItem.getBigurl(), actionItem.getPraise_num(),
                                    actionItem.getComment_num(), actionItem.getIs_prise(), actionItem.getGender()});
                }
            }
            // The count is taken after the insert, so it already includes the new message.
            cursor = database.rawQuery("select count(*) from foxmessage where uid = ?",new String[]{uid + ""});
            int count = 0;
            if (cursor.moveToNext()){
                count = cursor.getInt(0);
            }
            // Closed here before the variable is reused for the next query, so the first cursor is
            // not left open.
            cursor.close();
            if (count > foxMessageCount){
                // Sorting ascending with limit 1 returns the smallest foxid for this uid.
                cursor = database.rawQuery("SELECT foxid from foxmessage WHERE uid = ? ORDER BY foxid asc limit 1",new String[]{uid + ""});
                if (cursor.moveToNext()){
                    int foxid = cursor.getInt(0);
                    // The message and its actions are deleted together, so no action rows are left
                    // without their message.
                    database.execSQL("DELETE from foxmessage where foxid = ? and uid = ?",new Integer[]{foxid,uid});
                    database.execSQL("DELETE from action where foxid = ? and uid = ?",new Integer[]{foxid,uid});
                }
            }
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "addFoxMessage()--error");
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * A null or empty id returns at once, without touching the database. Otherwise the message and
     * its actions are removed only for the given uid.
     */
    public void deleteFoxMessageById(String foxId, int uid) {
        if (foxId == null || "".equals(foxId)) {
            return;
        }
        try {
            database = openDatabase();
            database.execSQL("delete from foxmessage where foxid = ? and uid = ?", new String[]{
                    foxId, uid + ""});
            database.execSQL("delete from action where foxid = ? and uid = ?", new String[]{
                    foxId, uid + ""});
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "deleteFoxMessageById--error");
            e.printStackTrace();
        } finally {
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * Returns the highest foxid stored for uid. It returns 0 when the user has no messages or the
     * query fails.
     */
    public int getLastFoxMessageId(int uid) {
        Cursor cursor = null;
        int foxid = 0;
        try {
            database = openDatabase();
            cursor = database.rawQuery("SELECT foxid from foxmessage where uid = ? ORDER BY foxid desc limit 1", new String[]{uid + ""});
            // Breaks after the first row, so only the top row of the descending sort is read.
            while (cursor.moveToNext()) {
                foxid = cursor.getInt(0);
                break;
            }
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "getLastFoxMessageId--error");
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return foxid;
    }

    /**
     * 从数据库中取出所有狐狸消息
     */
    public List getAllFoxMessages2(int uid) {
        // Returns the user's messages with the highest foxid first, each with its action list.
        // Each message opens a second cursor for its actions, and that cursor is closed before the
        // next message, so at most two cursors are open at once. Any Exception is caught, so the
        // messages built before a failure are still returned.
        Cursor cursor = null;
        Cursor foxCursor = null;
        List fmList = new ArrayList<FoxMessage>();

        try {
            database = openDatabase();
            // Descending foxid order decides the order of the returned list.
            foxCursor = database.rawQuery(
                    "select * from foxmessage where uid = ? order by foxid desc",
                    new String[]{String.valueOf(uid)});
            FoxMessage fm = null;
            List acList = null;
            while (foxCursor.moveToNext()) {
                fm = new FoxMessage();
                String foxid = foxCursor.getString(foxCursor.getColumnIndex("foxid"));
                String foximage = foxCursor.getString(foxCursor.getColumnIndex("foximage"));
                fm.setFoxId(foxid);
                fm.setFoxImage(foximage);
                // Actions are matched on both foxid and uid, so the same foxid stored for another
                // user does not mix in.
                cursor = database.rawQuery("select * from action where foxid = ? and uid = ?",
                        new String[]{foxid, String.valueOf(uid)});
                acList = new ArrayList<ActionItem>();
                ActionItem ai = null;
                // Columns are looked up by name, so the method does not depend on the column order
                // of the action table.
                while (cursor.moveToNext()) {
                    ai = new ActionItem();
                    String actionType = cursor.getString(cursor.getColumnIndex("action_type"));
                    String actionSubType = cursor.getString(cursor
                            .getColumnIndex("action_sub_type"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String firstButton = cursor.getString(cursor.getColumnIndex("first_button"));
                    String fuid = cursor.getString(cursor.getColumnIndex("fuid"));
                    String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                    String act_id = cursor.getString(cursor.getColumnIndex("act_id"));
                    String act_title = cursor.getString(cursor.getColumnIndex("act_title"));
                    String act_rule = cursor.getString(cursor.getColumnIndex("act_rule"));
                    String act_status = cursor.getString(cursor.getColumnIndex("act_status"));
                    String pid = cursor.getString(cursor.getColumnIndex("pid"));
                    String bigurl = cursor.getString(cursor.getColumnIndex("bigurl"));
                    String praise_num = cursor.getString(cursor.getColumnIndex("praise_num"));
                    String comment_num = cursor.getString(cursor.getColumnIndex("comment_num"));
                    String is_prise = cursor.getString(cursor.getColumnIndex("is_prise"));
                    String gender = cursor.getString(cursor.getColumnIndex("gender"));

                    ai.setActionType(actionType);
                    ai.setActionSubType(actionSubType);
                    ai.setContent(content);
                    ai.setFirstButton(firstButton);
                    ai.setFuid(fuid);
                    ai.setAvatar(avatar);
                    ai.setNickname(nickname);
                    ai.setActId(act_id);
                    ai.setActTitle(act_title);
                    ai.setActRule(act_rule);
                    ai.setActStatus(act_status);
                    ai.setPid(pid);
                    ai.setBigUrl(bigurl);
                    ai.setPraiseNum(praise_num);
                    ai.setCommentNum(comment_num);
                    ai.setIsPrise(is_prise);
                    ai.setGender(gender);

                    acList.add(ai);
                }
                cursor.close();
                // A message with no action rows still gets an empty list, not null.
                fm.setActions(acList);
                fmList.add(fm);
            }
        } catch (Exception e) {
            Logger.error("FoxMessageDao", "getAllFoxMessages()--error");
            e.printStackTrace();
        } finally {
            if (null != foxCursor) {
                foxCursor.close();
            }
            // Only the last action cursor can still be open here, and only if an exception struck
            // while it was in use.
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return fmList;
    }

    /**
     * 将所有狐狸消息都删除
     */
    public void deleteAllFoxMessages() {
        // Clears every user's rows from five tables, not just the messages: VIP limits, use counts
        // and prop-guide counters are wiped too. Reply text in chatreplay is left untouched.
        try {
            database = openDatabase();
            database.execSQL("delete from foxmessage", new Object[]{});
            database.execSQL("delete from action", new Object[]{});
            database.execSQL("delete from vipinfo", new Object[]{});
            database.execSQL("delete from vipnuminfo", new Object[]{});
            database.execSQL("delete from propguide",new Object[]{});
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "deleteAllFoxMessages--error");
            e.printStackTrace();
        } finally {
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * Upserts each entry keyed by auid, buid and type. An existing row gets its num replaced and
     * its syntype set to "0". Every element must be a NotifyChange. Otherwise the cast throws, the
     * broad catch ends the loop, and the later entries are skipped.
     */
    public void updateVipNumInfo(List vipnumInfos) {
        Cursor cursor = null;
        try {
            database = openDatabase();
            NotifyChange notifyChange;
            for (Object vipnumInfo : vipnumInfos) {
                notifyChange = (NotifyChange) vipnumInfo;
                cursor = database
                        .rawQuery("SELECT * from vipnuminfo where auid = ? and buid = ? and type = ?",
                                new String[]{notifyChange.getAuid(), notifyChange.getBuid(), notifyChange.getType()});
                // For each entry, a matching row means it is updated, and no matching row means a
                // new one is inserted.
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("num", notifyChange.getNum());
                        // syntype "0" keeps the row out of getVipNumInfos, which returns only rows
                        // with syntype 1.
                        contentValues.put("syntype", "0");
                        database.update("vipnuminfo", contentValues, "auid= ? and buid = ? and type = ?",
                                new String[]{notifyChange.getAuid(), notifyChange.getBuid(), notifyChange.getType()});
                    } else {
                        database.execSQL("insert into vipnuminfo (auid, buid, type, num, syntype) values (?,?,?,?,?)",
                                new String[]{notifyChange.getAuid(), notifyChange.getBuid(), notifyChange.getType(), notifyChange.getNum() + "", "0"});
                    }
                    // Closed each time through the loop, because the variable is reassigned for
                    // the next entry.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The isClosed test is needed because the loop may already have closed the last
            // cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * Counts one more use for the (auid, buid, type) key. Example: the first call inserts num 1,
     * and a second call on the same key raises it to 2. Both paths set syntype to 1, which marks
     * the row for getVipNumInfos.
     */
    public void addVipNumInfo(int auid, int buid, String type) {
        Cursor cursor = null;
        try {
            database = openDatabase();
            cursor = database.rawQuery("SELECT * from vipnuminfo where auid = ? and buid = ? and type = ?",
                    new String[]{auid + "", buid + "", type});
            if (cursor != null) {
                // moveToFirst tells whether the key already has a row, which decides between
                // update and insert.
                if (cursor.moveToFirst()) {
                    database.execSQL("update vipnuminfo set num = num + 1, syntype = 1 where auid = ? and buid = ? and type = ?",
                            new String[]{auid + "", buid + "", type});
                } else {
                    database.execSQL("insert into vipnuminfo (auid, buid, type, num, syntype) values (?,?,?,?,?)",
                            new String[]{auid + "", buid + "", type, "1", "1"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * Returns the use rows with syntype 1 for uid as auid. Types whose limit in vipinfo is -1 are
     * left out. Any failure returns whatever rows were collected before it.
     */
    public List getVipNumInfos(int uid) {
        Cursor cursor = null;
        List list = new ArrayList<NotifyChange>();
        try {
            database = openDatabase();
            // Collects the types whose limit is -1 for this user.
            cursor = database.rawQuery("select type from vipinfo where num = -1 and uid = '" + uid + "'", null);
            String types = "";
            while (cursor.moveToNext()) {
                int type = cursor.getInt(0);
                // Each such type adds one exclusion to the second query. Example: if types 1 and 3
                // have limit -1, the string becomes " and type != '1' and type != '3'". With no
                // such types it stays empty and adds no condition.
                types = types + " and type != '" + type + "'";
            }
            cursor.close();
            String sql = "select * from vipnuminfo where syntype = '1' and auid = '" + uid + "'";
            // The exclusions are appended after the base WHERE clause, so they are ANDed with the
            // syntype and auid tests.
            cursor = database.rawQuery(sql + types, null);
            NotifyChange notifyChange = null;
            while (cursor.moveToNext()) {
                // Columns are read by position, so this depends on the vipnuminfo column order:
                // auid at index 1 through syntype at index 5.
                notifyChange = new VipLimitInfo(cursor.getString(1),//auid
                        cursor.getString(2),//buid
                        cursor.getString(3),//type
                        cursor.getInt(4),//num
                        cursor.getString(5));//syntype
                list.add(notifyChange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Compares the user's type 1 limit with the total num over all of the user's type 2 rows.
     * Example: a limit of 5 with a total of 4 gives true, and a total of 5 gives false. No limit
     * row, a limit of -1, or any exception all give true.
     */
    public boolean hasVipNumLeft(int uid) {
        Cursor cursor = null;
        boolean hasLeft = true;
        try {
            database = openDatabase();
            String sql2Query = "select num from vipinfo where type = '1' and uid = '" + uid + "'";
            cursor = database.rawQuery(sql2Query, null);
            int vipNum;
            int vipNumLeft = -1;
            // No limit row means the first branch is skipped and hasLeft stays true.
            if (cursor.moveToFirst()) {
                vipNum = cursor.getInt(0);
                cursor.close();
                // -1 表示不限次数
                if (vipNum != -1) {
                    sql2Query = "select sum(num) from vipnuminfo where type = '2' and auid = '" + uid + "'";
                    cursor = database.rawQuery(sql2Query, null);
                    if (cursor.moveToFirst()) {
                        vipNumLeft = cursor.getInt(0);
                        cursor.close();
                    }

                    // The early return inside try still runs finally, so the connection is
                    // released.
                    if (vipNumLeft < vipNum) {
                        return hasLeft;
                    } else {
                        hasLeft = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }

        return hasLeft;
    }

    /**
     * Checks the limit for type against the stored count for the single pair where uid is matched
     * as auid and the auid argument as buid. Example: a limit of 3 with a count of 2 gives true,
     * and a count of 3 gives false. If the pair has no row, num stays -1, which is below any
     * non-negative limit, so the result is true.
     */
    public boolean hasVipQuota(String type,int uid,int auid) {
        Cursor cursor = null;
        boolean hasLeft = true;
        int num = -1;
        int vipNum;
        try {
            database = openDatabase();
            String sql2Query = "select num from vipinfo where type = ? and uid = ?";
            cursor = database.rawQuery(sql2Query, new String[]{type + "", uid + ""});
            // With no limit row for the type, or a limit of -1, the method gives true without
            // reading the count.
            if (cursor.moveToFirst()) {
                vipNum = cursor.getInt(0);
                cursor.close();
                // -1 表示不限次数
                if (vipNum != -1) {
                    sql2Query = "select num from vipnuminfo where type = ? and auid = ? and buid = ?";
                    cursor = database.rawQuery(sql2Query, new String[]{type + "", uid + "", auid + ""});
                    if (cursor.moveToFirst()){
                        num = cursor.getInt(0);
                        cursor.close();
                    }
                    if (num < vipNum){
                        return hasLeft;
                    }else{
                        hasLeft = false;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }

        return hasLeft;
    }

    /**
     * 获取会员状态：vipinfo 中 type 为 6 的 num 为 0 时返回 1，否则返回 2
     */
    public int getVipState(int uid) {
        // Starts at 2. So no type 6 row, any value other than 0, or any failure all return 2, and
        // only a stored 0 returns 1.
        Cursor cursor = null;
        int state = 2;
        try {
            database = openDatabase();
            String sql2Query = "select num from vipinfo where type = 6 and uid = '" + uid + "'";
            cursor = database.rawQuery(sql2Query, null);
            int vipNum = -1;
            if (cursor.moveToFirst()) {
                vipNum = cursor.getInt(0);
                cursor.close();
                if (vipNum == 0) {
                    state = 1;
                    return state;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }

        return state;
    }

    /**
     * Removes use rows only for the user signed in at the time of the call.
     */
    public void clearVipLimitInfo() {
        // Re-reads the signed-in user first, so the delete uses that user's id as auid.
        userInfo = UserManager.getUserInfo(ShowSelfApp.getInstance().getApplicationContext());
        try {
            database = openDatabase();
            database.execSQL("delete from vipnuminfo where auid = ?", new Object[]{userInfo.getUserId() + ""});
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "clearVipLimitInfo--error");
            e.printStackTrace();
        } finally {
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * Upserts each reply keyed by id, updating every column of an existing row. Elements must be
     * ChatOption. Only SQLException is caught, so any other exception reaches the caller after
     * finally releases the connection.
     */
    public void saveQuickReplays(List replays) {
        Cursor cursor = null;
        try {
            database = openDatabase();
            ChatOption qr;
            for (Object replay : replays) {
                qr = (ChatOption) replay;

                cursor = database.rawQuery("select * from chatreplay where id = ?", new String[]{qr.getId() + ""});
                if (cursor.moveToNext()) {
                    database.execSQL("update chatreplay set type = ?,subtype = ?,gender = ?,key = ?,content = ? where id = ?",
                            new String[]{qr.getType() + "", qr.getSubtype() + "", qr.getGender() + "", qr.getKey(), qr.getContent(), qr.getId() + ""});
                } else {


                    database.execSQL("insert into chatreplay (id,type,subtype,gender,key,content) values (?,?,?,?,?,?)",
                            new String[]{qr.getId() + "", qr.getType() + "", qr.getSubtype() + "", qr.getGender() + "", qr.getKey(), qr.getContent()});
                }
                // Closed each time through the loop, since the cursor variable is reassigned for
                // the next reply.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }

        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "insertQuickReplayContent()--error");
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * Returns the type 1 rows for one gender as QuickReply objects, in the order the query gives
     * them. The list is empty when nothing matches.
     */
    public List getQuickReplays(int gender) {
        Cursor cursor = null;
        List replays = new ArrayList<ChatOption>();
        try {
            database = openDatabase();
            String sql = "select * from chatreplay where gender = ? and type = 1";
            cursor = database.rawQuery(sql, new String[]{gender + ""});
            while (cursor.moveToNext()) {
                ChatOption qr = new QuickReply(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("subtype")),
                        cursor.getInt(cursor.getColumnIndex("gender")),
                        cursor.getString(cursor.getColumnIndex("key")),
                        cursor.getString(cursor.getColumnIndex("content")));
                replays.add(qr);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != database) {
                closeDatabase();
            }
        }
        return replays;
    }

    /**
     * Returns the content of the first row with type 124 and subtype 0, or "" when there is no
     * such row or the query fails.
     */
    public String getDefaultContent() {
        String content = "";
        Cursor cursor = null;
        try {
            database = openDatabase();
            String sql = "SELECT content FROM chatreplay WHERE type = ? and subtype = ?";
            cursor = database.rawQuery(sql, new String[]{124 + "", 0 + ""});
            if (cursor.moveToNext()) {
                content = cursor.getString(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return content;
    }

    /**
     * The int type is written straight into the SQL, and the key is bound as a parameter. Returns
     * the first matching content, or "" when nothing matches.
     */
    public String getChatReplayContent(int type, String key) {
        String content = "";
        String sql = "SELECT content FROM chatreplay WHERE type = " + type + " and key = ?";
        Cursor cursor = null;
        try {
            database = openDatabase();
            cursor = database.rawQuery(sql, new String[]{key});
            if (cursor.moveToNext()) {
                content = cursor.getString(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return content;
    }

    /**
     * Saves the limits for the user signed in at the time of the call.
     */
    public void saveVipInfo(List vipInfos) {
        // Re-reads the signed-in user, then checks once whether that user has any vipinfo rows.
        // That single check decides for the whole list: if rows exist, each entry updates the num
        // of its type; if none exist, each entry is inserted.
        userInfo = UserManager.getUserInfo(ShowSelfApp.getInstance().getApplicationContext());
        Cursor cursor = null;
        int num = 0;
        try {
            database = openDatabase();
            cursor = database.rawQuery("SELECT count(*) from vipinfo where uid = ?", new String[]{userInfo.getUserId() + ""});
            if (cursor.moveToNext()) {
                num = cursor.getInt(0);
            }

            PermissionCount permissionCount;
            // Every element must be a PermissionCount. The broad catch ends the loop at the first
            // failure.
            for (int i = 0; i < vipInfos.size(); i++) {
                if (num > 0) {
                    ContentValues contentValues = new ContentValues();
                    permissionCount = ((PermissionCount) vipInfos.get(i));
                    contentValues.put("num", permissionCount.getNum());
                    database.update("vipinfo", contentValues, "uid= ? and type = ?",
                            new String[]{userInfo.getUserId() + "", ((PermissionCount) vipInfos.get(i)).getType()});
                } else {
                    database.execSQL("insert into vipinfo (uid, type, num) values (?,?,?)",
                            new String[]{userInfo.getUserId() + "", ((PermissionCount) vipInfos.get(i)).getType(),
                                    ((PermissionCount) vipInfos.get(i)).getNum() + ""});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
    }

    /**
     * Returns the stored num for type 3, or -1 when there is no row or the query fails.
     */
    public int getThumbCount2(int uid) {
        Cursor cursor = null;
        int num = -1;
        try {
            database = openDatabase();
            cursor = database.rawQuery("select num from vipinfo where type = 3 and uid = ?", new String[]{uid + ""});

            if (cursor.moveToNext()) {
                num = cursor.getInt(0);
            }
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "getThumbCount()--error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return num;
    }

    /**
     * Collects the content of every type 123 row whose key equals uid written as text. The list is
     * empty when nothing matches.
     */
    public List getChatContents(int uid) {
        Cursor cursor = null;
        List list = new ArrayList<String>();
        try {
            database = openDatabase();
            cursor = database.rawQuery("select content from chatreplay where type = 123 and key = ?", new String[]{uid + ""});

            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "getThumbCount()--error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Counts calls per pair of signed-in user and uid inside a time window, and returns true on
     * the call whose count reaches item_interval. Example with item_interval 3 and time_interval
     * 3600: the first call inserts num 1 (false), the second gives 2 (false), the third gives 3
     * (true), the fourth gives 4 (false). Once the window expires, the count resets to 1.
     */
    public boolean shouldShowPropGuide(int uid){
        userInfo = UserManager.getUserInfo(ShowSelfApp.getInstance().getApplicationContext());
        Cursor cursor = null;
        Cursor intervalCursor = null;
        boolean result = false;
        try{
            database = openDatabase();
            String sql2CheckIfExist = "SELECT * FROM propguide WHERE uid = ? and fuid = ?";
            cursor = database.rawQuery(sql2CheckIfExist,new String[]{userInfo.getUserId() + "",uid + ""});
            // Window length in seconds, read from the chatreplay content column. It defaults to
            // 3600 when the row is missing.
            intervalCursor = database.rawQuery("SELECT content FROM chatreplay WHERE type = 134 and key = 'time_interval'",null);
            long time_interval = 3600;
            if (intervalCursor.moveToNext()){
                time_interval = intervalCursor.getLong(0);
            }
            intervalCursor.close();
            intervalCursor = database.rawQuery("SELECT content FROM chatreplay WHERE type = 134 and key = 'item_interval'",null);
            // Defaults to 0 when the row is missing. Then both the num + 1 test and the == 1 tests
            // fail, so the method keeps returning false.
            int item_interval = 0;
            if (intervalCursor.moveToNext()){
                item_interval = intervalCursor.getInt(0);
                // This cursor is closed only when a row was found. When there is none, the finally
                // block closes it.
                intervalCursor.close();
            }

            if (cursor.moveToNext()){
                long expire = cursor.getLong(cursor.getColumnIndex("expire"));
                // Both sides are epoch seconds: the current time in milliseconds is divided by
                // 1000 to match how expire is stored.
                if (System.currentTimeMillis() / 1000 > expire){
                    // An expired window starts over with num 1 and expire set to now plus
                    // time_interval. This call returns true only if item_interval is 1.
                    database.execSQL("update propguide set num=1,expire=? where uid = ? and fuid = ?",
                            new String[]{time_interval + System.currentTimeMillis() / 1000 + "",userInfo.getUserId() + "",uid + ""});
                    if (item_interval == 1) {
                        result = true;
                    }
                }else{
                    int num = cursor.getInt(cursor.getColumnIndex("num"));
                    // num is the count before this call, so num + 1 is this call's count. Example:
                    // a stored 2 with item_interval 3 returns true.
                    if (num + 1 == item_interval){
                        database.execSQL("update propguide set num=num+1 where uid = ? and fuid = ?",new String[]{userInfo.getUserId() + "",uid + ""});
                        result = true;
                    }else{
                        database.execSQL("update propguide set num=num+1 where uid = ? and fuid = ?",new String[]{userInfo.getUserId() + "",uid + ""});
                    }
                }
            }else{
                // The first call for the pair opens a window with num 1, following the same rule
                // as a reset.
                database.execSQL("insert into propguide (uid,fuid,type,num,expire) values (?,?,?,?,?)",
                        new String[]{userInfo.getUserId() + "",uid + "","0","1",time_interval + System.currentTimeMillis() / 1000 + ""});
                if (item_interval == 1) {
                    result = true;
                }
            }
        }catch (SQLiteException e){
            e.printStackTrace();
        }finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != intervalCursor) {
                intervalCursor.close();
            }

            if (null != database) {
                closeDatabase();
            }
        }
        return result;
    }

    public String getVipInfo2(int key,int subtype) {
        // Re-reads the signed-in user so that subtype 1 can match that user's gender.
        userInfo = UserManager.getUserInfo(ShowSelfApp.getInstance().getApplicationContext());
        String content = null;
        Cursor cursor = null;
        try {
            database = openDatabase();
            // Subtype 1 also matches the gender of the user signed in at the call. Returns null
            // when no row matches.
            if (subtype == 1){
                cursor = database.rawQuery("select * from chatreplay where type = 100 and subtype = ? and key = ? and gender = ?", new String[]{subtype + "",key + "",userInfo.getGender() + ""});
            }else{
                cursor = database.rawQuery("select * from chatreplay where type = 100 and subtype = ? and key = ?", new String[]{subtype + "",key + ""});
            }
            if (cursor.moveToNext()) {
                content = cursor.getString(cursor.getColumnIndex("content"));
            }
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "getVipInfo()--error");
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return content;
    }

    /**
     * Returns the content of the first type 100... row matching all four of type, subtype, gender
     * and key, or null when no row matches or the query fails.
     */
    public String getPrivilegePrompt(int type,int subtype,int gender,String key) {
        String content = null;
        Cursor cursor = null;
        try {
            database = openDatabase();
            cursor = database.rawQuery("select * from chatreplay where type = ? and subtype = ? and gender = ? and key = ?", new String[]{type + "",subtype + "",gender + "",key});
            if (cursor.moveToNext()) {
                content = cursor.getString(cursor.getColumnIndex("content"));
            }
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "privilegePrompt()--error");
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return content;
    }

    /**
     * Returns the content of the first row matching type, gender and key, parsed as an int. It
     * returns 1 when no row matches. Content that is not numeric throws NumberFormatException,
     * which the SQLException catch does not handle, so it reaches the caller after finally runs.
     */
    public int queryPrivilege(int type, int gender, int key) {
        int content = 1;
        Cursor cursor = null;
        try {
            database = openDatabase();
            cursor = database.rawQuery("select * from chatreplay where type = ? and gender = ? and key = ?", new String[]{type + "",gender + "",key + ""});
            if (cursor.moveToNext()) {
                content = Integer.parseInt(cursor.getString(cursor.getColumnIndex("content")));
            }
        } catch (SQLException e) {
            Logger.error("FoxMessageDao", "privilegeOfClick()--error");
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return content;

    }

    /**
     * count(*) always yields one row, so the loop reads it once. The result stays 0 only if the
     * query fails.
     */
    public int countFoxMessages(int uid) {
        Cursor cursor = null;
        int result = 0;
        try{
            database = openDatabase();
            cursor = database.rawQuery("select count(*) from foxmessage where uid = ?", new String[]{uid + ""});
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        }catch (SQLException e){
            Logger.error("FoxMessageDao", "addFoxMessage()--error");
            e.printStackTrace();
        }finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Same result as getLastFoxMessageId: the highest foxid for uid, or 0.
     */
    public int getFoxId(int uid) {
        return getLastFoxMessageId(uid);
    }

    /** The VIP uses to report to the server ({fuid, type, num} each). */
    public List getChanges(int uid) {
        // The rows come from getVipNumInfos: syntype 1 only, with types whose limit is -1 left
        // out.
        return getVipNumInfos(uid);
    }
}
