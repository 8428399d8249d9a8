package com.alsania.show.bean.leftSlide;

import java.io.Serializable;
import java.util.List;

public class RoomLeftSlideFollow implements Serializable {
	private List<FollowItem> followList;
	private String typeDesc;

	public List<FollowItem> getFollowList() {
		return followList;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	/** A followed anchor in the left-slide follow module: its room, name, avatar and whether it is live (1). */
	public static class FollowItem implements Serializable {
		private int roomId;
		private String nickname;
		private String avatar;
		private int liveStatus;

		public int getRoomId() {
			return roomId;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getLiveStatus() {
			return liveStatus;
		}
	}
}
