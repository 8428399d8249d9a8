/*
 * Holds one army entry from a search (its icon, name, level, group id, badge URL and id) as a
 * mutable value with plain accessors and no parsing or checks.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Serializable with only String and int fields, so an instance can go through standard Java
 * serialization as it stands.
 */
public class SearchArmyBean implements Serializable {
    private String armyIcon;
    private String armyName;
    private int level;
	private int showArmyGroupId;
	private String badge_url;
	private int id;

	public String getBadge_url() {
		return badge_url;
	}

	public void setBadge_url(String badge_url) {
		this.badge_url = badge_url;
	}

	public String getArmyIcon() {
        return armyIcon;
    }

    public void setArmyIcon(String armyIcon) {
        this.armyIcon = armyIcon;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

	public int getShowArmyGroupId() {
		return showArmyGroupId;
	}

	public void setShowArmyGroupId(int showArmyGroupId) {
		this.showArmyGroupId = showArmyGroupId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
