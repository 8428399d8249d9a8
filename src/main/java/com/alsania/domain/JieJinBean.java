/*
 * Converts a JSON array of nearby-user objects into JieJinBean records holding uid, type, gender,
 * nickname, avatar, three further strings, an admin flag and a relieve flag. Two static converters
 * do this, and they differ only in the key read into profileprogress. Neither converter reads the
 * relieve state from JSON: each record starts with it false, and only setRelieve changes it
 * afterwards.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近的人列表信息
 *
 */
public class JieJinBean {

    /**
     * 用户id
     */
    private int uid;
    /**
     * 用户类型，0：游客，1：普通用户，2：官方，3：推广员，100：主播，200：vip
     */
    private int type;
    /**
     * 性别，0女1男
     */
    private int gender;

    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像
     */
    private String avatar;

    /**
     * 财富等级
     */
    private String profileprogress;
    /**
     * 魔力值
     */
    private String wandUrl;
    /**
     * VIP等级图标
     */
    private String vipUrl;
    /**
     * 真实度，0不是，1是
     */
    private boolean admin;
    /**
     * 当前的状态，是否屏蔽
     */
    private boolean isRelieve;

    /**
     * json转List
     */
    public static ArrayList<JieJinBean> jsonArray2Bean(JSONArray array) {
        // Always returns a list; a null or empty array gives an empty one, and each element adds
        // exactly one record in array order.
        ArrayList<JieJinBean> data = new ArrayList<JieJinBean>();
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JieJinBean bean = new JieJinBean();
                // Each element must be a JSON object: for any other value optJSONObject gives null
                // and the next call throws out of the whole conversion, since nothing here catches
                // it.
                JSONObject object = array.optJSONObject(i);
                // Missing keys fall back to opt defaults: 0 for uid, type and gender, the empty
                // string for text, and false for admin.
                bean.setUid(object.optInt("uid"));
                bean.setType(object.optInt("type"));
                bean.setNickname(object.optString("nickname"));
                bean.setGender(object.optInt("gender"));
                bean.setAvatar(object.optString("avatar"));
                bean.setProfileprogress(object.optString("profileprogress"));
                bean.setWandUrl(object.optString("wandUrl"));
                bean.setVipUrl(object.optString("vipUrl"));
                bean.setAdmin(object.optBoolean("admin"));
                // The relieve flag starts false for every record, whatever the JSON holds.
                bean.setRelieve(false);
                data.add(bean);
            }
        }
        return data;
    }

    /**
     * json转List
     */
    public static ArrayList<JieJinBean> jsonNewArray2Bean(JSONArray array) {
        // Same result rules as jsonArray2Bean: never null, one record per element, and each
        // element must be a JSON object.
        ArrayList<JieJinBean> data = new ArrayList<JieJinBean>();
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JieJinBean bean = new JieJinBean();
                JSONObject object = array.optJSONObject(i);
                bean.setUid(object.optInt("uid"));
                bean.setType(object.optInt("type"));
                bean.setNickname(object.optString("nickname"));
                bean.setGender(object.optInt("gender"));
                bean.setAvatar(object.optString("avatar"));
                // This is the only difference from jsonArray2Bean: profileprogress comes from the
                // levelUrl key, so passing the same array to jsonArray2Bean would leave
                // profileprogress as the empty string unless a profileprogress key is also
                // present.
                bean.setProfileprogress(object.optString("levelUrl"));
                bean.setWandUrl(object.optString("wandUrl"));
                bean.setVipUrl(object.optString("vipUrl"));
                bean.setAdmin(object.optBoolean("admin"));
                bean.setRelieve(false);
                data.add(bean);
            }
        }
        return data;
    }

    /**
     * 用户id
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public String getProfileprogress() {
        return profileprogress;
    }

    public void setProfileprogress(String profileprogress) {
        this.profileprogress = profileprogress;
    }

    public String getWandUrl() {
        return wandUrl;
    }

    public void setWandUrl(String wandUrl) {
        this.wandUrl = wandUrl;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isRelieve() {
        return isRelieve;
    }

    public void setRelieve(boolean isRelieve) {
        this.isRelieve = isRelieve;
    }

}
