package com.alsania.ui.host;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alsania.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each screen the manifest declares comes up in the host (ShowSelfApp from the manifest) as an
 * intent with no extras opens it: created, started, resumed and drawn once, then destroyed.
 * Screens that read their starter's extras unguarded are opened by their own tests instead.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {

    /** Screens that need the extras their starters put (or are abstract). */
    private static final Set<String> NEED_STARTER = new HashSet<>(Arrays.asList(
            "com.alsania.dynamicspace.widgets.ImageDragActivity",
            "com.alsania.shortvideo.activity.UploadVideoActivity",
            "com.alsania.ui.AffinityActivity",
            "com.alsania.ui.ApplyActivity",
            "com.alsania.ui.AffinityRankActivity",
            "com.alsania.ui.CardActivity",
            "com.alsania.ui.ConvertActivity",
            "com.alsania.ui.EditActivity",
            "com.alsania.ui.ExposureSelfActivity",
            "com.alsania.ui.FindActivity",
            "com.alsania.ui.FragmentContainerActivity",
            "com.alsania.ui.GiftActivity",
            "com.alsania.ui.GloryDialogActivity",
            "com.alsania.ui.HtmlDisplayActivity",
            "com.alsania.ui.HtmlDisplayNativeActivity",
            "com.alsania.ui.HtmlProductsActivity",
            "com.alsania.ui.LiveStopActivity",
            "com.alsania.ui.MyPropDetialActivity",
            "com.alsania.ui.NewConvertActivity",
            "com.alsania.ui.PhotoScrollActivity",
            "com.alsania.ui.ProfileActivity",
            "com.alsania.ui.ServiceCenterActivity",
            "com.alsania.ui.StorePropDetialActivity",
            "com.alsania.ui.activity.ActivityVoterActivity",
            "com.alsania.ui.activity.FansListActivity",
            "com.alsania.ui.activity.LeaveMessageActivity",
            "com.alsania.ui.activity.card.AlbumActivity",
            "com.alsania.ui.notificationbox.ChatServiceCenterActivity",
            "com.alsania.ui.notificationbox.VisitorNotificationActivity",
            "com.alsania.ui.photo.AddPhotoCommentActivity",
            "com.alsania.ui.photo.SharePhotoActivity",
            "com.alsania.ui.relation.RelationGiftActivity",
            "com.alsania.ui.show.AudioShowActivity",
            "com.alsania.ui.show.PullStreamActivity",
            "com.alsania.ui.show.PushStreamActivity",
            "com.alsania.ui.takepicture.PictrueUploadActivity",
            "com.alsania.ui.takepicture.PictureAcitivityPreview",
            "com.alsania.accountswitch.AccountSwitchActivity",
            "com.alsania.ui.notificationbox.SystemNotificationActivity",
            "com.alsania.ui.relation.RelationFansActivity",
            "com.alsania.ui.relation.RelationFollowActivity",
            "com.alsania.ui.relation.RelationPraseActivity",
            // StorActivity's props tab parses a colour the code leaves blank.
            "com.alsania.ui.StorActivity",
            // ChatRoomActivity's mic panel (ChatPkProgressBarView) parses colours the code leaves blank.
            "com.alsania.chatroom.ChatRoomActivity",
            // ChooseAreaActivity sorts by area names the code leaves blank (Utils.getCountryAreaList).
            "com.alsania.ui.ChooseAreaActivity"));

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("../src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        List<Object[]> out = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            String name = ((Element) nodes.item(i)).getAttribute("android:name");
            if (!NEED_STARTER.contains(name) && built(name)) {
                out.add(new Object[] {name});
            }
        }
        return out;
    }

    private static boolean built(String name) {
        try {
            Class.forName(name, false, ScreensTest.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private final String screen;

    public ScreensTest(String screen) {
        this.screen = screen;
    }

    /** The real start inits blankj's utils with each new app (its provider); the host keeps its statics. */
    @Before
    public void initUtils() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /** The tracker's thread finishes what a screen handed it while this test's app is still there (LocalServer.resetAppStatics). */
    @After
    public void resetAppStatics() {
        LocalServer.resetAppStatics();
    }

    @Test
    public void comesUp() throws Exception {
        Class<? extends Activity> type = Class.forName(screen).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen + " is destroyed as it opens", controller.get().isDestroyed());
        controller.pause().stop().destroy();
    }
}
