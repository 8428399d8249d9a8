/*
 * Exercises gift, auction, glory, feed, cover, event, task, photo, friend and background-service
 * screens against canned replies in StartServer, opening each with the extras its starter sends.
 * Most tests act on a screen, wait with Ui.waitFor until a request is recorded or the screen
 * changes, and then read what was posted through server.sent, server.bodies or server.paths. A new
 * server and sign-in precede every test and the server is closed after it. The photo tests hand
 * their photo list to the screen through PhotoAlbumCache. The service tests place HomeActivity on
 * top of the running tasks before creating the service.
 */
package com.alsania.ui;

import static com.alsania.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.domain.NotificationNumber;
import com.alsania.domain.PhotoInfo;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gifts, auctions, events, tasks, photos, friends and the background service, from their starters with a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {

    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        // A fresh server for every test, so replies put earlier are gone.
        server = new StartServer();
        Ui.signIn();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void aGiftChosenFromTheListIsSentToTheUser() throws Exception {
        server.replies.put("serv_getsysgifts.php", OK + ",\"data\":{\"money\":\"500\",\"gifts\":["
                + "{\"id\":11,\"giftName\":\"玫瑰\",\"name\":\"玫瑰\",\"price\":10,\"requiredCoins\":10}],\"vip\":[],\"props\":[]}}");
        // The status message is replaced, so the gift reply carries its own success text.
        server.replies.put("serv_givegift.php", OK.replace("ok", "赠送成功") + "}");
        // as a gift notice's row opens it
        GiftActivity screen = server.open(GiftActivity.class, new Intent(app, GiftActivity.class)
                .putExtra("fuid", 2002).putExtra("status", 1)).get();
        ListView list = screen.findViewById(R.id.lv_data_list);
        // Row 0 holding the gift's name marks the gift list as loaded.
        waitFor(() -> Ui.texts(Ui.row(list, 0)).contains("玫瑰"));
        // gift_grid_cell_0 is the first gift in row 0, the one with id 11.
        Ui.row(list, 0).findViewById(R.id.gift_grid_cell_0).performClick();
        // The cell tap opens a dialog, and its buy button sends the gift.
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_buy_btn).performClick();
        waitFor(() -> server.bodies.containsKey("serv_givegift.php"));

        // gids is posted as the string "11", and fuid as the extra 2002.
        assertEquals("11", server.sent("serv_givegift.php").getString("gids"));
        assertEquals(2002, server.sent("serv_givegift.php").getInt("fuid"));
    }

    @Test
    public void aBidOnTheAuctionRaisesTheLoadedPriceByTheChosenStep() throws Exception {
        // cost 1000 is the loaded price. No step is tapped below, so the first rate, 10, is the
        // one expected in the bid.
        server.replies.put("serv_getauctiongift.php", OK + ",\"data\":{\"cost\":1000,\"duration\":3600,\"auctor\":2003,"
                + "\"rate\":[{\"rate\":\"10\"},{\"rate\":\"50\"}]}}");
        server.replies.put("serv_auctiongift.php", OK.replace("ok", "出价成功") + "}");
        // as the gift list opens it for gift 9999
        AuctionActivity screen = server.open(AuctionActivity.class, new Intent(app, AuctionActivity.class)
                .putExtra("fuid", 2002).putExtra("gid", 9999).putExtra("gift_image", "")).get();
        // Waits until the price text, 1000 followed by the currency string, is drawn before
        // bidding.
        waitFor(() -> Ui.texts(screen.getWindow().getDecorView()).contains("1000" + app.getString(R.string.pay_money)));
        screen.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> server.bodies.containsKey("serv_auctiongift.php"));

        // money stays the loaded 1000 while addrate carries the step of 10.
        assertEquals(1000, server.sent("serv_auctiongift.php").getInt("money"));
        assertEquals(10, server.sent("serv_auctiongift.php").getInt("addrate"));
    }

    @Test
    public void theGloryListShowsWhoWonWhichAuction() throws Exception {
        server.replies.put("serv_get_auctionlist.php", OK + ",\"data\":{\"auctionlist\":["
                + "{\"auctor_nickname\":\"小红\",\"target_nickname\":\"主播甲\",\"dateline\":1700000000}]}}");
        GloryActivity screen = server.open(GloryActivity.class, new Intent(app, GloryActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_glory_user);
        // A count above 1 means the reply's single entry has been added.
        waitFor(() -> list.getAdapter().getCount() > 1);

        // Row 0 must show both the auctor's and the target's nicknames.
        assertTrue(Ui.texts(Ui.row(list, 0)).containsAll(java.util.List.of("小红", "主播甲")));
    }

    @Test
    public void theFeedShowsItsPostButtonWhenTheServerAllowsPosting() throws Exception {
        // isShow true is the flag the wait below expects to turn the post button visible.
        server.replies.put("isShowDynSpace", OK + ",\"data\":{\"isShow\":true}}");
        // as the dynamic link of CustomUrlUtil opens it
        DynamicSpaceActivity screen = server.open(DynamicSpaceActivity.class, new Intent(app, DynamicSpaceActivity.class)).get();
        View post = screen.findViewById(R.id.v_float_btn);
        waitFor(() -> post.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, post.getVisibility());
    }

    @Test
    public void aCroppedCoverIsUploadedAndItsReviewStateShown() throws Exception {
        // Keyed by "1001", which ends both the checkphoto and the uploadCover paths. checkStatus 1
        // comes with a reason, and the wait below expects that reason to be drawn.
        server.replies.put("1001", OK + ",\"data\":{\"pAvatar\":\"\",\"picUrl\":\"http://127.0.0.1/c.png\",\"checkStatus\":1,\"nopassReason\":\"不清晰\"}}");
        AnchorCoverActivity screen = server.open(AnchorCoverActivity.class, new Intent(app, AnchorCoverActivity.class)).get();
        waitFor(() -> Ui.texts(screen.getWindow().getDecorView()).contains("不清晰"));
        // A 4 by 4 png written at the crop path under the pictures dir, where the screen picks up
        // the cropped image.
        File crop = new File(Utils.getPicturesDir() + "/myPhoto/croptemp");
        crop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 111 with RESULT_OK is handled as the cropper's return and starts the
        // upload.
        screen.onActivityResult(111, Activity.RESULT_OK, new Intent()); // the cropper's answer
        // The upload's path carries the user id 1001.
        waitFor(() -> server.paths.contains("/v2/image/uploadCover/1001"));

        // The message lists all request paths if checkphoto is missing.
        assertTrue(server.paths.toString(), server.paths.contains("/v2/users/checkphoto/1001"));
    }

    @Test
    public void signingUpForAnEventSendsTheStatementAndReturnsJoined() throws Exception {
        // ruleurl is the page the event's web view loads, and the wait below keys on it.
        server.replies.put("serv_getactdetail.php", OK + ",\"data\":{\"aid\":55,\"status\":1,\"title\":\"歌王赛\",\"joinid\":0,"
                + "\"ruleurl\":\"http://127.0.0.1/rule\",\"joinflag\":0,\"has_photo\":0,\"has_video\":0}}");
        server.replies.put("serv_applyact.php", OK + "}");
        // as a poster of an open event opens it
        NextActiActivity event = server.open(NextActiActivity.class, new Intent(app, NextActiActivity.class).putExtra("aid", 55)).get();
        waitFor(() -> "http://127.0.0.1/rule".equals(shadowOf(Ui.web(event.getWindow().getDecorView())).getLastLoadedUrl()));
        event.findViewById(2131297092).performClick();
        // The tap must start ApplyActivity for a result; its intent is taken from the event's
        // shadow.
        Intent apply = shadowOf(event).getNextStartedActivityForResult().intent;
        // Opened with exactly the intent the event started, so its extras are the event's.
        ApplyActivity screen = server.open(ApplyActivity.class, apply).get();
        ((EditText) screen.findViewById(R.id.et_apply)).setText("我来参加");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);

        // The typed statement is posted as intro.
        assertEquals("我来参加", server.sent("serv_applyact.php").getString("intro"));
        // The result code the apply screen sets for its caller must be 101.
        assertEquals(101, shadowOf(screen).getResultCode());
    }

    @Test
    public void claimingATaskRewardAsksForIt() throws Exception {
        // The first daily entry is a title row, so the task itself is row 1, with userTaskId 7 and
        // status 1.
        server.replies.put("findAllTask.do", OK + ",\"data\":{\"dailyTask\":[{\"taskaward_tile\":\"每日任务\"},"
                + "{\"taskDesc\":\"签到一次\",\"rewardDesc\":\"10秀币\",\"taskStatus\":1,\"userTaskId\":7}],\"permanentTask\":[]}}");
        // The claim's reply lists no tasks, so the list is rebuilt empty after the claim.
        server.replies.put("getTaskReward.do", OK + ",\"data\":{\"dailyTask\":[],\"permanentTask\":[]}}");
        // as the hall's task button opens it
        TaskAwardActivity screen = server.open(TaskAwardActivity.class, new Intent(app, TaskAwardActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_store_content);
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertTrue(Ui.texts(Ui.row(list, 1)).contains("签到一次"));

        Ui.row(list, 1).findViewById(R.id.get_task_award).performClick();
        waitFor(() -> server.bodies.containsKey("getTaskReward.do"));
        // The posted form carries the row's userTaskId of 7.
        assertEquals(7, Ui.formData(server.bodies.get("getTaskReward.do")).getInt("userTaskId"));
        waitFor(() -> list.getAdapter().getCount() == 1); // its reply's tasks (none, and the footer), before the next test starts
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aPhotoOfAnAlbumIsPraised() throws Exception {
        server.replies.put("serv_interact.php", OK + ",\"data\":{}}");
        // Photos 501 and 502 go into the album cache, and index 0 opens 501.
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (int pid = 501; pid <= 502; pid++) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPid(pid);
            photos.add(photo);
        }
        // Filled before the screen opens, since the screen takes its photos from this cache.
        PhotoAlbumCache.setPhotos(photos);
        // as another user's album opens it
        PhotoScrollActivity screen = server.open(PhotoScrollActivity.class, new Intent(app, PhotoScrollActivity.class)
                .putExtra("index", 0).putExtra("phototype", 2).putExtra("currentType", 2).putExtra("relation", 0)
                .putExtra("fnickname", "小红").putExtra("fuid", 2002).putExtra("favatar", "").putExtra("gender", 2)).get();
        screen.findViewById(R.id.fl_photoscroll_praise).performClick();
        // Waits on the praise count of the first cached photo, which must become 1.
        waitFor(() -> photos.get(0).getPraiseNum() == 1);

        // objectid is the pid at index 0, and type names the praise action.
        assertEquals(501, server.sent("serv_interact.php").getInt("objectid"));
        assertEquals("praisephoto", server.sent("serv_interact.php").getString("type"));
    }

    @Test
    public void aSinglePhotoPassedInItsExtrasShowsItsOwnCommentCount() throws Exception {
        // Every extra is passed as a string here, including pid and both counts.
        PhotoScrollActivity screen = server.open(PhotoScrollActivity.class, new Intent(app, PhotoScrollActivity.class)
                .putExtra("index", 0).putExtra("phototype", 2).putExtra("pid", "501").putExtra("actionid", "0")
                .putExtra("praisenum", "7").putExtra("commentnum", "3").putExtra("fuid", "2002").putExtra("fnickname", "小红")).get();

        // The counts come from the extras 7 and 3, not from a server reply.
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_photoscroll_praise_number)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_photoscroll_comment_number)).getText().toString());
    }

    @Test
    public void theMoreMenusDownloadSavesTheAlbumsGifToThePicturesFolder() throws Exception {
        // Keyed by "501.gif", the file name that ends the photo's big URL set below.
        server.replies.put("501.gif", "GIF89a-frames");
        server.replies.put("serv_interact.php", OK + ",\"data\":{}}");
        // Granted up front so the download runs without waiting for a permission answer.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoInfo photo = new PhotoInfo();
        photo.setPid(501);
        photo.setBigUrl(com.alsania.net.HostConfig.backupHost + "/photos/501.gif");
        PhotoAlbumCache.setPhotos(new ArrayList<>(Collections.singletonList(photo)));
        PhotoScrollActivity screen = server.open(PhotoScrollActivity.class, new Intent(app, PhotoScrollActivity.class)
                .putExtra("index", 0).putExtra("phototype", 2).putExtra("currentType", 2).putExtra("relation", 0)
                .putExtra("fnickname", "小红").putExtra("fuid", 2002).putExtra("favatar", "").putExtra("gender", 2)).get();
        // The right nav button opens the more menu, whose bt_men entry starts the download.
        screen.findViewById(R.id.btn_nav_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_men).performClick(); // 下载
        // The file keeps the URL's name and is saved under Pictures on external storage.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/501.gif");
        // The success toast marks the write as done before the bytes are read.
        waitFor(() -> app.getString(R.string.download_succ).equals(ShadowToast.getTextOfLatestToast()));

        // The saved bytes equal the reply body, so the gif is stored as served.
        assertEquals("GIF89a-frames", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void aDeleteConfirmedWhileADownloadIsPendingLeavesLaterDeletesWorking() throws Exception {
        server.replies.put("serv_interact.php", OK + ",\"data\":{}}");
        PhotoInfo photo = new PhotoInfo();
        photo.setPid(501);
        PhotoAlbumCache.setPhotos(new ArrayList<>(Collections.singletonList(photo)));
        // the own album, as its photo row opens it
        Intent own = new Intent(app, PhotoScrollActivity.class).putExtra("index", 0).putExtra("phototype", 1)
                .putExtra("relation", 3).putExtra("fnickname", "小明").putExtra("fuid", 1001).putExtra("gender", 1);
        PhotoScrollActivity first = server.open(PhotoScrollActivity.class, own).get();
        first.findViewById(R.id.fl_down).performClick(); // waits for the storage permission
        // Delete is tapped while the download is still pending, and its confirm dialog's positive
        // button goes ahead.
        first.findViewById(R.id.fl_photoscroll_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second screen on the same intent checks that a later delete still runs to the end.
        PhotoScrollActivity second = server.open(PhotoScrollActivity.class, own).get();
        second.findViewById(R.id.fl_photoscroll_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second screen finishes once its delete has been handled.
        waitFor(second::isFinishing);

        // The posted type must be deleteimage.
        assertEquals("deleteimage", server.sent("serv_interact.php").getString("type"));
    }

    @Test
    public void aLikeAfterARefusedDownloadStillReachesTheServer() throws Exception {
        server.replies.put("serv_interact.php", OK + ",\"data\":{}}");
        PhotoInfo photo = new PhotoInfo();
        photo.setPid(501);
        ArrayList<PhotoInfo> photos = new ArrayList<>(Collections.singletonList(photo));
        PhotoAlbumCache.setPhotos(photos);
        // as another user's album opens it
        PhotoScrollActivity screen = server.open(PhotoScrollActivity.class, new Intent(app, PhotoScrollActivity.class)
                .putExtra("index", 0).putExtra("phototype", 2).putExtra("currentType", 2).putExtra("relation", 0)
                .putExtra("fnickname", "小红").putExtra("fuid", 2002).putExtra("favatar", "").putExtra("gender", 2)).get();
        screen.findViewById(R.id.fl_down).performClick();
        // Request code 10000 with PERMISSION_DENIED answers the download's permission request as a
        // refusal.
        screen.onRequestPermissionsResult(10000, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED}); // the user refuses storage
        // The like comes after the refused download and must still post its request.
        screen.findViewById(R.id.fl_photoscroll_praise).performClick();
        // A praise count of 1 on the cached photo shows the reply was handled.
        waitFor(() -> photo.getPraiseNum() == 1);

        assertEquals(1, photo.getPraiseNum());
        assertEquals("praisephoto", server.sent("serv_interact.php").getString("type"));
    }

    @Test
    public void theFollowsTabListsTheFollowedUsers() throws Exception {
        // Keyed by "1001", the fuid extra whose follows are listed.
        server.replies.put("1001", OK + ",\"data\":{\"hasNext\":0,\"members\":[{\"uid\":2002,\"username\":\"小红\",\"relation\":1},"
                + "{\"uid\":2003,\"username\":\"小兰\",\"relation\":3}]}}");
        // as the card's follow count opens it
        FriendActivity screen = server.open(FriendActivity.class, new Intent(app, FriendActivity.class).putExtra("fuid", 1001).putExtra("tab", 1)).get();
        ListView list = screen.findViewById(R.id.follow_fans_lv);
        // A count above 2 means both users have been added.
        waitFor(() -> list.getAdapter().getCount() > 2);

        // The rows keep the reply's order: the first user in row 0, the second in row 1.
        assertTrue(Ui.texts(Ui.row(list, 0)).contains("小红"));
        assertTrue(Ui.texts(Ui.row(list, 1)).contains("小兰"));
    }

    @Test
    public void theServiceFetchesTheNotificationCountsWhileTheAppIsInFront() throws Exception {
        server.replies.put("serv_getnotif.php", OK + ",\"data\":{\"fans\":\"3\",\"praise\":\"2\",\"visit\":\"1\",\"gift\":\"0\","
                + "\"support\":\"0\",\"showoff\":\"0\",\"sys\":\"4\",\"actions_following\":\"0\",\"actions_upload\":\"0\","
                + "\"actions_gift\":\"0\",\"actions_glory\":\"0\",\"glory\":\"0\"}}");
        // One running task with HomeActivity on top, for the service's check on whether the app is
        // in front.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));
        // as HomeActivity starts it
        ServiceController<ShowselfService> service = Robolectric.buildService(ShowselfService.class,
                new Intent(app, ShowselfService.class)).create();
        // A system count of 4 arriving marks the reply's counts as stored.
        waitFor(() -> NotificationNumber.getShareNotificationNum().getSystemNum() == 4);
        // Destroyed before the checks, so the service ends within this test.
        service.destroy();

        // fans arrives as the string "3" and is read back as the int 3.
        assertEquals(3, NotificationNumber.getShareNotificationNum().getFansNum());
        // The poll posts the signed-in session id.
        assertEquals("sess-1001", server.sent("serv_getnotif.php").getString("sessionid"));
    }

    @Test
    public void theFriendFlagOfTheNotificationPollOpensTheNewsDialogTheServerSends() throws Exception {
        // get_friend 1 is the only non-zero field, and the test expects it to make the service
        // request the special news.
        server.replies.put("serv_getnotif.php", OK + ",\"data\":{\"praise\":0,\"visit\":0,\"fans\":0,\"gift\":0,\"support\":0,"
                + "\"showoff\":0,\"sys\":0,\"actions_following\":0,\"actions_upload\":0,\"actions_gift\":0,"
                + "\"actions_glory\":0,\"glory\":0,\"comment\":0,\"dateline\":0,\"get_friend\":1}}");
        // The news reply's content is expected to reach the started screen in its data extra.
        server.replies.put("serv_get_specialnews.php", OK + ",\"data\":{\"pushid\":7,\"show_type\":1,\"content\":\"新朋友\"}}");
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));
        // Built but not set up; it only becomes the app's current activity.
        Activity home = Robolectric.buildActivity(HomeActivity.class).get();
        ((ShowSelfApp) app).setCurrentActivity(home); // the screen in front
        ServiceController<ShowselfService> service = Robolectric.buildService(ShowselfService.class,
                new Intent(app, ShowselfService.class)).create();
        // The screen the service starts after the news reply, read from the server helper.
        Intent news = server.nextScreen();
        service.destroy();

        // On failure the message lists the requests made, to show how far the poll got.
        assertNotNull("a screen follows; requests: " + server.paths, news);
        assertEquals(GloryDialogActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1, news.getIntExtra("what", 0));
        // The data extra is a HashMap holding the reply's content.
        assertEquals("新朋友", ((HashMap<?, ?>) news.getSerializableExtra("data")).get("content"));
    }
}
