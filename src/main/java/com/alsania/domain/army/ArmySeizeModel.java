/*
 * Plain holder for one seize result: the anchor's icon, name and uid, the army's name and icon,
 * the gift's id, name, icon and price, and three counts. Each field has a setter and a getter that
 * store and return it unchanged. No total, price sum or commission is computed here.
 */
package com.alsania.domain.army;

/**
 * An army seize (gift grab) result: the anchor, the army, the gift and the counts.
 */
public class ArmySeizeModel {

    private String anchorIcon;
    private String anchorName;
    /**
     * The only long field; every other number here is an int, so the anchor uid keeps values
     * beyond the int range that a narrowing cast would corrupt.
     */
    private long anchorUid;
    private String armyName;
    private String armyIcon;
    private int giftPrice;
    private String giftIcon;
    private String giftName;
    private int giftId;
    /**
     * giftNum and seizeNum are separate counts, and nothing here relates or caps them. So seizeNum
     * is not guaranteed to stay at or below giftNum.
     */
    private int giftNum;
    private int seizeNum;
    /**
     * An int stored as given; no rate or amount is derived from giftPrice here.
     */
    private int commission;

    public String getAnchorIcon() {
        return anchorIcon;
    }

    public void setAnchorIcon(String anchorIcon) {
        this.anchorIcon = anchorIcon;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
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

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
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

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getSeizeNum() {
        return seizeNum;
    }

    public void setSeizeNum(int seizeNum) {
        this.seizeNum = seizeNum;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }
}
