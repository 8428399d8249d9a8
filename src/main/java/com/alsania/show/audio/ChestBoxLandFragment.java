/*
 * Builds the landscape grid menu of an audio show room and acts on taps in it. initViews rebuilds
 * the item list from the activity's room state (menuIds, subscribeState, anonymous state, poster
 * display) and from the per-user setting. onItemClick sends each tap either to a dialog or request
 * handled here, or on to the activity's chat input. Room requests go through activity.addTask with
 * ChestBoxHandler, and their replies land in handleMessageData; the poster setting goes over HTTP
 * and returns through ChestBoxResponseListener to handleResponse. After each successful change the
 * fragment rebuilds itself and the AudioShowMenuFragment tagged "chest_box", if present, so both
 * menus show the same state.
 */
package com.alsania.show.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alsania.fragment.BaseFragment;
import com.alsania.model.PosterListRequest;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.RequestParams;
import com.alsania.request.BaseHttpRequest;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.adapter.CategoryAdapter;
import com.alsania.show.model.AnchorInfo;
import com.alsania.show.model.MenuItem2;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChestBoxLandFragment extends BaseFragment {
	private final String tag = "ChestBoxFragmentLand";
	private GridView gridView;
	private LinearLayout emptyLayout;
	/**
	 * Menu items in display order; onItemClick indexes it by page * 12 + position, and initViews
	 * empties it before each rebuild.
	 */
	private ArrayList items = new ArrayList();
	private int counter = 0;
	/**
	 * Never changed in this class, so it stays 0 and the index used by onItemClick equals the
	 * tapped position.
	 */
	private int page = 0;
	UserInfo2 user;
	SettingsManager settings;
	Context context;
	AudioShowActivity activity;
	/**
	 * Receives replies to the room requests queued with activity.addTask; ChestBoxHandler forwards
	 * them only while this field is non-null.
	 */
	Handler handler = new ChestBoxHandler(this);
	/**
	 * Anchor user id taken from the first entry of the room's anchor list in initViews; it is sent
	 * as fuid when subscribing or unsubscribing.
	 */
	int userId;

	/**
	 * Handles a room-request reply that ChestBoxHandler packs as {what, obj, arg1}: index 0 is the
	 * request code and index 1 the result map. A non-zero status only shows the server message; a
	 * status of 0 on request 20004 is then split by the map's action value.
	 */
	void handleMessageData(Object... variable) {
		// The progress dialog and the task are closed first, so they end even when the map is null
		// and the method returns early.
		Utils.dismissProgressDialog(activity);
		RequestDispatcher.onTaskFinished(activity);

		int actionId = (Integer) variable[0];
		@SuppressWarnings("unchecked")
		HashMap map = (HashMap) variable[1];
		if (map == null) {
			return;
		}
		// Unboxing requires every non-null reply to carry the status key.
		int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		if (statusCode == 0) {
			switch (actionId) {
				case 20004: {
					// The action in the reply tells which request succeeded: 34 subscribe, 35
					// unsubscribe and 55 anonymous toggle, matching the values sent by
					// openBroadcast, ChestBoxUnsubscribeListener and toggleAnonymous.
					int audioShowType = (Integer) map.get("action");
					switch (audioShowType) {
						case 35: {
							String prefix = getResources().getString(R.string.cancel_broadcaster_text);
							// The configured coin change is added to rewardTotal as is but shown
							// as its absolute value: if it is -5, the toast gets 5 appended and
							// rewardTotal drops by 5. A value of zero adds nothing to the text.
							int coin = ShowSelfApp.getAffinityValue("15Off");
							if (coin != 0) {
								prefix += Math.abs(coin);
							}
							activity.rewardTotal = activity.rewardTotal + coin;
							Utils.showToast(context, prefix);
							// Marks the anchor as not subscribed, so buildItems shows the
							// subscribe entry and the next tap on it sends action 34.
							activity.subscribeState = 0;

							initViews();
							// Rebuilds the other menu fragment, if it is attached, so both show
							// the new state.
							if(activity.getSupportFragmentManager().findFragmentByTag("chest_box")!=null)
								((AudioShowMenuFragment)activity.getSupportFragmentManager().findFragmentByTag("chest_box")).initViews();
						}

							break;
						case 34: {
							String prefix = getResources().getString(R.string.open_broadcaster_text);
							int coin = ShowSelfApp.getAffinityValue("15On");
							if (coin != 0) {
								prefix += coin;
							}
							activity.rewardTotal = activity.rewardTotal + coin;
							Utils.showToast(context, prefix);
							// The subscribed state makes the next tap on the subscribe item open
							// the cancel dialog instead of sending a request.
							activity.subscribeState = 1;

							initViews();
							if(activity.getSupportFragmentManager().findFragmentByTag("chest_box")!=null)
								((AudioShowMenuFragment)activity.getSupportFragmentManager().findFragmentByTag("chest_box")).initViews();
						}

							break;
						case 55: {
							String anonymousName = (String) map.get("anonyname");
							Utils.showToast(context, message);
							// The local state is flipped only after the server accepts. The name
							// from the reply is stored only when anonymity turns on, so turning it
							// off keeps the old name.
							if(activity.roomInfo.getAnonymousState()==1)
								activity.roomInfo.setAnonymousState(0);
							else
							{
								activity.roomInfo.setAnonymousState(1);
								activity.roomInfo.setAnonymousName(anonymousName);
							}
							initViews();
							if(activity.getSupportFragmentManager().findFragmentByTag("chest_box")!=null)
								((AudioShowMenuFragment)activity.getSupportFragmentManager().findFragmentByTag("chest_box")).initViews();
						}
							break;
					}
				}

					break;
			}

		} else {
			// Any non-zero status, for any request code, only shows the server message and changes
			// no state.
			Utils.showToast(context, message);
		}
	}

	/**
	 * Reply to requestChestBoxList, routed through ChestBoxResponseListener. On status 0 the
	 * activity refreshes and this menu rebuilds; the server message is shown on success and
	 * failure alike, and a null map is ignored.
	 */
	void handleResponse(@SuppressWarnings("rawtypes") HashMap map) {
		if (map != null) {
			int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);

			if (statusCode == 0) {
				activity.refresh();
				reload();
			}
			Utils.showToast(activity, message);
		}
	}

	/**
	 * 提交房间海报显示设置
	 */
	final void requestChestBoxList() {
		// Sends type 15 with the activity's current poster display value; both poster confirm
		// listeners call this, and the activity's value is not changed here.
		RequestParams params = new RequestParams();
		params.putParam("type", 15);
		params.putParam("roomposter_display", activity.roomPosterDisplay);
		String url = BaseHttpRequest.buildUrl(ApiEndpoints.getActivitiesPath,
				0);
		BaseHttpRequest request = new BaseHttpRequest(
				url, params, new PosterListRequest(), context);
		request.executeWithMainHandler(new ChestBoxResponseListener(this));
	}
	/**
	 * 订阅主播开播通知，已订阅时询问是否取消
	 */
	private void openBroadcast() {
		// A subscribeState of 1 asks before cancelling, 0 subscribes at once, and any other value
		// does nothing.
		if (activity.subscribeState == 1) {
			showCancelSubscribeDialog();
		} else if (activity.subscribeState == 0) {
			HashMap map = new HashMap();
			map.put("roomid", activity.getRoomId());
			// fuid is the anchor id set by initViews, so initViews must have run with room info
			// present.
			map.put("fuid", userId);
			map.put("action", 34);
			ServiceRequest roomRequest = new ServiceRequest(20004, map);
			// The reply comes back through handler to handleMessageData under request code 20004
			// and action 34.
			activity.addTask(roomRequest, context, handler);
		}
	}
	/**
	 * Creates every possible entry, then appends only those listed in activity.menuIds, in that
	 * order. A menu number is not the item's own id: for example, number 4 adds the subscribe
	 * item, whose id is 5, and onItemClick tests the item ids 5, 9, 18 and 24.
	 */
	private void buildItems() {
		MenuItem2 chestActiveItem = new MenuItem2();
		chestActiveItem.setId(1);
		chestActiveItem.setIconRes(R.drawable.show_buy_guard_chest);
		chestActiveItem.setTitle(getString(R.string.gift_title));

		MenuItem2 lotteryItem = new MenuItem2();
		lotteryItem.setId(3);
		lotteryItem.setIconRes(R.drawable.show_buy_car_chest);
		lotteryItem.setTitle(getString(R.string.info_title));

		MenuItem2 rankItem = new MenuItem2();
		rankItem.setId(4);
		rankItem.setIconRes(R.drawable.show_buy_recharge_chest);
		rankItem.setTitle(getString(R.string.share_title));

		MenuItem2 subscribeItem = new MenuItem2();
		subscribeItem.setId(5);
		// The subscribe entry follows subscribeState; values other than 0 and 1 leave it without
		// an icon or title.
		if (activity.subscribeState == 0) {
			subscribeItem.setIconRes(R.drawable.show_anchor_notifify_sel);
			subscribeItem.setTitle(getString(R.string.audio_show_menu_fragment_broadcast_title));
		} else if (activity.subscribeState == 1) {
			subscribeItem.setIconRes(R.drawable.show_anchor_notifify_unsel);
			subscribeItem.setTitle(getString(R.string.broadcast_title));
		}

		MenuItem2 messageMgrItem = new MenuItem2();
		messageMgrItem.setId(6);
		messageMgrItem.setIconRes(R.drawable.show_golden_egg_chest);
		messageMgrItem.setTitle(getString(R.string.wish_title));

		MenuItem2 auctionItem = new MenuItem2();
		auctionItem.setId(7);
		auctionItem.setIconRes(R.drawable.show_chestbox_clicksong);
		auctionItem.setTitle(getString(R.string.anchor_list_title));

		MenuItem2 shareShowItem = new MenuItem2();
		shareShowItem.setId(8);
		shareShowItem.setIconRes(R.drawable.task_award_icon);
		shareShowItem.setTitle(getString(R.string.super_gift_title));

		MenuItem2 anonymousSettingItem = new MenuItem2();
		anonymousSettingItem.setId(9);
		// The icon follows the per-user flag in SettingsManager that ChestBoxEnableListener and
		// ChestBoxDisableListener set.
		if (settings.isAnonymous(user.getUserId()))
			anonymousSettingItem.setIconRes(R.drawable.show_gift_effect_open);
		else
			anonymousSettingItem.setIconRes(R.drawable.show_gift_effect_close);
		anonymousSettingItem.setTitle(getString(R.string.msg_notify_title));

		MenuItem2 defAnonymousItem = new MenuItem2();
		defAnonymousItem.setId(10);
		defAnonymousItem.setIconRes(R.drawable.show_gift_state);
		defAnonymousItem.setTitle(getString(R.string.info2_title));

		MenuItem2 redPacketItem = new MenuItem2();
		redPacketItem.setId(11);
		redPacketItem.setIconRes(R.drawable.chest_box_item_run);
		redPacketItem.setTitle(getString(R.string.flag_title));

		MenuItem2 rewardItem = new MenuItem2();
		rewardItem.setId(12);
		rewardItem.setIconRes(R.drawable.chest_box_item_qiuqian);
		rewardItem.setTitle(getString(R.string.stamp_title));

		MenuItem2 giftPackItem = new MenuItem2();
		giftPackItem.setId(13);
		giftPackItem.setIconRes(R.drawable.chest_box_item_fans);
		giftPackItem.setTitle(getString(R.string.black_list_title));

		MenuItem2 menuItem14 = new MenuItem2();
		menuItem14.setId(14);
		menuItem14.setIconRes(R.drawable.chest_box_item_switch_room);
		menuItem14.setTitle(getString(R.string.mask_title));

		MenuItem2 menuItem15 = new MenuItem2();
		menuItem15.setId(15);
		menuItem15.setIconRes(R.drawable.chest_box_item_room_manage);
		menuItem15.setTitle(getString(R.string.private_msg_title));

		MenuItem2 menuItem16 = new MenuItem2();
		menuItem16.setId(16);
		menuItem16.setIconRes(R.drawable.chestbox_item_game_flower);
		menuItem16.setTitle(getString(R.string.open_screenshots_title));

		MenuItem2 menuItem17 = new MenuItem2();
		menuItem17.setId(17);
		menuItem17.setIconRes(R.drawable.chestbox_item_game_caishen);
		menuItem17.setTitle(getString(R.string.close_screenshots_title));

		MenuItem2 racingItem = new MenuItem2();
		racingItem.setId(1125);
		racingItem.setIconRes(R.drawable.chestbox_item_game_saiche);
		racingItem.setTitle("\u75af\u72c2\u8d5b\u8f66");

		MenuItem2 anonymousItem = new MenuItem2();
		anonymousItem.setId(18);
		// When anonymity is on, the title is the anonymous name stored by handleMessageData
		// instead of a fixed string.
		if (activity.roomInfo.getAnonymousState() == 1) {
			anonymousItem.setIconRes(R.drawable.chestbox_item_anonymous_open);
			anonymousItem.setTitle(activity.roomInfo.getAnonymousName());
		} else {
			anonymousItem.setIconRes(R.drawable.chestbox_item_anonymous_close);
			anonymousItem.setTitle(getString(R.string.anonymous_chat_title));
		}

		MenuItem2 nobleWelfareItem = new MenuItem2();
		nobleWelfareItem.setId(19);
		nobleWelfareItem.setIconRes(R.drawable.chestbox_item_auction_crown);
		nobleWelfareItem.setTitle(getString(R.string.close_anonymous_chat_title));

		MenuItem2 heartbeatLightItem = new MenuItem2();
		heartbeatLightItem.setId(20);
		heartbeatLightItem.setIconRes(R.drawable.chest_box_propagate);
		heartbeatLightItem.setTitle(getString(R.string.anonymous_send_gift_title));

		MenuItem2 portentItem = new MenuItem2();
		portentItem.setId(21);
		portentItem.setIconRes(R.drawable.chest_box_tip_off);
		portentItem.setTitle(getString(R.string.switch_my_audience_level_title));

		MenuItem2 showIntroItem = new MenuItem2();
		showIntroItem.setId(22);
		showIntroItem.setIconRes(R.drawable.chestbox_item_army_group);
		showIntroItem.setTitle(getString(R.string.close_header_float_title));

		MenuItem2 menuItem23 = new MenuItem2();
		menuItem23.setId(23);
		menuItem23.setIconRes(R.drawable.chestbox_item_send_mass);
		menuItem23.setTitle(getString(R.string.stop_live_publish_title));

		MenuItem2 posterDisplayItem = new MenuItem2();
		posterDisplayItem.setId(24);
		// The poster entry reflects roomPosterDisplay and, like the subscribe entry, gets no icon
		// or title for values other than 0 and 1.
		if (activity.roomPosterDisplay == 0) {
			posterDisplayItem.setIconRes(R.drawable.liveshow_poster_close);
			posterDisplayItem.setTitle(getString(R.string.audio_show_menu_fragment_flag_callback_title));
		} else if (activity.roomPosterDisplay == 1) {
			posterDisplayItem.setIconRes(R.drawable.liveshow_poster_open);
			posterDisplayItem.setTitle(getString(R.string.flag_callback_title));
		}

		// 按房间下发的菜单编号顺序添加菜单项
		if (activity.menuIds != null) {
			for (int i = 0; i < activity.menuIds.size(); i++) {
				// Unknown numbers are skipped, and a number listed twice adds the same item object
				// twice.
				switch (activity.menuIds.get(i)) {
					case 1:
						items.add(chestActiveItem);
						break;
					case 2:
						items.add(lotteryItem);
						break;
					case 3:
						items.add(rankItem);
						break;
					case 4:
						items.add(subscribeItem);
						break;
					case 5:
						items.add(messageMgrItem);
						break;
					case 6:
						items.add(redPacketItem);
						break;
					case 7:
						items.add(rewardItem);
						break;
					case 8:
						items.add(menuItem16);
						break;
					case 9:
						items.add(auctionItem);
						break;
					case 10:
						items.add(giftPackItem);
						break;
					case 11:
						items.add(defAnonymousItem);
						break;
					case 12:
						items.add(anonymousSettingItem);
						break;
					case 13:
						items.add(shareShowItem);
						break;
					case 14:
						items.add(menuItem14);
						break;
					case 15:
						items.add(menuItem15);
						break;
					case 16:
						items.add(menuItem17);
						break;
					case 17:
						items.add(anonymousItem);
						break;
					case 18:
						items.add(posterDisplayItem);
						break;
					case 19:
						items.add(nobleWelfareItem);
						break;
					case 20:
						items.add(heartbeatLightItem);
						break;
					case 21:
						items.add(portentItem);
						break;
					case 22:
						items.add(showIntroItem);
						break;
					case 23:
						items.add(menuItem23);
						break;
					case 1125:
						items.add(racingItem);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Only the positive button acts, and ChestBoxUnsubscribeListener then sends action 35; cancel
	 * just closes the dialog.
	 */
	private void showCancelSubscribeDialog() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.audio_show_menu_fragment_dialog_title)
				.setMessage(
						"您确定要取消订阅主播" + activity.anchorInfo.getNickname()
								+ "的开播通知吗？")
				.setPositiveButton(R.string.blacklist_long_click_listener_dialog_ok,
						new ChestBoxUnsubscribeListener(this))
				.setNegativeButton(R.string.exposure_item_click_listener_dialog_cancel, null).show();
	}

	/**
	 * Requests the opposite of the room's anonymous state: 0 asks for 1, and any other value asks
	 * for 0. roomInfo is updated only when the reply succeeds in handleMessageData.
	 */
	private void toggleAnonymous() {
		int anonymous = activity.roomInfo.getAnonymousState();
		int newAnonymousStatus = 0;
		if (anonymous == 0)
			newAnonymousStatus = 1;
		else
			newAnonymousStatus = 0;
		HashMap map = new HashMap();
		map.put("roomid", activity.getRoomId());
		map.put("action", 55);
		map.put("def_anonymous", newAnonymousStatus);
		ServiceRequest roomRequest = new ServiceRequest(20004, map);
		activity.addTask(roomRequest, context, handler);
	}

	/**
	 * Adds entries to the current list; initViews is the path that empties it first.
	 */
	@Override
	public void updateData() {
		buildItems();

	}
	/**
	 * Handles a tap at grid position layer. Guests are sent to login instead, and fast repeated
	 * taps are ignored. Otherwise the item's id picks the action: 5 subscription, 9 the per-user
	 * flag dialog, 18 room anonymity, 24 poster display; any other id goes to the chat input
	 * together with the list index.
	 */
	public void onItemClick(int layer) {
		emptyLayout.setVisibility(View.GONE);
		if (Utils.isGuest()) {
			activity.pendingLogin = true;
			Utils.startLogin(activity, activity.getRoomId(), activity.getSsoHandler());
		} else if (!Utils.isFastClick()) {
			if (((MenuItem2) items.get(page * 12 + layer)).getId() == 5) {
				openBroadcast();
			} else if (((MenuItem2) items.get(page * 12 + layer)).getId() == 9) {
				// The confirm listener sets the flag to the opposite of its current value: Enable
				// clears it, and Disable sets it.
				if (settings.isAnonymous(user.getUserId())) {
					Utils.showConfirmDialog(activity,
							getString(R.string.audio_show_menu_fragment_string_239),
							getString(R.string.audio_show_menu_fragment_string),
							getString(R.string.blacklist_long_click_listener_dialog_ok), Color.parseColor("#007aff"),
							getString(R.string.exposure_item_click_listener_dialog_cancel),
							Color.parseColor("#007aff"), new ChestBoxEnableListener(this));

				} else {
					Utils.showConfirmDialog(activity,
							getString(R.string.audio_show_menu_fragment_string_23c),
							getString(R.string.audio_show_menu_fragment_string_23a),
							getString(R.string.blacklist_long_click_listener_dialog_ok), Color.parseColor("#007aff"),
							getString(R.string.exposure_item_click_listener_dialog_cancel),
							Color.parseColor("#007aff"),
							new ChestBoxDisableListener(this));
				}
			} else if (((MenuItem2) items.get(page * 12 + layer)).getId() == 18) {
				toggleAnonymous();
			} else if (((MenuItem2) items.get(page * 12 + layer)).getId() == 24) {
				// Both poster dialogs end in requestChestBoxList on confirm; only the texts differ
				// with the current display value.
				if (activity.roomPosterDisplay == 0) {
					Utils.showConfirmDialog(activity, getString(R.string.audio_show_menu_fragment_string_3e6),
							getString(R.string.audio_show_menu_fragment_string_3e5), getString(R.string.blacklist_long_click_listener_dialog_ok),
							Color.parseColor("#007aff"), getString(R.string.exposure_item_click_listener_dialog_cancel),
							Color.parseColor("#007aff"), new ChestBoxFirstConfirmListener(this));
				} else if (activity.roomPosterDisplay == 1) {
					Utils.showConfirmDialog(activity, getString(R.string.audio_show_menu_fragment_string_3e4),
							getString(R.string.audio_show_menu_fragment_string_3e3), getString(R.string.blacklist_long_click_listener_dialog_ok),
							Color.parseColor("#007aff"), getString(R.string.exposure_item_click_listener_dialog_cancel),
							Color.parseColor("#007aff"),
							new ChestBoxSecondConfirmListener(this));
				}
			} else {
					activity.chatInput.handleMenuAction(
							((MenuItem2) items.get(page * 12 + layer)).getId(),
							page * 12 + layer);
			}
		}
	}
	@Override
	protected View createView() {
		return View.inflate(context, R.layout.show_chestbox_dialog_land, null);
	}

	@Override
	protected void initViews() {
		if (activity.roomInfo != null) {
			gridView = (GridView) findView(R.id.grid_view);
			emptyLayout = (LinearLayout) findView(R.id.ll_show_chestbox_scroll);
			userId = ((AnchorInfo) activity.roomInfo.getAnchorList().get(0)).getUserId();

			items.clear();
			buildItems();
			CategoryAdapter adapter = new CategoryAdapter(this, context, items);
			gridView.setAdapter(adapter);
		}
	}

	public void reload() {
		initViews();
	}

	/**
	 * The fields used by the views, listeners and requests are filled in before super.onCreate;
	 * the host must be an AudioShowActivity or the cast fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = (AudioShowActivity) getActivity();
		context = activity.getApplicationContext();
		user = UserManager.getUserInfo(context);
		settings = SettingsManager.getInstance();

		super.onCreate(savedInstanceState);
	}

}
