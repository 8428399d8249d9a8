package com.alsania.show.mvvm.model;

import java.util.List;

/**
 * The operator board's data ({@code v2/oprecommend/%d}), read by Gson: anchor stats, user groups
 * and the count-limit steps.
 */
public class OperatorManagingBoardBean {
    public List<StringPair> anchorShowInfoList;
    public List<UserGroupItem> userGroupItem;
    public int onlineUserCountValue;
    public List<Integer> countLimitList;
    public int currentCountLimit;

    /** One anchor stat: its label and shown value. */
    public static class StringPair {
        public String name;
        public String value;
    }

    /** One user group: its id sent on submit, its online count, and status 1 when selected. */
    public static class UserGroupItem {
        public int value;
        public int onlineCount;
        public String name;
        public int status;
    }
}
