/*
 * Holds one VIP display entry: a level number, a remaining count called left, an image and three
 * texts. The constructor sets all six together, and after that they are read or changed through
 * plain accessors with no checks or parsing.
 */
package com.alsania.domain;

public class MineVIP {

    private int vip;
    private int left;
    private String vimage;
    private String vdes;
    private String btn_des;
    private String alert_des;

    /**
     * Takes left second, right after vip, although the body assigns it last; callers must match
     * this parameter order.
     */
    public MineVIP(int vip, int left, String vimage, String vdes, String btn_des, String alert_des) {
        this.vip = vip;
        this.vimage = vimage;
        this.vdes = vdes;
        this.btn_des = btn_des;
        this.alert_des = alert_des;
        this.left = left;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVimage() {
        return vimage;
    }

    public void setVimage(String vimage) {
        this.vimage = vimage;
    }

    public String getVdes() {
        return vdes;
    }

    public void setVdes(String vdes) {
        this.vdes = vdes;
    }

    public String getBtn_des() {
        return btn_des;
    }

    public void setBtn_des(String btn_des) {
        this.btn_des = btn_des;
    }

    public String getAlert_des() {
        return alert_des;
    }

    public void setAlert_des(String alert_des) {
        this.alert_des = alert_des;
    }
}
