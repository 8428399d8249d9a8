/*
 * Drives the in-app login dialog against a LocalServer that answers the pin request and the mobile
 * login with OK. The test starts the dialog from a plain Activity and builds it from the intent
 * that startActivity recorded. It enters a phone number, requests a pin and waits for the
 * countdown. The first login tap, with the agreement unticked, brings up the agreement. After the
 * agreement is ticked, a second tap signs in, starts LoadingActivity and finishes the screen.
 * waitFor advances the main looper and also sleeps in real time, so replies that arrive off the
 * main thread can land between checks.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login dialog a visitor gets inside the app: the agreement first, then a phone and its pin. */
@RunWith(RobolectricTestRunner.class)
public class LoginListDialogActivityTest {

    /**
     * The status code is the string "0" and data is empty. Both endpoints get this same reply.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{}}";

    @Test
    public void aPinLoginAsksForTheAgreementThenSignsInAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer().reply("/inf/serv_getcode.php", OK).reply("/inf/serv_loginmobile.php", OK)) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            LoginListDialogActivity.startActivity(home, 3002); // as a room starts it
            LoginListDialogActivity screen = Robolectric.buildActivity(LoginListDialogActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
            screen.findViewById(R.id.tv_get_pin).performClick();
            TextView getPin = screen.findViewById(R.id.tv_get_pin);
            // The disabled button shows that the server's reply for the pin was handled and the
            // countdown started.
            waitFor(() -> !getPin.isEnabled()); // the pin was sent: its countdown runs
            ((EditText) screen.findViewById(R.id.et_pin)).setText("123456");
            Thread.sleep(400); // taps closer than 400 ms count as one
            screen.findViewById(R.id.v_login_pin).performClick();

            // unticked, the agreement comes first, its two titles linked
            TextView rules = ShadowDialog.getLatestDialog().findViewById(R.id.tv_rule_content);
            // Exactly two clickable spans are expected across the rule text, one for each linked
            // title.
            assertEquals(2, ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class).length);
            Thread.sleep(400);
            // Tapping v_icon_articles before the next login tap is what lets that tap go on to
            // sign in instead of showing the agreement again.
            screen.findViewById(R.id.v_icon_articles).performClick();
            Thread.sleep(400);
            screen.findViewById(R.id.v_login_pin).performClick();
            Intent[] next = new Intent[1];
            // The array cell keeps the popped intent, because getNextStartedActivity removes it
            // and a second call would return a later one or null.
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

            assertNotNull(server.body("/inf/serv_loginmobile.php"));
            assertEquals(LoadingActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * Runs at most 1500 rounds of 10 ms of looper time plus a 10 ms sleep, which is about 15 s of
     * each. It returns quietly when time runs out, so the caller's asserts report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
