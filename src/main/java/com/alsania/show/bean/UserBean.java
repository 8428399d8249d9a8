/*
 * Plain mutable holder: each setter stores its argument as given and each getter returns it, with
 * no checks. RoomPullStreamFragment fills only uid and nickname when a chat name is long-pressed,
 * so such beans keep avatar null and role, ownRole and seatNum at 0.
 */
package com.alsania.show.bean;

/**
 * A user in a room: id, name and avatar, room role, the viewer's own role and mic seat.
 */
public class UserBean {
    private int uid;
    private String nickname;
    private String avatar;
    private int role;
    private int ownRole;
    /**
     * seatNum reads 0 until it is set.
     */
    private int seatNum;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getOwnRole() {
        return ownRole;
    }

    public void setOwnRole(int ownRole) {
        this.ownRole = ownRole;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }
}
