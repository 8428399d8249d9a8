/*
 * jsonToActivityUser parses the JSON text and fills a new instance through read. read copies the
 * declaration, nickname and status. It then turns each photos and videos entry into a Moment and
 * each uids entry into an ActivityUserVotePerson. Any exception during parsing makes the whole
 * result null.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alsania.model.Moment;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityUser implements Serializable {

	public static ActivityUser jsonToActivityUser(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			ActivityUser info = new ActivityUser();
			info.read(root);
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A user's entry in an activity (event): statement, status, photos, videos and voters. */
	private String declaration;
	private String nickname;
	private int status;
	/**
	 * Raw lists that read fills only with Moment objects; they stay empty when the JSON has no
	 * such array.
	 */
	private List photos = new ArrayList();
	private List videos = new ArrayList();
	private ArrayList<ActivityUserVotePerson> uids = new ArrayList<ActivityUserVotePerson>();

	private void read(JSONObject userJson) {
		declaration = userJson.optString("declaration");
		nickname = userJson.optString("nickname");
		status = userJson.optInt("status");
		JSONArray list = userJson.optJSONArray("photos");
		for (int i = 0; list != null && i < list.length(); i++) {
			Moment moment = new Moment();
			// A photo entry that is not a JSON object gives null here, and the next call throws.
			// jsonToActivityUser catches that and returns null for the whole user.
			JSONObject photo = list.optJSONObject(i);
			moment.setUrl(photo.optString("url"));
			moment.setBigUrl(photo.optString("bigurl"));
			photos.add(moment);
		}
		list = userJson.optJSONArray("videos");
		for (int i = 0; list != null && i < list.length(); i++) {
			Moment moment = new Moment();
			JSONObject video = list.optJSONObject(i);
			moment.setUrl(video.optString("url"));
			moment.setBigUrl(video.optString("bigurl"));
			videos.add(moment);
		}
		list = userJson.optJSONArray("uids");
		for (int i = 0; list != null && i < list.length(); i++) {
			// Each uids element is taken as text and parsed again; an entry that is not a JSON
			// object parses to null and is skipped.
			ActivityUserVotePerson person = ActivityUserVotePerson.jsonToActivityUserVotePerson(list.optString(i));
			if (person != null) {
				uids.add(person);
			}
		}
	}

	public String getDeclaration() {
		return declaration;
	}

	public String getNickname() {
		return nickname;
	}

	public int getStatus() {
		return status;
	}

	public List getPhotos() {
		return photos;
	}

	public List getVideos() {
		return videos;
	}

	public ArrayList<ActivityUserVotePerson> getUids() {
		return uids;
	}
}
