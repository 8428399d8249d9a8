/*
 * Holds the contents of a gift banner: background, avatar, two lines of text, a link to open and
 * the gift ID.
 */
package com.alsania.show.bean;

public class GiftBannerBean {
    /**
     * The background is stored as a string.
     */
    private String bg;
    //头像
    private String avatar;
    //上面的文本
    private CharSequence upperText;
    //下面的文本
    private CharSequence lowerText;
    //跳转的链接
    private String url;
    //礼物ID
    private int giftId;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CharSequence getUpperText() {
        return upperText;
    }

    public void setUpperText(CharSequence upperText) {
        this.upperText = upperText;
    }

    public CharSequence getLowerText() {
        return lowerText;
    }

    public void setLowerText(CharSequence lowerText) {
        this.lowerText = lowerText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
