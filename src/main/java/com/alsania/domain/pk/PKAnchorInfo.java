/*
 * Bean describing one anchor in a PK match, built from a server JSON object by JSONToBean and then
 * read through getters. The parser reads each scalar with opt* calls, so a missing key yields 0,
 * 0L or an empty string instead of an exception. It hands each contribution-rank element to
 * PkRegalBean.jsonToBean. The id field is never filled by the parser and stays 0 unless setId is
 * called.
 */
package com.alsania.domain.pk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PKAnchorInfo {
    private int roomId;
    private int id;
    private int uid;
    private int status;//状态,1:离线,2:在线,3:pk中
    private String nickname;
    private String avatar;
    private String level;
    private int money;
    private long coinUpdateTime;
    private int winTimes;// 胜利的次数
    private int pkGrade;// 0 1 2对应超弱 弱 普通
    private int pkPower;//pk能力
    /**
     * Stays null when the JSON has no contributeRank array, so callers must null-check before
     * iterating.
     */
    private ArrayList<PkRegalBean> contributeRank;

    /**
     * Reads nickname from "nickname" when lowerCaseNicknameKey is true and from "nickName"
     * otherwise, because org.json keys are case-sensitive. Picking the wrong flag for a payload
     * leaves nickname empty. A null jsonObject throws NullPointerException.
     */
    public static PKAnchorInfo JSONToBean(JSONObject jsonObject,boolean lowerCaseNicknameKey) {
        PKAnchorInfo pkAnchorInfo = new PKAnchorInfo();
        pkAnchorInfo.setNickname(jsonObject.optString(lowerCaseNicknameKey?"nickname":"nickName"));
        pkAnchorInfo.setAvatar(jsonObject.optString("avatar"));
        pkAnchorInfo.setStatus(jsonObject.optInt("status"));
        pkAnchorInfo.setCoinUpdateTime(jsonObject.optLong("coinUpdateTime"));
        // optString turns a numeric level into text, so a JSON value 5 is stored as "5".
        pkAnchorInfo.setLevel(jsonObject.optString("level"));
        pkAnchorInfo.setMoney(jsonObject.optInt("money"));
        pkAnchorInfo.setRoomId(jsonObject.optInt("roomId"));
        pkAnchorInfo.setUid(jsonObject.optInt("uid"));
        pkAnchorInfo.setWinTimes(jsonObject.optInt("winTimes"));
        pkAnchorInfo.setPkGrade(jsonObject.optInt("pkGrade"));//0 1 2对应超弱 弱 普通
        pkAnchorInfo.setPkPower(jsonObject.optInt("pkPower"));
        // optJSONArray yields null both when the key is absent and when its value is not an array.
        JSONArray aryClass = jsonObject.optJSONArray("contributeRank");

        // An absent array keeps contributeRank null, while an empty array gives an empty list, so
        // the two cases stay distinguishable.
        if (aryClass != null) {
            ArrayList<PkRegalBean> pkRankList = new ArrayList<>();
            for (int i = 0; i < aryClass.length(); i++) {
                JSONObject jobj = aryClass.optJSONObject(i);
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array: [{...}, 3, {...}] yields two entries in the same order.
                if (jobj != null) {
                    pkRankList.add(PkRegalBean.jsonToBean(jobj));
                }
            }
            pkAnchorInfo.setContributeRank(pkRankList);
        }
        return pkAnchorInfo;
    }

    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public long getCoinUpdateTime() {
        return coinUpdateTime;
    }

    public void setCoinUpdateTime(long coinUpdateTime) {
        this.coinUpdateTime = coinUpdateTime;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

    public int getPkGrade() {
        return pkGrade;
    }

    public void setPkGrade(int pkGrade) {
        this.pkGrade = pkGrade;
    }

    public int getPkPower() {
        return pkPower;
    }

    public void setPkPower(int pkPower) {
        this.pkPower = pkPower;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public ArrayList<PkRegalBean> getContributeRank() {
        return contributeRank;
    }

    public void setContributeRank(ArrayList<PkRegalBean> contributeRank) {
        this.contributeRank = contributeRank;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Prints every field, rendering contributeRank through the list's own toString, which shows
     * "null" when the list was never set.
     */
    @Override
    public String toString() {
        return "PKAnchorInfo{" +
                "roomId=" + roomId +
                ", id=" + id +
                ", uid=" + uid +
                ", status=" + status +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level='" + level + '\'' +
                ", money=" + money +
                ", coinUpdateTime=" + coinUpdateTime +
                ", winTimes=" + winTimes +
                ", pkGrade=" + pkGrade +
                ", pkPower=" + pkPower +
                ", contributeRank=" + contributeRank +
                '}';
    }
}
