package com.alsania.utils;

//Make a public interface to listen for changes during the download.
public interface DownloadListener {
	/**
	 * progress counts toward max; onComplete receives the final result.
	 */
	void onProgress(int progress, int max);
	void onComplete(String result);
}
