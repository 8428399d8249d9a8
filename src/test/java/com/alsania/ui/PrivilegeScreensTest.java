/*
 * Drives each privilege screen under Robolectric against a StartServer, then checks both what the
 * screen sent and what it shows afterwards. Each test registers canned JSON replies in
 * server.replies, keyed by names such as serv_buy_vip.php or operate, before opening the screen or
 * tapping, because the screen requests as soon as it opens or is tapped. start signs in before
 * every test and stop closes the server after it. Taps go through real views found by id, and
 * waitFor polls until the screen has handled the reply. Most tests open their screen with the
 * two-prop list from own, so they can predict which product and pid a given row's buttons send.
 */
package com.alsania.ui;

import static com.alsania.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The card's privilege lists (VIP, guard, mounts, numbers, medals, managed rooms) and chat bubbles, as the card opens them. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeScreensTest {

    /**
     * The success status object, left unclosed so each reply can append ",\"data\":{...}}" or just
     * "}"; statuscode is a number here.
     */
    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        // A fresh server for each test, so replies and recorded bodies from one test never carry
        // over into the next.
        server = new StartServer();
        // Signs in before any screen is opened, so every screen starts with a user already stored.
        Ui.signIn();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Derives every field from pid, so a row's requests can be predicted: pid 1 gives product 71,
     * luck number "88881" and room 4001, and pid 2 gives product 72, "88882" and 4002; remain is
     * always 5.
     */
    private static PropShallBean prop(int pid, String name, int status) {
        PropShallBean prop = new PropShallBean();
        prop.setAdmin_pid(pid);
        prop.setProductid(70 + pid);
        prop.setName(name);
        prop.setAnchor_nickname(name);
        prop.setLuck_number("8888" + pid);
        prop.setRoomid(4000 + pid);
        prop.setStatus(status);
        prop.setRemain(5);
        return prop;
    }

    /** The card's list of two props of the own user, as CardPrivilegeClickListener passes it. */
    private Intent own(Class<?> screen) {
        // 甲 (pid 1, status 1) comes first and 乙 (pid 2, status 0) second; id 1001 goes along as
        // the "id" extra.
        ArrayList<PropShallBean> props = new ArrayList<>();
        props.add(prop(1, "甲", 1));
        props.add(prop(2, "乙", 0));
        return new Intent(app, screen).putExtra("list", props).putExtra("id", 1001);
    }

    /**
     * Skips the list's header views, so with one header the first data row is at index 1.
     */
    private static View firstRow(ListView list) {
        return Ui.row(list, list.getHeaderViewsCount());
    }

    /**
     * Presses the positive button of the most recent AlertDialog, so it has to come after the step
     * that opens that dialog.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void renewingAVipBuysItsProductAndReloadsTheList() throws Exception {
        // The buy reply; a success here is what leads the screen to fetch the prop list again.
        server.replies.put("serv_buy_vip.php", OK + ",\"data\":{\"type\":1,\"retmsg\":\"\",\"vip\":1}}");
        // The reload holds only 甲, so 乙 leaving the first row shows that the reload has been
        // drawn.
        server.replies.put("serv_getprop_shall.php", OK + ",\"data\":{\"vips\":[{\"admin_pid\":1,\"name\":\"甲\",\"remain\":35}]}}");
        VipMoreActivity screen = server.open(VipMoreActivity.class, own(VipMoreActivity.class)).get();
        firstRow(screen.findViewById(R.id.lv_glory_user)).findViewById(R.id.user_card_motoring_cancleuser1).performClick();
        Thread.sleep(400); // the buy button drops a tap within 400 ms of the last
        // The renewal tap opens a dialog, and its buy button then opens the confirmation that
        // confirm accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy).performClick();
        confirm();
        // The reload request shows that the buy reply has been handled, so the buy body and the
        // toast can be checked.
        waitFor(() -> server.bodies.containsKey("serv_getprop_shall.php"));

        // 71 is 70 plus pid 1 from prop, the product of 甲, the first row's prop.
        assertEquals(71, server.sent("serv_buy_vip.php").getInt("product_id"));
        assertEquals(app.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        ListView list = screen.findViewById(R.id.lv_glory_user);
        waitFor(() -> !Ui.texts(firstRow(list)).contains("乙")); // the reloaded list (甲 alone), before the next test starts
        assertEquals("甲", ((TextView) firstRow(list).findViewById(R.id.rv_card_motoring_name1)).getText().toString());
    }

    @Test
    public void theGuardMountSwitchGoesOffWhenTheServerAgrees() throws Exception {
        // The status message becomes the toast text, and the closing "}" leaves the reply without
        // data.
        server.replies.put("serv_update_wardswitch.php", OK.replace("ok", "已切换") + "}");
        WardMoreActivity screen = server.open(WardMoreActivity.class, own(WardMoreActivity.class)).get();
        TextView toggle = screen.findViewById(R.id.btn_nav_right);
        // The toggle's label is recorded before the tap; after the server agrees it has to differ.
        String before = toggle.getText().toString();
        toggle.performClick();
        waitFor(() -> "已切换".equals(ShadowToast.getTextOfLatestToast()));

        // Only the presence of ward_switch in the form body is checked, not its value.
        assertTrue(Ui.formData(server.bodies.get("serv_update_wardswitch.php")).has("ward_switch"));
        assertTrue(before + " -> " + toggle.getText(), !before.contentEquals(toggle.getText()));
    }

    @Test
    public void usingAMountShowsTheMountsOfTheReply() throws Exception {
        // The reply lists 乙 first, the reverse of own's order, so a first row named 乙 proves the
        // list was taken from this reply.
        server.replies.put("serv_interact_shall.php", OK.replace("ok", "已使用") + ",\"data\":{\"vehicle_props\":["
                + "{\"admin_pid\":2,\"name\":\"乙\",\"status\":1,\"remain\":5},{\"admin_pid\":1,\"name\":\"甲\",\"status\":0,\"remain\":5}]}}");
        MotoringMoreActivity screen = server.open(MotoringMoreActivity.class, own(MotoringMoreActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_glory_user);
        // The use2 button of the first row is expected to act on the second prop of own's list,
        // which is why admin_pid 2 is asserted.
        firstRow(list).findViewById(R.id.user_card_motoring_use2).performClick();
        waitFor(() -> "已使用".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject sent = Ui.formData(server.bodies.get("serv_interact_shall.php"));
        // The screen is expected to send action 40 with the use request.
        assertEquals(40, sent.getInt("action"));
        assertEquals(2, sent.getInt("admin_pid"));
        assertEquals("乙", ((TextView) firstRow(list).findViewById(R.id.rv_card_motoring_name1)).getText().toString());
    }

    @Test
    public void usingALuckyNumberReloadsTheNumbers() throws Exception {
        // The use reply carries no data, and the reload lists only 88882, so 88881 disappearing
        // shows the reload has been drawn.
        server.replies.put("serv_interact_shall.php", OK.replace("ok", "已使用") + ",\"data\":{}}");
        server.replies.put("serv_getprop_shall.php", OK + ",\"data\":{\"luck_number_props\":[{\"admin_pid\":2,\"luck_number\":\"88882\",\"status\":1}]}}");
        LuckNumMoreActivity screen = server.open(LuckNumMoreActivity.class, own(LuckNumMoreActivity.class)).get();
        firstRow(screen.findViewById(R.id.lv_glory_user)).findViewById(R.id.user_card_motoring_use2).performClick();
        waitFor(() -> server.bodies.containsKey("serv_getprop_shall.php"));

        JSONObject sent = Ui.formData(server.bodies.get("serv_interact_shall.php"));
        // The lucky-number screen is expected to send action 52 where the mount screen sends 40.
        assertEquals(52, sent.getInt("action"));
        assertEquals(2, sent.getInt("admin_pid"));
        ListView list = screen.findViewById(R.id.lv_glory_user);
        waitFor(() -> !Ui.texts(firstRow(list)).contains("88881")); // the reloaded numbers (88882 alone), before the next test starts
        // The message argument prints the row's texts if the check fails.
        assertTrue(Ui.texts(firstRow(list)).toString(), Ui.texts(firstRow(list)).contains("88882"));
    }

    @Test
    public void wearingAMedalReloadsTheMedals() throws Exception {
        server.replies.put("serv_interact_shall.php", OK.replace("ok", "已佩戴") + ",\"data\":{}}");
        server.replies.put("serv_getprop_shall.php", OK + ",\"data\":{\"anchor_medal\":[{\"desc\":\"勋章1\",\"medal_id\":1,\"is_use\":1}],\"anchor_medal_num\":1}}");
        // A single medal with id 1 and status 1, handed over as the "list" extra the way the other
        // screens get their props.
        ArrayList<MedalListBean> medals = new ArrayList<>();
        MedalListBean medal = new MedalListBean();
        medal.setMedal_id(1);
        medal.setDesc("勋章1");
        medal.setStatus(1);
        medals.add(medal);
        MedalMoreActivity screen = server.open(MedalMoreActivity.class, new Intent(app, MedalMoreActivity.class)
                .putExtra("list", medals).putExtra("id", 1001).putExtra("position", 7).putExtra("medal_num", 1)).get();
        // Wearing the first row's medal is expected to send the medal's id 1 as admin_pid.
        firstRow(screen.findViewById(R.id.lv_glory_user)).findViewById(R.id.user_card_motoring_use1).performClick();
        waitFor(() -> server.bodies.containsKey("serv_getprop_shall.php"));

        assertEquals(1, Ui.formData(server.bodies.get("serv_interact_shall.php")).getInt("admin_pid"));
        assertEquals("已佩戴", ShadowToast.getTextOfLatestToast());
        ListView list = screen.findViewById(R.id.lv_glory_user);
        waitFor(() -> list.getAdapter().getCount() == 1); // the reload's medal, before the next test starts
        // The reload lists exactly one medal, so the adapter must hold one entry.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void leavingAFieldControlRoomReloadsTheRooms() throws Exception {
        server.replies.put("serv_interact_shall.php", OK + ",\"data\":{}}");
        // The list the screen finds when it reloads on opening.
        server.replies.put("serv_getprop_shall.php", OK + ",\"data\":{\"manage_rooms\":[{\"nickname\":\"乙\",\"roomid\":4002}]}}");
        ManageMoreActivity screen = server.open(ManageMoreActivity.class, own(ManageMoreActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_glory_user);
        // The screen reloads as soon as it opens, so the test waits for that request before
        // tapping.
        waitFor(() -> server.bodies.containsKey("serv_getprop_shall.php"));
        // Clearing the recorded bodies lets the next wait see only the reload that follows leaving
        // the room.
        server.bodies.clear();
        firstRow(list).findViewById(R.id.user_card_motoring_cancleuser1).performClick();
        // the rooms the reload after it finds
        server.replies.put("serv_getprop_shall.php", OK + ",\"data\":{\"manage_rooms\":[{\"nickname\":\"丙\",\"roomid\":4003}]}}");
        // Both conditions are needed: a new reload request, and the row drawing 丙 from the reply
        // registered just above.
        waitFor(() -> server.bodies.containsKey("serv_getprop_shall.php") && Ui.texts(firstRow(list)).contains("丙"));

        // Leaving a room is expected to send action 45.
        assertEquals(45, Ui.formData(server.bodies.get("serv_interact_shall.php")).getInt("action"));
        // Headers and footers are taken off the adapter count, leaving one data row, the room 丙.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(Ui.texts(firstRow(list)).contains("丙"));
    }

    @Test
    public void theManagedRoomsShowTheirAnchorsAndRemovingOneAsksTheServer() throws Exception {
        // Two rooms, 4001 and 4002, with nextIndex 0.
        server.replies.put("managedRooms", OK + ",\"data\":{\"managedRoomList\":["
                + "{\"roomId\":4001,\"anchorName\":\"晚风\"},{\"roomId\":4002,\"anchorName\":\"星河\"}],\"nextIndex\":0}}");
        server.replies.put("operate", OK.replace("ok", "已移除") + ",\"data\":{}}");
        // as the card's admin row opens it
        AdminMoreActivity screen = server.open(AdminMoreActivity.class, new Intent(app, AdminMoreActivity.class)
                .putExtra("list", new ArrayList<PropShallBean>()).putExtra("id", 1001)).get();
        RecyclerView list = screen.findViewById(R.id.rv_glory_user);
        // Two rooms make a single adapter item, so both rooms sit in one row, with 晚风 on the left.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A holder is created and bound by hand, so row 0's views can be read and tapped without
        // relying on layout.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("晚风", ((TextView) row.itemView.findViewById(R.id.rv_card_motoring_name1)).getText().toString());

        // The right-hand remove button belongs to 星河, so the request must go to room 4002's path.
        row.itemView.findViewById(R.id.user_card_motoring_cancleuser2).performClick();
        waitFor(() -> server.paths.contains("/v2/yrooms/4002/manager/operate"));
        View right = row.itemView.findViewById(R.id.rl_motoring2);
        // The holder is bound again on each poll, because it shows new adapter data only when it
        // is bound; the right half turns INVISIBLE once 4002 is gone.
        waitFor(() -> {
            list.getAdapter().bindViewHolder(row, 0);
            return right.getVisibility() == View.INVISIBLE;
        });
        // The left half still shows 晚风, so only the removed room was dropped.
        assertEquals("晚风", ((TextView) row.itemView.findViewById(R.id.rv_card_motoring_name1)).getText().toString());
    }

    @Test
    public void wearingABubbleMarksItWornAndTheOtherOff() throws Exception {
        // Bubbles 星光 (adminPropId 31, status 1) and 彩虹 (adminPropId 32, status 2), under the reply
        // key "1001".
        server.replies.put("1001", OK + ",\"data\":{\"entities\":[{\"name\":\"星光\",\"status\":1,\"adminPropId\":31},"
                + "{\"name\":\"彩虹\",\"status\":2,\"adminPropId\":32}]}}");
        server.replies.put("change", OK + ",\"data\":{}}");
        // as the Me tab's bubble row opens it
        PublicBubbleActivity screen = server.open(PublicBubbleActivity.class, new Intent(app, PublicBubbleActivity.class)).get();
        RecyclerView list = screen.findViewById(R.id.public_bubble_recycler);
        // Waiting for both children means the reply has been bound before the first child's button
        // is tapped.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.tv_bubble_action).performClick();
        waitFor(() -> app.getString(R.string.public_bubble_wear_success).equals(ShadowToast.getTextOfLatestToast()));

        // The change request names the tapped bubble by its adminPropId, 31.
        assertEquals(31, Ui.formData(server.bodies.get("change")).getInt("adminPropId"));
        // After the change the tapped bubble offers 取消佩戴 and the other offers 佩戴.
        assertEquals("取消佩戴", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bubble_action)).getText().toString());
        assertEquals("佩戴", ((TextView) list.getChildAt(1).findViewById(R.id.tv_bubble_action)).getText().toString());
    }
}
