/*
 * Sends feedback from AdviceActivity and follows it to the server and back. The test types text
 * padded with spaces and taps the send button. It then idles the main looper until the activity
 * finishes, checking before each idle that the finish has not already happened. The form body is
 * decrypted to check the note and type sent, and the success toast is checked.
 */
package com.alsania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alsania.crypto.CryptoHelper;
import com.alsania.testing.LocalServer;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The code table stack: a screen's addTask with a request code goes through RequestDispatcher,
 * ApiTask and ShowRequestManager to the server, and the parsed reply reaches the screen's refresh
 * on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTaskRequestTest {

    @Test
    public void feedbackSentWithCode10031ReachesTheServerAndItsReplyClosesTheScreen() throws Exception {
        try (LocalServer server = new LocalServer()
                .reply("/inf/serv_syssetup.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{}}")) {
            // The "type" extra 1 ends up as data.type 1 in the request.
            AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class,
                    new Intent().putExtra("type", 1)).setup().get();
            ((EditText) activity.findViewById(R.id.et_setting_advice)).setText("  卡顿了  ");
            activity.findViewById(R.id.btn_nav_right).performClick();

            boolean closed = false;
            for (int i = 0; i < 1500 && !closed; i++) {
                // Read before each idle; if the screen were already finishing before the main
                // looper ran, the reply would have reached it from another thread.
                boolean before = activity.isFinishing();
                shadowOf(Looper.getMainLooper()).idle();
                closed = activity.isFinishing();
                assertFalse("the reply reached the screen off the main thread", before);
                Thread.sleep(10);
            }

            String body = server.body("/inf/serv_syssetup.php");
            // The body is form-encoded: "jsonstr=" followed by the JSON encrypted with the crypt
            // key.
            assertTrue(body, body.startsWith("jsonstr="));
            JSONObject sent = new JSONObject(CryptoHelper.decrypt(body.substring("jsonstr=".length()),
                    Utils.getCryptKey())).getJSONObject("data");
            assertEquals("卡顿了", sent.getString("note"));
            assertEquals(1, sent.getInt("type"));
            assertTrue("the screen closes on the server's success", closed);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_uploaded_success),
                    ShadowToast.getTextOfLatestToast());
        }
    }
}
