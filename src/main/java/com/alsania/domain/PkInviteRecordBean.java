/*
 * Holds one PK invite record as plain serializable fields: who sent it (avatar, nickname, level),
 * the PK's id, type and type name, the room, a status and timing values. Each field has a setter,
 * so a parser can fill the record one value at a time, while the getters expose only a subset of
 * the fields. No method checks or derives any value.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PkInviteRecordBean implements Serializable {
	private String avatar;
	/**
	 * Stored as a long, unlike the int time and pkShowTimeLength, so values above 2147483647 still
	 * fit.
	 */
	private long dateline;
	private int id;
	private String level;
	private int match;
	private String nickname;
	private int pkId;
	private int pkShowTimeLength;
	private int pkType;
	private String pkTypeName;
	private int roomId;
	private int status;
	private int time;

	public String getAvatar() {
		return avatar;
	}

	public long getDateline() {
		return dateline;
	}

	public String getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPkId() {
		return pkId;
	}

	public int getPkType() {
		return pkType;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getStatus() {
		return status;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMatch(int match) {
		this.match = match;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

	public void setPkShowTimeLength(int pkShowTimeLength) {
		this.pkShowTimeLength = pkShowTimeLength;
	}

	public void setPkType(int pkType) {
		this.pkType = pkType;
	}

	public void setPkTypeName(String pkTypeName) {
		this.pkTypeName = pkTypeName;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
