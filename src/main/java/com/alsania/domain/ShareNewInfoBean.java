/*
 * Serializable bean holding share-poster and invite details, filled from a JSON object by
 * jsonToBean and read through getters. Every string field comes from optString, so an absent key
 * becomes an empty string, and the two ints default to 0. aid and shareType are also public
 * fields, reachable without the accessors.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareNewInfoBean implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances loadable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These are public, so callers can assign them directly and bypass setAid and setShareType.
	 */
	public int aid;
	public int shareType;
	private String shareUserPopUrl;
	private String inviteUserPopUrl;
	private String backgroundPic;
	private String qrCode;
	private String posterName;
	private String title;
	private String content;
	private String avatar;
	private String url;
	private String inviteCode;

	public ShareNewInfoBean() {
	}

	/**
	 * Builds a bean from objectData. With null input it returns an empty bean, with null strings
	 * and zero ints, rather than null. Nothing here actually throws despite the declared
	 * JSONException, because every read uses an opt method.
	 */
	public static ShareNewInfoBean jsonToBean(JSONObject objectData) throws JSONException {
		ShareNewInfoBean shareInfo = new ShareNewInfoBean();
		if (objectData != null) {
			shareInfo.setPosterName(objectData.optString("posterName"));
			shareInfo.setTitle(objectData.optString("title"));
			shareInfo.setContent(objectData.optString("content"));
			shareInfo.setAvatar(objectData.optString("avatar"));
			shareInfo.setUrl(objectData.optString("url"));
			shareInfo.setInviteCode(objectData.optString("inviteCode"));
			shareInfo.setBackgroundPic(objectData.optString("backgroundPic"));
			shareInfo.setQrCode(objectData.optString("qrCode"));
			shareInfo.setShareUserPopUrl(objectData.optString("shareUserPopUrl"));
			shareInfo.setInviteUserPopUrl(objectData.optString("inviteUserPopUrl"));
			// optInt gives 0 when shareType is missing or not numeric, so a 0 cannot be told apart
			// from an absent value.
			shareInfo.setShareType(objectData.optInt("shareType"));
			shareInfo.setAid(objectData.optInt("aid"));
		}
		return shareInfo;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getShareUserPopUrl() {
		return shareUserPopUrl;
	}

	public void setShareUserPopUrl(String shareUserPopUrl) {
		this.shareUserPopUrl = shareUserPopUrl;
	}

	public String getInviteUserPopUrl() {
		return inviteUserPopUrl;
	}

	public void setInviteUserPopUrl(String inviteUserPopUrl) {
		this.inviteUserPopUrl = inviteUserPopUrl;
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

}
