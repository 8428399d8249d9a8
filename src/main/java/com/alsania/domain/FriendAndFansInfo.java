/*
 * Holds one page of a member list: an int hasNext flag and the members, each with profile, live
 * and relation data.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.List;

public class FriendAndFansInfo implements Serializable {
	/**
	 * An int rather than a boolean, and this class does not interpret its values.
	 */
	private int hasNext;
	private List<MembersDTO> members;

	public int getHasNext() {
		return hasNext;
	}

	public List<MembersDTO> getMembers() {
		return members;
	}

	public static class MembersDTO implements Serializable {
		private int relation;
		private String avatar;
		private String intro;
		private String levelUrl;
		private int liveStatus;
		private int roomId;
		private int uid;
		private String username;

		public String getAvatar() {
			return avatar;
		}

		public String getIntro() {
			return intro;
		}

		public String getLevelUrl() {
			return levelUrl;
		}

		public int getLiveStatus() {
			return liveStatus;
		}

		public int getRelation() {
			return relation;
		}

		public int getRoomId() {
			return roomId;
		}

		public int getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		/**
		 * Changes the member object in place, so any list holding it sees the new value.
		 */
		public void setRelation(int relation) {
			this.relation = relation;
		}
	}
}
