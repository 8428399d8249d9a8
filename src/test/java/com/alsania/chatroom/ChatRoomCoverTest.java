/*
 * Robolectric tests of the voice room's pre-live cover for room 6001, opened for its anchor.
 * Before each test, openCover starts a LocalServer with the room setting, apply list and seat info
 * replies and hands the engine its hosts and key. It then signs in and builds ChatRoomActivity. It
 * waits for the setting query and past the tap debounce. The tests drive the notice editor, the
 * background picker, the mic apply and gift dialogs across an activity recreation, the bubble
 * picker, and a seat action whose reply is not JSON. close() ends the activity, closes the server
 * and puts the ApiUrls bases back. waitFor keeps the main looper running while background replies
 * arrive.
 */
package com.alsania.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.chatroom.dialog.ChatGiftMicDialog;
import com.alsania.chatroom.dialog.ChatRoomMicApplyDialog;
import com.alsania.chatroom.dialog.ChatRoomSetBGDialog;
import com.alsania.chatroom.event.ChatRoomRefreshApplyEvent;
import com.alsania.chatroom.model.MicroModel;
import com.alsania.config.PublicBubbleController;
import com.alsania.net.HostConfig;
import com.alsania.show.bean.RoomInfo;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The voice room's pre-live cover, as AudioShowActivityUtil opens it for its anchor: the notice and
 * background the server keeps for the room. (Starting the room stops at the mic panel's hidden
 * colours; see the README.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomCoverTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bases as they stand when each test instance is built, restored in close() so later tests see
     * them unchanged.
     */
    private final String[] bases = {ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};
    private LocalServer server;
    private ActivityController<ChatRoomActivity> controller;
    private ChatRoomActivity cover;

    @Before
    public void openCover() throws Exception {
        // The notice "欢迎来玩" is what the notice test expects in the editor's extra; the one system
        // background is marked selected, which the picker test saves.
        server = new LocalServer()
                .reply("/v2/yrooms/6001/anchor/room/setting", OK + "{\"roomBgUrl\":\"\",\"notice\":\"欢迎来玩\","
                        + "\"systemRoomBgs\":[{\"url\":\"http://127.0.0.1:9/bg1.png\",\"name\":\"星空\",\"selected\":1}]}}")
                .reply("/v2/yrooms/anchor/room/setting", OK + "{}}")
                .reply("/v2/yrooms/audio/apply/list", OK + "{\"applyBtnStatus\":1,\"applyList\":[]}}")
                .reply("/v2/yrooms/audio/seat/info", OK + "{\"seatList\":[]}}");
        // as PrivacyUtils.initSDK hands the hosts to the engine at start
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        info.aesKey = Utils.getNativeKey();
        NetEngine.getInstance().setEngineInfo(info);
        Ui.signIn();

        // roomInfo is parsed from JSON into the bean the activity receives; skipStartLive false
        // keeps the activity on the cover.
        Intent intent = new Intent(app, ChatRoomActivity.class).putExtra("roomid", 6001).putExtra("avatar", "")
                .putExtra("skipStartLive", false)
                .putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":6001,\"showType\":1,\"role\":10}"));
        controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        cover = controller.get();
        // Tests read the notice and background the cover got from this reply, so none may start
        // before the query is seen.
        waitFor(() -> server.queries.containsKey("/v2/yrooms/6001/anchor/room/setting"));
        Thread.sleep(400); // a tap within 400 ms of the last is dropped
    }

    @After
    public void close() {
        controller.pause().stop().destroy(); // the room ends: no voice room stays active for later tests
        server.close();
        ApiUrls.phpBaseUrl = bases[0];
        ApiUrls.javaBaseUrl = bases[1];
        ApiUrls.baseUrl = bases[2];
    }

    @Test
    public void theNoticeButtonEditsTheRoomsNoticeAndSavesIt() throws Exception {
        // The button starts the editor with the notice from the setting reply as an extra, read
        // back below.
        cover.findViewById(R.id.ivSetNotice).performClick();
        Intent edit = shadowOf(cover).getNextStartedActivity();
        assertEquals("欢迎来玩", edit.getStringExtra("notice"));

        // Built from the very intent the button started, so the room id and notice reach the
        // editor.
        Activity editor = Robolectric.buildActivity(ModifyNoticeActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.etNotice)).setText("今晚八点开唱");
        editor.findViewById(R.id.toolBarTvRightMy).performClick();
        // Finishing is the sign that saving went through; the result code and toast are checked
        // after.
        waitFor(editor::isFinishing);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomWithoutANoticeCountsNoLetters() {
        // as the notice button starts the editor when the room's setting carries "notice": null
        Intent edit = new Intent(cover, ModifyNoticeActivity.class).putExtra("roomId", 6001)
                .putExtra("notice", (String) null);
        Activity editor = Robolectric.buildActivity(ModifyNoticeActivity.class, edit).setup().get();

        // A null notice must count as zero letters instead of failing in the counter.
        assertEquals("0", ((TextView) editor.findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void theBackgroundPickerSavesTheChosenBackground() throws Exception {
        cover.findViewById(R.id.ivSetBg).performClick();
        // Lets the dialog's fragment transaction commit before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ChatRoomSetBGDialog picker = null;
        // Scans every attached fragment; if more than one picker were shown, the last one would be
        // taken.
        for (Fragment shown : cover.getSupportFragmentManager().getFragments()) {
            if (shown instanceof ChatRoomSetBGDialog) {
                picker = (ChatRoomSetBGDialog) shown;
            }
        }
        assertNotNull("the picker opens", picker);

        // Save sits in the dialog's own window, so it is found through getDialog().
        picker.getDialog().findViewById(R.id.btn_save).performClick();
        waitFor(() -> "房间背景设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // A recorded body proves the save request left, apart from the toast.
        assertNotNull("the chosen background went out", server.body("/v2/yrooms/anchor/room/setting"));
        assertEquals("房间背景设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMicApplyListsComeBackForTheRoomAfterARecreationAndStillRefresh() throws Exception {
        // as the raise-hand button opens it for the anchor mic (the cover stands in for the room, which
        // can't come up here), then a rotation or a process restore
        ChatRoomMicApplyDialog.Companion.newInstance(cover, true).show(cover.getSupportFragmentManager());
        waitFor(() -> server.queries.containsKey("/v2/yrooms/audio/seat/info"));
        // Cleared so the seat info check after recreation passes only for a request made by the
        // restored dialog.
        server.queries.clear();

        // The activity is torn down and rebuilt with its saved fragments; controller.get() now
        // returns the new instance.
        controller.recreate();
        Fragment dialog = controller.get().getSupportFragmentManager().findFragmentByTag("ChatRoomMicApplyDialog");
        // get() throws NoSuchElementException if no apply page came back, which fails the test at
        // this point.
        RecyclerView applyList = dialog.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof ChatRoomApplyFragment).findFirst().get().requireView().findViewById(R.id.micApplyRv);
        waitFor(() -> applyList.getAdapter() != null && server.queries.containsKey("/v2/yrooms/audio/seat/info"));
        // Both requests after recreation must still carry roomId=6001, so the room id survives in
        // the restored dialog.
        assertTrue(server.queries.get("/v2/yrooms/audio/apply/list").contains("roomId=6001"));
        assertTrue(server.queries.get("/v2/yrooms/audio/seat/info").contains("roomId=6001"));

        // Held by reference, because a refresh that loads the list again installs a new adapter,
        // detected by identity below.
        RecyclerView.Adapter<?> shown = applyList.getAdapter();
        EventBus.getDefault().post(new ChatRoomRefreshApplyEvent()); // a seat application came in
        waitFor(() -> applyList.getAdapter() != shown);
        assertNotSame("the list on screen is loaded again", shown, applyList.getAdapter());
    }

    @Test
    public void theAnchorsGiftListStandsAnApplyListUpdateAndARecreation() {
        ChatGiftMicDialog.Companion.newInstance(cover, 6001, 1001).show(cover.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Registered only around the post, so it catches failures from this one refresh.
        SubscriberFailures failures = new SubscriberFailures();
        EventBus.getDefault().register(failures);

        EventBus.getDefault().post(new ChatRoomRefreshApplyEvent()); // a seat application came in
        EventBus.getDefault().unregister(failures);

        // An empty list means no subscriber threw while handling the refresh.
        assertEquals("[]", failures.thrown.toString());

        controller.recreate(); // a rotation or a process restore with the list open
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = controller.get().getSupportFragmentManager().findFragmentByTag("ChatGiftMicDialog");
        // The page restored in fl_content must keep the room id and uid given to newInstance.
        Fragment list = dialog.getChildFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(6001, list.requireArguments().getInt("roomid"));
        assertEquals(1001, list.requireArguments().getInt("uid"));
    }

    @Test
    public void aRecreationOfTheRoomWithTheBubblePickerOpenClosesThePicker() throws Exception {
        // One bubble entry for user 1001 gives the picker something to list.
        server.reply("/v2/users/bubble/list/1001", OK + "{\"entities\":[{\"name\":\"星光\",\"status\":1,\"adminPropId\":31}]}}");
        new PublicBubbleController(cover).loadBubbles(); // as the room input's bubble row opens the picker
        // The picker is shown under the tag "bubble", which is looked up again after recreation.
        waitFor(() -> cover.getSupportFragmentManager().findFragmentByTag("bubble") != null);

        controller.recreate(); // a rotation or a process restore with the picker open
        shadowOf(Looper.getMainLooper()).idle();

        assertNull("its list and actions went with the last room", controller.get().getSupportFragmentManager().findFragmentByTag("bubble"));
        assertNotNull(controller.get().findViewById(R.id.ivSetNotice)); // the room stands
    }

    @Test
    public void aSeatActionWhoseReplyIsNoJsonTakesItsProgressDown() throws Exception {
        String action = "/v2/yrooms/audio/6001/seat/action";
        // "busy" is a reply that does not parse as JSON.
        server.reply(action, "busy");

        new MicroModel(cover).changeMicroAction(1, 1, 0, result -> { }, true);
        // The latest dialog right after the call is the progress dialog the action put up.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Waits until the request has been received and the dialog is gone; on timeout the
        // assertion below fails.
        waitFor(() -> server.body(action) != null && !progress.isShowing());
        assertFalse("the room is not left under a spinner", progress.isShowing());
    }

    /** EventBus catches what a subscriber throws and posts it as a SubscriberExceptionEvent. */
    public static class SubscriberFailures {
        /**
         * Throwables collected in the order EventBus reports them.
         */
        final List<Throwable> thrown = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    /**
     * Up to 500 rounds of 10 ms looper time plus a 10 ms sleep, about 5 s of real time at least.
     * It returns without failing, leaving the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
