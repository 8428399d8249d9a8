/*
 * Drives a rich-man PK panel that is inflated into a container. It shows a player list parsed from
 * JSON, which slides out two seconds after showing and can be dragged vertically, plus a pulsing
 * gift button. Tapping the button sends request 20004 with action 33. handleResponse then syncs
 * the user's money and checks the returned backpack list for enough of the selected gift. With
 * enough, it sends request 20006 directly; otherwise it sends only after a price confirmation and
 * a coin check. The flags isSendingRequest and isGiftPending block repeat taps until each
 * response, including a null one, arrives. show, hide and resetPanel swap the container against
 * parentLayout and post a layout event on the default EventBus.
 */
package com.alsania.show.utils.pk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsania.adapter.PkRichManAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.RichManInfo;
import com.alsania.domain.resource.ResourceGiftTemplateInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichManPkPanel implements View.OnTouchListener {
    RelativeLayout parentLayout;
    private AudioShowActivity activity;
    private Context context;
    private View richManView;
    private RelativeLayout richManRoot;
    private ListView playerListView;
    private RelativeLayout listContainer;
    private RelativeLayout containerLayout;
    private RelativeLayout listPanel;
    private RelativeLayout showPanel;
    private PkRichManAdapter richManAdapter;
    /**
     * True after hide(); while set, showGift keeps the gift button hidden until show() clears it.
     */
    private boolean panelHidden;
    /**
     * Raw Y of the first MOVE event in a drag; together with dragStartMargin it turns finger
     * movement into a top margin.
     */
    private int dragStartY;
    private int dragStartMargin;
    private Timer hideTimer;
    /**
     * False only while an auto-hide task is scheduled and has not fired or been cancelled.
     */
    private boolean timerStopped = true;
    /**
     * Measured height of the list panel, read lazily on the first touch and used to clamp
     * dragging.
     */
    private int panelHeight;
    /**
     * Reset before every list request and set by handleResponse when the backpack holds at least
     * giftCount of the selected gift; sendGift uses it to choose the request parameters.
     */
    private boolean inBackpack;
    private int screenHeight;
    private int navBarHeight;
    private int selectedGiftId;
    private int giftPrice;
    private int giftCount;
    private String giftName;
    private int giftTplId;
    /**
     * Guards the list request: set on tap and cleared when the 20004 response or a null result
     * arrives.
     */
    private boolean isSendingRequest;
    /**
     * Guards the send request so only one is outstanding; cleared by the 20006 response or a null
     * result.
     */
    private boolean isGiftPending;
    private RelativeLayout giftButton;
    private ImageView giftIcon;
    /**
     * Task results are read from messages whose what is the request code and whose obj is the
     * response map; handleResponse receives them in that order as args[0] and args[1].
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            switch (msg.what) {
                default:
                    handleResponse(msg.what, msg.obj, msg.arg1);
                    break;
            }
        }

        ;
    };
    /**
     * Marks that the next MOVE begins a new drag; reset on ACTION_UP.
     */
    private boolean isFirstMove = true;

    public RichManPkPanel(AudioShowActivity activity, RelativeLayout containerLayout, RelativeLayout parentLayout) {
        this.activity = activity;
        this.context = ShowSelfApp.getInstance2();
        this.parentLayout = parentLayout;
        this.containerLayout = containerLayout;
        initViews(containerLayout);
    }

    private void initViews(RelativeLayout containerLayout) {
        // Screen and bar heights are read once here and fix the lower bound for dragging in
        // onTouch.
        screenHeight = DensityUtil.screenHeight(context);
        navBarHeight = Utils.getStatusBarHeight();

        richManView = View.inflate(activity, R.layout.room_pk_rich_man_layout, null);
        richManRoot = richManView.findViewById(R.id.rl_pk_rich_man);
        listContainer = richManView.findViewById(R.id.rl_rich_man_list);
        listPanel = richManView.findViewById(R.id.rl_pk_rich_man_list);
        showPanel = richManView.findViewById(R.id.rl_pk_rich_man_show);
        playerListView = richManView.findViewById(R.id.pk_rich_man_list_view);
        richManAdapter = new PkRichManAdapter(activity);
        playerListView.setAdapter(richManAdapter);
        giftButton = richManView.findViewById(R.id.rl_rich_man_bao_ji);
        giftIcon = richManView.findViewById(R.id.iv_rich_man_bao_ji);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until showGift has stored a gift id, or while a list request is
                // already in flight.
                if (selectedGiftId != 0 && !isSendingRequest) {
                    isSendingRequest = true;
                    requestRichManList();
                }
            }
        });
        showPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the show area stops the pending auto-hide before toggling, so the timer
                // cannot toggle the list back right afterwards.
                cancelHideTimer();
                togglePlayerList();
            }
        });

        listPanel.setOnTouchListener(this);
        loadGiftTemplates();
    }

    /**
     * Unlike resetPanel, this sets panelHidden, so later showGift calls keep the button hidden
     * until show() runs again.
     */
    void hide() {
        panelHidden = true;
        cancelHideTimer();
        if (parentLayout != null) {
            parentLayout.setVisibility(View.VISIBLE);
        }
        containerLayout.removeAllViews();
        containerLayout.setVisibility(View.GONE);
        richManRoot.setVisibility(View.GONE);
        giftButton.clearAnimation();
        giftButton.setVisibility(View.GONE);
        // Clearing the id and both flags makes the gift button inert and lets a fresh request
        // start next time.
        selectedGiftId = 0;
        isSendingRequest = false;
        isGiftPending = false;
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent(
                "ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_RICH_MAN_PK",
                false));
    }

    /**
     * Stores price, name, count and template id, which the send path and the confirmation dialog
     * read later. Integer.parseInt throws NumberFormatException if the gift's price text is not an
     * integer.
     */
    void showGift(int giftId, boolean isShow, int giftCount, int giftTplId) {
        if (panelHidden) {
            giftButton.setVisibility(View.GONE);
        } else {
            updateLayoutPosition();
            selectedGiftId = giftId;
            GiftBean giftBean = ResourceConfig.findGiftBean(giftId);
            giftPrice = Integer.parseInt(giftBean.getPrice());
            giftName = giftBean.getName();
            this.giftCount = giftCount;
            this.giftTplId = giftTplId;
            if (isShow) {
                playGiftAnimation();
                giftButton.setVisibility(View.VISIBLE);
                ImageLoader2.loadFromView(giftBean.getPic_url(), giftIcon);
            } else {
                giftButton.clearAnimation();
                giftButton.setVisibility(View.GONE);
                // Resource 0 clears the icon image.
                giftIcon.setImageResource(0);
            }
        }
    }

    private void playGiftAnimation() {
        // Pulses between full size and 80% around the centre. Each direction takes 250 ms and the
        // repeat never stops, so one full cycle lasts 500 ms.
        ScaleAnimation anim = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(250);
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        giftButton.clearAnimation();
        giftButton.startAnimation(anim);
    }

    private void updateLayoutPosition() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftButton.getLayoutParams();
        // The top margin is the sum of the two Utils sizes minus 25dp converted to pixels.
        params.topMargin = Utils.getBottomBarHeight() + Utils.getEightNinthsWidth() - DensityUtil.dpToPx(25.0f);
        giftButton.setLayoutParams(params);
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent(
                "ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_RICH_MAN_PK", true));
    }

    private void requestRichManList() {
        // Reset first so a backpack match from an earlier tap cannot carry over; handleResponse
        // sets it again only if the new list qualifies.
        inBackpack = false;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("roomid", activity.getRoomId());
        // fuid here is the logged-in user, whereas the send request puts the current anchor's uid
        // under the same key.
        params.put("fuid", PrefsStore.loadLoginInfo(activity).getUserId());
        params.put("action", 33);
        ServiceTask task = new ServiceTask(20004, params);
        activity.addTask(task, activity, handler);
    }

    private void sendGift() {
        // The restriction dialog is checked only for priced gifts; when it is shown, the send is
        // abandoned.
        if (giftPrice != 0) {
            if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
                return;
            }
        }
        // Sending to oneself is refused with a toast before any request is made.
        if (activity.mCurrentAnchor.getAnchor_uid() == activity.resultInfo.getUserId()) {
            Utils.showShortToast(activity.getString(R.string.send_gift_myself));
            return;
        }
        // The button must still be visible, so a gift already consumed by a successful send cannot
        // be sent again.
        if (!isGiftPending && giftButton.getVisibility() != View.GONE) {
            isGiftPending = true;
            ServiceTask task;
            // The backpack branch differs only by the extra category "999" entry; all other
            // parameters match the purchase branch.
            if (inBackpack) {
                HashMap<Object, Object> params = new HashMap<>();
                params.put("giftcount", giftCount);
                params.put("category", "999");
                params.put("type", 2);
                params.put("roomid", activity.getRoomId());
                params.put("fuid", activity.mCurrentAnchor.getAnchor_uid());
                params.put("giftid", selectedGiftId);
                params.put("gifttpl_id", giftTplId);
                params.put("app_show", 0);
                task = new ServiceTask(20006, params);
                activity.addTask(task, activity, handler);
            } else {
                HashMap<Object, Object> params = new HashMap<>();
                params.put("giftcount", giftCount);
                params.put("type", 2);
                params.put("roomid", activity.getRoomId());
                params.put("fuid", activity.mCurrentAnchor.getAnchor_uid());
                params.put("giftid", selectedGiftId);
                params.put("gifttpl_id", giftTplId);
                params.put("app_show", 0);
                task = new ServiceTask(20006, params);
                activity.addTask(task, activity, handler);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
        // Measured once; a later non-zero height is kept even if the panel's size changes.
        if (panelHeight == 0) {
            panelHeight = listPanel.getMeasuredHeight();
        }
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Touching the list cancels a pending auto-hide so the panel stays out while the
                // user interacts.
                if (!timerStopped) {
                    cancelHideTimer();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The start margin and Y are captured on the first MOVE rather than on DOWN, so
                // each drag is relative to where the list sat when movement began.
                if (isFirstMove) {
                    isFirstMove = false;
                    dragStartMargin = params.topMargin;
                    dragStartY = (int) motionEvent.getRawY();
                }
                int currentY = (int) motionEvent.getRawY();
                // The margin is clamped to the range 0 to screenHeight - panelHeight -
                // navBarHeight. For example, with 1920, 400 and 60 the maximum is 1460. Starting
                // at margin 100 and moving from Y 500 to 300 gives -100, which is clamped to 0.
                int margin = dragStartMargin + currentY - dragStartY;
                if (margin < 0) {
                    margin = 0;
                } else if (margin > screenHeight - panelHeight - navBarHeight) {
                    margin = screenHeight - panelHeight - navBarHeight;
                }
                params.topMargin = margin;
                listContainer.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                isFirstMove = true;
                break;
        }
        // Returning true consumes every event, which is needed for the later MOVE and UP events of
        // the gesture to reach this listener.
        return true;
    }

    private void handleResponse(Object... args) {
        // Progress and dispatcher cleanup run before any checks, so they happen even when the
        // response is null.
        Utils.dismissProgress(activity);
        RequestDispatcher.onTaskFinished(activity);
        int resultCode = (int) args[0];
        HashMap<?, ?> response = (HashMap<?, ?>) args[1];
        // A null response clears only the flag for the request that failed, so that button path
        // can be retried.
        if (response == null) {
            if (resultCode == 20004) {
                isSendingRequest = false;
            } else if (resultCode == 20006) {
                isGiftPending = false;
            }
            return;
        }
        int statusCode = (int) response.get(ApiEndpoints.statusCodeKey);
        String message = (String) response.get(ApiEndpoints.messageKey);
        switch (resultCode) {
            case 20004:
                int action = (int) response.get("action");
                switch (action) {
                    case 33:
                        isSendingRequest = false;
                        // Any non-zero status shows the server message and stops; the request flag
                        // is already cleared above.
                        if (statusCode != 0) {
                            Utils.showShortToast(message);
                        } else {
                            if (activity == null) {
                                return;
                            }
                            // The money is stored on the activity so the confirmation callback
                            // compares against the updated balance.
                            if (response.containsKey("money")) {
                                int money = (int) response.get("money");
                                if (activity.mBaseInfo != null) {
                                    activity.mBaseInfo.setMoney(money);
                                }
                            }
                            LinkedHashMap<String, ArrayList<GiftBean>> hashMap =
                                    (LinkedHashMap<String, ArrayList<GiftBean>>) response.get("gift_list");
                            if (hashMap == null) {
                                return;
                            }
                            ArrayList<GiftBean> backpackList = hashMap.get("背包");
                            if (backpackList != null && backpackList.size() > 0) {
                                // Matching compares the bean's string id with the selected int id.
                                // The loop stops at the first match, whether or not the count is
                                // enough. For example, 6 in the backpack against a giftCount of 10
                                // leaves inBackpack false.
                                for (GiftBean bean : backpackList) {
                                    if (bean.getId().equals("" + selectedGiftId)) {
                                        if (bean.getGiftNum() >= giftCount) {
                                            inBackpack = true;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (inBackpack) {
                                sendGift();
                            } else {
                                // For example, a price of 5 and a count of 10 shows 50 in the
                                // confirmation dialog.
                                int totalPrice = giftPrice * giftCount;
                                UserActionListener callback = new UserActionListener() {
                                    @Override
                                    public void userAction(boolean isCancel) {
                                        if (!isCancel) {
                                            // The balance is re-read when the user confirms. It
                                            // must be strictly greater than the total for the gift
                                            // to be sent; otherwise the insufficient-coin dialog
                                            // can lead to recharge.
                                            int coins = activity.mBaseInfo.getMoney();
                                            if (coins > giftPrice * giftCount) {
                                                sendGift();
                                            } else {
                                                DialogHelper.showInsufficientCoinDialog(activity, new UserActionListener() {
                                                    @Override
                                                    public void userAction(boolean isCancel) {
                                                        if (!isCancel) {
                                                            // Recharge is opened only if the restriction dialog
                                                            // was not shown.
                                                            if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
                                                                return;
                                                            }
                                                            ActivityLauncher.openRechargeDefault(activity);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                };
                                DialogHelper.showGiftConfirmDialog(activity, totalPrice, giftName, callback);
                            }
                        }
                        break;
                }
                break;
            case 20006:
                isGiftPending = false;
                if (statusCode != 0) {
                    Utils.showShortToast(message);
                } else {
                    // The button is hidden only if the confirmed gift is still the selected one; a
                    // newer selection made meanwhile keeps its button.
                    int giftId = (int) response.get("giftid");
                    if (giftId == selectedGiftId) {
                        giftButton.clearAnimation();
                        giftButton.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void loadGiftTemplates() {
        List<GiftTpls> plusGifts = new ArrayList<>();
        List<ResourceGiftTemplateInfo> gifts = ResourceConfig.listResources(ResourceGiftTemplateInfo.class, "giftTemplatesPlus");
        // Sorted ascending by count, e.g. counts 99, 1 and 10 become 1, 10 and 99, before each is
        // copied into a GiftTpls holder.
        Collections.sort(gifts, new GiftCountComparator());
        for (ResourceGiftTemplateInfo gift : gifts) {
            GiftTpls giftTpl = new GiftTpls();
            giftTpl.setCount(gift.getCount());
            giftTpl.setGifttpl_id(gift.getTplId());
            giftTpl.setIcon(gift.getUrl());
            giftTpl.setNote(gift.getNote());
            plusGifts.add(giftTpl);
        }
    }

    public void show(JSONObject data, int selectedIndex) {
        panelHidden = false;
        // Starting the timer here makes the list slide out two seconds after each show unless it
        // is touched or tapped first.
        startHideTimer();
        // The container is cleared before adding, so repeated shows never attach richManView
        // twice.
        containerLayout.removeAllViews();
        containerLayout.addView(richManView);
        containerLayout.setVisibility(View.VISIBLE);
        richManRoot.setVisibility(View.VISIBLE);
        if (parentLayout != null) {
            parentLayout.setVisibility(View.GONE);
        }
        updatePlayers(data, selectedIndex);
    }

    private void startHideTimer() {
        // A cancelled Timer cannot schedule again, so any old one is cancelled and a new one is
        // created each time.
        cancelHideTimer();
        timerStopped = false;
        hideTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; it skips the toggle if the list is already hidden, so
                // the timer only ever hides it.
                if ((listPanel == null) || (!listPanel.isShown())) {
                    return;
                }
                timerStopped = true;
                // The toggle is posted to the view so the animation runs on the UI thread.
                listPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        togglePlayerList();
                    }
                });
            }
        };
        hideTimer.schedule(task, 2000);
    }

    public void cancelHideTimer() {
        if (hideTimer != null) {
            // Timer.cancel discards the scheduled task, so a pending auto-hide never runs.
            timerStopped = true;
            hideTimer.cancel();
        }
    }

    public void updatePlayers(JSONObject data, int selectedIndex) {
        try {
            // A missing players array throws JSONException, which is caught below and leaves the
            // adapter unchanged. Missing fields inside a player fall back to 0 or an empty string.
            JSONArray playerList = data.getJSONArray("players");
            ArrayList<RichManInfo> players = new ArrayList<>();
            for (int i = 0; i < playerList.length(); ++i) {
                RichManInfo info = new RichManInfo();
                JSONObject playerData = playerList.getJSONObject(i);
                info.roleId = playerData.optInt("roleId");
                info.roleName = playerData.optString("roleName");
                info.coinAmount = playerData.optInt("coinAmount");
                info.assets = playerData.optInt("assets");
                info.avatar = playerData.optString("avatar");
                info.roomId = playerData.optInt("roomId");
                info.nickName = playerData.optString("nickName");
                players.add(info);
            }
            richManAdapter.updateData(players, selectedIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void togglePlayerList() {
        if (listPanel.isShown()) {
            // Hiding slides the container 108dp to the right and sets the panel GONE only after
            // the animation ends, so the panel stays visible while it moves.
            ValueAnimator anim = ObjectAnimator.ofFloat(listContainer, "translationX", 0f, DensityUtil.dpToPx(108.0f));
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        } else {
            // The panel must be visible before it slides back from 108dp to 0, or the animation
            // would not be seen.
            listPanel.setVisibility(View.VISIBLE);
            ValueAnimator anim = ObjectAnimator.ofFloat(listContainer, "translationX", DensityUtil.dpToPx(108.0f), 0f);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        }
    }

    public void resetPanel() {
        // Clears panelHidden, unlike hide(), so a later showGift can still show the button before
        // the next show().
        panelHidden = false;
        richManRoot.setVisibility(View.GONE);
        containerLayout.removeAllViews();
        containerLayout.setVisibility(View.GONE);
        giftButton.clearAnimation();
        giftButton.setVisibility(View.GONE);
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent(
                "ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_RICH_MAN_PK", false));
        selectedGiftId = 0;
        isSendingRequest = false;
        isGiftPending = false;
        if (parentLayout != null) {
            parentLayout.setVisibility(View.VISIBLE);
        }
        cancelHideTimer();
    }

    /**
     * A raw Comparator that casts both arguments, so it may only sort lists of
     * ResourceGiftTemplateInfo.
     */
    public class GiftCountComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            ResourceGiftTemplateInfo giftTpls1 = (ResourceGiftTemplateInfo) arg0;
            ResourceGiftTemplateInfo giftTpls2 = (ResourceGiftTemplateInfo) arg1;
            return compareCount(giftTpls1, giftTpls2);
        }

        /**
         * 按数量比较两个礼物模板
         *
         * @param giftTpls1 对象1
         * @param giftTpls2 对象2
         * @return 此次比较的大小
         */
        public int compareCount(ResourceGiftTemplateInfo giftTpls1, ResourceGiftTemplateInfo giftTpls2) {
            // The difference orders by ascending count: 1 against 10 returns -9, so count 1 sorts
            // first.
            return giftTpls1.getCount() - giftTpls2.getCount();
        }
    }
}
