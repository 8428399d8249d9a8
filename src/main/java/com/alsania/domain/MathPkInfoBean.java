/*
 * Holds PK match data as two nested beans: a list of anchors and one base record. Every field is
 * filled through setters, and most values have no getter: only the base record and its pkId can be
 * read back.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MathPkInfoBean implements Serializable {
	/**
	 * setAnchors stores the caller's list itself, not a copy, so later changes to that list show
	 * here.
	 */
	private ArrayList<AnchorsDTO> anchors;
	private BasedataDTO basedata;

	public BasedataDTO getBasedata() {
		return basedata;
	}

	/**
	 * Replaces the whole list reference; passing null leaves anchors null.
	 */
	public void setAnchors(ArrayList<AnchorsDTO> anchors) {
		this.anchors = anchors;
	}

	public void setBasedata(BasedataDTO basedata) {
		this.basedata = basedata;
	}

	/**
	 * One anchor entry; every field is written through its setter and none has a getter.
	 */
	public static class AnchorsDTO implements Serializable {
		private String avatar;
		private int coinUpdateTime;
		private int id;
		private String level;
		private int money;
		private String nickname;
		private int pkGrade;
		private int pkPower;
		private int roomId;
		private int status;
		private int winTimes;

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setCoinUpdateTime(int coinUpdateTime) {
			this.coinUpdateTime = coinUpdateTime;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setPkGrade(int pkGrade) {
			this.pkGrade = pkGrade;
		}

		public void setPkPower(int pkPower) {
			this.pkPower = pkPower;
		}

		public void setRoomId(int roomId) {
			this.roomId = roomId;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setWinTimes(int winTimes) {
			this.winTimes = winTimes;
		}
	}

	/**
	 * The single base record; getPkId is its only getter.
	 */
	public static class BasedataDTO implements Serializable {
		private String avatar;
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

		public int getPkId() {
			return pkId;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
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

		/**
		 * The value set here is what getBasedata().getPkId() returns later.
		 */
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
}
