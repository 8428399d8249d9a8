/*
 * Holds an applicant's avatar, gender, grade, nickname and seat number. The class is serializable
 * and exposes these only through getters, with no setter or parser of its own.
 */
package com.alsania.chatroom.bean;

import java.io.Serializable;

public class ApplyMicroBean implements Serializable {
	private String avatar;
	private int gender;
	private int grade;
	private String nickname;
	private int seatNumber;

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public int getGrade() {
		return grade;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSeatNumber() {
		return seatNumber;
	}
}
