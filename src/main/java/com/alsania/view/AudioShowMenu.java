/*
 * Builds the paged action menu of an audio show room and reacts to taps on it. createView inflates
 * the layout and calls setupPager, which fills menuItems from the activity's menuIds, splits them
 * into pages of 12, adds one indicator dot per page and hands the list to a
 * SingleGridPagerAdapter. Taps come back through onMenuClick, which runs the broadcast, chest and
 * anonymity actions here and passes other tile ids to the activity's chat input. Server replies to
 * the broadcast and anonymity requests return through MenuHandler to handleResponse, which updates
 * the activity's state and calls setupPager again so the tiles show that state.
 */
package com.alsania.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.adapter.SingleGridPagerAdapter;
import com.alsania.show.model.AnchorInfo;
import com.alsania.show.model.MenuItem2;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioShowMenu {
	/**
	 * Number of 12-tile pages, recomputed on every setupPager call; onPageSelected wraps positions
	 * by it.
	 */
	int pageCount;
	AudioShowActivity activity;
	View menuView;
	private ViewPager pager;
	private OnPageChangeListener pageListener;
	/**
	 * Page currently shown. It survives rebuilds so setupPager can return to the same page, and
	 * onMenuClick uses it to turn a tile position on the page into an index in menuItems.
	 */
	int pageIndex = 0;
	private SingleGridPagerAdapter menuAdapter;
	/**
	 * Tiles in display order. setupPager clears and refills this list and shares it with the pager
	 * adapter, so it always matches what the pager shows.
	 */
	private ArrayList menuItems = new ArrayList();
	RadioGroup dotGroup;
	private RadioGroup.LayoutParams dotParams;
	UserInfo2 accountInfo;
	SettingsManager chestStore;
	Context context;
	/**
	 * User id of the room's first anchor, captured by setupPager and sent as fuid in the subscribe
	 * and unsubscribe requests.
	 */
	int anchorId;

	/**
	 * Toasts, dots and resource lookups use the application context kept here. The settings
	 * singleton holds the chest flag that is read when tiles are built.
	 */
	public AudioShowMenu(AudioShowActivity activity) {
		pageCount = 0;
		this.activity = activity;
		context = this.activity.getApplicationContext();
		accountInfo = UserManager.getUserInfo(context);
		chestStore = SettingsManager.getInstance();
	}

	void setupPager(View menuView1) {
		// Without room info nothing is built, because the anchor id and the anonymity tile both
		// read from it; any menu built earlier is left as it was.
		if (activity.roomInfo == null)
			return;
		pager = (ViewPager) menuView1.findViewById(R.id.pager);

		dotGroup = (RadioGroup) menuView1.findViewById(R.id.dotGroup);
		// Each dot is 7dp square with a 10dp gap on its right, converted to pixels for this
		// device.
		dotParams = new RadioGroup.LayoutParams(
				DensityUtils.dip2px(context, 7.0F),
				DensityUtils.dip2px(context, 7.0F));
		dotParams.rightMargin = DensityUtils.dip2px(
				context, 10F);

		// Requires a non-empty anchor list; only the first anchor is used.
		anchorId = ((AnchorInfo) activity.roomInfo.getAnchorList().get(0))
				.getUid();

		// Dots and tiles are cleared first because this method runs again after each state change;
		// without this they would pile up on every rebuild.
		dotGroup.removeAllViews();
		menuItems.clear();
		buildMenuItems();
		// Ceiling division by 12 tiles per page: 24 tiles give 2 pages, 13 tiles give 1 + 1 = 2
		// pages because 13 % 12 is 1, and an empty list gives 0.
		if (menuItems.size() % 12 == 0)
			pageCount = menuItems.size() / 12;
		else
			pageCount = 1 + menuItems.size() / 12;
		addDots(pageCount);
		// The previous listener is detached before a new one is made, so repeated rebuilds do not
		// leave several listeners on the same pager.
		if (pageListener != null)
			pager.removeOnPageChangeListener(pageListener);
		pageListener = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
				// Positions above 2 are wrapped by the page count, so with 2 pages position 3
				// becomes 1. Checking one dot inside the RadioGroup unchecks the others.
				if (position > 2) {
					position %= pageCount;
				}
				for (int i = 0; i < pageCount; i++) {
					RadioButton dot = (RadioButton) dotGroup.getChildAt(position);
					if (dot != null) {
						dot.setChecked(true);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		pager.addOnPageChangeListener(pageListener);
		// A new adapter over the refilled list replaces the old one, and setCurrentItem then
		// returns to the page the user was on.
		menuAdapter = new SingleGridPagerAdapter(activity, menuItems, this);
		pager.setAdapter(menuAdapter);
		pager.setCurrentItem(pageIndex);
	}

	/**
	 * Receives replies to requests queued with activity.addTask and forwards them to
	 * handleResponse.
	 */
	Handler handler = new MenuHandler(this);

	/**
	 * msg[0] is the request type and msg[1] the reply map. The progress indicator is dismissed and
	 * the activity unregistered before the null check, so both happen even when no reply map
	 * arrived.
	 */
	void handleResponse(Object... msg) {
		Utils.dismissProgress(activity);
		RequestDispatcher.removeActivity(activity);
		int requestType = (Integer) msg[0];
		HashMap result0 = (HashMap) msg[1];
		if (result0 == null) {
			return;
		}
		int statuscode = (Integer) result0
				.get(ApiEndpoints.statusCodeKey);
		String message = (String) result0
				.get(ApiEndpoints.messageKey);
		// Status 0 means success; any other status shows the server's message and changes nothing.
		if (statuscode == 0) {
			// Only request type 20004 is handled. Its action field says which request in this
			// package it answers: 55 from toggleAnonymous, 34 from toggleBroadcast, 35 from
			// UnsubscribeClickListener.
			if (requestType == 20004) {
				int action = (Integer) result0.get("action");
				String info = null;
				switch (action) {
					// Flips the local anonymous state and stores the server's anonyname when
					// turning it on, then rebuilds the menu from the new state.
					case 55:
						Utils.showToast(context, message);
						if (activity.roomInfo.getAnonymousState() == 1) {
							activity.roomInfo.setAnonymousState(0);
						} else {
							activity.roomInfo.setAnonymousState(1);
							activity.roomInfo.setAnonymousName((String) result0
									.get("anonyname"));
						}
						setupPager(menuView);

						break;
					// The toast gets the affinity value for the "15On" key appended only when it
					// is non-zero. subscribeState 1 makes the rebuilt broadcast tile offer
					// closing.
					case 34:
						info = activity
								.getString(R.string.string_open_broadcast_alert);
						int balance32 = ShowSelfApp.getAffinityValue("15On");
						if (balance32 != 0)
							info += balance32;
						Utils.showToast(context, info);
						activity.subscribeState = 1;
						setupPager(menuView);
						break;
					// The affinity value is shown as its absolute value, so -5 appears as 5.
					// subscribeState 0 makes the broadcast tile offer opening again.
					case 35:
						info = activity
								.getString(R.string.string_close_broadcast_alert);
						int balance33 = ShowSelfApp.getAffinityValue("15Off");
						if (balance33 != 0)
							info += Math.abs(balance33);
						Utils.showToast(context, info);
						activity.subscribeState = 0;
						setupPager(menuView);
						break;
					default:
						break;
				}
			}
		} else {
			Utils.showToast(context, message);
		}
	}

	/**
	 * State 1 first asks for confirmation and leaves the request to UnsubscribeClickListener.
	 * State 0 sends action 34 at once. Any other value does nothing.
	 */
	private void toggleBroadcast() {
		if (activity.subscribeState == 1) { // 已经开启广播
			showCancelDialog();
		} else if (activity.subscribeState == 0) { // 已经关闭广播
			HashMap params = new HashMap();
			params.put("roomid", activity.getRoomId());
			params.put("fuid", anchorId);
			params.put("action", 34);
			ServiceRequest request = new ServiceRequest(20004, params);
			activity.addTask(request, context, handler);
		}
	}

	/**
	 * A single page, or none, gets no dots. Otherwise one radio button is added per page and the
	 * first is checked.
	 */
	private void addDots(int count) {
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				RadioButton radioButton = new RadioButton(context);
				// An empty BitmapDrawable removes the standard radio circle, so only the
				// page_indicator background shows.
				radioButton.setButtonDrawable(new BitmapDrawable());
				radioButton.setBackgroundResource(R.drawable.page_indicator);
				radioButton.setLayoutParams(dotParams);
				dotGroup.addView(radioButton);
			}
			((RadioButton) dotGroup.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * Builds every tile up front but adds only those whose code appears in activity.menuIds, in
	 * that list's order. Those codes are not the tile ids: code 2 adds the tile with id 3, code 4
	 * the broadcast tile with id 5, and code 12 the chest tile with id 9. Codes with no case are
	 * skipped, and a repeated code adds the same tile object again.
	 */
	private void buildMenuItems() {
		MenuItem2 chatpaper = new MenuItem2();
		chatpaper.setId(1);
		chatpaper.setIconRes(R.drawable.live_menu_chat_paper);
		chatpaper.setName(activity.getString(R.string.string_live_menu_chatpaper));

		MenuItem2 magicGift = new MenuItem2();
		magicGift.setId(3);
		magicGift.setIconRes(R.drawable.live_menu_send_magic_item);
		magicGift.setName(activity.getString(R.string.string_live_menu_send_magic));

		MenuItem2 luckWheel = new MenuItem2();
		luckWheel.setId(4);
		luckWheel.setIconRes(R.drawable.live_menu_wheel);
		luckWheel.setName(activity.getString(R.string.string_live_menu_wheel));

		MenuItem2 broadcast = new MenuItem2();
		broadcast.setId(5);
		// The broadcast tile shows the action a tap would take: open while closed, close while
		// open. Any other state leaves the tile without an icon or name.
		if (activity.subscribeState == 0) { // 已经关闭广播
			broadcast.setIconRes(R.drawable.ic_sub2_zhibo);
			broadcast.setName(activity
					.getString(R.string.string_live_menu_open_broadcast));
		} else if (activity.subscribeState == 1) {
			broadcast.setIconRes(R.drawable.ic_sub3_zhibo_1);
			broadcast.setName(activity.getString(R.string.string_live_menu_close_broadcast));
		}

		MenuItem2 shop = new MenuItem2();
		shop.setId(6);
		shop.setIconRes(R.drawable.live_menu_go_shopping);
		shop.setName(activity.getString(R.string.string_live_menu_go_shopping));

		MenuItem2 magicFrame = new MenuItem2();
		magicFrame.setId(7);
		magicFrame.setIconRes(R.drawable.live_menu_magic);
		magicFrame.setName(activity.getString(R.string.string_live_menu_magic));

		MenuItem2 privilege = new MenuItem2();
		privilege.setId(8);
		privilege.setIconRes(R.drawable.live_menu_privilege);
		privilege.setName(activity.getString(R.string.string_live_menu_privilege));

		MenuItem2 buyMounter = new MenuItem2();
		buyMounter.setId(9);
		// The chest icon follows the stored chest flag, which the chest dialog callbacks change.
		if (chestStore.getChestDot())
			buyMounter.setIconRes(R.drawable.ic_baoxiang);
		else
			buyMounter.setIconRes(R.drawable.ic_not_baoxiang);

		buyMounter.setName(activity.getString(R.string.string_live_menu_buy_chest));

		MenuItem2 seven = new MenuItem2();
		seven.setId(10);
		seven.setIconRes(R.drawable.ic_sub1_zhibo);
		seven.setName(activity.getString(R.string.string_live_menu_seven));

		MenuItem2 admin = new MenuItem2();
		admin.setId(11);
		admin.setIconRes(R.drawable.live_menu_guanliyuan);
		admin.setName(activity.getString(R.string.string_live_menu_manager));

		MenuItem2 outlook = new MenuItem2();
		outlook.setId(12);
		outlook.setIconRes(R.drawable.live_menu_outlook);
		outlook.setName(activity.getString(R.string.string_live_menu_outlook));

		MenuItem2 remission = new MenuItem2();
		remission.setId(13);
		remission.setIconRes(R.drawable.live_menus_jinyan);
		remission.setName(activity.getString(R.string.string_live_menu_remission));

		MenuItem2 refreshResources = new MenuItem2();
		refreshResources.setId(14);
		refreshResources.setIconRes(R.drawable.live_menus_refresh);
		refreshResources.setName(activity.getString(R.string.string_live_menu_refresh));

		MenuItem2 publicScreen = new MenuItem2();
		publicScreen.setId(15);
		publicScreen.setIconRes(R.drawable.ic_gongping);
		publicScreen.setName(activity.getString(R.string.string_live_menu_public_screen));

		MenuItem2 blacklist = new MenuItem2();
		blacklist.setId(16);
		blacklist.setIconRes(R.drawable.live_menus_blacklist);
		blacklist.setName(activity.getString(R.string.string_live_menu_blacklist));

		MenuItem2 roomSettings = new MenuItem2();
		roomSettings.setId(17);
		roomSettings.setIconRes(R.drawable.live_menus_settings);
		roomSettings.setName(activity.getString(R.string.string_live_menu_settings));

		MenuItem2 racing = new MenuItem2();
		racing.setId(1125);
		racing.setIconRes(R.drawable.live_menus_racing);
		racing.setName("疯狂赛车");

		MenuItem2 anonymity = new MenuItem2();
		anonymity.setId(18); // 匿名
		// While anonymous, the tile is labelled with the current anonymous name instead of the
		// generic label.
		if (activity.roomInfo.getAnonymousState() == 1) {
			anonymity.setIconRes(R.drawable.live_menu_niming_2);
			anonymity.setName(activity.roomInfo.getAnonymousName());
		} else {
			anonymity.setIconRes(R.drawable.live_menu_niming_1);
			anonymity.setName(activity.getString(R.string.string_live_menu_anonymity));
		}

		MenuItem2 addRoom = new MenuItem2();
		addRoom.setId(19);
		addRoom.setIconRes(R.drawable.ic_send_room_notice);
		addRoom.setName(activity.getString(R.string.string_live_menu_add_room));

		MenuItem2 openClose = new MenuItem2();
		openClose.setId(20);
		openClose.setIconRes(R.drawable.live_menus_bukai);
		openClose.setName(activity.getString(R.string.string_live_menu_openclose));

		MenuItem2 shield = new MenuItem2();
		shield.setId(21);
		shield.setIconRes(R.drawable.live_menus_pingbi);
		shield.setName(activity.getString(R.string.string_live_menu_shield));

		MenuItem2 guide = new MenuItem2();
		guide.setId(22);
		guide.setIconRes(R.drawable.ic_guide);
		guide.setName(activity.getString(R.string.string_live_menu_guide));

		MenuItem2 report = new MenuItem2();
		report.setId(23);
		report.setIconRes(R.drawable.live_menus_report);
		report.setName(activity.getString(R.string.string_live_menu_report));

		// With no menuIds list the menu stays empty and setupPager computes zero pages.
		if (activity.menuIds != null) {
			for (int i = 0; i < activity.menuIds.size(); i++) {
				int j = activity.menuIds.get(i);
				switch (j) {
					// The chat paper, magic frame and shield tiles are left out while
					// activity.forbidden is set; the magic frame also needs a live status other
					// than 1.
					case 1: {
						if (!activity.forbidden)
							menuItems.add(chatpaper);
						break;
					}
					case 2: {
						menuItems.add(magicGift);
						break;
					}
					case 3: {
						menuItems.add(luckWheel);
						break;
					}
					case 4: {
						menuItems.add(broadcast);
						break;
					}
					case 5: {
						menuItems.add(shop);
						break;
					}
					case 6: {
						menuItems.add(admin);
						break;
					}
					case 7: {
						menuItems.add(outlook);
						break;
					}
					case 9: {
						if (activity.liveStatus.getStatus() != 1 && !activity.forbidden)
							menuItems.add(magicFrame);
						break;
					}
					case 10: {
						menuItems.add(remission);
						break;
					}
					case 11: {
						menuItems.add(seven);
						break;
					}
					case 12: {
						menuItems.add(buyMounter);
						break;
					}
					case 14: {
						menuItems.add(refreshResources);
						break;
					}
					case 15: {
						menuItems.add(publicScreen);
						break;
					}
					case 19: {
						menuItems.add(addRoom);
						break;
					}
					case 20: {
						menuItems.add(openClose);
						break;
					}
					case 21: {
						if (!activity.forbidden)
							menuItems.add(shield);
						break;
					}
					case 22: {
						menuItems.add(guide);
						break;
					}
					case 23: {
						menuItems.add(report);
						break;
					}
					case 1125: {
						menuItems.add(racing);
						break;
					}
					default:
						break;
				}

			}
		}

	}

	/**
	 * Only the confirm button sends the unsubscribe request; cancel just closes the dialog. The
	 * nickname comes from activity.anchorInfo, not from the room's anchor list.
	 */
	private void showCancelDialog() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.button_alert_title)
				.setMessage(
						"您确定要取消订阅主播"
								+ activity.anchorInfo.getNickname()
								+ "的开播通知吗？")
				.setPositiveButton(R.string.button_confirm,
						new UnsubscribeClickListener(this))
				.setNegativeButton(R.string.button_cancel, null).show();
	}

	/**
	 * Requests the opposite of the current state: state 0 sends def_anonymous 1, and any other
	 * state sends 0. The local state changes only in handleResponse, after the server confirms.
	 */
	private void toggleAnonymous() {
		int flag = activity.roomInfo.getAnonymousState() == 0 ? 1 : 0;
		HashMap params = new HashMap();
		params.put("roomid", activity.getRoomId());
		params.put("action", 55);
		params.put("def_anonymous", flag);
		ServiceRequest request = new ServiceRequest(20004, params);
		activity.addTask(request, context, handler);
	}

	/**
	 * The inflated view is kept in menuView so that rebuilds from handleResponse and the chest
	 * callbacks reuse it.
	 */
	public View createView() {
		menuView = View.inflate(context, R.layout.audio_menu_new, null);
		setupPager(menuView);
		return menuView;
	}

	/**
	 * index is the tile position within the current page, so with 12 tiles per page, page 1
	 * position 3 maps to menuItems entry 15. Taps inside the fast-click window are ignored
	 * entirely, and the menu stays open.
	 */
	public void onMenuClick(int index) {
		if (!com.alsania.utils.Utils.isFastClick()) {
			if (((MenuItem2) menuItems.get(pageIndex
					* 12 + index)).getId() == 5) { // 开启/关闭
				// 广播
				toggleBroadcast();
			} else if (((MenuItem2) menuItems.get(pageIndex
					* 12 + index)).getId() == 9) {
				// While the chest flag is set, the renewal-worded dialog is shown and its callback
				// clears the flag; otherwise the purchase-worded dialog is shown and its callback
				// sets the flag.
				if (chestStore.getChestDot()) {
					Utils.showConfirmDialog(activity,
							activity.getString(R.string.string_chest_renew_title),
							activity.getString(R.string.string_chest_renew_message),
							activity.getString(R.string.button_confirm),
							Color.parseColor("#007aff"),
							activity.getString(R.string.button_cancel),
							Color.parseColor("#007aff"),
							new ChestPurchaseCallback(this));
				} else {
					Utils.showConfirmDialog(
							activity,
							activity.getString(R.string.string_chest_purchase_title),
							activity.getString(R.string.string_chest_purchase_message),
							activity.getString(R.string.button_confirm),
							Color.parseColor("#007aff"),
							activity.getString(R.string.button_cancel),
							Color.parseColor("#007aff"),
							new ChestRenewCallback(this));

				}
			} else if (((MenuItem2) menuItems.get(pageIndex
					* 12 + index)).getId() == 18) { // 匿名
				toggleAnonymous(); // 切换匿名模式
			} else {
				// Every other tile id is handed to the chat input along with its index in the
				// whole list.
				activity.chatInput.handleMenuAction(((MenuItem2) menuItems.get(pageIndex
								* 12 + index)).getId(),
						pageIndex * 12 + index);
			}
			// The menu closes after each accepted tap, before any dialog answer or server reply
			// arrives.
			activity.hideMenu();
		}
	}
}
