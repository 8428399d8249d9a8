package com.alsania.domain;

import org.json.JSONObject;

public class PKLadderTaskRewardBean {
    //增加任务值
    private int addition;

    //奖励昵称
    private String nickname;
    //奖励数量
    private int propNum;
    //奖励名称
    private String propName;
    //奖励icon
    private String propIcon;
    //pkscore
    private int taskScore;

    public static PKLadderTaskRewardBean jsonToBean(JSONObject json) {
        if (json != null && json.length() > 0) {
            PKLadderTaskRewardBean ladderBean = new PKLadderTaskRewardBean();
            ladderBean.setPropNum(json.optInt("propNum"));
            ladderBean.setNickname(json.optString("nickname"));
            ladderBean.setPropIcon(json.optString("propIcon"));
            ladderBean.setTaskScore(json.optInt("taskScore"));
            ladderBean.setPropName(json.optString("propName"));
            ladderBean.setAddition(json.optInt("addition"));
            return ladderBean;
        }
        return null;
    }

    public int getAddition() {
        return addition;
    }

    public void setAddition(int addition) {
        this.addition = addition;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPropNum() {
        return propNum;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropIcon() {
        return propIcon;
    }

    public void setPropIcon(String propIcon) {
        this.propIcon = propIcon;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(int taskScore) {
        this.taskScore = taskScore;
    }
}
