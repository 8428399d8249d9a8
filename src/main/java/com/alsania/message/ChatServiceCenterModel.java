/*
 * Runs a customer-service chat screen: it pages stored messages for the accounts whose ids lie
 * between startUid and endUid, sends text, photos and videos, and reports to the screen through
 * the handler passed in (what 0 carries the connection label, 1 a list change with a clear flag, 2
 * an appended text). Each outgoing message is saved locally first and then queued on
 * MessageSendManager. Media go through a ServiceTask upload whose result comes back through
 * ChatHandler to onTaskResult, which either finishes the send or sets state 4. Connection and
 * media work run on one single-thread executor, paging runs on loadThread, and release stops both.
 */
package com.alsania.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.HttpHelper;
import com.alsania.provider.MessageProvider;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.notificationbox.MessageSendManager;
import com.alsania.utils.AppConfig;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.MessagePayloadBuilder;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 客服中心在线聊天
 */
public class ChatServiceCenterModel {
	private BaseActivity activity;
	private Handler handler;
	private MessageProvider messageProvider;
	/**
	 * Shown list, oldest first; the screen reads it through getMessages, and several methods
	 * replace or reorder it.
	 */
	private List<MessageInfo> messages = new ArrayList<>();

	/**
	 * Range of service account ids. A config value of -1 makes the constructor take both bounds
	 * from the extras instead.
	 */
	private int startUid = ResourceConfig.getCustomerServiceUidMin();
	private int endUid = ResourceConfig.getCustomerServiceUidMax();

	/**
	 * Number of messages loaded so far; 0 marks the next page as a fresh start.
	 */
	private int loadedCount = 0;
	private int pageSize = 20;
	private boolean hasMore = true;

	private int userId;
	private String userName;
	private String avatar;
	private int gender;

	private int toUserId;
	private String serviceNickname;
	private String serviceAvatar;
	private int sessionFlag;
	private String isOfficial;
	private int sourceType;

	private LoginResultInfo loginInfo;
	private ConnectionManager userManager;

	private Handler chatHandler;
	private ExecutorService executor;
	private boolean destroyed;

	public ChatServiceCenterModel(BaseActivity activity, int toUserId, Bundle extras, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		chatHandler = new ChatHandler();
		messageProvider = new MessageProvider();
		userManager = ConnectionManager.getInstance();
		loginInfo = PrefsStore.loadLoginInfo(activity);
		userId = loginInfo.getUserId();
		avatar = loginInfo.getAvatar();
		userName = loginInfo.getUserName();
		gender = loginInfo.getGender();
		this.toUserId = toUserId;

		serviceAvatar = ResourceConfig.getConstantText("user.customer.service.avatar");
		// The config avatar wins, and the "favatar" extra is used only when the config text is
		// empty.
		if (TextUtils.isEmpty(serviceAvatar))
			serviceAvatar = extras.getString("favatar");

		serviceNickname = ResourceConfig.getConstantText("user.customer.service.nickname");
		sessionFlag = 0;
		isOfficial = "1";

		if (startUid == -1) {
			startUid = extras.getInt("startUid");
			endUid = extras.getInt("endUid");
		}

		sourceType = 0;

		// 使用单独的工作线程处理耗时任务
		executor = Executors.newSingleThreadExecutor();
	}

	public void connectChat() {
		// Runs on the executor, so it queues behind any photo sends already waiting.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String nickName = "未连接";
				try {
					userManager.connect(userId);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Message message = Message.obtain();
					message.what = 0;
					message.obj = userManager.isConnected() ? serviceNickname : nickName;
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 是否还有更多聊天记录
	 */
	public boolean getHasMore() {
		return hasMore;
	}

	public void loadMessages(final boolean fromStart) {
		// While a page is still loading, a new call is dropped, not queued.
		if (loadThread != null && loadThread.isAlive()) {
			return;
		}

		if (fromStart) {
			loadedCount = 0;
			messages.clear();
			hasMore = true;
		}
		if (hasMore) {
			// The offset is the count already shown, so the provider skips those rows; with 20
			// shown, the next read starts at row 20.
			final int offset = messages.size();
			loadThread = new Thread(new Runnable() {

				@Override
				public void run() {
					final List<MessageInfo> tmp = messageProvider.getMessagesPage(userId, startUid, endUid, offset, pageSize);
					if (tmp != null) {
						// The page is reversed and later inserted at index 0, ahead of the
						// messages already shown.
						Collections.reverse(tmp);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								// A page read before an earlier one was put in place repeats it; it is dropped.
								if (loadedCount != 0 && messages.size() != offset) {
									return;
								}
								boolean clear = false;
								// A fresh start clears whatever was added meanwhile and tells the
								// screen to reset (clear = true).
								if (loadedCount == 0) {
									messages.clear();
									clear = true;
								}

								// A short page ends paging: with 20 shown and 7 returned, hasMore
								// turns false and loadedCount becomes 27.
								if (tmp.size() < pageSize) {
									hasMore = false;
								} else {
									hasMore = true;
								}
								loadedCount = messages.size() + tmp.size();
								messages.addAll(0, tmp);
								notifyListChanged(clear);
							}
						});
					}
				}
			});
			loadThread.start();
		}
	}

	// 刷新界面
	private void refreshList() {
		notifyListChanged(true);
	}

	private void notifyListChanged(boolean clearList) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = clearList;
		handler.sendMessage(msg);
	}

	public void sendText(String message) {
		// Whitespace-only text is rejected as well as empty text.
		if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
			return;
		}

		long currentTime = System.currentTimeMillis() / 1000;
		long sysdateline = 0;
		// sysdateline is one past the last shown message, so the new one sorts after it; it is 0
		// when the list is empty.
		if (messages != null && messages.size() != 0) {
			sysdateline = messages.get(messages.size() - 1).getSysdateline() + 1;
		}
		MessageInfo messageInfo = new MessageInfo(userId, toUserId, message, 1,
				0, currentTime, userId, "", avatar, gender, "", sysdateline, userName);
		messageInfo.setState(2);
		messageInfo.setMessageKey(Utils.generateUuid());
		long id = -1;
		try {
			id = messageProvider.saveMessage(messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the save throws or returns a negative id, nothing is queued or shown.
		if (id < 0)
			return; // 保存失败直接返回

		// Updates the conversation row with the service avatar and nickname, so the list entry
		// shows the service side.
		MessageUserInfo messageUserInfo = new MessageUserInfo(userId, toUserId,
				message, 1, 2, currentTime, userId,
				serviceAvatar, gender, serviceNickname, sessionFlag, toUserId, isOfficial, sourceType);
		messageUserInfo.setIsOfficial(isOfficial);
		try {
			messageProvider.updateUnreadForUser(messageUserInfo, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		messageInfo.setId((int) id);
		String imageIcon = userName;

		// The payload is built only after setId, so it carries the stored row id that enqueue also
		// receives.
		String js = MessagePayloadBuilder.build(messageInfo, imageIcon, sessionFlag, 0);
		MessageSendManager.getInstance(ShowSelfApp.getContext())
				.enqueue(toUserId, id, js, messageProvider);
		if (messages != null)
			messages.add(messageInfo);

		// Unlike media sends, text sends what 2 rather than a full list refresh.
		handler.sendEmptyMessage(2);
	}

	public void deleteMessage(MessageInfo info) {

		// The stored row is deleted before the id check, so an id of 0 still reaches the provider
		// but never touches the list.
		messageProvider.deleteMessageByIdAndRefresh(info.getId(), userId, startUid, endUid);

		if (info.getId() == 0)
			return;

		int i, count;
		count = messages.size();
		// Only the first matching entry is removed, and the screen is told to reset.
		for (i = 0; i < count; i++) {
			if (info.getId() == messages.get(i).getId()) {
				messages.remove(i);
				refreshList();
				break;
			}
		}
	}

	public List<MessageInfo> getMessages() {
		return messages;
	}

	public void refreshUnreadCount() {
		// Clears the conversation rows for the service range, then recounts all unread chats and
		// broadcasts notificationNumAction so listeners can update their counts.
		messageProvider.deleteMessageUsers(userId, startUid, endUid);

		NotificationNumber number = NotificationNumber.getShareNotificationNum();
		int messageNum = messageProvider.getUnreadTotal(userId);
		number.setChatNum(messageNum);
		Intent intent = new Intent(AppConfig.notificationNumAction);
		activity.sendBroadcast(intent);
	}

	public void uploadClientInfo() {
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		PackageInfo packageInfo = Utils.getPackageInfo(activity);
		params.put("appVersion", packageInfo.versionName);// app版本号 1.0.0
		params.put("phoneType", Build.MODEL);// 移动终端型号
		// Any network that is not Wi-Fi is reported as "4G".
		params.put("network", Utils.isWifiConnected((Context) activity) ? "WIFI" : "4G");// 网络类型，4G或WIFI
		params.put("createDateTime", loginInfo.getCr_hours());
		ResponseParser parser = new ResponseParser(1);
		String urlStr = BaseHttpRequest.convertString(ApiEndpoints.saveUserInfoPath, 1);
		BaseHttpRequest request = new BaseHttpRequest(urlStr, params, parser, activity);
		// Sent without a listener, so the reply is not read.
		request.sendJson(null);
	}

	public void openPhotoPicker() {
		com.huantansheng.easyphotos.EasyPhotos.createAlbum(activity, false, true, com.huantansheng.easyphotos.AlbumImageEngine.getInstance())
				.setFileProviderAuthority(ShowSelfApp.getApp().getPackageName() + ".fileprovider")
				.setCount(9)
				.setVideo(true)
				.start(100);
	}

	public void onPhotoPickerResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			if (data != null) {
				final ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
				if (photos != null && photos.size() > 0) {
					// Sending runs on the executor, off the main thread, one item after another.
					executor.execute(new Runnable() {
						@Override
						public void run() {
							sendPhotos(photos);
						}
					});
				}
			}
		}
	}

	private void sendPhotos(ArrayList<Photo> photos) {
		// Resets the stop flag that release sets; the loop checks it before each item, so a
		// release stops the items not yet started.
		destroyed = false;
		for (int index = 0; index < photos.size(); index++) {
			if (destroyed)
				return;
			Photo photo = photos.get(index);
			// Items whose d field is empty are skipped, and a d containing "video" is sent as a
			// video.
			if (TextUtils.isEmpty(photo.d))
				continue;
			try {
				if (photo.d.contains("video")) {
					sendVideo(photo);
				} else {
					sendImage(photo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendVideo(Photo photo) {
		// The pending message is saved and shown before the video callback runs. If the
		// onFailed callback fires, the message is set to state 4 in memory and in storage.
		final MessageInfo info = createPendingMessage("", "", 8);
		if (info == null)
			return;
		com.vincent.videocompressor.VideoCompressor.compress(photo.c, photo.h, new com.vincent.videocompressor.VideoCompressor.Listener() {
			@Override
			public void onCompressed(com.vincent.videocompressor.CompressResult ret) {
				// The compressed flag travels in the task map so a failed upload can delete the
				// temporary file.
				sendVideoTask(ret.path, ret.compressed, info);
			}

			@Override
			public void onFailed() {
				info.setState(4);
				messageProvider.updateMessageField(4, info.getMessageKey());
				refreshList();
			}
		});
	}

	private void sendImage(Photo photo) {
		// Returns before creating any message when the item has no a field or no file can be
		// resolved.
		if (photo.a == null)
			return;
		File file = FileHelper.getImageFile(FileHelper.getPath(photo.a, activity), -1);
		if (file == null)
			return;
		final MessageInfo info = createPendingMessage("", "", 2);
		if (info == null)
			return;
		sendImageTask(file.getAbsolutePath(), info);
	}

	private void sendImageTask(String path, MessageInfo info) {
		HashMap<Object, Object> map = new HashMap<>();
		map.put("uid", userId);
		map.put("imagePath", path);
		map.put("newHandle", true);
		map.put("messageInfo", info);
		// Task 10116 is handled in onTaskResult; the map holds the same MessageInfo object so the
		// result can update it in place.
		ServiceTask task = new ServiceTask(10116, map);
		activity.addTask(task, activity, chatHandler);
	}

	private void sendVideoTask(String path, boolean compress, MessageInfo info) {
		HashMap<Object, Object> map = new HashMap<>();
		map.put("uid", userId);
		map.put("videoPath", path);
		map.put("compressed", compress);
		map.put("messageInfo", info);
		// Task 10117; videoPath is read back on the result to set the local path or delete the
		// compressed file.
		ServiceTask task = new ServiceTask(10117, map);
		activity.addTask(task, activity, chatHandler);
	}

	/**
	 * Saves a media message with no text, updates the conversation row, and returns it with its
	 * stored id, or returns null when saving fails so callers stop.
	 */
	private MessageInfo createPendingMessage(String url, String thumb, int messageType) {
		long currentTime = System.currentTimeMillis() / 1000;
		long sysdateline = 0;
		if (messages != null && messages.size() != 0)
			sysdateline = messages.get(messages.size() - 1).getSysdateline() + 1;
		final MessageInfo messageInfo = new MessageInfo(userId, toUserId, null, messageType,
				2,
				currentTime, userId, url, avatar, gender, thumb, sysdateline, userName);
		messageInfo.setMessageKey(Utils.generateUuid());

		long id = -1;
		try {
			id = messageProvider.saveMessage(messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (id < 0)
			return null;// 保存失败直接返回

		MessageUserInfo messageUserInfo = new MessageUserInfo(userId, toUserId, null, messageType,
				2, currentTime, userId, serviceAvatar, gender,
				serviceNickname, sessionFlag, toUserId, isOfficial, sourceType);

		try {
			messageProvider.updateUnreadForUser(messageUserInfo, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		messageInfo.setId((int) id);
		// The list append is posted to the main looper because callers run on the executor.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (messages != null)
					messages.add(messageInfo);
			}
		});
		refreshList();
		return messageInfo;
	}

	private void updateMediaMessage(MessageInfo info, int imFrom, String url) {
		if (info == null)
			return;
		// Stores the url and thumbnail currently on the object before the video branch changes
		// them: for images these are the server urls, for videos the local path, while the payload
		// then carries the remote url.
		messageProvider.saveMessageField(info.getMessageKey(), info.getUrl(), info.getThumburl());
		if (imFrom == 8) {
			info.setUrl(url);
			info.setThumburl(url);
		}
		String js = MessagePayloadBuilder.build(info, userName, sessionFlag, 0);
		MessageSendManager.getInstance(ShowSelfApp.getContext())
				.enqueue(toUserId, info.getId(), js, messageProvider);
	}

	public void reloadHistory() {
		// Re-reads as many messages as are shown, from offset 0; an empty result keeps the current
		// list.
		List<MessageInfo> tmp = messageProvider.getMessagesPage(userId, startUid, endUid, 0, messages.size());
		if (tmp != null && tmp.size() > 0) {
			messages = tmp;
			Collections.reverse(tmp);
			loadedCount = messages.size();
			refreshList();
		}
	}

	public void markMessageState(Intent intent) {
		// Marks the first message whose id equals the "msgid" extra with state 4, the same state
		// used for failed uploads.
		long id = intent.getLongExtra("msgid", -1);
		for (MessageInfo info : messages) {
			if (id == info.getId()) {
				info.setState(4);
				refreshList();
				break;
			}
		}
	}

	public void onJumpToUser(Intent intent) {
		String fromStr = intent.getExtras().getString("from");

		int uid = -1;
		try {
			uid = Integer.parseInt(fromStr);
			LogUtil.error("ChatServiceCenterModel", uid + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (uid < startUid || uid > endUid) {
			return;
		} else {
			toUserId = uid;
		}

		refreshUnreadCount();
		// Reads one more row than is shown, so the message that triggered the jump is included.
		List<MessageInfo> tmp = messageProvider.getMessagesPage(userId, startUid, endUid, 0, messages.size() + 1);
		if (tmp != null && tmp.size() > 0) {
			messages = tmp;
			loadedCount = tmp.size();
			Collections.reverse(messages);
			refreshList();
		}

	}

	public void onTaskResult(Object... params) {

		// params[0] is the task id and params[1] the result map, as forwarded by ChatHandler; a
		// status code of 0 means success.
		int taskId = (Integer) params[0];
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];

		if (map == null)
			return;
		int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);

		switch (taskId) {
			case 10116: {
				MessageInfo info = null;
				Object messageValue = map.get("messageInfo");
				if (messageValue instanceof MessageInfo)
					info = (MessageInfo) messageValue;
				if (statusCode == 0) {
					if (info != null) {
						// bigImg and smallImg become the url and thumbnail that updateMediaMessage
						// stores and sends.
						info.setUrl((String) map.get("bigImg"));
						info.setThumburl((String) map.get("smallImg"));
						updateMediaMessage(info, 2, "");
					}
				} else {
					if (info != null) {
						messageProvider.updateMessageField(4, info.getMessageKey());
						info.setState(4);
						refreshList();
					}
				}
				break;
			}
			case 10117: {
				MessageInfo info = (MessageInfo) map.get("messageInfo");
				String path = (String) map.get("videoPath");
				if (statusCode == 0) {
					String url = (String) map.get("videoUrl");
					if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(url) && info != null) {
						info.setUrl(path);
						info.setThumburl(path);
						updateMediaMessage(info, 8, url);
					}
				} else {
					if (info != null) {
						info.setState(4);
						messageProvider.updateMessageField(4, info.getMessageKey());
						refreshList();
					}
					// Only a compressed copy is deleted on failure, so the picked video itself is
					// never removed.
					boolean compressed = (Boolean) map.get("compressed");
					if (!TextUtils.isEmpty(path) && compressed) {
						File file = new File(path);
						if (file.exists())
							file.delete();
					}
				}
				break;
			}
		}
	}

	/**
	 * Clear all objects that may be bound.
	 */
	public void release() {
		if (executor != null) {
			// The flag is set before shutdownNow so a sendPhotos loop stops at its next item.
			destroyed = true;
			executor.shutdownNow();
			com.vincent.videocompressor.VideoCompressor.cancel();
		}
		HttpHelper.cancelAll();
		if (chatHandler != null) {
			chatHandler.removeCallbacksAndMessages(null);
			// With chatHandler null, ChatHandler ignores task results that arrive later.
			chatHandler = null;
		}
	}

	/**
	 * Passes what as the task id, obj as the map and arg1 as a third value that onTaskResult does
	 * not read.
	 */
	private class ChatHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (chatHandler != null)
				onTaskResult(msg.what, msg.obj, msg.arg1);
		}
	}

	/**
	 * Kept so loadMessages can tell whether a page is still loading.
	 */
	private Thread loadThread;

}
