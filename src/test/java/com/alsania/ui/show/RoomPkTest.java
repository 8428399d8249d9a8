/*
 * Robolectric tests that open the anchor's push-stream room for room 4021 against a local HTTP
 * server, then check how the room reacts to PK activity. Setup signs in as user 900 and scripts
 * the enter-room reply. It then taps the start button and runs the main looper until the
 * activity's mBaseInfo is set; teardown destroys the activity and closes the server. The
 * PK-message tests build PK messages and pass them straight to the room fragment's packet
 * listener, then check which PK views show. The launcher tests script more endpoints, tap through
 * the PK dialogs, and inspect what the server received.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.PushStreamFragment;
import com.alsania.show.utils.pk.view.ArrangeMicView;
import com.alsania.testing.LocalServer;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** An anchor's PK, driven by the room's PK messages (234) as the chat connection hands them to the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomPkTest {

    /**
     * Replies are set per path with reply, and request bodies are read back per path with body.
     */
    private LocalServer server;
    /**
     * Kept so that leave can run the same activity down through pause, stop and destroy.
     */
    private ActivityController<PushStreamActivity> room;

    @Before
    public void enterTheAnchorsRoom() throws Exception {
        // While frames are paused, each idleFor below runs only the frames its advanced time
        // covers, so an idle ends even though animations never stop.
        ShadowChoreographer.setPaused(true); // the room's endless animations
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(900);
        login.setSessionId("sess");
        LoginInfoPrefs.getInstance().setLoginType(0);
        // The login is stored before the activity is built, under uid 900, the uid the scripted
        // enter-room reply names as the room's anchor.
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        // The enter-room reply has status code "0", role 10 and an anchor list holding uid 900.
        server = new LocalServer().reply("/inf/serv_enterroom_shall.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                + "\"data\":{\"role\":10,\"anchor\":[{\"anchor_uid\":900,\"anchor_nickname\":\"主播甲\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        // The roomInfo extra carries the same room id 4021 as the roomid extra and role 10.
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":1,\"role\":10}"));
        room = Robolectric.buildActivity(PushStreamActivity.class, intent).setup();
        // Runs the work that setup posted before the start button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(400); // the start button ignores a tap within 400 ms of the last one
        room.get().findViewById(R.id.btn_start).performClick();
        long end = System.currentTimeMillis() + 30000; // a first room in the JVM, on a loaded machine, is slow
        // Each round advances the looper by 20 ms and sleeps 10 ms of real time so that replies
        // from the server's thread can land. The loop stops at the first non-null mBaseInfo or at
        // the 30 s deadline, after which the assert fails the setup.
        while (room.get().mBaseInfo == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertNotNull(room.get().mBaseInfo);
    }

    @After
    public void leave() {
        // The activity is finished first, then driven through its remaining lifecycle, and only
        // then is the server closed.
        room.get().finish();
        room.pause().stop().destroy();
        server.close();
    }

    @Test
    public void aStandardPkShowsItsBoardAgainstTheOtherAnchor() throws Exception {
        // A subtype 8, style 0 PK between room 4021 (uid 900) and room 5055 (uid 905).
        deliver(pk(8, 0));

        // The expected name is the nickname of the second item in the message, the room 5055 side.
        assertEquals("对手", counterpartName());
        assertTrue(room.get().findViewById(R.id.pk_board_view).isShown());
    }

    @Test
    public void aSurfPksShowTimeShowsItsBoardAgainstTheOtherAnchor() throws Exception {
        deliver(pk(5, 1));

        assertEquals("对手", counterpartName());
        assertTrue(room.get().findViewById(R.id.pk_progress_view).isShown());
    }

    @Test
    public void aPkThatStartsWhileTheLastOneRunsShowsItsBoard() throws Exception {
        deliver(pk(8, 0));
        // The same message twice: the second one arrives while the PK the first one started is
        // still on.
        deliver(pk(8, 0));

        assertTrue(room.get().findViewById(R.id.pk_board_view).isShown());
    }

    @Test
    public void aSurfPkThatStartsDuringTheLastOnesShowTimeShowsItsBoard() throws Exception {
        deliver(pk(5, 1));
        // The second message keeps style 1 but changes subtype from 5 to 8.
        deliver(pk(8, 1));

        assertTrue(room.get().findViewById(R.id.pk_progress_view).isShown());
    }

    @Test
    public void aFourAnchorPkListsTheAnchorsWhoseRoomsTheAnchorDoesNotLeaveFor() throws Exception {
        // Only the match field inside dataJson changes, from 2 to 1; the rest of the message stays
        // as pk builds it.
        deliver(pk(8, 0).replace("'match':2", "'match':1"));

        ListView anchors = room.get().findViewById(R.id.pk_list_view);
        // The row is built straight from the adapter without layout; position 1 is the second item
        // in the message, room 5055.
        View other = anchors.getAdapter().getView(1, null, anchors);
        assertEquals("对手", ((TextView) other.findViewById(R.id.tv_pk_nickname)).getText().toString());
        other.findViewById(R.id.iv_avatar).performClick();
        // A null next-started activity means tapping the other anchor's avatar launched nothing.
        assertNull(shadowOf(room.get()).getNextStartedActivity()); // the anchor stays in their own room
    }

    @Test
    public void theLaunchersInviteSlotInvitesAnAnchorOfTheInviteHistory() throws Exception {
        // A common reply prefix; each reply appends its data object plus the closing brace of the
        // outer object.
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        // Style 0, info pkType 0 with oldInvitePkEnable, an invite history of one entity (room
        // 5055), and an empty-data reply to the invite operation.
        server.reply("/v2/ygames/pkgame/style", ok + "{\"pkStyle\":0}}")
                .reply("/v2/yrooms/pks/info", ok + "{\"pkType\":0,\"oldInvitePkEnable\":true}}")
                .reply("/v2/ygames/pkgame/invited/history", ok + "{\"entities\":[{\"roomId\":5055,\"nickName\":\"对手\"}]}}")
                .reply("/v2/ygames/pkgame/invited/operate", ok + "{}}");
        // Keeps the icon tap clear of the 400 ms tap guard, as in setup.
        Thread.sleep(400);
        room.get().findViewById(R.id.icon_show_pk).performClick();
        // Waits for the launcher dialog, recognised by its first invite slot.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_invite_first) != null);
        Dialog launcher = ShadowDialog.getLatestDialog();
        // Switches the launcher to the invite type, then taps its first slot, which opens a second
        // dialog.
        launcher.findViewById(R.id.tv_pk_type_invite).performClick();
        launcher.findViewById(R.id.ll_invite_first).performClick();
        // A latest dialog other than the launcher means the invite-history dialog is up.
        waitFor(() -> ShadowDialog.getLatestDialog() != launcher);
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.public_invite_recycler);
        waitFor(() -> history.findViewHolderForAdapterPosition(0) != null); // the reply's row, on a frame

        // Tapping row 0's invite button sends the invite operation for that history entry.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_invite_button).performClick();

        // The launcher's first slot reads "邀请中" once the invite has gone out.
        waitFor(() -> "邀请中".equals(((TextView) launcher.findViewById(R.id.tv_invite_first)).getText().toString()));
        String part = server.body("/v2/ygames/pkgame/invited/operate").split("\r\n\r\n")[1]; // its one form part, jsonstr
        // The part's value ends at the next CRLF and is decrypted with the native key. The invite
        // must name toRoomId 5055, the roomId of the history entity; on failure, the assertion
        // message shows the decrypted text.
        String sent = CryptoHelper.decrypt(part.substring(0, part.indexOf("\r\n")), Utils.getNativeKey());
        assertTrue(sent, sent.contains("\"toRoomId\":5055"));
    }

    @Test
    public void anInviteWhoseReplyIsNoJsonLetsTheNextTapInviteAgain() throws Exception {
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        String operate = "/v2/ygames/pkgame/invited/operate";
        server.reply("/v2/ygames/pkgame/style", ok + "{\"pkStyle\":0}}")
                .reply("/v2/yrooms/pks/info", ok + "{\"pkType\":0,\"oldInvitePkEnable\":true}}")
                .reply("/v2/ygames/pkgame/invited/history", ok + "{\"entities\":[{\"roomId\":5055,\"nickName\":\"对手\"}]}}")
                .reply(operate, "busy");
        Thread.sleep(400);
        room.get().findViewById(R.id.icon_show_pk).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_invite_first) != null);
        Dialog launcher = ShadowDialog.getLatestDialog();
        launcher.findViewById(R.id.tv_pk_type_invite).performClick();
        launcher.findViewById(R.id.ll_invite_first).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != launcher);
        Dialog invites = ShadowDialog.getLatestDialog();
        RecyclerView history = invites.findViewById(R.id.public_invite_recycler);
        waitFor(() -> history.findViewHolderForAdapterPosition(0) != null);
        View invite = history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_invite_button);

        invite.performClick();
        // Removing the first recorded body lets the next check see only a request sent after this
        // point.
        waitFor(() -> server.body(operate) != null);
        server.bodies.remove(operate);

        // Taps again on every poll, and succeeds only once a second operate body is recorded.
        waitFor(() -> { invite.performClick(); return server.body(operate) != null; }); // taken once the first reply came
        // Reads the invite dialog's private inviting flag and waits until it is false.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(invites, "inviting")); // its reply, before the test ends
    }

    @Test
    public void theLaunchersRandomButtonAsksForARandomMatch() throws Exception {
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        // pkType 1 here, with no invite flag, and the launcher shows the random-start layout.
        server.reply("/v2/ygames/pkgame/style", ok + "{\"pkStyle\":0}}")
                .reply("/v2/yrooms/pks/info", ok + "{\"pkType\":1}}")
                .reply("/v2/yrooms/pks/send", ok + "{}}");
        Thread.sleep(400);
        room.get().findViewById(R.id.icon_show_pk).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.random_pk_start_layout) != null);

        Dialog launcher = ShadowDialog.getLatestDialog();
        launcher.findViewById(R.id.random_pk_start_layout).performClick();

        // The first condition is met once the random-match request has reached the server.
        waitFor(() -> server.body("/v2/yrooms/pks/send") != null);
        waitFor(() -> launcher.findViewById(R.id.tv_pk_random_match).getVisibility() == View.GONE); // its reply: matching, before the next test starts
    }

    @Test
    public void anArrangeMicViewShowsTheFollowButtonForAnAnchorNotFollowed() throws Exception {
        // The relation reply carries data.str "0".
        server.reply("/v2/users/relation", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"str\":\"0\"}}");
        // Built with a null attribute set and added to the activity's content view so that it is
        // attached to a window.
        ArrangeMicView mic = new ArrangeMicView(room.get(), null);
        ((ViewGroup) room.get().findViewById(android.R.id.content)).addView(mic);

        // Asks for the relation to uid 905, the counterpart uid used in pk.
        mic.getCurrentAnchorRelation(905);

        waitFor(() -> mic.findViewById(R.id.follow_button) != null && mic.findViewById(R.id.follow_button).hasOnClickListeners()); // its tap follows
    }

    /**
     * Makes up to 300 rounds of 20 ms looper time and 10 ms sleep. The condition is checked once
     * more in the assert, so success on the last round still passes.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("in time", done.call());
    }

    /** A PK message (234) of this subtype and style between this room and room 5055. */
    private static String pk(int subtype, int style) {
        // The inner JSON uses single quotes so it can sit inside the outer double-quoted dataJson
        // string without escaping. It holds pkId 77, a rest time of 120, and the two rooms with
        // their uids and nicknames.
        String data = "{'pkData':{'pkId':77,'roomId':4021,'match':2,'autoMatch':1,'pkRestTime':120,'pkStyle':" + style + "},"
                + "'items':[{'roomId':4021,'uid':900,'nickname':'主播甲'},{'roomId':5055,'uid':905,'nickname':'对手'}]}";
        // Type 234 and room 4021 on the outside. pkStyle is repeated at the top level, matching
        // the one inside pkData.
        return "{\"type\":234,\"roomid\":4021,\"subtype\":" + subtype + ",\"pkStyle\":" + style + ",\"dataJson\":\"" + data + "\"}";
    }

    private String counterpartName() {
        // The counterpart nickname is looked up only within the PK container.
        ViewGroup pk = room.get().findViewById(R.id.rl_pk_container);
        return ((TextView) pk.findViewById(R.id.counterpart_nickname)).getText().toString();
    }

    /** Hands a room message to the room's packet listener, as its chat connection does. */
    private void deliver(String body) throws Exception {
        // Reads PushStreamFragment's private packetHandler from the activity's gameFragment by
        // reflection.
        Field field = PushStreamFragment.class.getDeclaredField("packetHandler");
        field.setAccessible(true);
        Message message = new Message();
        message.setBody(body);
        ((PacketListener) field.get(room.get().gameFragment)).processPacket(message);
        // Lets the UI work that the listener posted run before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
