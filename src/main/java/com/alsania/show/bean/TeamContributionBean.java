/*
 * Holds one contribution row: avatar, nickName, normalImage, rank, toltalContribution and uid,
 * each set through a setter with no checks. toltalContribution is an int, so totals above
 * 2147483647 cannot be held; unset ints read 0 and strings null.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class TeamContributionBean implements Serializable {
	private String avatar;
	private String nickName;
	private String normalImage;
	private int rank;
	private int toltalContribution;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNormalImage() {
		return normalImage;
	}

	public int getToltalContribution() {
		return toltalContribution;
	}

	public int getUid() {
		return uid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setToltalContribution(int toltalContribution) {
		this.toltalContribution = toltalContribution;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
