/*
 * Robolectric tests that drive the home screen and screens opened from it against a local test
 * server with canned JSON replies. The screens covered are the agreement dialog, the hall's tag
 * pager and room cards, the rank boards, and the fan club list. Each test stores its replies
 * first, then opens the screen and waits through waitFor until the expected rows or texts are
 * shown. It then clicks a view and checks the activity started next: a web page, a room via
 * roomEntered, or a user card via cardOpened. views and texts search only the views currently
 * shown, so hidden pages or rows never satisfy a wait or an assertion.
 */
package com.alsania.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.army.RoomListFragment;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayNativeActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.MyFansActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.RoomRankActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Lists the home screen shows or opens: the agreements, the hall's rooms and tags, the rank boards, the user's fan clubs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class HomeRowsTest {

    /**
     * The success prefix: a status with statuscode "0", then the "data" key. Each reply adds the
     * data object and one closing brace for the outer object.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void signIn() throws Exception {
        Ui.signIn();
        server = new StartServer();
    }

    @After
    public void close() {
        server.close();
    }

    /**
     * Alternates 10 ms of main-looper time with 5 ms of real sleep for up to 1500 rounds. It
     * returns quietly on timeout, leaving the failure to the next assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /**
     * Collects, depth first and root included, every view of the given type that is currently
     * shown. A view counts as shown only when it and all its ancestors are visible, so views on
     * off-screen pages or under hidden parents are skipped.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Returns, in tree order, the text of each shown TextView with the given id. Repeated ids in
     * list rows give one entry per row, for example both nicknames of the hall's two rooms.
     */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        for (TextView text : views(root, TextView.class)) {
            if (text.getId() == id) {
                found.add(text.getText().toString());
            }
        }
        return found;
    }

    private HomeActivity openHome() {
        return server.open(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
    }

    @Test
    public void aNewAgreementOfTheListOpensItsPage() throws Exception {
        // The agreement reply is stored under the key "1001", and "agree": false is what leads to
        // the notice dialog listing the two agreements.
        server.replies.put("1001", OK + "{\"agree\":false,\"agreements\":[{\"agreementName\":\"用户协议\",\"agreementId\":3},"
                + "{\"agreementName\":\"隐私政策\",\"agreementId\":4}]}}");
        openHome();
        // Single-element arrays let the waitFor lambdas store a found view, because locals
        // captured by a lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && (list[0] = ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_notice_dialog_note2)) != null
                && list[0].getChildCount() == 2);

        // Clicking the second row checks that the page opened is titled by that row's own
        // agreement, not the first one's.
        list[0].getChildAt(1).performClick();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HtmlDisplayNativeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
    }

    @Test
    public void theHallsSecondTagShowsItsRooms() throws Exception {
        server.replies.put("tags", OK + "{\"entities\":[{\"id\":1,\"tagName\":\"热门\"},{\"id\":2,\"tagName\":\"新人\"}]}}");
        // Tag 1 gets an empty room list, and tag 2 gets two rooms, so only the second page can
        // show the expected names.
        server.replies.put("1", OK + "{\"themeRooms\":[]}}");
        server.replies.put("2", OK + "{\"entities\":[{\"roomid\":4101,\"nickname\":\"新星\"},{\"roomid\":4102,\"nickname\":\"小鹿\"}]}}");
        HomeActivity home = openHome();
        RoomListFragment hall = hall(home, 2);

        // Switching the pager to index 1 selects the second tag, whose reply supplies the rooms.
        hall.viewPager.setCurrentItem(1);
        waitFor(() -> texts(hall.requireView(), R.id.iv_room_list_anchor_nickname).contains("小鹿"));

        assertEquals(List.of("新星", "小鹿"), texts(hall.requireView(), R.id.iv_room_list_anchor_nickname));
    }

    /** The hall as HomeActivity shows it, once its pager holds the tags given. */
    private RoomListFragment hall(HomeActivity home, int tags) throws InterruptedException {
        // Each round scans all fragments of the home screen, and the last RoomListFragment whose
        // pager has the expected number of tags wins. A hall with another tag count keeps the wait
        // going.
        RoomListFragment[] hall = new RoomListFragment[1];
        waitFor(() -> {
            for (Fragment page : home.getSupportFragmentManager().getFragments()) {
                if (page instanceof RoomListFragment && ((RoomListFragment) page).viewPager.getAdapter() != null
                        && ((RoomListFragment) page).viewPager.getAdapter().getCount() == tags) {
                    hall[0] = (RoomListFragment) page;
                }
            }
            return hall[0] != null;
        });
        return hall[0];
    }

    /**
     * Waits until some activity has been started, then asserts that it is the room player before
     * returning its intent.
     */
    private Intent roomEntered() throws InterruptedException {
        Intent[] room = new Intent[1];
        waitFor(() -> (room[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PullStreamActivity.class.getName(), room[0].getComponent().getClassName());
        return room[0];
    }

    @Test
    public void aHallRoomsCardEntersItsRoom() throws Exception {
        server.replies.put("tags", OK + "{\"entities\":[{\"id\":1,\"tagName\":\"热门\"}]}}");
        server.replies.put("1", OK + "{\"themeRooms\":[{\"themeId\":1,\"themeTitle\":\"热门\",\"themeRooms\":["
                + "{\"roomid\":4001,\"nickname\":\"晚风\"},{\"roomid\":4002,\"nickname\":\"星河\"}]}]}}");
        // The room-entry reply names room 4002, which the started room's "roomid" extra must
        // match.
        server.replies.put("initialRooms", OK + "{\"roomid\":4002,\"showType\":0}}");
        HomeActivity home = openHome();
        View[] card = new View[1];
        // The card is located by the second room's nickname. From the name's parent, the loop
        // below climbs to the clickable card container room_theme_rl2.
        waitFor(() -> {
            for (TextView name : views(home.getWindow().getDecorView(), TextView.class)) {
                card[0] = "星河".equals(name.getText().toString()) ? (View) name.getParent() : card[0];
            }
            return card[0] != null;
        });
        while (card[0].getId() != R.id.room_theme_rl2) {
            card[0] = (View) card[0].getParent();
        }
        Thread.sleep(400); // a tap within 400 ms of the last counts as a double click

        card[0].performClick();

        assertEquals(4002, roomEntered().getIntExtra("roomid", 0));
    }

    @Test
    public void theHallsRetryAfterAFailedTagLoadShowsTheTags() throws Exception {
        // No "tags" reply is stored yet, so the first tag load fails and the retry view appears.
        HomeActivity home = openHome();
        View retry = home.findViewById(R.id.tv_retry);
        waitFor(() -> retry.isShown());
        server.replies.put("tags", OK + "{\"entities\":[{\"id\":1,\"tagName\":\"热门\"},{\"id\":2,\"tagName\":\"新人\"}]}}");
        // The same 400 ms gap as above keeps the retry tap from counting as a double click.
        Thread.sleep(400);

        retry.performClick();

        // A hall whose pager holds both tags shows that the retry reloaded them, and the empty
        // view must then be GONE.
        hall(home, 2);
        assertEquals(View.GONE, home.findViewById(R.id.rl_room_list_empty).getVisibility());
    }

    /** The first row of a board of the style given (the top three head it, the fourth is its row), as the hall's rank button opens it. */
    private View rankRow(int style) throws InterruptedException {
        // The board definition has one category whose style_type is the argument, with a single
        // daily sub-board.
        server.replies.put("rankDef", OK + "{\"entities\":[{\"category\":30,\"category_name\":\"富豪榜\",\"style_type\":" + style
                + ",\"subCategorys\":[{\"subcategory\":1,\"category_name\":\"日榜\"}]}]}}");
        StringBuilder users = new StringBuilder(OK + "{\"entities\":[");
        // Builds four users, 6601 to 6604, joined by commas, for example
        // {"uid":6601,...},{"uid":6602,...}. The last one, 6604, is the only one in the list rows,
        // so both row tests expect its uid.
        for (int uid = 6601; uid <= 6604; uid++) {
            users.append(uid > 6601 ? "," : "").append("{\"uid\":").append(uid).append(",\"nickname\":\"榜").append(uid)
                    .append("\",\"role_type\":2}");
        }
        server.replies.put("rankInfo", users + "]}}");
        Activity ranks = server.open(RoomRankActivity.class, new Intent(app, RoomRankActivity.class)).get();
        ListView[] list = new ListView[1];
        // The first shown ListView is taken once its first row below the headers holds the fourth
        // user's name. This means the top three have gone into the header.
        waitFor(() -> !views(ranks.getWindow().getDecorView(), ListView.class).isEmpty()
                && (list[0] = views(ranks.getWindow().getDecorView(), ListView.class).get(0)).getChildCount()
                > list[0].getHeaderViewsCount() && texts(list[0].getChildAt(list[0].getHeaderViewsCount()),
                R.id.iv_anchor_rank_name).contains("榜6604"));
        return list[0].getChildAt(list[0].getHeaderViewsCount());
    }

    private int cardOpened() {
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        return card.getIntExtra("id", 0);
    }

    @Test
    public void aRankRowOpensTheUsersCard() throws Exception {
        // With style 1, the whole row is clickable and opens the card.
        rankRow(1).performClick();

        assertEquals(6604, cardOpened());
    }

    @Test
    public void aGroupedRankRowsAvatarOpensTheUsersCard() throws Exception {
        // With style 2, the row's avatar is clicked to open the card.
        rankRow(2).findViewById(R.id.iv_anchor_rank_img).performClick();

        assertEquals(6604, cardOpened());
    }

    @Test
    public void theHallsRankButtonOpensTheBoardsWhoseChampionEntersItsRoom() throws Exception {
        server.replies.put("rankDef", OK + "{\"entities\":[{\"category\":1,\"category_name\":\"主播榜\",\"style_type\":1,"
                + "\"subCategorys\":[{\"subcategory\":1,\"category_name\":\"日榜\"}]}]}}");
        // The champion has role_type 1 and roomid 7601, so clicking the champion enters that room
        // rather than opening a card.
        server.replies.put("rankInfo", OK + "{\"entities\":[{\"uid\":6601,\"roomid\":7601,\"nickname\":\"冠军\",\"role_type\":1}]}}");
        server.replies.put("initialRooms", OK + "{\"roomid\":7601,\"showType\":0}}");
        View rankButton = openHome().findViewById(R.id.iv_rank_list);
        waitFor(() -> rankButton.isShown());
        rankButton.performClick();
        // The rank button's intent is taken and then passed to open, so the boards screen is
        // opened exactly as the button asked.
        Intent board = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomRankActivity.class.getName(), board.getComponent().getClassName());
        Activity ranks = server.open(RoomRankActivity.class, board).get();
        // the top three's header heads the list; its first place is a room (role 1)
        waitFor(() -> texts(ranks.getWindow().getDecorView(), R.id.tv_first_name).contains("冠军"));
        Thread.sleep(400);

        // Child 0 of the list is the top-three header, and rl_rank1 is its first place.
        views(ranks.getWindow().getDecorView(), ListView.class).get(0).getChildAt(0).findViewById(R.id.rl_rank1).performClick();

        assertEquals(7601, roomEntered().getIntExtra("roomid", 0));
    }

    @Test
    public void aTopThreesArrowShowsItsSubListWhoseRowOpensItsUser() throws Exception {
        server.replies.put("rankDef", OK + "{\"entities\":[{\"category\":35,\"category_name\":\"礼物榜\",\"style_type\":2,"
                + "\"subCategorys\":[{\"subcategory\":1,\"category_name\":\"日榜\"}]}]}}");
        // The champion carries two sub-entries, 6701 and 6702, which its arrow is expected to
        // reveal.
        server.replies.put("rankInfo", OK + "{\"entities\":[{\"uid\":6601,\"nickname\":\"冠军\",\"role_type\":2,\"subRankDataList\":["
                + "{\"uid\":6701,\"nickname\":\"甲\",\"role_type\":2},{\"uid\":6702,\"nickname\":\"乙\",\"role_type\":2}]}]}}");
        Activity ranks = server.open(RoomRankActivity.class, new Intent(app, RoomRankActivity.class)).get();
        waitFor(() -> texts(ranks.getWindow().getDecorView(), R.id.tv_first_name).contains("冠军"));
        View header = views(ranks.getWindow().getDecorView(), ListView.class).get(0).getChildAt(0);

        header.findViewById(R.id.rl_arrow1).performClick();

        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_sub_rank).getVisibility());
        assertEquals(List.of("甲", "乙"), List.of(((TextView) header.findViewById(R.id.tv_sub_user_name1)).getText().toString(),
                ((TextView) header.findViewById(R.id.tv_sub_user_name2)).getText().toString()));
        // The second sub-entry's image opens that sub-user's card (6702), not the champion's.
        header.findViewById(R.id.fl_sub_rank_img2).performClick();
        assertEquals(6702, cardOpened());
    }

    @Test
    public void aFanClubsAvatarOpensItsAnchorsCard() throws Exception {
        // The closeness reply holds one club, whose targetUid 5501 is the anchor whose card the
        // avatar should open.
        server.replies.put("closeness", OK + "{\"closeToCount\":1,\"closeTo\":[{\"uid\":1001,\"targetUid\":5501,"
                + "\"nickname\":\"主播甲\",\"clubName\":\"甲团\"}]}}");
        // as the Me card's fans row opens it for a user who is no anchor
        Activity fans = server.open(MyFansActivity.class, new Intent(app, MyFansActivity.class)).get();
        RecyclerView list = fans.findViewById(R.id.rv_glory_user);
        // Exactly one row is expected, matching closeToCount 1 in the reply.
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.iv_fans_head).performClick();

        assertEquals(5501, cardOpened());
    }
}
