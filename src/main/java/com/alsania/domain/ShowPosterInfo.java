/*
 * Serializable poster and activity bean with two JSON factories that read overlapping but
 * different key sets. The String factory reads activity_start_date, activity_end_date,
 * activity_status and app_url, and leaves the room lists null. The JSONObject factory reads
 * startDate and endDate and parses excludedRooms and includedRooms into lists, leaving status at 0
 * and app_url null. Callers must pick the factory whose key names match the payload.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPosterInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String image;
	private String title;
	private String ref_html;
	private int display_order;
	private int has_banner;
	private String ref_banner_html;
	private long activity_start_date;
	private long activity_end_date;
	private int activity_status;
	private String app_url;
	/**
	 * These room id lists stay null unless the JSONObject factory built this instance.
	 */
	private ArrayList<Integer> excludedRooms;
	private ArrayList<Integer> includedRooms;

	public ShowPosterInfo() {
	}

	/**
	 * Returns null only for null input. If the text is not valid JSON, the JSONException is
	 * printed and an empty bean with default fields is still returned.
	 */
	public static ShowPosterInfo jsonToBean(String string) {
		ShowPosterInfo showPosterInfo = null;
		if (string != null) {
			showPosterInfo = new ShowPosterInfo();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(string);
				showPosterInfo.setId(jsonObject.optInt("id"));
				showPosterInfo.setImage(jsonObject.optString("image"));
				showPosterInfo.setRef_html(jsonObject.optString("ref_html"));
				showPosterInfo.setRefBannerHtml(jsonObject.optString("ref_banner_html"));
				showPosterInfo.setDisplay_order(jsonObject.optInt("display_order"));
				showPosterInfo.setHasBanner(jsonObject.optInt("has_banner"));
				showPosterInfo.setTitle(jsonObject.optString("title"));
				showPosterInfo.setActivity_start_date(jsonObject.optLong("activity_start_date"));
				showPosterInfo.setActivity_end_date(jsonObject.optLong("activity_end_date"));
				showPosterInfo.setActivity_status(jsonObject.optInt("activity_status"));
				showPosterInfo.setApp_url(jsonObject.optString("app_url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return showPosterInfo;
	}

	/**
	 * Expects a non-null object. Every read uses an opt method, so missing keys give 0 or empty
	 * strings, and both room lists are always set, empty when their key is absent or empty.
	 */
	public static ShowPosterInfo jsonToBean(JSONObject jsonObject) {
		ShowPosterInfo showPosterInfo = new ShowPosterInfo();
		showPosterInfo.setId(jsonObject.optInt("id"));
		showPosterInfo.setImage(jsonObject.optString("image"));
		showPosterInfo.setTitle(jsonObject.optString("title"));
		// Dates come from startDate and endDate here, not from the activity_ keys the String
		// factory uses.
		showPosterInfo.setActivity_start_date(jsonObject.optLong("startDate"));
		showPosterInfo.setActivity_end_date(jsonObject.optLong("endDate"));
		showPosterInfo.setRef_html(jsonObject.optString("ref_html"));
		showPosterInfo.setDisplay_order(jsonObject.optInt("display_order"));
		showPosterInfo.setHasBanner(jsonObject.optInt("has_banner"));
		showPosterInfo.setRefBannerHtml(jsonObject.optString("ref_banner_html"));

		// Room ids arrive as one comma-separated string; for example "3,15,42" becomes the list
		// [3, 15, 42].
		String selectedRooms = jsonObject.optString("excludedRooms");
		ArrayList<Integer> excludedRoomsIds = new ArrayList<Integer>();
		// optString returns an empty string for a missing key, and TextUtils.isEmpty treats that
		// the same as null, so the list stays empty.
		if (!TextUtils.isEmpty(selectedRooms)) {
			String excludedIds[] = selectedRooms.split(",");
			for (int i = 0; i < excludedIds.length; i++) {
				// Each piece must be a plain integer: a space, as in "3, 15", or a non-numeric
				// token throws NumberFormatException out of this method.
				excludedRoomsIds.add(Integer.parseInt(excludedIds[i]));
			}
		}
		String includedRooms = jsonObject.optString("includedRooms");
		ArrayList<Integer> includedRoomsIds = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(includedRooms)) {
			String includedIds[] = includedRooms.split(",");
			for (int i = 0; i < includedIds.length; i++) {
				includedRoomsIds.add(Integer.parseInt(includedIds[i]));
			}
		}
		showPosterInfo.setExcludedRooms(excludedRoomsIds);
		showPosterInfo.setIncludedRooms(includedRoomsIds);

		return showPosterInfo;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public long getActivity_start_date() {
		return activity_start_date;
	}

	public void setActivity_start_date(long activity_start_date) {
		this.activity_start_date = activity_start_date;
	}

	public long getActivity_end_date() {
		return activity_end_date;
	}

	public void setActivity_end_date(long activity_end_date) {
		this.activity_end_date = activity_end_date;
	}

	public int getActivity_status() {
		return activity_status;
	}

	public void setActivity_status(int activity_status) {
		this.activity_status = activity_status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRef_html() {
		return ref_html;
	}

	public void setRef_html(String ref_activity) {
		this.ref_html = ref_activity;
	}

	public String getRefBannerHtml() {
		return ref_banner_html;
	}

	public void setRefBannerHtml(String ref_banner_html) {
		this.ref_banner_html = ref_banner_html;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public int getHasBanner() {
		return has_banner;
	}

	public void setHasBanner(int has_banner) {
		this.has_banner = has_banner;
	}

	/**
	 * Reads the same field as getHasBanner; both accessor pairs read and write has_banner.
	 */
	public int getHas_banner() {
		return has_banner;
	}

	public void setHas_banner(int has_banner) {
		this.has_banner = has_banner;
	}

	public ArrayList<Integer> getExcludedRooms() {
		return excludedRooms;
	}

	public void setExcludedRooms(ArrayList<Integer> excludedRooms) {
		this.excludedRooms = excludedRooms;
	}

	public ArrayList<Integer> getIncludedRooms() {
		return includedRooms;
	}

	public void setIncludedRooms(ArrayList<Integer> includedRooms) {
		this.includedRooms = includedRooms;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
