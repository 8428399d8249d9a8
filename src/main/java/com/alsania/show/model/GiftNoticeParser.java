package com.alsania.show.model;

import java.io.Serializable;

public class GiftNoticeParser implements Serializable {
	public String avatar;
	public String badgeUrl;
	public String charm;
	public String count;
	public int gender;
	public String levelName;
	public String levelValue;
	public String nickname;
	public long time;
	public int userId;
}
