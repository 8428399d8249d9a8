/*
 * Drives PersonalDynamicSpaceActivity against a LocalServer that answers the feed and action paths
 * with canned JSON, after giving the network engine its hosts and key and signing in. Each test
 * opens a page, waits for its rows by pumping the main looper, then clicks into a praise, the
 * detail screen, the photo pager, another user's space or a topic row. It checks the views and
 * what reached the server. The static ApiUrls base URLs are copied when the test object is built
 * and written back after each test, because static fields outlive a single test.
 */
package com.alsania.dynamicspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.dynamicspace.activitys.PersonalDynamicSpaceActivity;
import com.alsania.dynamicspace.widgets.ImageDragActivity;
import com.alsania.net.HostConfig;
import com.alsania.shortvideo.activity.DynamicDetailActivity;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The own dynamics page, as the card's 动态 row opens it (no extras), and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSpaceTest {

    /**
     * Success status "0" followed by the open "data" key; each reply appends its data object plus
     * one more closing brace for the outer object.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    /**
     * Two dynamics of uid 1001 with empty praise lists, the first with two images; hasNext 0 means
     * no further page is asked for.
     */
    private static final String FEED = OK + "{\"hasNext\":0,\"dynSpaceList\":["
            + "{\"rid\":501,\"uid\":1001,\"nickname\":\"小明\",\"note\":\"今天好天气\",\"filetype\":1,\"status\":2,\"praiseList\":[],"
            + "\"imageList\":[{\"ridUrl\":\"http://127.0.0.1:9/a.jpg\"},{\"ridUrl\":\"http://127.0.0.1:9/b.jpg\"}]},"
            + "{\"rid\":502,\"uid\":1001,\"nickname\":\"小明\",\"note\":\"第二条\",\"filetype\":1,\"status\":2,\"praiseList\":[]}]}}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken when the test object is created, before signIn starts the server, so close can put
     * back the values from before the test.
     */
    private final String[] bases = {ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};
    private LocalServer server;

    @Before
    public void signIn() throws Exception {
        // The own feed's first page; the last path segment is the user asked for, 0 when no "fuid"
        // extra is given, and 8 in the topic test below.
        server = new LocalServer().reply("/dynspacemsg/querydynspace/3/0", FEED);
        // as PrivacyUtils.initSDK hands the hosts to the engine at start
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        info.aesKey = Utils.getNativeKey();
        // The engine needs its hosts and key before signing in and before any page sends a
        // request.
        NetEngine.getInstance().setEngineInfo(info);
        Ui.signIn();
    }

    @After
    public void close() {
        server.close();
        ApiUrls.phpBaseUrl = bases[0];
        ApiUrls.javaBaseUrl = bases[1];
        ApiUrls.baseUrl = bases[2];
    }

    /**
     * Builds the page with no extras, so it loads the own feed, and waits until at least one row
     * is laid out before the caller reads row views.
     */
    private RecyclerView openOwnSpace() throws InterruptedException {
        PersonalDynamicSpaceActivity screen = Robolectric.buildActivity(PersonalDynamicSpaceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aPraiseOnAnOwnDynamicIsSentAndCounted() throws Exception {
        // Registered before the page opens, so the praise the click sends gets a success with one
        // entity.
        server.reply("/dynspacemsg/praise/operate", OK + "{\"entities\":[{\"puid\":1001}]}}");
        RecyclerView list = openOwnSpace();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("今天好天气", ((TextView) list.getChildAt(0).findViewById(R.id.contentTv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.praiseLl).performClick();
        // The feed gave an empty praise list, so the count shows 0 before the click and 1 once the
        // reply is handled.
        waitFor(() -> "1".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.praiseNumTv)).getText()));

        assertNotNull("the praise went out", server.body("/dynspacemsg/praise/operate"));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.praiseNumTv)).getText().toString());
    }

    @Test
    public void aDynamicOpensItsDetailWhichListsTheCommentsAndSendsOne() throws Exception {
        // The detail screen looks the dynamic up again by its rid 501; FEED serves that too
        // because it holds rid 501. The other two replies give one existing comment and the
        // comment just sent.
        server.reply("/dynspacemsg/querydynspace/501", FEED)
                .reply("/dynspacemsg/501/comments", OK + "{\"hasNext\":0,\"parentComments\":["
                        + "{\"parentComment\":{\"commentId\":11,\"cuid\":7,\"cnickname\":\"甲\",\"ctext\":\"真好看\"},\"replyComments\":[]}]}}")
                .reply("/dynspacemsg/comment/operate", OK + "{\"entities\":[{\"commentId\":12,\"cuid\":1001,\"cnickname\":\"小明\",\"ctext\":\"谢谢\"}]}}");
        RecyclerView feed = openOwnSpace();
        feed.getChildAt(0).findViewById(R.id.rl_root_view).performClick();
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built from that intent below.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), opened.getComponent().getClassName());

        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened).setup().get();
        RecyclerView comments = detail.findViewById(R.id.rc_list);
        waitFor(() -> comments.getAdapter().getItemCount() == 2); // the dynamic's head and one comment
        ((EditText) detail.findViewById(R.id.et_comment_show)).setText("谢谢");
        detail.findViewById(R.id.v_send).performClick();
        // Head, the existing comment and the sent one make 3 items.
        waitFor(() -> comments.getAdapter().getItemCount() == 3);

        assertEquals("1条评论", ((TextView) detail.findViewById(R.id.tv_comment_title)).getText().toString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDynamicsSecondPhotoOpensThePagerAtIt() throws Exception {
        RecyclerView feed = openOwnSpace();
        // The second view of the two-image layout; its click should open the pager at index 1.
        feed.getChildAt(0).findViewById(R.id.iv_anchor_big_avatar_type_2_2).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();

        ImageDragActivity pager = Robolectric.buildActivity(ImageDragActivity.class, opened).setup().get();

        assertEquals(1, ((ViewPager) pager.findViewById(R.id.vp_photo)).getCurrentItem());
        // The counter is one-based, so index 1 of two photos reads "2/2".
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.image_num)).getText().toString());
    }

    @Test
    public void anotherUsersSpaceShowsNoneOfTheOwnCachedDynamics() throws Exception {
        openOwnSpace(); // its first page is kept as the cache shown at the next start
        // No reply is registered for user 7's feed path, so any rows on this page could only come
        // from the own feed's cache.
        Intent other = new Intent(app, PersonalDynamicSpaceActivity.class).putExtra("fuid", 7);
        PersonalDynamicSpaceActivity screen = Robolectric.buildActivity(PersonalDynamicSpaceActivity.class, other).setup().get();

        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rc_list)).getAdapter().getItemCount());
    }

    @Test
    public void aTopicDynamicKeepsTheLinkInItsText() throws Exception {
        server.reply("/dynspacemsg/querydynspace/3/8", OK + "{\"hasNext\":0,\"dynSpaceList\":["
                + "{\"rid\":601,\"uid\":8,\"nickname\":\"小红\",\"topicNote\":\"#旅行#\",\"note\":\"看 http://a.cn/b\",\"filetype\":0,\"status\":2,\"praiseList\":[]}]}}");
        Intent other = new Intent(app, PersonalDynamicSpaceActivity.class).putExtra("fuid", 8);
        PersonalDynamicSpaceActivity screen = Robolectric.buildActivity(PersonalDynamicSpaceActivity.class, other).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_list);
        waitFor(() -> list.getChildCount() > 0);

        CharSequence text = ((TextView) list.getChildAt(0).findViewById(R.id.contentTv)).getText();
        // The topic comes first, joined to the note with no separator.
        assertEquals("#旅行#看 http://a.cn/b", text.toString());
        // Exactly one ClickableSpan is set anywhere in the combined text.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length);
    }

    /**
     * Up to 500 rounds of 10 ms of main looper time plus a 10 ms real sleep, about 5 s in all. The
     * sleep gives the server and network threads time to run. On timeout it returns without
     * failing, so the next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
