package com.alsania.show.model;

import java.io.Serializable;

/**
 * Groups closeness and score figures (current, max, upgrade and total scores, level and next
 * level, days followed, unread count) behind getters only; no method relates one field to another.
 */
public class Closeness implements Serializable {
	private int count;
	private int currentScore;
	private int currentValue;
	private int followedDays;
	private int id;
	private int intimacy;
	private int level;
	private int maxScore;
	private int nextLevel;
	private int nextLevelValue;
	private int points;
	private int score;
	private int total;
	private int unreadCount;
	private int upgradeScore;

	public int getCount() {
		return count;
	}

	public int getCurrentScore() {
		return currentScore;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public int getFollowedDays() {
		return followedDays;
	}

	public int getId() {
		return id;
	}

	public int getIntimacy() {
		return intimacy;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * No progress is computed here: a caller dividing currentScore by maxScore must convert to
	 * floating point first, since int division turns 30 / 100 into 0, and must guard against
	 * maxScore 0.
	 */
	public int getMaxScore() {
		return maxScore;
	}

	public int getNextLevel() {
		return nextLevel;
	}

	public int getNextLevelValue() {
		return nextLevelValue;
	}

	public int getPoints() {
		return points;
	}

	public int getScore() {
		return score;
	}

	public int getTotal() {
		return total;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public int getUpgradeScore() {
		return upgradeScore;
	}
}
