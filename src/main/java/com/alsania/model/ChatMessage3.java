/*
 * Represents one chat message with sender, media, location and timing data, created either by the
 * full constructor or by fromJson from a JSON object string. fromJson never returns null and
 * swallows any parse error, so callers always get an object, possibly with all defaults. The
 * public deleted and selected flags are set by neither path; they start false and are left for
 * callers to change.
 */
package com.alsania.model;

import org.json.JSONObject;

public class ChatMessage3 {
    private int loginUserId;//登录用户的userid
    private int familyId;
    private String message;
    private int type;
    private long dateline;
    private int uid;
    private String url;
    private int state;
    private double latitude;
    private double longitude;
    private String avatar;
    /**
     * Read from the underscore-prefixed _seq key in fromJson; the constructor leaves it null.
     */
    private String seq;
    private int duration;
    private String thumbUrl;
    private String username;
    private long sysDateline;
    public boolean deleted;
    public boolean selected;

    public ChatMessage3() {
    }

    /**
     * Sets every field except state and seq, which stay 0 and null. The userName argument is
     * stored in the username field.
     */
    public ChatMessage3(int loginUserId, int familyId, String message, int type,
                        long dateline, int uid, String url, double latitude, double longitude, String avatar, int duration,
                        String thumbUrl, String userName, long sysDateline) {
        this.loginUserId = loginUserId;
        this.familyId = familyId;
        this.message = message;
        this.type = type;
        this.dateline = dateline;
        this.uid = uid;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.avatar = avatar;
        this.duration = duration;
        this.thumbUrl = thumbUrl;
        this.username = userName;
        this.sysDateline = sysDateline;
    }

    public String getSeq() {
        return seq;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLoginUserId(int loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSysDateline(long sysDateline) {
        this.sysDateline = sysDateline;
    }

    public int getLoginUserId() {
        return loginUserId;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getUsername() {
        return username;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAvatar() {
        return avatar;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setUid(int uid) {
        this.uid = uid;
    }


    public int getFamilyId() {
        return familyId;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getMessage() {
        return message;
    }


    public int getType() {
        return type;
    }


    public int getState() {
        return state;
    }


    public long getDateline() {
        return dateline;
    }


    public int getUid() {
        return uid;
    }


    public String getUrl() {
        return url;
    }

    public double getLatitude() {
        return latitude;
    }

    public long getSysDateline() {
        return sysDateline;
    }

    public static ChatMessage3 fromJson(String jsonString) {
        ChatMessage3 chatMessage = new ChatMessage3();
        // A null or empty string skips parsing and returns the default instance, unlike the other
        // fromJson methods here that return null for null input.
        if (jsonString != null && !jsonString.equals("")) {
            try {
                // If this constructor throws, no setter runs; the catch takes any Exception, so a
                // bad string also yields a default instance.
                JSONObject content = new JSONObject(jsonString);
                chatMessage.setUsername(content.optString("username"));
                chatMessage.setUrl(content.optString("url"));
                // optInt yields 0 for missing uid, type, state, loginuserid, familyid and duration
                // keys, and optString yields an empty string for missing text keys.
                chatMessage.setUid(content.optInt("uid"));
                chatMessage.setType(content.optInt("type"));
                chatMessage.setState(content.optInt("state"));
                chatMessage.setDateline(content.optLong("dateline"));
                chatMessage.setLoginUserId(content.optInt("loginuserid"));
                chatMessage.setThumbUrl(content.optString("thumburl"));
                chatMessage.setFamilyId(content.optInt("familyid"));
                chatMessage.setAvatar(content.optString("avatar"));
                chatMessage.setMessage(content.optString("message"));
                chatMessage.setDuration(content.optInt("duration"));
                chatMessage.setSeq(content.optString("_seq"));
                // The explicit default of 0 makes a missing coordinate 0.0 rather than the NaN
                // that optDouble returns without a default.
                chatMessage.setLongitude(content.optDouble("longitude", 0));
                chatMessage.setLatitude(content.optDouble("latitude", 0));
                // Stored separately from dateline. Both are longs copied without unit conversion,
                // and missing keys give 0.
                chatMessage.setSysDateline(content.optLong("sysdateline"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatMessage;
    }

}
