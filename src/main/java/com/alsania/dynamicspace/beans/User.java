/*
 * Mutable record of four fields with plain getters and setters; toString joins all four for
 * logging.
 */
package com.alsania.dynamicspace.beans;

/**
 * The user a dynamic-space comment comes from or replies to.
 */
public class User extends BaseBean {
    private int id;
    private String name;
    private String avatarUrl;
    private int roomId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * The room the user is live in, or 0.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // A null field prints as the word null; id 7, name Ann, avatarUrl null and roomId 0 give
        // id = 7; name = Ann; avatarUrl = null; roomId = 0.
        return "id = " + id + "; name = " + name + "; avatarUrl = " + avatarUrl + "; roomId = " + roomId;
    }
}
