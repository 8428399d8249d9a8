/*
 * Backs the treasure-box panels of a live-room activity. It rebuilds the activity's box list by
 * matching server-supplied id arrays against configured boxes, falling back to a bundled asset,
 * and decides which enabled items go into the big chest panel from room and user flags. Panel
 * clicks come in through onBoxItemClicked, directly or as ChestEvent on EventBus, and are
 * dispatched by code key to trackers, pages and dialogs. The song and dance lists are requested
 * through activity.addTask; the replies return on messageHandler to onTaskResult, which opens the
 * matching panel. The constructor registers on EventBus and release() undoes it, and
 * updateBoxStates fills the panel that showBoxPanel creates, so that call must come first.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetBoxDataParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.Url;
import com.alsania.net.http.UrlBuilder;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.HtmlEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.TaskAwardActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.show.RoomRankActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.ClickDanceDialog;
import com.alsania.view.ClickSongPanel;
import com.alsania.view.FansConsumeView;
import com.alsania.view.PopupDialog;
import com.alsania.view.RecommendRoomView;
import com.alsania.view.RoomAdminDialog;
import com.alsania.view.RoomManageDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * Holds per-room state for one activity: the small-box, big-chest and side dialog slots, the
 * current chest panel and the anchor id used by the ward and vehicle screens.
 */
public class ChestManager {
    /**
     * Supplies boxIdList, boxList and the room flags read below, and hosts every dialog, intent
     * and request started here.
     */
    private AudioShowActivity activity; //音浪页面
    /**
     * Loaded once in the constructor; used for the white-user checks and handed to the song and
     * dance panels.
     */
    private LoginResultInfo loginInfo;
    private LoginInfoPrefs userHelper;
    private ShareManager shareManager;
    public static int chestCounter = 0;

    /**
     * Uid of the first anchor in mBaseInfo; set when a panel opens or lazily on the ward and
     * vehicle clicks, and left at 0 while mBaseInfo is null.
     */
    private int anchorUid;
    private Context appContext;
    /**
     * Page size sent as recordnum in both list requests; with startindex 0, each request asks for
     * the first 20 entries only.
     */
    private int recordNum=20;
    //大宝箱窗口
    private PopupDialog chestDialog;
    //小宝箱窗口
    private PopupDialog boxDialog;
    //侧边窗口
    private PopupDialog popupDialog;
    /**
     * Replaced by a new panel each time the big chest dialog opens; updateBoxStates adds its items
     * here and release() releases only the latest one.
     */
    private RoomFunctionPanel boxPanel;

    /**
     * 信息接收监听
     */
    private Handler messageHandler = new Handler(){
        // Each reply message is passed on with what as the request code and obj as the result map;
        // onTaskResult reads only those two.
        public void handleMessage(Message msg) {
            ChestManager.this.onTaskResult(msg.what, msg.obj,msg.arg1);
        }
    };

    public ChestManager(AudioShowActivity activity) {
        LogUtil.debug("getPropIfNecessary","ChestManager:init");
        this.activity = activity;
        // The application context, not the activity, is what both list requests pass to addTask.
        appContext = activity.getApplicationContext();
        // The login snapshot read here is reused for every later check in this instance.
        loginInfo = PrefsStore.loadLoginInfo(this.activity);
        userHelper = LoginInfoPrefs.getInstance();
        // Share dialogs, share events, incoming intents and activity results all go through this
        // single ShareManager.
        shareManager = new ShareManager(this.activity);
        // Paired with EventBus.getDefault().unregister(this) in release(), so every instance built here must be released
        // exactly once.
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新宝箱列表
     */
    public void refreshBoxList(String boxList,String boxListMore){
        //boxListWeb, boxlistPref
        parseBoxIds(boxList,boxListMore);

        // Cleared first so that repeated refreshes rebuild the list instead of appending to it.
        activity.boxList.clear();
        // Every box configured under the treasureBoxes key; the server ids only pick from this
        // set.
        List<BoxItemBean> allBoxList = ResourceConfig.listResourcesAsJson(BoxItemBean.class,"treasureBoxes");
        List<BoxItemBean> boxListTemp = new ArrayList<>();
        // If there is no configuration or no ids, filtering is skipped and the asset fallback
        // below fills the list.
        if(allBoxList.size() > 0 && activity.boxIdList.size() > 0) {
            for (int i = 0; i < allBoxList.size(); i++) {
                // Box 1092 is only logged; the log reads appearances.get(0), so that box needs at
                // least one appearance.
                if(allBoxList.get(i).codeKey ==1092){
                    LogUtil.info("gameCodeloginBox","allBoxList:" + allBoxList.get(i).codeKey + "codeKey:" + allBoxList.get(i).id
                            + "name:" + allBoxList.get(i).appearances.get(0).text + "path:" + allBoxList.get(i).appearances.get(0).iconPath);
                }
                BoxItemBean boxItemBean = allBoxList.get(i);
                // Only enabled boxes are kept. The break stops at the first matching id, so an id
                // sent in both arrays still adds the box once; for example ids [3,7,3] add box 3 a
                // single time.
                if (boxItemBean.enabled) {
                    for (int j = 0; j < activity.boxIdList.size(); j++) {
                        int boxId = activity.boxIdList.get(j);
                        if (boxItemBean.id == boxId) {
                            boxListTemp.add(boxItemBean);
                            break;
                        }
                    }
                }
            }

            if(boxListTemp.size() > 0){
                // Orders the matched boxes by ascending seq before they replace the activity list.
                Collections.sort(boxListTemp,(p1, p2) -> compareBoxSeq(p1, p2));
            }
            activity.boxList.addAll(boxListTemp);
        }
        // Reached when nothing matched, including when the id strings failed to parse; the boxes
        // then come from the bundled asset.
        if(activity.boxList.size() == 0){
            ArrayList<BoxItemBean> boxs = loadDefaultBoxes();
            activity.boxList.addAll(boxs);
        }
        // The activity is told to show its box entry only after boxList is final.
        activity.loginBox();
    }

    private static int compareBoxSeq(BoxItemBean p1, BoxItemBean p2) {
        // Subtraction comparator: seq 2 against seq 5 gives -3, so the box with seq 2 sorts first.
        return p1.seq - p2.seq;
    }

    /**
     * Fills boxIdList with the web ids followed by the stored ids, in array order and without
     * removing duplicates.
     */
    private void parseBoxIds(String boxList_temp ,String boxListMore_temp){
        activity.boxIdList.clear();
        try {
            // Both strings are parsed before anything is added, so if either is not a valid JSON
            // array the exception leaves boxIdList empty.
            JSONArray boxListWeb = new JSONArray(boxList_temp);
            JSONArray boxlistPref = new JSONArray(boxListMore_temp);
            if (boxListWeb.length() > 0) {
                for (int i = 0; i < boxListWeb.length(); i++) {
                    // optInt yields 0 for an entry that is not a number, so such entries add id 0.
                    activity.boxIdList.add(boxListWeb.optInt(i));
                }
            }
            if (boxlistPref.length() > 0) {
                for (int i = 0; i < boxlistPref.length(); i++) {
                    activity.boxIdList.add(boxlistPref.optInt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses the bundled chest asset with GetBoxDataParser and returns its box_list entry; returns
     * null when the parser returns no map.
     */
    private ArrayList<BoxItemBean> loadDefaultBoxes(){
        String  strJson = readAssetText("chestdata/chestdata.json", activity);
        GetBoxDataParser box = new GetBoxDataParser();
        HashMap<Object, Object> hashMap = box.parseFansTagNum(strJson);
        if (hashMap != null) {
            // Unchecked cast; the box_list value must already be a list of BoxItemBean.
            return (ArrayList<BoxItemBean>) hashMap.get("box_list");
        }
        return null;
    }
    //从Asset下读取文件
    private String readAssetText(String fileName, Context context) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // The stream is decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with no separator; this is
                // harmless for JSON.
                builder.append(nextLine);
            }
        } catch (IOException e) {
            // On a read failure the text gathered so far is returned, which may be empty.
            e.printStackTrace();
        } finally {
            // Closing happens in finally so that the asset stream is released on both paths.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Must run once when the activity goes away: it ends event delivery, drops pending request
     * replies and frees the current chest panel.
     */
    public void release(){
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) {
            // A null token removes every pending message, so list replies that arrive late never
            // reach onTaskResult.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (boxPanel != null) {
            boxPanel.release();
        }
    }

    /**
     * boxOrChest 2 opens the small box dialog and any other value opens the big chest panel;
     * boxNum is not read.
     */
    public void showBoxPanel(int boxNum,int boxOrChest){
        //2-小宝箱，其余-大宝箱
        if(activity.mBaseInfo != null){
            // Takes the first anchor, so the anchors list must be non-empty whenever mBaseInfo is
            // set.
            anchorUid = activity.mBaseInfo.getAnchors().get(0).getAnchor_uid();
        }
        if(boxOrChest == 2){
            // Each dialog object is created once and reused across openings.
            if(boxDialog == null){
                boxDialog = new PopupDialog();
            }
            // Opening is skipped while the dialog is already up, so repeated taps neither stack
            // views nor track extra events.
            if(!boxDialog.isShowing()){
                // The view event is recorded only when the small dialog actually opens.
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("GameBox")
                        .withPage("RoomHome").withAction("GameBox")
                        .withType(EventType.View).withParam("roomId", activity.getRoomId()).build());
                ChestBoxDialogView dialogView = new ChestBoxDialogView(activity);
                boxDialog.show(activity, dialogView.createView(), 1.0f, Gravity.BOTTOM,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, R.style.dialog_transparent);
            }
        }else{
            if(chestDialog == null){
                chestDialog = new PopupDialog();
            }
            if(!chestDialog.isShowing()){
                // A new panel is built for each opening, and boxPanel then points at it so that
                // updateBoxStates and release() act on the visible one.
                boxPanel = new RoomFunctionPanel(activity);
                chestDialog.show(activity, boxPanel.createView(), 1.0f, Gravity.BOTTOM,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, R.style.dialog_transparent);
            }
        }




    }



    /**
     * 更新宝箱各项的显示状态并加入面板
     */
    public void updateBoxStates(){
        // Adds the visible items of boxList to boxPanel, so showBoxPanel must already have created
        // the panel.
        if(activity.boxList != null && activity.boxList.size() > 0){

            for(int i=0;i <activity.boxList.size();i++) {
                int codeKey = activity.boxList.get(i).codeKey;
                boolean isEnabled = activity.boxList.get(i).enabled;
                BoxItemBean boxItemBean = activity.boxList.get(i);
                // Each item starts at state 1 so that a state set on an earlier pass does not
                // carry over.
                boxItemBean.displayState = 1;
                // Disabled items, and items whose category is not 0, are never added.
                if (isEnabled) {
                    // The code key decides whether the item appears and, for toggles, whether it
                    // shows state 2 (on) or state 1.
                    if (boxItemBean.category == 0){
                        switch (codeKey) {
                            case 1:     // 充值
                            case 9:     // 点歌
                            case 14:    // 房间切换
                            case 19:    // 买皇冠
                            case 21:    // 举报
                            case 1126:  // 现在跳舞
                                // These six codes appear only when mPushOrPull is false.
                                if (!activity.mPushOrPull) {
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 4:     // 直播间提醒
                                if(!activity.mPushOrPull) {
                                    // isStartRemind 0 maps to state 1 and 1 maps to state 2; any
                                    // other value keeps the reset state 1.
                                    if (activity.isStartRemind == 0) {
                                        boxItemBean.displayState = 1;
                                    }else if (activity.isStartRemind == 1) {
                                        boxItemBean.displayState = 2;
                                    }
                                    boxPanel.addBoxItem(boxItemBean);
                                }

                                break;
                            case 17:    // 匿名
                                if (!activity.mPushOrPull) {
                                    // An anonymous flag of 1 gives state 1, and every other value
                                    // gives state 2.
                                    if (activity.mBaseInfo.getAnonymous() == 1) {
                                        boxItemBean.displayState = 1;
                                    } else {
                                        boxItemBean.displayState = 2;
                                    }
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            // Code 18 is never added to the panel.
                            case 18:
                                break;
                            case 24:    // 封面
                                if (!activity.mPushOrPull) {
                                    if (activity.isShowPoster == 0) {
                                        boxItemBean.displayState = 1;
                                    } else if (activity.isShowPoster == 1) {
                                        boxItemBean.displayState = 2;
                                    }
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 25:
                            case 30:
                            case 1004:
                                // Codes 25, 30 and 1004 are hidden in chat rooms.
                                if(!activity.isChatRoom){
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 26:
                                // The fly-screen toggle reads a static flag on RoomFunctionPanel,
                                // so its value is shared by every panel.
                                if (RoomFunctionPanel.flyScreenEnabled) {
                                    boxItemBean.displayState = 2;
                                } else {
                                    boxItemBean.displayState = 1;
                                }
                                boxPanel.addBoxItem(boxItemBean);
                                break;
                            case 28:    // 进房特效
                                // Both effect toggles read static RoomFunctionPanel flags at build
                                // time.
                                addToggleItem(boxItemBean, RoomFunctionPanel.enterRoomEffectEnabled);
                                break;
                            case 29:    // 礼物特效
                                addToggleItem(boxItemBean, RoomFunctionPanel.giftEffectEnabled);
                                break;
                            case 42:
                                // Code 42 is shown only in audio rooms.
                                if (activity.mRoomInfo.isAudioRoom()) {
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 44:    // 魅力贡献榜
                                if (activity.isChatRoom) {
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 10:    // 粉丝团
                                // Visitors and chat rooms never see the fan list. With mPushOrPull
                                // it always shows; otherwise the user must be white-listed or have
                                // spent strictly more than the threshold, so with a threshold of
                                // 100 a spend of 100 hides it and 101 shows it.
                                if(LoginInfoPrefs.isVisitorLogin() || activity.isChatRoom){
                                    break;
                                }
                                if(activity.mPushOrPull){
                                    //开麦也可以看粉丝列表
                                    boxPanel.addBoxItem(boxItemBean);
                                }else{
                                    if(loginInfo.getWhiteUser() || activity.currentUserSpendMoney > ResourceConfig.getRoomRankShowSpendMoney()){
                                        boxPanel.addBoxItem(boxItemBean);
                                    }
                                }
                                break;
                            case 1128:  // 房间排行
                                if(activity.isChatRoom || LoginInfoPrefs.isVisitorLogin()){
                                    break;
                                }
                                // The check uses the stored credit level and is inclusive: with a
                                // limit of 5, level 5 shows the ranking and level 4 hides it.
                                if(loginInfo.getWhiteUser() || PrefsStore.getLoginInfo().getCredit_level() >= ResourceConfig.getHallRankLimitCreditLevel()){
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            // Codes 31 and 33 appear only when mPushOrPull is true, and never in
                            // chat rooms.
                            case 33:
                            case 31:
                                if (activity.isChatRoom) {
                                    break;
                                }
                                if(activity.mPushOrPull){
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 32:
                                // Code 32 needs only mPushOrPull and also appears in chat rooms.
                                if (activity.mPushOrPull) {
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 34:
                                // Needs a chat room with hat-game permission; the state is 2 while
                                // a hat game is running.
                                if (activity.isChatRoom && activity.hasHatGamePermission) {
                                    if(activity.isHatGaming){
                                        boxItemBean.displayState = 2;
                                    }else{
                                        boxItemBean.displayState = 1;
                                    }
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 35:
                                // Shown only when the activity is a ChatRoomActivity whose user is
                                // on the mic.
                                if (activity.isChatRoom && activity instanceof ChatRoomActivity
                                        && ((ChatRoomActivity) activity).isOnMic()) {
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            case 36:
                                // Same gate as code 34, with state 2 while PK is open.
                                if (activity.isChatRoom && activity.hasHatGamePermission) {
                                    if(activity.isOpenPK){
                                        boxItemBean.displayState = 2;
                                    }else{
                                        boxItemBean.displayState = 1;
                                    }
                                    boxPanel.addBoxItem(boxItemBean);
                                }
                                break;
                            // Any other enabled category-0 code is shown unconditionally with
                            // state 1.
                            default:
                                boxPanel.addBoxItem(boxItemBean);
                                break;
                        }
                    }
                }
            }
        }
    }

    // 开关类宝箱项：开启时显示状态为2，否则为1
    private void addToggleItem(BoxItemBean boxItemBean, boolean isOn) {
        boxItemBean.displayState = isOn ? 2 : 1;
        boxPanel.addBoxItem(boxItemBean);
    }

    /**
     * Delivered on the main thread, so the dialogs can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChestEvent(ChestEvent chestEvent){
        switch (chestEvent.type){
            case GET_PROP:
                LogUtil.debug("getPropIfNecessary","GET_PROP:");
                // GET_PROP carries a Boolean admin flag and an Integer code key; the casts and
                // unboxing throw if the arguments have other types or are null.
                onBoxItemClicked((Boolean) chestEvent.args[0], (Integer) chestEvent.args[1]);
                break;
            case DISMISS_DIALOG:
                // Closes both box dialogs but leaves the side dialog open.
                if(boxDialog != null && boxDialog.isShowing()){
                    boxDialog.dismiss();
                }
                if(chestDialog != null && chestDialog.isShowing()){
                    chestDialog.dismiss();
                }
                break;
            // Closes only the big chest dialog, so the small box dialog can stay up.
            case DISMISS_ChEST_DIALOG:  // 关闭大宝箱
                if(chestDialog != null && chestDialog.isShowing()){
                    chestDialog.dismiss();
                }
                break;
            case SHOW_SHARE_DIALOG:
                // Opens the share dialog with mode 0, the same as a click on code 20.
                shareManager.showShareDialog(0);
                break;
            default:
                break;
        }
    }
    /**
     * Handles only the USER_SHARE web-page event, which runs a share directly with no dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHtmlEvent(HtmlEvent htmlEvent){
        switch (htmlEvent.type){
            case USER_SHARE:
                shareManager.share();
                break;
            default:
                break;
        }
    }
    /**
     * 宝箱，获取道具界面点击事件
     */
    public void onBoxItemClicked(boolean isAdmin,int codeKey){
        // Called from GET_PROP events or by other code. isAdmin selects the tracking: trackPage
        // records under RoomSwipeLeft, while the other path records under TreasureBox.
        LogUtil.debug("getPropIfNecessary","getPropIfNecessary:" + codeKey);
        switch (codeKey) {
            case 1: // 守护
                // Under parental restriction the click returns before any tracking or navigation.
                if(DialogHelper.showPatriarchalRestrictionIfNeeded(activity)){//家长模式
                    return;
                }
                // Fills in the anchor uid if no panel has opened yet.
                if (anchorUid == 0 && activity.mBaseInfo != null) {
                    anchorUid = activity.mBaseInfo.getAnchors().get(0).getAnchor_uid();
                }
                String page;
                if(isAdmin){
                    page = "WardPage";
                    trackPage(page);
                }else{
                    page = "WardPage";
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage(page).withAction("Ward")
                            .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                }
                // The web ward page gets anchorId from mCurrentAnchor, appended with a separator
                // that depends on whether the URL already has a query: ward becomes
                // ward?anchorId=123, and ward?x=1 becomes ward?x=1&anchorId=123.
                if (ResourceConfig.isGuardH5Enabled()) {
                    String wardUrl = ResourceConfig.getGuardRoomH5();
                    if (wardUrl != null) {
                        if (wardUrl.contains("?")) {
                            wardUrl = wardUrl + "&anchorId=" + activity.mCurrentAnchor.getAnchor_uid();
                        } else {
                            wardUrl = wardUrl + "?anchorId=" + activity.mCurrentAnchor.getAnchor_uid();
                        }
                    }
                    activity.setWebView(wardUrl, 1);
                } else {
                    // The native ward dialog is loaded with the false flag and the cached
                    // anchorUid.
                    ShowWardDialog wardDialog = new ShowWardDialog(activity);
                    wardDialog.loadProps(false, anchorUid);
                }
                break;
            case 2: // 座驾
                if(DialogHelper.showPatriarchalRestrictionIfNeeded(activity)){//家长模式
                    return;
                }
                if (anchorUid == 0 && activity.mBaseInfo != null) {
                    anchorUid = activity.mBaseInfo.getAnchors().get(0).getAnchor_uid();
                }
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                        .withPage("VehiclePage").withAction("Vehicle")
                        .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                // The web vehicle mall page gets the app version name as androidV.
                if (ResourceConfig.isVehicleH5Enabled()) {
                    String url = ResourceConfig.getVehicleRoomMallH5();
                    String packageInfo = Utils.getPackageInfo3(activity).versionName;
                    UrlBuilder urlBuilder = new UrlBuilder(url)
                            .appendParam("androidV", packageInfo);
                    String buildUrl = urlBuilder.getUrl();
                    activity.setWebView(buildUrl, 1);
                } else {
                    ShowWardDialog guardDialog = new ShowWardDialog(activity);
                    // The same dialog class as the ward, loaded with the true flag.
                    guardDialog.loadProps(true, anchorUid);
                }
                break;
            case 3: // 充值
                if(DialogHelper.showPatriarchalRestrictionIfNeeded(activity)){//家长模式
                    return;
                }
                if(isAdmin){
                    page = "ChargePage";
                    trackPage(page);
                }else{
                    page = "TreasureBoxPage";
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage(page).withAction("Charge")
                            .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                }

                // Both tracking paths lead to the default recharge screen.
                ActivityLauncher.openRechargeDefault(activity);
                break;
            case 9: // 点歌
                if(DialogHelper.showPatriarchalRestrictionIfNeeded(activity)){//家长模式
                    return;
                }
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                        .withPage("SongReqPage").withAction("SongReq")
                        .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                // Requests the song list only; the panel opens later in onTaskResult if the reply
                // succeeds.
                requestTreasureData();
                break;
            case 10: // 粉丝团
                if(isAdmin){
                    page = "FollowingPage";
                    trackPage(page);
                }else{
                    page = "FollowingPage";
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage(page).withAction("FanList")
                            .withType(EventType.View)
                            .withParam("roomId", activity.getRoomId())
                            .withParam("type", "Daily").build());
                }
                // The fan list opens in the side dialog slot.
                showFollowingDialog();
                break;
            case 11: // 礼包
                // Opens the gift pack screen for this room and its first anchor.
                openGiftPack();
                break;
            case 13:
                // Code 13 records no tracking event before opening the task award screen.
                activity.startActivity(new Intent(activity, TaskAwardActivity.class));
                break;
            case 14: // 房间切换
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("TreasureBox")
                        .withPage("ChangeRoomPage").withAction("RoomList")
                        .withType(EventType.View)
                        .withParam("roomId", activity.getRoomId())
                        .build());
                // The room switch list opens in the side dialog slot, which records a cancel event
                // when it closes.
                showChangeRoomDialog();
                break;
            case 15: // 房间管理
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                        .withPage("TreasureBoxPage").withAction("Manager")
                        .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                // Code 15 opens RoomManageDialog in the side dialog slot.
                showLotteryDialog();
                break;
            case 19: // 买皇冠
                page = "CrownPage";
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("TreasureBox")
                        .withPage(page).withAction("Crown")
                        .withType(EventType.Click)
                        .withParam("roomId", activity.getRoomId())
                        .build());
                // The auction is started with the current anchor's nickname and uid.
                activity.startAuction(410, activity.mCurrentAnchor.getAnchor_nickname(), activity.mCurrentAnchor.getAnchor_uid());
                break;
            case 20: // 分享
                if(isAdmin){
                    page = "SharePage";
                    trackPage(page);
                }else{
                    page = "SharePage";
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage(page).withAction("Share")
                            .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                }
                // Share clicks open the share dialog with mode 0.
                shareManager.showShareDialog(0);
                break;
            case 21: // 举报
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                        .withPage("TreasureBoxPage").withAction("Report")
                        .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                // The report page opens as a web page for the current anchor and room.
                openReportPage();
                break;
            case 22:
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                        .withPage("TreasureBoxPage").withAction("Army")
                        .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                // Code 22 uses ArmyGroupManager in mode 1, and code 23 below uses mode 2.
                new ArmyGroupManager(activity,1).requestJoinState();
                break;
            case 23: // 开集团
                if(isAdmin){
                    page = "GatherPage";
                    trackPage(page);
                }else{
                    page = "TreasureBoxPage";
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage(page).withAction("Gather")
                            .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                }
                new ArmyGroupManager(activity,2).requestJoinState();
                break;
            case 25:
                if(isAdmin){
                    page = "GatherPage";
                    trackPage(page);
                }else{
                    page = "TreasureBoxPage";
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage(page).withAction("Gather")
                            .withType(EventType.Click)
                            .withParam("roomId", activity.getRoomId()).build());
                }
                // Code 25 opens the mass dialog of ArmyAssembler in mode 2, with the activity
                // passed as both of its first arguments.
                ArmyAssembler assemblerManager = new ArmyAssembler (activity,activity,2);
                assemblerManager.showMassDialog();
                break;
            case 30: // 抢团
                if(isAdmin){
                    page = "GatherPage";
                    trackPage(page);
                }else{
                    page = "TreasureBoxPage";
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage(page).withAction("Gather")
                            .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                }
                // Code 30 asks ArmySeizeManager in mode 2 for its seize info.
                new ArmySeizeManager(activity,2).requestSeizeInfo();
                break;
            case 1126: // 现在跳舞
                if(DialogHelper.showPatriarchalRestrictionIfNeeded(activity)){//家长模式
                    return;
                }
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox")
                        .withPage("DanceReqPage").withAction("DanceReq")
                        .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                // Requests the dance prop list; the dance panel opens in onTaskResult if the reply
                // succeeds.
                requestPropData();
                break;
            case 1128: // 房间排行
                if(isAdmin){
                    page = "RankingPage";
                    trackPage(page);
                }
                // Clicks that are not from an admin open the ranking screen with no tracking
                // event.
                Intent openIntent = new Intent(activity, RoomRankActivity.class);
                activity.startActivity(openIntent);
                break;
            case 32:
                // What opens depends on the activity type; see openMenu.
                openMenu();
                break;
            case 33:
                // Code 33 opens the room admin dialog in the side slot.
                showAdDialog();
                break;
            case 44: // 魅力贡献榜
                CharmContributionDialog dialog = new CharmContributionDialog();
                // The charm list is a fragment dialog shown on the activity's support fragment
                // manager.
                dialog.show(activity.getSupportFragmentManager(), "charmContributionListDialog");
                break;
            case 45://红包
                // The red packet dialog is left to whichever subscriber handles RoomUIMainEvent.
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_RED_PACKET_DIALOG));
                break;
            default:
                break;
        }
    }

    /**
     * Has the same effect as a DISMISS_DIALOG event; the side dialog is left open.
     */
    public void hideDialogs() {
        if(boxDialog != null && boxDialog.isShowing()){
            boxDialog.dismiss();
        }
        if(chestDialog != null && chestDialog.isShowing()){
            chestDialog.dismiss();
        }
    }

    /**
     * Records clicks made on the admin path under the RoomSwipeLeft category with the action Room.
     */
    private void trackPage(String page){
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("RoomSwipeLeft")
                .withPage(page).withAction("Room")
                .withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
    }

    /**
     * Uses the side slot like the other side dialogs: any open side dialog is dismissed and a new
     * one takes the slot, here at a fixed height of 320 dp.
     */
    private void showAdDialog(){
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = new PopupDialog();
        RoomAdminDialog adminDialog = new RoomAdminDialog (activity,activity.getRoomId());
        popupDialog.show(activity, adminDialog.createView(), 1.0f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(320.0f),
                0, R.style.dialog_transparent);
    }

    /**
     * Push-stream activities show their chest view; chat rooms show their menu only for role 10;
     * any other activity does nothing.
     */
    private void openMenu() {
        if(activity instanceof PushStreamActivity){
            ((PushStreamActivity)activity).showChestView();
        }else if(activity instanceof ChatRoomActivity){
            if(activity.mRoomInfo.getRole() == 10){
                ((ChatRoomActivity)activity).showJieJinMenuView();
            }
        }
    }

    private void showChangeRoomDialog(){
        if(popupDialog != null && popupDialog.isShowing()){
            popupDialog.dismiss();
        }
        // A new dialog object is created each time, so the dismiss listener below is attached to
        // this dialog only.
        popupDialog = new PopupDialog();
        RecommendRoomView roomView = new RecommendRoomView(activity, popupDialog, activity.getRoomId());
        View rootView = roomView.createView();
        popupDialog.show(activity, rootView, 1.0f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, R.style.dialog_transparent);
        // The listener runs on every dismissal, so any way of closing the list records a Cancel
        // event.
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            public void onDismiss(DialogInterface dialog) {
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("TreasureBox")
                        .withPage("ChangeRoomPage").withAction("Cancel")
                        .withType(EventType.Click)
                        .withParam("roomId", activity.getRoomId())
                        .build());
            }
        });
    }

    private void openGiftPack(){
        Intent openIntent = new Intent(activity, GiftPackActivity.class);
        openIntent.putExtra("roomid",activity.getRoomId());
        // The anchor uid comes from the first anchor in mBaseInfo, so mBaseInfo must be loaded.
        openIntent.putExtra("anchor_uid", activity.mBaseInfo.getAnchors().get(0).getAnchor_uid());
        activity.startActivity(openIntent);
    }

    private void showLotteryDialog() {
        if(popupDialog != null && popupDialog.isShowing()){
            popupDialog.dismiss();
        }
        popupDialog = new PopupDialog();
        // RoomManageDialog receives the popup so that it can close itself.
        RoomManageDialog roomManageDialog = new RoomManageDialog(activity,popupDialog,activity.getRoomId());
        popupDialog.show(activity, roomManageDialog.createView(), 1.0f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, R.style.dialog_transparent);
    }
    private void showFollowingDialog(){
        if(popupDialog != null && popupDialog.isShowing()){
            popupDialog.dismiss();
        }
        popupDialog = new PopupDialog();
        // FansConsumeView receives the popup so that it can close itself.
        FansConsumeView roomManageDialog = new FansConsumeView(activity,activity.getRoomId(),popupDialog);
        popupDialog.show(activity, roomManageDialog.createView(), 1.0f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, R.style.dialog_transparent);
    }
    private void openReportPage(){
        Intent intent = new Intent(activity, HtmlDisplayActivity.class);
        // The report URL is built for the current anchor and room with type 2, then shown without
        // a title.
        String url = ResourceConfig.getReportUrl(activity.mCurrentAnchor.getAnchor_uid(),activity.getRoomId(),2);
        intent.putExtra("url", url);
        intent.putExtra("displayTitle", false);
        activity.startActivity(intent);
    }
    /**
     * 获取点歌、道具宝箱列表
     */
    public void requestTreasureData() {
        // Request 30001 for the first recordNum song entries as a non-anchor; the reply goes
        // through messageHandler to onTaskResult, which opens showTreasureDialog on status 0.
        HashMap<Object, Object> treasureParams = new HashMap<Object, Object>();
        treasureParams.put("roomid", activity.getRoomId());
        treasureParams.put("startindex", 0);
        treasureParams.put("recordnum", recordNum);
        treasureParams.put("isAnchor",0);
        ServiceTask getTreasureTask = new ServiceTask(30001,treasureParams);
        activity.addTask(getTreasureTask, appContext, messageHandler);
    }

    private void showTreasureDialog() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = new PopupDialog();
        ClickSongPanel menuView = new ClickSongPanel(activity, popupDialog, loginInfo);
        View rootView = menuView.createView();
        // Shown without the transparent dialog style used by the other panels.
        popupDialog.showWithoutStyle(activity, rootView, 1.0f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * 跳舞道具列表数据
     */
    public void requestPropData() {
        // Same parameters as the song request, but with code 30008, whose success opens the dance
        // panel.
        HashMap<Object, Object> treasureParams = new HashMap<Object, Object>();
        treasureParams.put("roomid", activity.getRoomId());
        treasureParams.put("startindex", 0);
        treasureParams.put("recordnum", recordNum);
        treasureParams.put("isAnchor",0);
        ServiceTask getTreasureTask = new ServiceTask(30008,treasureParams);
        activity.addTask(getTreasureTask, appContext, messageHandler);
    }

    private void showGatherDialog() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = new PopupDialog();
        ClickDanceDialog gatherMenuView = new ClickDanceDialog(activity, popupDialog, loginInfo);
        View rootView = gatherMenuView.createView();
        // The dance panel has a fixed height of 372 dp and no style, unlike the wrap-content
        // panels.
        popupDialog.showWithoutStyle(activity, rootView, 1.0f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 372.0f), 0);
    }

    public void dismissSideDialog() {
        // Closes only the side dialog slot shared by the room list, admin, fan, song and dance
        // panels.
        if(popupDialog != null && popupDialog.isShowing()){
            popupDialog.dismiss();
        }
    }
    /**
     * 任务返回数据
     */
    private void onTaskResult(Object... msg) {
        // The progress indicator is hidden and the activity's tasks are cleared for every reply,
        // before the result is checked.
        Utils.dismissProgress(activity);
        RequestDispatcher.clearTasks(activity);
        int action = (Integer) msg[0];
        // A null result map ends handling here with no toast and no panel.
        HashMap<String, Object> realResult = (HashMap<String, Object>) msg[1];

        if (realResult != null) {
            // Status 0 opens the matching panel, and any other status shows the server message as
            // a short toast.
            int statusCode = (Integer) realResult.get(Url.RESULT_STATUS_CODE);
            String message = (String) realResult.get(Url.RESULT_MESSAGE);

            // Only the song (30001) and dance (30008) replies are handled; other codes are
            // ignored.
            switch (action) {
                case 30001:
                    if (statusCode == 0) {
                        showTreasureDialog();
                    }else{
                        Utils.showShortToast(message);
                    }
                    break;
                case 30008:
                    if (statusCode == 0) {
                        showGatherDialog();
                    }else{
                        Utils.showShortToast(message);
                    }
                    break;
            }

        }
    }
    /**
     * Passes incoming intents on to the share manager.
     */
    public void handleIntent(Intent intent){
        if(shareManager !=null){
            shareManager.handleIntent(intent);
        }
    }
    /**
     * Passes activity results on to the share manager, which the constructor always creates.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        shareManager.onActivityResult(requestCode, resultCode, data);
    }
}
