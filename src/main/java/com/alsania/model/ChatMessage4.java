/*
 * Mutable message with public fields only, copied whole by copyFrom.
 */
package com.alsania.model;

import java.io.Serializable;

public class ChatMessage4 implements Serializable {
	public String avatar;
	public int count;
	public String fromNickname;
	public int fromUserId;
	public int giftId;
	public String highlightName;
	public String iconUrl;
	public int mergeable;
	public String name;
	public String nickname;
	public int num;
	public int pendingCount;
	public String picUrl;
	public int priority;
	public int subcategory;
	public String toNickname;
	public int toUid;
	public int toUserId;
	public int type;
	public int uid;
	public String url;
	public int userId;

	/** Takes every field of the other message. */
	public void copyFrom(ChatMessage4 other) {
		// Assigns all 22 fields one by one and shares String references, which is harmless because
		// Strings are immutable. Nothing is merged: counts are overwritten, not added. A new field
		// needs its own line here, or copies drop it. A null other throws NullPointerException on
		// the first read.
		avatar = other.avatar;
		count = other.count;
		fromNickname = other.fromNickname;
		fromUserId = other.fromUserId;
		giftId = other.giftId;
		highlightName = other.highlightName;
		iconUrl = other.iconUrl;
		mergeable = other.mergeable;
		name = other.name;
		nickname = other.nickname;
		num = other.num;
		pendingCount = other.pendingCount;
		picUrl = other.picUrl;
		priority = other.priority;
		subcategory = other.subcategory;
		toNickname = other.toNickname;
		toUid = other.toUid;
		toUserId = other.toUserId;
		type = other.type;
		uid = other.uid;
		url = other.url;
		userId = other.userId;
	}
}
