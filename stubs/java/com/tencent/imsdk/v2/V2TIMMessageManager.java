// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes, sends and reads messages. A sent message is kept in the process; the receiver's listeners
 * get it when the receiver is the user logged in (a user who logs in later finds it in history and
 * in the unread counts).
 */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data));
    }

    /**
     * Sends to one user (receiver) or to a group (groupID); the other is left empty. Returns the
     * message id. The message gets status sent, or send failed with an error to the callback.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null || message == null || message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                || (TextUtils.isEmpty(receiver) == TextUtils.isEmpty(groupID))) {
            if (message != null && message.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            }
            if (user == null) {
                manager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            } else {
                manager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "needs one receiver or one group, and an unsent message");
            }
            return message == null ? null : message.getMsgID();
        }
        V2TIMConversationManager conversations = V2TIMManager.getConversationManager();
        long unreadBefore = V2TIMConversationManager.totalUnread(user);
        message.sender = user;
        message.receiver = TextUtils.isEmpty(receiver) ? null : receiver;
        message.groupID = TextUtils.isEmpty(groupID) ? null : groupID;
        String conversationID = V2TIMConversationManager.conversationID(message, user);
        boolean existed = conversations.exists(user, conversationID);
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        message.readBy.add(user);
        synchronized (V2TIMManager.MESSAGES) {
            V2TIMManager.MESSAGES.add(message);
        }
        if (callback != null) {
            manager.post(() -> callback.onSuccess(message));
        }
        if (user.equals(message.receiver)) {
            for (V2TIMAdvancedMsgListener l : listeners) {
                manager.post(() -> l.onRecvNewMessage(message));
            }
        }
        conversations.notifyChanged(user, conversationID, existed, unreadBefore);
        return message.getMsgID();
    }

    /**
     * The history of one user's or one group's conversation, newest first: up to count messages
     * (all when count is 0) older than lastMsg, or the newest when lastMsg is null.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option,
                                      V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String conversationID = !TextUtils.isEmpty(option.getGroupID()) ? "group_" + option.getGroupID()
                : "c2c_" + option.getUserID();
        long before = option.getLastMsg() == null ? Long.MAX_VALUE : option.getLastMsg().seq;
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (V2TIMManager.MESSAGES) {
            for (int i = V2TIMManager.MESSAGES.size() - 1; i >= 0; i--) {
                V2TIMMessage m = V2TIMManager.MESSAGES.get(i);
                if (m.seq < before && V2TIMConversationManager.visible(m, user)
                        && conversationID.equals(V2TIMConversationManager.conversationID(m, user))) {
                    result.add(m);
                    if (option.getCount() > 0 && result.size() == option.getCount()) {
                        break;
                    }
                }
            }
        }
        manager.post(() -> callback.onSuccess(result));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markAsRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markAsRead("group_" + groupID, callback);
    }

    /** Marks every conversation of the user logged in as read. */
    public void markAllMessageAsRead(V2TIMCallback callback) {
        markAsRead(null, callback);
    }

    /** Removes the messages from the view of the user logged in. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        long unreadBefore = V2TIMConversationManager.totalUnread(user);
        List<String> changed = new ArrayList<>();
        synchronized (V2TIMManager.MESSAGES) {
            for (V2TIMMessage m : messages) {
                if (V2TIMManager.MESSAGES.contains(m) && V2TIMConversationManager.visible(m, user)) {
                    changed.add(V2TIMConversationManager.conversationID(m, user));
                    m.deletedFor.add(user);
                }
            }
        }
        for (String id : changed) {
            V2TIMManager.getConversationManager().notifyChanged(user, id, true, unreadBefore);
            unreadBefore = V2TIMConversationManager.totalUnread(user);
        }
        if (callback != null) {
            manager.post(callback::onSuccess);
        }
    }

    private void markAsRead(String conversationID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        long unreadBefore = V2TIMConversationManager.totalUnread(user);
        List<String> changed = new ArrayList<>();
        synchronized (V2TIMManager.MESSAGES) {
            for (V2TIMMessage m : V2TIMManager.MESSAGES) {
                if (!V2TIMConversationManager.unread(m, user)) {
                    continue;
                }
                String id = V2TIMConversationManager.conversationID(m, user);
                if (conversationID == null || conversationID.equals(id)) {
                    m.readBy.add(user);
                    if (!changed.contains(id)) {
                        changed.add(id);
                    }
                }
            }
        }
        for (String id : changed) {
            V2TIMManager.getConversationManager().notifyChanged(user, id, true, unreadBefore);
            unreadBefore = V2TIMConversationManager.totalUnread(user);
        }
        if (callback != null) {
            manager.post(callback::onSuccess);
        }
    }
}
