package com.alsania.domain;

/** A guard's face effect from the PC resource list "res": its id, effect file, seconds and priority. */
public class Myotee {
	private int id;
	private String url_dy;
	private int duration;
	private int priority;

	public int getId() {
		return id;
	}

	public String getUrlDy() {
		return url_dy;
	}

	public int getDuration() {
		return duration;
	}

	public int getPriority() {
		return priority;
	}
}
