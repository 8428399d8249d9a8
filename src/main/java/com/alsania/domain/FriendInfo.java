/*
 * Holds a user's profile, media and featured-photo fields on top of UserInfo, and fills them from
 * one flat JSON object. jsonToFriendInfo reads the user fields and turns second-based timestamps
 * into Dates. It also builds a PhotoInfo from the owner_, rid, url and count keys of that same
 * object and attaches it as praisePhoto. An absent or JSON-null key guarded by isNull leaves its
 * field unchanged, while the opt readers store 0 or an empty string.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfo extends UserInfo {
	private int roomId;// 房间号
	/**
	 * Filled from the "media_url_android" key, and only when that key is present.
	 */
	private String media_url;
	private int vedio_id;// 视频id
	private String vedio_image;// 视频封面
	private String vedio_url;// 视频地址
	private int type;
	private String city; // 城市
	private String intro; // 自我介绍
	private Date birthday; // 生日
	private int totalrank; // 用户等级
	private int relation;
	/**
	 * Time from the "dateline" key, converted from seconds to a Date.
	 */
	private Date actionDay;
	/**
	 * Read from the "acttitle" key.
	 */
	private String activityName;
	private String winnerImage;
	private int voteNum;
	/**
	 * Built from the flat photo keys of the same JSON object, never from a nested object.
	 */
	private PhotoInfo praisePhoto;
	private int totalpraisenum;
	private int beautychange;

	/**
	 * Fills a fresh FriendInfo; the two-argument form holds all the parsing rules.
	 */
	public static FriendInfo jsonToFriendInfo(String value) {
		return jsonToFriendInfo(value, new FriendInfo());
	}

	/** As jsonToFriendInfo(value), filling the row given (a UserItem for the lists that read one). */
	public static FriendInfo jsonToFriendInfo(String value, FriendInfo row) {
		// A null value returns null and leaves row untouched. Otherwise row itself is filled and
		// returned, so a caller passing a subclass gets that same instance back.
		FriendInfo onlineMember = null;
		if (value != null) {
			onlineMember = row;
			try {
				JSONObject jsonObject = new JSONObject(value);
				// "uid" is required. A missing key throws JSONException, caught below, so the row
				// comes back with nothing new set. A non-numeric uid throws NumberFormatException,
				// which is not caught.
				onlineMember.setUid(Integer.parseInt(jsonObject.getString("uid")));
				onlineMember.setRoomId(jsonObject.optInt("roomid"));
				if (jsonObject.has("media_url_android")) {
					onlineMember.setMedia_url(jsonObject.getString("media_url_android"));
				}
				if (!jsonObject.isNull("username")) {
					onlineMember.setUsername(jsonObject.getString("username"));
				}
				// "avatar" is also required. If it is missing, the row keeps the uid, room id,
				// media url and username already set, and nothing after this line.
				onlineMember.setAvatar(jsonObject.getString("avatar"));
				if (!jsonObject.isNull("totalrank")) {
					onlineMember.setTotalrank(Integer.parseInt(jsonObject.getString("totalrank")));// 用户等级
				}
				// The value comes from the "location" key; when that key is absent, city becomes
				// an empty string.
				onlineMember.setCity(jsonObject.optString("location"));// 城市
				if (!jsonObject.isNull("gender")) {
					onlineMember.setGender(Integer.parseInt(jsonObject.getString("gender")));// 性别
				}
				if (!jsonObject.isNull("relation")) {
					onlineMember.setRelation(Integer.parseInt(jsonObject.getString("relation")));
				}
				if (!jsonObject.isNull("intro")) {
					onlineMember.setIntro(jsonObject.getString("intro"));// 自我介绍
				}
				if (!jsonObject.isNull("birthday")) {
					// 服务端返回秒，转为毫秒
					long time = Long.parseLong(jsonObject.getString("birthday"));
					// Example: 86400 seconds becomes 86,400,000 ms, one day after the epoch. The
					// product is computed in long.
					onlineMember.setBirthday(new Date(time * 1000));// 生日
				}
				if (!jsonObject.isNull("intro")) {
					onlineMember.setIntro(jsonObject.getString("intro"));// 自我介绍
				}
				if (!jsonObject.isNull("dateline")) {
					long time = Long.parseLong(jsonObject.getString("dateline"));
					onlineMember.setActionDay(new Date(time * 1000));
				}

				if (!jsonObject.isNull("winner_image")) {
					onlineMember.setWinnerImage(jsonObject.getString("winner_image"));
				}
				if (!jsonObject.isNull("acttitle")) {
					onlineMember.setActivityName(jsonObject.getString("acttitle"));
				}

				if (!jsonObject.isNull("totalpraisenum")) {
					onlineMember.setTotalpraisenum(Integer.parseInt(jsonObject.getString("totalpraisenum")));
				}

				if (!jsonObject.isNull("beautychange")) {
					onlineMember.setBeautychange(Integer.parseInt(jsonObject.getString("beautychange")));
				}

				// These opt readers never throw. A missing type or video id becomes 0 and a
				// missing video url or image becomes an empty string, overwriting any earlier
				// value in a reused row.
				onlineMember.setType(jsonObject.optInt("type"));
				onlineMember.setVedio_url(jsonObject.optString("vedio_url"));
				onlineMember.setVedio_image(jsonObject.optString("vedio_image"));
				onlineMember.setVedio_id(jsonObject.optInt("vedio_id"));
				// The photo object is created on every pass that gets this far, so praisePhoto is
				// set even when no photo keys are present.
				PhotoInfo photoPreviewInfo = new PhotoInfo();
				if (!jsonObject.isNull("owner_id")) {
					photoPreviewInfo.setUid(Integer.parseInt(jsonObject.getString("owner_id")));
				}
				if (!jsonObject.isNull("rid")) {
					photoPreviewInfo.setPid(Integer.parseInt(jsonObject.getString("rid")));
				}
				if (!jsonObject.isNull("big_url")) {
					photoPreviewInfo.setBigUrl(jsonObject.getString("big_url"));
				}
				if (!jsonObject.isNull("url")) {
					photoPreviewInfo.setUrl(jsonObject.getString("url"));
				}
				if (!jsonObject.isNull("praisenum")) {
					photoPreviewInfo.setPraiseNum(Integer.parseInt(jsonObject.getString("praisenum")));
				}
				if (!jsonObject.isNull("commentnum")) {
					photoPreviewInfo.setCommentNum(Integer.parseInt(jsonObject.getString("commentnum")));
				}

				if (!jsonObject.isNull("actionid")) {
					photoPreviewInfo.setActionid(Integer.parseInt(jsonObject.getString("actionid")));
				}
				if (!jsonObject.isNull("owner_gender")) {
					photoPreviewInfo.setGender(Integer.parseInt(jsonObject.getString("owner_gender")));
				}

				if (!jsonObject.isNull("owner_nickname")) {
					photoPreviewInfo.setNickName(jsonObject.getString("owner_nickname"));
				}

				if (!jsonObject.isNull("owner_avatar")) {
					photoPreviewInfo.setAvatar(jsonObject.getString("owner_avatar"));
				}
				photoPreviewInfo.setAudio_url(jsonObject.optString("audio_url"));
				photoPreviewInfo.setDuration(jsonObject.optInt("duration"));
				photoPreviewInfo.setNote(jsonObject.optString("note"));
				photoPreviewInfo.setTags(jsonObject.optString("tags"));
				onlineMember.setPraisePhoto(photoPreviewInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// This may be a partly filled row if a JSONException stopped parsing; callers cannot tell
		// it from a complete one.
		return onlineMember;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(int vedio_id) {
		this.vedio_id = vedio_id;
	}

	public String getVedio_image() {
		return vedio_image;
	}

	public void setVedio_image(String vedio_image) {
		this.vedio_image = vedio_image;
	}

	public String getVedio_url() {
		return vedio_url;
	}

	public void setVedio_url(String vedio_url) {
		this.vedio_url = vedio_url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public int getTotalrank() {
		return totalrank;
	}

	public void setTotalrank(int totalrank) {
		this.totalrank = totalrank;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public Date getActionDay() {
		return actionDay;
	}

	public void setActionDay(Date actionDay) {
		this.actionDay = actionDay;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getWinnerImage() {
		return winnerImage;
	}

	public void setWinnerImage(String winnerImage) {
		this.winnerImage = winnerImage;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	public PhotoInfo getPraisePhoto() {
		return praisePhoto;
	}

	public void setPraisePhoto(PhotoInfo praisePhoto) {
		this.praisePhoto = praisePhoto;
	}

	public int getTotalpraisenum() {
		return totalpraisenum;
	}

	public void setTotalpraisenum(int totalpraisenum) {
		this.totalpraisenum = totalpraisenum;
	}

	public int getBeautychange() {
		return beautychange;
	}

	public void setBeautychange(int beautychange) {
		this.beautychange = beautychange;
	}
}
