/*
 * Reports room 3002 through its report screen against a local server and checks what reaches that
 * server. The test types a reason and presses btn_print. It then drives the main looper until the
 * screen finishes, decrypts the request body the server recorded, and checks that the "note" field
 * joins the room id with the typed reason.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alsania.crypto.CryptoHelper;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A room report, opened as the room panel's report button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShowReportActivityTest {

    @Test
    public void theReportNamesTheRoomAndItsReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        // The local server answers the report path with status code "0". The try-with-resources
        // block closes the server when the test ends, whether it passes or fails.
        try (LocalServer server = new LocalServer().reply("/inf/serv_interact_shall.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{}}")) {
            // The "roomid" extra of 3002 is the only input the screen gets, and it supplies the
            // room id in the expected note.
            Intent intent = new Intent(app, ShowReportActivity.class).putExtra("roomid", 3002);
            ShowReportActivity screen = Robolectric.buildActivity(ShowReportActivity.class, intent).setup().get();
            ((EditText) screen.findViewById(R.id.et_report_photo_content)).setText("违规内容");
            screen.findViewById(R.id.btn_print).performClick();
            // The loop runs at most 1500 rounds of 10 ms on the looper plus 10 ms of real sleep,
            // so about 15 s of waiting, and it stops as soon as the screen finishes. Running out
            // of time does not fail the test by itself; the body check below does.
            for (int i = 0; i < 1500 && !screen.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }

            String body = server.body("/inf/serv_interact_shall.php");
            // The body is "jsonstr=" followed by ciphertext. Only the part after that prefix is
            // decrypted with the app's key, and the "data" object of the resulting JSON is read.
            JSONObject sent = new JSONObject(CryptoHelper.decrypt(body.substring("jsonstr=".length()), Utils.getCryptKey())).getJSONObject("data");
            assertEquals("举报秀场 ID3002：违规内容", sent.getString("note"));
        }
    }
}
