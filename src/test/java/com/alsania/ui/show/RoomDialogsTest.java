package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.LoginResultInfo;
import com.alsania.im.IMManager;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.fragment.RoomPullStreamFragment;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.RoomFunctionPanel;
import com.alsania.testing.LocalServer;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.media.zego.room.ZegoRoomManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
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
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // frames come as the clock moves on, so that the room's endless animations (the free
        // flowers' growth and pulse) don't hold up each idle
        ShadowChoreographer.setPaused(true);
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(11);
        login.setUserName("观众乙");
        login.setSessionId("sess");
        LoginInfoPrefs.getInstance().setLoginType(0);
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        // the room resources a start has downloaded: one private (whisper) message template
        resources("\"messageTemplates\":[{\"name\":\"WhisperToUid\",\"region\":\"PrivateMessage\","
                + "\"messageParts\":[{\"type\":\"Text\",\"value\":\"${content}\"}]}]");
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
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        server.close();
    }

    @Test
    public void theGiftPackListsTheGiftsOfTheReply() throws Exception {
        server.reply("/inf/serv_rcvgift_shall.php", OK + "{\"list\":[{\"userId\":51,\"nickname\":\"送礼者一\","
                + "\"charm\":\"10\",\"count\":\"1\"},{\"userId\":52,\"nickname\":\"送礼者二\",\"charm\":\"20\",\"count\":\"2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftPackActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("anchor_uid", 900);
        GiftPackActivity activity = open(GiftPackActivity.class, intent);
        waitFor(() -> activity.findViewById(R.id.gift_notice_lv) != null
                && ((ListView) activity.findViewById(R.id.gift_notice_lv)).getAdapter().getCount() > 1);
        ListView list = activity.findViewById(R.id.gift_notice_lv);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("送礼者二", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("数量 +2", ((TextView) row.findViewById(R.id.gift_numbers)).getText().toString());
    }

    @Test
    public void theGiftPacksPackTabListsThePacksOfTheReply() throws Exception {
        server.reply("/inf/serv_rcvgift_shall.php", OK + "{\"list\":[{\"giftid\":3,\"name\":\"玫瑰\",\"count\":\"2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftPackActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("anchor_uid", 900);
        GiftPackActivity activity = open(GiftPackActivity.class, intent);
        activity.findViewById(R.id.gift_pack_pack_tab).performClick();
        View pages = activity.findViewById(R.id.viewPager);
        waitFor(() -> pages.findViewById(R.id.lv_store_content) != null);
        ListView page = pages.findViewById(R.id.lv_store_content);

        waitFor(() -> ((GridView) page.getAdapter().getView(0, null, page).findViewById(R.id.gp_gv)).getAdapter().getCount() == 1);
        GridView packs = page.getAdapter().getView(0, null, page).findViewById(R.id.gp_gv);
        View pack = packs.getAdapter().getView(0, null, packs);
        assertEquals("2个", ((TextView) pack.findViewById(R.id.count_text)).getText().toString());
    }

    @Test
    public void tappingAnAudienceAvatarOpensTheUsersCard() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        deliver(activity, "{\"type\":104,\"roomid\":4021,\"uid\":77,\"avatar\":\"\"}");
        RecyclerView.Adapter audience = ((RecyclerView) activity.findViewById(R.id.recycleview_horizental_audience)).getAdapter();
        assertEquals(1, audience.getItemCount());

        RecyclerView.ViewHolder row = audience.createViewHolder(activity.findViewById(R.id.recycleview_horizental_audience), 0);
        audience.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.rl_audience_item).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView nickname = ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_profile_nickname);
        assertEquals("路人丙", nickname.getText().toString());
    }

    @Test
    public void theViewersFreeFlowersGrowAndItsRoomMessagesReachTheirViews() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        TextView flowers = activity.findViewById(R.id.tv_flower);
        waitFor(() -> "1".equals(flowers.getText().toString()));

        deliver(activity, "{\"type\":300,\"roomid\":4021,\"from_uid\":900,\"to_uid\":11,\"content\":\"悄悄话\","
                + "\"templates\":[\"WhisperToUid\"]}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_right_divider).getVisibility());

        deliver(activity, "{\"type\":261,\"roomid\":4021,\"dataJson\":\"{\\\"gameId\\\":8,\\\"countDown\\\":30}\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pull_stream_red_packet).getVisibility());
        TextView countDown = activity.findViewById(R.id.tv_red_packet_new_count_down);
        waitFor(() -> countDown.getText().toString().matches("\\d+s"));

        deliver(activity, "{\"type\":239,\"roomid\":4021,\"wishData\":\"[{\\\"giftId\\\":11,\\\"num\\\":10,\\\"realNum\\\":4}]\"}");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_wish_list)).getChildCount());
        deliver(activity, "{\"type\":221,\"roomid\":4021,\"liveStatus\":2}"); // the anchor stops
        assertEquals(2, activity.roomPlayer.getPlayerView().getLiveStatus());
    }

    @Test
    public void theAudienceDialogsGuardButtonOpensTheGuardShopWhichBuysAGuard() throws Exception {
        server.reply("/inf/serv_getprop_shall.php", OK + "{\"prop_list\":[{\"tag\":\"守护\",\"admin_pid\":7,\"name\":\"月守护\","
                + "\"price\":\"100\",\"duration\":\"30\",\"type\":1},{\"tag\":\"座驾\",\"admin_pid\":8,\"name\":\"跑车\"}]}}")
                .reply("/inf/serv_buyprop.php", OK + "{\"money\":400,\"event_cost\":1}}");
        PullStreamActivity activity = enterViewerRoom();
        activity.findViewById(R.id.rl_host_click).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tl) != null);
        ViewGroup tabs = ShadowDialog.getLatestDialog().findViewById(R.id.tl);
        tabs.getChildAt(2).performClick(); // 守护
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its page comes up
        clickAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_guard_btn);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.vp_show_gift_scroll) != null
                && ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_show_gift_scroll)).getChildCount() > 0);

        GridView guards = (GridView) ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_show_gift_scroll)).getChildAt(0);
        assertEquals(1, guards.getAdapter().getCount());
        View guard = guards.getAdapter().getView(0, null, guards);
        assertEquals("月守护", ((TextView) guard.findViewById(R.id.tv_gift_item_name)).getText().toString());
        Thread.sleep(400); // taps within 400 ms of the last count as one
        guard.performClick();
        idle();
        Thread.sleep(400);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy).performClick();
        Thread.sleep(400);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> activity.mBaseInfo.getMoney() == 400);
    }

    @Test
    public void theChatMenuListsTheAnchorInItsRefreshLayoutAndTheAnchorsRowOpensTheirChat() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        activity.findViewById(R.id.icon_show_chat).performClick();
        idle();

        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvMsgList);
        assertTrue(list.getParent() instanceof SmartRefreshLayout);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null); // the rows come up on a frame
        View anchor = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_chatmain_name);
        assertEquals("主播甲", ((TextView) anchor).getText().toString());
        while (!anchor.hasOnClickListeners()) { // the row's tap target, inside its swipe frame
            anchor = (View) anchor.getParent();
        }
        anchor.performClick();
        idle();

        assertEquals("900", IMManager.chatToUid); // the anchor's chat is open
    }

    @Test
    public void theChatTargetPopupPicksTheAnchor() throws Exception {
        PullStreamActivity activity = enterViewerRoom();
        activity.findViewById(R.id.tv_talk_input).performClick();
        activity.findViewById(R.id.icon_change_person_arrow).performClick();
        idle();

        ListView targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_show);
        View anchorRow = targets.getAdapter().getView(1, null, targets);
        anchorRow.performClick();

        assertEquals("主播甲", ((TextView) activity.findViewById(R.id.tv_change_person)).getText().toString());
    }

    @Test
    public void theAnchorsGameBoxOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":1,\"role\":10}"));
        PushStreamActivity activity = open(PushStreamActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the room page comes up
        activity.findViewById(R.id.btn_start).performClick();
        waitFor(() -> activity.mBaseInfo != null);
        Thread.sleep(400); // the room's buttons ignore a tap within 400 ms of the last one

        activity.findViewById(R.id.icon_show_game).performClick();
        idle();

        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertNotNull(box.findViewById(R.id.vp_show_gift_scroll));
    }

    @Test
    public void theAnchorsChestListsTheFlyScreenSwitchOfTheResourcesAndItsTapTurnsItOver() throws Exception {
        resources("\"treasureBoxes\":[{\"id\":5,\"type\":\"NativeCode\",\"codeKey\":26,\"enabled\":true,\"subCategory\":1,"
                + "\"appearances\":[{\"state\":1,\"text\":\"飞屏已关\"},{\"state\":2,\"text\":\"飞屏已开\"}]}]");
        boolean before = RoomFunctionPanel.flyScreenEnabled;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":1,\"role\":10,\"playBoxCodes\":[5],"
                + "\"treasureBoxes\":[]}"));
        PushStreamActivity activity = open(PushStreamActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the room page comes up
        activity.findViewById(R.id.btn_start).performClick();
        waitFor(() -> activity.mBaseInfo != null);
        Thread.sleep(400); // the room's buttons ignore a tap within 400 ms of the last one

        activity.findViewById(R.id.icon_show_chest).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.func_recycler) != null);
        RecyclerView functions = ShadowDialog.getLatestDialog().findViewById(R.id.func_recycler);
        waitFor(() -> functions.findViewHolderForAdapterPosition(0) != null); // the row comes up on a frame
        View flyScreen = functions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(before ? "飞屏已开" : "飞屏已关", ((TextView) flyScreen.findViewById(R.id.tv_function_name)).getText().toString());
        Thread.sleep(400);
        flyScreen.performClick();

        assertEquals(!before, PrefsStore.isFlyScreenEnabled());
        RoomFunctionPanel.flyScreenEnabled = before; // as it was for later tests
        PrefsStore.saveFlyScreenEnabled(before);
    }

    @Test
    public void aMutingViolationTurnsTheAnchorsMicOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":0,\"role\":10}")); // a video room
        PushStreamActivity activity = open(PushStreamActivity.class, intent);
        idle();
        // as the anchor's room hands on a punishment message (260/17) of type 5 for 30 s; the
        // room's chat needs the camera, which doesn't open here, to enter
        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.ANCHOR_VIOLATIONS, 5, 30));
        idle();

        assertEquals(false, ReflectionHelpers.getField(ZegoRoomManager.getInstance().getLiveRoom(), "micEnabled"));
    }

    /** The room resources a start has downloaded, read back as the start reads the stored set. */
    private static void resources(String lists) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rs_app.json"))) {
            out.write(new JSONObject().put("version", 1).put("dataLists", "{" + lists + "}").toString().getBytes(StandardCharsets.UTF_8));
        }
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
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":0}"));
        PullStreamActivity activity = open(PullStreamActivity.class, intent);
        waitFor(() -> activity.mBaseInfo != null);
        return activity;
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Taps each view of this id (the guard tab's button; the other pages' copies have no listener). */
    private static void clickAll(View view, int id) {
        if (view.getId() == id) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickAll(((ViewGroup) view).getChildAt(i), id);
        }
    }

    /** Hands a room message to the room's packet listener, as its chat connection does. */
    private static void deliver(PullStreamActivity activity, String body) throws Exception {
        Field field = RoomPullStreamFragment.class.getDeclaredField("packetHandler");
        field.setAccessible(true);
        Message message = new Message();
        message.setBody(body);
        ((PacketListener) field.get(activity.talkFragment)).processPacket(message);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("in time", done.call());
    }
}
