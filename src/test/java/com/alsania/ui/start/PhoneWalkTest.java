package com.alsania.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsania.testing.Screen;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListActivity;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch: the agreement, the login list, the one-key
 * sign-in and each of the home screen's tabs. Each window's shown controls and texts have a size and lie on it.
 * It draws as the other tests do, in one sandbox with them (the start loads its native library once a process);
 * {@code -Drobolectric.graphicsMode=NATIVE} runs it with Android's native graphics on its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    private StartServer server;

    @Before
    public void startServer() throws Exception {
        server = new StartServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theWayInFromTheLauncherIsUsableByTouch() throws Exception {
        server.answerStart("serv_logindypns.php");
        Activity loading = server.open(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        shadowOf(Looper.getMainLooper()).idle();
        usable(loading.getWindow().getDecorView());
        touch(ShadowDialog.getLatestDialog(), R.id.tv_dialog_use);
        touch(ShadowDialog.getLatestDialog(), R.id.tv_know);

        Intent list = server.nextScreen();
        assertEquals(LoginListActivity.class.getName(), list.getComponent().getClassName());
        usable(server.open(LoginListActivity.class, list).get().getWindow().getDecorView());
        Activity oneKey = server.open(LoginAuthActivity.class, server.nextScreen()).get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = usable(oneKey.getWindow().getDecorView());
        Screen.tap(page, Ui.withText(page, oneKey.getString(R.string.str_one_key_login_privacy_before)));
        Screen.tap(page, Ui.withText(page, oneKey.getString(R.string.one_key_login_btn_text)));

        Intent start = server.nextScreen();
        assertEquals(LoadingActivity.class.getName(), start.getComponent().getClassName());
        server.open(LoadingActivity.class, start);
        Intent next = server.nextScreen();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = server.open(HomeActivity.class, next).get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] tabs = {R.id.home_bottom_tab1, R.id.home_bottom_tab2, R.id.home_bottom_tab3,
                R.id.home_bottom_tab4, R.id.home_bottom_tab5};
        Fragment shown = null;
        for (int tab : tabs) {
            Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
            View window = home.getWindow().getDecorView();
            Screen.tap(window, home.findViewById(tab));
            Fragment tabPage = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
            assertTrue("the tab shows its page", tabPage != shown && tabPage.isVisible());
            shown = tabPage;
            usable(window);
        }
    }

    /** Touches the control of the dialog's window. */
    private static void touch(Dialog dialog, int control) {
        View window = usable(dialog.getWindow().getDecorView());
        Screen.tap(window, dialog.findViewById(control));
    }

    /** The window, once each of its shown controls and texts has a size and lies on it. */
    private static View usable(View window) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> faults = Screen.faults(window);
        assertTrue(faults.toString(), faults.isEmpty());
        return window;
    }
}
