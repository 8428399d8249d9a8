package com.alsania.shortvideo.bean;

import java.util.ArrayList;

public class RecommendPublickCommentInfo {
    public RecommendCommentInfo parentComment;
    public ArrayList<RecommendCommentInfo> replyComments;
}
