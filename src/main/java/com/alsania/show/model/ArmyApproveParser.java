/*
 * Read-only record of one army application or order: applicant nickname and pictures, apply and
 * order statuses, an order id and two timestamps, exposed only through getters and carried whole
 * as Serializable.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class ArmyApproveParser implements Serializable {
	private int applyStatus;
	private String avatarUrl;
	/**
	 * cancelTime and offerTime are long, unlike the other numbers, so they accept values beyond
	 * the int range.
	 */
	private long cancelTime;
	private String nickname;
	private long offerTime;
	private int orderId;
	private int orderStatus;
	private String titleImageUrl;

	public int getApplyStatus() {
		return applyStatus;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public long getCancelTime() {
		return cancelTime;
	}

	public String getNickname() {
		return nickname;
	}

	public long getOfferTime() {
		return offerTime;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getTitleImageUrl() {
		return titleImageUrl;
	}
}
