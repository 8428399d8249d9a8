/*
 * Mutable holder describing a comment's target: the circle and comment positions, whether it is
 * public or a reply, and the user being replied to.
 */
package com.alsania.dynamicspace.beans;

/**
 * 动态评论配置类
 *
 */
public class CommentConfig {

    public static enum Type{
        PUBLIC("public"),
        REPLY("reply");

        private String value;

        private Type(String value){
            this.value = value;
        }
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public User replyUser;

    @Override
    public String toString() {
        // A null replyUser prints as empty text rather than "null".
        String replyUserText = (replyUser != null) ? replyUser.toString() : "";
        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition + "; commentType ＝ "
            + commentType + "; replyUser = " +replyUserText;
    }
}
