/*
 * A process-wide WeChat sender built once from the application context. Web page shares from
 * sendShare and shareDirectly check that WeChat is installed, show loading to every listener,
 * fetch and shrink the thumbnail on a background thread, then hide loading and send on the main
 * thread. share and shareImage send at once with bytes the caller already holds. Every send goes
 * through send, which maps the scene and stamps a transaction id.
 */
package com.alsania.qqauth.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alsania.utils.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends web pages and images to WeChat: scene 0 is a chat, scene 1 the moments timeline. The
 * screens register a ShareCallback (one set with setCallback/setListener/setShareCallback, any
 * number with addCallback) that hears when WeChat is missing and while a share is prepared.
 */
public class ShareSdkHelper {
	/**
	 * Width and height in pixels of web page thumbnails; the image is stretched to this square
	 * whatever its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	private static ShareSdkHelper instance;
	private final IWXAPI wxApi;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ShareCallback callback;
	private final List<ShareCallback> callbacks = new ArrayList<ShareCallback>();
	/**
	 * Set by prepareShare and read by sendShare; they are not cleared after a send, so a later
	 * sendShare repeats the last prepared page.
	 */
	private String title;
	private String description;
	private String imageUrl;
	private String webUrl;

	private ShareSdkHelper(Context context) {
		wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), AppConfig.wxAppId, true);
		wxApi.registerApp(AppConfig.wxAppId);
	}

	/**
	 * The context is read only when the instance is first built; later calls return the same
	 * object and ignore theirs.
	 */
	public static synchronized ShareSdkHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShareSdkHelper(context);
		}
		return instance;
	}

	public static ShareSdkHelper getHelper(Activity activity) {
		return getInstance(activity);
	}

	/**
	 * Only drops the reference: the old instance's WeChat registration and listeners stay as they
	 * are, and the next getInstance builds and registers a new one.
	 */
	public static synchronized void clearInstance() {
		instance = null;
	}

	public void register(Activity activity) {
		wxApi.registerApp(AppConfig.wxAppId);
	}

	/**
	 * The object stays the singleton with an unregistered WeChat API; register registers it again.
	 */
	public void release() {
		callback = null;
		callbacks.clear();
		wxApi.unregisterApp();
	}

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	public void setListener(ShareCallback callback) {
		setCallback(callback);
	}

	public void setShareCallback(ShareCallback callback) {
		setCallback(callback);
	}

	/**
	 * Null and a listener already in the list (by equals) are ignored, so each one is told at most
	 * once.
	 */
	public void addCallback(ShareCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(ShareCallback callback) {
		callbacks.remove(callback);
	}

	/** Keeps a web page share for sendShare. */
	public void prepareShare(String title, String description, String imageUrl, String webUrl) {
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
		this.webUrl = webUrl;
	}

	/** Sends the page kept by prepareShare to a WeChat chat. */
	public void sendShare(Activity activity) {
		shareWebPage(0, title, description, imageUrl, webUrl);
	}

	/** Sends a web page to the moments timeline at once. */
	public void shareDirectly(String title, String description, String imageUrl, String webUrl) {
		shareWebPage(1, title, description, imageUrl, webUrl);
	}

	/** Sends a web page whose thumbnail is already JPEG bytes. */
	public void share(int scene, String title, String description, byte[] thumbData, String webUrl) {
		if (!checkInstalled()) {
			return;
		}
		sendWebPage(scene, title, description, thumbData, webUrl);
	}

	/** Sends an image (imageData) with its thumbnail; imagePath is used when imageData is null. */
	public void shareImage(int scene, String imagePath, byte[] thumbData, byte[] imageData) {
		if (!checkInstalled()) {
			return;
		}
		WXImageObject imageObject = imageData != null ? new WXImageObject(imageData) : new WXImageObject();
		if (imageData == null) {
			imageObject.imagePath = imagePath;
		}
		WXMediaMessage message = new WXMediaMessage(imageObject);
		message.thumbData = thumbData;
		send("img", message, scene);
	}

	private void shareWebPage(final int scene, final String title, final String description, final String imageUrl, final String webUrl) {
		if (!checkInstalled()) {
			return;
		}
		notifyLoading(true);
		// The thumbnail comes over the network, so it is loaded off the main thread; the listener
		// calls and the send are posted back to the main looper. WeChat is not checked again once
		// the fetch ends.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final byte[] thumbData = loadThumb(imageUrl);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyLoading(false);
						sendWebPage(scene, title, description, thumbData, webUrl);
					}
				});
			}
		}).start();
	}

	private void sendWebPage(int scene, String title, String description, byte[] thumbData, String webUrl) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = webUrl;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = description;
		message.thumbData = thumbData;
		send("webpage", message, scene);
	}

	private void send(String type, WXMediaMessage message, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the type followed by the current time in milliseconds, so two
		// sends of one type in the same millisecond get the same id.
		req.transaction = type + System.currentTimeMillis();
		req.message = message;
		// Only scene 1 goes to the timeline; 0 and any other value, such as 2, go to a chat.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	private boolean checkInstalled() {
		if (wxApi.isWXAppInstalled()) {
			return true;
		}
		for (ShareCallback each : listeners()) {
			each.showToast();
		}
		return false;
	}

	private void notifyLoading(boolean loading) {
		for (ShareCallback each : listeners()) {
			if (loading) {
				each.showLoading();
			} else {
				each.hideLoading();
			}
		}
	}

	private List<ShareCallback> listeners() {
		// A copy, so a listener may add or remove listeners while being called; the single
		// callback is appended last unless it is already in the list, so it is not called twice.
		List<ShareCallback> all = new ArrayList<ShareCallback>(callbacks);
		if (callback != null && !all.contains(callback)) {
			all.add(callback);
		}
		return all;
	}

	/** The image at imageUrl scaled to a JPEG thumbnail, or null when it can't be loaded. */
	private static byte[] loadThumb(String imageUrl) {
		// A null or empty url gives no thumbnail; the page is still sent, with thumbData null.
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 85 of 100. Any failure (bad url, network error, undecodable image) returns
			// null through the catch, and the connection is disconnected in every case.
			thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
