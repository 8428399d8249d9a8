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

    /*
     * The message menu's rows: gifts, comments (and @ mentions, which open the comment list),
     * praises (likes; the follow row of the chat menu opens them too), fans, visitors, exposures,
     * votes, honours, system notices and chat messages.
     */
    public int getGiftCount() {
        return getGiftNum();
    }

    public void setGiftCount(int n) {
        setGiftNum(n);
    }

    public int getCommentCount() {
        return getDiscussNum();
    }

    public void setCommentCount(int n) {
        setDiscussNum(n);
    }

    public int getAtCount() {
        return getDiscussNum();
    }

    public void setAtCount(int n) {
        setDiscussNum(n);
    }

    public int getPraiseCount() {
        return getPraiseNum();
    }

    public int getLikeCount() {
        return getPraiseNum();
    }

    public void setLikeCount(int n) {
        setPraiseNum(n);
    }

    public int getFollowCount() {
        return getPraiseNum();
    }

    public void setFollowCount(int n) {
        setPraiseNum(n);
    }

    public int getFansCount() {
        return getFansNum();
    }

    public void setFansCount(int n) {
        setFansNum(n);
    }

    public int getVisitorCount() {
        return getVisitorNum();
    }

    public void setExposureCount(int n) {
        setExposureNum(n);
    }

    public void setVoteCount(int n) {
        setVoteNum(n);
    }

    public void setGloryCount(int n) {
        setHonorNum(n);
    }

    public int getNoticeCount() {
        return getSystemNum();
    }

    public int getMessageCount() {
        return getChatNum();
    }
}
