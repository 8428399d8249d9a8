/*
 * Models one private call entry and builds it from JSON text. jsonToPrivateCallRecord creates an
 * empty record, then copies each key that is present and not JSON null into the matching field
 * through its setter, so absent keys leave the field at its default. Two timestamps arrive in
 * seconds and are converted to milliseconds before storage, one as a Date and one as a raw long.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title: 	私密通话 uid, nickname, avatar, gender, birthday, talk_time, dateline, money
 */
public class PrivateCallRecord {
    private int uid;//用户ID
    private String nickname;//用户昵称
    private String avatar;//用户头像
    private int gender;//用户性别 0.女，1.男
    private String money;//金币
    private Date birthday;//生日
    private String talk_time;//通话时长
    /**
     * Holds milliseconds since the epoch once parsed, not the seconds sent in the JSON.
     */
    private long dateline;//时间
    private int relation;//1：关注，0：未关注

    /**
     * Returns null only when jsonText is null. Invalid JSON is caught and yields a record whose fields
     * keep their defaults. If parsing stops partway, fields set before the failure are kept.
     */
    public static PrivateCallRecord jsonToPrivateCallRecord(String jsonText) {
        PrivateCallRecord mPrivateCallRecord = null;
        JSONObject json;

        if (jsonText != null) {
            mPrivateCallRecord = new PrivateCallRecord();

            try {
                json = new JSONObject(jsonText);

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips the setter. Numeric fields are read as text and passed to
                // Integer.parseInt. A non-numeric value throws NumberFormatException, which the
                // JSONException handler below does not catch, so it leaves this method.
                if (!json.isNull("uid"))
                    mPrivateCallRecord.setUid(Integer.parseInt(json.getString("uid")));
                if (!json.isNull("nickname"))
                    mPrivateCallRecord.setNickname(json.getString("nickname"));
                if (!json.isNull("avatar"))
                    mPrivateCallRecord.setAvatar(json.getString("avatar"));
                if (!json.isNull("gender"))
                    mPrivateCallRecord.setGender(Integer.parseInt(json.getString("gender")));
                if (!json.isNull("birthday")) {
                    // The value is in seconds, and multiplying by 1000 gives the milliseconds Date
                    // expects, so 86400 becomes 86,400,000 ms, one day after the epoch.
                    long birthday = Long.parseLong(json.getString("birthday"));
                    Date date = new Date(birthday * 1000);
                    mPrivateCallRecord.setBirthday(date);
                }
                if (!json.isNull("talk_time"))
                    mPrivateCallRecord.setTalk_time(json.getString("talk_time"));
                if (!json.isNull("dateline")) {
                    // Stored as milliseconds rather than seconds, so getDateline returns 1,000,000
                    // for a sent value of 1000.
                    long dateline = Long.parseLong(json.getString("dateline")) * 1000;
                    mPrivateCallRecord.setDateline(dateline);
                }
                if (!json.isNull("relation"))
                    mPrivateCallRecord.setRelation(Integer.parseInt(json.getString("relation")));
                // money is kept as the raw string, unlike the numeric fields above.
                if (!json.isNull("money"))
                    mPrivateCallRecord.setMoney(json.getString("money"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mPrivateCallRecord;

    }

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

    public String getTalk_time() {
        return talk_time;
    }

    public void setTalk_time(String talk_time) {
        this.talk_time = talk_time;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
