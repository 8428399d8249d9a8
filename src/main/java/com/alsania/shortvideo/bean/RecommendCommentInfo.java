package com.alsania.shortvideo.bean;

import java.util.ArrayList;

public class RecommendCommentInfo {
    private long rid;
    private int cuid;
    private String cavatar;
    private String cnickname;
    private long parentId;
    private long replyId;
    private long referUid;
    private long videoId;
    private String replyNickname;
    private String location;
    private int commentCount;
    private int isAuthor;
    private long praiseCount;
    private int hasPraised;
    private long dateline;
    private String ctext;
    private String creditLevelUrl;
    private String anchorLevelUrl;
    private boolean hasClickedShowMore = false;
    private boolean isMySendMsg = false;
    private int startIndex = 0;
    private int recordNum = 5;
    private boolean hasMore = true;
    private ArrayList<RecommendCommentInfo> commentInfo = new ArrayList<>();
    public int tempCommentCount;
    public boolean isLight = false;
    public boolean isShowChild = false;
    public long commentId;

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public int getCuid() {
        return cuid;
    }

    public void setCuid(int cuid) {
        this.cuid = cuid;
    }

    public String getAvatar() {
        return cavatar;
    }

    public void setAvatar(String cavatar) {
        this.cavatar = cavatar;
    }

    public String getNickName() {
        return cnickname;
    }

    public void setNickName(String cnickname) {
        this.cnickname = cnickname;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public long getReferUid() {
        return referUid;
    }

    public void setReferUid(long referUid) {
        this.referUid = referUid;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getHasPraised() {
        return hasPraised;
    }

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
    }

    public long getCreateDateline() {
        return dateline;
    }

    public void setCreateDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getText() {
        return ctext;
    }

    public void setText(String ctext) {
        this.ctext = ctext;
    }

    public String getCreditLevelUrl() {
        return creditLevelUrl;
    }

    public void setCreditLevelUrl(String creditLevelUrl) {
        this.creditLevelUrl = creditLevelUrl;
    }

    public String getAnchorLevelUrl() {
        return anchorLevelUrl;
    }

    public void setAnchorLevelUrl(String anchorLevelUrl) {
        this.anchorLevelUrl = anchorLevelUrl;
    }

    public boolean isHasClickedShowMore() {
        return hasClickedShowMore;
    }

    public void setHasClickedShowMore(boolean hasClickedShowMore) {
        this.hasClickedShowMore = hasClickedShowMore;
    }

    public boolean isMySendMsg() {
        return isMySendMsg;
    }

    public void setIsMySendMsg(boolean mySendMsg) {
        isMySendMsg = mySendMsg;
    }

    public ArrayList<RecommendCommentInfo> getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(ArrayList<RecommendCommentInfo> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
