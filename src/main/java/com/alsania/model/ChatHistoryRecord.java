/*
 * One row of the chat history list. The three public constructors differ only in which extra
 * fields they fill, and all of them funnel into one private constructor that sets the ten common
 * fields.
 */
package com.alsania.model;

import java.io.Serializable;

public class ChatHistoryRecord implements Serializable {
	private String avatar;
	private int chatType;
	private String content;
	private String nickname;
	private int peerId;
	private int priority;
	private int targetUid;
	private long time;
	private int topLevel;
	private int uid;
	private int state;
	private int ownerUid;
	private int gender;
	private int vipLevel;
	private int roomId;

	public ChatHistoryRecord() {
	}

	/** A row of the chat list: last message of the conversation with targetUid, whose name and avatar it shows. */
	public ChatHistoryRecord(int uid, int peerId, String content, int chatType, int state, long time, int ownerUid,
			String nickname, String selfNickname, String avatar, int roomId, int targetUid) {
		// Beyond the shared constructor this sets only roomId; gender and vipLevel stay 0.
		this(uid, peerId, content, chatType, state, time, ownerUid, nickname, avatar, targetUid);
		this.roomId = roomId;
	}

	/**
	 * Java picks this constructor over its twin by argument order: here nickname is followed by an
	 * int gender, there by a String avatar. It fills gender and roomId, and vipLevel stays 0. For
	 * example, ("Ann", 1, "a.png", 7, 42) as the last five arguments gives gender 1, roomId 7, and
	 * peer and target 42.
	 */
	public ChatHistoryRecord(int uid, int peerId, String content, int chatType, int state, long time, int ownerUid,
			String nickname, int gender, String avatar, int roomId, int targetUid) {
		this(uid, peerId, content, chatType, state, time, ownerUid, nickname, avatar, targetUid);
		this.gender = gender;
		this.roomId = roomId;
	}

	/**
	 * Fills gender and vipLevel; roomId stays 0.
	 */
	public ChatHistoryRecord(int uid, int peerId, String content, int chatType, int state, long time, int ownerUid,
			String nickname, String avatar, int gender, int vipLevel, int targetUid) {
		this(uid, peerId, content, chatType, state, time, ownerUid, nickname, avatar, targetUid);
		this.gender = gender;
		this.vipLevel = vipLevel;
	}

	private ChatHistoryRecord(int uid, int peerId, String content, int chatType, int state, long time, int ownerUid,
			String nickname, String avatar, int targetUid) {
		this.uid = uid;
		// peerId is copied from targetUid, so getPeerId and getTargetUid return the same number
		// for any record built by these constructors.
		this.peerId = targetUid;
		this.content = content;
		this.chatType = chatType;
		this.state = state;
		this.time = time;
		this.ownerUid = ownerUid;
		this.nickname = nickname;
		this.avatar = avatar;
		this.targetUid = targetUid;
	}

	public int getState() {
		return state;
	}

	public int getOwnerUid() {
		return ownerUid;
	}

	public int getGender() {
		return gender;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getChatType() {
		return chatType;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPeerId() {
		return peerId;
	}

	/**
	 * No constructor assigns priority or topLevel, so both read 0.
	 */
	public int getPriority() {
		return priority;
	}

	public int getTargetUid() {
		return targetUid;
	}

	public long getTime() {
		return time;
	}

	public int getTopLevel() {
		return topLevel;
	}

	public int getUid() {
		return uid;
	}
}
