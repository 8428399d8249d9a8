/*
 * Holds one seat of the voice room as parsed from a server JSON object: JsonTobean reads the seat,
 * member and gift fields from that object and fills a fresh instance through the setters, and the
 * other accessors then expose those values. The speaking flag is the one field it leaves alone, so
 * only setSpeaking changes it.
 */
package com.alsania.chatroom.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 类描述:麦位相关参数
 */
public class MicroBean {
    private int memberUid;
    private String memberAvatar;
    private String memberNickname;
    private int memberGrade;
    private boolean voiceOpen;
    private int seatStatus;
    private int seatNumber;
    /**
     * Starts false and is not filled by JsonTobean, so it reflects only what callers set through
     * setSpeaking.
     */
    private boolean isSpeaking;
    private int giftCoinAmount;
    private int heatType;

    /**
     * Each key is read with the opt getters, so a missing or mistyped key gives 0, an empty string
     * or false instead of an exception. For example, an object holding only seatNumber 3 gives
     * seat 3 with uid 0, an empty avatar and an empty nickname.
     */
    public static MicroBean JsonTobean(JSONObject jsonObject) {
        MicroBean microBean = new MicroBean();
        microBean.setSeatNumber(jsonObject.optInt("seatNumber"));
        microBean.setSeatStatus(jsonObject.optInt("seatStatus"));
        microBean.setMemberUid(jsonObject.optInt("memberUid"));
        microBean.setMemberAvatar(jsonObject.optString("memberAvatar"));
        // The nickname is URL-decoded as UTF-8, which also turns each '+' into a space. A
        // malformed percent sequence makes URLDecoder throw IllegalArgumentException, which is not
        // caught here and ends the call.
        String nickname = jsonObject.optString("memberNickname");
        try {
            nickname = URLDecoder.decode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        microBean.setMemberNickname(nickname);
        microBean.setMemberGrade(jsonObject.optInt("memberGrade"));
        microBean.setHeatType(jsonObject.optInt("heatType"));
        microBean.setGiftCoinAmount(jsonObject.optInt("giftCoinAmount"));
        microBean.setVoiceOpen(jsonObject.optBoolean("voiceOpen"));
        return microBean;
    }

    public int getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(int memberUid) {
        this.memberUid = memberUid;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public int getMemberGrade() {
        return memberGrade;
    }

    public void setMemberGrade(int memberGrade) {
        this.memberGrade = memberGrade;
    }

    public boolean isVoiceOpen() {
        return voiceOpen;
    }

    public void setVoiceOpen(boolean voiceOpen) {
        this.voiceOpen = voiceOpen;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public int getGiftCoinAmount() {
        return giftCoinAmount;
    }

    public void setGiftCoinAmount(int giftCoinAmount) {
        this.giftCoinAmount = giftCoinAmount;
    }

    public int getHeatType() {
        return heatType;
    }

    public void setHeatType(int heatType) {
        this.heatType = heatType;
    }
}
