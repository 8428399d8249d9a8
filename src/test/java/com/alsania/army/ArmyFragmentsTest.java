/*
 * Opens several screens under Robolectric against a LocalServer and checks what each shows or
 * sends. The screens are the army tab's ranks, an army's page, the square's boss tab and its chat,
 * settings, posters, phone login, the room visitor list, and the rank tabs after recreation.
 * signIn sets the network engine's hosts and key and stores a login for user 1001. Each screen is
 * opened through open, which keeps its controller so close can pause, stop and destroy it. close
 * also resets IMManager.hasBoss and the three base URLs, static state that outlives a test.
 * rowTexts, rows and texts read lists through their adapters, so rows that were never laid out
 * still count.
 */
package com.alsania.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.LoginResultInfo;
import com.alsania.im.IMManager;
import com.alsania.net.HostConfig;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.ArmyPersonActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The army package's pages: the army tab and an army's page, the square's boss tab, settings, posters, phone login. */
@RunWith(RobolectricTestRunner.class)
public class ArmyFragmentsTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    /**
     * Role reply for army 31: role 1, joined.
     */
    private static final String ROLE = OK + "{\"aid\":31,\"role\":1,\"joined\":1}}";
    /**
     * Army 31's detail: 5 members of 50, leader 老王, level 2 of 3, marked as the user's own.
     */
    private static final String ARMY = OK + "{\"aid\":31,\"name\":\"雷霆\",\"leaderName\":\"老王\",\"joined\":1,\"selfFlag\":1,"
            + "\"militaryExploit\":{\"memberNum\":5,\"memberTotal\":50},\"levelInfo\":{\"level\":2,\"nextLevel\":3}}}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base URLs captured when the test instance is made, put back in close.
     */
    private final String[] bases = {ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};
    private LocalServer server;
    /**
     * Every controller a test opened, torn down in close.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = new LocalServer();
        // as PrivacyUtils.initSDK hands the hosts to the engine at start
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        // The engine is given Utils.getNativeKey as its AES key.
        info.aesKey = Utils.getNativeKey();
        NetEngine.getInstance().setEngineInfo(info);
        // Stores user 1001 with a session as the signed-in user, saved to preferences rather than
        // made through a login request.
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(1001);
        login.setSessionId("sess-1001");
        PrefsStore.saveLoginInfo(app, login);
    }

    @After
    public void close() {
        // ended as the system ends them: a screen left open (the square's pager made for a boss) lays out in a later test
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.close();
        // Static flag set by the boss test; cleared so later tests start without it.
        IMManager.hasBoss = false;
        ApiUrls.phpBaseUrl = bases[0];
        ApiUrls.javaBaseUrl = bases[1];
        ApiUrls.baseUrl = bases[2];
    }

    @Test
    public void theArmyTabRanksTheArmiesOfTheReply() throws Exception {
        // The rank reply for type 1 holds two armies, 雷霆 and 闪电.
        server.reply("/v2/army/role/info", ROLE).reply("/v2/army/self", ARMY)
                .reply("/v2/army/rank/1", OK + "{\"entities\":[{\"aid\":31,\"name\":\"雷霆\"},{\"aid\":32,\"name\":\"闪电\"}]}}");
        HomeActivity home = open(HomeActivity.class, null);
        Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
        home.findViewById(R.id.home_bottom_tab3).performClick();
        // Polls until the second army's name appears in any list under the drawer.
        waitFor(() -> rowTexts(home.findViewById(R.id.drawerLayout), R.id.tv_member_nickname).contains("闪电"));

        List<String> names = rowTexts(home.findViewById(R.id.drawerLayout), R.id.tv_member_nickname);
        // The names list is the failure message, so a miss shows what was found.
        assertTrue(names.toString(), names.contains("雷霆") && names.contains("闪电"));
    }

    @Test
    public void anArmysPageShowsItsDetail() throws Exception {
        server.reply("/v2/army/role/info", ROLE).reply("/v2/army/detail/31", ARMY);
        // as a rank row opens it
        Intent intent = new Intent(app, ArmyPersonActivity.class).putExtra("jid", 31);
        Activity page = open(ArmyPersonActivity.class, intent);
        TextView members = page.findViewById(R.id.tv_army_number);
        waitFor(() -> members.getText().length() > 0);

        // memberNum 5 and memberTotal 50 are shown as 5/50.
        assertEquals("5/50", members.getText().toString());
        assertEquals("雷霆", ((TextView) page.findViewById(R.id.tv_team_person_nickname)).getText().toString());
        assertEquals("队长:老王", ((TextView) page.findViewById(R.id.tv_team_person_name)).getText().toString());
    }

    @Test
    public void theSquaresBossTabGreetsABoss() throws Exception {
        // The boss list reports 5 greetings left and the greet reply reports 4; the remark must
        // show 4 after the greet.
        server.reply("/v2/yrooms/bosses", OK + "{\"balance\":5,\"userInfos\":[{\"uid\":7,\"nickname\":\"大老板\"}]}}")
                .reply("/v2/social/chat/user/pond/greet", OK + "{\"balance\":4}}");
        IMManager.hasBoss = true; // as the start's pond check (LoadingActivity) leaves it for this user
        HomeActivity home = open(HomeActivity.class, null);
        Thread.sleep(400);
        home.findViewById(R.id.home_bottom_tab2).performClick();
        // Runs the tab switch's work so the square fragment and its pager exist before page 1 is
        // selected.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) home.findViewById(R.id.vp_square)).setCurrentItem(1);
        // Relies on the boss tab being child fragment 1 of the square fragment tagged "square".
        View page = home.getSupportFragmentManager().findFragmentByTag("square").getChildFragmentManager()
                .getFragments().get(1).getView();
        RecyclerView bosses = page.findViewById(R.id.rc_list);
        // Polled until the single boss row from the reply is laid out.
        waitFor(() -> bosses.getChildCount() == 1);
        TextView remark = page.findViewById(R.id.tv_title_remark);
        assertEquals("大老板", ((TextView) bosses.getChildAt(0).findViewById(R.id.tv_friend_notification_name)).getText().toString());

        Thread.sleep(400);
        bosses.getChildAt(0).findViewById(R.id.tv_friend_say_zhaohu).performClick();
        // Polled until the greet reply has updated the remark.
        waitFor(() -> remark.getText().toString().contains("4"));

        assertEquals("今日剩余打招呼用户数：4个", remark.getText().toString());
        // the greeted boss's chat (ChatNewMainView) comes up and sends a text
        Dialog chat = ShadowDialog.getLatestDialog();
        assertEquals("大老板", ((TextView) chat.findViewById(R.id.chat_message_list_binding_item_1306)).getText().toString());
        ((TextView) chat.findViewById(R.id.edit_text)).setText("老板好");
        chat.findViewById(R.id.btn_send_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One item after the send: the text just typed.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chat_message_list_binding_item_eff)).getAdapter().getItemCount());

        // its menu button blocks the boss once confirmed, and reports the boss
        server.reply("/inf/serv_manageblacklist.php", OK + "{}}").reply("/inf/serv_interact_shall.php", OK.replace("ok", "已举报") + "{}}");
        chat.findViewById(R.id.btn_chat_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_block).performClick();
        // Confirms the block in the alert, which sends the blacklist request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.body("/inf/serv_manageblacklist.php") != null);
        // fuid 7 is the boss's uid from the list reply.
        assertEquals("7", Ui.formData(server.body("/inf/serv_manageblacklist.php")).optString("fuid"));
        chat.findViewById(R.id.btn_chat_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_report).performClick();
        waitFor(() -> server.body("/inf/serv_interact_shall.php") != null);
        // formData parses the form body; the report must carry action 3.
        assertEquals("3", Ui.formData(server.body("/inf/serv_interact_shall.php")).optString("action"));
        waitFor(() -> "已举报".equals(ShadowToast.getTextOfLatestToast())); // its reply, before the next test starts
        assertEquals("已举报", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOfferTheNewerVersionTheServerNames() throws Exception {
        // needUpdate with a later latestVersion is expected to add 可升级 to the current version
        // shown in the update row.
        server.reply("/v2/homepage/versionInfo", OK + "{\"currentVersion\":\"4.5.0\",\"latestVersion\":\"4.6.0\","
                + "\"downloadUrl\":\"http://127.0.0.1:9/a.apk\",\"needUpdate\":true}}");
        // as the own card's settings button opens it
        Intent intent = new Intent(app, FragmentContainerActivity.class).putExtra("className", SettingFragment.class.getName());
        Activity settings = open(FragmentContainerActivity.class, intent);
        TextView version = settings.findViewById(R.id.setting_soft_update).findViewById(R.id.tv_setting_item_username);
        // Polled until the version reply has been applied to the row.
        waitFor(() -> version.getText().toString().contains("可升级"));

        assertEquals("当前版本:4.5.0(可升级)", version.getText().toString());
    }

    @Test
    public void thePosterListShowsTheActivitiesOfTheReply() throws Exception {
        // Two posters, in the order the list must show them.
        server.reply("/inf/serv_getactivities.php", OK + "{\"posters\":[{\"id\":1,\"title\":\"春节活动\"},{\"id\":2,\"title\":\"七夕\"}]}}");
        // as ShowselfService's notification of type 11 opens it
        Intent intent = new Intent(app, FragmentContainerActivity.class).putExtra("className", PosterListFragment.class.getName());
        Activity posters = open(FragmentContainerActivity.class, intent);
        ListView list = posters.findViewById(R.id.lv_activity_list);
        // Waits for the second title, then checks both titles in reply order.
        waitFor(() -> rows(list, R.id.task_title_text).contains("七夕"));

        assertEquals(List.of("春节活动", "七夕"), rows(list, R.id.task_title_text));
    }

    @Test
    public void aPhoneCodeLoginGoesOnToTheStart() throws Exception {
        server.reply("/inf/serv_getcode.php", OK + "{}}").reply("/inf/serv_loginmobile.php", OK + "{}}");
        // as the login list's phone button opens it
        Intent intent = new Intent(app, PhoneRegActivity.class).putExtra("accountLoginType", "")
                .putExtra("isOneKeyLoginPage", false).putExtra("isVisitor", false);
        Activity login = open(PhoneRegActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_phone_reg_num)).setText("138 0000 0000");
        login.findViewById(R.id.btn_reg_get_pin).performClick();
        TextView pin = login.findViewById(R.id.btn_reg_get_pin);
        // Waits for the code request and for the pin button's label to change to one containing s.
        waitFor(() -> server.body("/inf/serv_getcode.php") != null && pin.getText().toString().contains("s"));
        ((EditText) login.findViewById(R.id.et_reg_pin)).setText("123456");
        login.findViewById(R.id.btn_phone_reg).performClick();
        // Polls until the login screen is finishing, after the login reply is handled.
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        // The started screen is read from the login activity's shadow.
        assertEquals(LoadingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingTheVisitorTabWhileTheNextPageLoadsReloadsTheFirstPage() throws Exception {
        // uids 1 to 20, twenty users. The first is written before the loop, so each later one
        // starts with a comma.
        StringBuilder users = new StringBuilder("{\"uid\":1}");
        for (int uid = 2; uid <= 20; uid++) {
            users.append(",{\"uid\":").append(uid).append('}');
        }
        String path = "/v2/yrooms/5107/visitors/3";
        server.reply(path, OK + "{\"user\":[" + users + "]}}");
        // as the room's audience dialog makes it, a full first page
        Intent intent = new Intent(app, FragmentContainerActivity.class).putExtra("roomId", 5107)
                .putExtra("className", RoomVisitorFragment.class.getName());
        FragmentContainerActivity page = open(FragmentContainerActivity.class, intent);
        ListView list = page.findViewById(R.id.common_list);
        // Twenty rows mark the first page as loaded.
        waitFor(() -> list.getAdapter().getCount() == 20);
        RoomVisitorFragment visitors = (RoomVisitorFragment) page.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // the list's end asks for the next page, and the tab is chosen again before its reply
        server.queries.clear();
        // Asks for the next page; onReady then stands for choosing the tab again before that reply
        // comes.
        visitors.loadVisitors();
        visitors.onReady();
        // String.valueOf turns a missing query into the text null, so the check is false instead
        // of throwing. The trailing & requires the value to end right after 0, so a start index
        // such as 20 does not match.
        waitFor(() -> String.valueOf(server.queries.get(path)).contains("startindex=0&"));
        assertTrue(server.queries.get(path), server.queries.get(path).contains("startindex=0&"));
        // Checked once the reload's query is seen; the list must still hold 20 rows.
        assertEquals(20, list.getAdapter().getCount());
        // Reads the fragment's private loading flag until it is false, so the reply is handled
        // before the test ends.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(visitors, "loading")); // its reply, before the test ends
    }

    @Test
    public void aRankTabTheSystemRecreatesAsksForTheListTypeOfItsTab() throws Exception {
        String path = "/armyservice/custarmygrouprank/getarmyrank.do";
        // the posters' reply says so in a toast, which the test waits for
        server.reply(path, OK + "{\"armylist\":[]}}")
                .reply("/armyservice/armyGropuActivity/getPostersByStatusAndType.do", "{\"status\":{\"statuscode\":\"1\",\"message\":\"暂无海报\"}}");
        Intent intent = new Intent(app, FragmentContainerActivity.class).putExtra("className", ArmyGirlRankFragment.class.getName());
        // Built directly rather than through open, so the controller is at hand for recreate; it
        // is still added to screens for close.
        ActivityController<FragmentContainerActivity> page = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        screens.add(page);
        // Two answered lists and two toasts mark the first start as done. bodies is then cleared
        // so only requests after recreation remain.
        waitFor(() -> rankListsLoaded(page.get()) && ShadowToast.shownToastCount() == 2);
        server.bodies.clear();

        page.recreate(); // as after a rotation: the tabs' lists come back from the saved state
        // Four toasts in all: two more come from the recreated page.
        waitFor(() -> server.body(path) != null && rankListsLoaded(page.get()) && ShadowToast.shownToastCount() == 4);

        // The body is form text jsonstr= followed by ciphertext. The prefix is cut, the rest is
        // decrypted with Utils.getCryptKey, and data.type is read.
        int type = new JSONObject(CryptoHelper.decrypt(server.body(path).substring("jsonstr=".length()), Utils.getCryptKey()))
                .getJSONObject("data").getInt("type");
        assertTrue("type " + type, type == 1 || type == 2); // the types of the first two tabs
    }

    /** Whether the rank page's two first tabs are made and their lists answered. */
    private static boolean rankListsLoaded(FragmentActivity page) {
        // Reads each child fragment's private loading field and returns true only when none is
        // loading and exactly two have been made.
        List<Fragment> lists = page.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments();
        for (Fragment list : lists) {
            if (ReflectionHelpers.<Boolean>getField(list, "loading")) {
                return false;
            }
        }
        return lists.size() == 2;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The texts under id of every row the lists below root lay out through their adapters. */
    private static List<String> rowTexts(View root, int id) {
        List<String> found = new ArrayList<>();
        // A ListView is read through its adapter and not descended, so its laid-out rows are not
        // counted twice.
        if (root instanceof ListView) {
            found.addAll(rows((ListView) root, id));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(rowTexts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static List<String> rows(ListView list, int id) {
        List<String> found = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Inflates every adapter position with no view to reuse, so rows off screen are included;
        // a null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), id, found);
        }
        return found;
    }

    private static void texts(View view, int id, List<String> found) {
        // A matching TextView is added and not searched further; other groups are searched
        // depth-first in child order.
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms looper time plus a 10 ms real sleep, about 5 s of sleeping. It
        // ends silently on timeout, leaving the asserts to report.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
