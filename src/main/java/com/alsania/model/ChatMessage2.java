/*
 * Mutable private chat message with three constructors, covering stored rows and XMPP arrivals,
 * and many alias getters that read the same fields under other names. getPeerUid works out the
 * conversation partner from ownerUid, setSeq accepts text, and setSendState keeps two send fields
 * in step. The class is Serializable with no declared serialVersionUID, so adding or removing
 * fields changes the default one, and copies serialized earlier then fail to load.
 */
package com.alsania.model;

import java.io.Serializable;

/**
 * A private chat message: the first uid is the sender, the second the receiver, the seventh the
 * logged-in user who owns the stored row. Content, file url, place, sender's name and extra data
 * follow; seq orders the messages of one conversation.
 */
public class ChatMessage2 implements Serializable {
	private int senderUid;
	private int receiverUid;
	private String content;
	private int type;
	private int status;
	private long time;
	private int ownerUid;
	private String url;
	private double latitude;
	private double longitude;
	private String nickname;
	private String avatar;
	private int gender;
	private int subType;
	private String extra;
	private String imagePath;
	private long seq;
	private int duration;
	private int giftId;
	private String giftName;
	private int giftCount;
	private int comboCount;
	private int comboId;
	private String messageId;
	private int sendState;
	private int count;
	private int countType;
	private int actionId;
	private int actionType;
	private String buttonText;
	private int level;
	public int a;
	public int playState;
	/**
	 * sendStatus is public and mirrors sendState only through setSendState; a direct write to
	 * either field leaves the two apart.
	 */
	public int sendStatus;
	public boolean showTime;

	public ChatMessage2() {
	}

	public ChatMessage2(int senderUid, int receiverUid, String content, int type, int status, long time, int ownerUid,
			String url, double latitude, double longitude, String nickname, String avatar, int subType, String extra,
			String imagePath, long seq) {
		// The two 16-argument constructors differ only in the twelfth parameter: String avatar
		// here, int gender there. This one passes gender 0 to the other and then sets avatar, so
		// such a message reads gender 0.
		this(senderUid, receiverUid, content, type, status, time, ownerUid, url, latitude, longitude, nickname, 0,
				subType, extra, imagePath, seq);
		this.avatar = avatar;
	}

	/**
	 * Sets no avatar, duration, gift or combo field; those read 0 or null.
	 */
	public ChatMessage2(int senderUid, int receiverUid, String content, int type, int status, long time, int ownerUid,
			String url, double latitude, double longitude, String nickname, int gender, int subType, String extra,
			String imagePath, long seq) {
		this.senderUid = senderUid;
		this.receiverUid = receiverUid;
		this.content = content;
		this.type = type;
		this.status = status;
		this.time = time;
		this.ownerUid = ownerUid;
		this.url = url;
		this.latitude = latitude;
		this.longitude = longitude;
		this.nickname = nickname;
		this.gender = gender;
		this.subType = subType;
		this.extra = extra;
		this.imagePath = imagePath;
		this.seq = seq;
	}

	/** A message that arrived over XMPP: its file (path, length, url) and the gift it carries. */
	public ChatMessage2(int senderUid, int receiverUid, String content, int type, int status, long time, int ownerUid,
			String filePath, int fileLength, String fileUrl, String nickname, String avatar, int giftId, String giftName,
			String giftImage, int giftCount) {
		this.senderUid = senderUid;
		this.receiverUid = receiverUid;
		this.content = content;
		this.type = type;
		this.status = status;
		this.time = time;
		this.ownerUid = ownerUid;
		// Fields are reused here: filePath lands in imagePath, fileLength in duration, fileUrl in
		// url and giftImage in extra. For these messages, getThumbUrl, getDuration and getExtra
		// therefore return file and gift data. seq, latitude and longitude stay 0.
		this.imagePath = filePath;
		this.duration = fileLength;
		this.url = fileUrl;
		this.nickname = nickname;
		this.avatar = avatar;
		this.giftId = giftId;
		this.giftName = giftName;
		this.extra = giftImage;
		this.giftCount = giftCount;
	}

	public int getSenderUid() {
		return senderUid;
	}

	/**
	 * getFromUid and getFuid are aliases of senderUid; getTargetId below is an alias of
	 * receiverUid.
	 */
	public int getFromUid() {
		return senderUid;
	}

	public int getFuid() {
		return senderUid;
	}

	public int getReceiverUid() {
		return receiverUid;
	}

	public int getTargetId() {
		return receiverUid;
	}

	/** The other side of the conversation, seen from the owner. */
	public int getPeerUid() {
		// For example, with owner 5: sender 5 and receiver 9 gives 9, and sender 9 and receiver 5
		// also gives 9. If the owner is on neither side, the sender is returned.
		return senderUid == ownerUid ? receiverUid : senderUid;
	}

	public int getOwnerUid() {
		return ownerUid;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public int getMessageType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public long getTimestamp() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * getImageUrl and getAudioPath share url, so one message can hold only one of them.
	 */
	public String getImageUrl() {
		return url;
	}

	public String getAudioPath() {
		return url;
	}

	public String getThumbUrl() {
		return imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public int getSubType() {
		return subType;
	}

	public String getExtra() {
		return extra;
	}

	public String getExtraInfo() {
		return extra;
	}

	public long getSeq() {
		return seq;
	}

	public long getSequence() {
		return seq;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public void setSeq(String seq) {
		// null or "" gives 0, and "1024" gives 1024. Other text such as "12a", or a number beyond
		// long range, makes Long.parseLong throw NumberFormatException.
		this.seq = seq == null || seq.length() == 0 ? 0 : Long.parseLong(seq);
	}

	public int getDuration() {
		return duration;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public int getComboCount() {
		return comboCount;
	}

	public void setComboCount(int comboCount) {
		this.comboCount = comboCount;
	}

	public int getComboId() {
		return comboId;
	}

	public void setComboId(int comboId) {
		this.comboId = comboId;
	}

	public String getMessageId() {
		return messageId;
	}

	/**
	 * getId and getMsgId read messageId and setMsgId writes it, so all these names act on one
	 * value.
	 */
	public String getId() {
		return messageId;
	}

	public String getMsgId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMsgId(String msgId) {
		this.messageId = msgId;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
		this.sendStatus = sendState;
	}

	/**
	 * No constructor or setter assigns count, countType, actionId, actionType, buttonText or
	 * level, so their getters read 0 or null.
	 */
	public int getCount() {
		return count;
	}

	public int getCountType() {
		return countType;
	}

	public int getActionId() {
		return actionId;
	}

	public int getActionType() {
		return actionType;
	}

	public String getButtonText() {
		return buttonText;
	}

	public int getLevel() {
		return level;
	}
}
