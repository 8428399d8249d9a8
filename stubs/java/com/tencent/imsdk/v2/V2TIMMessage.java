// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One message, kept by the in-process store once sent. isSelf and userID are read from the side of
 * the user logged in now: userID is the other party of a one-to-one message, null in a group.
 */
public class V2TIMMessage implements Serializable {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    private static final AtomicLong NEXT_SEQ = new AtomicLong(1);

    final long seq = NEXT_SEQ.getAndIncrement();
    private final String msgID = "msg-" + seq;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;
    private String cloudCustomData = "";
    String sender;
    String receiver;
    String groupID;
    long timestamp = System.currentTimeMillis() / 1000;
    int status = V2TIM_MSG_STATUS_SENDING;
    /** Users who have read it, and users who removed it from their own view. */
    final Set<String> readBy = new HashSet<>();
    final Set<String> deletedFor = new HashSet<>();

    V2TIMMessage(V2TIMTextElem textElem, V2TIMCustomElem customElem) {
        this.textElem = textElem;
        this.customElem = customElem;
    }

    public String getMsgID() {
        return msgID;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        cloudCustomData = data == null ? "" : data;
    }

    public String getSender() {
        return sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return isSelf() ? receiver : sender;
    }

    public boolean isSelf() {
        String login = V2TIMManager.getInstance().getLoginUser();
        return sender == null || sender.equals(login);
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    /** The store keeps no profiles: no name or picture goes with a message. */
    public String getNickName() {
        return null;
    }

    public String getFaceUrl() {
        return null;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{" + msgID + ", from " + sender + " to "
                + (groupID != null ? "group " + groupID : receiver) + ", status " + status + "}";
    }
}
