package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A media item (audio or video) that the user has uploaded; the receivers of the upload broadcast
 * show its title, image and description.
 */
public class MediaInfo implements Serializable {
	private String title;
	private String image;
	private String description;
	private String mid;
	private int videoId;
	private int type;
	private String mediaUrl;
	private int likeCount;
	private int viewCount;

	/** Returns null for null or malformed JSON; missing keys give empty strings. */
	public static MediaInfo josnToBean(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			MediaInfo info = new MediaInfo();
			info.title = root.optString("title");
			info.image = root.optString("image");
			info.description = root.optString("description");
			info.mid = root.optString("mid");
			info.videoId = root.optInt("video_id");
			info.type = root.optInt("type");
			info.mediaUrl = root.optString("media_url");
			info.likeCount = root.optInt("like_num");
			info.viewCount = root.optInt("view_num");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public String getMid() {
		return mid;
	}

	public int getVideoId() {
		return videoId;
	}

	public int getType() {
		return type;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getViewCount() {
		return viewCount;
	}
}
