/*
 * Shows the audio room's option menu as pages of twelve icons in a ViewPager, with a radio-button
 * page indicator, and acts on taps. initViews is the rebuild path: it clears the list, calls
 * buildMenuItems to create items whose icons and titles depend on activity state, then recomputes
 * the pages and resets the adapter. onMenuItemClick either handles a toggle here (broadcast
 * notice, room notify, anonymous mode, room poster) or forwards the item to the activity's chat
 * input. Server replies arrive through MenuHandler into handleServiceMessage, which updates
 * activity state and calls initViews again so the icons follow the new state.
 */
package com.alsania.show.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alsania.fragment.BaseFragment;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.model.PosterListRequest;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.adapter.ShowPagerAdapter;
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

public class AudioShowMenuFragment extends BaseFragment {
    /**
     * Owning activity; most menu state (broadcastState, roomInfo, roomPosterDisplay, menuIds) is
     * read from and written to its fields.
     */
    AudioShowActivity activity;
    /**
     * Application context taken from the activity in onCreate; used for inflation, toasts and dp
     * conversion.
     */
    Context context;
    UserInfo2 currentUser;
    SettingsManager userSettings;
    /**
     * A MenuHandler created in the constructor and passed with each ServiceRequest, so replies
     * reach handleServiceMessage.
     */
    Handler handler;

    /**
     * Items currently shown, in activity.menuIds order; rebuilt by initViews and indexed as
     * currentPage * 12 + position.
     */
    private ArrayList menuItems;
    /**
     * Number of 12-item pages, rounded up; 0 when the list is empty.
     */
    int pageCount;
    /**
     * Page the pager is put back on after each rebuild in initViews.
     */
    int currentPage;
    private ViewPager viewPager;
    RadioGroup pageIndicator;
    private RadioGroup.LayoutParams buttonLayoutParams;
    private ShowPagerAdapter pagerAdapter;
    /**
     * Uid of the first anchor in roomInfo, sent as fuid when the broadcast notice is turned on.
     */
    int targetUid;

    public AudioShowMenuFragment() {
        this.menuItems = new ArrayList();
        this.pageCount = 0;
        this.currentPage = 0;
        this.handler = new MenuHandler(this);
    }

    /**
     * Handles replies posted through MenuHandler: objs[0] is the request code and objs[1] the
     * response map. The progress dialog and the dispatcher's hold on the activity are released
     * first, so both are cleared even for a null map or an error status.
     */
    void handleServiceMessage(Object... objs) {
        Utils.dismissProgressDialog(this.activity);
        RequestDispatcher.removeActivity(this.activity);
        int request = ((Integer) objs[0]).intValue();
        HashMap data = (HashMap) objs[1];
        if (data != null) {
            int intvalue = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            // A nonzero status only shows the server message; no local state changes.
            if (intvalue != 0) {
                Utils.showToast(this.context, (String) data.get(ApiEndpoints.messageKey));
            } else if (request == 20004) {
                switch (((Integer) data.get("action")).intValue()) {
                    case 34:
                        // The affinity value is appended to the toast only when nonzero, and is
                        // added to activity.levelCount; an affinity of 5 shows the text followed
                        // by 5 and raises levelCount by 5.
                        intvalue = ShowSelfApp.getAffinityValue("15On");
                        String openBroadcasterText = getResources().getString(R.string.open_broadcaster_text);
                        if (intvalue != 0) {
                            openBroadcasterText += intvalue;
                        }
                        activity.levelCount += intvalue;
                        Utils.showToast(this.context, openBroadcasterText);
                        this.activity.broadcastState = 1;
                        // Rebuild so the broadcast item switches to its other icon and title.
                        initViews();
                        return;
                    case 35:
                        intvalue = ShowSelfApp.getAffinityValue("15Off");
                        String cancelBroadcasterText = getResources().getString(R.string.cancel_broadcaster_text);
                        if (intvalue != 0) {
                            // The toast shows the magnitude while levelCount gets the signed
                            // value: an affinity of -5 appends 5 but lowers levelCount by 5.
                            cancelBroadcasterText += Math.abs(intvalue);
                        }
                        activity.levelCount += intvalue;
                        Utils.showToast(this.context, cancelBroadcasterText);
                        this.activity.broadcastState = 0;
                        initViews();
                        return;
                    case 55:
                        Utils.showToast(this.context, (String) data.get(ApiEndpoints.messageKey));
                        // The local anonymous flag is flipped rather than read back from the
                        // reply; only when turning it on is the name taken from the anonyname
                        // field.
                        if (this.activity.roomInfo.getAnonymousState() == 1) {
                            this.activity.roomInfo.setAnonymousState(0);
                        } else {
                            this.activity.roomInfo.setAnonymousState(1);
                            this.activity.roomInfo.setAnonymousName((String) data.get("anonyname"));
                        }
                        initViews();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    protected View createView() {
        // Inflated with the context field, so onCreate must have run first.
        return View.inflate(this.context, R.layout.show_chestbox_dialog, null);
    }

    // Each page of the menu holds 12 items.
    public void onMenuItemClick(int position) {
        // Users who must log in first are sent to login with ssoPending set on the activity;
        // nothing else happens for that tap.
        if (Utils.needsLogin()) {
            this.activity.ssoPending = true;
            Utils.startLogin(this.activity, this.activity.getRoomId(), this.activity.getSsoHandler());
        } else if (!Utils.isFastDoubleClick()) {
            // The list index is page times 12 plus position: the fourth icon (position 3) on the
            // second page (currentPage 1) is item 15.
            if (((MenuItem2) this.menuItems.get((this.currentPage * 12) + position)).getType() == 5) {
                requestBroadcastSwitch();
            } else if (((MenuItem2) this.menuItems.get((this.currentPage * 12) + position)).getType() == 9) {
                // The dialog offered depends on the current setting: when notifications are on,
                // confirming goes to DisableConfirmListener, otherwise to EnableConfirmListener.
                if (this.userSettings.isRoomNotify(this.currentUser.getUserId())) {
                    Utils.showConfirmDialog(this.activity, getString(R.string.audio_show_menu_fragment_string_239), getString(R.string.audio_show_menu_fragment_string), getString(R.string.blacklist_long_click_listener_dialog_ok), Color.parseColor("#007aff"), getString(R.string.exposure_item_click_listener_dialog_cancel), Color.parseColor("#007aff"), new DisableConfirmListener(this));
                } else {
                    Utils.showConfirmDialog(this.activity, getString(R.string.audio_show_menu_fragment_string_23c), getString(R.string.audio_show_menu_fragment_string_23a), getString(R.string.blacklist_long_click_listener_dialog_ok), Color.parseColor("#007aff"), getString(R.string.exposure_item_click_listener_dialog_cancel), Color.parseColor("#007aff"), new EnableConfirmListener(this));
                }
            } else if (((MenuItem2) this.menuItems.get((this.currentPage * 12) + position)).getType() == 18) {
                requestToggleAnonymous();
            } else if (((MenuItem2) this.menuItems.get((this.currentPage * 12) + position)).getType() == 24) {
                // With roomPosterDisplay 0, confirming sends the poster request through
                // RequestConfirmListener; with 1 it goes to FlagCallback; any other value shows
                // nothing.
                if (this.activity.roomPosterDisplay == 0) {
                    Utils.showConfirmDialog(this.activity, getString(R.string.audio_show_menu_fragment_string_3e6), getString(R.string.audio_show_menu_fragment_string_3e5), getString(R.string.blacklist_long_click_listener_dialog_ok), Color.parseColor("#007aff"), getString(R.string.exposure_item_click_listener_dialog_cancel), Color.parseColor("#007aff"), new RequestConfirmListener(this));
                } else if (this.activity.roomPosterDisplay == 1) {
                    Utils.showConfirmDialog(this.activity, getString(R.string.audio_show_menu_fragment_string_3e4), getString(R.string.audio_show_menu_fragment_string_3e3), getString(R.string.blacklist_long_click_listener_dialog_ok), Color.parseColor("#007aff"), getString(R.string.exposure_item_click_listener_dialog_cancel), Color.parseColor("#007aff"), new FlagCallback(this));
                }
            } else {
                // All other item types are handed to the chat input with their type and their
                // absolute index.
                this.activity.chatInput.handleMenuAction(((MenuItem2) this.menuItems.get((this.currentPage * 12) + position)).getType(), (this.currentPage * 12) + position);
            }
        }
    }

    /**
     * Adds one radio dot per page and checks the first; with zero or one page no dots are added.
     * Old dots must be removed beforehand, as initViews does.
     */
    private void addPageIndicators(int pageCount) {
        if (pageCount <= 1) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            RadioButton radioButton = new RadioButton(this.context);
            // An empty BitmapDrawable replaces the default radio circle, so only the background
            // drawable shows.
            radioButton.setButtonDrawable(new BitmapDrawable());
            radioButton.setBackgroundResource(R.drawable.show_chestbox_radio);
            radioButton.setLayoutParams(this.buttonLayoutParams);
            this.pageIndicator.addView(radioButton);
        }
        ((RadioButton) this.pageIndicator.getChildAt(0)).setChecked(true);
    }

    /**
     * Asks for confirmation before the broadcast notice is cancelled; the message includes the
     * anchor's nickname, the positive button goes to InviteClickListener and cancel just closes
     * the dialog.
     */
    private void showCancelSubscribeDialog() {
        new AlertDialog.Builder(this.activity).setTitle(R.string.audio_show_menu_fragment_dialog_title).setMessage("\u60a8\u786e\u5b9a\u8981\u53d6\u6d88\u8ba2\u9605\u4e3b\u64ad" + this.activity.anchorInfo.getNickname() + "\u7684\u5f00\u64ad\u901a\u77e5\u5417\uff1f").setPositiveButton(R.string.blacklist_long_click_listener_dialog_ok, new InviteClickListener(this)).setNegativeButton(R.string.exposure_item_click_listener_dialog_cancel, null).show();
    }

    /**
     * Requests the opposite of the current anonymous state (0 becomes 1, anything else becomes 0)
     * as action 55; the reply is handled in handleServiceMessage.
     */
    private void requestToggleAnonymous() {
        int action;
        if (this.activity.roomInfo.getAnonymousState() == 0) {
            action = 1;
        } else {
            action = 0;
        }
        HashMap params = new HashMap();
        params.put("roomid", this.activity.getRoomId());
        params.put("action", Integer.valueOf(55));
        params.put("def_anonymous", Integer.valueOf(action));
        this.activity.addTask(new ServiceRequest(20004, params), this.context, this.handler);
    }

    /**
     * Posts the current roomPosterDisplay with type 15 to the activities endpoint; the result is
     * delivered through executeWithMainHandler to a TaskCallback.
     */
    final void requestRoomPoster() {
        RequestParams params = new RequestParams();
        params.putParam("type", Integer.valueOf(15));
        params.putParam("roomposter_display", this.activity.roomPosterDisplay);
        new BaseHttpRequest(BaseHttpRequest.buildUrl(ApiEndpoints.getActivitiesPath, 0), params, new PosterListRequest(), this.context).executeWithMainHandler(new TaskCallback(this));
    }

    /**
     * On status 0 refreshes both the activity and this menu; the server message is toasted
     * whatever the status. A null map does nothing.
     */
    void handleResponseMap(HashMap data) {
        if (data != null) {
            int intvalue = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String message = (String) data.get(ApiEndpoints.messageKey);
            if (intvalue == 0) {
                this.activity.refresh();
                refresh();
            }
            Utils.showToast(this.activity, message);
        }
    }

    /**
     * Creates every candidate item, then appends only those named in activity.menuIds, in that
     * list's order. Menu ids are not the item types: id 4 adds the broadcast item of type 5, and
     * id 9 adds the anchor list of type 7. Unmatched ids are skipped, a repeated id adds the same
     * object twice, and a null menuIds leaves menuItems unchanged.
     */
    private void buildMenuItems() {
        MenuItem2 gift = new MenuItem2();
        gift.setType(1);
        gift.setIcon(R.drawable.show_buy_guard_chest);
        gift.setTitle(getString(R.string.gift_title));

        MenuItem2 info = new MenuItem2();
        info.setType(3);
        info.setIcon(R.drawable.show_buy_car_chest);
        info.setTitle(getString(R.string.info_title));

        MenuItem2 share = new MenuItem2();
        share.setType(4);
        share.setIcon(R.drawable.show_buy_recharge_chest);
        share.setTitle(getString(R.string.share_title));

        MenuItem2 broadcast = new MenuItem2();
        broadcast.setType(5);
        // Icon and title follow broadcastState; for values other than 0 or 1 neither is set.
        if (this.activity.broadcastState == 0) {
            broadcast.setIcon(R.drawable.show_anchor_notifify_sel);
            broadcast.setTitle(getString(R.string.audio_show_menu_fragment_broadcast_title));
        } else if (this.activity.broadcastState == 1) {
            broadcast.setIcon(R.drawable.show_anchor_notifify_unsel);
            broadcast.setTitle(getString(R.string.broadcast_title));
        }

        MenuItem2 wish = new MenuItem2();
        wish.setType(6);
        wish.setIcon(R.drawable.show_golden_egg_chest);
        wish.setTitle(getString(R.string.wish_title));

        MenuItem2 anchorList = new MenuItem2();
        anchorList.setType(7);
        anchorList.setIcon(R.drawable.show_chestbox_clicksong);
        anchorList.setTitle(getString(R.string.anchor_list_title));

        MenuItem2 superGift = new MenuItem2();
        superGift.setType(8);
        superGift.setIcon(R.drawable.task_award_icon);
        superGift.setTitle(getString(R.string.super_gift_title));

        MenuItem2 msgNotify = new MenuItem2();
        msgNotify.setType(9);
        // The icon reflects the stored room-notify setting for the current user.
        if (this.userSettings.isRoomNotify(this.currentUser.getUserId())) {
            msgNotify.setIcon(R.drawable.show_gift_effect_open);
        } else {
            msgNotify.setIcon(R.drawable.show_gift_effect_close);
        }
        msgNotify.setTitle(getString(R.string.msg_notify_title));

        MenuItem2 info2 = new MenuItem2();
        info2.setType(10);
        info2.setIcon(R.drawable.show_gift_state);
        info2.setTitle(getString(R.string.info2_title));

        MenuItem2 flag = new MenuItem2();
        flag.setType(11);
        flag.setIcon(R.drawable.chest_box_item_run);
        flag.setTitle(getString(R.string.flag_title));

        MenuItem2 stamp = new MenuItem2();
        stamp.setType(12);
        stamp.setIcon(R.drawable.chest_box_item_qiuqian);
        stamp.setTitle(getString(R.string.stamp_title));

        MenuItem2 blackList = new MenuItem2();
        blackList.setType(13);
        blackList.setIcon(R.drawable.chest_box_item_fans);
        blackList.setTitle(getString(R.string.black_list_title));

        MenuItem2 mask = new MenuItem2();
        mask.setType(14);
        mask.setIcon(R.drawable.chest_box_item_switch_room);
        mask.setTitle(getString(R.string.mask_title));

        MenuItem2 privateMsg = new MenuItem2();
        privateMsg.setType(15);
        privateMsg.setIcon(R.drawable.chest_box_item_room_manage);
        privateMsg.setTitle(getString(R.string.private_msg_title));

        MenuItem2 openScreenshots = new MenuItem2();
        openScreenshots.setType(16);
        openScreenshots.setIcon(R.drawable.chestbox_item_game_flower);
        openScreenshots.setTitle(getString(R.string.open_screenshots_title));

        MenuItem2 closeScreenshots = new MenuItem2();
        closeScreenshots.setType(17);
        closeScreenshots.setIcon(R.drawable.chestbox_item_game_caishen);
        closeScreenshots.setTitle(getString(R.string.close_screenshots_title));

        MenuItem2 mad = new MenuItem2();
        mad.setType(1125);
        mad.setIcon(R.drawable.chestbox_item_game_saiche);
        mad.setTitle("\u75af\u72c2\u8d5b\u8f66");

        MenuItem2 anonymousChat = new MenuItem2();
        anonymousChat.setType(18);
        // When anonymous mode is on, the title is the stored anonymous name instead of a fixed
        // string.
        if (this.activity.roomInfo.getAnonymousState() == 1) {
            anonymousChat.setIcon(R.drawable.chestbox_item_anonymous_open);
            anonymousChat.setTitle(this.activity.roomInfo.getAnonymousName());
        } else {
            anonymousChat.setIcon(R.drawable.chestbox_item_anonymous_close);
            anonymousChat.setTitle(getString(R.string.anonymous_chat_title));
        }

        MenuItem2 closeAnonymousChat = new MenuItem2();
        closeAnonymousChat.setType(19);
        closeAnonymousChat.setIcon(R.drawable.chestbox_item_auction_crown);
        closeAnonymousChat.setTitle(getString(R.string.close_anonymous_chat_title));

        MenuItem2 anonymousSendGift = new MenuItem2();
        anonymousSendGift.setType(20);
        anonymousSendGift.setIcon(R.drawable.chest_box_propagate);
        anonymousSendGift.setTitle(getString(R.string.anonymous_send_gift_title));

        MenuItem2 switchMyAudienceLevel = new MenuItem2();
        switchMyAudienceLevel.setType(21);
        switchMyAudienceLevel.setIcon(R.drawable.chest_box_tip_off);
        switchMyAudienceLevel.setTitle(getString(R.string.switch_my_audience_level_title));

        MenuItem2 closeHeaderFloat = new MenuItem2();
        closeHeaderFloat.setType(22);
        closeHeaderFloat.setIcon(R.drawable.chestbox_item_army_group);
        closeHeaderFloat.setTitle(getString(R.string.close_header_float_title));

        MenuItem2 stopLivePublish = new MenuItem2();
        stopLivePublish.setType(23);
        stopLivePublish.setIcon(R.drawable.chestbox_item_send_mass);
        stopLivePublish.setTitle(getString(R.string.stop_live_publish_title));

        MenuItem2 flagCallback = new MenuItem2();
        flagCallback.setType(24);
        // Icon and title follow roomPosterDisplay, with the same 0/1 split that onMenuItemClick
        // uses to pick its dialog.
        if (this.activity.roomPosterDisplay == 0) {
            flagCallback.setIcon(R.drawable.liveshow_poster_close);
            flagCallback.setTitle(getString(R.string.audio_show_menu_fragment_flag_callback_title));
        } else if (this.activity.roomPosterDisplay == 1) {
            flagCallback.setIcon(R.drawable.liveshow_poster_open);
            flagCallback.setTitle(getString(R.string.flag_callback_title));
        }
        if (this.activity.menuIds != null) {
            for (int i = 0; i < this.activity.menuIds.size(); i++) {
                switch (this.activity.menuIds.get(i).intValue()) {
                    case 1:
                        this.menuItems.add(gift);
                        break;
                    case 2:
                        this.menuItems.add(info);
                        break;
                    case 3:
                        this.menuItems.add(share);
                        break;
                    case 4:
                        this.menuItems.add(broadcast);
                        break;
                    case 5:
                        this.menuItems.add(wish);
                        break;
                    case 6:
                        this.menuItems.add(flag);
                        break;
                    case 7:
                        this.menuItems.add(stamp);
                        break;
                    case 9:
                        this.menuItems.add(anchorList);
                        break;
                    case 10:
                        this.menuItems.add(blackList);
                        break;
                    case 11:
                        this.menuItems.add(info2);
                        break;
                    case 12:
                        this.menuItems.add(msgNotify);
                        break;
                    case 13:
                        this.menuItems.add(superGift);
                        break;
                    case 14:
                        this.menuItems.add(mask);
                        break;
                    case 15:
                        this.menuItems.add(privateMsg);
                        break;
                    case 17:
                        this.menuItems.add(anonymousChat);
                        break;
                    case 19:
                        this.menuItems.add(closeAnonymousChat);
                        break;
                    case 20:
                        this.menuItems.add(anonymousSendGift);
                        break;
                    case 21:
                        this.menuItems.add(switchMyAudienceLevel);
                        break;
                    case 22:
                        this.menuItems.add(closeHeaderFloat);
                        break;
                    case 23:
                        this.menuItems.add(stopLivePublish);
                        break;
                    case 24:
                        this.menuItems.add(flagCallback);
                        break;
                    case 1125:
                        this.menuItems.add(mad);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Same as initViews; handleResponseMap calls it after a successful reply.
     */
    public void refresh() {
        initViews();
    }

    /**
     * State 1 asks for confirmation before cancelling; state 0 sends action 34 with the room id,
     * the first anchor's uid and appShow; other states do nothing. The reply comes back through
     * handler to handleServiceMessage.
     */
    public void requestBroadcastSwitch() {
        if (this.activity.broadcastState == 1) {
            showCancelSubscribeDialog();
        } else if (this.activity.broadcastState == 0) {
            HashMap params = new HashMap();
            params.put("roomid", this.activity.getRoomId());
            params.put("fuid", Integer.valueOf(this.targetUid));
            params.put("action", Integer.valueOf(34));
            params.put("app_show", this.activity.appShow);
            this.activity.addTask(new ServiceRequest(20004, params), this.context, this.handler);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are set before super.onCreate, so they are already in place while the base class
        // creates; createView, for example, needs context.
        this.activity = (AudioShowActivity) getActivity();
        this.context = this.activity.getApplicationContext();
        this.currentUser = UserManager.getCurrentUser(this.context);
        this.userSettings = SettingsManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateData() {
        // Appends to menuItems without clearing it; initViews is the path that clears the list
        // before rebuilding.
        buildMenuItems();
    }

    @Override
    public void initViews() {
        // Nothing is built until roomInfo is loaded; its anchor list must then hold at least one
        // entry for targetUid.
        if (this.activity.roomInfo != null) {
            this.viewPager = (ViewPager) findView(R.id.audio_show_menu_fragment_view_pager);
            this.pageIndicator = (RadioGroup) findView(R.id.radioGroup);
            // Each page dot is 7dp square with a 7dp right margin.
            this.buttonLayoutParams = new RadioGroup.LayoutParams(DensityUtils.dpToPx(this.context, (float) 7), DensityUtils.dpToPx(this.context, (float) 7));
            this.buttonLayoutParams.rightMargin = DensityUtils.dpToPx(this.context, (float) 7);
            this.targetUid = ((AnchorInfo) this.activity.roomInfo.getAnchorList().get(0)).getUid();
            // Old dots and items are removed first, so each rebuild starts empty instead of
            // stacking on the previous one.
            this.pageIndicator.removeAllViews();
            this.menuItems.clear();
            buildMenuItems();
            // Pages are rounded up: 25 items give 2 full pages plus 1, so 3; 24 items give 2; 0
            // items give 0.
            if (this.menuItems.size() % 12 == 0) {
                this.pageCount = this.menuItems.size() / 12;
            } else {
                this.pageCount = (this.menuItems.size() / 12) + 1;
            }
            addPageIndicators(this.pageCount);
            this.viewPager.setOnPageChangeListener(new BannerPageListener(this));
            // A new adapter over the rebuilt list is set each time, and the pager then returns to
            // currentPage.
            this.pagerAdapter = new ShowPagerAdapter(this.context, this.menuItems, this);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(this.currentPage);
        }
    }
}
