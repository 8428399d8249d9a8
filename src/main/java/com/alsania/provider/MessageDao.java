/*
 * Declares the storage operations for MessageInfo and MessageUserInfo rows: two inserts that
 * return a long, and lookups by seq string, by key with a session id, by numeric id or by uid
 * pair. It also declares list queries bounded by lastid and limit, many targeted updates and
 * deletes, and two int counts. Several methods take a uid together with a minUid and maxUid pair,
 * which recurs across the updates, clears, deletes and counts.
 */
package com.alsania.provider;

import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;

import java.util.List;

public interface MessageDao {
    long insertMessage(MessageInfo messageInfo);

    long insertMessageUser(MessageUserInfo info);

    MessageInfo queryMessageBySeq(String seq);

    /**
     * This lookup needs both a string key and an int session id, unlike the single-argument seq
     * and alias lookups.
     */
    MessageInfo queryMessageByKey(String key, int sessionid);

    MessageUserInfo queryMessageUser(int uid, int fuid);

    List<MessageUserInfo> queryMessageUsers(int uid);

    /**
     * The caller passes lastid and limit on each call, so any paging position is held by the
     * caller, not by this interface.
     */
    List<MessageInfo> queryMessagesPage(int uid, int minUid, int maxUid, int lastid, int limit);

    void updateMessageSeq(int cmd, int fromUid, int toUid);

    void updateStateForParties(int state, int fromUid, int friendUid, int sessionid);

    void updateMessageContent(int _id, String modelJson);

    void updateMessageUser(int fuid, String message, int type, long dateline, int uid, int minUid, int maxUid);

    /**
     * Takes the same arguments as updateMessageUser, plus notReadNum placed between dateline and
     * uid. Most parameters are int, so a swapped argument still compiles and callers must keep
     * this exact order.
     */
    void updateMessageUserFull(int fuid, String message, int type, long dateline, int notReadNum, int uid, int minUid, int maxUid);

    void updateMessageFields(String message, String cmd, String seq);

    int countUnread(int uid);

    MessageInfo queryMessageByAlias(String seq);

    List<MessageInfo> queryMessagesBetween(int uid, int id, int lastid, int limit);

    void markMessagesRead(int myid, int fuid);

    void deleteMessageUserRecord(int myid, int msgid, int sessionid);

    void updateMessage(MessageInfo messageInfo);

    void updateMessageUserRecord(MessageUserInfo messageUserInfo);

    void updateMessageInteractive(String seq, int cmd);

    MessageInfo queryMessageById(int messageid);

    void deleteMessagesByUser(int fuid, int sessionid);

    void clearMessages(int uid, int sessionid, int msgid);

    void updateLastMessage(int flag, int uid, int minUid, int maxUid);

    void deleteMessageUserEntry(MessageUserInfo messageUserInfo);

    void deleteMessageBySeq(String seq);

    void deleteMessage(int uid);

    void deleteConversation(int myid, int msgid);

    void removeMessageRelation(int uid, int sessionid, int friendUid);

    MessageInfo queryMessageByIdAlt(int uid);

    void clearUserMessages(int uid, int minUid, int maxUid);

    void removeMessageRecord(int messageid);

    void resetMessageUsers(int uid, int minUid, int maxUid);

    void deleteMessageUsersInRange(int uid, int minUid, int maxUid);

    MessageUserInfo queryMessageUserByUid(int uid, int minUid, int maxUid);

    int countNotRead(int uid, int minUid, int maxUid);
}
