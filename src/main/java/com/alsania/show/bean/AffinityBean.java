/*
 * Carries a user's closeness standing as a serializable value object: level name, current and next
 * level, points to the next level, progress, raw closeness, following days and rank. It can be
 * filled all at once through the seven-argument constructor or field by field through setters, and
 * no setter checks ranges or ties one field to another.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class AffinityBean implements Serializable {
	private String	closenessLevelName;         //等级名称
	private int		currentLevel;               //当前等级
	private int  	nextLevel;                  //下一等级
	private int 	closenessToUpgrade;         //升级所需亲密度
	private int 	progress;                   //升级进度
	private int 	closeness;                  //亲密度值
	private int  	followingDays;
	private int 	rank;                       //亲密度排行榜排名

	/**
	 * Leaves every int at 0 and closenessLevelName null; callers fill fields through setters.
	 */
	public AffinityBean() {}

	/**
	 * Takes every field except closenessLevelName, which stays null until setClosenessLevelName is
	 * called; each argument is assigned as given with no validation.
	 */
	public AffinityBean(int currentLevel, int nextLevel, int closenessToUpgrade, int progress, int closeness, int followingDays, int rank) {
		this.currentLevel = currentLevel;
		this.nextLevel = nextLevel;
		this.closenessToUpgrade = closenessToUpgrade;
		this.progress = progress;
		this.closeness = closeness;
		this.followingDays = followingDays;
		this.rank = rank;
	}

	public String getClosenessLevelName() {
		return closenessLevelName;
	}

	public void setClosenessLevelName(String closenessLevelName) {
		this.closenessLevelName = closenessLevelName;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public int getNextLevel() {
		return nextLevel;
	}

	public void setNextLevel(int nextLevel) {
		this.nextLevel = nextLevel;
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

	public int getCloseness() {
		return closeness;
	}

	public void setCloseness(int closeness) {
		this.closeness = closeness;
	}

	public int getFollowingDays() {
		return followingDays;
	}

	public void setFollowingDays(int followingDays) {
		this.followingDays = followingDays;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
