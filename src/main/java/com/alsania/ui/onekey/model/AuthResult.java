package com.alsania.ui.onekey.model;

/**
 * What a sign-in platform hands back after authorising: its login type (1 Weibo, 2 QQ, 5 WeChat
 * code, 8 one-key), the user's id on the platform and token, and when the token expires. The
 * platforms set the type as "platform" or "loginType", the token as "token" or "accessToken", the
 * id as "openId" (QQ, one-key) or "uid" (Weibo); the login screens read the id as openId, unionId,
 * uid, sinaId or qqId. Each group of names is one field.
 */
public class AuthResult {

    private int type;
    private String code;
    private String openId;
    private String token;
    private long expireTime;

    public int getType() {
        return type;
    }

    public void setPlatform(int type) {
        this.type = type;
    }

    public void setLoginType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return openId;
    }

    public void setUid(String uid) {
        this.openId = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccessToken(String token) {
        this.token = token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "AuthResult{type=" + type + ", openId=" + openId + ", expireTime=" + expireTime + "}";
    }

    public int getPlatform() {
        return type;
    }

    public String getAccessToken() {
        return token;
    }

    /** The code a type-5 (WeChat code) sign-in carries. */
    public String getFastLoginToken() {
        return code;
    }

    public String getUid() {
        return openId;
    }

    public String getSinaId() {
        return openId;
    }

    public String getQqId() {
        return openId;
    }

    public long getExpires() {
        return expireTime;
    }

    public long getExpiresIn() {
        return expireTime;
    }
}
