/*
 * Models one news entry parsed from a JSON object string, with the dateline converted from seconds
 * to a Date.
 */
package com.alsania.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem {
	// 新闻标题
	private String title;
	// 新闻图片
	private String image;
	// 新闻描述
	private String note;
	private Date date;

	public NewsItem() {
	}

	public static NewsItem fromJson(String jsonString) {
		NewsItem news = null;
		if (null != jsonString) {
			news = new NewsItem();
			try {
				JSONObject newslist = new JSONObject(jsonString);
				// getString throws on a missing key, and the catch stops parsing at that point.
				// Without image nothing is set; without title only image is.
				news.setImage(newslist.getString("image"));
				news.setTitle(newslist.getString("title"));
				news.setNote(newslist.getString("note"));
				long dateline = newslist.optLong("dateline");
				// Converts seconds to milliseconds: dateline 2 gives Date(2000). A missing
				// dateline gives the epoch Date, never null.
				news.setDate(new Date(dateline * 1000));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return news;
	}

	public String getImage() {
		return image;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNote() {
		return note;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getDate() {
		return date;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
