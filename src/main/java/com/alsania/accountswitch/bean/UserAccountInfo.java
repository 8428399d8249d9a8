/*
 * Holds one stored account for the switch list: display data (avatar, name, wealth badge URL, show
 * ID), login credentials and token, a login type code compared against the SJAccountUtils
 * constants, and a selection flag for the UI. It implements Serializable, so whole instances can
 * go through Java serialization, and equality and hashing cover every field.
 */
package com.alsania.accountswitch.bean;

import java.io.Serializable;
import java.util.Objects;

public class UserAccountInfo implements Serializable {

    /**
     * 头像
     */
    private String avatarUrl;
    /**
     * 昵称
     */
    private String userName;
    /**
     * 贵族标志
     */
    private String wealthUrl;
    /**
     * 账号
     */
    private String account;
    /**
     * 密码
     */
    private String password;
    /**
     * accesstoken
     */
    private String accesstoken;
    /**
     * 过期日期时间戳
     */
    private String expiretime;
    /**
     * showId
     */
    private int showId;
    /**
     * uid
     */
    private int uid;
    /**
     * 登录方式 0:账号登录,1:微博登录,2:QQ登录,4:游客登录
     */
    private int loginType;

    /**
     * 是否选中
     */
    private boolean isSelect = false;

    /**
     * Sets only the seven display and identity fields. password, accesstoken and expiretime stay
     * null until their setters run, and isSelect starts false.
     */
    public UserAccountInfo(String avatarUrl, String userName, String wealthUrl, int showId, int uid, int loginType, String account) {
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.wealthUrl = wealthUrl;
        this.showId = showId;
        this.uid = uid;
        this.loginType = loginType;
        this.account = account;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWealthUrl() {
        return wealthUrl;
    }

    public void setWealthUrl(String wealthUrl) {
        this.wealthUrl = wealthUrl;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * ChangeAccountAdapter reads this to choose the selected or unselected icon, arrow and name
     * style.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * This is the only way isSelect changes after construction.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "UserAccountInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", wealthUrl='" + wealthUrl + '\'' +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", accesstoken='" + accesstoken + '\'' +
                ", expiretime='" + expiretime + '\'' +
                ", showId=" + showId +
                ", uid=" + uid +
                ", loginType=" + loginType +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Compares all eleven fields, including isSelect and the credentials. Two records with the
     * same uid and login type are therefore unequal as soon as one is selected or gets a new
     * accesstoken.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses getClass rather than instanceof, a subclass instance never equals a
        // plain UserAccountInfo.
        if (o == null || getClass() != o.getClass()) return false;
        UserAccountInfo that = (UserAccountInfo) o;
        return showId == that.showId &&
                uid == that.uid &&
                loginType == that.loginType &&
                isSelect == that.isSelect &&
                Objects.equals(avatarUrl, that.avatarUrl) &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(wealthUrl, that.wealthUrl) &&
                Objects.equals(account, that.account) &&
                Objects.equals(password, that.password) &&
                Objects.equals(accesstoken, that.accesstoken) &&
                Objects.equals(expiretime, that.expiretime);
    }

    /**
     * Hashes the same eleven fields as equals, which keeps the two consistent. All of them are
     * mutable, so calling a setter on an instance held in a HashSet, or used as a HashMap key,
     * leaves it under its old hash and lookups miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(avatarUrl, userName, wealthUrl, account, password, accesstoken, expiretime, showId, uid, loginType, isSelect);
    }
}
