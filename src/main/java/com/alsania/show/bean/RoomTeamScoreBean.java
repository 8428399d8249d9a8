/*
 * Holds one team score row (avatar, nickname, rank, score, uid) read through getters, plus a
 * select flag that alone can be changed, through setSelect; it starts false.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class RoomTeamScoreBean implements Serializable {
	private boolean select;
	private int score;
	private String avatar;
	private String nickname;
	private int rank;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRank() {
		return rank;
	}

	public int getScore() {
		return score;
	}

	public int getUid() {
		return uid;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isSelect() {
		return select;
	}
}
