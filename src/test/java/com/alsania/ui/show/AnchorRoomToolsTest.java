/*
 * Opens the anchor's PushStreamActivity before each test, with a local entry reply, a signed-in
 * user and a stored resource set, and tears it down with the full lifecycle plus the server after
 * each test. The tests tap the beauty button and switch its tabs, go live and open the host
 * avatar's audience panel, and pick the Weibo share before going live, then feed Weibo's result
 * back and read the report posted to the share endpoint. texts collects a view tree's TextView
 * strings, and waitFor pumps the main looper for at most 500 rounds.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.show.bean.RoomInfo;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** The anchor's voice room, as AudioShowActivityUtil opens it: the beauty panel and share before going live, the audience list after. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomToolsTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private ActivityController<PushStreamActivity> controller;
    private PushStreamActivity room;

    @Before
    public void openRoom() throws Exception {
        // The room entry endpoint answers room 5107 with two members online.
        server = new LocalServer().reply("/inf/serv_enterroom_shall.php",
                OK + "{\"roomid\":5107,\"nickname\":\"阿福\",\"member_num\":2,\"online_num\":2}}");
        Ui.signIn();
        LoginInfoPrefs.getInstance().setLoginType(0);
        // the resource set an earlier start stored
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "rs_app.json"))) {
            out.write("{\"version\":3,\"dataLists\":{}}".getBytes(StandardCharsets.UTF_8));
        }
        // Reloads the provider so it reads the file just written.
        DefaultResourceProvider.getInstance().refreshAndgetVersion();
        Intent intent = new Intent(app, PushStreamActivity.class).putExtra("roomid", 5107).putExtra("pAvatar", "")
                .putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue())
                .putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":5107,\"showType\":1,\"role\":10}"));
        controller = Robolectric.buildActivity(PushStreamActivity.class, intent).setup();
        room = controller.get();
        Thread.sleep(500); // taps closer than 400 ms count as one
    }

    @After
    public void close() {
        // Ends the activity through pause, stop and destroy, in the order the platform uses,
        // before the server closes.
        controller.pause().stop().destroy();
        server.close();
    }

    @Test
    public void theBeautyButtonOpensThePanelWithItsFaceAndFilterTabs() throws Exception {
        room.findViewById(R.id.ll_beauty_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The beauty panel is the newest dialog once the click has been processed.
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView faces = panel.findViewById(R.id.rv_beauty_face);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // The first item of the face list carries the first face label as its first text.
        assertEquals("磨皮", texts(faces.getChildAt(0)).get(0));

        panel.findViewById(R.id.tv_beauty_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, panel.findViewById(R.id.rv_beauty_filter).getVisibility());
        // Choosing the filter tab shows the filter list and hides the face list in the same panel.
        assertEquals(View.GONE, faces.getVisibility());
    }

    @Test
    public void theHostsAvatarListsTheRoomsAudience() throws Exception {
        // Visitor types 2 to 4 get the same two users, so the panel's list shows them whichever
        // type it asks for.
        for (int type = 2; type <= 4; type++) {
            server.reply("/v2/yrooms/5107/visitors/" + type, OK + "{\"vnum_plus_guest\":2,\"user\":["
                    + "{\"uid\":7,\"nickname\":\"甲\"},{\"uid\":8,\"nickname\":\"乙\"}]}}");
        }
        // Going live fills mBaseInfo from the entry reply; the wait below checks for that.
        room.findViewById(R.id.btn_start).performClick();
        waitFor(() -> room.mBaseInfo != null);
        // Keeps the avatar tap clear of the tap window after the start button.
        Thread.sleep(500);
        room.findViewById(R.id.rl_host_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The audience panel is found as a DialogFragment by its "vip" tag.
        DialogFragment audience = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("vip");
        assertNotNull("the audience panel opens", audience);
        ListView visitors = audience.getDialog().findViewById(R.id.common_list);
        // The adapter holds entries besides the two users, hence above 2; the loop below keeps
        // only entries with a nickname view.
        waitFor(() -> visitors.getAdapter().getCount() > 2);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < visitors.getAdapter().getCount(); i++) {
            View row = visitors.getAdapter().getView(i, null, visitors);
            if (row.findViewById(R.id.tv_nickname) != null) {
                names.add(((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
            }
        }
        assertEquals(List.of("甲", "乙"), names);
    }

    @Test
    public void aShareChosenBeforeGoingLiveReachesWeiboWithTheAnchorsTemplate() throws Exception {
        server.reply("/v2/share/shareResult", OK + "{}}");
        ShowSelfApp.getInstance().initWeibo(); // as the start does once the agreement is accepted
        // the share templates an earlier live of the anchor stored (ShareHelper.requestShareSettings)
        PrefsStore.saveMyLive(new JSONArray("[{\"title\":\"来看直播\",\"content\":\"{nickname}开播了\","
                + "\"url\":\"http://127.0.0.1/live?roomid={roomId}\"}]"));
        room.findViewById(R.id.iv_start_live_share_weibo).performClick();
        // Request code 10001 with RESULT_OK stands for the result the Weibo share returns to the
        // room.
        room.onActivityResult(10001, Activity.RESULT_OK, new Intent()); // Weibo's answer: sent
        waitFor(() -> server.body("/v2/share/shareResult") != null);

        assertEquals(room.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // Ui.formData turns the form-encoded body into a JSONObject.
        JSONObject report = Ui.formData(server.body("/v2/share/shareResult"));
        assertEquals("小明开播了", report.getString("content"));
        assertEquals(1, report.getInt("shareSource")); // Weibo
        // 1001 is the signed-in anchor's uid.
        assertEquals(1001, report.getInt("anchorUid"));
    }

    /**
     * Depth-first, in child order, so index 0 is the first text in the view tree.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Caps at 500 rounds, unlike other files, and does not assert.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
