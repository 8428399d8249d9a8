/*
 * A mutable, serializable holder of an anchor's pk grade, pk power and win count. Each field is 0
 * until its setter runs.
 */
package com.alsania.domain;

import java.io.Serializable;

public class AnchorGradeInfo implements Serializable {
	private int pkGrade;
	private int pkPower;
	private int winTimes;

	public int getPkGrade() {
		return pkGrade;
	}

	public int getPkPower() {
		return pkPower;
	}

	public int getWinTimes() {
		return winTimes;
	}

	public void setPkGrade(int pkGrade) {
		this.pkGrade = pkGrade;
	}

	public void setPkPower(int pkPower) {
		this.pkPower = pkPower;
	}

	public void setWinTimes(int winTimes) {
		this.winTimes = winTimes;
	}
}
