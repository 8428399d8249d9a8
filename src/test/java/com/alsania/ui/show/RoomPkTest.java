package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.PushStreamFragment;
import com.alsania.testing.LocalServer;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;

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

import java.lang.reflect.Field;
import java.time.Duration;

/** An anchor's PK, driven by the room's PK messages (234) as the chat connection hands them to the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomPkTest {

    private LocalServer server;
    private ActivityController<PushStreamActivity> room;

    @Before
    public void enterTheAnchorsRoom() throws Exception {
        ShadowChoreographer.setPaused(true); // the room's endless animations
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(900);
        login.setSessionId("sess");
        LoginInfoPrefs.getInstance().setLoginType(0);
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        server = new LocalServer().reply("/inf/serv_enterroom_shall.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                + "\"data\":{\"role\":10,\"anchor\":[{\"anchor_uid\":900,\"anchor_nickname\":\"主播甲\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":1,\"role\":10}"));
        room = Robolectric.buildActivity(PushStreamActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(400); // the start button ignores a tap within 400 ms of the last one
        room.get().findViewById(R.id.btn_start).performClick();
        for (int i = 0; i < 300 && room.get().mBaseInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertNotNull(room.get().mBaseInfo);
    }

    @After
    public void leave() {
        room.get().finish();
        room.pause().stop().destroy();
        server.close();
    }

    @Test
    public void aStandardPkShowsItsBoardAgainstTheOtherAnchor() throws Exception {
        deliver(pk(8, 0));

        assertEquals("对手", counterpartName());
        assertTrue(room.get().findViewById(R.id.pk_board_view).isShown());
    }

    @Test
    public void aSurfPksShowTimeShowsItsBoardAgainstTheOtherAnchor() throws Exception {
        deliver(pk(5, 1));

        assertEquals("对手", counterpartName());
        assertTrue(room.get().findViewById(R.id.pk_progress_view).isShown());
    }

    /** A PK message (234) of this subtype and style between this room and room 5055. */
    private static String pk(int subtype, int style) {
        String data = "{'pkData':{'pkId':77,'roomId':4021,'match':2,'autoMatch':1,'pkRestTime':120,'pkStyle':" + style + "},"
                + "'items':[{'roomId':4021,'uid':900,'nickname':'主播甲'},{'roomId':5055,'uid':905,'nickname':'对手'}]}";
        return "{\"type\":234,\"roomid\":4021,\"subtype\":" + subtype + ",\"pkStyle\":" + style + ",\"dataJson\":\"" + data + "\"}";
    }

    private String counterpartName() {
        ViewGroup pk = room.get().findViewById(R.id.rl_pk_container);
        return ((TextView) pk.findViewById(R.id.counterpart_nickname)).getText().toString();
    }

    /** Hands a room message to the room's packet listener, as its chat connection does. */
    private void deliver(String body) throws Exception {
        Field field = PushStreamFragment.class.getDeclaredField("packetHandler");
        field.setAccessible(true);
        Message message = new Message();
        message.setBody(body);
        ((PacketListener) field.get(room.get().gameFragment)).processPacket(message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
