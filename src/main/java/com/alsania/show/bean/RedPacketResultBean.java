/*
 * Holds one red packet result entry: amount, avatar, game id, id, max flag, nickname and uid, each
 * set through a setter with no checks. amount and nickname can be read back, and isMax reads the
 * max flag, which is false until set.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class RedPacketResultBean implements Serializable {
	private int amount;
	private String avatar;
	private int gameId;
	private int id;
	private boolean max;
	private String nickname;
	private int uid;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMax(boolean max) {
		this.max = max;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isMax() {
		return max;
	}
}
