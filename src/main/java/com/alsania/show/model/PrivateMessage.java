/*
 * Builds a message record from a JSON object and identifies it by msgid alone. parse copies nine
 * keys into the fields through setters. equals and hashCode look only at msgid, so two messages
 * with the same msgid count as the same in sets and maps whatever their text or media. No getters
 * exist, so the fields are write-only through this class.
 */
package com.alsania.show.model;

import org.json.JSONObject;

public class PrivateMessage {
	private int subtype;
	private String message;
	private int to_uid;
	private String to_nickname;
	private String thumburl;
	private String bigurl;
	private String audiourl;
	private int duration;
	private int msgid;

	/**
	 * Returns null for a null object; otherwise a missing int key becomes 0 and a missing string
	 * key becomes an empty string, so the result is never partly null.
	 */
	public static PrivateMessage parse(JSONObject object) {
		if (object != null) {
			PrivateMessage message = new PrivateMessage();
			message.setSubtype(object.optInt("subtype"));
			message.setMessage(object.optString("message"));
			message.setToUid(object.optInt("to_uid"));
			message.setToNickname(object.optString("to_nickname"));
			message.setThumbUrl(object.optString("thumburl"));
			message.setBigUrl(object.optString("bigurl"));
			message.setAudioUrl(object.optString("audiourl"));
			message.setDuration(object.optInt("duration"));
			message.setMsgId(object.optInt("msgid"));
			return message;

		}
		return null;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setToUid(int to_uid) {
		this.to_uid = to_uid;
	}

	public void setToNickname(String to_nickname) {
		this.to_nickname = to_nickname;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setThumbUrl(String thumburl) {
		this.thumburl = thumburl;
	}

	public void setMsgId(int msgid) {
		this.msgid = msgid;
	}

	public void setBigUrl(String bigurl) {
		this.bigurl = bigurl;
	}

	public void setAudioUrl(String audiourl) {
		this.audiourl = audiourl;
	}

	@Override
	public int hashCode() {
		// Depends only on msgid to match equals, e.g. msgid 5 gives 36.
		return 31 + this.msgid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a PrivateMessage even
		// with the same msgid.
		if (getClass() != obj.getClass())
			return false;
		PrivateMessage other = (PrivateMessage) obj;
		if (this.msgid != other.msgid)
			return false;
		return true;
	}
}
