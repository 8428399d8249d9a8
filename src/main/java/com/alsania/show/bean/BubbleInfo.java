/*
 * Holds four values of a bubble (bg, countDown, show, type), set and read through plain accessors
 * with no checks or conversion; unset ints read 0 and bg reads null.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class BubbleInfo implements Serializable {
	private String bg;
	private int countDown;
	private int show;
	private int type;

	public String getBg() {
		return bg;
	}

	public int getCountDown() {
		return countDown;
	}

	public int getShow() {
		return show;
	}

	public int getType() {
		return type;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public void setType(int type) {
		this.type = type;
	}
}
