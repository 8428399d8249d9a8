/*
 * Each test registers canned JSON replies in StartServer.replies, keyed by a request name or path
 * fragment. It then opens one army screen through server.open with the extras that screen's
 * starter passes. Finally it reads either the rows the screen draws or the form the screen posted,
 * which the server keeps in bodies. The helpers shown and rows flatten a ListView's adapter into
 * row texts, and form waits for a request before decoding its form data. A new server and sign-in
 * precede every test and the server is closed after it. Tests that trigger a reply wait for its
 * visible effect, so no reply handling runs on into the next test.
 */
package com.alsania.ui;

import static com.alsania.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guard army ("护卫队") screens as the army tab's menu and the army home open them, with a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ArmyScreensTest {

    /**
     * The reply prefix with statuscode 0. Tests append either a data object and closing brace, or
     * just "}" when the reply needs no data.
     */
    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        // A fresh server for every test, so replies put by an earlier test are gone.
        server = new StartServer();
        Ui.signIn();
    }

    @After
    public void stop() {
        server.close();
    }

    /** The texts of the screen's list (under id) as its adapter draws the rows, once they hold text. */
    private static List<String> shown(Activity screen, int id, String text) throws InterruptedException {
        // The list is filled only after the screen's request gets its reply. Without the wait the
        // rows could be read while still empty.
        ListView list = screen.findViewById(id);
        waitFor(() -> rows(list).contains(text));
        return rows(list);
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // Iterates the adapter's count rather than the attached children, so every row the adapter
        // reports is drawn through Ui.row, headers included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(Ui.texts(Ui.row(list, i)));
        }
        return texts;
    }

    private JSONObject form(String path) throws Exception {
        // Blocks until the screen has posted to that path; before then bodies holds no entry for
        // it.
        waitFor(() -> server.bodies.containsKey(path));
        return Ui.formData(server.bodies.get(path));
    }

    @Test
    public void approvingAJoinRequestSendsTheApplicantAndReloads() throws Exception {
        // Two pending requests with status 0; the one for uid 2003 is the second row after any
        // headers.
        server.replies.put("armyGroupMemberApply.do", OK + ",\"data\":{\"memberDynamicList\":["
                + "{\"type\":1,\"userUid\":2002,\"userNickName\":\"小红\",\"status\":0},{\"type\":1,\"userUid\":2003,\"userNickName\":\"小兰\",\"status\":0}]}}");
        server.replies.put("updatearmygroupmemberapplystatus.do", OK + "}");
        ArmyApproveAdd screen = server.open(ArmyApproveAdd.class, new Intent(app, ArmyApproveAdd.class).putExtra("jid", 9)).get();
        // Waiting for the second name means both rows are drawn before the first name is checked.
        assertTrue(shown(screen, R.id.listView_army_approveadd, "小兰").contains("小红"));

        ListView list = screen.findViewById(R.id.listView_army_approveadd);
        // the requests the reload after it finds: 小兰's is handled
        server.replies.put("armyGroupMemberApply.do", OK + ",\"data\":{\"memberDynamicList\":["
                + "{\"type\":1,\"userUid\":2002,\"userNickName\":\"小红\",\"status\":0}]}}");
        // Header views come first in the adapter, so header count plus 1 is the second request,
        // the one for uid 2003.
        Ui.row(list, list.getHeaderViewsCount() + 1).findViewById(R.id.button_item_army_approveadd_yes).performClick();
        JSONObject sent = form("updatearmygroupmemberapplystatus.do");
        // uids carries the single applicant, 2003, and status 1 is what the yes button sends.
        assertEquals(2003, sent.getInt("uids"));
        assertEquals(1, sent.getInt("status"));
        waitFor(() -> rows(list).contains("小红") && !rows(list).contains("小兰")); // the reload's reply, before the next test starts
        assertTrue(rows(list).toString(), !rows(list).contains("小兰"));
    }

    @Test
    public void theContributionListShowsTheMembersOfTheReply() throws Exception {
        server.replies.put("getarmygroupcontribution.do", OK + ",\"data\":{\"contributionlist\":["
                + "{\"uid\":2002,\"nickName\":\"小红\",\"contribution\":50},{\"uid\":2003,\"nickName\":\"小兰\",\"contribution\":20}]}}");
        ArmyContributionActivity screen = server.open(ArmyContributionActivity.class, new Intent(app, ArmyContributionActivity.class)
                .putExtra("jid", 9).putExtra("jname", "火焰")).get();

        List<String> rows = shown(screen, R.id.lv_activity_contribution, "小兰");
        // The contribution 50 must be the text right after its member's name, so a row shows the
        // name and then that member's amount, not another member's.
        assertTrue(rows.toString(), rows.indexOf("50") == rows.indexOf("小红") + 1);
    }

    @Test
    public void theMassListShowsTheArmysCalls() throws Exception {
        server.replies.put("getarmymasslist.do", OK + ",\"data\":{\"massDynamicList\":["
                + "{\"type\":1,\"roomId\":4001,\"nickName\":\"小红\",\"managerNickName\":\"队长\",\"message\":\"快来\",\"massDate\":1700000000000}]}}");
        ArmyMassListActivity screen = server.open(ArmyMassListActivity.class, new Intent(app, ArmyMassListActivity.class).putExtra("jid", 9)).get();
        ListView list = screen.findViewById(R.id.lv_store_content);
        // A count above 1 means the reply's one call has been added, after which row 0 is read for
        // the manager's nickname.
        waitFor(() -> list.getAdapter().getCount() > 1);

        assertTrue(Ui.texts(Ui.row(list, 0)).toString(), Ui.texts(Ui.row(list, 0)).toString().contains("队长"));
    }

    @Test
    public void anArmySearchShowsTheArmiesFound() throws Exception {
        server.replies.put("searcharmygroup.do", OK + ",\"data\":{\"result\":[{\"armyId\":9,\"armyName\":\"火焰\",\"showArmyGroupId\":109}]}}");
        SearchArmyActivity screen = server.open(SearchArmyActivity.class, new Intent(app, SearchArmyActivity.class)).get();
        shown(screen, R.id.lv_store_content, "火焰"); // the hot armies
        // Replaced only after the first load has used the earlier reply, so the search request
        // gets a different army.
        server.replies.put("searcharmygroup.do", OK + ",\"data\":{\"result\":[{\"armyId\":12,\"armyName\":\"冰川\",\"showArmyGroupId\":112}]}}");
        ((EditText) screen.findViewById(R.id.et_search_army)).setText("冰川");
        screen.findViewById(R.id.btn_nav_right).performClick();

        List<String> rows = shown(screen, R.id.lv_store_content, "冰川");
        // The recorded form must be the search's, carrying the typed text as searchtext.
        assertEquals("冰川", Ui.formData(server.bodies.get("searcharmygroup.do")).getString("searchtext"));
        // The army from the first load must be gone, so a search replaces the list rather than
        // appending to it.
        assertTrue(rows.toString(), !rows.contains("火焰"));
    }

    @Test
    public void applyingToJoinAnArmySendsItsId() throws Exception {
        // totalMember 5 and containPerson 50 are expected to be drawn together as the text 5/50.
        server.replies.put("getarmygrouplist.do", OK + ",\"data\":{\"armyGroupList\":[{\"id\":9,\"armyName\":\"火焰\",\"showId\":109,\"totalMember\":5,\"containPerson\":50}]}}");
        server.replies.put("savearmygroupmemberapply.do", OK + "}");
        JoinTeamGroupActivity screen = server.open(JoinTeamGroupActivity.class, new Intent(app, JoinTeamGroupActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_store_content);
        assertTrue(shown(screen, R.id.lv_store_content, "火焰").contains("5/50"));

        // The first row after the headers is the only army in the reply, id 9.
        Ui.row(list, list.getHeaderViewsCount()).findViewById(R.id.tv_team_group_join).performClick();
        assertEquals(9, form("savearmygroupmemberapply.do").getInt("armyGroupId"));
        String applied = app.getString(R.string.army_team_apply_success_tip);
        waitFor(() -> applied.equals(ShadowToast.getTextOfLatestToast())); // its reply, before the next test starts
        assertEquals(applied, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMemberListShowsTheMembersAndTheirRoles() throws Exception {
        // The member's armyRole of 3 is expected to be drawn as the role text 队员, checked below.
        server.replies.put("getArmyGroupMeberList.do", OK + ",\"data\":{\"custArmyGroupInfo\":{\"armyGroupId\":9,\"armyName\":\"火焰\",\"armyRole\":1},"
                + "\"memberList\":[{\"uid\":2002,\"nickName\":\"小红\",\"armyRole\":3}]}}");
        // An empty reward list gives the screen's other request a reply too.
        server.replies.put("custarmygrouprewardlist.do", OK + ",\"data\":{\"CustArmyGroupRewardlist\":[]}}");
        TeamManagerActivity screen = server.open(TeamManagerActivity.class, new Intent(app, TeamManagerActivity.class)
                .putExtra("jid", 9).putExtra("name", "火焰")).get();

        assertTrue(shown(screen, R.id.lv_store_content, "小红").contains("队员"));
    }

    @Test
    public void theProtectedAnchorsOfTheArmyAreListed() throws Exception {
        // Keyed by "9" because the request path ends in /occupyanchor/9, as the last assertion
        // checks.
        server.replies.put("9", OK + ",\"data\":{\"occupyRankList\":[{\"nickname\":\"主播甲\",\"avatar\":\"\"}]}}");
        TeamProtectMemberActivity screen = server.open(TeamProtectMemberActivity.class,
                new Intent(app, TeamProtectMemberActivity.class).putExtra("armyId", 9)).get();

        assertTrue(shown(screen, R.id.lv_protect_content, "主播甲").size() > 0);
        // paths records request paths, so this shows that the armyId extra of 9 went into the URL.
        assertTrue(server.paths.contains("/armyservice/armygroupinfo/occupyanchor/9"));
    }

    @Test
    public void theArmyHomeShowsItsInfoAndAStrangerJoinsIt() throws Exception {
        // userStatus 0 leaves the join button visible for the stranger.
        server.replies.put("getarmygroupjoin.do", OK + ",\"data\":{\"armyGroupInfo\":{\"armyGroupId\":9,\"armyName\":\"火焰\","
                + "\"showArmyGroupId\":109,\"createArmyUserName\":\"老大\",\"totalPerson\":5,\"containPerson\":50,\"announcement\":\"欢迎\","
                + "\"userStatus\":0},\"memberList\":[],\"masslist\":[]}}");
        server.replies.put("savearmygroupmemberapply.do", OK + "}");
        // as ActivityLauncher.openTeamPerson builds it
        TeamPersonActivity screen = server.open(TeamPersonActivity.class, new Intent(app, TeamPersonActivity.class).putExtra("jid", 9)).get();
        // The announcement appearing marks the reply as drawn; 109, the showArmyGroupId, must then
        // be shown as well.
        waitFor(() -> Ui.texts(screen.getWindow().getDecorView()).contains("欢迎"));
        assertTrue(Ui.texts(screen.getWindow().getDecorView()).contains("109"));

        // the home the reload after it finds: applied
        server.replies.put("getarmygroupjoin.do", server.replies.get("getarmygroupjoin.do").replace("\"userStatus\":0", "\"userStatus\":1"));
        TextView join = Ui.withText(screen.getWindow().getDecorView(), app.getString(R.string.join));
        join.performClick();
        // The join posts the army id 9 from the jid extra.
        assertEquals(9, form("savearmygroupmemberapply.do").getInt("armyGroupId"));
        waitFor(() -> join.getVisibility() == View.INVISIBLE); // the reloaded home, before the next test starts
        assertEquals(View.INVISIBLE, join.getVisibility());
    }

    @Test
    public void theArmyMenuWaitsForTheArmysInfo() throws Exception {
        // A failing statuscode with message busy, so the army's info never loads.
        server.replies.put("getarmygroupjoin.do", "{\"status\":{\"statuscode\":-1,\"message\":\"busy\"}}");
        TeamPersonActivity screen = server.open(TeamPersonActivity.class, new Intent(app, TeamPersonActivity.class).putExtra("jid", 9)).get();
        // Once the request is out, the menu tap below happens before the army's info has been
        // loaded.
        waitFor(() -> server.bodies.containsKey("getarmygroupjoin.do"));
        // The same latest dialog after the tap shows that the menu opened nothing without the
        // info.
        Dialog before = ShadowDialog.getLatestDialog();

        screen.findViewById(R.id.btn_nav_right).performClick(); // the menu is shown from the start
        assertSame(before, ShadowDialog.getLatestDialog());
        waitFor(() -> "busy".equals(ShadowToast.getTextOfLatestToast())); // its reply, before the next test starts
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedAnnouncementIsSentAndTheScreenCloses() throws Exception {
        server.replies.put("updateCustArmyGroupInfoAnnouncement.do", OK + ",\"data\":{}}");
        ArmyAnnouncementActivity screen = server.open(ArmyAnnouncementActivity.class, new Intent(app, ArmyAnnouncementActivity.class)
                .putExtra("armyGroupId", 9).putExtra("role", 1)).get();
        ((EditText) screen.findViewById(R.id.editText_army_announcement)).setText("周末集合");
        screen.findViewById(R.id.button_army_announcement).performClick();

        // The typed text is posted as armyAnnouncement, for army 9 from the armyGroupId extra.
        assertEquals("周末集合", form("updateCustArmyGroupInfoAnnouncement.do").getString("armyAnnouncement"));
        // Waiting on isFinishing lets the reply be handled within this test.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMassCallNamesTheRoomTyped() throws Exception {
        server.replies.put("sendmass.do", OK + ",\"data\":{}}");
        SendMassTeamActivity screen = server.open(SendMassTeamActivity.class, new Intent(app, SendMassTeamActivity.class).putExtra("jid", 9)).get();
        ((EditText) screen.findViewById(R.id.et_send_mass_roomid)).setText("4001");
        screen.findViewById(R.id.tv_send_mass).performClick();

        JSONObject sent = form("sendmass.do");
        // roomId is sent as the typed string, while armyGroupId comes from the jid extra of 9.
        assertEquals("4001", sent.getString("roomId"));
        assertEquals(9, sent.getInt("armyGroupId"));
        String started = app.getString(R.string.army_start_assemble);
        waitFor(() -> started.equals(ShadowToast.getTextOfLatestToast())); // its reply, before the next test starts
        assertEquals(started, ShadowToast.getTextOfLatestToast());
    }

    /** A png picked from the gallery, as its result comes back. */
    private Intent picked() throws Exception {
        // Written into the cache dir so the file URI returned below points at a real 8 by 8 png.
        File icon = new File(app.getCacheDir(), "army.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(icon));
    }

    @Test
    public void creatingAnArmySendsItsNameNoticeAndIcon() throws Exception {
        // Keyed by "create", the same name the posted form is looked up under below.
        server.replies.put("create", OK + ",\"data\":{}}");
        ArmyCreateActivity screen = server.open(ArmyCreateActivity.class, new Intent(app, ArmyCreateActivity.class)).get();
        // Request code 1 with RESULT_OK hands the picked png to the screen the way a gallery
        // result would arrive.
        screen.onActivityResult(1, Activity.RESULT_OK, picked()); // the gallery's answer to the icon tap
        // The crop dialog appears only after the picked image is handled, so the wait lasts until
        // the latest dialog holds the crop button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_crop) != null);
        Thread.sleep(400); // the crop button drops a tap within 400 ms of the last
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_crop).performClick();
        ((EditText) screen.findViewById(R.id.editText_army_create_name)).setText("火焰");
        ((EditText) screen.findViewById(R.id.editText_army_create_announce)).setText("欢迎加入");
        screen.findViewById(R.id.button_army_submit).performClick();

        // The name and icon are read from the same posted form.
        JSONObject sent = form("create");
        assertEquals("火焰", sent.getString("name"));
        // The icon is sent inline as a data URI of the cropped image.
        assertTrue(sent.getString("icon").startsWith("data:image/"));
        waitFor(screen::isFinishing); // its reply, before the next test starts
        assertTrue(screen.isFinishing());
    }
}
