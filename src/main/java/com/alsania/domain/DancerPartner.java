/*
 * Builds a partner record from a JSON string and exposes its fields through plain getters and
 * setters. jsonToBean maps the JSON key uid to fuid and converts the birthday from seconds into a
 * Date.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 土豪考伴
 *
 */
public class DancerPartner {
    private int fuid;
    private String avatar;
    private String nickname;
    private int gender;
    private Date birthday;
    private String intimate;
    private String category_desc;

    /**
     * Returns null for null or empty content. The object is created before parsing, so text that
     * is not valid JSON logs the exception and returns an empty record with default fields rather
     * than null.
     */
    public static DancerPartner jsonToBean(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }
        DancerPartner dancerPartner = null;
        try {
            dancerPartner = new DancerPartner();
            JSONObject jsonObject = new JSONObject(content);
            // Missing keys do not fail here: optInt gives 0 and optString gives an empty string.
            dancerPartner.setFuid(jsonObject.optInt("uid"));
            dancerPartner.setAvatar(jsonObject.optString("avatar"));
            dancerPartner.setNickname(jsonObject.optString("nickname"));
            dancerPartner.setGender(jsonObject.optInt("gender"));
            long birthdaySeconds = jsonObject.optLong("birthday");
            // Multiplied by 1000 because Date takes milliseconds. Example: 86400 becomes
            // 86,400,000 ms, one day after the epoch; a missing birthday reads as 0 and so yields
            // the epoch itself.
            dancerPartner.setBirthday(new Date(birthdaySeconds * 1000));
            dancerPartner.setIntimate(jsonObject.optString("intimate"));
            dancerPartner.setCategory_desc(jsonObject.optString("category_desc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dancerPartner;
    }

    public int getFuid() {
        return fuid;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getIntimate() {
        return intimate;
    }

    public void setIntimate(String intimate) {
        this.intimate = intimate;
    }

    public String getCategory_desc() {
        return category_desc;
    }

    public void setCategory_desc(String category_desc) {
        this.category_desc = category_desc;
    }
}
