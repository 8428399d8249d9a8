package com.alsania.domain;

import org.json.JSONObject;

public class PKLadderTaskBean {
    //守护礼物名称
    private String giftName;
    //守护礼物id
    private int giftId;
    //守护礼物ICON
    private String giftIcon;
    //当前路标
    private String gradeIcon;
    //自己守护任务总值
    private long taskTotal;
    //自己当前进度值
    private long taskValue;

    //对方守护任务总值
    private long toTaskTotal;
    //对方当前进度值
    private long toTaskValue;
    //对方正在守护礼物value
    private long defenseValue;

    //对方守护暴击数量
    private int defense;


    public int getDefense() {
        return defense;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public long getDefenseValue() {
        return defenseValue;
    }

    public void setDefenseValue(long defenseValue) {
        this.defenseValue = defenseValue;
    }

    public static PKLadderTaskBean jsonToBean(JSONObject json) {
        if (json != null && json.length() > 0) {
            PKLadderTaskBean ladderBean = new PKLadderTaskBean();
            ladderBean.setGiftId(json.optInt("giftId"));
            ladderBean.setGiftName(json.optString("giftName"));
            ladderBean.setGiftIcon(json.optString("giftIcon"));
            ladderBean.setGradeIcon(json.optString("gradeIcon"));
            ladderBean.setTaskTotal(json.optLong("taskTotal"));
            ladderBean.setTaskValue(json.optLong("taskValue"));
            ladderBean.setToTaskValue(json.optLong("toTaskValue"));
            ladderBean.setToTaskTotal(json.optLong("toTaskTotal"));
            ladderBean.setDefenseValue(json.optLong("defenseValue"));
            ladderBean.setDefense(json.optInt("defense"));

            return ladderBean;
        }
        return null;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public long getTaskTotal() {
        return taskTotal;
    }

    public void setTaskTotal(long taskTotal) {
        this.taskTotal = taskTotal;
    }

    public long getToTaskTotal() {
        return toTaskTotal;
    }

    public void setToTaskTotal(long toTaskTotal) {
        this.toTaskTotal = toTaskTotal;
    }

    public long getToTaskValue() {
        return toTaskValue;
    }

    public void setToTaskValue(long toTaskValue) {
        this.toTaskValue = toTaskValue;
    }

    public long getTaskValue() {
        return taskValue;
    }

    public void setTaskValue(long taskValue) {
        this.taskValue = taskValue;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }
}
