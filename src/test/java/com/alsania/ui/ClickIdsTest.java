/*
 * Checks that taps on buttons reach the branch meant for them. The buttons covered are the profile
 * editor's gender, avatar and back buttons, the back buttons of the share-photo and notice
 * screens, the two notice badges, and the exposure screen's item and close buttons. Screens that
 * need no network are built directly with Robolectric. The exposure tests sign in and open the
 * screen through StartServer, then poll the main looper until the screen's request or list
 * contents appear.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.fragment.MessageFragment;
import com.alsania.model.UnreadCounter;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.photo.SharePhotoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Listeners that tell their buttons apart by number: each tap reaches the branch of the button the
 * screen looked up by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickIdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theProfileEditsButtonsPickAGenderOpenThePhotoPickerAndGoBack() {
        // as QqLoginManager opens it after a first sign-in
        Intent intent = new Intent(app, ChangeProfileActivity.class).putExtra("username", "qq用户")
                .putExtra("avatarUrl", "").putExtra("gender", 1).putExtra("fromtype", 1).putExtra("roomid", 0);
        // The extras match a first sign-in, so the screen starts in the profile-editing state that
        // screen opens in.
        Activity screen = Robolectric.buildActivity(ChangeProfileActivity.class, intent).setup().get();

        // Female selected and male not selected shows that the tap reached the female branch, not
        // the male one or a shared one.
        screen.findViewById(R.id.btn_gender_female).performClick();
        assertTrue(screen.findViewById(R.id.btn_gender_female).isSelected());
        assertFalse(screen.findViewById(R.id.btn_gender_male).isSelected());
        screen.findViewById(R.id.img_avatar).performClick();
        // The avatar tap must show a dialog; the latest one is taken to be the photo picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the photo picker opens", picker.isShowing());
        // Cancel must dismiss only the picker; the screen closes only on the back tap after it.
        picker.findViewById(R.id.btn_cancel).performClick();
        assertFalse(picker.isShowing());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSharePhotoBackButtonCloses() {
        // as the task list's share button opens it
        Intent intent = new Intent(app, SharePhotoActivity.class).putExtra("content", "分享").putExtra("picurl", "").putExtra("shareto", 1);
        Activity screen = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();

        screen.findViewById(R.id.button_toolbar_back).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNoticeListsBackButtonCloses() {
        // MessageFragment is an activity here, so it is built and set up with buildActivity.
        Activity screen = Robolectric.buildActivity(MessageFragment.class).setup().get();

        screen.findViewById(R.id.action_button).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNoticeListsBadgesShowTheirOwnCounts() {
        // A shared singleton the screen reads its badge counts from during setup.
        UnreadCounter counts = UnreadCounter.getInstance();
        // Distinct counts, 3 follows and 5 system, so badges showing each other's numbers would
        // fail the checks.
        counts.setFollowCount(3);
        counts.setSystemCount(5);
        Activity screen = Robolectric.buildActivity(MessageFragment.class).setup().get();
        // Cleared once the screen has drawn its badges, so the shared counts do not carry into
        // later tests.
        counts.clearNum();

        assertEquals("5", ((TextView) screen.findViewById(R.id.notice_count_text)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.follow_count_text)).getText().toString());
    }

    @Test
    public void aRoomsExposureItemAsksForItsShare() throws Exception {
        Ui.signIn();
        try (StartServer server = new StartServer()) {
            server.replies.put("serv_get_sharedetail.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"shares\":[{\"text_info\":\"a room\"}]}}");
            Intent intent = new Intent(app, ExposureActivity.class).putExtra("roomid", 301).putExtra("fuid", 2002);
            Activity screen = server.open(ExposureActivity.class, intent).get();
            // The list is read right after opening; the exposure item's row is already its first
            // child.
            ListView list = screen.findViewById(R.id.live_list);

            list.getChildAt(0).findViewById(R.id.exposure_item).performClick();
            // Up to 1000 rounds of 10 ms looper time and a 5 ms sleep, until the share request has
            // been recorded.
            for (int i = 0; i < 1000 && !server.bodies.containsKey("serv_get_sharedetail.php"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
            // The close button is tapped only after the item's request, so both taps are checked
            // on one screen.
            screen.findViewById(R.id.top_header_close).performClick();

            // target "2" and roomid 301, from the roomid extra, are what the item's tap must post.
            assertEquals("2", server.sent("serv_get_sharedetail.php").getString("target"));
            assertEquals(301, server.sent("serv_get_sharedetail.php").getInt("roomid"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void theExposureListHidesItsNoItemHintWhenItHasProducts() throws Exception {
        Ui.signIn();
        try (StartServer server = new StartServer()) {
            // One product at spend 10 with money 30, so the list should end up with 2 adapter
            // entries.
            server.replies.put("serv_getsysproducts.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                    + "\"data\":{\"money\":30,\"products\":[{\"productid\":5,\"name\":\"曝光\",\"spend\":10}]}}");
            Activity screen = server.open(ExposureActivity.class, new Intent(app, ExposureActivity.class).putExtra("fuid", 1001)).get();
            ListView list = screen.findViewById(R.id.live_list);
            // Polls until the product has been added, for at most 1000 rounds.
            for (int i = 0; i < 1000 && list.getAdapter().getCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }

            assertEquals(2, list.getAdapter().getCount());
            // With a product in the list, the no_data hint must be GONE.
            assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
        }
    }
}
