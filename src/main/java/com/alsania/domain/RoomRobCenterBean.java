/*
 * Serializable snapshot of one event message, filled from a JSONObject by jsonToBean and compared
 * by value. jsonToBean copies each of the nineteen fields from the key with the same name. equals,
 * hashCode and toString cover the same nineteen fields, so two beans built from identical JSON are
 * equal and hash alike. Every field has a setter, so a bean used as a hash key or set member must
 * not change after it is inserted.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class RoomRobCenterBean implements Serializable {
    private boolean dispatched;
    /**
     * Held as an int, so optInt narrows a JSON number outside the int range instead of rejecting
     * it, and a fractional value loses its fraction.
     */
    private int dateline;
    private String data;
    private int totalPrice;
    private String anchorAvatar;
    private int giftCount;
    private int enterRoom;
    private String avatar;
    private int type;
    private int targetRoomId;
    /**
     * roomid and roomId are separate fields read from two keys that differ only in case. JSON keys
     * are case-sensitive, so one can be set while the other stays 0.
     */
    private int roomid;
    /**
     * Accessed through getRoomId/setRoomId, while roomid uses getRoomid/setRoomid. Mixing up the
     * two accessor names reads or writes the other field.
     */
    private int roomId;
    private int uid;
    private int subtype;
    private int persistSeconds;
    private String anchorNickname;//主播昵称
    private String nickname;//送礼人昵称
    private String giftUrl;//礼物图片地址
    private int timestamp;

    public boolean isDispatched() {
        return dispatched;
    }

    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getEnterRoom() {
        return enterRoom;
    }

    public void setEnterRoom(int enterRoom) {
        this.enterRoom = enterRoom;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetRoomId() {
        return targetRoomId;
    }

    public void setTargetRoomId(int targetRoomId) {
        this.targetRoomId = targetRoomId;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getPersistSeconds() {
        return persistSeconds;
    }

    public void setPersistSeconds(int persistSeconds) {
        this.persistSeconds = persistSeconds;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    /**
     * Always returns a bean. Null input leaves every field at its Java default (false, 0, null),
     * while a non-null object without a given key gives false, 0 or "" from the opt getters.
     * Example: {"type":2,"giftCount":"5"} yields type 2 and giftCount 5, because optInt also
     * accepts numeric strings, and "" for all six text fields.
     */
    public static RoomRobCenterBean jsonToBean(JSONObject json) {
        RoomRobCenterBean roomRobCenterBean =new RoomRobCenterBean();
        if (json != null) {
            roomRobCenterBean.setDispatched(json.optBoolean("dispatched"));
            roomRobCenterBean.setAnchorAvatar(json.optString("anchorAvatar"));
            roomRobCenterBean.setAnchorNickname(json.optString("anchorNickname"));
            roomRobCenterBean.setAvatar(json.optString("avatar"));
            roomRobCenterBean.setData(json.optString("data"));
            roomRobCenterBean.setDateline(json.optInt("dateline"));
            roomRobCenterBean.setEnterRoom(json.optInt("enterRoom"));
            roomRobCenterBean.setGiftCount(json.optInt("giftCount"));
            roomRobCenterBean.setGiftUrl(json.optString("giftUrl"));
            roomRobCenterBean.setNickname(json.optString("nickname"));
            roomRobCenterBean.setPersistSeconds(json.optInt("persistSeconds"));
            roomRobCenterBean.setRoomid(json.optInt("roomid"));
            roomRobCenterBean.setRoomId(json.optInt("roomId"));
            roomRobCenterBean.setSubtype(json.optInt("subtype"));
            roomRobCenterBean.setTargetRoomId(json.optInt("targetRoomId"));
            roomRobCenterBean.setTimestamp(json.optInt("timestamp"));
            roomRobCenterBean.setTotalPrice(json.optInt("totalPrice"));
            roomRobCenterBean.setType(json.optInt("type"));
            roomRobCenterBean.setUid(json.optInt("uid"));
        }
        return roomRobCenterBean;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Wraps string fields in single quotes, so a null field prints as 'null' and cannot be told
     * apart from the text "null".
     */
    @Override
    public String toString() {
        return "RoomRobCenterBean{" +
                "dispatched=" + dispatched +
                ", dateline=" + dateline +
                ", data='" + data + '\'' +
                ", totalPrice=" + totalPrice +
                ", anchorAvatar='" + anchorAvatar + '\'' +
                ", giftCount=" + giftCount +
                ", enterRoom=" + enterRoom +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", targetRoomId=" + targetRoomId +
                ", roomid=" + roomid +
                ", roomId=" + roomId +
                ", uid=" + uid +
                ", subtype=" + subtype +
                ", persistSeconds=" + persistSeconds +
                ", anchorNickname='" + anchorNickname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * getClass is used instead of instanceof, so an instance of a subclass never equals a
     * RoomRobCenterBean. Objects.equals treats two nulls as equal, but null and "" as different.
     * So a bean built from null JSON does not equal one built from an empty object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomRobCenterBean that = (RoomRobCenterBean) o;
        return dispatched == that.dispatched &&
                dateline == that.dateline &&
                totalPrice == that.totalPrice &&
                giftCount == that.giftCount &&
                enterRoom == that.enterRoom &&
                type == that.type &&
                targetRoomId == that.targetRoomId &&
                roomid == that.roomid &&
                roomId == that.roomId &&
                uid == that.uid &&
                subtype == that.subtype &&
                persistSeconds == that.persistSeconds &&
                timestamp == that.timestamp &&
                Objects.equals(data, that.data) &&
                Objects.equals(anchorAvatar, that.anchorAvatar) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(anchorNickname, that.anchorNickname) &&
                Objects.equals(nickname, that.nickname) &&
                Objects.equals(giftUrl, that.giftUrl);
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps equal beans at equal hashes.
     * Objects.hash boxes every value into a new array on each call.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dispatched, dateline, data, totalPrice, anchorAvatar, giftCount, enterRoom, avatar, type, targetRoomId, roomid, roomId, uid, subtype, persistSeconds, anchorNickname, nickname, giftUrl, timestamp);
    }
}
