/*
 * Holds a fans rank's description and period as strings, set and read through plain accessors
 * without checks.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class FansRankBean implements Serializable {
	private String descr;
	private String period;

	public String getDescr() {
		return descr;
	}

	public String getPeriod() {
		return period;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
}
