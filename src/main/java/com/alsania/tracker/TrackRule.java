package com.alsania.tracker;

/*
名称	类型 描述
id Number 规则ID
category String 事件编码
page String 页面编码
action String 动作编码
priority Number 优先级
enabled Boolean 是否上报
* */
public class TrackRule {
    /**
     * Filled crosswise by Tracker.parseSetting: page holds the server "category", action holds
     * "page" and category holds "action".
     */
    private int id;
    private String page;
    private String action;
    private String category;
    private int priority;
    private boolean enabled;
    public void setId(int i) {
        this.id = i;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String s) {
        this.category = s;
    }

    public void setPriority(int i) {
        this.priority = i;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * false drops matching events.
     */
    public void setEnabled(boolean b) {
        this.enabled = b;
    }
}
