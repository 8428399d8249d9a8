/*
 * Builds the rows of a task list from a JSON array named by the caller. For the permanentTask and
 * dailyTask keys a header row is put first, whose only set field is taskCode holding a section
 * label; each task row gets its fields from the matching JSON object. Because taskCode is never
 * set on task rows, in lists from parseTasks a non-null taskCode marks a header.
 */
package com.alsania.show.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskItem {
	private int userTaskId; // 用户任务id
	private int requireId; // 要求编号
	private int rewardStatus; // 奖励状态
	private int taskStatus;	//	任务状态
	private String title;
	private String taskDesc; //任务描述
	private String taskCode;
	private int sn;		//编号
	private String appJumpUrl;	//客户端跳转url
	

	/**
	 * A missing or empty array gives an empty list with no header; any other key gives task rows
	 * with no header.
	 */
	public static ArrayList<TaskItem> parseTasks(JSONObject jsonObject,String taskKey){
		ArrayList<TaskItem> items = new ArrayList<TaskItem>();
		JSONArray array = jsonObject.optJSONArray(taskKey);
		if(array != null && array.length() >0){
			// The header is created for any key but added only for the two known keys, e.g.
			// dailyTask with three tasks yields four rows, header first.
			TaskItem header  = new TaskItem();
			if(taskKey.equals("permanentTask")){
				header.setTaskCode("高级任务");
				items.add(header);
			}else if(taskKey.equals("dailyTask")){
				header.setTaskCode("每日任务");
				items.add(header);
			}
			if (array != null && array.length() > 0) {
				for(int i = 0; i < array.length(); i++){
					TaskItem item = new TaskItem();
					JSONObject taskObject = array.optJSONObject(i);
					item.setRequireId(taskObject.optInt("requireId"));
					// The title comes from the rewardDesc key, not from a title key.
					item.setTitle(taskObject.optString("rewardDesc"));
					item.setRewardStatus(taskObject.optInt("rewardStatus"));
					item.setSn(taskObject.optInt("sn"));
					item.setTaskDesc(taskObject.optString("taskDesc"));
					item.setAppJumpUrl(taskObject.optString("appJumpUrl"));
					item.setTaskStatus(taskObject.optInt("taskStatus"));
					item.setUserTaskId(taskObject.optInt("userTaskId"));
					items.add(item);
				}
			}
		}
		
		return items;
	}
	public String getAppJumpUrl() {
		return appJumpUrl;
	}
	public void setRequireId(int requireId) {
		this.requireId = requireId;
	}
	public void setAppJumpUrl(String appJumpUrl) {
		this.appJumpUrl = appJumpUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setRewardStatus(int state) {
		this.rewardStatus = state;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTaskCode() {
		return taskCode;
	}
	public void setSn(int sn) {
		this.sn = sn;
	}
	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}
	
	public String getTaskDesc() {
		return taskDesc;
	}
	
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}
	public int getTaskStatus() {
		return taskStatus;
	}
	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}
	public int getUserTaskId() {
		return userTaskId;
	}
}
