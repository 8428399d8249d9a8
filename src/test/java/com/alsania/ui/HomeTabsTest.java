/*
 * Opens HomeActivity under Robolectric after Ui.signIn, with a LocalServer per test answering the
 * home endpoints, and checks what each tab shows from the replies. await pumps the main looper
 * while background replies arrive. texts walks a view tree. itemTexts binds every RecyclerView
 * item, and shownRooms reads the hall adapter's currentRooms by reflection. The paging tests
 * scroll to the last row, then check both that the list grew and that the server saw the next
 * start index. The last test stores a resource set and fakes a Wi-Fi connection, then runs the
 * DownloadService that the home screen starts, through to the saved file.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Service;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.alsania.army.RoomListFragment;
import com.alsania.net.HostConfig;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.download.util.FileDownloader;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's tabs, opened as the start opens HomeActivity, filled by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Left open: tests append ",\"data\":{...}}" to close the object.
     */
    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /**
     * Kept so close can take the activity down; null when a test never opened it.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void signIn() throws Exception {
        server = new LocalServer();
        // Signs in before any test opens the home screen.
        Ui.signIn();
    }

    @After
    public void close() {
        if (home != null) {
            // Takes the activity down in lifecycle order, pause then stop then destroy, before the
            // server closes.
            home.pause().stop().destroy();
        }
        server.close();
    }

    private HomeActivity openHome() {
        // setup runs create, start and resume, so the tabs and their first requests begin before
        // this returns.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        return home.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 passes of an idle and a 10 ms sleep, about ten seconds, so replies from
        // background threads can post their work to the main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the loop, so work posted just as the condition became true has also
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and parent before children, so texts come back in layout order.
     */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The texts under id of each item the feed's adapter binds. */
    @SuppressWarnings("unchecked")
    private static List<String> itemTexts(RecyclerView feed, int id) {
        // Unchecked cast: the feed's adapter is used only through the generic ViewHolder API.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = feed.getAdapter();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position binds every item, including those not laid out on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            found.addAll(texts(holder.itemView, id));
        }
        return found;
    }

    /** The rooms the hall's list lays out in its rows (binding a row waits on room_theme_item_new.xml). */
    private static List<ShowRoomInfo> shownRooms(HomeActivity activity) {
        // The list may not exist yet while the hall is loading, so a null list yields no rooms.
        ListView list = activity.findViewById(R.id.lv_store_content_cr);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // With header or footer views the list wraps the adapter; the real one is underneath.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // The rooms are read from the adapter's currentRooms field; a null field gives an empty
        // list, so await can keep polling.
        List<ShowRoomInfo> rooms = adapter == null ? null : ReflectionHelpers.getField(adapter, "currentRooms");
        return rooms == null ? List.of() : rooms;
    }

    @Test
    public void theHallShowsTheRoomsOfTheServersReply() throws Exception {
        // One tag with id 1, so the hall asks for /v2/homepage/rooms/1.
        server.reply("/v2/homepage/tags", OK + ",\"data\":{\"entities\":[{\"id\":1,\"tagName\":\"热门\"}]}}");
        server.reply("/v2/homepage/rooms/1", OK + ",\"data\":{\"themeRooms\":[{\"themeId\":1,\"themeTitle\":\"热门\","
                + "\"themeRooms\":[{\"roomid\":4001,\"nickname\":\"晚风小屋\",\"title\":\"聊天\"},"
                + "{\"roomid\":4002,\"nickname\":\"星河电台\",\"title\":\"唱歌\"}]}]}}");

        HomeActivity activity = openHome();
        // Waits until both rooms of the reply are in the adapter.
        await(() -> shownRooms(activity).size() >= 2);

        List<String> names = new ArrayList<>();
        for (ShowRoomInfo room : shownRooms(activity)) {
            names.add(room.nickname);
        }
        // The names must come back in the order the reply lists them.
        assertEquals(List.of("晚风小屋", "星河电台"), names);
    }

    @Test
    public void theHallLoadsItsNextPageAtTheEndOfItsList() throws Exception {
        StringBuilder rooms = new StringBuilder();
        // Builds rooms 4001 to 4020, a comma before each but the first, so 20 entries form one
        // full page.
        for (int id = 4001; id <= 4020; id++) {
            rooms.append(id > 4001 ? "," : "").append("{\"roomid\":").append(id).append(",\"nickname\":\"房").append(id)
                    .append("\"}");
        }
        // the first page's theme is a full page of 20; the next page (the same path from startIndex 20) is in its entities
        server.reply("/v2/homepage/tags", OK + ",\"data\":{\"entities\":[{\"id\":1,\"tagName\":\"热门\"}]}}");
        server.reply("/v2/homepage/rooms/1", OK + ",\"data\":{\"themeRooms\":[{\"themeId\":1,\"themeTitle\":\"热门\",\"themeRooms\":["
                + rooms + "]}],\"entities\":[{\"roomid\":4021,\"nickname\":\"下一页\"}]}}");
        HomeActivity activity = openHome();
        // Exactly 20 means the first page is in and no second page has loaded yet.
        await(() -> shownRooms(activity).size() == 20);
        ListView list = activity.findViewById(R.id.lv_store_content_cr);

        // Scrolling to the last row is what triggers the next-page request.
        list.smoothScrollToPosition(list.getCount() - 1);

        await(() -> shownRooms(activity).size() == 21);
        // The recorded query of the rooms path must ask for the page starting after the first 20.
        assertTrue(server.queries.get("/v2/homepage/rooms/1").contains("startIndex=20"));
        // Index 20 is the 21st room, the single one of the next page.
        assertEquals("下一页", shownRooms(activity).get(20).nickname);
    }

    @Test
    public void theHallsTagPageLoadsItsNextPageAtTheEndOfItsList() throws Exception {
        StringBuilder rooms = new StringBuilder();
        // Rooms 4101 to 4120, only ids, a full page of 20.
        for (int id = 4101; id <= 4120; id++) {
            rooms.append(id > 4101 ? "," : "").append("{\"roomid\":").append(id).append("}");
        }
        // Two tags give the hall's pager two pages; the second, id 2, asks for
        // /v2/homepage/rooms/2.
        server.reply("/v2/homepage/tags", OK + ",\"data\":{\"entities\":[{\"id\":1,\"tagName\":\"热门\"},{\"id\":2,\"tagName\":\"新人\"}]}}");
        // a full page of 20 (ten rows of two), the first page and the next one alike
        server.reply("/v2/homepage/rooms/2", OK + ",\"data\":{\"entities\":[" + rooms + "]}}");
        HomeActivity activity = openHome();
        // One-slot arrays let the lambdas below assign the found fragment and list.
        RoomListFragment[] hall = new RoomListFragment[1];
        await(() -> {
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                // Keeps the RoomListFragment whose pager has both tag pages; other fragments leave
                // the previous pick in place.
                hall[0] = page instanceof RoomListFragment && ((RoomListFragment) page).viewPager.getAdapter() != null
                        && ((RoomListFragment) page).viewPager.getAdapter().getCount() == 2 ? (RoomListFragment) page : hall[0];
            }
            return hall[0] != null;
        });
        // Page 1 is the second tag's page, the one this test pages through.
        hall[0].viewPager.setCurrentItem(1);
        ListView[] list = new ListView[1];
        // At least 10 rows means the first 20 rooms are laid out two to a row.
        await(() -> (list[0] = hall[0].requireView().findViewById(R.id.lv_store_content)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() >= 10);
        int rows = list[0].getAdapter().getCount();

        list[0].smoothScrollToPosition(rows - 1);

        // The same reply serves the second page, so 20 more rooms add exactly 10 rows.
        await(() -> list[0].getAdapter().getCount() == rows + 10);
        assertEquals(rows + 10, list[0].getAdapter().getCount());
        // The second request starts at index 20, the count of rooms already loaded.
        assertTrue(server.queries.get("/v2/homepage/rooms/2").contains("startIndex=20"));
    }

    @Test
    public void theSquareFeedShowsTheDynamicsOfTheReplyInItsRefreshLayoutAndLoadsTheNextPage() throws Exception {
        // hasNext 1 tells the feed more pages exist; the same two dynamics answer every request to
        // this path.
        server.reply("/dynspacemsg/querydynspace/1/0", OK + ",\"data\":{\"hasNext\":1,\"dynSpaceList\":["
                + "{\"rid\":301,\"uid\":7,\"nickname\":\"青禾\",\"note\":\"今天的晚霞\"},"
                + "{\"rid\":300,\"uid\":8,\"nickname\":\"木舟\",\"note\":\"新歌试唱\"}]}}");
        HomeActivity activity = openHome();
        Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
        // The second bottom tab opens the square feed.
        activity.findViewById(R.id.home_bottom_tab2).performClick();

        RecyclerView[] feed = new RecyclerView[1];
        // Waits until the feed exists and its adapter holds both dynamics.
        await(() -> (feed[0] = activity.findViewById(R.id.rc_list)) != null && feed[0].getAdapter().getItemCount() >= 2);
        // The name texts come back in reply order.
        assertEquals(List.of("青禾", "木舟"), itemTexts(feed[0], R.id.nameTv));
        SmartRefreshLayout refresh = activity.findViewById(R.id.rcCommentList);
        // The feed must sit directly inside the refresh layout, which is what drives its loading
        // more.
        assertTrue(feed[0].getParent() == refresh);

        // Triggers the layout's load-more as a pull at the list's end would.
        refresh.autoLoadMore();
        await(() -> feed[0].getAdapter().getItemCount() >= 4);
        // The next-page query gives the count already shown (2), forward 1, and the rid of the
        // last item shown (300).
        assertTrue(server.queries.get("/dynspacemsg/querydynspace/1/0").contains("startindex=2&forward=1&lastRid=300"));
        // Two from the first page and two from the second; no further page is asked for.
        assertEquals(4, feed[0].getAdapter().getItemCount());
    }

    @Test
    public void theArmyTabsMenuShowsThePostersOfTheReply() throws Exception {
        // Two posters with empty images, each with its own link.
        server.reply("/v2/army/posters", OK + ",\"data\":{\"entities\":["
                + "{\"image\":\"\",\"action\":\"showself://army/1\"},{\"image\":\"\",\"action\":\"showself://army/2\"}]}}");
        HomeActivity activity = openHome();
        Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
        // The third bottom tab opens the army tab; idling lets it lay out before the title's right
        // image is tapped.
        activity.findViewById(R.id.home_bottom_tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imageView_army_new_title_right).performClick();

        ViewGroup[] indicators = new ViewGroup[1];
        // The menu's radioGroup inside fl_left has one indicator per poster, so two are expected.
        await(() -> (indicators[0] = activity.findViewById(R.id.fl_left).findViewById(R.id.radioGroup)) != null
                && indicators[0].getChildCount() == 2);
        assertEquals(2, indicators[0].getChildCount());
    }

    @Test
    public void theMeTabComesBackAfterAnotherTab() throws Exception {
        HomeActivity activity = openHome();
        // Opens the me tab, moves to the first tab, then returns to the me tab.
        for (int tab : new int[]{R.id.home_bottom_tab5, R.id.home_bottom_tab1, R.id.home_bottom_tab5}) {
            Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
            activity.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View car = activity.findViewById(R.id.iv_achieve_car);
        // After coming back, the car image's layout params still give it equal width and height.
        assertEquals(car.getLayoutParams().height, car.getLayoutParams().width);
    }

    @Test
    public void theHomeScreensPreloadReachesDownloadServiceWhichFetchesTheConfiguredFile() throws Exception {
        // The server answers the effect's path with these bytes, which the saved file must hold.
        server.reply("/res/effect_rose.svga", "rose-effect-bytes");
        String url = HostConfig.backupHost + "/res/effect_rose.svga";
        // the resource set an earlier start stored, as LaunchNavigator reads it back
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "rs_app.json"))) {
            out.write(new JSONObject().put("version", 3).put("dataLists", new JSONObject().put("preLoadResources",
                    new JSONArray().put(new JSONObject().put("code", "rose").put("url", url))).toString())
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        // Makes the provider read the file just written, so the home screen sees the preload list.
        DefaultResourceProvider.getInstance().refreshAndgetVersion();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // The shadow ConnectivityManager reports a connected Wi-Fi network as the active one.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        openHome();
        Intent started = null;
        // Drains every started service and keeps the last one whose class name ends in
        // DownloadService.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().endsWith("DownloadService")) {
                started = next;
            }
        }
        assertNotNull("HomeActivity starts DownloadService", started);
        // Resolving through the package manager checks the manifest declares the service and gives
        // its class name.
        ResolveInfo declared = app.getPackageManager().resolveService(started, 0);
        assertNotNull("the manifest declares it", declared);
        // Builds the service from that declared name, since the test only has the intent's
        // component.
        Service service = Robolectric.buildService(
                Class.forName(declared.serviceInfo.name).asSubclass(Service.class), started).create().get();
        // The home screen's own intent is passed to onStartCommand, with start id 1, so the
        // service downloads the configured file.
        service.onStartCommand(started, 0, 1);
        // The expected file is where the downloader keeps the preload for this URL.
        File saved = new File(FileDownloader.getPreloadFilePath(url));
        await(saved::exists);

        // The saved file holds the server's bytes unchanged.
        assertEquals("rose-effect-bytes", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
