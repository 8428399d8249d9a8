/*
 * Checks the live rooms' own panels, dialogs and popups: viewer rooms (PullStreamActivity) and the
 * anchor's room (PushStreamActivity), plus the gift pack screen and the gift dialog's adapter.
 * Setup pauses the Choreographer, saves a login for uid 11, stores a resource set and starts a
 * LocalServer, and tests add replies before entering a room. open() records every
 * ActivityController so tearDown can finish and destroy each room. Room messages go in through
 * deliver(), which calls a fragment's private packetHandler by reflection. chest() writes chest
 * items into the resources and returns room-info fields listing them. waitFor polls up to 30 s and
 * asserts, and waitForDialogView waits for a newly shown dialog that holds a view.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.LoginResultInfo;
import com.alsania.show.adapter.GiftFirstLayerAdapter;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.FlowRatePopup;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.show.utils.RoomFunctionPanel;
import com.alsania.testing.LocalServer;
import com.alsania.testing.RequestEngine;
import com.alsania.testing.Ui;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.view.PullToRefreshView;
import com.luck.picture.lib.entity.LocalMedia;
import com.media.zego.room.ZegoRoomManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The rooms' own parts and dialogs, in rooms entered as ActivityLauncher enters them (the viewer's
 * room answered by a local server, its room messages handed to the room's packet listener as the
 * chat connection hands them on), and the gift pack screen opened as ChestManager.openGiftPack
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDialogsTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private LocalServer server;
    /**
     * Every controller built by open(), so tearDown can end rooms even when a test fails partway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // frames come as the clock moves on, so that the room's endless animations (the free
        // flowers' growth and pulse) don't hold up each idle
        ShadowChoreographer.setPaused(true);
        // A viewer of uid 11; several messages below address this uid, and one red packet is won
        // by it.
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(11);
        login.setUserName("观众乙");
        login.setSessionId("sess");
        // The login type is set before the login info is saved.
        LoginInfoPrefs.getInstance().setLoginType(0);
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        // the room resources a start has downloaded: one private (whisper) message template
        storeResources("{\"messageTemplates\":[{\"name\":\"WhisperToUid\",\"region\":\"PrivateMessage\","
                + "\"messageParts\":[{\"type\":\"Text\",\"value\":\"${content}\"}]}]}");
        // Entry reply: role 0, one anchor (uid 900) and a free flower every 1 unit of
        // flower_add_time; the second reply is the card of user 77 in room 4021.
        server = new LocalServer()
                .reply("/inf/serv_enterroom_shall.php", OK + "{\"role\":0,\"member_num\":\"1\",\"anchor\":[{\"anchor_uid\":900,"
                        + "\"anchor_nickname\":\"主播甲\"}],\"free_flowerid\":3,\"flower_add_time\":1}}")
                .reply("/v2/yrooms/4021/user/77", OK + "{\"uid\":77,\"nickname\":\"路人丙\"}}");
    }

    @After
    public void tearDown() {
        // left as a user leaves them (closing the anchor's room must not throw), so that their
        // rooms' subscribers answer no later test's events
        for (ActivityController<?> controller : opened) {
            // finish() comes before the lifecycle calls, so each room is destroyed as a finishing
            // activity.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        server.close();
    }

    @Test
    public void theGiftPackListsTheGiftsOfTheReply() throws Exception {
        // Two senders; the test reads position 1, the second one.
        server.reply("/inf/serv_rcvgift_shall.php", OK + "{\"list\":[{\"userId\":51,\"nickname\":\"送礼者一\","
                + "\"charm\":\"10\",\"count\":\"1\"},{\"userId\":52,\"nickname\":\"送礼者二\",\"charm\":\"20\",\"count\":\"2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftPackActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("anchor_uid", 900);
        GiftPackActivity activity = open(GiftPackActivity.class, intent);
        // Checks the list exists before casting, since the screen may not have inflated it yet.
        waitFor(() -> activity.findViewById(R.id.gift_notice_lv) != null
                && ((ListView) activity.findViewById(R.id.gift_notice_lv)).getAdapter().getCount() > 1);
        ListView list = activity.findViewById(R.id.gift_notice_lv);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("送礼者二", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The row shows the sender's count "2" as "数量 +2".
        assertEquals("数量 +2", ((TextView) row.findViewById(R.id.gift_numbers)).getText().toString());
    }

    @Test
    public void theGiftPacksPackTabListsThePacksOfTheReply() throws Exception {
        // One pack, gift 3 with count "2".
        server.reply("/inf/serv_rcvgift_shall.php", OK + "{\"list\":[{\"giftid\":3,\"name\":\"玫瑰\",\"count\":\"2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftPackActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("anchor_uid", 900);
        GiftPackActivity activity = open(GiftPackActivity.class, intent);
        activity.findViewById(R.id.gift_pack_pack_tab).performClick();
        View pages = activity.findViewById(R.id.viewPager);
        // The pack page's list is inside the ViewPager and appears only after the tab tap is
        // processed.
        waitFor(() -> pages.findViewById(R.id.lv_store_content) != null);
        ListView page = pages.findViewById(R.id.lv_store_content);

        // Each call binds a fresh view for row 0 and reads its grid's adapter, until that grid
        // holds the one pack.
        waitFor(() -> ((GridView) page.getAdapter().getView(0, null, page).findViewById(R.id.gp_gv)).getAdapter().getCount() == 1);
        GridView packs = page.getAdapter().getView(0, null, page).findViewById(R.id.gp_gv);
        View pack = packs.getAdapter().getView(0, null, packs);
        assertEquals("2个", ((TextView) pack.findViewById(R.id.count_text)).getText().toString());
    }

    @Test
    public void tappingAnAudienceAvatarOpensTheUsersCard() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        // A type 104 message for uid 77 adds that user to the room's audience strip.
        deliver(activity.talkFragment, "{\"type\":104,\"roomid\":4021,\"uid\":77,\"avatar\":\"\"}");
        RecyclerView.Adapter audience = ((RecyclerView) activity.findViewById(R.id.recycleview_horizental_audience)).getAdapter();
        assertEquals(1, audience.getItemCount());

        // The holder is created and bound by hand at position 0, so the test doesn't depend on the
        // RecyclerView laying out.
        RecyclerView.ViewHolder row = audience.createViewHolder(activity.findViewById(R.id.recycleview_horizental_audience), 0);
        audience.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.rl_audience_item).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView nickname = ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_profile_nickname);
        // The card shows the nickname from the user 77 reply stubbed in setUp.
        assertEquals("路人丙", nickname.getText().toString());
    }

    @Test
    public void theViewersFreeFlowersGrowAndItsRoomMessagesReachTheirViews() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        TextView flowers = activity.findViewById(R.id.tv_flower);
        // Each waitFor round moves the paused looper clock on by 20 ms, which lets the free flower
        // count reach "1".
        waitFor(() -> "1".equals(flowers.getText().toString()));

        // A whisper (type 300) from the anchor to uid 11, rendered with the WhisperToUid template
        // stored in setUp.
        deliver(activity.talkFragment, "{\"type\":300,\"roomid\":4021,\"from_uid\":900,\"to_uid\":11,\"content\":\"悄悄话\","
                + "\"templates\":[\"WhisperToUid\"]}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_right_divider).getVisibility());

        // dataJson is itself a JSON string, hence the doubled escaping; gameId 8 and countDown 30
        // feed the red packet entry.
        deliver(activity.talkFragment, "{\"type\":261,\"roomid\":4021,\"dataJson\":\"{\\\"gameId\\\":8,\\\"countDown\\\":30}\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pull_stream_red_packet).getVisibility());
        TextView countDown = activity.findViewById(R.id.tv_red_packet_new_count_down);
        // The countdown text is expected as digits followed by "s", such as "30s".
        waitFor(() -> countDown.getText().toString().matches("\\d+s"));

        // wishData is a JSON array inside a string; one wish gives one child in the wish list.
        deliver(activity.talkFragment, "{\"type\":239,\"roomid\":4021,\"wishData\":\"[{\\\"giftId\\\":11,\\\"num\\\":10,\\\"realNum\\\":4}]\"}");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_wish_list)).getChildCount());
        deliver(activity.talkFragment, "{\"type\":221,\"roomid\":4021,\"liveStatus\":2}"); // the anchor stops
        // A type 221 message with liveStatus 2 sets the player view's live status to 2.
        assertEquals(2, activity.roomPlayer.getPlayerView().getLiveStatus());
    }

    @Test
    public void theAudienceDialogsGuardButtonOpensTheGuardShopWhichBuysAGuard() throws Exception {
        // Two props with different tags; the guard shop is expected to list only the one tagged as
        // a guard, and the purchase reply sets money to 400.
        server.reply("/inf/serv_getprop_shall.php", OK + "{\"prop_list\":[{\"tag\":\"守护\",\"admin_pid\":7,\"name\":\"月守护\","
                + "\"price\":\"100\",\"duration\":\"30\",\"type\":1},{\"tag\":\"座驾\",\"admin_pid\":8,\"name\":\"跑车\"}]}}")
                .reply("/inf/serv_buyprop.php", OK + "{\"money\":400,\"event_cost\":1}}");
        PullStreamActivity activity = enterViewerRoom();
        activity.findViewById(R.id.rl_host_click).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tl) != null);
        ViewGroup tabs = ShadowDialog.getLatestDialog().findViewById(R.id.tl);
        tabs.getChildAt(2).performClick(); // 守护
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its page comes up
        // Every tv_guard_btn in the dialog is tapped, since copies of that button appear on
        // several pages.
        clickAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_guard_btn);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.vp_show_gift_scroll) != null
                && ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_show_gift_scroll)).getChildCount() > 0);

        GridView guards = (GridView) ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_show_gift_scroll)).getChildAt(0);
        // One guard shown, so the other-tagged prop is left out.
        assertEquals(1, guards.getAdapter().getCount());
        View guard = guards.getAdapter().getView(0, null, guards);
        assertEquals("月守护", ((TextView) guard.findViewById(R.id.tv_gift_item_name)).getText().toString());
        Thread.sleep(400); // taps within 400 ms of the last count as one
        guard.performClick();
        // Runs the guard selection before the buy button is tapped.
        idle();
        Thread.sleep(400);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy).performClick();
        Thread.sleep(400);
        // Confirms the purchase in the alert dialog the buy button raises.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Money comes from the purchase reply's "money".
        waitFor(() -> activity.mBaseInfo.getMoney() == 400);
    }

    @Test
    public void tappingARoomsNewRedPacketOpensItsDetailPage() throws Exception {
        // Overwrites the whole resource file, so this test's set holds only this constant and no
        // message templates.
        storeResources("{\"constants\":[{\"key\":\"new.red.packet.h5.detail\",\"value\":\"http://127.0.0.1/packet\"}]}");
        PullStreamActivity activity = enterViewerRoom();
        deliver(activity.talkFragment, "{\"type\":261,\"roomid\":4021,\"dataJson\":\"{\\\"gameId\\\":8,\\\"countDown\\\":30}\"}");
        Thread.sleep(400);
        activity.findViewById(R.id.rl_pull_stream_red_packet).performClick();

        // A null before accepts any shown dialog; the Tencent WebView's getView() gives the
        // Android WebView the shadow reads.
        WebView page = (WebView) waitForDialogView(null, R.id.rea_packet_web_view);
        // The detail URL is the stored constant with "activity" of any value, then the room id
        // 4021 and the message's gameId 8.
        assertTrue(shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl()
                .matches("http://127\\.0\\.0\\.1/packet\\?activity=.*&roomid=4021&gameId=8"));
    }

    @Test
    public void theChatMenuListsConversationsInItsRefreshLayout() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        activity.findViewById(R.id.icon_show_chat).performClick();
        idle();

        View list = ShadowDialog.getLatestDialog().findViewById(R.id.rvMsgList);
        // The conversation list's direct parent is a SmartRefreshLayout.
        assertTrue(list.getParent() instanceof SmartRefreshLayout);
    }

    @Test
    public void theChatMenusAnchorRowOpensAChatWithTheAnchorThatSendsAText() throws Exception {
        LoginResultInfo login = PrefsStore.loadLoginInfo(RuntimeEnvironment.getApplication());
        login.setMobilestatus(1); // a bound phone, which the room's sends ask for
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        PullStreamActivity activity = enterViewerRoom();
        activity.findViewById(R.id.icon_show_chat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the menu lays out its rows
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvMsgList);
        // Row 0 shows the anchor's nickname from the entry reply's anchor list.
        View anchorRow = rows.getChildAt(0).findViewById(R.id.tv_chatmain_name);
        assertEquals("主播甲", ((TextView) anchorRow).getText().toString());
        while (!anchorRow.hasOnClickListeners()) { // the row's tap target, inside its swipe frame
            anchorRow = (View) anchorRow.getParent();
        }
        anchorRow.performClick();
        idle();

        // The chat opened by the anchor row is the newest dialog.
        Dialog chat = ShadowDialog.getLatestDialog();
        ((TextView) chat.findViewById(R.id.edit_text)).setText("主播好");
        chat.findViewById(R.id.btn_send_message).performClick();
        idle();
        // One message in the chat list after the send.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chat_message_list_binding_item_eff)).getAdapter().getItemCount());

        // its menu button blocks the anchor once confirmed, and reports the anchor
        server.reply("/inf/serv_manageblacklist.php", OK + "{}}").reply("/inf/serv_interact_shall.php", OK.replace("ok", "已举报") + "{}}");
        chat.findViewById(R.id.iv_right).performClick();
        // Passing chat as before waits for the menu dialog that opens over the chat.
        waitForDialogView(chat, R.id.tv_chat_block).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.body("/inf/serv_manageblacklist.php") != null);
        JSONObject block = Ui.formData(server.body("/inf/serv_manageblacklist.php"));
        // Both fields joined into one string, so a single assertion checks the blocked uid 900 and
        // type 1.
        assertEquals("900 1", block.optString("fuid") + " " + block.optString("type"));
        chat.findViewById(R.id.iv_right).performClick();
        waitForDialogView(chat, R.id.tv_chat_report).performClick();
        waitFor(() -> server.body("/inf/serv_interact_shall.php") != null);
        JSONObject report = Ui.formData(server.body("/inf/serv_interact_shall.php"));
        // The report request carries action 3 and the anchor's uid 900.
        assertEquals("3 900", report.optString("action") + " " + report.optString("uid"));
        waitFor(() -> "已举报".equals(ShadowToast.getTextOfLatestToast())); // its reply, before the next test starts
    }

    @Test
    public void theChatTargetPopupPicksTheAnchor() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        activity.findViewById(R.id.tv_talk_input).performClick();
        activity.findViewById(R.id.icon_change_person_arrow).performClick();
        idle();

        // The target list lives in the popup window, not in a dialog.
        ListView targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_show);
        // Position 1 is the anchor's row in the target list.
        View anchorRow = targets.getAdapter().getView(1, null, targets);
        anchorRow.performClick();

        assertEquals("主播甲", ((TextView) activity.findViewById(R.id.tv_change_person)).getText().toString());
    }

    @Test
    public void theFlowRatePopupSubmitsTheFirstLevelItShowsSelected() throws Exception {
        // The user's traffic settings offer one level, 3.
        server.reply("/v2/recommend/traffic/user/4021", OK + "{\"status\":0,\"levelConfigurations\":[{\"level\":3,\"durationHour\":2}]}}")
                .reply("/v2/recommend/traffic/add/4021", OK + "{}}");
        PullStreamActivity activity = enterViewerRoom();
        // Built and shown directly, anchored on the chat icon.
        new FlowRatePopup(activity, activity).showPopup(activity.findViewById(R.id.icon_show_chat));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> "未曝光".equals(((TextView) popup.findViewById(R.id.tv_title_bottom)).getText().toString()));

        popup.findViewById(R.id.tv_title_bottom).performClick(); // no row tapped

        // queries records each path's query string; the submit is expected to carry level 3, the
        // only level offered.
        waitFor(() -> server.queries.containsKey("/v2/recommend/traffic/add/4021"));
        assertTrue(server.queries.get("/v2/recommend/traffic/add/4021").contains("trafficLevel=3"));
        waitFor(() -> "曝光成功".equals(ShadowToast.getTextOfLatestToast())); // its reply, before the next test starts
    }

    @Test
    public void theAnchorsGameBoxOpens() throws Exception {
        // An empty string adds no fields to the room info.
        PushStreamActivity activity = enterAnchorRoom("");

        activity.findViewById(R.id.icon_show_game).performClick();
        idle();

        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertNotNull(box.findViewById(R.id.vp_show_gift_scroll));
    }

    @Test
    public void aGamesGoToRoomEntersTheRoomItNames() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        // The room's private game WebView, read by reflection.
        WebView game = ReflectionHelpers.getField(activity, "web_cocos");
        // The object the page's script reaches as "android".
        Object bridge = shadowOf((android.webkit.WebView) game.getView()).getJavascriptInterface("android");
        // The bridge is only known as Object here, so its method is found and invoked by
        // reflection.
        bridge.getClass().getMethod("SJCMessageHandler", String.class) // as the game's script calls android.SJCMessageHandler
                .invoke(bridge, "{\"type\":\"SJCBirdgeMsgType_GoToRoom\",\"data\":{\"roomId\":\"4022\"}}");
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // the open room takes it, as its launch mode hands it on
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        // Clears the recorded bodies so the wait below sees only the second entry request.
        server.bodies.clear(); // the first room's entry
        // Only this viewer room was opened in this test, so index 0 is its controller.
        opened.get(0).newIntent(next);

        assertEquals(4022, activity.getRoomId());
        waitFor(() -> server.body("/inf/serv_enterroom_shall.php") != null);
        // The new entry request names room 4022 from the game's message.
        assertEquals(4022, Ui.formData(server.body("/inf/serv_enterroom_shall.php")).getInt("roomid"));
    }

    @Test
    public void aMutingViolationTurnsTheAnchorsMicOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":0,\"role\":10}")); // a video room
        // Opened without tapping start, since this test only needs the room to receive the event.
        PushStreamActivity activity = open(PushStreamActivity.class, intent);
        idle();
        // as the anchor's room hands on a punishment message (260/17) of type 5 for 30 s; the
        // room's chat needs the camera, which doesn't open here, to enter
        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.ANCHOR_VIOLATIONS, 5, 30));
        idle();

        // Reads the live room's private micEnabled flag by reflection.
        assertEquals(false, ReflectionHelpers.getField(ZegoRoomManager.getInstance().getLiveRoom(), "micEnabled"));
    }

    @Test
    public void theAnchorsChestOpensTheFansTheManagedRoomsAndTheManagersOfTheirReplies() throws Exception {
        server.reply("/v2/yrooms/4021/fansrank", OK + "{\"hasNext\":0,\"fansRanks\":[{\"uid\":51,\"nickname\":\"粉丝一\"}]}}")
                .reply("/inf/serv_get_manage_rooms_shall.php", OK + "{\"manage_room_num\":1,\"manage_rooms\":[{\"roomid\":4022}]}}")
                .reply("/v2/yrooms/4021/managers", OK + "{\"roomManagerList\":[{\"uid\":61,\"nickname\":\"管理一\"}]}}");
        // Each chest item's seq is its code, and the list indexes below follow the order the codes
        // are passed; fan_board_def is a JSON array carried as a string.
        PushStreamActivity activity = enterAnchorRoom(chest(10, 15, 33) // fans, managed rooms, managers
                + ",\"fan_board_def\":\"[{\\\"id\\\":\\\"1\\\",\\\"descr\\\":\\\"本场\\\"}]\"");

        int[] lists = {R.id.lv_consum, R.id.lv_room_manage, R.id.jiejin_recycler};
        for (int item = 0; item < lists.length; item++) {
            // Each item opens a new dialog over the chest, found by the list view it holds.
            View list = waitForDialogView(tapChestItem(activity, item), lists[item]);
            // The managers list is a RecyclerView with one manager; the other two are ListViews.
            waitFor(() -> list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() == 1
                    : ((ListView) list).getAdapter().getCount() == 2); // its row and its paging footer
            // Dismissed so the next tapChestItem opens the chest again as the newest dialog.
            ShadowDialog.getLatestDialog().dismiss();
            Thread.sleep(400); // the room's buttons ignore a tap within 400 ms of the last one
        }
    }

    @Test
    public void theChestsFansListOpensATappedFansCard() throws Exception {
        server.reply("/v2/yrooms/4021/fansrank", OK + "{\"hasNext\":0,\"fansRanks\":[{\"uid\":51,\"nickname\":\"粉丝一\"}]}}");
        PushStreamActivity activity = enterAnchorRoom(chest(10)
                + ",\"fan_board_def\":\"[{\\\"id\\\":\\\"1\\\",\\\"descr\\\":\\\"本场\\\"}]\"");
        // The only chest item here, at index 0, is the fans list.
        ListView fans = (ListView) waitForDialogView(tapChestItem(activity, 0), R.id.lv_consum);
        waitFor(() -> fans.getAdapter().getCount() == 2); // the fan and the paging footer

        // Clicks the bound row at position 0, the fan of uid 51.
        fans.performItemClick(fans.getAdapter().getView(0, null, fans), 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        // The card is started for the tapped fan's uid 51.
        assertEquals(51, card.getIntExtra("id", 0));
    }

    @Test
    public void theChestsManagedRoomsDeleteATappedRoom() throws Exception {
        // The delete reply leaves no rooms, so after the delete only the footer remains.
        server.reply("/inf/serv_get_manage_rooms_shall.php", OK + "{\"manage_room_num\":1,\"manage_rooms\":[{\"roomid\":4022}]}}")
                .reply("/inf/serv_interact_shall.php", OK + "{\"manage_room_num\":0,\"manage_rooms\":[]}}");
        PushStreamActivity activity = enterAnchorRoom(chest(15));
        ListView rooms = (ListView) waitForDialogView(tapChestItem(activity, 0), R.id.lv_room_manage);
        waitFor(() -> rooms.getAdapter().getCount() == 2); // the room and the paging footer

        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rooms.getAdapter().getCount() == 1);
        // The delete is sent as action 45.
        assertEquals("45", Ui.formData(server.body("/inf/serv_interact_shall.php")).optString("action"));
    }

    @Test
    public void theChestsManagedRoomsNextPageStartsAfterTheRoomsLeftOnceOneIsDeleted() throws Exception {
        ListView rooms = managedRoomsFirstPage();
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.tv_delete).performClick();
        // 19 rooms left after the delete, plus the footer.
        waitFor(() -> rooms.getAdapter().getCount() == 20);
        // Removes the first page's recorded request so the wait below needs a new one.
        server.bodies.remove("/inf/serv_get_manage_rooms_shall.php");

        // the user scrolls down to the paging footer
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(rooms, "mOnScrollListener");
        paging.onScrollStateChanged(rooms, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // 12 + 8 = 20, the adapter total, so the footer is in view and the next page is requested.
        paging.onScroll(rooms, 12, 8, 20);

        waitFor(() -> server.body("/inf/serv_get_manage_rooms_shall.php") != null);
        // Starts at 19, the rooms still listed, not at 20; starting at 20 would skip the room that
        // moved up after the delete.
        assertEquals("19", Ui.formData(server.body("/inf/serv_get_manage_rooms_shall.php")).optString("startindex"));
        // The stub answers the same 20 rooms again: 19 + 20 plus the footer make 40.
        waitFor(() -> rooms.getAdapter().getCount() == 40); // its reply's page, before the next test starts
    }

    @Test
    public void theChestsManagedRoomsDeleteARoomTappedWhileTheNextPageLoads() throws Exception {
        ListView rooms = managedRoomsFirstPage();

        // the user scrolls down to the paging footer and, while that page loads, deletes a room
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(rooms, "mOnScrollListener");
        paging.onScrollStateChanged(rooms, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // 12 + 9 = 21, the full count with the footer, so the next page is requested.
        paging.onScroll(rooms, 12, 9, 21);
        // Row 0 is room 5000, deleted while the page request is out.
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.tv_delete).performClick();

        waitFor(() -> server.body("/inf/serv_interact_shall.php") != null);
        assertEquals("5000", Ui.formData(server.body("/inf/serv_interact_shall.php")).optString("roomid"));
        // 20 + 20 rooms minus the deleted one, plus the footer: 40.
        waitFor(() -> rooms.getAdapter().getCount() == 40); // both pages less the deleted room, and the footer
    }

    @Test
    public void theChestsManagerListRevokesAManagerOnceConfirmed() throws Exception {
        server.reply("/v2/yrooms/4021/managers", OK + "{\"roomManagerList\":[{\"uid\":61,\"nickname\":\"管理一\"}]}}")
                .reply("/v2/yrooms/4021/manager/operate", OK + "{}}");
        try (RequestEngine engine = new RequestEngine()) {
            PushStreamActivity activity = enterAnchorRoom(chest(33));
            RecyclerView managers = (RecyclerView) waitForDialogView(tapChestItem(activity, 0), R.id.jiejin_recycler);
            // Waits until position 0 has been laid out, so its holder can be read.
            waitFor(() -> managers.findViewHolderForAdapterPosition(0) != null);
            Thread.sleep(400);
            managers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_relieve).performClick();
            // The right button of the notice dialog confirms the revocation.
            waitForDialogView(null, R.id.btn_custom_notice_dialog_right).performClick();

            // After the operate reply, the row's revoke button text is expected to change to
            // "已解除".
            waitFor(() -> managers.findViewHolderForAdapterPosition(0) != null && "已解除".contentEquals(((TextView)
                    managers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_relieve)).getText()));
        }
    }

    @Test
    public void theChestsEnterRoomEffectItemSwitchesTheEnterRoomEffectOnly() throws Exception {
        PushStreamActivity activity = enterAnchorRoom(chest(28)); // 进房特效
        // Static flags that earlier tests may have changed, so the assertions compare against
        // these values.
        boolean enter = RoomFunctionPanel.enterRoomEffectEnabled; // shared flags, kept from earlier tests
        boolean gift = RoomFunctionPanel.giftEffectEnabled;

        tapChestItem(activity, 0);

        // The enter-room flag flips, the stored preference matches it, and the gift flag stays as
        // it was.
        assertEquals(!enter, RoomFunctionPanel.enterRoomEffectEnabled);
        assertEquals(!enter, PrefsStore.isEnterRoomEffectsEnabled());
        assertEquals(gift, RoomFunctionPanel.giftEffectEnabled);
    }

    @Test
    public void theChestsDanceListLoadsAgainOnAPullAfterAFailedReply() throws Exception {
        // The user's dance list answers empty, while the admin list fails with statuscode -1 and a
        // message shown as a toast.
        server.reply("/coreservice/dance/list", OK + "{\"songStatus\":\"0\",\"pointSongs\":[]}}")
                .reply("/coreservice/admin/dance/list", "{\"status\":{\"statuscode\":\"-1\",\"message\":\"舞曲繁忙\"}}");
        PullStreamActivity activity = enterViewerRoom();
        activity.getIsCheckDance(); // as the chest's 现在跳舞 item asks for the dances
        // The dances dialog's pull-to-refresh view.
        PullToRefreshView dances = (PullToRefreshView) waitForDialogView(null, R.id.refresh_clicksong);
        waitFor(() -> "舞曲繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Removes the failed request's body so the wait after the pull needs a new request.
        server.bodies.remove("/coreservice/admin/dance/list");
        // Remembered so the final wait needs a new toast, not the first one with the same text.
        int toasts = ShadowToast.shownToastCount();

        dances.headerRefreshing(); // as a pull, released, refreshes it
        waitFor(() -> server.body("/coreservice/admin/dance/list") != null);
        // its reply's toast, before the next test starts
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "舞曲繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRoomsRedPacketCountsDownThenOpensToItsShareAndTheLuckyList() throws Exception {
        // One packet of amount 66 for uid 11, the signed-in user.
        server.reply("/games/redpacket/rooms/4021/packetgames/8/packets", OK + "{\"game\":{\"nickname\":\"发包人\",\"count\":1,"
                + "\"packets\":[{\"id\":1,\"gameId\":8,\"uid\":11,\"amount\":66,\"nickname\":\"观众乙\"}]}}}");
        PushStreamActivity activity = enterAnchorRoom("");
        // Delivered to the anchor room's game fragment; dataJson uses single quotes inside, with
        // remainder 2 and display times of 5.
        deliver(activity.gameFragment, "{\"type\":231,\"roomid\":4021,\"gameId\":8,\"nickname\":\"发包人\",\"avatar\":\"\","
                + "\"dataJson\":\"{'remainder':2,'red_packet_display_time':5,'red_packet_list_display_time':5}\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the entry counts down

        View open = waitForDialogView(null, R.id.show_open_red_packet);
        open.performClick();
        TextView share = (TextView) waitForDialogView(null, R.id.show_send_red_packet_money);
        // The share shows the packet amount 66 from the reply.
        assertEquals("66", share.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the open dialog's time is up
        ListView lucky = (ListView) waitForDialogView(null, R.id.ll_show_red_packet);
        // One entry, the single packet of the reply.
        waitFor(() -> lucky.getAdapter().getCount() == 1);
    }

    @Test
    public void theRedPacketGiftsOpenTheRedPacketPanelWhichSendsANormalOrAPasswordPacket() throws Exception {
        // Both red packet gifts in one category; the grid shows gift 408 at position 0 and gift
        // 419 at position 1.
        storeResources("{\"giftCategories\":[{\"id\":1,\"categoryId\":1,\"name\":\"热门\",\"status\":1,\"displayOrder\":1}],"
                + "\"gifts\":[{\"id\":408,\"giftid\":408,\"category\":1,\"status\":1,\"name\":\"红包\",\"price\":1},"
                + "{\"id\":419,\"giftid\":419,\"category\":1,\"status\":1,\"name\":\"口令红包\",\"price\":1}]}");
        server.reply("/v2/users/userCoupons", OK + "{\"entities\":[]}}")
                .reply("/v2/users/money", OK + "{\"money\":500}}")
                .reply("/inf/serv_interact_shall.php", OK + "{\"money\":500,\"gift_list\":[]}}")
                .reply("/v2/yrooms/4021/sendShowGift", OK + "{\"money\":499}}")
                .reply("/games/redpacket/gamesettings", OK + "{\"packetgamesConf\":[{\"red_packet_mount_list\":\"100 500\","
                        + "\"red_packet_send_display_time\":30}]}}")
                .reply("/games/redpacket/rooms/4021/packetgames", OK + "{}}");
        LoginResultInfo login = PrefsStore.loadLoginInfo(RuntimeEnvironment.getApplication());
        login.setMobilestatus(1); // a bound phone, which sending a gift wants
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        try (RequestEngine engine = new RequestEngine()) {
            PushStreamActivity activity = enterAnchorRoom("");
            activity.findViewById(R.id.icon_show_gift).performClick();
            // Waits until the gift panel has inflated a GridView to tap.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class) != null);
            Dialog panel = ShadowDialog.getLatestDialog();
            GridView gifts = Ui.find(panel.getWindow().getDecorView(), GridView.class);
            Thread.sleep(400); // taps within 400 ms of the last count as one
            // Binds position 0, the ordinary red packet, and taps it.
            gifts.getAdapter().getView(0, null, gifts).performClick();
            Thread.sleep(400);
            panel.findViewById(R.id.bt_show_send_bt).performClick();

            // Passing panel waits for the red packet dialog opened over the gift panel.
            TextView amount = (TextView) waitForDialogView(panel, R.id.tv_show_jewel1);
            // "100" is the first amount of red_packet_mount_list "100 500".
            waitFor(() -> "100".contentEquals(amount.getText()));
            Thread.sleep(400);
            ShadowDialog.getLatestDialog().findViewById(R.id.show_send_red_packet_send).performClick();
            waitFor(() -> server.body("/games/redpacket/rooms/4021/packetgames") != null);
            // The normal packet posts coinAmount 100.
            assertEquals(100, Ui.formData(server.body("/games/redpacket/rooms/4021/packetgames")).getInt("coinAmount"));

            // the password red packet (gift 419) sends the password typed into its panel
            Dialog normal = ShadowDialog.getLatestDialog();
            Thread.sleep(400);
            gifts.getAdapter().getView(1, null, gifts).performClick();
            Thread.sleep(400);
            panel.findViewById(R.id.bt_show_send_bt).performClick();
            TextView password = (TextView) waitForDialogView(normal, R.id.tv_psd_red_tex);
            waitFor(() -> "100秀币".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_psd_red_money)).getText()));
            password.setText("芝麻开门");
            Thread.sleep(400);
            Dialog passwordPanel = ShadowDialog.getLatestDialog();
            passwordPanel.findViewById(R.id.show_send_red_packet_send).performClick();
            // The recorded body is replaced by the newer request, so this waits until it carries a
            // password.
            waitFor(() -> Ui.formData(server.body("/games/redpacket/rooms/4021/packetgames")).has("password"));
            JSONObject sent = Ui.formData(server.body("/games/redpacket/rooms/4021/packetgames"));
            // The password packet sends the typed text with type 2.
            assertEquals("芝麻开门 2", sent.getString("password") + " " + sent.getString("type"));
            waitFor(() -> !passwordPanel.isShowing()); // its reply closes the panel, before the next test starts
        }
    }

    @Test
    public void theAnchorMutesAViewerFromItsCardAndSeesTheResult() throws Exception {
        server.reply("/v2/yrooms/attack/value/4021", OK + "{\"success\":true,\"operateSuccess\":true,\"can\":true}}");
        PushStreamActivity activity = enterAnchorRoom("");
        // A type 104 message for uid 77 puts that viewer in the anchor's audience strip.
        deliver(activity.gameFragment, "{\"type\":104,\"roomid\":4021,\"uid\":77,\"avatar\":\"\"}");
        RecyclerView audience = activity.findViewById(R.id.recycleview_horizental_audience);
        // Created and bound by hand, as in the viewer room test, to get a tappable row.
        RecyclerView.ViewHolder row = audience.getAdapter().createViewHolder(audience, 0);
        audience.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.rl_audience_item).performClick();

        View manage = waitForDialogView(null, R.id.view_user_profile_manage);
        Thread.sleep(400);
        manage.performClick();
        View mute = waitForDialogView(null, R.id.tv_user_profile_mute);
        Thread.sleep(400);
        mute.performClick();

        // The mute result card is shown from the attack reply.
        waitForDialogView(null, R.id.rl_attack_bg); // the result card of the server's reply
    }

    @Test
    public void aScreenshotInTheRoomOpensItsSharePopupWhoseFeedButtonPostsIt() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        // Written under the app's files directory, in a Screenshots folder.
        File shot = new File(activity.getFilesDir(), "Screenshots/Screenshot_1.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A small valid PNG, so the file can be decoded as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Static, so the provider instance Robolectric creates reads it in query.
        MediaStoreRows.newest = shot.getPath();
        // Registered under MediaStore's authority, so queries on MediaStore URIs reach
        // MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null); // the screenshot is stored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the popup follows 2.5 s later

        waitForDialogView(null, R.id.tv_screenshot_dynamic).performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        // The post screen gets the screenshot as the first photoList entry.
        assertEquals(shot.getPath(), ((LocalMedia) upload.getParcelableArrayListExtra("photoList").get(0)).getRealPath());
    }

    @Test
    public void theShopPostersStorePaysThroughAlipayWhichAnswersUnpaid() throws Exception {
        server.reply("/v2/yrooms/posters", OK + "{\"take_turn_time\":5,\"posters\":[{\"id\":3,\"has_banner\":1,"
                + "\"ref_html\":\"http://127.0.0.1:9/shop?item=7\",\"ref_banner_html\":\"http://127.0.0.1:9/banner\"}]}}");
        PushStreamActivity activity = enterAnchorRoom("");
        ViewGroup banner = activity.findViewById(R.id.vp_show_banner);
        // The banner page appears as a child of the banner view once the posters reply is handled.
        waitFor(() -> banner.getChildCount() > 0);
        android.webkit.WebView page = (android.webkit.WebView) banner.getChildAt(0);
        // The banner page's WebViewClient is called directly with the poster's shop URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "showself://clickShopPoster"); // the poster's shop tap

        android.webkit.WebView store = (android.webkit.WebView) ((WebView) waitForDialogView(null, R.id.webView)).getView();
        // The store loads ref_html with the room id 4021 and an activity parameter added.
        assertTrue(shadowOf(store).getLastLoadedUrl().startsWith("http://127.0.0.1:9/shop?item=7&roomid=4021&activity="));
        // The order JSON is URL-safe Base64 encoded so it fits in one path segment of the pay URL.
        String order = java.util.Base64.getUrlEncoder().encodeToString(
                "{\"orderId\":\"o-1\",\"alipayMsg\":\"biz=1\"}".getBytes(StandardCharsets.UTF_8));
        shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, "showself://appPay/1/" + order); // the store's Alipay order
        // The pay step is expected to end in the "支付取消" toast.
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGiftChosenInTheGiftDialogTurnsItsTabToThePageThatHoldsIt() {
        // one tab of two pages; the first gift of the second page is chosen, as the banner chooses one
        ArrayList<GiftBean> gifts = new ArrayList<>();
        // 2 * columnCount gifts with ids 1 to 2 * columnCount fill the two pages of one tab.
        for (int id = 1; id <= 2 * GiftDialogPresenter.columnCount; id++) {
            GiftBean gift = new GiftBean();
            gift.setId(String.valueOf(id));
            gifts.add(gift);
        }
        LinkedHashMap<String, ArrayList<GiftBean>> tabs = new LinkedHashMap<>();
        tabs.put("热门", gifts);
        // A listener of null and an empty callback; only the page selection is checked.
        GiftFirstLayerAdapter adapter = new GiftFirstLayerAdapter(tabs, null, () -> { });
        // instantiateItem adds the tab's view to the given parent and returns it.
        View tab = (View) adapter.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        // columnCount + 1 is the first gift past the first page's columnCount gifts, so its tab's
        // pager should move to page 1.
        adapter.selectGift("热门", GiftDialogPresenter.columnCount + 1);

        assertEquals(1, ((ViewPager) tab.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The anchor's room as AudioShowActivityUtil opens it, gone live; roomInfo adds fields to its room info. */
    private PushStreamActivity enterAnchorRoom(String roomInfo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        // roomInfo is spliced before the closing brace, so it must be empty or begin with a comma.
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":1,\"role\":10" + roomInfo + "}"));
        PushStreamActivity activity = open(PushStreamActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the room page comes up
        // Going live fills mBaseInfo, which the next line waits for.
        activity.findViewById(R.id.btn_start).performClick();
        waitFor(() -> activity.mBaseInfo != null);
        Thread.sleep(400); // the room's buttons ignore a tap within 400 ms of the last one
        return activity;
    }

    /** The chest's managed rooms of an anchor who manages 40, once their first full page of 20 is shown. */
    private ListView managedRoomsFirstPage() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int room = 0; room < 20; room++) { // a full page, so more may follow
            // Room ids 5000 to 5019, with a comma before every element but the first.
            page.append(room == 0 ? "" : ",").append("{\"roomid\":").append(5000 + room).append("}");
        }
        // The anchor manages 40 rooms; the delete reply reports 39.
        server.reply("/inf/serv_get_manage_rooms_shall.php", OK + "{\"manage_room_num\":40,\"manage_rooms\":[" + page + "]}}")
                .reply("/inf/serv_interact_shall.php", OK + "{\"manage_room_num\":39,\"manage_rooms\":[]}}");
        PushStreamActivity activity = enterAnchorRoom(chest(15));
        ListView rooms = (ListView) waitForDialogView(tapChestItem(activity, 0), R.id.lv_room_manage);
        waitFor(() -> rooms.getAdapter().getCount() == 21); // the rooms and the paging footer
        return rooms;
    }

    /** Stores a resource set whose chest holds the items of codes; gives the room info fields that list them. */
    private static String chest(int... codes) throws Exception {
        // Each item gets a leading comma that substring(1) removes from the first, so at least one
        // code must be passed.
        String boxes = "";
        for (int code : codes) {
            // seq equals the code, and each item shows one text.
            boxes += ",{\"id\":" + code + ",\"codeKey\":" + code + ",\"category\":0,\"type\":\"NativeCode\",\"subCategory\":1,"
                    + "\"enabled\":true,\"seq\":" + code + ",\"appearances\":[{\"text\":\"项\",\"iconPath\":\"\"}]}";
        }
        storeResources("{\"treasureBoxes\":[" + boxes.substring(1) + "]}");
        // Arrays.toString gives "[10, 15, 33]", and removing spaces gives "[10,15,33]" for the
        // JSON array.
        return ",\"playBoxCodes\":[],\"treasureBoxes\":" + Arrays.toString(codes).replace(" ", "");
    }

    /** Opens the room's chest and taps its item at index; gives the chest. */
    private static Dialog tapChestItem(PushStreamActivity activity, int index) throws Exception {
        activity.findViewById(R.id.icon_show_chest).performClick();
        // Lets the chest lay out its row, so the holder at the index exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the chest lays out its row
        Dialog chest = ShadowDialog.getLatestDialog();
        // Clears the room's 400 ms tap window before the item tap.
        Thread.sleep(400);
        ((RecyclerView) chest.findViewById(R.id.func_recycler)).findViewHolderForAdapterPosition(index).itemView.performClick();
        return chest;
    }

    /** The view of the newest shown dialog other than before that holds id, once it is there. */
    private static View waitForDialogView(Dialog before, int id) throws Exception {
        // A null before accepts any shown dialog; otherwise a newer dialog must have replaced
        // before as the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The resource set a start has downloaded, read back as the start does. */
    private static void storeResources(String lists) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rs_app.json"))) {
            // put with a String stores dataLists as an escaped JSON string, not a nested object.
            out.write(new JSONObject().put("version", 1).put("dataLists", lists).toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reloads the provider so it reads the file just written.
        DefaultResourceProvider.getInstance().refreshAndgetVersion();
    }

    private PullStreamActivity enterViewerRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pushorpull", false);
        intent.putExtra("isNoScroll", false);
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.SEARCH_RESULT.getValue());
        intent.putExtra("bigAvatar", "");
        intent.putExtra("diversionUser", false);
        // showType 0, as the entry sends it for this room.
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":0}"));
        PullStreamActivity activity = open(PullStreamActivity.class, intent);
        // mBaseInfo is set once the entry reply has been applied.
        waitFor(() -> activity.mBaseInfo != null);
        return activity;
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup so tearDown ends the room even if a test fails after this.
        opened.add(controller);
        return controller.setup().get();
    }

    /** Hands a room message to the room's packet listener, as its chat connection does. */
    private static void deliver(Object room, String body) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, so packetHandler
        // must be declared in the fragment's own class.
        Field field = room.getClass().getDeclaredField("packetHandler");
        field.setAccessible(true);
        Message message = new Message();
        message.setBody(body);
        ((PacketListener) field.get(room)).processPacket(message);
        idle();
    }

    /** Taps each view of this id (the guard tab's button; the other pages' copies have no listener). */
    private static void clickAll(View view, int id) {
        // Checks this view and then every descendant, so nested copies are all tapped.
        if (view.getId() == id) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickAll(((ViewGroup) view).getChildAt(i), id);
        }
    }

    /** The device's media store as the screenshot observer reads it: its newest image. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Set by the screenshot test before registering the provider.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs one value per column, so this serves a two-column
            // projection: the time in seconds, then the image path.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{System.currentTimeMillis() / 1000, newest});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void idle() {
        // Runs tasks already due without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // A wall-clock deadline of 30 s; each round moves the looper clock 20 ms and sleeps 10 ms
        // of real time.
        for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end; ) { // a loaded machine is slow
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A last check after the loop, so a timeout fails with "in time".
        assertTrue("in time", done.call());
    }
}
