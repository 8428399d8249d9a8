/*
 * Holds a user's name, url, level, score, count, text, icon, amount, rank and stock through
 * setters. Every field but score has a getter, so score can be written but not read back through
 * this class.
 */
package com.alsania.show.model;

public class UserBrief {
	private String name;
	private String url;
	private int level;
	private int score;
	private int count;
	private String text;
	private String icon;
	private int amount;
	private int rank;
	private int stock;

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getLevel() {
		return level;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public String getText() {
		return text;
	}

	public String getIcon() {
		return icon;
	}
}
