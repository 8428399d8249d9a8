/*
 * Plain mutable holder for one room audience entry: user id, avatar, verification and credit image
 * URLs, a display value, credit level and a daily contribution value. It has no logic; every field
 * starts at null or 0 until its setter is called.
 */
package com.alsania.show.bean;

public class RoomAudienceBean {
    /**
     * An int here, whereas RecommendAnchorInfo keeps uid as a String, so ids moved between the two
     * need converting.
     */
    private int uid;
    private String avatar;
    private String verifiedUrl;
    private String showValue;
    private int creditLevel;
    private int dayContribute;
    private String creditUrl;

    public int getUid() {
	return uid;
    }

    public void setUid(int uid) {
	this.uid = uid;
    }

    public String getAvatar() {
	return avatar;
    }

    public void setAvatar(String avatar) {
	this.avatar = avatar;
    }

    public String getVerifiedUrl() {
	return verifiedUrl;
    }

    public void setVerifiedUrl(String verifiedUrl) {
	this.verifiedUrl = verifiedUrl;
    }

    public String getShowValue() {
	return showValue;
    }

    public void setShowValue(String showValue) {
	this.showValue = showValue;
    }

    public int getCreditLevel() {
	return creditLevel;
    }

    public void setCreditLevel(int creditLevel) {
	this.creditLevel = creditLevel;
    }

    public int getDayContribute() {
	return dayContribute;
    }

    public void setDayContribute(int dayContribute) {
	this.dayContribute = dayContribute;
    }

    public String getCreditUrl() {
	return creditUrl;
    }

    public void setCreditUrl(String creditUrl) {
	this.creditUrl = creditUrl;
    }

}
