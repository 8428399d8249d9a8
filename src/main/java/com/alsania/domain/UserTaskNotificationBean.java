/*
 * Describes a user task notification: message type, title, status, image and app links, a
 * location, an int expiry and a list of rewards. Neither this class nor its nested Reward declares
 * setters or constructors that take values. The getters return the stored list itself.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.List;

public class UserTaskNotificationBean implements Serializable {
	private String msgType;
	private String appUrl;
	private int expire;
	private String imgUrl;
	private String location;
	private List<UserTaskNotificationBean.Reward> rewardList;
	private String status;
	private String title;

	public String getAppUrl() {
		return appUrl;
	}

	public int getExpire() {
		return expire;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLocation() {
		return location;
	}

	public String getMsgType() {
		return msgType;
	}

	public List<UserTaskNotificationBean.Reward> getRewardList() {
		return rewardList;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * One reward line; amount is kept as text, not a number.
	 */
	public static class Reward implements Serializable {
		private String amount;
		private String icon;
		private String name;

		public String getAmount() {
			return amount;
		}

		public String getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}
	}
}
