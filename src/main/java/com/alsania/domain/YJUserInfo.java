/*
 * Holds a user profile as public fields. Most fields have a getter and setter that read and write
 * the same field, so direct assignment and the setter are interchangeable. Nothing is validated or
 * derived: ints start at 0 and strings at null until set. uid, relation and role have no accessors
 * and are reached only through the fields.
 */
package com.alsania.domain;

/**
 * Description:用户信息
 */
public class YJUserInfo {

    /**
     * 昵称
     */
    public String nickNameString;
    /**
     * 所在城市
     */
    public String locationString;
    /**
     * 性别
     */
    public int sex;
    /**
     * 个人签名
     */
    public String noteString;
    /**
     * 关注数
     */
    public int followNum;
    /**
     * 粉丝数
     */
    public int fanNum;
    /**
     * 消费数
     */
    public int consumptionNum;
    /**
     * 余额
     */
    public int moneyNum;
    /**
     * 头像
     */
    public String headUrl;
    /**
     * No getter or setter exists for uid, so callers read and write the field directly. An unset
     * uid reads as 0.
     */
    public int uid;
    /**
     * Stored as given; getFanUrl and setFanUrl are its only accessors, and neither checks the
     * string.
     */
    public String fanUrl;
    /**
     * The underscore name carries into its accessors, getExp_url and setExp_url.
     */
    public String exp_url;

    /**
     * 守护数
     */
    public int wardNum;
    /**
     * 管理数
     */
    public int adminNum;

    /**
     * 认证图片
     */
    public String verified_url;

    /**
     * 认证用户
     */
    public int verified;

    /**
     * 认证原因
     */
    public String verifiedReason;
    

    /**
     * 关注关系
     */
    public int relation;
    /**
     * 用户的角色
     */
    public int role;


    public String getExp_url() {
        return exp_url;
    }

    public void setExp_url(String exp_url) {
        this.exp_url = exp_url;
    }

    public String getVerified_url() {
        return verified_url;
    }

    public void setVerified_url(String verified_url) {
        this.verified_url = verified_url;
    }

    /**
     * Held as an int, not a boolean. No range is enforced, so any int the caller sets is returned
     * as is.
     */
    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getVerifiedReason() {
        return verifiedReason;
    }

    public void setVerifiedReason(String verifiedReason) {
        this.verifiedReason = verifiedReason;
    }

    public int getWardNum() {
        return wardNum;
    }

    public void setWardNum(int wardNum) {
        this.wardNum = wardNum;
    }

    public int getAdminNum() {
        return adminNum;
    }

    public void setAdminNum(int adminNum) {
        this.adminNum = adminNum;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getFanUrl() {
        return fanUrl;
    }

    public void setFanUrl(String fanUrl) {
        this.fanUrl = fanUrl;
    }



    public String getNickNameString() {
        return nickNameString;
    }

    public void setNickNameString(String nickNameString) {
        this.nickNameString = nickNameString;
    }

    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String locationString) {
        this.locationString = locationString;
    }

    /**
     * An int with no range check here; 0 is also what an unset value reads as.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNoteString() {
        return noteString;
    }

    public void setNoteString(String noteString) {
        this.noteString = noteString;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFanNum() {
        return fanNum;
    }

    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
    }

    public int getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(int consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    /**
     * moneyNum is an int, so it cannot hold values beyond Integer.MAX_VALUE, unlike the long
     * amounts used in the army models.
     */
    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }
}
