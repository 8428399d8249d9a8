package com.alsania.domain;

import org.json.JSONObject;

public class PKLadderResultBean {

    //机会积分
    public int rankScore;

    //PK对手昵称
    public String toNickname;

    //升级需要
    public int upgradeValue;

    //pk次数
    public int pkTimes;

    //grade
    public int grade;

    public int taskScore;
    //pk次数积分
    public int pkTimesScore;
    //pk积分
    public int pkScore;
    //总共积分
    public int totalIncrScore;
    //路标头像
    public String gradeIcon;
    //路标名称
    public String gradeName;
    //mvp头像
    public String mvpIcon;
    //mvp名字
    public String mvpNickname;
    //mvp pk值
    public long mvpPkValue;

    public static PKLadderResultBean jsonToBean(JSONObject json) {
        if (json != null && json.length() > 0) {
            PKLadderResultBean bean = new PKLadderResultBean();
            bean.rankScore = json.optInt("rankScore");
            bean.toNickname = json.optString("toNickname");
            bean.upgradeValue = json.optInt("upgradeValue");
            bean.pkTimes = json.optInt("pkTimes");

            JSONObject grade = json.optJSONObject("nextGrade");
            if (grade != null) {
                bean.setGrade(grade.optInt("grade"));
                bean.setGradeName(grade.optString("gradeName"));
                bean.setGradeIcon(grade.optString("gradeIcon"));
            }

            JSONObject pkResult = json.optJSONObject("pkResult");
            if (pkResult != null) {
                bean.setTaskScore(pkResult.optInt("taskScore"));
                bean.setPkTimesScore(pkResult.optInt("pkTimesScore"));
                bean.setPkScore(pkResult.optInt("pkScore"));
                bean.setTotalIncrScore(pkResult.optInt("totalIncrScore"));
            }
            JSONObject mpv = json.optJSONObject("mvp");
            if (mpv != null) {
                bean.setMvpNickname(mpv.optString("nickname"));
                bean.setMvpPkValue(mpv.optLong("pkValue"));
                bean.setMvpIcon(mpv.optString("icon"));
            }
            return bean;
        }
        return null;
    }

    public String getMvpIcon() {
        return mvpIcon;
    }

    public void setMvpIcon(String mvpIcon) {
        this.mvpIcon = mvpIcon;
    }

    public int getRankScore() {
        return rankScore;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public int getUpgradeValue() {
        return upgradeValue;
    }

    public void setUpgradeValue(int upgradeValue) {
        this.upgradeValue = upgradeValue;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(int taskScore) {
        this.taskScore = taskScore;
    }

    public int getPkTimesScore() {
        return pkTimesScore;
    }

    public void setPkTimesScore(int pkTimesScore) {
        this.pkTimesScore = pkTimesScore;
    }

    public int getPkScore() {
        return pkScore;
    }

    public void setPkScore(int pkScore) {
        this.pkScore = pkScore;
    }

    public int getTotalIncrScore() {
        return totalIncrScore;
    }

    public void setTotalIncrScore(int totalIncrScore) {
        this.totalIncrScore = totalIncrScore;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getMvpNickname() {
        return mvpNickname;
    }

    public void setMvpNickname(String mvpNickname) {
        this.mvpNickname = mvpNickname;
    }

    public long getMvpPkValue() {
        return mvpPkValue;
    }

    public void setMvpPkValue(long mvpPkValue) {
        this.mvpPkValue = mvpPkValue;
    }
}
