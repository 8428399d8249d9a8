/*
 * Describes one integral wall entry: a pid, title, description, icon, state and code, set once
 * through the constructor and changeable by setters. The static constants give two state values, 0
 * and 1, and four wall codes.
 */
package com.alsania.domain;

public class IntegralWall {
	public static final int INTEGRAL_WALL_STAT_CLOSE = 0;
	public static final int INTEGRAL_WALL_STAT_OPEN = 1;
	public static final int INTEGREAL_WALL_OF_DIANLE = 101;

	/**
	 * 多盟积分墙标识
	 */
	public static final int INTEGREAL_WALL_OF_DUOMENG = 103;

	/**
	 * 玩朴积分墙标识
	 */
	public static final int INTEGREAL_WALL_OF_WANPU = 106;

	/**
	 * 积分墙组标识
	 */
	public static final int INTEGREAL_WALL_OF_FREE = 122;

	private int mPid;
	private String mTitle;
	private String mDescrip;
	private String mIcon;
	private int mStat;
	private int mCode;

	/**
	 * Arguments arrive in a different order from the fields (descrip, stat, code, icon, title,
	 * pid); swapping descrip, icon or title still compiles, so check the order at each call.
	 */
	public IntegralWall(String descrip, int stat, int code, String icon, String title, int pid) {
		mPid = pid;
		mDescrip = descrip;
		mStat = stat;
		mCode = code;
		mIcon = icon;
		mTitle = title;
	}

	public int getPid() {
		return mPid;
	}

	public void setPid(int pid) {
		this.mPid = pid;
	}

	public String getDescrip() {
		return mDescrip;
	}

	public void setDescrip(String descrip) {
		this.mDescrip = descrip;
	}

	public int getStat() {
		return mStat;
	}

	public void setStat(int stat) {
		this.mStat = stat;
	}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		this.mCode = code;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String icon) {
		this.mIcon = icon;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}
}
