/*
 * Drives a PK overlay inside an audio show activity: one inflated view is placed in a container
 * layout, with a button naming the opponent and a blinking treasure image. startChunHuang and
 * startPunishment show the overlay and post a layout event with true. stop, close and
 * endPunishment hide the treasure and reset giftId and isSendingGift; only endPunishment also
 * empties and hides the container. Tapping the treasure sends request 20004 for the bag and
 * balance. handleResponse then checks whether the gift is in the bag and either sends request
 * 20006 at once or asks for confirmation and enough coins first.
 */
package com.alsania.show.utils.pk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.resource.ResourceGiftTemplateInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.k.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class PkChunHuangManager {
    private AudioShowActivity activity;
    private View chunHuangView;
    private TextView otherButton;
    private ImageView treasureImage;
    /**
     * Opponent uid for the name button; 0 means no opponent, and taps on the button are then
     * ignored.
     */
    private int otherUserId;
    private boolean useAdjustedTop = false;
    private RelativeLayout containerLayout;
    /**
     * While true, updateTreasure keeps the treasure hidden and changes nothing else. stop sets it;
     * the start methods, endPunishment and close clear it.
     */
    private boolean isPunishing = false;

    /**
     * Gift offered by the treasure. 0 disables treasure taps, and it is matched against the giftid
     * in a 20006 reply.
     */
    private int giftId;
    private int price;
    /**
     * Template id sent with every gift. It stays 0 if no templates are loaded.
     */
    private int giftTplId;

    private int layoutOffset;
    /**
     * Set by the 20004 reply when giftId is in the bag. It chooses which parameter set sendGift
     * uses.
     */
    private boolean hasGiftInBag = false;
    /**
     * Stops repeat taps from starting a second 20004 request. It is cleared once that reply is
     * handled, whatever the outcome, or by a reset.
     */
    private boolean isSendingGift = false;
    /**
     * Gift name shown in the confirmation dialog.
     */
    private String actionTag;
    RelativeLayout contentLayout;

    PkChunHuangManager(AudioShowActivity activity, RelativeLayout containerLayout, RelativeLayout contentLayout) {
        isPunishing = false;
        this.activity = activity;
        this.contentLayout = contentLayout;
        // The view is inflated once and reused each time the overlay is shown again.
        chunHuangView = View.inflate(activity, R.layout.rl_pk_chun_huang, null);
        this.containerLayout = containerLayout;

        otherButton = chunHuangView.findViewById(R.id.tv_chun_huang_other_btn);
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otherUserId != 0) {
                    ActivityLauncher.openPullStreamOnRoute(activity, otherUserId, AudioShowActivityUtil.UserRoute.PK_KISS_QUEEN.getValue());
                }
            }
        });
        treasureImage = chunHuangView.findViewById(R.id.iv_chun_huang_bao_ji);
        treasureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (giftId != 0 && !isSendingGift) {
                    isSendingGift = true;
                    requestGiftList();
                }
            }
        });
        // Read once here, so later template changes are not seen by this instance.
        loadGiftTemplates();
    }

    /**
     * Unlike startPunishment, this leaves isPunishing as it is, so a prior stop still keeps the
     * treasure hidden.
     */
    void startChunHuang(int otherUid, String otherNickname) {
        showPunishmentView(otherUid, otherNickname);
        LogUtil.error("PkChunHuang--", "startChunHuang");
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_FIGHT_KING_PK", true));
    }

    /**
     * Only the treasure is hidden; the overlay and opponent button stay on screen. Setting
     * isPunishing makes later updateTreasure calls keep it hidden.
     */
    void stop() {
        isPunishing = true;
        // The blink loop reschedules itself, so it runs until its queued messages are removed.
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
        treasureImage.setVisibility(View.GONE);
        giftId = 0;
        isSendingGift = false;
    }

    /**
     * Full teardown: opponent cleared, event posted with false, and the view detached so a later
     * showPunishmentView must re-add it.
     */
    void endPunishment() {
        showPunishmentView(0, "");
        otherButton.setVisibility(View.GONE);
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
        treasureImage.setVisibility(View.GONE);
        isPunishing = false;
        giftId = 0;
        isSendingGift = false;

        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_FIGHT_KING_PK", false));
        LogUtil.error("PkChunHuang", "punishmentEnd");
        containerLayout.removeAllViews();
        containerLayout.setVisibility(View.GONE);
    }

    void startPunishment(int otherUid, String otherNickname) {
        isPunishing = false;
        showPunishmentView(otherUid, otherNickname);
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_FIGHT_KING_PK", true));
    }

    /**
     * With isPunishing true, the call returns before giftId, price or actionTag change.
     */
    void updateTreasure(int giftId, boolean hasTreasure, int giftPrice, String giftName) {
        if (isPunishing) {
            treasureImage.setVisibility(View.GONE);
            return;
        }
        updateLayout();
        this.giftId = giftId;
        price = giftPrice;
        actionTag = giftName;
        if (hasTreasure) {
            if (blinkHandler != null) {
                // Clearing the queue before posting what=0 keeps exactly one blink loop running.
                // Without it, repeated calls would interleave loops and flicker faster.
                blinkHandler.removeCallbacksAndMessages(null);
                Message message = new Message();
                message.what = 0;
                blinkHandler.sendMessage(message);
            }
            treasureImage.setVisibility(View.VISIBLE);
        } else {
            if (blinkHandler != null) {
                blinkHandler.removeCallbacksAndMessages(null);
            }
            treasureImage.setVisibility(View.GONE);
        }
        // Posted with true whether or not a treasure is shown.
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_FIGHT_KING_PK", true));
    }

    private void showPunishmentView(int otherUid, String otherNickname) {
        // Removing first avoids adding chunHuangView a second time while it already has this
        // parent on repeated calls.
        containerLayout.removeAllViews();
        containerLayout.addView(chunHuangView);
        containerLayout.setVisibility(View.VISIBLE);
        updateLayout();
        otherButton.setVisibility(View.VISIBLE);
        otherUserId = otherUid;
        otherButton.setText(otherNickname);
    }

    private void updateLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Height is Utils.getEightNinthsWidth() plus 37dp.
        layoutParams.height = Utils.getEightNinthsWidth() + DensityUtil.dpToPx(37.0F);

        int fromBottom = ScreenUtils.getScaledHeight();
        // Example: screen 2000, status bar 60, height 1000, offset 0 and 35dp = 105 give 2000 - 60
        // - 1000 - 0 + 105 = 1045.
        int topMargin = Utils.getScreenHeight() - Utils.getStatusBarHeight() - layoutParams.height - layoutOffset + DensityUtil.dpToPx(35.0F);

        // The computed margin is used only when useAdjustedTop is true and the scaled height is at
        // least as large. Otherwise the scaled height is the top margin.
        if (useAdjustedTop && fromBottom >= topMargin) {
            layoutParams.topMargin = topMargin;
        } else {
            layoutParams.topMargin = fromBottom;
        }
        chunHuangView.setLayoutParams(layoutParams);
        // The same params object is set on both the inflated view and its container.
        containerLayout.setLayoutParams(layoutParams);
    }


    /**
     * 请求礼物列表和用户余额
     */
    private void requestGiftList() {
        // Reset so a true value left from an earlier tap cannot make sendGift use bag parameters.
        hasGiftInBag = false;
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("fuid", PrefsStore.loadLoginInfo(activity).getUserId());
        // handleResponse ignores 20004 replies whose action is not 33.
        map.put("action", 33);
        ServiceTask task = new ServiceTask(20004, map);
        // The reply arrives through netHandler and is handled in handleResponse.
        activity.addTask(task, activity, netHandler);
    }

    /**
     * 发送当前礼物
     */
    private void sendGift() {
        // The restriction check runs only for priced gifts and stops the send when it shows its
        // dialog.
        if (price != 0 && DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
            return;
        }
        // Compares the current anchor's uid with the logged-in user's uid.
        if (activity.mCurrentAnchor.getAnchor_uid() == activity.resultInfo.getUserId()) {//不可以给自己送礼
            Utils.showToast(activity.getString(R.string.send_gift_myself));
            return;
        }
        ServiceTask task;
        // The bag path differs from the other only by adding category "999". Both send one gift
        // with giftTplId.
        if (hasGiftInBag) {
            HashMap<Object, Object> map = new HashMap<>();
            map.put("giftcount", 1);
            map.put("category", "999");
            map.put("type", 2);
            map.put("roomid", activity.getRoomId());
            map.put("fuid", activity.mCurrentAnchor.getAnchor_uid());
            map.put("giftid", giftId);
            map.put("gifttpl_id", giftTplId);
            map.put("app_show", 0);
            task = new ServiceTask(20006, map);
        } else {
            HashMap<Object, Object> map = new HashMap<>();
            map.put("giftcount", 1);
            map.put("type", 2);
            map.put("roomid", activity.getRoomId());
            map.put("fuid", activity.mCurrentAnchor.getAnchor_uid());
            map.put("giftid", giftId);
            map.put("gifttpl_id", giftTplId);
            map.put("app_show", 0);
            task = new ServiceTask(20006, map);
        }
        activity.addTask(task, activity, netHandler);
    }

    private Handler netHandler = new Handler() {
        public void handleMessage(Message msg) {
            // handleResponse reads msg.what as the request tag and msg.obj as the result map.
            if (netHandler == null) {
                return;
            }
            handleResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * 定时器
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Alternates the two drawables every 250 ms, one full cycle every 500 ms. Each message
            // schedules the other, so the loop runs until removeCallbacksAndMessages clears the
            // queue.
            switch (msg.what) {
                case 0:
                    treasureImage.setBackgroundResource(R.drawable.chun_huang_bao_ji);
                    Message message = new Message();
                    message.what = 1;
                    blinkHandler.sendMessageDelayed(message, 250);
                    break;
                case 1:
                    treasureImage.setBackgroundResource(R.drawable.chun_huang_bao_ji_littile);
                    Message blinkMessage = new Message();
                    blinkMessage.what = 0;
                    blinkHandler.sendMessageDelayed(blinkMessage, 250);
                    break;
                default:
                    break;
            }
        }
    };

    private void handleResponse(Object... args) {
        // The progress dialog is dismissed and pending requests cancelled before the result is
        // even checked.
        Utils.dismissProgressDialog(activity);
        RequestDispatcher.cancelPending(activity);
        Integer urlTag = (Integer) args[0];
        HashMap<String, Object> result = (HashMap<String, Object>) args[1];
        // A null result ends the request flow with only the guard flag cleared.
        if (result == null) {
            isSendingGift = false;
        }
        if (result != null) {
            int rc = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (urlTag) {
                /**
                 * 直播间当前背包与账户余额
                 */
                case 20004:
                    // Filters out 20004 replies meant for other callers of the same request type.
                    int action = (Integer) result.get("action");
                    if (action == 33) {
                        if (rc == 0) {
                            if (activity==null) {
                                return;
                            }
                            // Refreshes the activity's cached balance, which the confirmation path
                            // below compares with price.
                            if (result.containsKey("money")) {
                                int money = (Integer) result.get("money");
                                if (activity.mBaseInfo != null) {
                                    activity.mBaseInfo.setMoney(money);
                                }
                            }
                            LinkedHashMap<String, ArrayList<GiftBean>> gift_list = (LinkedHashMap<String, ArrayList<GiftBean>>) result
                                    .get("gift_list");
                            if (gift_list == null) {
                                isSendingGift = false;
                                return;
                            }
                            // Only the list under the key "背包" is searched for the gift.
                            ArrayList<GiftBean> giftBeans = gift_list.get("背包");
                            if (giftBeans != null && giftBeans.size() > 0) {
                                for (GiftBean g : giftBeans) {
                                    // Ids are compared as strings, so giftId is turned into text
                                    // first.
                                    if (g.getId().equals(giftId + "")) {
                                        hasGiftInBag = true;
                                    }
                                }
                            }
                            // Cleared before sending, so the guard covers only the 20004 round
                            // trip, not the 20006 send.
                            isSendingGift = false;
                            if (hasGiftInBag) {
                                //背包中有该礼物时直接赠送
                                sendGift();
                            } else {
                                DialogHelper.showGiftConfirmDialog(activity, price, actionTag, new UserActionListener() {
                                    @Override
                                    public void userAction(boolean cancel) {
                                        if (!cancel) {
                                            // Strictly greater: with price 100, a balance of
                                            // exactly 100 opens the insufficient-coin dialog.
                                            if (activity.mBaseInfo.getMoney() > price) {
                                                sendGift();
                                            } else {
                                                DialogHelper.showInsufficientCoinDialog(activity, new UserActionListener() {
                                                    @Override
                                                    public void userAction(boolean cancel) {
                                                        if (!cancel) {
                                                            // Restriction check again before leaving for the
                                                            // recharge screen.
                                                            if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
                                                                return;
                                                            }
                                                            ActivityLauncher.openRechargeDefault(activity);//去充值
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // A nonzero rc ends the flow with a toast of the server message.
                            isSendingGift = false;
                            Utils.showToast(message);
                        }
                    }
                    break;
                case 20006:
                    if (rc == 0) {
                        isSendingGift = false;
                        final int giftid = (Integer) result.get("giftid");
                        // The treasure is hidden only if the reply matches the current gift. An
                        // updateTreasure during the send may have switched to a new gift that
                        // should stay shown.
                        if (giftid == giftId) {
                            if (blinkHandler != null) {
                                blinkHandler.removeCallbacksAndMessages(null);
                            }
                            treasureImage.setVisibility(View.GONE);
                        }
                    } else {
                        // No retry is made; isSendingGift was already cleared after the 20004
                        // reply.
                        Utils.showMessage(activity, message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取礼物的tpl_id用于赠送
     */
    public class GiftCountComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            ResourceGiftTemplateInfo info1 = (ResourceGiftTemplateInfo) o1;
            ResourceGiftTemplateInfo info2 = (ResourceGiftTemplateInfo) o2;
            return compareCount(info1, info2);
        }

        public int compareCount(ResourceGiftTemplateInfo info1, ResourceGiftTemplateInfo info2) {
            return info1.getCount() - info2.getCount();
        }
    }

    private void loadGiftTemplates() {
        List<GiftTpls> gifts = new ArrayList<GiftTpls>();
        List<?> resources = ResourceConfig.listResources(ResourceGiftTemplateInfo.class, "giftTemplatesPlus");
        // After the sort, index 0 holds the template with the smallest count.
        Collections.sort(resources, new GiftCountComparator());

        List<ResourceGiftTemplateInfo> infos = (List<ResourceGiftTemplateInfo>) resources;
        GiftTpls tpls;
        // Each template is copied into a GiftTpls, but only the first entry's template id is kept.
        for (ResourceGiftTemplateInfo info : infos) {
            tpls = new GiftTpls();
            tpls.setCount(info.getCount());
            tpls.setGifttpl_id(info.getTplId());
            tpls.setIcon(info.getUrl());
            tpls.setNote(info.getNote());
            gifts.add(tpls);
        }
        // An empty resource list leaves giftTplId at 0.
        if (gifts.size() > 0) {
            giftTplId = gifts.get(0).gifttpl_id;
        }
    }

    /**
     * Unlike endPunishment, the view stays in a visible container and otherUserId is kept. Only
     * the button and treasure are hidden, and the event is posted with false.
     */
    public void close() {
        isPunishing = false;
        otherButton.setVisibility(View.GONE);
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
        treasureImage.setVisibility(View.GONE);
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_FIGHT_KING_PK", false));
        giftId = 0;
        isSendingGift = false;
        LogUtil.error("PkChunHuang--", "closeManager");
    }
}
