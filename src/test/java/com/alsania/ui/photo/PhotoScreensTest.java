/*
 * Opens the photo comment, comment reply, report and Weibo share screens with the intents that
 * start them, and checks the requests they send; a last test checks that
 * StreamFileUtils.copyToFile removes a partly copied file. Before each test a LocalServer answers
 * the comment and interact endpoints, and tests add more replies to it; @After closes it. sent()
 * turns a recorded request back into its "data" object by stripping the "jsonstr=" prefix and
 * decrypting with the app key. The Weibo test changes the static WeiboApi.baseUrl and the WeiboApi
 * account, and puts both back in finally.
 */
package com.alsania.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alsania.auth.WeiboAccount;
import com.alsania.auth.WeiboApi;
import com.alsania.crypto.CryptoHelper;
import com.alsania.net.HostConfig;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.utils.StreamFileUtils;
import com.alsania.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A photo's comments, a comment reply, a report, and a share to Weibo, each from its starter's intent. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        Ui.signIn();
        // reply returns the server, so stubs chain.
        server = new LocalServer().reply("/inf/serv_commentalbum.php", OK + "{}}").reply("/inf/serv_interact.php", OK + "{}}");
    }

    @After
    public void stop() {
        server.close();
    }

    /** Opens a photo's comments, as the photo viewer's comment button does, with 阿木's comment and the one given listed. */
    private PhotoCommentsActivity openComments(String secondComment) throws Exception {
        // The caller's comment becomes the second array element, so it must be one JSON object
        // with no leading comma.
        server.reply("/inf/serv_getalbumcomment.php", OK + "{\"msgnum\":2,\"comment\":["
                + "{\"mid\":1,\"text\":\"好看\",\"aUid\":61,\"aNickname\":\"阿木\"}," + secondComment + "]}}");
        Intent intent = new Intent(app, PhotoCommentsActivity.class).putExtra("pid", 5).putExtra("fuid", 2002).putExtra("fnickname", "主播木");
        PhotoCommentsActivity screen = Robolectric.buildActivity(PhotoCommentsActivity.class, intent).setup().get();
        ListView comments = screen.findViewById(R.id.lv_photo_comment);
        // Only waits; the two comments are expected once the adapter holds at least two entries.
        waitFor(() -> comments.getAdapter().getCount() >= 2);
        return screen;
    }

    @Test
    public void thePhotosCommentsAreListedAndANewOneIsSent() throws Exception {
        PhotoCommentsActivity screen = openComments("{\"mid\":2,\"text\":\"赞\",\"aUid\":62,\"aNickname\":\"小禾\"}");

        ((EditText) screen.findViewById(R.id.et_comments_content)).setText("真好");
        screen.findViewById(R.id.tv_comments_send).performClick();
        // body(path) stays null until the app posts to that path, so this waits for the send to
        // arrive.
        waitFor(() -> server.body("/inf/serv_commentalbum.php") != null);
        assertEquals("真好", sent("/inf/serv_commentalbum.php").getString("note"));
    }

    @Test
    public void aTapOnTheUsersOwnCommentRepliesToNoOther() throws Exception {
        // 1001 is the uid the signed-in user's requests use elsewhere in these tests (the bind
        // path in OneKeyBindTest), so this comment is the user's own.
        PhotoCommentsActivity screen = openComments("{\"mid\":2,\"text\":\"谢谢\",\"aUid\":1001,\"aNickname\":\"我\"}");
        ListView comments = screen.findViewById(R.id.lv_photo_comment);
        // Clears the activities started while opening, so the null check below only sees what the
        // tap starts.
        shadowOf(screen).clearNextStartedActivities();

        // the row that showed 阿木's comment, recycled for the user's own one
        View row = comments.getAdapter().getView(1, comments.getAdapter().getView(0, null, comments), comments);
        row.findViewById(R.id.ll_photo_comment).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aReplyToACommentGoesToItsAuthor() throws Exception {
        // as a comment row's reply opens it
        Intent intent = new Intent(app, AddPhotoCommentActivity.class).putExtra("pid", 5).putExtra("fuid", 2002)
                .putExtra("buid", 61).putExtra("bnickname", "阿木");
        AddPhotoCommentActivity screen = Robolectric.buildActivity(AddPhotoCommentActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_share_photo_content)).setText("谢谢");
        // This id comes from com.sjmedia.R, not the app's own R.
        screen.findViewById(com.sjmedia.R.id.btn_nav_way).performClick();
        waitFor(() -> server.body("/inf/serv_commentalbum.php") != null);

        JSONObject sent = sent("/inf/serv_commentalbum.php");
        assertEquals("谢谢", sent.getString("note"));
        // The reply is addressed to the comment author given in the "buid" extra.
        assertEquals(61, sent.getInt("buid"));
    }

    @Test
    public void aReportOfThePhotoIsSentWithItsReason() throws Exception {
        Intent intent = new Intent(app, ReportPhotoActivity.class).putExtra("pid", 5);
        ReportPhotoActivity screen = Robolectric.buildActivity(ReportPhotoActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_report_photo_content)).setText("盗图");
        screen.findViewById(R.id.btn_nav_way).performClick();
        // The screen is expected to finish once the report is sent, so the request is recorded
        // when the wait ends.
        waitFor(screen::isFinishing);

        assertEquals("盗图", sent("/inf/serv_interact.php").getString("note"));
    }

    @Test
    public void aShareToWeiboSignsInAndUploadsThePicture() throws Exception {
        // Saved because baseUrl is static and would otherwise stay changed for later tests.
        String savedBase = WeiboApi.baseUrl;
        // Sends the Weibo API to the host the local server answers, where the upload stub below is
        // registered.
        WeiboApi.baseUrl = HostConfig.backupHost + "/2/";
        try {
            server.reply("/2/statuses/upload.json", "{\"id\":7}");
            // as the profile's share to Weibo opens it
            Intent intent = new Intent(app, SharePhotoActivity.class).putExtra("content", "来看我的直播").putExtra("shareto", 5);
            SharePhotoActivity screen = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();
            screen.findViewById(R.id.button_toolbar_submit).performClick();
            waitFor(() -> server.body("/2/statuses/upload.json") != null);

            String upload = server.body("/2/statuses/upload.json");
            assertNotNull(upload);
            // The upload body is multipart form data; a part named "pic" shows the picture was
            // attached.
            assertTrue(upload.contains("name=\"pic\""));
            String shared = app.getString(R.string.share_success);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(shared)); // its reply, before the next test starts
            // The toast text starts with the share_success string; startsWith allows more text
            // after it.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(shared));
        } finally {
            WeiboApi.baseUrl = savedBase;
            // the account lives for the process: sign it out for the tests that follow
            ReflectionHelpers.setField(WeiboApi.getInstance(), "account", new WeiboAccount(null, null, 0));
        }
    }

    @Test
    public void aShareImageCopyThatBreaksOffLeavesNoFileToShare() {
        File copy = new File(app.getCacheDir(), "share_img.jpg");
        // 100 bytes, then the stream drops
        InputStream drops = new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("dropped");
            }
        });
        // The test method declares no checked exception, so copyToFile handles the IOException
        // itself; the assertion expects the partial file gone.
        StreamFileUtils.copyToFile(drops, copy);

        assertFalse(copy.exists());
    }

    /** The "data" of the encrypted request a path received. */
    private JSONObject sent(String path) throws Exception {
        String body = server.body(path);
        // Callers wait for the body first, since body(path) is null until a request arrives; the
        // remainder after "jsonstr=" is the ciphertext handed to CryptoHelper.decrypt.
        return new JSONObject(CryptoHelper.decrypt(body.substring("jsonstr=".length()), Utils.getCryptKey())).getJSONObject("data");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 10 ms looper time plus a 10 ms sleep, with no assertion of its
        // own.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
