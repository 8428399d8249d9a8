/*
 * Serializable record of a gift entry: the sender's uid and nickname, a gift image URL, a count, a
 * room id and an amount spent.
 */
package com.alsania.domain;

import java.io.Serializable;

public class GiftSeatBean implements Serializable {
	public int spendmoney;
	public int roomId;
	private static final long serialVersionUID = 1L;
	private String nickname;
	private String gift_url;
	private int giftNum;
    private int uid;
	

	/**
	 * Two entries match when uid, gift_url and giftNum agree; nickname, roomId and spendmoney are
	 * ignored. Both gift and this object's gift_url must be non-null, or a NullPointerException is
	 * thrown.
	 */
	public boolean isSameData(GiftSeatBean gift) {
		if (this.uid==gift.getUid() && this.gift_url.equals(gift.getGift_url())
				&& this.giftNum == gift.getGiftNum()) {
			return true;
		}
		return false;
	}
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGift_url() {
		return gift_url;
	}

	public void setGift_url(String gift_url) {
		this.gift_url = gift_url;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
