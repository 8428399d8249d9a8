/*
 * Dispatches clicks from the room's interaction controls by view id. Microphone, speaker, kick and
 * mute toggles store their state on the fragment and push the new value to the activity. Flower,
 * gift, follow, ranking, chat, mic and exit clicks are routed to fragment or activity methods.
 * Many actions first send guests to login and set pendingLogin on the activity. All clicks are
 * dropped during a fast double click or before the activity has room info.
 */
package com.alsania.show.audio;

import android.view.View;
import android.widget.Toast;

import com.alsania.model.GiftPanelInfo;
import com.alsania.show.model.RoomInfo;
import com.alsania.utils.Utils;

/**
 * 互动view的按钮点击事件
 */
class ShowButtonClickListener implements View.OnClickListener {
	final AudioShowRoomFragment fragment;

	ShowButtonClickListener(AudioShowRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// The apply-mic branch reads roomInfo without its own null check, so this early return is
		// what keeps it non-null there.
		if (Utils.isFastDoubleClick() || fragment.activity.roomInfo == null) {
			return;
		}
		switch (v.getId()) {
			// Each pair of ids is handled identically, so either view of a pair triggers the same
			// toggle.
			case 2131296700:
			case 2131296701:
				// canSendFlower acts as the mic flag here: the icon and label flip with it and
				// setMicOn receives the new value. When the flag becomes false the label reads 开麦,
				// naming the next action.
				if (fragment.canSendFlower) {
					fragment.canSendFlower = false;
					fragment.adminPopupIcon.setBackgroundResource(2130838466);
					fragment.adminPopupText.setText("开麦");
				} else {
					fragment.canSendFlower = true;
					fragment.adminPopupIcon.setBackgroundResource(2130838467);
					fragment.adminPopupText.setText("关麦");
				}
				fragment.activity.setMicOn(fragment.canSendFlower);
				break;
			case 2131296702:
			case 2131296703:
				// 踢人状态下不能切换
				if (!fragment.hasMoreBottom) {
					if (fragment.speakerOn) {
						fragment.speakerOn = false;
						fragment.speakerIcon.setBackgroundResource(2130838048);
						fragment.speakerText.setText(fragment.getString(2131362327));
					} else {
						fragment.speakerOn = true;
						fragment.speakerIcon.setBackgroundResource(2130838049);
						fragment.speakerText.setText(fragment.getString(2131362326));
					}
					// The activity receives the value just toggled, which keeps the fragment flag
					// and the activity state in step.
					fragment.activity.setSpeakerOn(fragment.speakerOn);
				}
				break;
			case 2131296704:
			case 2131296705:
				long time = System.currentTimeMillis();
				// Example: a click 600 ms after the last accepted one is dropped without updating
				// lastFlowerTime. The next click is therefore still measured from the earlier
				// accepted time.
				if (time - fragment.lastFlowerTime < 1000) {
					break;
				}
				fragment.lastFlowerTime = time;
				// hasMoreBottom is the same flag the speaker branch checks, so switching it on
				// also blocks speaker toggling.
				if (fragment.hasMoreBottom) {
					fragment.hasMoreBottom = false;
					fragment.kickIcon.setBackgroundResource(2130837658);
				} else {
					fragment.hasMoreBottom = true;
					fragment.kickIcon.setBackgroundResource(2130837659);
				}
				// switchKick, the flag and the icon change together at most once per 1000 ms.
				fragment.activity.switchKick();
				break;
			case 2131296706:
			case 2131296707:
				// hasMoreTop holds the state passed to setMuted.
				if (fragment.hasMoreTop) {
					fragment.hasMoreTop = false;
					fragment.muteIcon.setBackgroundResource(2130837620);
					fragment.muteText.setText(fragment.getString(2131362006));
				} else {
					fragment.hasMoreTop = true;
					fragment.muteIcon.setBackgroundResource(2130837621);
					fragment.muteText.setText(fragment.getString(2131362004));
				}
				fragment.activity.setMuted(fragment.hasMoreTop);
				break;
			case 2131297298:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				// This id calls sendFlower(true) and the next id calls sendFlower(false). With no
				// flowers, this id does nothing, while the next shows a waiting toast.
				if (fragment.flowerCount > 0) {
					fragment.sendFlower(true);
				}
				break;
			case 2131297299:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				// Checks run in this order: guest login, then anchor live, then flower count. A
				// guest is sent to login before any toast can appear.
				if (!fragment.isAnchorLive()) {
					Utils.showToast(fragment.context, "主播休息中，鲜花不能赠送呦！");
					break;
				}
				if (fragment.flowerCount > 0) {
					fragment.sendFlower(false);
					break;
				}
				Utils.showToast(fragment.context, "鲜花正在增长，请耐心等待");
				break;
			case 2131298407:
				// Each gift id fetches fresh panel info and opens the gift panel with its own
				// type: 1, 3 and 2 for the first three ids and 4 for the last. The id in between
				// only fetches the info.
				GiftPanelInfo giftPanelInfo1 = fragment.getGiftPanelInfo();
				fragment.activity.showGiftPanel(giftPanelInfo1, 1);
				break;
			case 2131298408:
				GiftPanelInfo giftPanelInfo3 = fragment.getGiftPanelInfo();
				fragment.activity.showGiftPanel(giftPanelInfo3, 3);
				break;
			case 2131298409:
				GiftPanelInfo giftPanelInfo2 = fragment.getGiftPanelInfo();
				fragment.activity.showGiftPanel(giftPanelInfo2, 2);
				break;
			case 2131298410:
				fragment.getGiftPanelInfo();
				break;
			case 2131298411:
				GiftPanelInfo giftPanelInfo4 = fragment.getGiftPanelInfo();
				fragment.activity.showGiftPanel(giftPanelInfo4, 4);
				break;
			case 2131298675:
				//关注主播
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				RoomInfo roomInfo = fragment.activity.roomInfo;
				if(roomInfo != null){
					// Follows only when the relation is neither 2 nor 3. For those two values the
					// click does nothing and shows no toast.
					if(roomInfo.getRelation() != 2 && roomInfo.getRelation() !=3){
						fragment.activity.follow(1);
						Toast.makeText(fragment.activity, "您已关注!", Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case 2131298676:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				fragment.isClickedSpeaker = true;
				fragment.showInteractionPanel();
				break;
			case 2131298679:
				//排行榜
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				fragment.activity.showRankList(fragment.activity.rankData);
				break;
			case 2131298680:
				//退出房间
				fragment.activity.exitRoom();
				break;
			case 2131298686:
			case 2131298687:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				// hideBottomBar(false) is passed here and in the apply-mic branch. The
				// join/take-mic, clear-screen and more-panel branches pass true instead.
				fragment.hideBottomBar(false);
				fragment.showVoicePanel();
				break;
			case 2131298690:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				// A mute state of 1 blocks the mic request with a toast. Any other value hides the
				// bar, closes panels and applies.
				if (fragment.activity.roomInfo.getMuteState() != 1) {
					fragment.hideBottomBar(false);
					fragment.closePanels();
					//申请连麦
					fragment.activity.applyMic();
				} else {
					Utils.showToast(fragment.context, "您已经被禁言，请稍后再试");
				}
				break;
			case 2131298692:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				fragment.hideBottomBar(true);
				// A micState of 1 joins and 2 takes the mic. Any other value only hides the bottom
				// bar.
				if (fragment.activity.micState == 1) {
					fragment.activity.joinMic();
				} else if (fragment.activity.micState == 2) {
					fragment.activity.takeMic();
				}
				break;
			case 2131298693:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				fragment.hideBottomBar(true);
				fragment.activity.clearScreen();
				break;
			case 2131298697:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				//送花面板显示
				fragment.showFlowerPopup(v);
				break;
			case 2131298698:
				//文字聊天:原生键盘
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				// When a panel is open, setMarginLeft(false) runs before the keyboard is shown.
				if (fragment.activity.isPanelOpen()) {
					fragment.setMarginLeft(false);
				}
				fragment.activity.showKeyboard();
				break;
			case 2131298700:
				//弹出开麦、关麦面板
				fragment.showAdminPopup(v);
				break;
			case 2131298701:
				if (Utils.isGuest()) {
					fragment.activity.pendingLogin = true;
					Utils.startLogin(fragment.activity, fragment.activity.getRoomId(), fragment.activity.getSsoHandler());
					return;
				}
				fragment.activity.showMorePanel();
				fragment.hideBottomBar(true);
				break;
		}
	}

}
