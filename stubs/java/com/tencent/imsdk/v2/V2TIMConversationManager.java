// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of the user logged in, computed from the kept messages: one per other user and
 * one per group the user has written to, newest first, each with its last message and the number
 * of others' messages the user has not read.
 */
public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.getInstance().fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> list = conversations(user);
        V2TIMManager.getInstance().post(() -> callback.onSuccess(list));
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.getInstance().fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        long total = totalUnread(user);
        V2TIMManager.getInstance().post(() -> callback.onSuccess(total));
    }

    /** Removes the conversation's messages from the user's view; a new message brings it back. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.getInstance().fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        long unreadBefore = totalUnread(user);
        boolean found = false;
        synchronized (V2TIMManager.MESSAGES) {
            for (V2TIMMessage m : V2TIMManager.MESSAGES) {
                if (visible(m, user) && conversationID != null && conversationID.equals(conversationID(m, user))) {
                    m.deletedFor.add(user);
                    found = true;
                }
            }
        }
        if (found) {
            List<String> ids = Collections.singletonList(conversationID);
            for (V2TIMConversationListener l : listeners) {
                V2TIMManager.getInstance().post(() -> l.onConversationDeleted(new ArrayList<>(ids)));
            }
            notifyUnread(user, unreadBefore);
        }
        if (callback != null) {
            V2TIMManager.getInstance().post(callback::onSuccess);
        }
    }

    static String conversationID(V2TIMMessage m, String user) {
        if (m.groupID != null) {
            return "group_" + m.groupID;
        }
        return "c2c_" + (user.equals(m.sender) ? m.receiver : m.sender);
    }

    static boolean visible(V2TIMMessage m, String user) {
        if (m.deletedFor.contains(user)) {
            return false;
        }
        if (m.groupID == null) {
            return user.equals(m.sender) || user.equals(m.receiver);
        }
        for (V2TIMMessage other : V2TIMManager.MESSAGES) {
            if (m.groupID.equals(other.groupID) && user.equals(other.sender)) {
                return true;
            }
        }
        return false;
    }

    static boolean unread(V2TIMMessage m, String user) {
        return !user.equals(m.sender) && !m.readBy.contains(user) && visible(m, user);
    }

    static List<V2TIMConversation> conversations(String user) {
        Map<String, V2TIMMessage> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        synchronized (V2TIMManager.MESSAGES) {
            for (V2TIMMessage m : V2TIMManager.MESSAGES) {
                if (!visible(m, user)) {
                    continue;
                }
                String id = conversationID(m, user);
                last.remove(id);
                last.put(id, m);
                int n = unread.containsKey(id) ? unread.get(id) : 0;
                unread.put(id, unread(m, user) ? n + 1 : n);
            }
        }
        List<V2TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, V2TIMMessage> e : last.entrySet()) {
            V2TIMMessage m = e.getValue();
            String peer = m.groupID != null ? null : (user.equals(m.sender) ? m.receiver : m.sender);
            list.add(new V2TIMConversation(e.getKey(), peer, m.groupID, unread.get(e.getKey()), m));
        }
        Collections.reverse(list);
        return list;
    }

    static long totalUnread(String user) {
        long n = 0;
        synchronized (V2TIMManager.MESSAGES) {
            for (V2TIMMessage m : V2TIMManager.MESSAGES) {
                if (unread(m, user)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Tells the listeners that the conversation changed (or is new), and a changed unread total. */
    void notifyChanged(String user, String conversationID, boolean existed, long unreadBefore) {
        if (!user.equals(V2TIMManager.getInstance().getLoginUser())) {
            return;
        }
        for (V2TIMConversation c : conversations(user)) {
            if (c.getConversationID().equals(conversationID)) {
                for (V2TIMConversationListener l : listeners) {
                    List<V2TIMConversation> one = new ArrayList<>(Collections.singletonList(c));
                    if (existed) {
                        V2TIMManager.getInstance().post(() -> l.onConversationChanged(one));
                    } else {
                        V2TIMManager.getInstance().post(() -> l.onNewConversation(one));
                    }
                }
            }
        }
        notifyUnread(user, unreadBefore);
    }

    boolean exists(String user, String conversationID) {
        for (V2TIMConversation c : conversations(user)) {
            if (c.getConversationID().equals(conversationID)) {
                return true;
            }
        }
        return false;
    }

    private void notifyUnread(String user, long unreadBefore) {
        long total = totalUnread(user);
        if (total != unreadBefore && !TextUtils.isEmpty(user)) {
            for (V2TIMConversationListener l : listeners) {
                V2TIMManager.getInstance().post(() -> l.onTotalUnreadMessageCountChanged(total));
            }
        }
    }
}
