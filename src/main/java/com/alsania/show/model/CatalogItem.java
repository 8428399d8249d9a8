/*
 * Holds eleven catalog fields (tag, level, title, subtitle, author, cover, rank, url, score,
 * amount and count) with no logic beyond accessors. tag, url and score have setters only, so
 * nothing in this class reads them back; the other eight can be read.
 */
package com.alsania.show.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialization id is computed from the class shape and
 * changes when fields or methods change.
 */
public class CatalogItem implements Serializable {

	private String tag;
	private int level;
	private String title;
	private String subtitle;
	private String author;
	private String cover;
	private int rank;
	private String url;
	private int score;
	private int amount;
	private int count;
	
	public int getLevel() {
		return level;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getRank() {
		return rank;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public int getCount() {
		return count;
	}
}
