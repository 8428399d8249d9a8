/*
 * Serializable record of one user who praised a post: user id, room id and avatar link, set
 * through plain setters. DynamicSpaceInfo fills roomId from the JSON key proomId.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * 点赞用户信息对象
 *
 */
public class DynamicPraiseInfo implements Serializable {
    private int roomId;
    private int puid;
    /**
     * 用户头像
     */
    private String pavatar;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public String getPavatar() {
        return pavatar;
    }

    public void setPavatar(String pavatar) {
        this.pavatar = pavatar;
    }
}
