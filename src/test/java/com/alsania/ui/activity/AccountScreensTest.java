/*
 * Tests account deletion from the privacy settings, the update download and a synchronous
 * HttpRequestTask, under Robolectric against a LocalServer with replies registered by path. The
 * deletion tests fill the cancellation form and tap through the assets dialog, waiting 400 ms
 * between taps because closer taps count as one. waitFor both advances the main looper's clock and
 * sleeps, so replies from the server thread and delayed tasks get handled. The duplicate-tap test
 * instead only sleeps, so the first deletion's reply is never handled on the main thread.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.net.HostConfig;
import com.alsania.net.http.HttpRequestTask;
import com.alsania.net.http.ResultCallback;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Account deletion from the privacy settings, and the app update download. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Unlike the other OK strings, this one already opens the data value, so each reply appends an
     * object and a closing brace.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deletingTheAccountShowsItsAssetsThenDeletesAndEndsTheSession() throws Exception {
        // The delete replies sit under paths with 1001, so the signed-in user's id is expected in
        // each path.
        Ui.signIn();
        try (LocalServer server = new LocalServer()
                .reply("/v2/users/delete/smsVerify/send", OK + "{}}")
                .reply("/v2/users/delete/1001/userWealth", OK + "{\"wealth\":120}}")
                .reply("/v2/users/delete/1001/delete", OK + "{}}")) {
            Activity privacy = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();
            privacy.findViewById(R.id.rl_log_off).performClick();
            // The log-off tap starts an activity, and its intent is taken from the application to
            // build that screen.
            CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ((CheckBox) screen.findViewById(R.id.check_read)).setChecked(true);
            ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000000");
            Thread.sleep(400); // taps closer than 400 ms count as one
            screen.findViewById(R.id.tv_get_verify_code).performClick();
            TextView codeButton = screen.findViewById(R.id.tv_get_verify_code);
            // The verify-code button turning disabled shows that the send request has been
            // handled.
            waitFor(() -> !codeButton.isEnabled());
            ((EditText) screen.findViewById(R.id.et_verify_code)).setText("123456");
            Thread.sleep(400);
            screen.findViewById(R.id.btn_canclelation).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog assets = ShadowDialog.getLatestDialog();
            // The assets text ends with the wealth from the userWealth reply, 120.
            assertTrue(((TextView) assets.findViewById(R.id.tv_assets)).getText().toString().endsWith("120"));

            Thread.sleep(400);
            assets.findViewById(R.id.tv_continue).performClick();
            // The screen finishing means the delete reply was handled.
            waitFor(screen::isFinishing);

            // The delete request carries its data as a jsonstr field.
            assertTrue(server.body("/v2/users/delete/1001/delete").contains("jsonstr"));
            // The last broadcast ends the session.
            assertEquals("SHOWSELF_SESSION_EXPIRED_ACTION", last(shadowOf(app).getBroadcastIntents()).getAction());
        }
    }

    @Test
    public void aSecondTapOnContinueWhileTheDeletionIsPendingSendsNoSecondRequest() throws Exception {
        Ui.signIn();
        try (LocalServer server = new LocalServer()
                .reply("/v2/users/delete/1001/userWealth", OK + "{\"wealth\":120}}")
                .reply("/v2/users/delete/1001/delete", OK + "{}}")) {
            // Opened directly, without sending a code first; only the wealth and delete paths are
            // answered.
            CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class).setup().get();
            ((CheckBox) screen.findViewById(R.id.check_read)).setChecked(true);
            ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000000");
            ((EditText) screen.findViewById(R.id.et_verify_code)).setText("123456");
            Thread.sleep(400);
            screen.findViewById(R.id.btn_canclelation).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            View proceed = ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue);
            Thread.sleep(400);
            proceed.performClick();
            // the main looper is not run, so the first deletion's reply stays pending
            for (int i = 0; i < 1500 && server.body("/v2/users/delete/1001/delete") == null; i++) {
                Thread.sleep(10);
            }
            // With the bodies cleared, any delete body seen after the second tap must come from
            // that tap.
            server.bodies.clear();
            Thread.sleep(400);
            proceed.performClick();
            // Gives a second request one second to reach the server.
            Thread.sleep(1000);

            // No body means the second tap sent nothing while the first deletion was still
            // pending.
            assertNull(server.body("/v2/users/delete/1001/delete"));
        }
    }

    @Test
    public void theUpdateScreenDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        try (LocalServer server = new LocalServer().reply("/app/new.apk", "APK-BYTES")) {
            // A plain Activity stands as the screen that starts the update.
            Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
            // as the settings' update check starts it
            UpdateAppActivity.startActivity(settings, HostConfig.backupHost + "/app/new.apk", true);
            // The update screen is built from the intent that startActivity queued.
            Robolectric.buildActivity(UpdateAppActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot
            // assign a local.
            Intent[] install = new Intent[1];
            waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);

            assertNotNull(install[0]);
            // The installer intent carries the Android package archive MIME type.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        }
    }

    @Test
    public void aRequestSentWithoutAsyncHandsItsReplyToTheCallback() throws Exception {
        try (LocalServer server = new LocalServer().reply("/app/notes.txt", "NOTES")) {
            Object[] reply = new Object[1];
            // With setAsync(false) the callback has to run before send returns, because the
            // assertion follows right after it.
            new HttpRequestTask().setAsync(false).setUrl(HostConfig.backupHost + "/app/notes.txt").send(new ResultCallback() {
                @Override
                public void onSuccess(Object... results) {
                    reply[0] = results.length > 0 ? results[0] : null;
                }

                @Override
                public void onFailure(int errorCode, Object... failureData) {
                    // On failure the error code is stored, so the assertion reports it instead of
                    // the body.
                    reply[0] = errorCode;
                }
            });

            assertEquals("NOTES", reply[0]);
        }
    }

    private static Intent last(java.util.List<Intent> intents) {
        // Throws on an empty list, so the session-expired check fails when no broadcast was sent.
        return intents.get(intents.size() - 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds; idleFor moves the main looper's clock forward 10 ms each round, so
        // delayed tasks also become due.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
