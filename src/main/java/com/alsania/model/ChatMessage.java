/*
 * Builds a chat message from its JSON text in one static step; the getters then only read the
 * parsed fields.
 */
package com.alsania.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A chat message as the XMPP body carries it (JSON). fromJson gives null for null or malformed text.
 */
public class ChatMessage implements Serializable {
	private int state;
	/**
	 * Public and not touched by fromJson, so it starts false for every parsed message.
	 */
	public boolean deleted;
	private String avatar;
	private String avatarUrl;
	private String content;
	private long dateline;
	private int fileLength;
	private String filePath;
	private String fileUrl;
	private int gender;
	private int giftCount;
	private int giftId;
	private String giftImage;
	private String giftName;
	private String name;
	private String nickname;
	private String seq;
	private int type;
	private int vipLevel;

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public long getDateline() {
		return dateline;
	}

	public int getFileLength() {
		return fileLength;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getGender() {
		return gender;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftImage() {
		return giftImage;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSeq() {
		return seq;
	}

	public int getType() {
		return type;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Each key is read with an opt call, so a missing key never throws: strings become "" and
	 * numbers 0. For example, {"type":2,"nickname":"Li"} gives type 2, nickname and name "Li",
	 * content "" and dateline 0.
	 */
	public static ChatMessage fromJson(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			ChatMessage msg = new ChatMessage();
			msg.content = root.optString("content");
			msg.type = root.optInt("type");
			msg.state = root.optInt("state");
			msg.dateline = root.optLong("dateline");
			// The sequence key carries a leading underscore, and the keys below are all lower case
			// ("viplevel", "giftid"), unlike the field names.
			msg.seq = root.optString("_seq");
			msg.filePath = root.optString("filepath");
			msg.fileLength = root.optInt("filelength");
			msg.fileUrl = root.optString("url");
			msg.nickname = root.optString("nickname");
			// name and avatarUrl are filled from the same keys as nickname and avatar, so each
			// pair always matches after parsing.
			msg.name = msg.nickname;
			msg.avatar = root.optString("avatar");
			msg.avatarUrl = msg.avatar;
			msg.gender = root.optInt("gender");
			msg.vipLevel = root.optInt("viplevel");
			msg.giftId = root.optInt("giftid");
			msg.giftName = root.optString("giftname");
			msg.giftImage = root.optString("giftimage");
			msg.giftCount = root.optInt("giftcount");
			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
