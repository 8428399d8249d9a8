/*
 * Runs the in-room gift panel: it builds a bottom dialog from a data-bound layout, wires gift and
 * bag pagers, count and recipient pickers, seat and team lists, and turns taps into sends through
 * a GiftManager. EventBus events and public entry points such as prepareGiftDialog prime
 * GiftManager, and the panel itself is built by showGiftDialog, which GiftSendCallback.onResult
 * calls when its flag is false. Selection state is split between this object, GiftManager fields
 * and two static tab indexes, so handlers restore a remembered gift when the user returns to its
 * tab. Height changes are posted as RoomUIMainEvent.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.adapter.GiftLevelAdapter;
import com.alsania.chatroom.ChatRoomFragment;
import com.alsania.chatroom.adapter.ChatRoomGiftMicAdapter;
import com.alsania.chatroom.adapter.RoomLianMaiAdapter;
import com.alsania.chatroom.adapter.TeamScoreGiftAdapter;
import com.alsania.chatroom.bean.GiftMicBean;
import com.alsania.chatroom.event.ChatRoomMicChangeEvent;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.GiftLevelBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.message.GiftBannerLoader;
import com.alsania.message.GiftClickListener;
import com.alsania.message.GiftManager;
import com.alsania.message.SelectionView;
import com.alsania.show.adapter.GiftFirstLayerAdapter;
import com.alsania.show.bean.GiftBannerBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.RoomTeamScoreBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.GiftEvent;
import com.alsania.show.event.GiftManagerEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.fragment.PushStreamFragment;
import com.alsania.show.fragment.RoomPullStreamFragment;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.binding.GiftPanelBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.DisplayUtils;
import com.alsania.utils.LogUtil;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.VisibilityUtils;
import com.alsania.utils.recharge.LuckyBagRechargeDialog;
import com.alsania.view.GiftBannerView;
import com.alsania.view.GiftCountAndUserView;
import com.alsania.view.GiftDialogImpl;
import com.alsania.view.PagerSlideGiftTab;
import com.alsania.view.PopupDialog;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves one room screen; the constructor registers it on EventBus and onDestroy is
 * the only place that unregisters it, so onDestroy must be called when the screen goes away.
 */
public class GiftDialogPresenter implements LifecycleObserver {

    /**
     * Static, so the last gift-pager tab survives across dialogs and instances; showGiftDialog
     * resets selectedBagIndex but not this one, and the bag back button returns to it.
     */
    private static int selectedTabIndex = 0;

    private static int selectedBagIndex = 0;

    /**
     * Guard for loadGiftLevel: true while an upgrade-progress request is in flight, cleared in
     * onError or on the response, so a second call made meanwhile is dropped rather than queued.
     */
    private boolean isRequestingUpgrade = false;

    /**
     * True when the remembered gift (lastFromUid and lastToUid in GiftManager) was picked in the
     * bag pager rather than the gift pager; the tab handlers check it so a remembered id is
     * restored only in the pager it came from.
     */
    private boolean isBagSelected = false;

    private GiftSendCallback giftStateListener = new GiftSendCallback();

    private GiftBannerCallback bannerCallback = new GiftBannerCallback();

    /**
     * Static tab alias passed to prepareGiftDialog when a SHOW_DIALOG event arrives;
     * onGiftTabSelected overwrites it with the name of the tab last tapped.
     */
    public static String currentTabName = "default";

    /**
     * Read by the send button to pick the tracking event: 1 and 2 each have their own page and
     * subtype, any other value uses the default room-gift event.
     */
    public static int pkMode = 0;

    /**
     * Gift cells per page, set by initSizes from the screen aspect ratio to 12 or 8; the panel
     * height calculation assumes four cells per row.
     */
    public static int columnCount = 12;

    /**
     * tabIndex and propTabIndex hold the gift and bag tab indexes as they were at the last handled
     * gift click; the click listener compares them with the live indexes to spot repeated clicks.
     */
    private int tabIndex = 0;
    private int propTabIndex = 0;

    private GiftChosenListener giftChosenListener = new GiftChosenListener();

    /**
     * Second listener instance used only by showGiftDetail to replay a gift click from the banner
     * or a preset; as an inner class it shares all state with giftChosenListener.
     */
    private GiftChosenListener bannerListener = new GiftChosenListener();

    private GiftCountListener countListener = new GiftCountListener();

    private GiftTouchListener touchListener = new GiftTouchListener();
    private PanelClickListener clickListener = new PanelClickListener();

    private PagerSlideGiftTab giftTab;
    private GiftFirstLayerAdapter giftPagerAdapter;
    private GiftFirstLayerAdapter propPagerAdapter;
    private ChatRoomGiftMicAdapter micAdapter;
    private TeamScoreGiftAdapter teamScoreAdapter;
    private RoomLianMaiAdapter lianMaiAdapter;
    private ImageLoader imageLoader;
    private Context context;
    public PopupDialog dialog;
    private boolean isSimpleMode;
    /**
     * presetCategoryId and presetItemPosition ask the next panel to open on a given category tab
     * and gift cell; they are cleared on dismiss and in the gift pager's onRefresh callback.
     */
    private int presetCategoryId;
    private int presetItemPosition;
    private String pendingName = "";
    private GiftManager giftManager;
    private LoginResultInfo loginInfo;
    private boolean isMicRoom;
    private int pkId;
    public boolean sendToRunway = true;
    private int pkPosition;
    private boolean pendingFlag = false;
    private List<GiftMicBean> micList;
    private boolean micSelectedAll;
    /**
     * micEnabled gates onMicChange: set to isMicRoom by the showGiftDialogWith entry points and
     * cleared on dismiss, so seat updates are applied only while a mic panel was requested.
     */
    private boolean micEnabled = false;
    private NoticeDialog confirmDialog;
    private LuckyBagRechargeDialog rechargeHelper;
    private int giftPanelHeight;
    private int bannerHeight;
    private int talkHeightLevel;
    private int talkHeightBanner;
    /**
     * isResultBack is set just before a send; the dismiss listener consumes it to skip the
     * cancel-tracking event once.
     */
    private boolean isResultBack;
    private AudioShowActivity activity;
    private RadioGroup.LayoutParams dotLayoutParams;

    private GiftPanelBinding binding;
    private GiftBannerLoader giftDataHelper;
    private BaseFragment hostFragment;
    /**
     * heightSent and lastHeight keep updateTalkHeight from posting duplicate events: a show event
     * goes out only when the height changed, a dismiss event only after a show.
     */
    private boolean heightSent;
    private int lastHeight;

    /**
     * Order matters: initSizes runs before any panel is shown because showGiftDialog passes
     * talkHeightLevel to the dialog, and GiftManager is handed giftStateListener so its results
     * come back through GiftSendCallback. The application context is kept for toasts and
     * animations, while the activity is kept for views, dialogs and room state.
     */
    public GiftDialogPresenter(final AudioShowActivity context, boolean sameUser, boolean hasMic, BaseFragment fragment) {
        register();
        activity = context;
        hostFragment = fragment;
        isMicRoom = hasMic;
        this.context = context.getApplicationContext();
        imageLoader = ImageLoader.getInstance(this.context);
        loginInfo = PrefsStore.loadLoginInfo(activity);
        initSizes();
        giftManager = new GiftManager(activity, giftStateListener, sameUser, fragment);
        giftManager.setComboViewDismissListener(this::hideComboHit);
        // When GiftManager finishes a load while the level strip is showing, the strip is reloaded
        // for the selected gift in its own tab so the progress stays current.
        giftManager.setCallback(new GiftManager.GiftCallback() {
            @Override
            public void onComplete() {
                if (binding.giftUpdateListView.getVisibility() == View.VISIBLE) {
                    GiftBean giftBean = ResourceConfig.findGiftBean(giftManager.selectedGiftId);
                    String tabName = giftManager.getTabNameOfGift(giftBean);
                    LogUtil.error("GiftData---refresh-list", tabName + "------");
                    loadGiftLevel(giftManager.selectedGiftId, tabName);
                }
            }
        });
        giftDataHelper = new GiftBannerLoader(activity, bannerCallback);
        // Paired with the unregister in onDestroy; the three subscriber methods in this class run
        // on the main thread, so they may touch views directly.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        dotLayoutParams = new RadioGroup.LayoutParams(
                DensityUtil.dpToPx(5), DensityUtil.dpToPx(5));
        dotLayoutParams.leftMargin = DensityUtil.dpToPx(10);
    }

    /**
     * Only undoes the EventBus registration; views and dialogs are left as they are.
     */
    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * Shows at most six characters and hides the recharge icon when it truncates: 1234567 becomes
     * 123456... with the icon gone, while 999999 is shown whole with the icon visible. It touches
     * binding, so it may run only after a panel has been inflated.
     */
    private String formatMoney(int money) {
        String moneyText = String.valueOf(money);
        if (moneyText.length() > 6) {
            binding.rechargeIcon.setVisibility(View.GONE);
            return moneyText.substring(0, 6) + "...";
        }
        binding.rechargeIcon.setVisibility(View.VISIBLE);
        return moneyText;
    }

    /**
     * Keeps the first three characters and adds two dots, e.g. abcdef becomes abc.. while abc
     * stays abc; a null name throws.
     */
    private String truncateName(String name) {
        return name.length() > 3 ? name.substring(0, 3) + ".." : name;
    }

    /**
     * SHOW_DIALOG is refused when the activity's phone-binding check returns false; otherwise the
     * panel is primed with the static currentTabName and the PK id and position from the payload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftEvent event) {
        GiftEvent.GiftPayload payload = event.getPayload();
        switch (event.getType()) {
            case SHOW_DIALOG:
                if (!activity.sendGiftBindPhone()) return;
                prepareGiftDialog(GiftDialogPresenter.currentTabName, payload.getPkId(), payload.getPkPosition());
                break;
            case INIT_GIFT_DATA:
                giftManager.loadGiftData(DefaultResourceProvider.getInstance(), false);
                giftManager.requestDelightGifts();
                break;
            case HIDE_DIALOG:
                closeGiftDialog();
                break;
            case REFRESH_EXCLUSIVE_GIFT:
                giftManager.requestDelightGifts();
                break;
        }
    }

    /**
     * Picks 12 cells for screens at least 16:9 tall, else 8, and four per row gives the row count:
     * 2340x1080 has ratio 2.17, giving 12 cells and 3 rows, while 1800x1080 has 1.67, giving 8
     * cells and 2 rows. The panel height adds the fixed bars to rows times padding plus item
     * height.
     */
    private void initSizes() {
        Resources res = activity.getResources();
        columnCount = Utils.getScreenHeight() * 1.0f / Utils.getScreenWidth() >= 16f / 9 ? 12 : 8;
        int rows = columnCount / 4;
        giftPanelHeight = (int) (
                res.getDimension(R.dimen.room_gift_bottom_bar_height) +
                        res.getDimension(R.dimen.room_gift_tab_height) +
                        res.getDimension(R.dimen.room_gift_radio_group_height) +
                        res.getDimension(R.dimen.room_gift_vertical_padding) * rows +
                        res.getDimension(R.dimen.room_gift_item_height) * rows);
        float horizontalPadding = Utils.getResources().getDimension(R.dimen.room_gift_banner_left_margin) * 2.0f;
        float topOffset = Utils.getResources().getDimension(R.dimen.room_gift_banner_left_margin);
        // The banner keeps a 734:100 width-to-height ratio inside the side margins, plus one
        // margin on top; with width 1080 and margin 20, (1080 - 40) * 100 / 734 + 20 is 161.69,
        // truncated to 161.
        bannerHeight = (int) ((Utils.getScreenWidth() - horizontalPadding) * 100.0f / 734.0f + topOffset);
        // Two candidate panel heights for updateTalkHeight: with the 118dp level area, and with
        // the banner.
        talkHeightLevel = giftPanelHeight + DensityUtil.dpToPx(118);
        talkHeightBanner = giftPanelHeight + bannerHeight;
        LogUtil.error("talkHeight---gift-height", "" + giftPanelHeight);
        LogUtil.error("talkHeight---level", "" + talkHeightLevel);
        LogUtil.error("talkHeight---banner", "" + talkHeightBanner);
    }


    /**
     * Lets GiftManager or any other poster close the combo button through the bus.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIMainEvent(GiftManagerEvent event) {
        switch (event.getType()) {
            case HIDE_COMBO:
                hideComboHit();
                break;
        }
    }

    public void refreshGiftData() {
        giftManager.resetTarget();
    }

    /**
     * Rebuilds the whole panel each time: an open dialog is dismissed and a new dialog and binding
     * are inflated, so adapters and listeners are recreated and the selection (template, count 1,
     * gift id 0, remembered gift, prop key, bag index) starts fresh. toName picks the initial gift
     * tab in initTabs unless a preset category overrides it.
     */
    public void showGiftDialog(int toUid, String toName) {
        LogUtil.error("showGiftDialog", "showGiftDialog:" + toName);
        if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        giftManager.targetUid = toUid;
        dialog = new GiftDialogImpl();
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity),
                R.layout.show_new_gift_dialog,
                null,
                false);

        // Simple mode, or a host whose room has entries in mPaiMais, hides the recipient switcher
        // and its description; in both branches the banner stays visible.
        if (isSimpleMode || (activity.mPaiMais.size() > 0 && activity.hostId == activity.roomid)) {
            binding.giftBannerView.setVisibility(View.VISIBLE);
            binding.changePLayout.setVisibility(View.GONE);
            binding.changePDefaultLayout.setVisibility(View.GONE);
            binding.sendDescText.setVisibility(View.GONE);
        } else {
            binding.giftBannerView.setVisibility(View.VISIBLE);
            binding.changePLayout.setVisibility(View.VISIBLE);
            binding.changePDefaultLayout.setVisibility(View.VISIBLE);
            binding.sendDescText.setVisibility(View.VISIBLE);
        }

        binding.giftBannerView.getLayoutParams().height = bannerHeight;
        binding.giftBannerView.setRechargeBannerData(giftManager.isUserCharged, giftManager.chargeBannerImg, giftManager.chargeBannerUrl);
        // A banner tap gives a column and a row; the gift is resolved and clicked through
        // showGiftDetail, then the tab strip jumps to the first tab whose category matches (tab 0
        // if none does) and the cell is selected by category name and numeric id.
        binding.giftBannerView.setPullGiftSelectListener(new GiftBannerView.PullGiftSelectListener() {
            @Override
            public void onGiftSelected(int column, int row) {
                // Ignored once the dialog is closed, since the banner listener can still fire
                // after that.
                if (!dialog.isShowing()) return;
                GiftBean giftBean = showGiftDetail(row, column);
                if (giftBean != null) {
                    int targetTab = 0;
                    for (int index = 0; index < giftManager.giftTabs.size(); index++) {
                        if (giftBean.getCategory() == giftManager.giftTabs.get(index).getCategoryId()) {
                            targetTab = index;
                            break;
                        }
                    }
                    giftTab.setSelectedPosition(targetTab);
                    if (!TextUtils.isEmpty(giftBean.getCategoryName()) && !TextUtils.isEmpty(giftBean.getId()))
                        giftPagerAdapter.selectGift(giftBean.getCategoryName(), Integer.parseInt(giftBean.getId()));
                }
            }
        });

        binding.giftUpdateListView.getLayoutParams().height = DensityUtil.dpToPx(70);
        binding.giftUpdateHallOfFame.setOnClickListener(clickListener);
        binding.giftChargeText.setOnClickListener(clickListener);
        binding.giftCountAndUserView.setData(giftManager.giftTemplates, giftManager.targetUsers, isSimpleMode);
        binding.giftCountAndUserView.setListener(countListener);
        // lastFromUid and lastToUid at -1 mean no remembered gift, so the tab handlers will not
        // restore one until a new gift is clicked.
        giftManager.selectedTemplateId = 0;
        giftManager.sendCount = 1;
        isBagSelected = false;
        giftManager.lastFromUid = -1;
        giftManager.lastToUid = -1;
        giftManager.selectedGiftId = 0;
        giftManager.propKey = "";
        selectedBagIndex = 0;
        binding.giftCountText.setText("" + giftManager.sendCount);
        binding.giftCountDefaultText.setText("" + giftManager.sendCount);
        // A target uid of 0 falls back to the current anchor's nickname for the recipient labels.
        if (giftManager.targetUid == 0 && activity.mCurrentAnchor != null) {
            giftManager.targetNickname = activity.mCurrentAnchor.getAnchor_nickname();
        }
        binding.giftPersonText.setText(truncateName(giftManager.targetNickname));
        binding.giftPersonDefaultText.setText(giftManager.targetNickname);
        if (activity.mBaseInfo != null) {
            binding.giftMoneyText.setText(formatMoney(activity.mBaseInfo.getMoney()));
            binding.giftMoneyDefaultText.setText("" + activity.mBaseInfo.getMoney());
        }
        binding.runwaySwitch.setChecked(sendToRunway);
        binding.giftMoneyText.setOnClickListener(clickListener);
        binding.giftMoneyDefaultText.setOnClickListener(clickListener);
        binding.rechargeIcon.setOnClickListener(clickListener);
        binding.rechargeButtonView.setOnClickListener(clickListener);
        binding.giftChargeDefaultText.setOnClickListener(clickListener);
        binding.giftPersonText.setOnClickListener(clickListener);
        binding.changePDefaultLayout.setOnClickListener(clickListener);
        binding.sendButtonText.setOnClickListener(clickListener);
        binding.gameUseButtonText.setOnClickListener(clickListener);
        binding.sendDefaultButton.setOnClickListener(clickListener);
        binding.giftListBackground.setOnClickListener(clickListener);
        binding.giftCountText.setOnClickListener(clickListener);
        binding.countDefaultLayout.setOnClickListener(clickListener);
        binding.changeNameDefaultIcon.setOnClickListener(clickListener);
        binding.expandIcon.setOnClickListener(clickListener);

        // Mic rooms show the seat list with an all-seats toggle that is hidden when the given list
        // is empty; a null list still shows it. Team-score rooms reuse the same recycler with the
        // team adapter, take the stored team as target and show the ticket price text.
        if (isMicRoom) {
            binding.showWindowLayout.setBackgroundResource(R.drawable.shape_gift_bar_bg_have_mic);
            binding.micChoiceRootLayout.setVisibility(View.VISIBLE);
            binding.giftBannerView.setVisibility(View.VISIBLE);
            binding.changePLayout.setVisibility(View.GONE);
            binding.changePDefaultLayout.setVisibility(View.GONE);
            binding.sendDescText.setVisibility(View.GONE);
            binding.teamScoreLayout.setVisibility(View.GONE);
            micAdapter = new ChatRoomGiftMicAdapter(new ArrayList<>(), this::onAllMicChecked);
            binding.allMicText.setOnClickListener(clickListener);
            binding.micRecycler.setAdapter(micAdapter);
            if (micList != null && micList.size() == 0) {
                binding.allMicText.setVisibility(View.GONE);
                binding.allMicText.setSelected(false);
            } else {
                binding.allMicText.setVisibility(View.VISIBLE);
            }
            micAdapter.replaceAndNotify(micList);
        } else if (activity.isTeamScore) {
            binding.micChoiceRootLayout.setVisibility(View.VISIBLE);
            binding.giftBannerView.setVisibility(View.VISIBLE);
            binding.teamScoreLayout.setVisibility(View.VISIBLE);
            teamScoreAdapter = new TeamScoreGiftAdapter(new ArrayList<>(), this::onTeamScoreBeanSelected);
            LogUtil.info("roomTeamScoreBean", "roomTeamScoreBean:" + activity.getRoomTeamScoreBean());
            if (activity.getRoomTeamScoreBean() != null) {
                giftManager.teamUid = activity.getRoomTeamScoreBean().getUid();
            }
            binding.allMicText.setVisibility(View.GONE);
            binding.micRecycler.setAdapter(teamScoreAdapter);
            binding.teamScoreText.setText(activity.mRoomInfo.getTicketPrice() + "秀币/票");
            teamScoreAdapter.replaceAndNotify(activity.mRoomInfo.getTeamBattleInfo());
        }

        showLianMaiList();

        binding.bannerMicLayout.setOnClickListener(clickListener);
        // Set after setChecked above, so the initial state on the fresh binding does not reach
        // onSendToRunwayChanged.
        binding.runwaySwitch.setOnCheckedChangeListener(this::onSendToRunwayChanged);

        DisplayUtils.init(activity);
        // initTabs must run before show: it creates giftPagerAdapter, which the dismiss listener
        // and the preset callbacks use.
        initTabs(toName);
        // The dialog opens at talkHeightLevel; updateTalkHeight at the end then posts the height
        // that fits the current content.
        dialog.show(activity, binding.getRoot(), 1.0f, Gravity.BOTTOM, -1, talkHeightLevel, 0);
        // Closing clears the gift selection and presets, stops seat updates, redraws the pager and
        // posts the dismiss height; the cancel event is tracked unless a send just happened, in
        // which case isResultBack is consumed instead.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                giftManager.resetGiftSelection();
                presetCategoryId = 0;
                presetItemPosition = 0;
                micEnabled = false;
                giftPagerAdapter.notifyPagesChanged();
                if (isResultBack) {
                    isResultBack = false;
                } else {
                    trackGiftClick("CancelSendGift");
                }
                updateTalkHeight(true);
                LogUtil.error("GiftBanner---", "onDismiss");
                binding.giftNoteView.onDialogDismissed();
            }
        });

        // The preset cell is clicked after 100 ms through a posted task, found by the tag
        // GIFT_ITEM_ plus its position; a missing view makes it a no-op.
        if (presetItemPosition > 0 && binding.viewPagerFrame != null) {
            binding.viewPagerFrame.postDelayed(this::clickPresetGiftItem, 100L);
        }

        if (binding.rechargeButtonView != null) {
            binding.rechargeButtonView.postDelayed(this::showPendingDialog, 500L);
        }
        updateTalkHeight(false);
        LogUtil.error("GiftBanner---", "showDialog");
        updateBannerVisibility(true);
    }

    /**
     * Called by the mic adapter with its all-selected state; mirrors it on the toggle text.
     */
    private Unit onAllMicChecked(Boolean state) {
        micSelectedAll = state;
        binding.allMicText.setSelected(state);
        return null;
    }

    /**
     * Choosing a team sets the send target and stores the team on the activity, which the next
     * panel reads back in showGiftDialog.
     */
    private Unit onTeamScoreBeanSelected(RoomTeamScoreBean bean) {
        giftManager.teamUid = bean.getUid();
        activity.setRoomTeamScoreBean(bean);
        return null;
    }

    /**
     * isPressed separates a user toggle from setChecked calls in code, such as the one in
     * GiftSendCallback.deselect, so only a pressed switch sends setRoomDisabled: 1 when switched
     * off, 0 when on.
     */
    private void onSendToRunwayChanged(CompoundButton buttonView, boolean checked) {
        sendToRunway = checked;

        if (buttonView.isPressed()) {
            giftManager.setRoomDisabled(!checked ? 1 : 0);
        }
    }

    private void clickPresetGiftItem() {
        View pageView = binding.viewPagerFrame.findViewWithTag("GIFT_ITEM_" + presetItemPosition);
        if (pageView != null) {
            pageView.performClick();
        }
    }

    /**
     * Shows the first-gift guide once: both stored flags must be set, and the send flag is cleared
     * right after; it runs 500 ms after the panel opens.
     */
    private void showPendingDialog() {
        if (PrefsStore.isGiftAutoStatus() && PrefsStore.isGiftSendEnabled()) {
            new FirstGiftGuideDialog(activity, activity).show(2);
            PrefsStore.saveGiftSendEnabled(false);
        }
    }

    /**
     * Only for the host of a room with entries in mPaiMais: the grid gets one column per entry, so
     * all entries sit in one row, e.g. three entries give a 3-column grid.
     */
    public void showLianMaiList() {
        if (activity.mPaiMais.size() > 0 && activity.hostId == activity.roomid) {
            binding.lianMicLayout.setVisibility(View.VISIBLE);
            lianMaiAdapter = new RoomLianMaiAdapter(new ArrayList<>());
            GridLayoutManager layoutManager = new GridLayoutManager(activity, activity.mPaiMais.size());
            binding.lianMicRecycler.setLayoutManager(layoutManager);
            binding.lianMicRecycler.setAdapter(lianMaiAdapter);
            lianMaiAdapter.replaceAndNotify(activity.mPaiMais);
        }
    }

    public void dismissGiftDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Two pagers share one gift listener: viewPager shows the gift tabs from giftMapByTab and
     * packViewPager the bag tabs from tabGiftMap, hidden until the last gift tab is chosen. A back
     * button returns from the bag to the last gift tab. The starting tab is the one named toName,
     * or the one matching presetCategoryId, which wins when both match.
     */
    private void initTabs(String toName) {
        giftPagerAdapter = new GiftFirstLayerAdapter(giftManager.giftMapByTab, giftChosenListener, this::hideComboHit);
        binding.viewPager.setAdapter(giftPagerAdapter);
        binding.viewPager.setOffscreenPageLimit(0);
        giftPagerAdapter.setCallback(new GiftFirstLayerAdapter.GiftFirstLayerCallback() {
            @Override
            public void onPagesReady() {
                // Runs when the pages are ready; it needs a preset category, a preset cell and an
                // open dialog, then replays the preset gift click and selects that cell.
                if (presetCategoryId <= 0 || presetItemPosition <= 0 || !dialog.isShowing()) {
                    return;
                }
                GiftBean giftBean = showGiftDetail(presetItemPosition, presetCategoryId);
                if (giftBean != null && !TextUtils.isEmpty(giftBean.getCategoryName()) && !TextUtils.isEmpty(giftBean.getId())) {
                    giftPagerAdapter.selectGift(giftBean.getCategoryName(), Integer.parseInt(giftBean.getId()));
                }
            }

            @Override
            public void onRefresh() {
                presetCategoryId = 0;
                presetItemPosition = 0;
            }
        });

        propPagerAdapter = new GiftFirstLayerAdapter(giftManager.tabGiftMap, giftChosenListener, this::hideComboHit);
        binding.packViewPager.setAdapter(propPagerAdapter);
        binding.packViewPager.setVisibility(View.GONE);
        giftTab = binding.getRoot().findViewById(R.id.pager_slide_tab);
        giftTab.setWithViewPager(binding.viewPager, giftManager.giftTabs, false);
        PagerSlideGiftTab propTab = binding.getRoot().findViewById(R.id.pager_slide_tab_pack);
        Button backButton = binding.getRoot().findViewById(R.id.btn_pack_back);
        giftTab.setOnTabClickListener(index -> onGiftTabSelected(propTab, backButton, index));
        propTab.setOnTabClickListener(this::onBagTabSelected);
        propTab.setOnMyPagerChangedListener(this::onBagPageChanged);
        giftTab.setOnMyPagerChangedListener(this::onGiftPageChanged);
        // Leaving the bag restores the gift pager on selectedTabIndex, clears the selected gift
        // and restores the remembered one only when it was picked in that gift tab.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBannerVisibility(true);
                binding.packViewPager.setVisibility(View.GONE);
                binding.viewPager.setVisibility(View.VISIBLE);
                giftTab.setSelectedPosition(selectedTabIndex);
                binding.viewPager.setCurrentItem(selectedTabIndex);
                giftTab.setVisibility(View.VISIBLE);
                propTab.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                binding.giftNoteView.hideGiftNote();
                giftManager.selectedGiftId = 0;
                hideComboHit();
                if (!isBagSelected && giftManager.lastFromUid == selectedTabIndex && giftManager.lastToUid != -1) {
                    giftManager.selectedGiftId = giftManager.lastToUid;
                }
                hideComboHit();
            }
        });
        backButton.setVisibility(View.GONE);
        propTab.setWithViewPager(binding.packViewPager, giftManager.propTabs, true);
        propTab.setVisibility(View.GONE);
        LogUtil.error("tabsPack---", "tabsPack:" + presetCategoryId);
        // Category 1010 opens the bag on its last tab, any other value on the first.
        if (presetCategoryId == 1010) {
            propTab.setSelectedPosition(giftManager.propTabs.size() - 1);
        } else {
            propTab.setSelectedPosition(0);
        }
        // The same touch listener is set on both pagers and their adapters, so any touch on them
        // hides the gift note.
        binding.viewPager.setOnTouchListener(touchListener);
        giftPagerAdapter.setTouchListener(touchListener);
        binding.packViewPager.setOnTouchListener(touchListener);
        propPagerAdapter.setTouchListener(touchListener);
        int tabSelection = 0;
        // The loop runs only when toName is non-empty; if no name matches, tab 0 is used.
        for (int index = 0; index < giftManager.giftTabs.size() && !TextUtils.isEmpty(toName); index++) {
            if (toName.equals(giftManager.giftTabs.get(index).getTabName())) {
                tabSelection = index;
                break;
            }
        }
        if (presetCategoryId > 0) {
            for (int index = 0; index < giftManager.giftTabs.size(); index++) {
                if (presetCategoryId == giftManager.giftTabs.get(index).getCategoryId()) {
                    tabSelection = index;
                    break;
                }
            }
        }
        giftTab.setSelectedPosition(tabSelection);
    }

    /**
     * The last gift tab is the bag: with five tabs, index 4 swaps in the bag pager, its tab strip
     * and the back button, and leaves selectedTabIndex unchanged so back can return to it. Any
     * other index becomes the current gift page, and an all-in count of -1 is reset to 1 on both
     * labels.
     */
    private void onGiftTabSelected(PagerSlideGiftTab propTab, Button backButton, int index) {
        if (selectedTabIndex != index) {
            hideComboHit();
        }
        // The remembered gift is restored only when it came from the gift pager and this tab; in
        // the bag branch the id is cleared and then restored from the bag index instead.
        if (!isBagSelected && giftManager.lastFromUid == index && giftManager.lastToUid != -1) {
            giftManager.selectedGiftId = giftManager.lastToUid;
        }
        currentTabName = giftManager.giftTabs.get(index).getTabName();
        giftManager.isPaiMaiChanged = index == giftManager.giftTabs.size() - 1;
        if (giftManager.isPaiMaiChanged) {
            binding.viewPager.setVisibility(View.GONE);
            binding.packViewPager.setVisibility(View.VISIBLE);
            giftTab.setVisibility(View.GONE);
            propTab.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            updatePropHeader();
            giftManager.selectedGiftId = 0;
            hideComboHit();
            if (isBagSelected && giftManager.lastFromUid == selectedBagIndex && giftManager.lastToUid != -1) {
                giftManager.selectedGiftId = giftManager.lastToUid;
            }
        } else {
            selectedTabIndex = index;
            binding.viewPager.setVisibility(View.VISIBLE);
            binding.packViewPager.setVisibility(View.GONE);
            binding.viewPager.setCurrentItem(selectedTabIndex);
            if (giftManager.sendCount == -1) {
                giftManager.sendCount = 1;
                binding.giftCountText.setText("1");
                binding.giftCountDefaultText.setText("1");
            }
        }
        trackGiftClick("GiftTab");
    }

    /**
     * Tapping a bag tab restores the remembered bag gift if it came from this tab, moves the bag
     * pager, refreshes the header, and tracks tab 0 and the other tabs as different actions.
     */
    private void onBagTabSelected(int index) {
        if (selectedBagIndex != index) {
            hideComboHit();
        }
        if (isBagSelected && giftManager.lastFromUid == index && giftManager.lastToUid != -1) {
            giftManager.selectedGiftId = giftManager.lastToUid;
        }
        selectedBagIndex = index;
        binding.packViewPager.setCurrentItem(selectedBagIndex);
        updatePropHeader();
        if (index == 0) {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Gift")
                    .withPage("Bag")
                    .withAction("GiftButton")
                    .withType(EventType.Click)
                    .withParam("roomId", activity.getRoomId())
                    .build());
        } else {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Gift")
                    .withPage("Bag")
                    .withAction("PropButton")
                    .withType(EventType.Click)
                    .withParam("roomId", activity.getRoomId())
                    .build());
        }
    }

    /**
     * Swipe counterpart of onBagTabSelected: same header refresh and tracking, the combo button is
     * hidden, and the remembered bag gift is restored when it came from this page.
     */
    private void onBagPageChanged(int index) {
        selectedBagIndex = index;
        updatePropHeader();
        if (selectedBagIndex == 0) {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Gift")
                    .withPage("Bag")
                    .withAction("GiftButton")
                    .withType(EventType.Click)
                    .withParam("roomId", activity.getRoomId())
                    .build());
        } else {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Gift")
                    .withPage("Bag")
                    .withAction("PropButton")
                    .withType(EventType.Click)
                    .withParam("roomId", activity.getRoomId())
                    .build());
        }
        hideComboHit();
        if (isBagSelected && giftManager.lastFromUid == index && giftManager.lastToUid != -1) {
            giftManager.selectedGiftId = giftManager.lastToUid;
        }
    }

    /**
     * A swipe on the gift pager clears the selection and restores the remembered gift only when it
     * was picked on this page.
     */
    private void onGiftPageChanged(int index) {
        selectedTabIndex = index;
        giftManager.selectedGiftId = 0;
        if (!isBagSelected && giftManager.lastFromUid == index && giftManager.lastToUid != -1) {
            giftManager.selectedGiftId = giftManager.lastToUid;
        }
        hideComboHit();
    }

    /**
     * Compares the current bag tab's name with a literal: that tab hides the runway switch and
     * shows the use button instead of the send row. selectedBagIndex must be a valid index into
     * propTabs.
     */
    public void updatePropHeader() {
        if (giftManager.propTabs.get(selectedBagIndex).getTabName().equals("道具")) {
            binding.runwaySwitch.setVisibility(View.GONE);
            updateBannerVisibility(false);
        } else {
            binding.runwaySwitch.setVisibility(View.VISIBLE);
            updateBannerVisibility(true);
        }
    }

    /**
     * visible switches between the send row and the game-use button; the recipient switcher
     * follows it only outside mic rooms and outside a host room with mPaiMais entries, where it
     * stays hidden.
     */
    public void updateBannerVisibility(boolean visible) {
        if (isMicRoom) {
            binding.changePLayout.setVisibility(View.GONE);
            binding.sendDescText.setVisibility(View.GONE);
        } else if (activity.mPaiMais.size() > 0 && activity.hostId == activity.roomid) {
            binding.changePLayout.setVisibility(View.GONE);
            binding.sendDescText.setVisibility(View.GONE);
        } else {
            binding.sendDescText.setVisibility(visible ? View.VISIBLE : View.GONE);
            binding.changePLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        binding.sendLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.gameUseButtonText.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Mic rooms use level height minus 21dp when the level strip shows, else panel plus 47dp;
     * other rooms use panel plus 49dp with the strip, else banner height when the banner is on
     * screen, else the bare panel. E.g. a 600px panel with a 161px banner posts 761 once; a second
     * call with the same layout posts nothing.
     */
    private void updateTalkHeight(boolean isDismiss) {
        if (isDismiss) {
            // A dismiss event is posted only after a show event, and resets the memo so the next
            // open posts again.
            if (!heightSent) return;
            heightSent = false;
            lastHeight = 0;
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISMISS_DIALOG,
                    new RoomUIMainEvent.RoomUIMainPayload(0)));
        } else {
            int defaultHeight;
            if (isMicRoom) {
                defaultHeight = binding.giftUpdateListView.getVisibility() == View.VISIBLE
                        ? talkHeightLevel - DensityUtil.dpToPx(21)
                        : giftPanelHeight + DensityUtil.dpToPx(47);
            } else {
                if (binding.giftUpdateListView.getVisibility() == View.VISIBLE) {
                    defaultHeight = giftPanelHeight + DensityUtil.dpToPx(49);
                } else {
                    defaultHeight = binding.giftBannerView.isShown() ? talkHeightBanner : giftPanelHeight;
                }
            }
            if (heightSent && lastHeight == defaultHeight) return;
            heightSent = true;
            lastHeight = defaultHeight;
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_DIALOG,
                    new RoomUIMainEvent.RoomUIMainPayload(defaultHeight)));
        }
    }

    /**
     * Primes a normal panel: clears simple mode, stores the PK details for tracking, and asks
     * GiftManager for targets, the given alias and the balance; the panel itself is built by
     * showGiftDialog from GiftSendCallback.onResult.
     */
    public void prepareGiftDialog(String alias, int pkId, int pkPosition) {
        LogUtil.error("GiftManager", "formerShowGiftDialog");
        this.pkId = pkId;
        this.pkPosition = pkPosition;
        isSimpleMode = false;
        giftManager.initTargetUsers();
        giftManager.sendGiftByType(alias);
        giftManager.requestUserMoney();
    }

    /**
     * Keeps seat checks across updates: uids selected in the old list are marked selected in the
     * new beans before the adapter gets them, e.g. old selection 7 and 9 with new seats 7 and 8
     * leaves 7 checked. Errors while copying are printed and the list is still replaced; the
     * adapter step is skipped when no mic adapter exists.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicChange(ChatRoomMicChangeEvent event) {
        if (micEnabled) {
            List<GiftMicBean> previousSelection = com.annimon.stream.Stream.of(micList)
                    .filter(GiftMicBean::isSelected)
                    .collect(com.annimon.stream.Collectors.toList());

            try {
                com.annimon.stream.Stream.of(event.getMics()).forEach(mic -> selectMicBean(previousSelection, mic));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (micAdapter != null) {
                micList = event.getMics();
                if (micList.size() == 0) {
                    binding.allMicText.setVisibility(View.GONE);
                    binding.allMicText.setSelected(false);
                } else {
                    binding.allMicText.setVisibility(View.VISIBLE);
                }
                micAdapter.replaceAndNotify(event.getMics());
            }
        }
    }

    private static void selectMicBean(List<GiftMicBean> previousSelection, GiftMicBean mic) {
        if (com.annimon.stream.Stream.of(previousSelection).anyMatch(mic1 -> isSameUser(mic, mic1))) {
            mic.setSelected(true);
        }
    }

    private static boolean isSameUser(GiftMicBean reference, GiftMicBean other) {
        return other.getUid() == reference.getUid();
    }

    /**
     * The showGiftDialogWithMics variants store the seat list and allow seat updates only in mic
     * rooms; the Tab and Item forms also set the preset category and cell read by initTabs and the
     * pages-ready callback.
     */
    public void showGiftDialogWithMics(String alias, List<GiftMicBean> list) {
        micList = list;
        micEnabled = isMicRoom;
        giftManager.initTargetUsers();
        giftManager.sendGiftByType(alias);
        giftManager.requestUserMoney();
    }

    public void showGiftDialogWithMicsAndTab(String alias, List<GiftMicBean> list, int categoryId) {
        micList = list;
        micEnabled = isMicRoom;
        giftManager.initTargetUsers();
        giftManager.sendGiftByType(alias);
        giftManager.requestUserMoney();
        presetCategoryId = categoryId;
    }

    public void showGiftDialogWithMicsAndItem(String alias, int categoryId, List<GiftMicBean> list, int itemPosition) {
        micList = list;
        micEnabled = isMicRoom;
        giftManager.initTargetUsers();
        giftManager.sendGiftByType(alias);
        giftManager.requestUserMoney();
        presetCategoryId = categoryId;
        presetItemPosition = itemPosition;
    }

    /**
     * Targets one given user instead of initialising the full target list.
     */
    public void showGiftDialogForUser(String alias, List<GiftMicBean> list, UserBean user) {
        micList = list;
        micEnabled = isMicRoom;
        giftManager.selectTargetUser(user);
        giftManager.sendGiftByType(alias);
        giftManager.requestUserMoney();
    }

    /**
     * Uses the selected game prop: a prop key is required, the deadline is in seconds and compared
     * with the current epoch seconds (deadline 1000 at time 1001 s counts as expired), and a game
     * code other than -1 starts the game, after which the code and both keys are cleared.
     */
    private void hideGiftDialogTrigger() {
        if (TextUtils.isEmpty(giftManager.propKey)) {
            Utils.showToastResource(R.string.select_game_ticket);
        } else if (giftManager.propDeadline < System.currentTimeMillis() / 1000L) {
            Utils.showToastResource(R.string.game_has_expired);
        } else if (giftManager.propGameCode != -1) {
            activity.preStartGame(giftManager.propGameCode);
            giftManager.propGameCode = -1;
            giftManager.propKey = "";
            giftManager.pendingGiftKey = "";
        }
    }

    /**
     * Lets callers go through the same path as tapping send, including its tracking.
     */
    public void clickSendButton() {
        binding.sendButtonText.performClick();
    }

    /**
     * Slides the bar out when it is on screen and in otherwise, giving the bar, the bottom layout
     * and, outside simple mode, the banner the same visibility.
     */
    private void toggleGiftBar() {
        Animation anim = AnimationUtils.loadAnimation(context,
                binding.showWindowLayout.isShown() ? R.anim.bottom_exit : R.anim.bottom_enter);
        binding.showWindowLayout.startAnimation(anim);
        int visibility = VisibilityUtils.toVisibility(!binding.showWindowLayout.isShown());

        if (!isSimpleMode) {
            binding.giftBannerView.setVisibility(visibility);
            binding.giftBannerView.startAnimation(anim);
        }

        binding.showWindowLayout.setVisibility(visibility);
        binding.bottomLayout.setVisibility(visibility);
    }

    /**
     * isUserSelection picks the recipient list or the count templates; nothing opens when that
     * list is empty or neither of its two labels is on screen. The arrow becomes the pull-down
     * icon here and goes back in onPopupHidden.
     */
    private void toggleCountPopup(boolean isUserSelection) {
        TextView targetView;

        if (isUserSelection) {
            if (giftManager.targetUsers.size() == 0) {
                return;
            }
            binding.changeNameButton.setBackgroundResource(R.drawable.show_giftcount_pulldown);
            if (binding.giftPersonText.isShown()) {
                targetView = binding.giftPersonText;
            } else if (binding.giftPersonDefaultText.isShown()) {
                targetView = binding.giftPersonDefaultText;
            } else {
                targetView = null;
            }
        } else {
            if (giftManager.giftTemplates.size() == 0) {
                return;
            }
            binding.giftCountButton.setBackgroundResource(R.drawable.show_giftcount_pulldown);
            if (binding.giftCountText.isShown()) {
                targetView = binding.giftCountText;
            } else if (binding.giftCountDefaultText.isShown()) {
                targetView = binding.giftCountDefaultText;
            } else {
                targetView = null;
            }
        }

        if (targetView == null) {
            return;
        }

        // In the bag with a series chosen, the popup gets selectedGiftCount to mark; otherwise -1
        // means nothing is marked.
        int paimaiSelectedIndex = giftManager.isPaiMaiChanged && giftManager.selectedSeriesIndex != -1
                ? giftManager.selectedGiftCount
                : -1;
        binding.giftCountAndUserView.showView(isUserSelection, targetView, giftManager.isPaiMaiChanged, paimaiSelectedIndex);
    }

    /**
     * Checks in order: a gift must be chosen and unlocked; for a tab name that is non-empty and
     * not the string 0 the restriction dialog may stop the send; sending to oneself is refused
     * outside chat rooms. Then a count of -1 asks to confirm sending all owned when any are owned,
     * a count GiftManager refuses while items are owned asks to confirm too, and any other case
     * sends the count directly.
     */
    private void sendGift() {
        if (giftManager.selectedGiftId == 0) {
            Utils.showToast(context, "请选择礼物！");
            hideComboHit();
        } else if (giftManager.isGiftLocked) {
            Utils.showToast(context, "暂未解锁，解锁后可赠出");
            hideComboHit();
        } else {
            if (!StringUtils.isEmpty(giftManager.currentTabName)&&!giftManager.currentTabName.equals("0")){
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
                    return;
                }
            }
            if (giftManager.targetUid == activity.resultInfo.getUserId() && !activity.isChatRoom) {
                Utils.showToast(context, activity.getString(R.string.send_gift_myself));
            } else {
                if (giftManager.sendCount == -1) {
                    hideComboHit();
                    if (giftManager.selectedGiftCount > 0) {
                        showSendConfirmDialog(false);
                    } else {
                        Utils.showShortToast("请选择礼物！");
                    }
                } else if (giftManager.selectedGiftCount > 0 && !giftManager.canSendGift(giftManager.sendCount)) {
                    showSendConfirmDialog(true);
                } else {
                    sendGiftById(giftManager.sendCount);
                }
            }
        }
    }

    /**
     * Hides the note, marks a send for the dismiss listener and shows the combo button before
     * GiftManager sends.
     */
    private void sendGiftById(int count) {
        prepareSend();
        giftManager.sendGift(count);
    }

    private void prepareSend() {
        binding.giftNoteView.hideGiftNote();
        isResultBack = true;
        showComboHit();
    }

    /**
     * Acts only while the compact bar is on screen and the count is not -1; with no gift selected
     * it hides the combo button instead.
     */
    private void showComboHit(){
        if (binding.showWindowLayout.isShown()) {
            if (giftManager.sendCount == -1) {
                return;
            }
            if (giftManager.selectedGiftId != 0) {
                // Gifts in the combo id list use the host fragment's combo layout, given the gift
                // id; others use the panel's own layout, wired only when it is not already visible
                // so repeated sends do not rebind it.
                if (isComboGift()) {
                    if (hostFragment instanceof RoomPullStreamFragment){
                        ((RoomPullStreamFragment) hostFragment).getComboHitLayout().setCurrentGiftId(giftManager.selectedGiftId);
                        ((RoomPullStreamFragment) hostFragment).initComboHit();
                    }else if (hostFragment instanceof PushStreamFragment) {
                        ((PushStreamFragment) hostFragment).getComboHitLayout().setCurrentGiftId(giftManager.selectedGiftId);
                        ((PushStreamFragment) hostFragment).showComboHit();
                    }else if (hostFragment instanceof ChatRoomFragment){
                        ((ChatRoomFragment) hostFragment).getComboHitLayout().setCurrentGiftId(giftManager.selectedGiftId);
                        ((ChatRoomFragment) hostFragment).showComboHitState();
                    }
                } else if (binding.comboHitLayout.getVisibility() != View.VISIBLE) {
                    binding.comboHitLayout.initListener();
                    binding.comboHitLayout.setHitCountListener(new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer integer) {
                            LogUtil.error("HitCount---", String.valueOf(integer));
                            if (integer > 0) {
                                // The tracked count is the hit count minus one, e.g. 3 hits report
                                // 2.
                                Tracker.getInstance().track(TrackEventBuilder.create()
                                        .withCategory("Room")
                                        .withPage("GiftEvenSendPage")
                                        .withAction("ClickSend")
                                        .withType(EventType.Click)
                                        .withParam("giftCount", integer -1)
                                        .withParam("giftId", giftManager.selectedGiftId)
                                        .build());
                            }
                            return null;
                        }
                    });
                    binding.comboHitLayout.setComboHitViewStatus(true);
                    // Each combo tap repeats sendGift while a gift is still selected.
                    binding.comboHitLayout.setComboHitListener(() -> {
                        if (giftManager.selectedGiftId != 0) {
                            sendGift();
                        }
                        return null;
                    });
                }
            } else {
                hideComboHit();
            }
        }
    }

    /**
     * Hides whichever combo layout showComboHit would use for the current gift, decided by
     * isComboGift, and only when it is visible.
     */
    public void hideComboHit() {
        if (isComboGift()) {
            if (hostFragment instanceof RoomPullStreamFragment) {
                if (((RoomPullStreamFragment) hostFragment).getComboHitLayout().getVisibility() == View.VISIBLE)
                    ((RoomPullStreamFragment) hostFragment).getComboHitLayout().setComboHitViewStatus(false);
            } else if (hostFragment instanceof PushStreamFragment) {
                if (((PushStreamFragment) hostFragment).getComboHitLayout().getVisibility() == View.VISIBLE)
                    ((PushStreamFragment) hostFragment).getComboHitLayout().setComboHitViewStatus(false);
            } else if (hostFragment instanceof ChatRoomFragment) {
                if (((ChatRoomFragment) hostFragment).getComboHitLayout().getVisibility() == View.VISIBLE)
                    ((ChatRoomFragment) hostFragment).getComboHitLayout().setComboHitViewStatus(false);
            }
        } else {
            if (binding.comboHitLayout.getVisibility() == View.VISIBLE)
                binding.comboHitLayout.setComboHitViewStatus(false);
        }
    }

    /**
     * True only under a host fragment of one of the three listed types and when the selected id is
     * in the comma-separated config list: with list 12,34 and id 34 it is true under a chat-room
     * fragment and false under any other fragment type. Each entry must parse as an int, otherwise
     * parseInt throws.
     */
    public boolean isComboGift() {
        boolean isMagicGift = false;
        String magicGiftListIds = ResourceConfig.getMagicGiftIdList();
        if (!TextUtils.isEmpty(magicGiftListIds)) {
            String[] split = magicGiftListIds.split(",");
            for (String s : split) {
                int magicGiftId = Integer.parseInt(s);
                if (magicGiftId == giftManager.selectedGiftId) {
                    isMagicGift = true;
                    break;
                }
            }
        }
        return (hostFragment instanceof RoomPullStreamFragment
                || hostFragment instanceof ChatRoomFragment
                || hostFragment instanceof PushStreamFragment)
                && isMagicGift;
    }

    /**
     * allFlag chooses the message and the order of its name and count arguments; a new popup is
     * created only when none is showing, so quick taps do not stack dialogs.
     */
    private void showSendConfirmDialog(boolean allFlag) {
        String message = allFlag
                ? String.format(activity.getString(R.string.show_gift_backpack_customized_toast),
                giftManager.currentGiftName, giftManager.selectedGiftCount)
                : String.format(activity.getString(R.string.show_gift_backpack_all_in_toast),
                giftManager.selectedGiftCount, giftManager.currentGiftName);

        hideComboHit();
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = Utils.createPopupWindow(activity,
                    null,
                    message,
                    "取消",
                    Utils.getColorRes(R.color.custom_dialog_negative_btn),
                    "全部送出",
                    Utils.getColorRes(R.color.custom_dialog_positive_btn),
                    confirmClick -> sendAfterConfirm(allFlag, confirmClick),
                    true);
        }
    }

    /**
     * Sends on the false branch of the popup's flag. With allFlag the template is cleared and the
     * owned count is sent; a count of -1 also becomes the owned count, e.g. -1 with 4 owned sends
     * 4; otherwise sendCount is sent as is.
     */
    private void sendAfterConfirm(boolean allFlag, boolean confirmClick) {
        if (!confirmClick) {
            int sendAmount = giftManager.sendCount;
            if (allFlag) {
                giftManager.selectedTemplateId = 0;
                sendAmount = giftManager.selectedGiftCount;
            } else if (sendAmount == -1) {
                sendAmount = giftManager.selectedGiftCount;
            }
            sendGiftById(sendAmount);
        }
    }

    /**
     * PK and CPosition sends use this event, with pkId and pkPosition as the PK fields; the
     * CPosition path passes 0 for both.
     */
    private void trackSendGift(String category, String page, int pkId, int pkPosition,String subtype) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory(category)
                .withPage(page)
                .withAction("SendGift")
                .withType(EventType.Click)
                .withParam("roomId", activity.getRoomId())
                .withParam("Pkid", pkId)
                .withParam("Pktype", pkPosition)
                .withParam("subtype", subtype)
                .withParam("giftId", giftManager.selectedGiftId)
                .withParam("giftTemplateId", giftManager.selectedTemplateId)
                .build());
    }

    @Override
    public void onNewIntent() {
    }

    /**
     * Generic panel click event carrying the room, selected gift and template; the action names
     * the control.
     */
    public void trackGiftClick(String action) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Gift")
                .withPage("RoomGift")
                .withAction(action)
                .withType(EventType.Click)
                .withParam("roomId", activity.getRoomId())
                .withParam("giftId", giftManager.selectedGiftId)
                .withParam("giftTemplateId", giftManager.selectedTemplateId)
                .build());
    }

    /**
     * Receives banner data from GiftBannerLoader; data is dropped when no panel is open, and the
     * height is reposted because the banner's visibility feeds updateTalkHeight.
     */
    public class GiftBannerCallback {
        public void onGiftBannerData(GiftBannerBean bean) {
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            binding.giftBannerView.setGiftBannerData(bean);
            updateTalkHeight(false);
            LogUtil.error("GiftBanner---", "onGetGiftBannerData");
        }
    }

    /**
     * GiftManager's view of this panel: balance updates, runway toggles, lock results, panel
     * rebuilds, and the seat and linked-mic selections to send to.
     */
    private class GiftSendCallback implements SelectionView {

        /**
         * The new balance is stored on the activity even with the panel closed, so the next panel
         * shows it; the labels change only while it is open, and the recharge banner only when no
         * gift is chosen.
         */
        @Override
        public void select(int newCoins) {
            if (activity.mBaseInfo != null) {
                activity.mBaseInfo.setMoney(newCoins);
            }
            if (dialog == null || !dialog.isShowing()) return;
            binding.giftMoneyText.setText(formatMoney(newCoins));
            binding.giftMoneyDefaultText.setText("" + newCoins);
            if (giftManager.selectedGiftId == 0) {
                binding.giftBannerView.setRechargeBannerData(giftManager.isUserCharged, giftManager.chargeBannerImg, giftManager.chargeBannerUrl);
            }
        }

        /**
         * Type 0 only announces the current runway state with a toast; any other type flips the
         * switch in code, which reaches onSendToRunwayChanged, where setRoomDisabled runs only if
         * the switch reports pressed.
         */
        @Override
        public void deselect(int paimaiSelectedType) {
            if (paimaiSelectedType == 0) {
                Utils.showShortToast(binding.runwaySwitch.isChecked() ? "送礼上跑道" : "送礼不上跑道");
            } else {
                binding.runwaySwitch.setChecked(!binding.runwaySwitch.isChecked());
            }
            hideComboHit();
        }

        /**
         * true refreshes the bag tabs, keeping the selection marked when the selected id is among
         * backpackGifts; false rebuilds the whole panel for the current target on the given tab.
         */
        @Override
        public void onResult(boolean isGiftLockResult, String tabName) {
            if (isGiftLockResult) {
                if (giftManager.selectedGiftId == 0) {
                    binding.giftBannerView.setRechargeBannerData(giftManager.isUserCharged, giftManager.chargeBannerImg, giftManager.chargeBannerUrl);
                    binding.giftBannerView.hideGiftBannerVisible();
                }
                boolean flag = false;
                if (giftManager.backpackGifts != null) {
                    for (int i = 0; i < giftManager.backpackGifts.size(); i++) {
                        // Bag ids are strings, so the int id is compared as text, e.g. 25 matches
                        // the string 25.
                        if (giftManager.backpackGifts.get(i).getId().equals("" + giftManager.selectedGiftId)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    if (propPagerAdapter != null)
                        propPagerAdapter.refreshTabsSelection(giftManager.propTabs.get(propTabIndex).getTabName(), "背包", giftManager.selectedGiftId);
                } else {
                    if (propPagerAdapter != null)
                        propPagerAdapter.refreshTabs(giftManager.propTabs.get(propTabIndex).getTabName(), "背包");
                }
            } else {
                showGiftDialog(giftManager.targetUid, tabName);
            }
        }

        /**
         * Checked seat uids when a mic adapter exists, else an empty list; getSelectedPositions
         * does the same for the linked-mic grid.
         */
        @Override
        public List<Long> getSelectedIds() {
            if (micAdapter != null) {
                return micAdapter.getUidChecked();
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        public List<Integer> getSelectedPositions() {
            if (lianMaiAdapter != null) {
                return lianMaiAdapter.getUidChecked();
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        public void clearSelection() {
        }
    }

    /**
     * One listener for all panel controls, dispatched on view id; the twin controls of the compact
     * and default layouts share cases.
     */
    class PanelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View widget) {
            switch (widget.getId()) {
                // Game-use button: tries to use the prop, then tracks it with the selected id and
                // template.
                case R.id.bt_show_game_use_bt:
                    hideGiftDialogTrigger();
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Gift")
                            .withPage("Bag")
                            .withAction("PropUse")
                            .withType(EventType.Click)
                            .withParam("roomId", activity.getRoomId())
                            .withParam("propId", giftManager.selectedGiftId)
                            .withParam("propName", giftManager.selectedTemplateId)
                            .build());
                    hideComboHit();
                    break;
                case R.id.iv_recharge:
                case R.id.btn_gift_recharge:
                case R.id.tv_show_gift_money_def:
                case R.id.tv_show_gift_money:
                case R.id.tv_gift_charge_def:
                case R.id.tv_gift_charge:
                    // Recharge controls stop when DialogHelper reports a restriction; otherwise
                    // the panel closes before the recharge screen opens.
                    if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
                        break;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ActivityLauncher.openRechargeDefault(activity);
                    hideComboHit();
                    break;
                // Expanding hides the default bottom bar, toggles the compact bar and reposts the
                // height.
                case R.id.iv_show_gift_expand:
                case R.id.iv_show_gift_change_name_def:
                    binding.bottomDefaultLayout.setVisibility(View.GONE);
                    toggleGiftBar();
                    updateTalkHeight(false);
                    LogUtil.error("GiftBanner---", "iv_show_gift_expand");
                    hideComboHit();
                    break;
                // Toggles all seats from the current state of the toggle text, not from the
                // adapter.
                case R.id.tvAllMic:
                    boolean selected = binding.allMicText.isSelected();
                    if (selected) {
                        micAdapter.allUnCheck();
                    } else {
                        micAdapter.allCheck();
                    }
                    binding.allMicText.setSelected(!selected);
                    break;
                case R.id.tv_show_giftcount:
                case R.id.rl_gift_count_def:
                    toggleCountPopup(false);
                    hideComboHit();
                    break;
                case R.id.gift_update_hall_of_fame:
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Gift")
                            .withPage("GiftUpgrade")
                            .withAction("HallFame")
                            .withType(EventType.Click)
                            .build());
                    // Opens the upgrade page from ResourceConfig in the in-app web screen with
                    // displayTitle set to false.
                    Intent intent = new Intent();
                    intent.setClass(context, HtmlDisplayActivity.class);
                    intent.putExtra("displayTitle", false);
                    intent.putExtra("url", ResourceConfig.getGiftUpgradeH5());
                    activity.startActivity(intent);
                    break;
                case R.id.rl_gift_changeP_def:
                case R.id.tv_show_gift_personP:
                    toggleCountPopup(true);
                    hideComboHit();
                    break;
                case R.id.bt_show_send_bt:
                case R.id.bt_show_send_bt_def:
                    // pkMode only picks the tracking event; the send itself is the same for all
                    // modes.
                    if (pkMode == 1) {
                        trackSendGift("Room", "PK", pkId, pkPosition,"一键支持送礼");
                    } else if (pkMode == 2) {
                        trackSendGift("Room", "CPosition", 0, 0,"抢C位送礼");
                    } else {
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("Gift")
                                .withPage("RoomGift")
                                .withAction("SendGift")
                                .withType(EventType.Click)
                                .withParam("roomId", activity.getRoomId())
                                .withParam("giftId", giftManager.selectedGiftId)
                                .withParam("giftTemplateId", giftManager.selectedTemplateId)
                                .withParam("uid", PrefsStore.loadLoginInfo(activity).getUserId())
                                .withParam("status", binding.runwaySwitch.isChecked())
                                .withParam("subtype","直播间送礼")
                                .build());
                    }
                    LogUtil.error("GiftManager---gift", "" + giftManager.selectedGiftId);
                    sendGift();
                    break;
                // Taps on the background areas close the panel.
                case R.id.rl_content:
                case R.id.rl_gift_banner_micro:
                case R.id.v_gift_list_bg:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    hideComboHit();
                    break;
            }

        }

    }

    /**
     * Returns false so the touch still reaches the pager for swiping; it only hides the gift note.
     */
    private class GiftTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            binding.giftNoteView.hideGiftNote();
            return false;
        }
    }

    /**
     * Handles a tap on a gift or prop cell, and the replayed taps from showGiftDetail.
     * isPaiMaiChanged marks a bag item and isChehuaChanged a prop; the handler updates the level
     * strip, remembered gift, count, tab highlights and GiftManager's selection, then requests
     * banner data for non-props.
     */
    private class GiftChosenListener implements GiftClickListener {
        @Override
        public void onGiftClick(View v, String giftName, String imgUrl, int giftId,
                                String propKey, int templateId, int sendNum,
                                String tabName, String tabHint, boolean isPaiMaiChanged,
                                boolean isChehuaChanged, int position, String giftNum, GiftBean giftBean) {
            if (giftManager.selectedGiftId != giftId) {
                hideComboHit();
            }
            // A second tap in the tab stored as pendingGiftKey also hides the combo button; the
            // key is overwritten before the repeat checks below.
            if (!TextUtils.isEmpty(giftManager.pendingGiftKey) && giftManager.pendingGiftKey.equals(tabName)) {
                hideComboHit();
            }
            giftManager.pendingGiftKey = tabName;
            // Repeat taps are ignored: a non-prop with the same id, same bag flag and unchanged
            // gift tab, or a prop with the same key on an unchanged bag tab.
            if (!isChehuaChanged && isPaiMaiChanged == giftManager.isGiftSelected && giftId == giftManager.selectedGiftId && tabIndex == selectedTabIndex) {
                return;
            }
            if (isChehuaChanged && propKey.equals(giftManager.propKey) && propTabIndex == selectedBagIndex) {
                return;
            }
            // The tab with this literal name sends nothing: users failing isNewUserFlag get a
            // toast, the others get the panel closed and a recharge dialog requested with 168
            // minus cr_hours, e.g. cr_hours 40 gives 128.
            if (giftManager.pendingGiftKey.equals("宝藏礼物")) {
                if (!giftManager.isNewUserFlag()) {
                    Utils.showToastResource(R.string.luck_not_give);
                } else {
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Room")
                            .withPage("Bag")
                            .withAction("unlockClick")
                            .withType(EventType.Click)
                            .build());
                    dialog.dismiss();
                    rechargeHelper = new LuckyBagRechargeDialog(activity);
                    rechargeHelper.createDialog();
                    if (loginInfo != null) {
                        rechargeHelper.requestRecharge(giftId, 168L - loginInfo.getCr_hours());
                    }
                }
            } else {
                LogUtil.info("onGiftChosen", "onGiftChosen:" + giftId);
                binding.giftNoteView.showGiftNote(v, tabHint, position);
                // Level gifts show the upgrade strip instead of the banner, anchored at the bottom
                // in plain rooms and above the banner row in mic and team-score rooms, and load
                // its levels.
                if (giftBean.isLevelGift()) {
                    binding.giftUpdateListView.setVisibility(View.VISIBLE);
                    binding.giftBannerView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams giftUpdateListViewLayout = (RelativeLayout.LayoutParams) binding.giftUpdateListView.getLayoutParams();
                    if (!isMicRoom && !activity.isTeamScore) {
                        giftUpdateListViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        giftUpdateListViewLayout.addRule(RelativeLayout.ABOVE, R.id.ll_content_banner);
                    }
                    loadGiftLevel(giftId, tabName);
                    updateTalkHeight(false);
                } else {
                    if (binding.giftUpdateListView.getVisibility() == View.VISIBLE) {
                        binding.giftUpdateListView.setVisibility(View.GONE);
                        if (isMicRoom) {
                            binding.giftBannerView.setVisibility(View.VISIBLE);
                        } else {
                            binding.giftBannerView.setVisibility(View.VISIBLE);
                        }
                        updateTalkHeight(false);
                    }
                }
                // Non-prop taps become the remembered gift together with the pager index they came
                // from; a prop tap only clears the bag marker.
                if (!isChehuaChanged) {
                    if (isPaiMaiChanged) {
                        isBagSelected = true;
                        giftManager.lastFromUid = selectedBagIndex;
                    } else {
                        isBagSelected = false;
                        giftManager.lastFromUid = selectedTabIndex;
                    }
                    giftManager.lastToUid = giftId;
                } else {
                    isBagSelected = false;
                }
                giftManager.isGiftLocked = giftBean.isLock();
                // A gift-pager tap replaces an all-in count of -1 with 1.
                if (!isChehuaChanged && !isPaiMaiChanged && giftManager.sendCount == -1) {
                    giftManager.sendCount = 1;
                    binding.giftCountText.setText("1");
                    binding.giftCountDefaultText.setText("1");
                }
                // Bag tabs are redrawn for bag, selected-gift or prop taps; gift tabs for non-prop
                // taps except a bag tap while a gift is selected. The gift-tab refresh passes the
                // tab name from the previous click, since tabIndex is updated only at the end.
                if (isPaiMaiChanged || giftManager.isGiftSelected || isChehuaChanged) {
                    if (isChehuaChanged) {
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("Gift")
                                .withPage("Bag")
                                .withAction("Prop")
                                .withType(EventType.Click)
                                .withParam("roomId", activity.getRoomId())
                                .withParam("propId", giftId)
                                .withParam("propName", giftName)
                                .build());
                    }
                    if (isChehuaChanged) {
                        propPagerAdapter.refreshTabs("", tabName);
                    } else {
                        propPagerAdapter.refreshTabs("背包", tabName);
                    }
                }
                if (!isChehuaChanged && (!isPaiMaiChanged || !giftManager.isGiftSelected)) {
                    giftPagerAdapter.refreshTabs(giftManager.giftTabs.get(tabIndex).getTabName(), tabName);
                }
                // GiftManager takes the new selection before the banner request, which reads
                // selectedGiftId back from it.
                giftManager.selectGift(tabName, giftId, propKey, giftName, isPaiMaiChanged, position, giftNum, sendNum, giftBean);
                if (!isChehuaChanged) {
                    giftDataHelper.requestBanner(giftManager.selectedGiftId, templateId);
                    trackGiftClick("Gift");
                }
                // Recorded last so the next click's repeat check compares against this one.
                tabIndex = selectedTabIndex;
                propTabIndex = selectedBagIndex;
            }
        }
    }

    private class GiftCountListener implements GiftCountAndUserView.OnGiftSelectListener {

        /**
         * The first argument is stored as targetUid; the compact label shows the truncated name
         * and the default label the full one.
         */
        @Override
        public void onUserSelected(int position, String name) {
            binding.giftPersonText.setText(truncateName(name));
            binding.giftPersonDefaultText.setText(name);
            giftManager.targetUid = position;
        }

        /**
         * A multiply of -1 is the all-in choice, shown with ALL_IN_NOTE; any other value is shown
         * as a number, e.g. 10 shows 10.
         */
        @Override
        public void onGiftSelected(int position, int multiply) {
            giftManager.selectedTemplateId = position;
            giftManager.sendCount = multiply;
            String multiplyStr = multiply == -1 ? GiftCountAndUserView.ALL_IN_NOTE : "" + multiply;
            binding.giftCountText.setText(multiplyStr);
            binding.giftCountDefaultText.setText(multiplyStr);
        }

        /**
         * Ignored without an open dialog; otherwise sets the dialog's bottom view and closes the
         * popup.
         */
        @Override
        public void setBottomVisibility(int visibility) {
            if (dialog != null && dialog.isShowing()) {
                dialog.getBottomView().setVisibility(visibility);
                binding.giftCountAndUserView.hideView();
            }
        }

        @Override
        public void onPopupHidden(boolean isChehua) {
            if (isChehua) {
                binding.changeNameButton.setBackgroundResource(R.drawable.show_giftcount_pullup);
            } else {
                binding.giftCountButton.setBackgroundResource(R.drawable.show_giftcount_pullup);
            }
        }

        @Override
        public void onCountCleared(int multiply) {
            giftManager.sendCount = multiply;
        }
    }

    private void closeGiftDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fetches upgrade progress for the user and gift, e.g. user 100 and gift 25 give a path ending
     * in bygift/100/25. The response fills the horizontal level strip, selects the level matching
     * giftId, shows its progress text when locked, and wires clicks that swap the chosen level
     * into the tab's gift list. Calls made while a request is pending are dropped.
     */
    public void loadGiftLevel(int giftId, String tabName) {
        if (isRequestingUpgrade) {
            return;
        }
        LogUtil.error("GiftMapData---giftId", "" + giftId);
        isRequestingUpgrade = true;
        ApiRequests.get(String.format(Locale.CHINA, "v2/yrooms/gift/upgrade/progress/bygift/%d/%d",
                        PrefsStore.getLoginInfo().getUserId(),
                        giftId),
                new HashMap<>())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequestingUpgrade = false;
                    }

                    @Override
                    public void onNext(Object response) {
                        onGetLevelResponse((BaseResp) response);
                    }

                    public void onGetLevelResponse(BaseResp resp) {
                        // Cleared first so a failing status still allows the next request.
                        isRequestingUpgrade = false;
                        if (resp.status.statuscode == 0) {
                            GiftLevelBean bean = resp.dataToDomain(GiftLevelBean.class);
                            if (bean != null) {
                                int position = -1;
                                GiftLevelAdapter levelAdapter = new GiftLevelAdapter(R.layout.gift_level_adapter, bean.resultList);
                                binding.giftUpdateLevelRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                                binding.giftUpdateLevelRecycler.setAdapter(levelAdapter);
                                // Finds giftId's index in the tab's list; it stays -1 when the
                                // list lacks the gift, and level clicks then change the selection
                                // without replacing an entry.
                                ArrayList<GiftBean> packBeans = giftManager.giftMapByTab.get(tabName);
                                if (packBeans != null && packBeans.size() > 0) {
                                    for (int index = 0; index < packBeans.size(); index++) {
                                        LogUtil.error("GiftMapData---id", packBeans.get(0).getId());
                                        if (Integer.parseInt(packBeans.get(index).getId()) == giftId) {
                                            LogUtil.error("GiftMapData---index", "" + index);
                                            position = index;
                                            break;
                                        }
                                    }
                                }
                                for (int index = 0; index < bean.resultList.size(); index++) {
                                    if (bean.resultList.get(index).giftid == giftId) {
                                        levelAdapter.setSelectedPosition(index);
                                        binding.giftUpdateLevelRecycler.scrollToPosition(index);
                                        if (!bean.resultList.get(index).unlocked) {
                                            binding.giftUpdateProgress.setVisibility(View.VISIBLE);
                                            // Progress text joins the global message and the level
                                            // message with a full-width comma when both exist; the
                                            // level part is added only if globalUnlockLimit is 0
                                            // or remain is non-zero. E.g. global A and level B
                                            // give A，B with limit 0, but only A with limit 5 and
                                            // remain 0.
                                            String progressMsg = bean.resultList.get(index).globalUpgradeProgressMsg != null
                                                    ? bean.resultList.get(index).globalUpgradeProgressMsg
                                                    : "";
                                            if (bean.resultList.get(index).globalUnlockLimit == 0 || bean.resultList.get(index).remain != 0) {
                                                if (bean.resultList.get(index).upgradeProgressMsg != null) {
                                                    if (!progressMsg.equals("")) {
                                                        progressMsg = progressMsg + "，";
                                                    }
                                                    progressMsg = progressMsg + bean.resultList.get(index).upgradeProgressMsg;
                                                }
                                            }
                                            binding.giftUpdateProgress.setText(progressMsg);
                                        } else {
                                            binding.giftUpdateProgress.setVisibility(View.INVISIBLE);
                                        }
                                        break;
                                    }
                                }
                                final int finalPosition = position;
                                levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Tapping an unlocked level hides the progress and unlocks
                                        // sending; a locked level shows its progress text, still
                                        // becomes the selection, and sets isGiftLocked so sendGift
                                        // refuses it.
                                        hideComboHit();
                                        GiftLevelBean.ResultListDTO dto = levelAdapter.getItem(position);
                                        if (dto != null) {
                                            if (dto.unlocked) {
                                                if (binding.giftUpdateProgress.getVisibility() == View.VISIBLE) {
                                                    binding.giftUpdateProgress.setVisibility(View.INVISIBLE);
                                                }
                                                selectLevelGift(position, dto, levelAdapter, finalPosition, tabName, false);
                                                giftManager.isGiftLocked = false;
                                            } else {
                                                binding.giftUpdateProgress.setVisibility(View.VISIBLE);
                                                String progressMsg = dto.globalUpgradeProgressMsg != null ? dto.globalUpgradeProgressMsg : "";
                                                if (dto.globalUnlockLimit == 0 || dto.remain != 0) {
                                                    if (dto.upgradeProgressMsg != null) {
                                                        if (!progressMsg.equals("")) {
                                                            progressMsg = progressMsg + "，";
                                                        }
                                                        progressMsg = progressMsg + dto.upgradeProgressMsg;
                                                    }
                                                }
                                                LogUtil.error("GiftMapData---progress", dto.toString());
                                                binding.giftUpdateProgress.setText(progressMsg);
                                                selectLevelGift(position, dto, levelAdapter, finalPosition, tabName, true);
                                                giftManager.isGiftLocked = true;
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            Utils.showShortToast(resp.status.message);
                        }
                    }

                    // Marks the tapped level, then sets the GiftBean from ResourceConfig as a
                    // level gift with the lock flag and state 1, puts it at the original gift's
                    // slot in the tab list, and makes it the selected and remembered gift before
                    // redrawing the gift tabs. GiftManager is left unchanged when the bean or the
                    // tab list is missing.
                    private void selectLevelGift(int position, GiftLevelBean.ResultListDTO dto, GiftLevelAdapter levelAdapter, int finalPosition, String tabName, boolean isLock) {
                        levelAdapter.setSelectedPosition(position);
                        GiftBean giftBean = ResourceConfig.findGiftBean(dto.giftid);
                        if (giftBean != null) {
                            giftBean.setPosition(finalPosition);
                            giftBean.setLevelGift(true);
                            giftBean.setLock(isLock);
                            giftBean.setState(1);
                            LogUtil.error("GiftMapData----select", giftBean.toString());
                            ArrayList<GiftBean> packBeans = giftManager.giftMapByTab.get(tabName);
                            if (packBeans != null && packBeans.size() > 0) {
                                if (finalPosition >= 0) {
                                    packBeans.set(finalPosition, giftBean);
                                }
                                giftManager.selectedGiftId = Integer.parseInt(giftBean.getId());
                                giftManager.currentGiftName = giftBean.getName();
                                giftManager.lastToUid = Integer.parseInt(giftBean.getId());
                                giftPagerAdapter.refreshTabs(giftManager.giftTabs.get(tabIndex).getTabName(), tabName);
                            }
                        }
                    }
                });
    }

    /**
     * Looks the gift up by the two indexes and replays a click through bannerListener as a
     * gift-pager tap at cell 0 with an empty prop key; returns the bean, or null when none is
     * found. The bean's id must parse as an int.
     */
    public GiftBean showGiftDetail(int position, int multiply) {
        GiftBean currentGiftBean = giftManager.findGift(position, multiply);
        if (bannerListener != null && currentGiftBean != null) {
            bannerListener.onGiftClick(new View(activity),
                    currentGiftBean.getName(),
                    currentGiftBean.getOriginalUrl(),
                    Integer.parseInt(currentGiftBean.getId()),
                    "",
                    currentGiftBean.getBannerTemplateId(),
                    currentGiftBean.getGiftNum(),
                    currentGiftBean.getCategoryName(),
                    currentGiftBean.getNote(),
                    false,
                    false,
                    0,
                    "",
                    currentGiftBean);
            return currentGiftBean;
        } else {
            return null;
        }
    }

    /**
     * Keeps, in the source map's order, only the two tabs whose names equal the literals here,
     * sharing the same list objects; every entry is also printed to standard output.
     */
    public LinkedHashMap<String, ArrayList<GiftBean>> filterTabGifts() {
        LinkedHashMap<String, ArrayList<GiftBean>> tabGiftBeans = new LinkedHashMap<>();
        tabGiftBeans.clear();
        for (Map.Entry<String, ArrayList<GiftBean>> stringLinkedListEntry : giftManager.giftMapByTab.entrySet()) {
            if (stringLinkedListEntry.getKey().equals("推荐") || stringLinkedListEntry.getKey().equals("玩法")) {
                tabGiftBeans.put(stringLinkedListEntry.getKey(), stringLinkedListEntry.getValue());
            }
            System.out.println("Key = " + stringLinkedListEntry.getKey() + ", Value = " + stringLinkedListEntry.getValue());
        }
        return tabGiftBeans;
    }

    /** Loads the gift table from the room resources and asks for the delight gifts, as INIT_GIFT_DATA does. */
    public void loadGifts() {
        giftManager.loadGiftData(DefaultResourceProvider.getInstance(), false);
        giftManager.requestDelightGifts();
    }
}
