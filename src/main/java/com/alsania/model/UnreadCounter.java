package com.alsania.model;

import com.alsania.domain.NotificationNumber;

/**
 * The shared unread counts ({@link NotificationNumber}) under the names the menus and the chat
 * service use; both names reach the same instance.
 */
public class UnreadCounter extends NotificationNumber {

    public static UnreadCounter getInstance() {
        return (UnreadCounter) getShareNotificationNum();
    }

    /** Follow, upload, gift and honour counts of the user-list tabs. */
    public FollowNum getBreakdown() {
        return getFollowNum();
    }

    /** All unread counts as a badge ("99+" above 99), null for none. */
    public String getUnreadBadge() {
        return getTotalNum();
    }

    /** Unread chat messages as a badge ("99+" above 99), null for none. */
    public String getChatBadge() {
        int n = getChatNum();
        if (n < 1) {
            return null;
        }
        return n > 99 ? "99+" : String.valueOf(n);
    }

    /** Unread chat messages, as the chat store counts them. */
    public void setUnreadCount(int n) {
        setChatNum(n);
    }

    public void setVisitorCount(int n) {
        setChatNum(n);
    }

    public int getSystemCount() {
        return getSystemNum();
    }

    public void setSystemCount(int n) {
        setSystemNum(n);
    }

    /** Army join requests waiting for approval. */
    public void setPkCount(int n) {
        setArmyApproveNum(n);
    }

    /** Army assembly (status) notices. */
    public void setInviteCount(int n) {
        setArmyStatusNum(n);
    }

    public int getPkAndInviteTotal() {
        return getArmyNum();
    }

    /** Unread chat messages, as setUnreadCount stored them. */
    public int getUnreadCount() {
        return getChatNum();
    }
}
