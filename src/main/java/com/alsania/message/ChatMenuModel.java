/*
 * Builds and keeps the ordered conversation list shown in a private-message menu. loadMessageList
 * reads stored conversations on a background thread and splits them into official helpers, type-5
 * system notices and ordinary chats. It orders each group and adds a customer-service entry and
 * the caller's entry, then posts the result to the handler, where it replaces userList and the
 * anchor is pinned. Two GET requests then refresh online status or drop blocked users. Every list
 * change ends with empty message 0 sent to the handler, and userList is the state that all of
 * these steps share.
 */
package com.alsania.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alsania.config.ResourceConfig;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.MessageProvider;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.AnchorBean;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.utils.AppConfig;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMenuModel {
	private Activity activity;
	private Handler handler;
	private MessageProvider messageProvider;
	private Thread loadThread;
	private ArrayList<MessageUserInfo> userList = new ArrayList<MessageUserInfo>();
	private RequestListener statusRequest;
	int userId = 0;
	/**
	 * Inclusive fuid range read from CustomerServiceHelper; helper entries whose fuid falls inside
	 * it are left out of the list entirely.
	 */
	private int officialRangeStart = CustomerServiceHelper.getServiceMinId();
	private int officialRangeEnd = CustomerServiceHelper.getServiceMaxId();

	/**
	 * Stand-alone entry made by setAnchor; it stays null until a non-null anchor is given, and it
	 * is used only when the anchor has no stored conversation.
	 */
	private MessageUserInfo anchorInfo;
	private int anchorUid;

	public ChatMenuModel(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
		// The id is read once here; stored lookups and markRead use it, so refreshUserId must run
		// after the login user changes.
		this.userId = PrefsStore.getLoginUser().getUserId();
		this.messageProvider = new MessageProvider();
	}

	public void setAnchor(AnchorBean anchor) {
		if(anchor != null) {
			anchorInfo = new MessageUserInfo();
			anchorInfo.setAvatar(anchor.getAnchor_avatar());
			anchorInfo.setNickname(anchor.getAnchor_nickname());
			anchorInfo.setFuid(anchor.getAnchor_uid());
			anchorInfo.setFrom(anchor.getAnchor_uid());
			anchorInfo.setNotReadNum(0);
			anchorInfo.setTimeFlag(5);
			// Ties the anchor entry to the current user, the same way stored conversations carry
			// the viewer's uid.
			anchorInfo.setUid(userId);
			anchorUid = anchor.getAnchor_uid();
		}
	}

	public void refreshUserId(){
		userId = PrefsStore.getLoginUser().getUserId();
		LogUtil.info("PreferenceOfLoginInfo","PreferenceOfLoginInfo："+userId);
		if(anchorInfo != null) {
			anchorInfo.setUid(userId);
		}
	}

	public void loadMessageList(final MessageUserInfo showInfo) {
		// The list is emptied at once even when a load is still running; in that case no new
		// thread starts, so this showInfo is dropped and the running load refills the list.
		userList.clear();
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					List<MessageUserInfo> storedUsers = messageProvider.getMessageUsers(userId);
					final List<MessageUserInfo> built = new ArrayList<>();
					if (storedUsers != null) {
						List<MessageUserInfo> mNormalHelpers = new ArrayList<>();
						List<MessageUserInfo> mSystemNotices = new ArrayList<>();
						List<MessageUserInfo> mNormalNotices = new ArrayList<>();
						for (MessageUserInfo item : storedUsers) {
							// An official entry of type 5 counts as a system notice, not a helper.
							boolean isHelper = (!TextUtils.isEmpty(item.getIsOfficial()) && item.getIsOfficial().equals("1") && (item.getType() != 5));
							if (isHelper) {
								/* 跳过配置的官方联系人ID段 */
								if (item.getFuid() >= officialRangeStart && item.getFuid() <= officialRangeEnd)
									continue;
								mNormalHelpers.add(item);
							} else {
								if (item.getType() == 5) {
									mSystemNotices.add(item);
								} else {
									mNormalNotices.add(item);
								}
							}
						}

						String officialOrder = ResourceConfig.getPrivateMessageOfficialOrder();
						LogUtil.error("ChatMenuModel---order",officialOrder);
						// A custom order is used only when the setting contains a comma. With
						// "3,1" and helpers of officialType 1, 2 and 3, built gets 3, then 1, then
						// the rest sorted, which leaves 2.
						if (!TextUtils.isEmpty(officialOrder) &&officialOrder.contains(",")){
							String[] strings = officialOrder.split(",");
							if (strings.length>0){
								List<MessageUserInfo> messageUserInfos = new ArrayList<>();
								for (String officialType : strings) {
									if (!TextUtils.isEmpty(officialType)){
										if (mNormalHelpers.size()>0){
											for (int i = 0; i < mNormalHelpers.size(); i++) {
												if (officialType.equals(""+mNormalHelpers.get(i).getOfficialType())){
													messageUserInfos.add(mNormalHelpers.get(i));
												}
											}
										}
									}
								}
								built.addAll(messageUserInfos);
								// Matched helpers are taken out so the addAll below does not add
								// them a second time.
								mNormalHelpers.removeAll(messageUserInfos);
								/* 按官方联系人Type排序 */
								Collections.sort(mNormalHelpers, new OfficialTypeComparator());
							} else {
								/* 按官方联系人Type排序 */
								Collections.sort(mNormalHelpers, new OfficialTypeComparator());
							}
							built.addAll(mNormalHelpers);
						}else {
							/* 按官方联系人Type排序 */
							Collections.sort(mNormalHelpers, new OfficialTypeComparator());
							built.addAll(mNormalHelpers);
						}

						for (MessageUserInfo message : built) {
							LogUtil.error("ChatMenuModel--userInfo",""+message.getOfficialType());
						}

						/* 按最近聊天时间排序 */
						Collections.sort(mNormalNotices, new DatelineComparator());

						// 官方客服
						MessageUserInfo sobootNewinfo = new MessageUserInfo();
						// Entry for customer service: its unread count is keyed by the user's show
						// id and its dateline by the login id, and each is set only when positive.
						sobootNewinfo.setType(90000);
						sobootNewinfo.setAvatar(ResourceConfig.getCustomerServiceAvatar());
						sobootNewinfo.setNickname("星悦官方客服");
						int num = PrefsStore.getCustomerServiceUnread(PrefsStore.getUserInfo(activity).getShowid());
						long dateline = PrefsStore.getCustomerServiceDateline(PrefsStore.getLoginUser()
								.getUserId());
						if (dateline > 0)
							sobootNewinfo.setDateline(dateline);
						if (num > 0)
							sobootNewinfo.setNotReadNum(num);
						// Final order: ordered helpers, customer service, showInfo, system notices
						// in stored order, then ordinary chats newest first.
						built.add(sobootNewinfo);

						built.add(showInfo);
						built.addAll(mSystemNotices);

						/* 普通联系人按最近聊天时间排序 */
						built.addAll(mNormalNotices);
					}
					// userList is replaced on the handler thread, where it is also read and changed.
					handler.post(() -> {
						// When nothing is stored, userList stays empty from the clear above, but
						// the handler is still told to refresh.
						if (storedUsers != null) {
							userList.clear();
							userList.addAll(built);
							/* 主播置顶 */
							stickAnchorOnTop();
						}
						handler.sendEmptyMessage(0);
						if (userList.size() > 0) {
							// Both requests send the fuids of the list just built, so they are
							// skipped when the list is empty.
							requestStatusAndBlocked();
						}
					});
				}

				private void requestStatusAndBlocked() {
					// 请求状态
					requestUserStatus();
					// 请求封禁状态
					requestBlockedUsers();
				}
			});
			loadThread.start();
		}
	}
	//	置顶
	private void stickAnchorOnTop() {
		if (anchorInfo != null) {
			// The anchor is not pinned in the anchor's own message list.
			if (anchorUid == userId) {
				return;
			}
			int index = indexOfAnchor(userList);
			if (index == -1) {
				userList.add(0, anchorInfo);
			} else {
				// An existing conversation is moved to the front so its unread data is kept; for
				// example [A, B, anchor] becomes [anchor, A, B]. Only when no entry matches is the
				// stand-alone anchorInfo inserted.
				userList.add(0, userList.remove(index));
			}
			userList.get(0).setStickedOnTop(1);
		}
	}

	private int indexOfAnchor(List<MessageUserInfo> userList) {
		if (userList.size() > 0) {
			for (int i = 0; i < userList.size(); i++) {
				MessageUserInfo msg = userList.get(i);
				if (msg != null) {
					// An entry counts as the anchor's when either fuid or uid equals anchorUid.
					if (msg.getFuid() == anchorUid || msg.getUid() == anchorUid) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 获取第一个未读的普通用户（排除官方、系统通知及指定主播）
	 *
	 * @param anchorUid 主播ID
	 * @return 返回未读用户
	 */
	public MessageUserInfo findUnreadUser(long anchorUid) {
		if (userList != null && userList.size() > 0) {
			for (int i = 0; i < userList.size(); i++) {
				MessageUserInfo msg = userList.get(i);
				// List order decides which entry is returned, so pinned and helper entries come
				// first. Entries with msgType 1 are skipped.
				if (msg != null && (msg.isOfficial() == false) && (msg.getType() != 5) && msg.getNotReadNum() > 0 && msg.getMsgType() != 1) {
					// The anchorUid parameter shadows the field, so the caller chooses which user
					// to exclude.
					if (msg.getFuid() != anchorUid) {
						return msg;
					}
				}
			}
		}
		return null;
	}

	private String buildUidsRequest() {
		StringBuilder uids = new StringBuilder();
		for (int i = 0; i < userList.size(); i++) {
			uids.append(userList.get(i).getFuid());
			// Commas go between ids only, so fuids 10 and 20 give "10,20".
			if (i != userList.size() - 1)
				uids.append(",");
		}
		HashMap<Object, Object> map = new HashMap<>();
		map.put("uids", uids.toString());
		return ApiClient.getInstance().buildUrlWithParams(ApiEndpoints.showStatusPath, map);
	}

	public void requestUserStatus() {
		if (userList.size() > 0) {
			RequestParams params = new RequestParams();
			ResponseParser parser = new ResponseParser(1);
			new BaseHttpRequest(buildUidsRequest(),
					params, parser, activity)
					.sendGet(this::onUserStatusResponse);
		}
	}

	private void onUserStatusResponse(BaseHttpRequest request, Object response) {
		if (response != null) {
			JSONObject object = (JSONObject) response;
			if (object != null) {
				// This endpoint reports its result under "status", while the blocked-users reply
				// uses "statuscode".
				int status = object.optInt("status");
				if (status == 0) {
					JSONObject dataObj = object.optJSONObject("data");
					if (dataObj != null) {
						JSONArray entities = dataObj.optJSONArray("entities");
						if (entities != null && entities.length() > 0)
							applyUserStatus(entities);
					}
				}
			}
		}
	}

	private void applyUserStatus(JSONArray entities) {
		if (userList != null && userList.size() > 0) {
			for (int i = 0; i < userList.size(); i++) {
				MessageUserInfo info = userList.get(i);
				boolean needUpdate = false;
				for (int j = 0; j < entities.length(); j++) {
					JSONObject entityJson = entities.optJSONObject(j);
					if (entityJson != null) {
						int uid = entityJson.optInt("uid", 0);
						int roomId = entityJson.optInt("roomId", 0);
						int broadcastStyle = entityJson.optInt("status", 0);
						String stepAvatar = entityJson.optString("bigAvatar", "");
						// Each user takes only the first entity with a matching uid. An entity
						// with no roomId sets the room to 0, and an empty bigAvatar keeps the old
						// one.
						if (uid == info.getFuid()) {
							needUpdate = true;
							if (info.getRoomId() != roomId)
								info.setRoomId(roomId);
							if (!TextUtils.isEmpty(stepAvatar) && !stepAvatar.equals(info.getBigAvatar()))
								info.setBigAvatar(stepAvatar);
							// A user counts as online only when the status is exactly 1.
							info.setOnline(1 == broadcastStyle);
							break;
						}
					}
				}
				// Only users that matched an entity are written back to storage.
				if (needUpdate)
					messageProvider.updateMessageUser(info);
			}
			// The handler is notified once after the whole pass, not once per user.
			handler.sendEmptyMessage(0);
		}
	}

	private void requestBlockedUsers() {
		if (userList.size() > 0) {
			RequestParams params = new RequestParams();
			ResponseParser parser = new ResponseParser(1);
			new BaseHttpRequest(buildBlockedUidsRequest(),
					params, parser, activity)
					.sendGet(statusRequest = this::onBlockedUsersResponse);
		}
	}


	private void onBlockedUsersResponse(BaseHttpRequest request, Object response) {
		if (statusRequest != null) {
			if (response != null && response instanceof JSONObject) {
				JSONObject object = (JSONObject) response;
				int status = object.optInt("statuscode", -1);
				if (status == 0) {
					JSONObject dataObj = object.optJSONObject("data");
					if (dataObj != null) {
						JSONArray entities = dataObj.optJSONArray("entities");
						if (entities != null && entities.length() > 0)
							removeBlockedUsers(entities);
					}
				}
			}
		}

	}

	private String buildBlockedUidsRequest() {
		StringBuilder uids = new StringBuilder();
		for (int i = 0; i < userList.size(); i++) {
			// These two fixed ids and 0 are not sent. The comma check uses the position in the
			// full list, not the count of ids already written.
			if (userList.get(i).getFuid() == 3000096 || userList.get(i).getFuid() == 3000097 || userList.get(i).getFuid() == 0) {
				continue;
			}
			uids.append(userList.get(i).getFuid());
			if (i != userList.size() - 1) {
				uids.append(",");
			}
		}
		HashMap<Object, Object> map = new HashMap<>();
		map.put("uids", uids.toString());
		return ApiClient.getInstance().buildUrlWithParams("v2/users/getLoginBlockedUsers", map);
	}

	/**
	 * Each entity is a plain uid, and each uid removes at most its first matching entry. For
	 * example, entities [7] with fuids [5,7,9] marks 7 read and leaves [5,9].
	 */
	private synchronized void removeBlockedUsers(JSONArray entities) {
		int blockedStatus = 0;
		for (int j = 0; j < entities.length(); j++) {
			blockedStatus = entities.optInt(j);
			int uid = 0;
			int size = userList.size();
			for (int i = 0; i < size; i++) {
				uid = userList.get(i).getFuid();
				if (blockedStatus == uid) {
					messageProvider.markRead(userId, uid);
					userList.remove(i);
					break;
				}
			}

		}

		NotificationNumber numberInfo = NotificationNumber.getShareNotificationNum();
		// The chat count is read again from storage after markRead, then broadcast. This also
		// happens when no entry was removed.
		numberInfo.setChatNum(messageProvider.getUnreadTotal(userId));
		activity.sendBroadcast(new Intent(AppConfig.notificationNumAction));

		handler.sendEmptyMessage(0);
	}

	public void removeUserAt(int index) {
		// An invalid index throws before anything is marked read.
		MessageUserInfo info = userList.get(index);
		messageProvider.markRead(userId, info.getFuid());
		// Removes the first entry equal to info, after its messages were marked read.
		userList.remove(info);
	}

	/* 获取当前蜜聊未读数量 */
	public int getChatNum() {
		return messageProvider.getUnreadTotal(userId);
	}

	public void clearUnreadOfType(int type) {
		messageProvider.removeMessages(1, type, userId);
	}

	/* 获取指定类型未读 */
	public int getUnreadCount(int type) {
		return messageProvider.getUnreadCount(userId, type);
	}

	/**
	 * Only the blocked-users reply checks statusRequest; a status reply that arrives after clear
	 * still runs.
	 */
	public void clear() {
		statusRequest = null;
		userList.clear();
	}

	/**
	 * Returns the live list, so callers see later loads and removals and should change it only on
	 * the handler thread.
	 */
	public ArrayList<MessageUserInfo> getUserList() {
		return userList;
	}

	public class DatelineComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareDateline((MessageUserInfo) lhs, (MessageUserInfo) rhs);
		}

		public int compareDateline(MessageUserInfo lhs, MessageUserInfo rhs) {
			// Newest first: with lhs 100 and rhs 200 the result is 100, so lhs sorts after rhs.
			// The cast to int keeps the sign only while the gap fits in an int.
			return (int) (rhs.getDateline() - lhs.getDateline());
		}
	}

	public class OfficialTypeComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareOfficialType((MessageUserInfo) lhs, (MessageUserInfo) rhs);
		}

		public int compareOfficialType(MessageUserInfo lhs, MessageUserInfo rhs) {
			// Ascending officialType, used for helpers that the configured order did not place.
			return (lhs.getOfficialType()) - (rhs.getOfficialType());
		}
	}
}
