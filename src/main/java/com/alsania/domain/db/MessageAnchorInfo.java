/*
 * Holds profile and display data for one anchor shown alongside messages: avatar, nickname, intro,
 * level image URL, recommended album entries and room id. It also holds int codes for status,
 * banner type, relation and fate value, plus a blocked flag. Every field has a plain getter and
 * setter with no checks or derived values.
 */
package com.alsania.domain.db;

import java.util.ArrayList;

public class MessageAnchorInfo {
    private String bigAvatar;
    private String nickname;
    private String intro;
    private int status;
    private int bannerType;
    /**
     * Unlike the primitive fields, this list has no initializer, so getRecommendAlbum returns null
     * until setRecommendAlbum is called. The setter stores the given list itself.
     */
    private ArrayList<String> recommendAlbum;
    private String levelUrl;
    private int roomId;
    /**
     * Primitive fields default to 0 or false, so an unset blocked flag reads as not blocked.
     */
    private boolean blocked;
    private int relation;
    private int fateValue;

    public String getBigAvatar() {
        return bigAvatar;
    }

    public void setBigAvatar(String bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<String> getRecommendAlbum() {
        return recommendAlbum;
    }

    public void setRecommendAlbum(ArrayList<String> recommendAlbum) {
        this.recommendAlbum = recommendAlbum;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getFateValue() {
        return fateValue;
    }

    public void setFateValue(int fateValue) {
        this.fateValue = fateValue;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
