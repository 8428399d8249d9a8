/*
 * Follows a signed-in user who taps the post button on the home screen's second tab while the
 * server answers the post pre-check with an error status. The test catches the started intent,
 * builds LoginAuthActivity from it, taps the view with the privacy text and then the bind button,
 * and waits until the stored login info carries a mobile status of 1 and the masked number from
 * the bind reply. withText finds views by their displayed text, and waitFor pumps the main looper
 * while background replies come in.
 */
package com.alsania.ui.onekey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.testing.RequestEngine;
import com.alsania.testing.Ui;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user without a bound phone posts on the square: the one-key page binds the phone. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyBindTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";

    @Test
    public void theOneKeyPageBindsThePhoneBeforePosting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        // The create endpoint answers statuscode -421028, and the bind endpoint answers the masked
        // number in "str"; path 1001 is the uid the bind request is expected on.
        try (LocalServer server = new LocalServer()
                .reply("/dynspacemsg/pre/create", "{\"status\":{\"statuscode\":-421028,\"message\":\"请先绑定手机\"}}")
                .reply("/v2/users/1001/ali/bind", OK + "{\"str\":\"138****0000\"}}");
             RequestEngine engine = new RequestEngine()) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
            home.findViewById(R.id.home_bottom_tab2).performClick();
            // Runs the tab switch before the post button is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.rl_send_dynamic).performClick();
            // A one-slot array lets the lambda store the intent, because locals it captures must
            // be effectively final.
            Intent[] page = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the loop keeps the first
            // non-null one in page[0].
            waitFor(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);

            // Built from the caught intent so the page receives the same extras the app sent.
            Activity auth = Robolectric.buildActivity(LoginAuthActivity.class, page[0]).setup().get();
            View root = auth.getWindow().getDecorView();
            // Texts come from string resources, so the match follows the current locale; the
            // privacy view is tapped before the bind button.
            withText(root, auth.getString(R.string.str_one_key_bind_privacy_before)).performClick();
            withText(root, auth.getString(R.string.one_key_bind_btn_text)).performClick();
            waitFor(() -> PrefsStore.loadLoginInfo(app).getMobilestatus() == 1);

            assertEquals(1, PrefsStore.loadLoginInfo(app).getMobilestatus());
            // The stored number is the "str" of the bind reply, unchanged.
            assertEquals("138****0000", PrefsStore.loadLoginInfo(app).getMobile());
        }
    }

    /**
     * Depth-first search returning the first TextView whose text equals the target, or null;
     * contentEquals also compares styled text such as a Spanned.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 10 ms looper time plus 10 ms sleep; it does not assert, so
        // callers check the outcome afterwards.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
