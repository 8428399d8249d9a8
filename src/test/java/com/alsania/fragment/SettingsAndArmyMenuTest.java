/*
 * Opens SettingsFragment and ShowMenuFragment in their host activities after Ui.signIn and checks
 * that their views are found and wired. The settings test checks the password row's title and the
 * screen it starts. The army tests point the rank list and poster paths at error replies. Each
 * answer then shows as a toast that can be counted. From these the tests check the request's list
 * type and that the menu's entry wants data before its popup, including after the activity is
 * recreated.
 */
package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsania.crypto.CryptoHelper;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.ChangePasswordActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings page and the army menu, two fragments whose layouts lacked the views they look up. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndArmyMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Ui.signIn();
    }

    @Test
    public void thePasswordRowOfTheSettingsOpensThePasswordChange() {
        // as ProfileFragment.openProfile opens the settings
        Intent intent = new Intent(app, FragmentContainerActivity.class).putExtra("className", SettingsFragment.class.getName());
        // FragmentContainerActivity puts up the fragment whose class name comes in the "className"
        // extra.
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();

        // The row is an included item layout, so its title is looked up inside the row, not in the
        // whole screen.
        TextView title = screen.findViewById(R.id.password_modify).findViewById(R.id.tv_item_title);
        assertEquals("修改密码", title.getText().toString());
        screen.findViewById(R.id.password_modify).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theArmyMenuAsksForItsFirstListAndWantsDataBeforeItsPopup() throws Exception {
        try (LocalServer server = new LocalServer().reply("/armyservice/custarmygrouprank/getarmyrank.do",
                "{\"status\":{\"statuscode\":\"1\",\"message\":\"稍后再试\"}}")) {
            // nothing in the tree adds it; its code casts its host to HomeActivity
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ShowMenuFragment menu = new ShowMenuFragment();
            // commitNow attaches the fragment at once, so its views and its first request exist
            // before the wait.
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
            // Waits for both the rank request and the entry becoming clickable, so the click below
            // reaches the entry's handler.
            waitFor(() -> server.queries.containsKey("/armyservice/custarmygrouprank/getarmyrank.do")
                    && menu.entryLayout.isClickable());

            assertNotNull(menu.tabStrip);
            menu.entryLayout.performClick();
            // The error reply left the menu without data, so the entry's click toasts the
            // no-network text and does not open its popup.
            assertEquals(app.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anArmyListTabTheSystemRecreatesAsksForTheListTypeOfItsTab() throws Exception {
        String path = "/armyservice/custarmygrouprank/getarmyrank.do";
        // error replies, shown as toasts, so that each reply can be waited for (and no bindInfo casts the host)
        try (LocalServer server = new LocalServer().reply(path, "{\"status\":{\"statuscode\":\"1\",\"message\":\"稍后再试\"}}")
                .reply("/armyservice/armyGropuActivity/getPostersByStatusAndType.do", "{\"status\":{\"statuscode\":\"1\",\"message\":\"暂无海报\"}}")) {
            Intent intent = new Intent(app, FragmentContainerActivity.class).putExtra("className", ShowMenuFragment.class.getName());
            ActivityController<FragmentContainerActivity> page = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
            waitFor(() -> ShadowToast.shownToastCount() == 4); // the two first tabs' list and poster replies
            // Cleared so that the body read below can only come from a request sent after the
            // recreate.
            server.bodies.clear();

            page.recreate(); // as after a rotation: the tabs' lists come back from the saved state
            // Four more toasts, one for each of the two recreated tabs' list and poster replies.
            waitFor(() -> ShadowToast.shownToastCount() == 8);

            // The body is "jsonstr=" followed by the encrypted JSON, decrypted with the crypt key;
            // data.type is the list type the tab asked for.
            int type = new JSONObject(CryptoHelper.decrypt(server.body(path).substring("jsonstr=".length()), Utils.getCryptKey()))
                    .getJSONObject("data").getInt("type");
            assertTrue("type " + type, type == 1 || type == 2); // the types of the first two tabs
        }
    }

    /**
     * Up to 1500 rounds of 10 ms looper time and 10 ms sleep, about 15 s; returns quietly on
     * timeout so the assertions after it fail instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
