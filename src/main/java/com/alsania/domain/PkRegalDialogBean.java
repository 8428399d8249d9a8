package com.alsania.domain;

public class PkRegalDialogBean {


	private int uid;//PK胜利用户ID
	private int winMax;//PK当前最大连胜数
	private int money;
	private int dateline;//pk结束时间
	private int id;//pk ID

	private String avatar;//封面图片
	private String nickname;//昵称
	private int creditLevel;//信用等级
	private int contribute;//贡献值
	private String userPowerIncr;//power
	private String userPkGradeRankIconUrl;//PK勋章icon地址
	private boolean isWinnerMvp;//是否是Mvp

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getWinMax() {
		return winMax;
	}

	public void setWinMax(int winMax) {
		this.winMax = winMax;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getDateline() {
		return dateline;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public int getContribute() {
		return contribute;
	}

	public void setContribute(int contribute) {
		this.contribute = contribute;
	}

	public boolean isWinnerMvp() {
		return isWinnerMvp;
	}

	public void setWinnerMvp(boolean winnerMvp) {
		isWinnerMvp = winnerMvp;
	}

	@Override
	public String toString() {
		return "PkRegalDialogBean{" +
				"avatar='" + avatar + '\'' +
				", nickname='" + nickname + '\'' +
				", creditLevel=" + creditLevel +
				", contribute=" + contribute +
				", isWinnerMvp=" + isWinnerMvp +
				", uid=" + uid +
				", winMax=" + winMax +
				", money=" + money +
				", dateline=" + dateline +
				", id=" + id +
				'}';
	}

	public String getUserPowerIncr() {
		return userPowerIncr;
	}

	public void setUserPowerIncr(String ower) {
		this.userPowerIncr = ower;
	}

	public String getUserPkGradeRankIconUrl() {
		return userPkGradeRankIconUrl;
	}
	public void setUserPkGradeRankIconUrl(String icon) {
		this.userPkGradeRankIconUrl = icon;
	}

}
