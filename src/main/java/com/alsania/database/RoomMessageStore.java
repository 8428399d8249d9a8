package com.alsania.database;

import android.text.TextUtils;

import com.alsania.model.ChatMessage3;

import java.util.ArrayList;
import java.util.List;

/**
 * The family room's messages: those the service receives (OpenfirePacketListener) and those the
 * user sends (FamilyDiscussActivity). Kept in memory for the life of the process and shared by all
 * instances, so the service's copy and the screen's copy see the same rows.
 */
public class RoomMessageStore {
    private static final List<ChatMessage3> messages = new ArrayList<ChatMessage3>();

    public void insert(ChatMessage3 message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    /** A message with the same seq, or with the same sender and dateline when it has no seq. */
    public boolean exists(ChatMessage3 message) {
        synchronized (messages) {
            for (ChatMessage3 item : messages) {
                if (item.getFamilyId() != message.getFamilyId() || item.getLoginUserId() != message.getLoginUserId()) {
                    continue;
                }
                if (!TextUtils.isEmpty(message.getSeq()) ? message.getSeq().equals(item.getSeq())
                        : item.getUid() == message.getUid() && item.getDateline() == message.getDateline()) {
                    return true;
                }
            }
            return false;
        }
    }

    public void updateStatus(String seq, int state) {
        synchronized (messages) {
            for (ChatMessage3 item : messages) {
                if (seq != null && seq.equals(item.getSeq())) {
                    item.setState(state);
                }
            }
        }
    }

    /** The messages of one family room seen by one logged-in user, in arrival order. */
    public List<ChatMessage3> loadMessages(int familyId, int loginUserId) {
        List<ChatMessage3> list = new ArrayList<ChatMessage3>();
        synchronized (messages) {
            for (ChatMessage3 item : messages) {
                if (item.getFamilyId() == familyId && item.getLoginUserId() == loginUserId) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
