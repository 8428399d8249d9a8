/*
 * Holds a room id, uid, avatar and winMax value read from a JSON object by jsonToBean, with plain
 * accessors and a toString.
 */
package com.alsania.domain.pk;

import org.json.JSONObject;

public class PkRegalBean {
    private int roomId;
    private String avatar;
    private int uid;
    private int winMax;

    /**
     * Missing keys leave optInt's 0 or optString's default; a null jsonObject throws
     * NullPointerException on the first read.
     */
    public static PkRegalBean jsonToBean(JSONObject jsonObject){
        PkRegalBean pkRegalBean=new PkRegalBean();
        pkRegalBean.setRoomId(jsonObject.optInt("roomId"));
        pkRegalBean.setAvatar(jsonObject.optString("avatar"));
        pkRegalBean.setUid(jsonObject.optInt("uid"));
        pkRegalBean.setWinMax(jsonObject.optInt("winMax"));
        return  pkRegalBean;
    }


    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getWinMax() {
        return winMax;
    }

    public void setWinMax(int winMax) {
        this.winMax = winMax;
    }

    /**
     * Lists all four fields in declaration order.
     */
    @Override
    public String toString() {
        return "PkRegalBean{" +
                "roomId=" + roomId +
                ", avatar='" + avatar + '\'' +
                ", uid=" + uid +
                ", winMax=" + winMax +
                '}';
    }
}
