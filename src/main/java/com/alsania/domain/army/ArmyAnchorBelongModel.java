/*
 * Holds one anchor row together with its army data. It has every field of ArmyAnchorModel except
 * uid, which appears here as anchorUid. It adds seizeNum, roomId, levelIcon and the four army
 * fields. All members are plain accessors that store values as given, and
 * ArmyAnchorBelongListModel groups these rows in a list.
 */
package com.alsania.domain.army;

public class ArmyAnchorBelongModel {
    /**
     * anchorUid, seizeNum, roomId, armyLevel and armyId are int. An unset value reads as 0 and
     * cannot be told apart from a real 0.
     */
    private int anchorUid;
    private String icon;
    private String nickName;
    private int seizeNum;
    /**
     * proffer, profferTotal, transferFee and sellPrice are long, so they can hold values past the
     * int range used by the id fields.
     */
    private long proffer;
    private long profferTotal;
    private long transferFee;
    /**
     * transferAuth is an int, not a boolean; any int that is set is returned unchanged.
     */
    private int transferAuth;
    private long sellPrice;
    private int roomId;
    private String levelIcon;
    private String armyIcon;
    private int armyLevel;
    private String armyName;
    private int armyId;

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

    public long getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(long sellPrice) {
        this.sellPrice = sellPrice;
    }

    public long getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(long transferFee) {
        this.transferFee = transferFee;
    }

    public long getProfferTotal() {
        return profferTotal;
    }

    public void setProfferTotal(long profferTotal) {
        this.profferTotal = profferTotal;
    }

    public int getTransferAuth() {
        return transferAuth;
    }

    public void setTransferAuth(int transferAuth) {
        this.transferAuth = transferAuth;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public String getArmyIcon() {
        return armyIcon;
    }

    public void setArmyIcon(String armyIcon) {
        this.armyIcon = armyIcon;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    public long getProffer() {
        return proffer;
    }

    public void setProffer(long proffer) {
        this.proffer = proffer;
    }

    public int getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(int anchorUid) {
        this.anchorUid = anchorUid;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getSeizeNum() {
        return seizeNum;
    }

    public void setSeizeNum(int seizeNum) {
        this.seizeNum = seizeNum;
    }

    public int getArmyId() {
        return armyId;
    }

    public void setArmyId(int armyId) {
        this.armyId = armyId;
    }
}
