/*
 * Turns the "songlist" array of a JSON object into a list of song beans, each holding an author
 * name, id and song name.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickSongInfo implements Serializable {
	private String authorName;
	private int id;
	private String songName;

	public String getAuthorName() {
		return authorName;
	}

	public int getId() {
		return id;
	}

	public String getSongName() {
		return songName;
	}

	/** The songs of data's "songlist" array, in order; never null. */
	public static List<ClickSongInfo> json2Bean(JSONObject data) {
		List<ClickSongInfo> list = new ArrayList<ClickSongInfo>();
		// A null data is treated like a missing array, so both give an empty list.
		JSONArray array = data == null ? null : data.optJSONArray("songlist");
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			// Entries that are not JSON objects are skipped, so the list can be shorter than the
			// array: [{...}, 5, {...}] gives two songs.
			if (itemJson == null)
				continue;
			ClickSongInfo info = new ClickSongInfo();
			info.authorName = itemJson.optString("authorName");
			info.id = itemJson.optInt("id");
			info.songName = itemJson.optString("songName");
			list.add(info);
		}
		return list;
	}
}
