/*
 * Turns a JSON string into a login record of eight string fields through jsonRapidLoginInfo, and
 * prints them through toString. Every field is read with optString, so a key that is absent
 * becomes an empty string rather than null. Outside the parser, the fields change only through the
 * setters.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RapidLoginInfo implements Serializable {

    private String uid;
    private String nickname;
    private String poperty;
    private String treasure;
    private String username;
    private String passwd;
    private String gender;
    private String avatar;

    /**
     * Returns null only when json is null. Otherwise an instance is always returned. If the text
     * is not valid JSON, the JSONObject constructor throws before any setter runs, the trace is
     * printed, and all eight fields stay null. Example: {"uid":"7"} gives uid "7" and "" for the
     * other seven fields.
     */
    public static RapidLoginInfo jsonRapidLoginInfo(String json) {
        RapidLoginInfo info = null;
        if (json != null) {
            info = new RapidLoginInfo();
            try {
                JSONObject jsonobject = new JSONObject(json);
                jsonobject.isNull("nickname");
                info.setNickname(jsonobject.optString("nickname"));
                jsonobject.isNull("poperty");
                info.setPoperty(jsonobject.optString("poperty"));
                jsonobject.isNull("treasure");
                info.setTreasure(jsonobject.optString("treasure"));
                jsonobject.isNull("uid");
                info.setUid(jsonobject.optString("uid"));
                jsonobject.isNull("username");
                info.setUsername(jsonobject.optString("username"));
                jsonobject.isNull("gender");
                info.setGender(jsonobject.optString("gender"));
                jsonobject.isNull("password");
                // The JSON key here is "password", but it fills the field named passwd.
                info.setPasswd(jsonobject.optString("password"));
                jsonobject.isNull("avatar");
                info.setAvatar(jsonobject.optString("avatar"));
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * Prints the fields in a fixed order that starts with nickname, not uid. A null field appears
     * as the text null.
     */
    @Override
    public String toString() {
        return "RapidLoginInfo [nickname=" + nickname + ", poperty=" + poperty + ", treasure=" + treasure + ", uid="
                + uid + ", username=" + username + ", passwd=" + passwd + ", gender=" + gender + ", avatar=" + avatar
                + "]";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPoperty() {
        return poperty;
    }

    public void setPoperty(String poperty) {
        this.poperty = poperty;
    }

    public String getTreasure() {
        return treasure;
    }

    public void setTreasure(String treasure) {
        this.treasure = treasure;
    }

}
