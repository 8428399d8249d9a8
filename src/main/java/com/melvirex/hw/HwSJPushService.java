/*
 * Receives HMS push tokens and messages and turns each message into a local notification through
 * NotificationHelper. onNewToken hands the token to PushManager. onMessageReceived fills the
 * fields, then shows the notification at once or, when an icon URL is present, only after Glide
 * has decoded the image.
 */
package com.melvirex.hw;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.melvirex.PushManager;
import com.melvirex.common.LogUtils2;
import com.melvirex.common.NotificationHelper;

import org.json.JSONObject;

/**
 * HMS receiver. A data payload is read as JSON; an empty one falls back to the notification
 * fields. The four fields are instance state; the Glide callback reads per-message copies taken
 * before the image load starts.
 */
public class HwSJPushService extends HmsMessageService {
	/**
	 * Overwritten by every message, so they hold the latest message's values.
	 */
	private String title = "";
	private String body = "";
	private String iconUrl = "";
	private String link = "";

	// 监听Token申请的结果，把申请到的Token保存下来
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		LogUtils2.info("=====onNewToken=" + token);
		PushManager.getInstance().setToken(token);
	}

	// 监听消息到达的事件，message中带有消息内容
	@Override
	public void onMessageReceived(RemoteMessage message) {
		super.onMessageReceived(message);
		if (message == null) {
			LogUtils2.info("Received message entity is null!");
			return;
		}
		LogUtils2.info("--HwSJPushService---->>from=" + message.getFrom() + ",to=" + message.getTo() + ",data=" + message.getData());
		String data = message.getData();
		try {
			// A null notification here throws, and the catch below drops the message.
			if (TextUtils.isEmpty(data)) {
				RemoteMessage.Notification notification = message.getNotification();
				title = notification.getTitle();
				body = notification.getBody();
				// Reset so a previous message's image or link is not reused when this notification
				// lacks them.
				iconUrl = "";
				link = "";
				if (notification.getImageUrl() != null) {
					iconUrl = notification.getImageUrl().toString();
				}
				if (notification.getLink() != null){
					link = notification.getLink().toString();
				}
			} else {
				JSONObject jsonObject = new JSONObject(data);
				// optString gives an empty string for a missing key, so absent fields produce
				// blank text rather than an exception.
				title = jsonObject.optString("title");
				body = jsonObject.optString("body");
				iconUrl = jsonObject.optString("iconUrl");
				link = jsonObject.optString(PushManager.KEY_LINK);
			}
			// 有图片时先加载图片再显示通知
			if (!TextUtils.isEmpty(iconUrl)) {
				final String msgTitle = title;
				final String msgBody = body;
				final String msgLink = link;
				// Only onResourceReady is overridden, so if the image fails to load, no
				// notification is shown for this message.
				Glide.with(this).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						showNotification(HwSJPushService.this, msgTitle, msgBody, msgLink, resource);
					}
				});
			} else {
				showNotification(HwSJPushService.this, title, body, link, null);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void showNotification(Context context, String title, String content, String link, Bitmap bitmap) {
		NotificationHelper notificationHelper = new NotificationHelper();
		notificationHelper.showNotification(context, title, content, link, bitmap);
	}

}
