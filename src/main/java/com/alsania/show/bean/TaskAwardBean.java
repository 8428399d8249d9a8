/*
 * Holds one task award entry (jump URL, reward and task text, status, title, user task id) and
 * builds such entries from the array under a given key of a JSON object. Fields are set only by
 * json2Bean and read through getters.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskAwardBean implements Serializable {
	private String appJumpUrl;
	private String rewardDesc;
	private String taskDesc;
	private int taskStatus;
	private String taskaward_tile;
	private int userTaskId;

	public String getAppJumpUrl() {
		return appJumpUrl;
	}

	public String getRewardDesc() {
		return rewardDesc;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public String getTaskaward_tile() {
		return taskaward_tile;
	}

	public int getUserTaskId() {
		return userTaskId;
	}

	/** The tasks of data's array under key, in order; never null. */
	public static ArrayList<TaskAwardBean> json2Bean(JSONObject data, String key) {
		ArrayList<TaskAwardBean> list = new ArrayList<TaskAwardBean>();
		// A null object, a missing key or a non-array value gives an empty list.
		JSONArray array = data == null ? null : data.optJSONArray(key);
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject itemJson = array.optJSONObject(i);
			// Non-object entries are skipped, so [{...}, "x", {...}] gives two tasks.
			if (itemJson == null)
				continue;
			TaskAwardBean item = new TaskAwardBean();
			item.appJumpUrl = itemJson.optString("appJumpUrl");
			item.rewardDesc = itemJson.optString("rewardDesc");
			item.taskDesc = itemJson.optString("taskDesc");
			// A missing or non-numeric taskStatus reads 0.
			item.taskStatus = itemJson.optInt("taskStatus");
			item.taskaward_tile = itemJson.optString("taskaward_tile");
			item.userTaskId = itemJson.optInt("userTaskId");
			list.add(item);
		}
		return list;
	}
}
