/*
 * Holds one anchor row of uid, icon, nickName, four long amounts and transferAuth, with plain
 * accessors and no checks. ArmyListModel groups these rows.
 */
package com.alsania.domain.army;

public class ArmyAnchorModel {
    private String icon;
    private String nickName;
    /**
     * sellPrice, transferFee, profferTotal and proffer are long, so they hold values beyond the
     * int range of uid and transferAuth.
     */
    private long sellPrice;
    private long transferFee;
    private long profferTotal;
    private long proffer;
    private int transferAuth;
    /**
     * uid defaults to 0 until set, so a row with no id set reads as uid 0.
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

    public long getProffer() {
        return proffer;
    }

    public void setProffer(long proffer) {
        this.proffer = proffer;
    }

    public int getTransferAuth() {
        return transferAuth;
    }

    public void setTransferAuth(int transferAuth) {
        this.transferAuth = transferAuth;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
