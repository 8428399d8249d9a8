/*
 * Holds one bid's fields with plain setters and getters. creative is stored and returned by
 * reference, so a Creative set here and changed later changes this bid too.
 */
package com.alsania.domain.banner;

/**
 * One bid of the banner ad exchange's answer: its ids, price and creative.
 */
public class Bid {

    private String id;
    private String impid;
    /**
     * An int, so fractional prices can't be represented, and no currency or unit is applied here.
     */
    private int price;
    private String dsp_id;
    private Creative creative;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDsp_id() {
        return dsp_id;
    }

    public void setDsp_id(String dsp_id) {
        this.dsp_id = dsp_id;
    }

    public Creative getCreative() {
        return creative;
    }

    public void setCreative(Creative creative) {
        this.creative = creative;
    }
}
