// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

/**
 * A snapshot of one conversation of the user logged in, computed from the kept messages. A
 * conversation made with the public constructor is empty (the app uses such for its fixed rows).
 */
public class V2TIMConversation {
    private String conversationID;
    private String userID;
    private String groupID;
    private int unreadCount;
    private V2TIMMessage lastMessage;

    public V2TIMConversation() {
    }

    V2TIMConversation(String conversationID, String userID, String groupID, int unreadCount,
                      V2TIMMessage lastMessage) {
        this.conversationID = conversationID;
        this.userID = userID;
        this.groupID = groupID;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** With no profiles kept, a conversation shows its user's or group's id. */
    public String getShowName() {
        return groupID != null ? groupID : userID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
