/*
 * Holds one user's entry as plain mutable state: identity and display fields (uid, nickname,
 * avatar), several integer counters, two text fields and a separate id. It has no parsing or logic
 * of its own. Callers fill it through the setters and read it back through the getters, and
 * nothing ties the fields together.
 */
package com.alsania.domain;

public class PkRegalSelfBean {
    private int uid;
    private String nickname;
    private String avatar;
    private int creditLevel;
    private int winMax;
    private int money;
    private String userPowerIncr;
    private String userPkGradeRankIconUrl;
    /**
     * Kept apart from uid, and no code here links the two values.
     */
    private int id;

    /**
     * Leaves every int field at 0 and every String field null until a setter runs.
     */
    public PkRegalSelfBean() {

    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(int creditLevel) {
        this.creditLevel = creditLevel;
    }

    public int getWinMax() {
        return winMax;
    }

    public void setWinMax(int winMax) {
        this.winMax = winMax;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getUserPowerIncr() {
        return userPowerIncr;
    }

    public void setUserPowerIncr(String userPowerIncr) {
        this.userPowerIncr = userPowerIncr;
    }

    public String getUserPkGradeRankIconUrl() {
        return userPkGradeRankIconUrl;
    }

    public void setUserPkGradeRankIconUrl(String userPkGradeRankIconUrl) {
        this.userPkGradeRankIconUrl = userPkGradeRankIconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
