/*
 * Robolectric tests of the viewer room, the anchor room and the room-rank screen, with a local
 * HTTP server and a local XMPP server standing in for the backends. signIn pauses frames, points
 * NetEngine at the HostConfig hosts and stores a login for user 1001. It also registers that
 * account on the chat server, clears the static resource, play and Zego singletons, and scripts
 * the initial-room and enter-room replies. Most tests enter through enterAsViewer and load server
 * data through resourceSet. The tests then tap through dialogs and decode what the servers
 * received. leave destroys each recorded screen, closes both servers and restores the static API
 * URLs.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceConfig;
import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.helper.ScreenshotHelper;
import com.alsania.testing.LocalServer;
import com.alsania.net.HostConfig;
import com.alsania.testing.LocalXmppServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.media.laifeng.PublishParams;
import com.media.laifeng.ui.CameraLivingView;
import com.media.zego.control.PlayManager;
import com.media.zego.room.ZegoRoomManager;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The room screens, entered as ActivityLauncher starts them, with an HTTP and an XMPP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest {

    /**
     * The room id used in the scripted paths, replies and intents of the viewer tests.
     */
    private static final int ROOM = 4021;
    /**
     * A status-ok reply prefix; callers append the data object and one more brace, as in OK +
     * "{\"money\":500}}".
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";

    private LocalServer http;
    private LocalXmppServer chat;
    /**
     * Only controllers added here are torn down in leave; the first two tests build activities
     * without adding them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Captured when the test instance is made, before signIn runs, and written back in leave.
     */
    private final String[] savedUrls = {ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl};

    @Before
    public void signIn() throws Exception {
        // frames come as the clock moves on, so that the viewer room's endless animations (the free
        // flowers' growth and pulse) don't hold up each idle
        ShadowChoreographer.setPaused(true);
        http = new LocalServer();
        // The chat account uses the same uid, 1001, as the stored login.
        chat = new LocalXmppServer().account("1001", "pw");
        TaltaTecEngineInfo engine = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        // The engine gets the native key as its AES key.
        engine.aesKey = Utils.getNativeKey();
        NetEngine.getInstance().setEngineInfo(engine); // as the start hands the hosts to the request engine
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(1001);
        login.setSessionId("s1001");
        login.setMobilestatus(1);
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        LoginInfoPrefs.getInstance().setLoginType(0);
        LoginInfoPrefs.getInstance().saveAccountCredentials(0, "13800000000", "pw");
        // a new device: no resource set downloaded, no media engine made
        for (Object[] slot : new Object[][]{{DefaultResourceProvider.class, "instance"},
                {ResourceConfig.class, "resourceProvider"}, {PlayManager.class, "instance"}}) {
            Field field = ((Class<?>) slot[0]).getDeclaredField((String) slot[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // ZegoRoomManager's instance field is public, so it is cleared directly.
        ZegoRoomManager.instance = null;
        http.reply("/v2/yrooms/" + ROOM + "/initialRooms", OK + "{\"roomid\":" + ROOM + ",\"showType\":0,\"role\":10,"
                + "\"live_status\":1,\"media_url_app\":\"rtmp://pull.local/live/room" + ROOM + "\",\"shall_serv_ip\":"
                + "\"127.0.0.1\",\"shall_serv_port\":" + chat.port() + ",\"playBoxCodes\":\"[]\",\"treasureBoxes\":\"[]\"}}");
        // The enter-room reply names anchor uid 2002, the receiver the gift test expects.
        http.reply("/inf/serv_enterroom_shall.php", OK + "{\"roomid\":" + ROOM
                + ",\"anchor\":[{\"anchor_uid\":2002,\"anchor_nickname\":\"主播\"}]}}");
    }

    @After
    public void leave() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        chat.close();
        http.close();
        ApiUrls.phpBaseUrl = savedUrls[0];
        // A chained assignment: both baseUrl and javaBaseUrl get the saved Java URL.
        ApiUrls.javaBaseUrl = ApiUrls.baseUrl = savedUrls[1];
    }

    @Test
    public void theAudienceRoomComesUpWithTheRoomOfItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pushorpull", false);
        intent.putExtra("isNoScroll", false);
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.SEARCH_RESULT.getValue());
        intent.putExtra("bigAvatar", "");
        intent.putExtra("diversionUser", false);
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":0}"));

        // setup runs create, start, resume and visible in one call.
        PullStreamActivity activity = Robolectric.buildActivity(PullStreamActivity.class, intent).setup().get();

        assertNotNull("the room layout is set", activity.findViewById(R.id.rl_root));
        assertEquals(4021, activity.roomid);
        assertNotNull(activity.mRoomInfo);
    }

    @Test
    public void theAnchorRoomComesUpWithTheRoomOfItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 5107);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":5107,\"showType\":0,\"role\":10}"));

        PushStreamActivity activity = Robolectric.buildActivity(PushStreamActivity.class, intent).setup().get();

        assertNotNull("the anchor's layout is set", activity.findViewById(R.id.room_push_container));
        assertEquals(5107, activity.roomid);
    }

    @Test
    public void aViewerRoomPlaysTheStreamTheAnchorPublishesForIt() throws Exception {
        // The constant values are stored encrypted with the native key, as secret produces them.
        resourceSet("\"constants\":[{\"id\":1,\"key\":\"mic.link.app.id\",\"value\":\"" + secret("3005") + "\"},"
                + "{\"id\":2,\"key\":\"mic.link.app.key\",\"value\":\"" + secret("0x1a,0xff") + "\"}]");
        // A first engine for the anchor side is made here.
        ShowSelfApp.getApp().initSdks(); // as HomeActivity does on the anchor's device
        // the anchor's camera view publishes the room to its push address, as LivePushFragment has it do
        CameraLivingView camera = new CameraLivingView(RuntimeEnvironment.getApplication());
        camera.setPublishConfig(new PublishParams(), new TextureView(RuntimeEnvironment.getApplication()));
        camera.startPublishSelf("" + ROOM, "rtmp://push.local/live/room" + ROOM + "?txSecret=9");
        idle();
        // The anchor's engine is kept so the test can log it out at the end.
        ZegoLiveRoom anchorEngine = ZegoRoomManager.getInstance().getLiveRoom();
        // Clearing the instance lets the next initSdks build a second engine for the viewer in the
        // same JVM.
        ZegoRoomManager.instance = null; // the viewer's device
        ShowSelfApp.getApp().initSdks();

        enterAsViewer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // The played list is compared as text: for room 4021 it must read "[liveanchor_40211]",
        // one stream id.
        assertEquals("[liveanchor_" + ROOM + "1]", ZegoLiveRoom.playedStreamIds().toString());
        anchorEngine.logoutRoom();
    }

    @Test
    public void aViewersMessageGoesOutAndARelayedRoomMessageShowsInTheList() throws Exception {
        // One message template, roomChat, in the PublicMessage region, whose text joins the
        // sender's nickname and text.
        resourceSet("\"messageTemplates\":[{\"id\":1,\"name\":\"roomChat\",\"region\":\"PublicMessage\","
                + "\"messageParts\":[{\"type\":\"Text\",\"value\":\"${from_nickname}: ${text}\"}]}]");
        PullStreamActivity room = enterAsViewer();

        EditText input = room.findViewById(R.id.et_input);
        input.setText("大家好");
        room.findViewById(R.id.tv_send_Texts).performClick();
        // Gives the send tap's posted work 300 ms of looper time before polling the chat server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> chat.request(107) != null);
        assertEquals("大家好", chat.request(107).getString("text"));
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());

        // A relayed type-107 message from uid 2 that names the roomChat template.
        chat.relay("{\"type\":107,\"roomid\":" + ROOM + ",\"templates\":[\"roomChat\"],\"from_uid\":2,"
                + "\"from_nickname\":\"小红\",\"text\":\"欢迎\"}");
        // The public chat list is the first child of its container.
        RecyclerView list = (RecyclerView) ((ViewGroup) room.findViewById(R.id.fl_public_chat_container)).getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aStoredEmojiTagOfAnotherCategoryStillLetsTheViewerRoomUp() throws Exception {
        // The stored emoji data has a single category, 3.
        PrefsStore.saveEmojiJson("{\"data\":{\"emoji_list\":[{\"name\":\"趣味\",\"category\":3,\"wand\":\"0\","
                + "\"vip\":\"0\",\"grade\":\"0\",\"emoji\":[{\"code\":\"[笑]\"}]}]}}");
        PullStreamActivity room = enterAsViewer();

        assertNotNull(room.findViewById(R.id.et_input));
    }

    @Test
    public void theGiftPanelOpensWithTheGiftsOfAReplyAndSendsOne() throws Exception {
        // One category (1) and one gift (11, price 1) in the resource set.
        resourceSet("\"giftCategories\":[{\"id\":1,\"categoryId\":1,\"name\":\"热门\",\"status\":1,\"displayOrder\":1}],"
                + "\"gifts\":[{\"id\":11,\"giftid\":11,\"category\":1,\"status\":1,\"name\":\"玫瑰\",\"price\":1}]");
        // Empty coupons, a balance of 500, a backpack list, and a send reply that leaves 499.
        http.reply("/v2/users/userCoupons", OK + "{\"entities\":[]}}")
                .reply("/v2/users/money", OK + "{\"money\":500}}")
                .reply("/inf/serv_interact_shall.php", OK + "{\"money\":500,\"gift_list\":[{\"tag\":\"背包\","
                        + "\"gifts\":[{\"giftid\":21,\"name\":\"星星\",\"price\":2,\"gift_num\":3}]}]}}")
                .reply("/v2/yrooms/" + ROOM + "/sendShowGift", OK + "{\"money\":499}}");
        PullStreamActivity room = enterAsViewer();

        Dialog panel = openGiftPanel(room);
        // Ui.find returns the first GridView under the panel's decor view.
        GridView gifts = Ui.find(panel.getWindow().getDecorView(), GridView.class);
        // Cell 0 is built straight from the adapter.
        View rose = gifts.getAdapter().getView(0, null, gifts);
        assertEquals("玫瑰", ((TextView) rose.findViewById(R.id.tv_gift_name)).getText().toString());
        Thread.sleep(400); // taps within 400 ms of the last count as one
        rose.performClick();
        Thread.sleep(400);
        panel.findViewById(R.id.bt_show_send_bt).performClick();

        waitFor(() -> http.body("/v2/yrooms/" + ROOM + "/sendShowGift") != null);
        // The body has the form "jsonstr=<ciphertext>". The ciphertext is decrypted with the crypt
        // key, not the native key, and its data object is read.
        JSONObject sent = new JSONObject(CryptoHelper.decrypt(http.body("/v2/yrooms/" + ROOM + "/sendShowGift")
                .substring("jsonstr=".length()), Utils.getCryptKey())).getJSONObject("data");
        assertEquals(11, sent.getInt("gids"));
        // fuid 2002 is the anchor named in the enter-room reply.
        assertEquals(2002, sent.getInt("fuid"));
        waitFor(() -> room.mBaseInfo.getMoney() == 499); // its reply, before the next test starts
    }

    @Test
    public void aBalanceTheRechargeListSendsReachesTheRoomFromAndroid13AndBelowIt() throws Exception {
        PullStreamActivity room = enterAsViewer();
        Intent balance = new Intent("com.alsania.update_money"); // as ChargeFragment sends it when it closes
        // First broadcast: 777 must reach the room through the receiver the room registered
        // itself.
        RuntimeEnvironment.getApplication().sendBroadcast(balance.putExtra("money", 777));
        waitFor(() -> room.mBaseInfo.getMoney() == 777);

        // The room's private ScreenshotHelper is read by reflection, and its receiver is taken off
        // before it is registered again.
        ScreenshotHelper helper = ReflectionHelpers.getField(room, "screenshotShareManager");
        helper.unregister();
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API 32, so registerReceiver takes its branch for below Android 13; finally puts
        // the real SDK_INT back even if registration throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            helper.registerReceiver(); // as the room registers it below Android 13
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Second broadcast: 778 can now arrive only through the receiver registered under the
        // faked SDK level.
        RuntimeEnvironment.getApplication().sendBroadcast(balance.putExtra("money", 778));
        waitFor(() -> room.mBaseInfo.getMoney() == 778);
    }

    @Test
    public void aLevelGiftListsItsLevelsAndALockedLevelTakesItsPlaceWithItsProgress() throws Exception {
        resourceSet("\"giftCategories\":[{\"id\":1,\"categoryId\":1,\"name\":\"热门\",\"status\":1,\"displayOrder\":1}],"
                + "\"gifts\":[{\"id\":11,\"giftid\":11,\"category\":1,\"status\":0,\"name\":\"玫瑰\",\"price\":1},"
                + "{\"id\":12,\"giftid\":12,\"category\":1,\"status\":0,\"name\":\"金玫瑰\",\"price\":5}]"); // off the shelf
        http.reply("/v2/users/userCoupons", OK + "{\"entities\":[]}}")
                .reply("/v2/users/money", OK + "{\"money\":500}}")
                .reply("/inf/serv_interact_shall.php", OK + "{\"money\":500,\"gift_list\":[]}}")
                .reply("/v2/yrooms/" + ROOM + "/delight", OK + "{\"updateGiftIdList\":[11]}}") // the room's level gifts
                .reply("/v2/yrooms/gift/upgrade/progress/bygift/1001/11", OK + "{\"resultList\":[{\"giftid\":11,"
                        + "\"unlocked\":true},{\"giftid\":12,\"unlocked\":false,\"upgradeProgressMsg\":\"再送10个\"}]}}");
        PullStreamActivity room = enterAsViewer();
        Dialog panel = openGiftPanel(room);
        GridView gifts = Ui.find(panel.getWindow().getDecorView(), GridView.class);
        Thread.sleep(400); // taps within 400 ms of the last count as one
        // Tapping gift 11's cell loads its two levels into the level list.
        gifts.getAdapter().getView(0, null, gifts).performClick();
        RecyclerView levels = panel.findViewById(R.id.gift_update_level_recycler);
        waitFor(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 2);

        waitFor(() -> levels.findViewHolderForAdapterPosition(1) != null); // the row comes up on a frame
        // Row 1 is level 12, the locked one.
        levels.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("再送10个", ((TextView) panel.findViewById(R.id.gift_update_progress)).getText().toString());
        // The grid's first cell must come to show 金玫瑰, gift 12, in place of gift 11.
        waitFor(() -> "金玫瑰".contentEquals(((TextView) Ui.find(panel.getWindow().getDecorView(), GridView.class)
                .getAdapter().getView(0, null, gifts).findViewById(R.id.tv_gift_name)).getText()));
    }

    @Test
    public void theCrownGiftOpensTheCrownAuctionWhichBidsItsShownPrice() throws Exception {
        // A single gift, 410, priced 100.
        resourceSet("\"giftCategories\":[{\"id\":1,\"categoryId\":1,\"name\":\"热门\",\"status\":1,\"displayOrder\":1}],"
                + "\"gifts\":[{\"id\":410,\"giftid\":410,\"category\":1,\"status\":1,\"name\":\"皇冠\",\"price\":100}]");
        http.reply("/v2/users/userCoupons", OK + "{\"entities\":[]}}")
                .reply("/v2/users/money", OK + "{\"money\":500}}")
                .reply("/inf/serv_interact_shall.php", OK + "{\"money\":500,\"gift_list\":[]}}")
                .reply("/inf/serv_getauctiongift.php", OK + "{\"state\":2,\"cost\":100,\"rate\":10,\"minCost\":50,"
                        + "\"targetName\":\"主播\",\"remain\":\"60\"}}")
                .reply("/inf/serv_auctiongift.php", OK + "{}}");
        PullStreamActivity room = enterAsViewer();

        Dialog panel = openGiftPanel(room);
        GridView gifts = Ui.find(panel.getWindow().getDecorView(), GridView.class);
        Thread.sleep(400); // taps within 400 ms of the last count as one
        gifts.getAdapter().getView(0, null, gifts).performClick();
        Thread.sleep(400);
        panel.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_auction) != null);
        Dialog crown = ShadowDialog.getLatestDialog();
        // The auction dialog shows 110 for this reply.
        assertEquals("110", ((TextView) crown.findViewById(R.id.show_auction_show_price)).getText().toString());
        Thread.sleep(400);
        crown.findViewById(R.id.btn_auction).performClick();

        waitFor(() -> http.body("/inf/serv_auctiongift.php") != null);
        // Ui.formData reads the form-encoded bid into a JSON object, whose money must match the
        // shown price and whose gid is the crown.
        JSONObject bid = Ui.formData(http.body("/inf/serv_auctiongift.php"));
        assertEquals(110, bid.getInt("money"));
        assertEquals(410, bid.getInt("gid"));
        waitFor(() -> !crown.isShowing()); // its reply closes it, before the next test starts
    }

    @Test
    public void theWishListShowsTheWishesOfAReply() throws Exception {
        // A wish list with one wish: gift 11, 4 of 10.
        http.reply("/v2/ywish", OK + "{\"wishList\":[{\"id\":11,\"type\":0,\"name\":\"玫瑰\",\"num\":10,\"realNum\":4}]}}");
        PullStreamActivity room = enterAsViewer();

        room.showWishListDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog wishes = ShadowDialog.getLatestDialog();
        View slot = wishes.findViewById(R.id.fl_wish_list0);
        // The first slot is shown with the wish's gift name; the second slot stays hidden because
        // there is no second wish.
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("玫瑰", ((TextView) slot.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals(View.GONE, wishes.findViewById(R.id.fl_wish_list1).getVisibility());
    }

    @Test
    public void theRoomRankShowsTheBoardsOfItsReply() throws Exception {
        // Two rank categories, 30 and 1, with two and one subcategories.
        http.reply("/v2/homepage/ranks/rankDef", OK + "{\"entities\":[{\"category\":30,\"category_name\":\"富豪榜\","
                + "\"style_type\":1,\"subCategorys\":[{\"subcategory\":1,\"category_name\":\"日榜\"},{\"subcategory\":2,"
                + "\"category_name\":\"周榜\"}]},{\"category\":1,\"category_name\":\"主播榜\",\"style_type\":1,"
                + "\"subCategorys\":[{\"subcategory\":1,\"category_name\":\"日榜\"}]}]}}");
        http.reply("/v2/homepage/ranks/rankInfo", OK + "{\"entities\":[{\"uid\":1},{\"uid\":2},{\"uid\":3},{\"uid\":4}]}}");
        ActivityController<RoomRankActivity> screen = Robolectric.buildActivity(RoomRankActivity.class).setup();
        screens.add(screen);
        ViewPager pager = screen.get().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // One page per category.
        assertEquals(2, pager.getAdapter().getCount());
        // the first board asks for its list on the single board's path: the top three head it, the fourth is its row
        waitFor(() -> http.queries.containsKey("/v2/homepage/ranks/rankInfo"));
        waitFor(() -> Ui.find(screen.get().getWindow().getDecorView(), ListView.class) != null);
        ListView list = Ui.find(screen.get().getWindow().getDecorView(), ListView.class);
        // The wrapped adapter excludes the header, so a count of 1 is just the fourth entry's row.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
    }

    @Test
    public void aLeftSwipeOpensTheSidePanelWithItsFollowsPastAnEmptyTaskList() throws Exception {
        http.reply("/v2/users/leftslip/1001", OK + "{\"task\":{\"typeDesc\":\"任务\",\"taskList\":[]},"
                + "\"follow\":{\"typeDesc\":\"我的关注\",\"followList\":[{\"roomId\":5055,\"nickname\":\"关注的主播\"}]}}}");
        PullStreamActivity room = enterAsViewer();
        View pager = room.findViewById(R.id.horizontal_view_pager);
        // Each step is an action and an x position: down at 900, moves to 850 and 800, then up at
        // 100, all at y 500.
        int[][] swipe = {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 850}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 100}};
        for (int[] step : swipe) {
            // The arguments are down time 0, event time 10, action, x, y 500 and meta state 0.
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, step[0], step[1], 500, 0));
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的关注") != null);
    }

    /** The viewer's room, from ActivityLauncher's intent to the chat server's enter request (104). */
    private PullStreamActivity enterAsViewer() throws Exception {
        // A plain activity to launch from, so its shadow records the intent openPullStream starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openPullStream(from, ROOM, AudioShowActivityUtil.UserRoute.SEARCH_RESULT.getValue(), false, true);
        // A one-slot array lets the lambda hand the started intent out.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The room is built from exactly the intent the launcher produced, and recorded for
        // teardown.
        ActivityController<PullStreamActivity> screen = Robolectric.buildActivity(PullStreamActivity.class, started[0]).setup();
        screens.add(screen);
        waitFor(() -> chat.request(104) != null);
        return screen.get();
    }

    /** The resource set the server hands out (version 1), downloaded as the start does. */
    private void resourceSet(String lists) throws Exception {
        // The version reply says 1, and the set itself is served at /v2/resource/0 with the given
        // lists inside its data object.
        http.reply("/v2/resource/version", OK + "{\"version\":1}}").reply("/v2/resource/0", OK + "{" + lists + "}}");
        boolean[] done = {false};
        // The callback flips done, and waitFor runs the looper until it has.
        DefaultResourceProvider.getInstance().getRsData(1, 0, () -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** The viewer room's gift panel, opened from its gift button, once its pager has built its pages (on a frame). */
    private static Dialog openGiftPanel(PullStreamActivity room) throws Exception {
        room.findViewById(R.id.icon_show_gift).performClick();
        // A one-slot holder the lambda fills.
        Dialog[] panel = {null};
        // the shown dialog that holds the gift grid, whatever other dialog the room shows after it
        waitFor(() -> (panel[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && Ui.find(dialog.getWindow().getDecorView(), GridView.class) != null).findFirst().orElse(null)) != null);
        return panel[0];
    }

    private static String secret(String text) throws Exception {
        // Encrypts with the native key, the same key used to decrypt the invite body elsewhere.
        return CryptoHelper.encrypt(text, Utils.getNativeKey());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Polls against an 8 s wall-clock deadline. The deadline is checked before each round, so a
     * timeout fails with "timed out"; each round runs 10 ms of looper time and sleeps 10 ms.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }
}
