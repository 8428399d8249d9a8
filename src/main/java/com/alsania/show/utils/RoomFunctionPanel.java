/*
 * Builds the room's function panel: it inflates a layout with two horizontal lists of box items,
 * fills them through the activity, and filters them by time window and code. Clicks on list items
 * are routed by item type and codeKey to local toggles, event-bus posts, games, web pages, links
 * or server tasks. Server tasks are sent through the activity with this panel's handler, and
 * handleServiceResult applies the replies to the activity's fields and refreshes both adapters.
 * createView must run before any click or refresh can take effect, and release should be called
 * when the panel is discarded.
 */
package com.alsania.show.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.adapter.BoxItemAdapter;
import com.alsania.chatroom.event.ChatRoomMicOptionEvent;
import com.alsania.chatroom.event.RoomPKEvent;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.FlyScreenEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.fragment.RoomPullStreamFragment;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RoomFunctionPanel {
    
    /**
     * Loaded once in the constructor; switchAccount compares its user id with anchorUid to detect
     * that the viewer is the room's anchor.
     */
    private LoginResultInfo loginInfo;
    private AudioShowActivity activity;
    /**
     * Set from the first anchor in bindViews; it stays 0 when the activity has no base info at
     * that time.
     */
    private int anchorUid;
    private Context context;

    /**
     * Both adapters stay null until bindViews runs with non-null base info, which is why
     * refreshAdapters checks each one.
     */
    private BoxItemAdapter playAdapter;
    private BoxItemAdapter funcAdapter;

    /**
     * These flags are static, so all panels share them. They are read from PrefsStore once, when
     * the class is initialized, and each toggle flips the flag and writes it back.
     */
    public static boolean giftEffectEnabled = PrefsStore.isGiftEffectsEnabled();

    public static boolean enterRoomEffectEnabled = PrefsStore.isEnterRoomEffectsEnabled();

    public static boolean flyScreenEnabled = PrefsStore.isFlyScreenEnabled();

    /**
     * The application context is used for inflation and service tasks, while the activity supplies
     * room data and receives task and game calls.
     */
    public RoomFunctionPanel(AudioShowActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.loginInfo = PrefsStore.loadLoginInfo(context);
    }

    /**
     * Inflates with no parent and binds the lists; calling it again re-inflates and rebuilds both
     * lists from scratch.
     */
    public View createView() {
        rootView = View.inflate(context, R.layout.layout_room_function, null);
        bindViews();
        return rootView;
    }

    private View rootView;

    /**
     * Does nothing when the activity has no base info. The lists then stay empty and no adapters
     * exist. Otherwise the anchors list must hold at least one entry, because get(0) is read.
     */
    private void bindViews() {
        if (activity.mBaseInfo != null) {
            anchorUid = activity.mBaseInfo.getAnchors().get(0).getAnchor_uid();
            
            RecyclerView playRecycler = rootView.findViewById(R.id.play_recycler);
            RecyclerView funcRecycler = rootView.findViewById(R.id.func_recycler);
            LinearLayoutManager playLayoutManager = new LinearLayoutManager(activity);
            LinearLayoutManager funcLayoutManager = new LinearLayoutManager(activity);
            playLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            funcLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            playRecycler.setLayoutManager(playLayoutManager);
            funcRecycler.setLayoutManager(funcLayoutManager);

            TextView tvFunTitle1 = rootView.findViewById(R.id.tv_function_title_1);
            TextView tvFunTitle2 = rootView.findViewById(R.id.tv_function_title_2);
            String treasurePlayName = ResourceConfig.getTreasureBoxItemName2();
            // Name 2 from the config fills the first title and name 1 fills the second; an empty
            // name falls back to the built-in label.
            tvFunTitle1.setText(TextUtils.isEmpty(treasurePlayName) ? "玩法" : treasurePlayName);
            String treasureFunName = ResourceConfig.getTreasureBoxItemName1();
            tvFunTitle2.setText(TextUtils.isEmpty(treasureFunName) ? "功能" : treasureFunName);
            
            // Clearing first keeps a repeated createView from stacking duplicates before
            // loadBoxItems refills the lists.
            playItems.clear();
            funcItems.clear();
            loadBoxItems();
            // The adapters receive the panel's own lists. Later changes to the items, such as
            // displayState, appear after refreshAdapters.
            playAdapter = new BoxItemAdapter(activity, R.layout.layout_room_function_item, playItems);
            funcAdapter = new BoxItemAdapter(activity, R.layout.layout_room_function_item, funcItems);
            playRecycler.setAdapter(playAdapter);
            funcRecycler.setAdapter(funcAdapter);
            // The position is looked up in the same list the adapter was given, so the clicked
            // bean is the one shown at that row.
            playAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onBoxItemClicked(playItems.get(position));
                }
            });
            funcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onBoxItemClicked(funcItems.get(position));
                }
            });
        }
    }
    
    /**
     * playItems receives items with subCategory 2 and funcItems those with subCategory 1 (see
     * addBoxItem).
     */
    private ArrayList<BoxItemBean> playItems = new ArrayList<>();
    private ArrayList<BoxItemBean> funcItems = new ArrayList<>();

    /**
     * The double-click guard runs first. The DISMISS_DIALOG event is then posted for every
     * accepted click before the item type is checked, so an item whose type matches none of the
     * four strings only dismisses.
     */
    private void onBoxItemClicked(BoxItemBean boxItemBean) {
        
        if (Utils.isDoubleClick()) {
            return;
        }

        EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.DISMISS_DIALOG));

        // NativeCode items are dispatched by codeKey, and any key not matched below falls through
        // to a GET_PROP event carrying that key.
        if (boxItemBean.type.equals("NativeCode")) {
            int codeKey = boxItemBean.codeKey;
            LogUtil.info("codeKey", "codeKey" + codeKey);
            if (codeKey == 4) {
                toggleAnchorRemind();
            } else if (boxItemBean.codeKey == 28) {
                toggleEnterRoomEffect(boxItemBean);
            } else if (boxItemBean.codeKey == 29) {
                toggleGiftEffect(boxItemBean);
            } else if (codeKey == 17) {
                toggleAnonymous();
            } else if (codeKey == 24) {
                // Both poster branches post the same CHANGE_POSTER_STATE event and differ only in
                // the tracked status and the toast. An isShowPoster value other than 0 or 1 does
                // nothing.
                if (activity.isShowPoster == 0) {
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage("TreasureBoxPage")
                            .withAction("Poster")
                            .withType(EventType.Click)
                            .withParam("roomId", activity.getRoomId())
                            .withParam("status", true)
                            .build());
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.CHANGE_POSTER_STATE));
                    refreshAdapters();
                    Utils.showShortToast("开启展示海报成功");
                } else if (activity.isShowPoster == 1) {
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage("TreasureBoxPage")
                            .withAction("Poster")
                            .withType(EventType.Click)
                            .withParam("roomId", activity.getRoomId())
                            .withParam("status", false)
                            .build());
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.CHANGE_POSTER_STATE));
                    refreshAdapters();
                    Utils.showShortToast("关闭展示海报成功");
                }
            } else if (codeKey == 26) {
                // Example: if the flag is true, it becomes false, is persisted, the SET_VISIBILITY
                // event is posted so listeners can apply it, and the click is tracked with status
                // 0.
                flyScreenEnabled = !flyScreenEnabled;
                LogUtil.error("ChestSub---fly", "" + flyScreenEnabled);
                PrefsStore.saveFlyScreenEnabled(flyScreenEnabled);
                EventBus.getDefault().post(new FlyScreenEvent(FlyScreenEvent.Type.SET_VISIBILITY));
                refreshAdapters();
                Utils.showShortToast(flyScreenEnabled ? "打开飞屏成功" : "关闭飞屏成功");
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("TreasureBoxPage").withAction("Flyscreen")
                        .withType(EventType.Click).withParam("roomid", activity.getRoomId())
                        .withParam("status", flyScreenEnabled ? 1 : 0).build());
            } else if (codeKey == 5135) {
                // The adapters are refreshed before switchAccount, which may still refuse the
                // switch with a toast.
                refreshAdapters();
                switchAccount();
            } else if (boxItemBean.codeKey == 31) {
                EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.DISMISS_ChEST_DIALOG));
                activity.showWishListDialog();
            } else if (boxItemBean.codeKey == 34) {
                // displayState 1 starts the game and 2 ends it. Any other state posts neither, but
                // the chest dialog is still dismissed.
                if (boxItemBean.displayState == 1) {
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.startHatGame(activity.getRoomId()));
                } else if (boxItemBean.displayState == 2) {
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.endHatGame(activity.getRoomId()));
                }
                EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.DISMISS_ChEST_DIALOG));
            } else if (boxItemBean.codeKey == 35) {
                // Local copies hold the activity and the panel for the popup call and its
                // method-reference callback onClearConfirmed.
                AudioShowActivity activity = this.activity;
                RoomFunctionPanel panel = this;
                Utils.createPopupWindow(activity, null, "确定要清空自己麦上的收礼值吗？", activity.getString(R.string.negative), activity.getResources().getColor(R.color.gray_66), "确定", activity.getResources().getColor(R.color.color_9877ff),
                    panel::onClearConfirmed, true);
            } else if (boxItemBean.codeKey == 36) {
                // Only displayState 1 starts the battle and marks it open on the activity; state 2
                // just reports that it is already on.
                if (boxItemBean.displayState == 1) {
                    EventBus.getDefault().post(new RoomPKEvent(1));
                    activity.isOpenPK = true;
                } else if (boxItemBean.displayState == 2) {
                    Utils.showShortToast("团战已开启");
                }
            } else if (boxItemBean.codeKey == 37) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.OPEN_FANS_DIALOG));
            } else if (boxItemBean.codeKey == 43) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.OPEN_VIDEO_STATE));
            } else {
                EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.GET_PROP, false, codeKey));
            }
        } else if (boxItemBean.type.equals("Interaction")) {
            // Returns before any game starts when DialogHelper shows its restriction dialog.
            if (DialogHelper.showPatriarchalRestrictionIfNeeded(context)) {
                return;
            }
            // The result of checkGameIsCocos picks which of the two activity launch methods is
            // called. Game code 58 is tracked and its chest dot cleared only on the
            // startChestBoxGame path.
            boolean isCocos = activity.checkGameIsCocos(boxItemBean.gameCode);
            if (!isCocos) {
                activity.startCocosCreatorGame(boxItemBean.gameCode, 0, "");
            } else {
                activity.startChestBoxGame(boxItemBean.gameCode);
                if (boxItemBean.gameCode == 58) {
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("GamePage")
                            .withAction("Game").withType(EventType.Click).withParam("gameCode", 58).build());
                    LoginInfoPrefs.getInstance().setChestDot(false);
                }
            }
        } else if (boxItemBean.type.equals("H5Page")) {
            // Only codeKey 27 is tracked here (see trackMallClick). Any exception from tracking or
            // from setWebView is printed and the click then has no further effect.
            try {
                trackMallClick(boxItemBean);
                String url = boxItemBean.url;
                activity.setWebView(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } else if (boxItemBean.type.equals("Refer")) {
            // A null intent from parseUrl skips the launch, but the click is still tracked.
            try {
                Intent intent = CustomUrlUtil.parseUrl(boxItemBean.url, activity);
                if (intent != null) {
                    CustomUrlUtil.startActivity(activity, intent);
                }
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("TreasureBoxPage")
                        .withAction("Pet").withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Popup callback: the mic value is cleared and the chest dialog dismissed only when the popup
     * passes false.
     */
    private void onClearConfirmed(boolean b) {
        if (!b) {
            EventBus.getDefault().post(ChatRoomMicOptionEvent.clearMicValue(activity.getRoomId()));
            EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.DISMISS_ChEST_DIALOG));
        }
    }
    
    /**
     * Null checks cover the case where bindViews never built the adapters.
     */
    private void refreshAdapters() {
        if (playAdapter != null) {
            playAdapter.notifyDataSetChanged();
        }
        if (funcAdapter != null) {
            funcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refused while the logged-in user is the room's anchor. If bindViews was skipped, anchorUid
     * is 0 and the check compares against 0.
     */
    public void switchAccount() {
        if (anchorUid == loginInfo.getUserId()) {
            Utils.showShortToast("开播中不允许切换账号");
            return;
        }
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Room")
                .withPage("TreasureBox")
                .withAction("SwitchAccount")
                .withType(EventType.View)
                .build());
        SJAccountSwitchManager.toAccountSwitchActivity(activity, false, activity.getRoomId());
    }

    /**
     * isStartRemind 1 asks for confirmation and then sends action 35. A value of 0 sends action 34
     * at once, and any other value does nothing. The field itself changes only when the server
     * reply reaches handleServiceResult.
     */
    private void toggleAnchorRemind() {
        if (activity.isStartRemind == 1) {
            showRemindDialog();
        } else if (activity.isStartRemind == 0) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("TreasureBox")
                    .withPage("TreasureBoxPage")
                    .withAction("Notification")
                    .withType(EventType.Click)
                    .withParam("roomId", activity.getRoomId())
                    .withParam("status", true)
                    .build());
            // Request parameters for task 20004. The reply arrives on this panel's handler, and
            // handleServiceResult branches on the action echoed in the reply.
            HashMap<Object, Object> map = new HashMap<>();
            map.put("roomid", activity.getRoomId());
            map.put("fuid", anchorUid);
            map.put("action", 34);
            ServiceTask task = new ServiceTask(20004, map);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * Calls boxAddArray on the activity and then filters whatever each list holds, so filtering
     * happens once per bindViews.
     */
    private void loadBoxItems() {
        if (activity != null) {
            activity.boxAddArray();
            filterValidItems(funcItems);
            filterValidItems(playItems);
        }
    }
    
    /**
     * Items with a subCategory other than 1 or 2 are dropped.
     */
    public void addBoxItem(BoxItemBean item) {
        if (item.subCategory == 1) {
            funcItems.add(item);
        } else if (item.subCategory == 2) {
            playItems.add(item);
        }
    }

    // Keeps items inside their time window (or without one) that have a code key or game code.
    private void filterValidItems(ArrayList<BoxItemBean> youShouldAskTheOblId) {
        // An empty list is left untouched.
        if (youShouldAskTheOblId.size() > 0) {
            // Survivors are collected here and then copied back into the same list object, so the
            // adapters keep referring to the list they were given.
            ArrayList<BoxItemBean> even = new ArrayList<>();

            for (BoxItemBean item : youShouldAskTheOblId) {
                if (item == null)
                    continue;

                String startDateline = item.startDateline;
                String endDateline = item.endDateline;
                // Empty bounds become "0". Example with now = 3000: start 1000 and end 5000 keep
                // the item; start empty and end 5000 keep it (0 < 3000 < 5000); start 1000 and end
                // empty drop it, because 3000 < 0 fails and only start is "0".
                if (TextUtils.isEmpty(startDateline)) {
                    startDateline = "0";
                }
                if (TextUtils.isEmpty(endDateline)) {
                    endDateline = "0";
                }
                long now = System.currentTimeMillis();
                // Bounds are exclusive and are compared with System.currentTimeMillis, so they are
                // read as epoch milliseconds.
                if ((Long.parseLong(startDateline) < now && now < Long.parseLong(endDateline)) || (startDateline.equals("0") && endDateline.equals("0"))) {
                    // An item must have a positive codeKey or a positive gameCode; both branches
                    // add the same way.
                    if (item.codeKey > 0) {
                        addOrReplaceItem(even, item);
                    } else if (item.gameCode > 0) {
                        addOrReplaceItem(even, item);
                    }
                }
            }
            youShouldAskTheOblId.clear();
            youShouldAskTheOblId.addAll(even);
        }
    }
    
    // An equal item already in the list is replaced only by one with higher priority.
    private void addOrReplaceItem(ArrayList<BoxItemBean> list, BoxItemBean item) {
        // Matching uses BoxItemBean's equals. A replacement takes the old item's position.
        // Example: a kept item with priority 3 is replaced by an equal one with priority 5; with
        // equal priorities the first one stays.
        int index = list.indexOf(item);
        if (index >= 0) {
            if (list.get(index).priority < item.priority) {
                list.remove(index);
                list.add(index, item);
            }
        } else {
            list.add(item);
        }
    }

    /**
     * Example: turning effects off flips the flag to false, persists it, removes the running
     * animation of kind 1, shows the close toast and sets displayState to 1; turning them on sets
     * it to 2 and removes nothing.
     */
    private void toggleGiftEffect(BoxItemBean boxItemBean) {
        giftEffectEnabled = !giftEffectEnabled;
        PrefsStore.saveGiftEffectsEnabled(giftEffectEnabled);
        if (!giftEffectEnabled) {
            activity.removeCocosAnimation(1);
        }
        trackSwitch("GiftEffect", giftEffectEnabled);
        Utils.showToastResource(giftEffectEnabled ? R.string.gift_effects_open_succeed_note : R.string.gift_effects_close_succeed_note);
        boxItemBean.displayState = giftEffectEnabled ? 2 : 1;
        refreshAdapters();
    }

    /**
     * Same steps as toggleGiftEffect with the entry-effect flag and animation kind 2.
     */
    private void toggleEnterRoomEffect(BoxItemBean boxItemBean) {
        enterRoomEffectEnabled = !enterRoomEffectEnabled;
        PrefsStore.saveEnterRoomEffectsEnabled(enterRoomEffectEnabled);
        if (!enterRoomEffectEnabled) {
            activity.removeCocosAnimation(2);
        }
        trackSwitch("EnterRoomEffect", enterRoomEffectEnabled);
        Utils.showToastResource(enterRoomEffectEnabled ? R.string.enter_room_effects_open_succeed_note : R.string.enter_room_effects_close_succeed_note);
        boxItemBean.displayState = enterRoomEffectEnabled ? 2 : 1;
        refreshAdapters();
    }

    /**
     * Shared click tracking for both effect toggles, with status set to the new flag value.
     */
    private void trackSwitch(String action, boolean isOpen) {
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                .withPage("TreasureBoxPage").withAction(action).withType(EventType.Click)
                .withParam("status", isOpen).withParam("roomId", activity.getRoomId()).build());
    }

    /**
     * The message includes the current anchor's nickname. Only the positive button tracks the
     * cancel and sends action 35; the negative button just closes the dialog.
     */
    private void showRemindDialog() {
        new AlertDialog.Builder(activity).setTitle(R.string.startremind_title).setMessage("您确定要取消订阅主播" + activity.mCurrentAnchor.getAnchor_nickname() + "的开播通知吗？")
                .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                                .withPage("TreasureBoxPage").withAction("Notification")
                                .withType(EventType.Click).withParam("roomId", activity.getRoomId()).withParam("status", false).build());
                        HashMap<Object, Object> map = new HashMap<>();
                        map.put("roomid", activity.getRoomId());
                        map.put("fuid", anchorUid);
                        map.put("action", 35);
                        ServiceTask task = new ServiceTask(20004, map);
                        activity.addTask(task, context, handler);
                    }
                }).setNegativeButton(R.string.negative, null).show();
    }

    /**
     * Requests the opposite of the current anonymous state: 0 sends def_anonymous 1, and any other
     * value sends 0. The local state is flipped only after the server reply.
     */
    private void toggleAnonymous() {

        int acti = 0;
        if (activity.mBaseInfo.getAnonymous() == 0) {
            acti = 1;
        }
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("action", 55);
        map.put("def_anonymous", acti);
        ServiceTask task = new ServiceTask(20004, map);
        activity.addTask(task, context, handler);
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the panel. It passes
     * msg.what, msg.obj and msg.arg1 on as the varargs of handleServiceResult, and it returns
     * early once release has cleared the field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) 
                return;
            handleServiceResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * obj[0] is the task code, obj[1] is the reply map and obj[2] is not read. The progress dialog
     * is dismissed and the dispatcher task finished before the reply is checked, so a null map
     * does nothing further. A non-zero status shows the server message.
     */
    private void handleServiceResult(Object... obj) {
        Utils.dismissProgress(activity);
        RequestDispatcher.finishTask(activity);

        int taskCode = (int) obj[0];
        HashMap<?, ?> resultCode = (HashMap<?, ?>) obj[1];

        if (resultCode != null) {
            int statusCode = (int) resultCode.get(ApiEndpoints.statusCodeKey);
            String message = (String) resultCode.get(ApiEndpoints.messageKey);

            if (statusCode == 0) {
                // Only task 20004 replies are applied. Action 34 turns the reminder on, 35 turns
                // it off and 55 flips anonymity; each of them refreshes both lists.
                if (taskCode == 20004) {
                    int mAction = (int) resultCode.get("action");
                    if (mAction != 34) {
                        if (mAction == 35) {
                            String affinityNotice = activity.getString(R.string.affinity_cancel_online_notice);
                            // Example: a value of -5 shows the notice followed by 5, while the
                            // shared affinity total still drops by 5, because the raw value is
                            // added.
                            int affinityValue = ShowSelfApp.getAffinityValue("15Off");
                            Utils.showShortToast(
                                    affinityValue != 0 ? affinityNotice + Math.abs(affinityValue) : affinityNotice);
                            RoomPullStreamFragment.affinityValue += affinityValue;
                            activity.isStartRemind = 0;
                            refreshAdapters();
                        } else if (mAction == 55) {
                            Utils.showShortToast(message);
                            // The local flag is flipped to match the request. On entering
                            // anonymity the server's anonyname is stored as well.
                            if (activity.mBaseInfo.getAnonymous() == 1) {
                                activity.mBaseInfo.setAnonymous(0);
                            } else {
                                activity.mBaseInfo.setAnonymous(1);
                                activity.mBaseInfo.setAnonymousName((String) resultCode.get("anonyname"));
                            }
                            refreshAdapters();
                        }
                    } else {
                        String affinityNotice = activity.getString(R.string.affinity_online_notice);
                        int affinityValue = ShowSelfApp.getAffinityValue("15On");
                        Utils.showShortToast(affinityValue != 0 ? affinityNotice + affinityValue : affinityNotice);
                        RoomPullStreamFragment.affinityValue += affinityValue;
                        activity.isStartRemind = 1;
                        refreshAdapters();
                    }
                }
            } else {
                Utils.showShortToast(message);
            }
        }
    }
    
    /**
     * Only codeKey 27 is recorded, as a Mall click.
     */
    private void trackMallClick(BoxItemBean boxItemBean) {
        if (boxItemBean.codeKey == 27) {
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("TreasureBoxPage")
                    .withAction("Mall").withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
        }
    }
    
    /**
     * Drops any pending task replies queued on the handler and clears it, so later messages
     * reaching handleMessage are ignored.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Callback type for passing a clicked box item to a listener.
     */
    public interface ChestItemListener {
        void onChestItemClicked(BoxItemBean item);
    }
}
