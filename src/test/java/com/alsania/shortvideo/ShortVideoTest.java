/*
 * Drives the short-video screens under Robolectric against a LocalServer that answers each HTTP
 * path with a fixed JSON reply and keeps the last body and query of each path. Before each test,
 * signIn starts the server, which points HostConfig's hosts at it, hands the engine those hosts
 * and a key, and signs in. After each test, close stops the server and restores the three ApiUrls
 * bases read when the test instance was built. Each test opens a screen, acts on it, then polls
 * with waitFor before asserting on views, toasts and the recorded requests.
 */
package com.alsania.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.dynamicspace.activitys.PersonalDynamicSpaceActivity;
import com.alsania.net.HostConfig;
import com.alsania.shortvideo.activity.InteractiveMessageActivity;
import com.alsania.shortvideo.activity.UploadVideoActivity;
import com.alsania.shortvideo.activity.VideoPlayPreviewActivity;
import com.alsania.shortvideo.fragment.ReceivedLikeFragment;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.luck.picture.lib.entity.LocalMedia;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import xyz.doikki.videoplayer.player.VideoView;

/** The interaction messages, the post composer (images and video) and the video preview. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /**
     * Start of every success reply: a status of code 0, then the data the caller appends, which
     * must also close the outer object, e.g. OK + "{}}" gives a complete document with empty data.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before signIn runs, so close can restore the values
     * seen before the test's setup.
     */
    private final String[] bases = {ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};
    private LocalServer server;

    @Before
    public void signIn() throws Exception {
        // Made first: the LocalServer constructor resets app statics and repoints HostConfig's
        // hosts, and the engine info below reads those hosts.
        server = new LocalServer();
        // as PrivacyUtils.initSDK hands the hosts to the engine at start
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        // The local hosts and the key are on the NetEngine singleton before Ui.signIn runs.
        info.aesKey = Utils.getNativeKey();
        NetEngine.getInstance().setEngineInfo(info);
        Ui.signIn();
    }

    @After
    public void close() {
        // LocalServer.close also ends screens left open and resets statics; the API bases are
        // restored after it.
        server.close();
        ApiUrls.phpBaseUrl = bases[0];
        ApiUrls.javaBaseUrl = bases[1];
        ApiUrls.baseUrl = bases[2];
    }

    @Test
    public void theInteractionsListTheLikesOfTheReplyAndTheCommentTabAsksForComments() throws Exception {
        // Both rows are likes (action 1), and the same reply is served for any query on this path,
        // so the comment tab later gets these two rows too.
        server.reply("/dynspacemsg/interactions", OK + "{\"hasNext\":0,\"interactionInfos\":["
                + "{\"id\":1,\"uid\":2002,\"nickName\":\"小红\",\"action\":1,\"rid\":501},"
                + "{\"id\":2,\"uid\":2003,\"nickName\":\"小兰\",\"action\":1,\"rid\":502}]}}");
        // as the message tab's 互动 row opens it
        InteractiveMessageActivity screen = Robolectric.buildActivity(InteractiveMessageActivity.class).setup().get();
        RecyclerView likes = screen.findViewById(R.id.public_like_recycler);
        // waitFor returns without failing after 500 rounds, so if the list never fills, the
        // assertions below are what fail.
        waitFor(() -> likes.getChildCount() == 2);

        assertEquals("小红", ((TextView) likes.getChildAt(0).findViewById(R.id.tv_user_nickname)).getText().toString());
        assertEquals("小兰", ((TextView) likes.getChildAt(1).findViewById(R.id.tv_user_nickname)).getText().toString());
        screen.findViewById(R.id.rl_receive_comment).performClick();
        // queries keeps only the latest raw query of the path, so type=2 shows up once the latest
        // request on it carries that parameter.
        waitFor(() -> server.queries.get("/dynspacemsg/interactions").contains("type=2"));
        assertTrue(server.queries.get("/dynspacemsg/interactions").contains("type=2"));
        RecyclerView comments = screen.findViewById(R.id.public_like_recycler); // the comment tab's list
        waitFor(() -> comments.getChildCount() == 2); // its reply, before the next test starts
        assertEquals(2, comments.getChildCount());
    }

    @Test
    public void twoPickedPhotosArePublishedThroughTheUploadService() throws Exception {
        // reply returns the server, so both paths are registered in one chain before any screen
        // starts.
        server.reply("/dynspacemsg/querydynspace/3/0", OK + "{\"hasNext\":0,\"dynSpaceList\":[]}}")
                .reply("/v2/image/uploadPhoto/1001", OK + "{}}");
        // the own space, whose 发布 button leads through the picker to the composer
        Robolectric.buildActivity(PersonalDynamicSpaceActivity.class).setup();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Two real 20×20 JPEGs in the cache folder, wrapped by media() with a 5000 ms duration.
        picked.add(media(photo("a.jpg"), "image/jpeg"));
        picked.add(media(photo("b.jpg"), "image/jpeg"));
        Intent intent = new Intent(app, UploadVideoActivity.class).putParcelableArrayListExtra("photoList", picked)
                .putExtra("location", "北京");
        UploadVideoActivity composer = Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
        ((EditText) composer.findViewById(R.id.et_content)).setText("我的动态");
        composer.findViewById(R.id.rl_publish).performClick();

        // Robolectric records started services instead of running them, so the test resolves the
        // service class through the package manager, builds it, and calls onStartCommand itself.
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull("the composer starts the upload service", upload);
        Service service = Robolectric.buildService(Class.forName(app.getPackageManager()
                .resolveService(upload, 0).serviceInfo.name).asSubclass(Service.class), upload).create().get();
        // No flags and startId 1; the upload ends with a toast, which is what the next line waits
        // for.
        service.onStartCommand(upload, 0, 1);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertTrue(composer.isFinishing());
        // body() only turns the raw bytes into a string; this checks that a request arrived, not
        // what it held.
        assertNotNull("the photos went out", server.body("/v2/image/uploadPhoto/1001"));
        assertEquals(app.getString(R.string.put_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedVideoGoesToTheVideoStoreAndIsPublished() throws Exception {
        // The token reply is read by the composer's video upload; the test asserts only that the
        // create path is reached and that the success toast is shown.
        server.reply("/dynspacemsg/aliyun/token", OK + "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"expiration\":\"2099-01-01T00:00:00Z\"}}")
                .reply("/dynspacemsg/video/create", OK + "{}}");
        File video = new File(app.getCacheDir(), "v.mp4");
        // 64 zero bytes, so that a file exists at the path LocalMedia.generateLocalMedia is given.
        Files.write(video.toPath(), new byte[64]);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media(video, "video/mp4"));
        Intent intent = new Intent(app, UploadVideoActivity.class).putParcelableArrayListExtra("photoList", picked);
        UploadVideoActivity composer = Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
        ImageView cover = composer.findViewById(R.id.iv_img);
        waitFor(() -> cover.getDrawable() != null); // the cover frame, which goes up with the video
        ((EditText) composer.findViewById(R.id.et_content)).setText("视频");
        composer.findViewById(R.id.rl_publish).performClick();
        // The composer finishes after publishing, so this wait orders the assertions after the
        // create request.
        waitFor(composer::isFinishing);

        assertNotNull("the post went out", server.body("/dynspacemsg/video/create"));
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoLikesDeletedBeforeTheFirstDeleteIsAnsweredLeaveTheThirdLike() throws Exception {
        String path = "/dynspacemsg/interactions"; // the list, and each delete under it
        // Three likes; the deletes go to the same path and get this same reply.
        server.reply(path, OK + "{\"hasNext\":0,\"interactionInfos\":["
                + "{\"id\":1,\"uid\":2002,\"nickName\":\"小红\",\"action\":1,\"rid\":501},"
                + "{\"id\":2,\"uid\":2003,\"nickName\":\"小兰\",\"action\":1,\"rid\":502},"
                + "{\"id\":3,\"uid\":2004,\"nickName\":\"小青\",\"action\":1,\"rid\":503}]}}");
        InteractiveMessageActivity screen = Robolectric.buildActivity(InteractiveMessageActivity.class).setup().get();
        RecyclerView likes = screen.findViewById(R.id.public_like_recycler);
        waitFor(() -> likes.getChildCount() == 3);
        // The likes tab is taken from the activity's fragments so that its delete can be called
        // directly, without the swipe gesture.
        ReceivedLikeFragment tab = (ReceivedLikeFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ReceivedLikeFragment).findFirst().get();

        // as the swipe menus delete the first row, then the second before the first delete's reply is handled
        server.queries.clear();
        // The first delete goes out; replyQueued then holds the main thread so that its reply
        // cannot be handled yet.
        tab.deleteInteraction(tab.items.get(0), 1);
        replyQueued(path);
        // items.get(1) is read before the first reply is handled, so it still refers to the second
        // row.
        tab.deleteInteraction(tab.items.get(1), 2);
        replyQueued(path);
        // Two removals from three rows leave one, and the assertion below checks that it is the
        // third user's.
        waitFor(() -> likes.getChildCount() == 1);

        assertEquals("小青", ((TextView) likes.getChildAt(0).findViewById(R.id.tv_user_nickname)).getText().toString());
    }

    /** Waits, with the main thread held, until the server has answered a request to path and its reply can come. */
    private void replyQueued(String path) throws InterruptedException {
        // Polls every 10 ms, for up to 500 rounds, until the path shows up in queries; the looper
        // is never idled, so nothing the reply posts to the main thread runs here.
        for (int i = 0; i < 500 && !server.queries.containsKey(path); i++) {
            Thread.sleep(10);
        }
        // Cleared so that the next call waits for a new request, not this one.
        server.queries.clear();
        // A fixed 300 ms gives the response time to reach the client while its main-thread
        // handling stays queued.
        Thread.sleep(300);
    }

    @Test
    public void thePreviewPlaysTheVideoOfItsPath() {
        // Every source reports a 3000 ms duration and no preparation delay, so the shadow player
        // can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // as a video row of the feed opens it
        Intent intent = new Intent(app, VideoPlayPreviewActivity.class).putExtra("path", "http://127.0.0.1:9/v.mp4");
        VideoPlayPreviewActivity screen = Robolectric.buildActivity(VideoPlayPreviewActivity.class, intent).setup().get();
        // Idling runs the player's queued callbacks before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((VideoView) screen.findViewById(R.id.video_view)).isPlaying());
    }

    /**
     * Writes a real JPEG at quality 90, replacing any earlier file of the same name, so that the
     * composer can decode it.
     */
    private File photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The two composer tests set different mime types and files here; the duration is always 5000
     * ms.
     */
    private LocalMedia media(File file, String mimeType) {
        LocalMedia media = LocalMedia.generateLocalMedia(app, file.getAbsolutePath());
        media.setMimeType(mimeType);
        media.setDuration(5000);
        return media;
    }

    /**
     * Each round advances the main looper's clock by 10 ms and then sleeps 10 ms of real time, so
     * that results from background threads can be posted. It stops after 500 rounds (about 5 s of
     * looper time) or on success, and never fails by itself.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
