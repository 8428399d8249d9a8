/*
 * Stores server constants in the app's resource file and then opens a screen that reads them,
 * checking the teen-mode dialog on the home screen and the minute count in the teen hall. Each
 * test stores its constants before it builds any screen, because the provider picks up the file
 * only when storeResources refreshes it. Each test runs inside a LocalServer. The finally blocks
 * write version 0 with an empty list set back, so the next test starts without these constants.
 */
package com.alsania.ui.juvenile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.ui.juvenile.util.JuvenilePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The teen-mode recommendation the home screen shows once a day when the server enables it. */
@RunWith(RobolectricTestRunner.class)
public class JuvenileDialogTest {

    @Test
    public void theHomeScreenRecommendsTeenModeAndOpensItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        // the server's constants, as an earlier start stored the resource set
        JSONArray constants = new JSONArray()
                .put(new JSONObject().put("key", "user.supervision.enable").put("value", "true"))
                .put(new JSONObject().put("key", "user.supervision.min.credit").put("value", "5"));
        // Version 3 with two constants goes in before HomeActivity is built, so the screen finds
        // supervision enabled as it starts.
        storeResources(3, new JSONObject().put("constants", constants));
        try (LocalServer server = new LocalServer()) {
            Robolectric.buildActivity(HomeActivity.class).setup();
            // No looper idling happens between setup and this read, so the dialog must already be
            // shown by the time setup returns.
            Dialog recommendation = ShadowDialog.getLatestDialog();
            assertNotNull(recommendation);
            // getNextStartedActivity removes and returns the oldest intent recorded on the
            // application's shadow, which here is the one this click started.
            recommendation.findViewById(R.id.tv_action).performClick();

            assertEquals(JuvenileStateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            storeResources(0, new JSONObject()); // the provider outlives this test
        }
    }

    @Test
    public void theHallCountsAMinuteSpreadOverTwoVisits() throws Exception {
        int me = Ui.signIn().getUserId();
        // open all day, without a daily allowance
        JSONArray constants = new JSONArray()
                .put(new JSONObject().put("key", "user.supervision.first.hour").put("value", "0"))
                .put(new JSONObject().put("key", "user.supervision.last.hour").put("value", "24"));
        storeResources(3, new JSONObject().put("constants", constants));
        try (LocalServer server = new LocalServer()) {
            ActivityController<JuvenileHallActivity> hall = Robolectric.buildActivity(JuvenileHallActivity.class).setup();
            // The looper clock moves 40 s, then the pause and resume split the visit, then 20 s
            // more. The total is 40 + 20 = 60 s, or one minute. Either part alone is under a
            // minute, so the assert holds only if both visits are added together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            hall.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

            assertEquals(1, JuvenilePrefs.getPeriodMinutes(me));
        } finally {
            storeResources(0, new JSONObject());
        }
    }

    /**
     * Writes rs_app.json as {"version":v,"dataLists":"..."}, where dataLists holds the lists as a
     * JSON string rather than a nested object. For example, version 3 with constants gives a
     * string field that holds the constants array.
     */
    private static void storeResources(int version, JSONObject lists) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "rs_app.json"))) {
            out.write(new JSONObject().put("version", version).put("dataLists", lists.toString()).toString().getBytes(StandardCharsets.UTF_8));
        }
        // The try block has already closed the stream, so the whole file is on disk when the
        // singleton provider re-reads it.
        DefaultResourceProvider.getInstance().refreshAndgetVersion();
    }
}
