/*
 * Carries a user's closeness level and club membership record, together with a target user and
 * room, as plain serializable fields. Each field is stored as set, with no checks and no derived
 * values. Progress, closeness and the upgrade thresholds must therefore be kept consistent by
 * whatever fills the bean. No serialVersionUID is declared, so Java derives one from the class
 * shape; adding or removing a field makes previously serialized instances fail to deserialize.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class FansClosenessBean implements Serializable {

    /**
     * uid and targetUid are both long, so ids beyond int range fit, while BaseInfoInRoom holds uid
     * as an int.
     */
    private long uid;
    // 流量币余额
    private long trafficBalance;
    // 升级需要的亲密度
    private long nextLevel;
    // 加入家族的时间
    private long joinTime;
    // 家族过期时间
    private long expireTime;
    // 升级需要多少亲密度
    private int closenessToUpgrade;
    // 家族成员
    private int memberCount;
    /**
     * The club strings, nickname, avatar and gradeIconUrl stay null until set, not the "" that
     * optString-based parsers give.
     */
    private String clubName;
    private String clubNotice;
    private String clubIcon;
    private String nickname;
    private String avatar;
    private String gradeIconUrl;
    // 家族等级
    private int grade;
    // 亲密等级标签
    private int closenessLevel;
    // 亲密等级名
    private String closenessLevelName;
    // 获得的亲密度
    private int closeness;
    // 家族排行
    private int rank;
    // 是否加入过家族
    private boolean joined;

    // 是否在直播间内
    private boolean onShow;
    // 亲密度等级
    private int currentLevel;
    // 进度
    private int progress;
    // 是否过期
    private int expired;
    // 对方uid
    private long targetUid;
    // 对方roomId
    private long targetRoomId;

    /**
     * Returns the int as stored; unlike joined and onShow it is not a boolean, so callers test its
     * value themselves.
     */
    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    /**
     * currentLevel and closenessLevel are separate fields with no link kept between them; setting
     * one leaves the other unchanged.
     */
    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getClosenessLevelName() {
        return closenessLevelName;
    }

    public void setClosenessLevelName(String closenessLevelName) {
        this.closenessLevelName = closenessLevelName;
    }

    /**
     * Same long type as FlowRateBean.trafficBalance; stored without a sign check.
     */
    public long getTrafficBalance() {
        return trafficBalance;
    }

    public void setTrafficBalance(long trafficBalance) {
        this.trafficBalance = trafficBalance;
    }

    /**
     * nextLevel is a long while closenessToUpgrade is an int; both are stored as given, and
     * neither is computed from closeness.
     */
    public long getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(long nextLevel) {
        this.nextLevel = nextLevel;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getClosenessToUpgrade() {
        return closenessToUpgrade;
    }

    public void setClosenessToUpgrade(int closenessToUpgrade) {
        this.closenessToUpgrade = closenessToUpgrade;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Not derived from closeness or the thresholds: setting closeness to 30 with 100 needed leaves
     * progress unchanged, so the code filling the bean must set it.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCloseness() {
        return closeness;
    }

    public void setCloseness(int closeness) {
        this.closeness = closeness;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Boolean accessors use the is prefix, so JavaBeans introspection sees the properties joined
     * and onShow.
     */
    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getClubNotice() {
        return clubNotice;
    }

    public void setClubNotice(String clubNotice) {
        this.clubNotice = clubNotice;
    }

    public String getClubIcon() {
        return clubIcon;
    }

    public void setClubIcon(String clubIcon) {
        this.clubIcon = clubIcon;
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

    public String getGradeIconUrl() {
        return gradeIconUrl;
    }

    public void setGradeIconUrl(String gradeIconUrl) {
        this.gradeIconUrl = gradeIconUrl;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getClosenessLevel() {
        return closenessLevel;
    }

    public void setClosenessLevel(int closenessLevel) {
        this.closenessLevel = closenessLevel;
    }

    /**
     * Long room id, stored as given and separate from targetUid.
     */
    public long getTargetRoomId() {
        return targetRoomId;
    }

    public void setTargetRoomId(long targetRoomId) {
        this.targetRoomId = targetRoomId;
    }

    public boolean isOnShow() {
        return onShow;
    }

    public void setOnShow(boolean onShow) {
        this.onShow = onShow;
    }
}
