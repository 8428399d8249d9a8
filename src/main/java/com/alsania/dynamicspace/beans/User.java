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

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * The room the user is live in, or 0.
     */
    public int getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return "id = " + id + "; name = " + name + "; avatarUrl = " + avatarUrl + "; roomId = " + roomId;
    }
}
