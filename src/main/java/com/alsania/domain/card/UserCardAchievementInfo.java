/*
 * Groups a user card's achievement data: vehicle and clothes names, UserCardGuardInfo entries,
 * PropShallBean entries and an int largeConsumer value.
 */
package com.alsania.domain.card;

import com.alsania.show.bean.PropShallBean;

import java.util.ArrayList;
import java.util.List;

public class UserCardAchievementInfo {
	/**
	 * The lists start empty rather than null, and getters hand back the live list, so callers
	 * adding to it change this object.
	 */
	private List<String> vehicles = new ArrayList<String>();
	private List<String> clothesList = new ArrayList<String>();
	private List<UserCardGuardInfo> userWandCredits = new ArrayList<UserCardGuardInfo>();
	private ArrayList<PropShallBean> propShallBeans = new ArrayList<>();
	private int largeConsumer;

	public List<String> getVehicles() {
		return vehicles;
	}

	public void setVehicles(List<String> vehicles) {
		this.vehicles = vehicles;
	}

	public List<String> getClothesList() {
		return clothesList;
	}

	public void setClothesList(List<String> clothesList) {
		this.clothesList = clothesList;
	}

	public List<UserCardGuardInfo> getUserWandCredits() {
		return userWandCredits;
	}

	public void setUserWandCredits(List<UserCardGuardInfo> userWandCredits) {
		this.userWandCredits = userWandCredits;
	}

	/**
	 * The RoomAdmins accessor pair reads and writes the propShallBeans list; no other accessor
	 * touches that field.
	 */
	public ArrayList<PropShallBean> getRoomAdmins() {
		return propShallBeans;
	}

	public void setRoomAdmins(ArrayList<PropShallBean> propShallBeans) {
		this.propShallBeans = propShallBeans;
	}

	public int getLargeConsumer() {
		return largeConsumer;
	}

	public void setLargeConsumer(int largeConsumer) {
		this.largeConsumer = largeConsumer;
	}
}
