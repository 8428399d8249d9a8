/*
 * Holds one room's id, anchor avatar, stream address and orientation flag. The constructor sets
 * them, and setters can change them later. Identity rests on roomId alone: equals and hashCode
 * ignore the other three fields. So two items for the same room with different URLs compare equal,
 * and a set keeps only one of them.
 */
package com.alsania.domain;

import java.util.Objects;

public class RoomVerticalVewPagerBean {
    private int roomId;
    private String avatar;//主播头像地址
    private String mediaUrlApp;//推流地址
    private boolean isVerticalPlayer;//是否竖屏直播

    public RoomVerticalVewPagerBean(int roomId, String avatar, String mediaUrlApp, boolean isVerticalPlayer) {
        this.roomId = roomId;
        this.avatar = avatar;
        this.mediaUrlApp = mediaUrlApp;
        this.isVerticalPlayer = isVerticalPlayer;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * Changing roomId while the item is inside a HashSet or is a HashMap key changes its hash, and
     * lookups then miss it.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMediaUrlApp() {
        return mediaUrlApp;
    }

    public void setMediaUrlApp(String mediaUrlApp) {
        this.mediaUrlApp = mediaUrlApp;
    }

    public boolean isVerticalPlayer() {
        return isVerticalPlayer;
    }

    public void setIsVerticalPlayer(boolean isVerticalPlayer) {
        this.isVerticalPlayer = isVerticalPlayer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomVerticalVewPagerBean pagerBean = (RoomVerticalVewPagerBean) o;
        return roomId == pagerBean.roomId;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode boxes the int as an Integer, whose hash is the value itself, so room 42
        // hashes to 42.
        return Objects.hashCode(roomId);
    }
}
