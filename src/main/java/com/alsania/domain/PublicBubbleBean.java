/*
 * Carries one public bubble item as serializable fields set one at a time through setters: admin
 * prop id, name, description, preview link, status, deadline and duration. Getters return the
 * stored values unchanged, and nothing here validates status.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PublicBubbleBean implements Serializable {
	private int adminPropId;
	/**
	 * An int, like duration; both are stored as given with no unit applied here.
	 */
	private int deadline;
	private String descr;
	private int duration;
	private String name;
	private String previewUrl;
	private int status;

	public int getAdminPropId() {
		return adminPropId;
	}

	public String getDescr() {
		return descr;
	}

	public String getName() {
		return name;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setAdminPropId(int adminPropId) {
		this.adminPropId = adminPropId;
	}

	public void setDeadline(int deadline) {
		this.deadline = deadline;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
