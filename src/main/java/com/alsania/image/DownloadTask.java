/*
 * Downloads one URL on its own thread into the app cache directory, using a file name derived from
 * the URL; failures are printed and no caller is notified.
 */
package com.alsania.image;

import android.content.Context;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CacheKeyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends Thread {

	final ImageUtils owner;
	final String url;

	DownloadTask(ImageUtils owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			Context context = ShowSelfApp.getInstance().getApplicationContext();
			String cacheImgKey = CacheKeyUtils.getCacheKey(url);
			HttpURLConnection conn = (HttpURLConnection) (new URL(url).openConnection());
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(3000);
			int responseCode = conn.getResponseCode();
			// Only 200 or 206 responses with a positive Content-Length are saved; a response that
			// reports -1 for the length is skipped.
			if ((responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) && conn.getContentLength() > 0) {
				File cacheFile = new File(context.getCacheDir(), cacheImgKey);
				FileOutputStream fos = new FileOutputStream(cacheFile);
				boolean complete = false;
				try {
					InputStream input = conn.getInputStream();
					try {
						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = input.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					} finally {
						input.close();
					}
					fos.close();
					// Set only after the whole body is written, so the finally block deletes a
					// partial file left by a read or write error.
					complete = true;
				} finally {
					fos.close();
					conn.disconnect();
					if (!complete) {
						cacheFile.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
