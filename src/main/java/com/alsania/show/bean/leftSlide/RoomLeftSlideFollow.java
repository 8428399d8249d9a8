package com.alsania.show.bean.leftSlide;

import java.io.Serializable;

public class RoomLeftSlideFollow implements Serializable {
	private int followList;
	private String typeDesc;

	public int getFollowList() {
		return followList;
	}

	public String getTypeDesc() {
		return typeDesc;
	}
}
