/*
 * Holds one snapshot of affinity data between two users for display: the contributor's profile
 * fields (nickname, avatar, grade and its icon), the closeness value with its current and next
 * level, leaderboard rank, points still needed, progress, and the uid, targetUid and roomId that
 * tie it to a sender and a room. Every field is a plain property with a getter and setter and no
 * checks, so nothing keeps progress, nextLevel or closenessToUpgrade consistent with closeness;
 * callers must set them together. It is Serializable without a declared serialVersionUID, so the
 * JVM derives one from the class shape and any field change alters it.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class AffinityAnnBean implements Serializable {

	private String	nickName;
	private String	avatar;
	/**
	 * Numeric grade, kept separate from gradeIconUrl; setting one does not update the other.
	 */
	private int		grade;
	private String	gradeIconUrl;
	private int		closeness;          // 亲密值;
	private int 	closenessLevel;     // 亲密度等级
	private int 	nextLevel;          // 下一个亲密度等级
	private int 	rank;               // 亲密度排行榜排名
	private int 	uid;                // 贡献者uid
	private int 	closenessToUpgrade;  //升级所需亲密度
	private int  	progress;            //升级进度
	private int  	targetUid;           //发送者uid
	private int  	roomId;  //发送者房间id

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getGradeIconUrl() {
		return gradeIconUrl;
	}

	public void setGradeIconUrl(String gradeIconUrl) {
		this.gradeIconUrl = gradeIconUrl;
	}

	public int getCloseness() {
		return closeness;
	}

	public void setCloseness(int closeness) {
		this.closeness = closeness;
	}

	public int getClosenessLevel() {
		return closenessLevel;
	}

	public void setClosenessLevel(int closenessLevel) {
		this.closenessLevel = closenessLevel;
	}

	public int getNextLevel() {
		return nextLevel;
	}

	public void setNextLevel(int nextLevel) {
		this.nextLevel = nextLevel;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getClosenessToUpgrade() {
		return closenessToUpgrade;
	}

	public void setClosenessToUpgrade(int closenessToUpgrade) {
		this.closenessToUpgrade = closenessToUpgrade;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTargetUid() {
		return targetUid;
	}

	public void setTargetUid(int targetUid) {
		this.targetUid = targetUid;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
