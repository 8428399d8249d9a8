/*
 * Pairs a gift id with series gift ids; the caller's list is stored as given, not copied, and
 * reads null until set.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.List;

public class GiftSelectBean implements Serializable {
	private int giftId;
	private List<Integer> seriesGiftIds;

	public List<Integer> getSeriesGiftIds() {
		return seriesGiftIds;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setSeriesGiftIds(List<Integer> seriesGiftIds) {
		this.seriesGiftIds = seriesGiftIds;
	}
}
