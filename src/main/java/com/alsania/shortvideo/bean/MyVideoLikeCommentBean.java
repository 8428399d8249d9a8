package com.alsania.shortvideo.bean;

import java.io.Serializable;

public class MyVideoLikeCommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public int isAuthor;
    public int uid;
    public long videoId;
    public long dateline;
    public String nickName;
    public String creditLevelUrl;
    public String anchorLevelUrl;
    public String avatar;
    public String thumbUrl;
    public String text;
    public long rid;
    public int action;
    public int commentId;
    public int status;
}
