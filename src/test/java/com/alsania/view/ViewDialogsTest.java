package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.net.HostConfig;
import com.alsania.request.BaseHttpRequest;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.ChatNewActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.activity.UpdateAppActivity;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The dialogs and popups of com.alsania.view that app screens and the chat service open, from their starters. */
@RunWith(RobolectricTestRunner.class)
public class ViewDialogsTest {

    /**
     * The reply envelope up to its data field with status 0; each reply appends its data object
     * plus one closing brace.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Made in start() and closed in stop(), one per test.
     */
    private StartServer server;

    @Before
    public void start() throws Exception {
        server = new StartServer();
        Ui.signIn();
        // the host keeps this process's notice from test to test: one that an earlier test's screen
        // left showing, or the chat pause of an update screen it opened, would keep a new one from showing
        ReflectionHelpers.setStaticField(UpdateNotifier.class, "instance", null);
        ShowselfService.isChatPaused = false;
    }

    @After
    public void stop() {
        // Closing here lets the next test's start() make a new server.
        server.close();
    }

    /** Opens a page, shares it to Weibo and waits for the invite popup that the share's return opens. */
    private HtmlDisplayActivity openInvitePopup() throws Exception {
        // The share settings: shareUserPopUrl is the base of the invite popup's URL, and aid and
        // inviteCode are the values the first test expects appended to it.
        server.replies.put("setting", OK + "{\"shareType\":0,\"title\":\"邀请\",\"url\":\"http://127.0.0.1/s?a=1\","
                + "\"shareUserPopUrl\":\"http://127.0.0.1/pop\",\"inviteCode\":\"AB12\",\"aid\":5}}");
        if (ShowSelfApp.getInstance2().weiboApi == null) {
            ShowSelfApp.getInstance2().initWeibo(); // the start's SDK setup makes it once a process
        }
        HtmlDisplayActivity page = server.open(HtmlDisplayActivity.class,
                new Intent(app, HtmlDisplayActivity.class).putExtra("url", "http://127.0.0.1/page")).get();
        WebView web = Ui.find(page.getWindow().getDecorView(), WebView.class);
        // Hands the link straight to the web view client, as if the page had navigated to it; this
        // is what opens the share dialog awaited next.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "showself://getCoinDayByDay/1_1");
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_sina).performClick();
        page.onActivityResult(10001, Activity.RESULT_OK, new Intent()); // Weibo hands its share back
        // Waits for a dialog holding web_dialog, which tells the invite popup apart from the share
        // dialog that was shown before it.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.web_dialog) != null);
        return page;
    }

    @Test
    public void aPagesWeiboShareOpensTheInvitePopupWithTheInviteCode() throws Exception {
        openInvitePopup();

        WebView popup = ShadowDialog.getLatestDialog().findViewById(R.id.web_dialog);
        String loaded = shadowOf((android.webkit.WebView) popup.getView()).getLastLoadedUrl();
        // The URL must start with the popup's base plus "?" and end with the setting's aid and
        // inviteCode in that order; the URL is the failure message so a mismatch shows it.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/pop?") && loaded.endsWith("&aid=5&inviteCode=AB12"));
        // The closedialog link must dismiss the popup.
        popup.getWebViewClient().shouldOverrideUrlLoading(popup, "showself://closedialog");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anImagePickedForTheInvitePopupsFileInputReachesThePage() throws Exception {
        HtmlDisplayActivity page = openInvitePopup();
        android.webkit.WebView popup = (android.webkit.WebView) ((WebView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.web_dialog)).getView();
        // A one-slot holder so the chooser callback can hand back the picked files.
        Uri[][] picked = new Uri[1][];
        // the page's <input type="file">, as the web view hands it to its chrome client
        shadowOf(popup).getWebChromeClient().onShowFileChooser(popup, files -> picked[0] = files, null);
        // The chooser starts an activity for result with request code 1, which the
        // onActivityResult call below answers.
        assertEquals(1, shadowOf(page).getNextStartedActivityForResult().requestCode);
        Uri image = Uri.parse("content://media/external/images/media/7");
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(image));
        // The HTTP client's pool lets the wait tell when the shareResult request has fully
        // finished.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) BaseHttpRequest.getClient(app).getThreadPool();
        // the share's report, whose reply is only logged: its request ends once the reply is handed on
        Ui.waitFor(() -> server.bodies.containsKey("shareResult") && requests.getActiveCount() == 0);
        // Runs what was posted to the main thread, which includes handing the image to the page's
        // callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(image, picked[0][0]);
    }

    @Test
    public void aPagesRechargeLinkOffersTheSaleWhoseAlipayOrderAnswersUnpaid() throws Exception {
        // The sale costs 6, which the dialog must show as "6.0元".
        server.replies.put("buy", OK + "{\"success\":false,\"text\":\"特惠\",\"cost\":6,\"weixinProductId\":7,"
                + "\"alipayProductId\":8,\"coinAmount\":600,\"showCoinAmount\":true}}");
        HtmlDisplayActivity page = server.open(HtmlDisplayActivity.class,
                new Intent(app, HtmlDisplayActivity.class).putExtra("url", "http://127.0.0.1/page")).get();
        WebView web = Ui.find(page.getWindow().getDecorView(), WebView.class);
        // The link's last segment, spring, must go to the buy request as saleKey.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "showself://recharge/spring");
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sale = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(sale.getWindow().getDecorView()).contains("6.0元"));
        assertEquals("spring", server.sent("buy").getString("saleKey"));

        sale.findViewById(R.id.ll_alipay).performClick();
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Here the Alipay button ends in the pay_failed toast.
        assertEquals(app.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChatsGiftButtonShowsTheGiftsOfTheResourceSetAndSendsOne() throws Exception {
        // The constant lists gift ids 6 then 5, and cell 0 of the grid must be 跑车, id 6, so the
        // grid follows that constant's order rather than the gifts list.
        resources("{\"gifts\":[{\"giftid\":5,\"name\":\"玫瑰\",\"price\":\"10\"},{\"giftid\":6,\"name\":\"跑车\",\"price\":\"100\"}],"
                + "\"constants\":[{\"key\":\"private.message.send.giftIds\",\"value\":\"6,5\"}]}");
        // The balance is 500 before the send and 400 after it, the value the balance view must
        // switch to.
        server.replies.put("money", OK + "{\"money\":500}}");
        server.replies.put("sendPrivateMsgGift", OK + "{\"money\":400}}");
        // as a user card's 私信 opens it, with a user no other test chats with
        ChatNewActivity chat = server.open(ChatNewActivity.class, new Intent(app, ChatNewActivity.class)
                .putExtra("tUid", "2077").putExtra("conversationId", "").putExtra("msgType", 900)).get();
        Thread.sleep(400); // taps within 400 ms of the last count as one
        chat.findViewById(R.id.btn_chat_gift).performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog gifts = ShadowDialog.getLatestDialog();
        TextView balance = gifts.findViewById(R.id.tv_show_gift_money);
        assertEquals("500", balance.getText().toString());
        GridView grid = Ui.find(gifts.findViewById(R.id.packet_view), GridView.class);
        // Builds cell 0 straight from the adapter, so no grid layout is needed.
        View car = grid.getAdapter().getView(0, null, grid);
        assertEquals("跑车", ((TextView) car.findViewById(R.id.tv_gift_item_name)).getText().toString());

        car.performClick();
        Thread.sleep(400);
        gifts.findViewById(R.id.bt_show_send_bt).performClick();
        Ui.waitFor(() -> "400".contentEquals(balance.getText()));
        // The gift sent is the one clicked, id 6, and the chat then holds one item.
        assertEquals(6, Ui.formData(server.bodies.get("sendPrivateMsgGift")).getInt("giftId"));
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rvChat)).getAdapter().getItemCount());
    }

    @Test
    public void aFeedPostsGiftButtonSendsItsAuthorAGiftForThePost() throws Exception {
        resources("{\"gifts\":[{\"giftid\":6,\"name\":\"跑车\",\"price\":\"100\"}],"
                + "\"constants\":[{\"key\":\"private.message.send.giftIds\",\"value\":\"6\"}]}");
        server.replies.put("money", OK + "{\"money\":500}}");
        // The feed reply has a single post, by user 7 with rid 301, the values the gift request
        // must carry.
        server.replies.put("0", OK + "{\"hasNext\":0,\"dynSpaceList\":[{\"rid\":301,\"uid\":7,\"nickname\":\"青禾\",\"note\":\"晚霞\"}]}}");
        server.replies.put("send", OK + "{\"money\":400}}");
        HomeActivity home = server.open(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        Thread.sleep(400); // taps within 400 ms of the last count as one
        home.findViewById(R.id.home_bottom_tab2).performClick();
        RecyclerView[] feed = new RecyclerView[1];
        Ui.waitFor(() -> (feed[0] = home.findViewById(R.id.rc_list)) != null && feed[0].getAdapter().getItemCount() > 0);
        // Creates and binds a holder for the first post directly, so its gift button exists
        // without laying out the list.
        RecyclerView.ViewHolder post = feed[0].getAdapter().createViewHolder(feed[0], feed[0].getAdapter().getItemViewType(0));
        feed[0].getAdapter().bindViewHolder(post, 0);
        Thread.sleep(400);
        post.itemView.findViewById(R.id.giftLl).performClick();

        // Waits until the grid sits inside packet_view as well, not only until the dialog shows.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.find(ShadowDialog.getLatestDialog().findViewById(R.id.packet_view), GridView.class) != null);
        Dialog gifts = ShadowDialog.getLatestDialog();
        GridView grid = Ui.find(gifts.findViewById(R.id.packet_view), GridView.class);
        Thread.sleep(400);
        grid.getAdapter().getView(0, null, grid).performClick();
        Thread.sleep(400);
        gifts.findViewById(R.id.bt_show_send_bt).performClick();
        Ui.waitFor(() -> server.bodies.containsKey("send"));
        JSONObject sent = Ui.formData(server.bodies.get("send"));
        // The gift id comes from the picked cell, and toUid and rid come from the post.
        assertEquals(List.of(6, 7, 301), List.of(sent.getInt("giftId"), sent.getInt("toUid"), sent.getInt("rid")));
        TextView money = gifts.findViewById(R.id.tv_show_gift_money);
        Ui.waitFor(() -> "400".contentEquals(money.getText())); // its reply's balance, before the next test starts
        assertEquals("400", money.getText().toString());
    }

    @Test
    public void anUpdateNoticeFromTheChatServerShowsItsPageWhoseDownloadStartsTheUpdate() throws Exception {
        server.open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // create() only; the packet is handed straight to the listener, with no chat connection.
        ShowselfService chat = Robolectric.buildService(ShowselfService.class).create().get();
        // Type 1010 carries, as a JSON string, the notice page URL and the download URL.
        chat.packetListener.processPacket(packet(new JSONObject().put("type", 1010).put("message",
                "{\"framePicUrl\":\"http://127.0.0.1/up\",\"downloadUrl\":\"http://127.0.0.1/app.apk\"}")));
        Ui.waitFor(() -> UpdateNotifier.getInstance().isShowing());
        WebView notice = ShadowDialog.getLatestDialog().findViewById(R.id.wv_notification);
        // The notice page must load with a base64Package query appended to its URL.
        assertTrue(shadowOf((android.webkit.WebView) notice.getView()).getLastLoadedUrl().startsWith("http://127.0.0.1/up?base64Package="));

        notice.getWebViewClient().shouldOverrideUrlLoading(notice, "showself://download");
        // Other screens may have been started before it, so skip ahead to UpdateAppActivity; next
        // ends null if it was never started.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !UpdateAppActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("http://127.0.0.1/app.apk", next.getStringExtra("url"));
    }

    @Test
    public void anUpdatePagesDownloadThatNoAppCanOpenLeavesTheUpdateShowing() throws Exception {
        server.open(HomeActivity.class, new Intent(app, HomeActivity.class));
        ShowselfService chat = Robolectric.buildService(ShowselfService.class).create().get();
        chat.packetListener.processPacket(packet(new JSONObject().put("type", 1010).put("message",
                "{\"framePicUrl\":\"http://127.0.0.1/up\",\"downloadUrl\":\"http://127.0.0.1/app.apk\"}")));
        Ui.waitFor(() -> UpdateNotifier.getInstance().isShowing());
        WebView notice = ShadowDialog.getLatestDialog().findViewById(R.id.wv_notification);
        // With activity checking on, starting an intent that nothing resolves fails instead of
        // being recorded.
        shadowOf(app).checkActivities(true); // no app on the host views the link

        // Calls the download listener directly; the notice must still be showing after the failed
        // start.
        shadowOf((android.webkit.WebView) notice.getView()).getDownloadListener().onDownloadStart(
                "http://127.0.0.1/app.apk", "", "", "application/vnd.android.package-archive", 1);

        assertTrue(UpdateNotifier.getInstance().isShowing());
    }

    @Test
    public void theMeTabsBannerFromTheChatServerOpensItsFloatingPage() throws Exception {
        HomeActivity home = server.open(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        Thread.sleep(400);
        // Opens the Me tab so that the fragment tagged "me" exists when the banner packet arrives.
        home.findViewById(R.id.home_bottom_tab5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowselfService chat = Robolectric.buildService(ShowselfService.class).create().get();
        // Type 1004 carries the page for the banner and an expiry 600 s from now, in seconds; bg
        // is left empty.
        chat.packetListener.processPacket(packet(new JSONObject().put("type", 1004).put("bg", "")
                .put("ref", "http://127.0.0.1/float").put("expire", System.currentTimeMillis() / 1000 + 600)));
        shadowOf(Looper.getMainLooper()).idle();
        View banner = home.getSupportFragmentManager().findFragmentByTag("me").requireView().findViewById(R.id.iv_suspend);
        assertEquals(View.VISIBLE, banner.getVisibility());

        Thread.sleep(400);
        banner.performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.web_dialog);
        assertTrue(shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl().startsWith("http://127.0.0.1/float?"));
        // A click opens the ref page in a web dialog and hides the banner.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theDailyRewardTheNotificationPollFlagsIsPickedAndClaimed() throws Exception {
        // The reward icons point at backupHost, and the server answers icon.png with a
        // one-character body.
        String icon = HostConfig.backupHost + "/icon.png";
        // A notification poll reply with play_flag set to 1 and every count at 0.
        server.replies.put("serv_getnotif.php", OK + "{\"play_flag\":1,\"praise\":0,\"visit\":0,\"fans\":0,\"gift\":0,"
                + "\"support\":0,\"showoff\":0,\"sys\":0,\"actions_following\":0,\"actions_upload\":0,\"actions_gift\":0,"
                + "\"actions_glory\":0,\"glory\":0,\"comment\":0,\"dateline\":0}}");
        server.replies.put("icon.png", "-");
        server.replies.put("serv_gethalltaskext.php", OK + "{\"days\":1,\"rewards\":[{\"rewardid\":31,\"icon\":\"" + icon
                + "\"},{\"rewardid\":32,\"icon\":\"" + icon + "\"}],\"extra_rewards\":[{\"rewardid\":33,\"icon\":\"" + icon + "\"}]}}");
        server.replies.put("serv_rewardhalltaskext.php", OK + "{}}");
        HomeActivity home = server.open(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // Lists the home screen as the top task of the running tasks when the service starts.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = home.getComponentName();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));
        ShowselfService chat = Robolectric.buildService(ShowselfService.class).create().get();
        Ui.waitFor(() -> RewardDialog.getInstance(chat).isShowing());
        GridView cards = ShadowDialog.getLatestDialog().findViewById(R.id.gv);
        shadowOf(Looper.getMainLooper()).idle();
        // The two rewards show as two cards; the extra reward adds no card.
        assertEquals(2, cards.getChildCount());

        // Picks the second card, reward 32, which the claim must send as rewardids.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)); // the picked card turns, then the rest
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit).performClick();
        Ui.waitFor(() -> server.bodies.containsKey("serv_rewardhalltaskext.php"));
        assertEquals("32", server.sent("serv_rewardhalltaskext.php").getString("rewardids"));
    }

    /** A chat packet from the server's system account, as the chat connection hands it to the service. */
    private static Message packet(JSONObject body) throws Exception {
        // Sent to user 1001 from account 10000; the body gets _seq set to "9" and travels as its
        // JSON text.
        Message packet = new Message("1001@127.0.0.1", Message.Type.chat);
        packet.setFrom("10000@127.0.0.1");
        packet.setBody(body.put("_seq", "9").toString());
        return packet;
    }

    /** The resource set a start has downloaded, read back as the start does. */
    private void resources(String lists) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "rs_app.json"))) {
            // dataLists is stored as a string holding the lists' JSON, not as a nested object,
            // with version 1.
            out.write(new JSONObject().put("version", 1).put("dataLists", lists).toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reloads the resource set from the file just written, so the dialogs see these gifts and
        // constants.
        DefaultResourceProvider.getInstance().refreshAndgetVersion();
    }
}
