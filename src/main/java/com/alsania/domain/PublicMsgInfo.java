/*
 * Pairs a background image URL with styled SpannableStringBuilder text for one public-channel
 * message, and both are set and read through plain accessors.
 */
package com.alsania.domain;

import android.text.SpannableStringBuilder;

/**
 * 公频消息数据
 */

public class PublicMsgInfo {

	private String bg_url;
	private SpannableStringBuilder content;

	public String getBg_url() {
		return bg_url;
	}

	public void setBg_url(String bg_url) {
		this.bg_url = bg_url;
	}

	public SpannableStringBuilder getContent() {
		return content;
	}

	public void setContent(SpannableStringBuilder content) {
		this.content = content;
	}
}
