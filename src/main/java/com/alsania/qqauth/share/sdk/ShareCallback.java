package com.alsania.qqauth.share.sdk;

/**
 * What a screen shows while ShareSdkHelper sends a WeChat share: a toast when WeChat is not
 * installed, and a progress dialog while the share is being prepared.
 */
public interface ShareCallback {

	/** WeChat is not installed, so nothing was sent. */
	void showToast();

	/** The share is being prepared (its thumbnail loaded). */
	void showLoading();

	/** The share was handed to WeChat, or preparing it ended. */
	void hideLoading();
}
