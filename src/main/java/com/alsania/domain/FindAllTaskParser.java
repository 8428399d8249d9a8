/*
 * Turns a raw task-list response into a HashMap of loosely typed entries. The literal string
 * "fail" gives "connect" 1; anything else gives "connect" 0 plus the status code and message under
 * the ApiEndpoints keys. When the status is 0 and a data object exists, the map also gets one list
 * holding the daily tasks followed by the permanent ones.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.TaskAwardBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAllTaskParser extends ResponseParser {
	public FindAllTaskParser() {
		super(2);
	}

	/**
	 * A missing "status", "statuscode" or "message" throws JSONException, which is caught, so the
	 * map then holds only "connect" 0. A non-numeric statuscode throws NumberFormatException,
	 * which is not caught here.
	 */
	public static HashMap<Object, Object> parseAllTaskList(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);

			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject status = jsonObject.getJSONObject("status");
				if (status == null) {
					return null;
				}

				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					JSONObject temp = jsonObject.optJSONObject("data");
					if (temp != null) {
						ArrayList<Object> mArrayList_taskaward = new ArrayList<Object>();
						mArrayList_taskaward.addAll(TaskAwardBean.json2Bean(temp, "dailyTask"));
						mArrayList_taskaward.addAll(TaskAwardBean.json2Bean(temp, "permanentTask"));
						map.put("taskaward_list", mArrayList_taskaward);
						map.put("isHaveTask", temp.isNull("isHaveTask"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (null != mResponse) {
			return parseAllTaskList(mResponse);
		}
		return null;
	}
}
