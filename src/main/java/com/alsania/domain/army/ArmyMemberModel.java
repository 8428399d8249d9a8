/*
 * Holds one army member row: uid, icon, nickName, a long proffer, three increase figures, and the
 * strings wealthLevel, medal and car. Every member is a plain accessor with no checks, and
 * ArmyMemberListModel groups these rows.
 */
package com.alsania.domain.army;

public class ArmyMemberModel {
    private String icon;
    private String nickName;
    private long proffer;
    /**
     * memberIncrease and anchorIncrease are int while incomeIncrease is double, so only the income
     * figure can carry a fraction.
     */
    private int memberIncrease;
    private int anchorIncrease;
    private double incomeIncrease;
    /**
     * wealthLevel, medal and car are strings stored as given; nothing here parses them.
     */
    private String wealthLevel;
    private String medal;
    private String car;
    /**
     * uid is an int and reads 0 until set, the same as every other unset numeric field here.
     */
    private int uid;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getProffer() {
        return proffer;
    }

    public void setProffer(long proffer) {
        this.proffer = proffer;
    }

    public int getMemberIncrease() {
        return memberIncrease;
    }

    public void setMemberIncrease(int memberIncrease) {
        this.memberIncrease = memberIncrease;
    }

    public int getAnchorIncrease() {
        return anchorIncrease;
    }

    public void setAnchorIncrease(int anchorIncrease) {
        this.anchorIncrease = anchorIncrease;
    }

    public double getIncomeIncrease() {
        return incomeIncrease;
    }

    public void setIncomeIncrease(double incomeIncrease) {
        this.incomeIncrease = incomeIncrease;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
