/*
 * Robolectric test of the settings screen's version row. It saves a login for user 1001 and points
 * a LocalServer's version endpoint at a reply with currentVersion "3.2.1". It then opens
 * SettingFragment in FragmentContainerActivity and polls until the row's text is filled. The text
 * must read "当前版本:" followed by the reply's currentVersion.
 */
package com.alsania.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.testing.LocalServer;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings, opened as the own card's settings button opens them (BaseUserCardFragment). */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void theVersionRowShowsTheVersionOfTheReply() throws Exception {
        try (LocalServer server = new LocalServer().reply("/v2/homepage/versionInfo",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"currentVersion\":\"3.2.1\","
                        + "\"latestVersion\":\"3.2.1\",\"downloadUrl\":\"\",\"needUpdate\":false}}")) {
            LoginResultInfo login = new LoginResultInfo();
            login.setUserId(1001);
            // Saved before the activity is built, so the fragment already finds a logged-in user
            // when it starts.
            PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
            intent.putExtra("className", SettingFragment.class.getName());
            FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();

            // Looked up within the setting_soft_update row, so a view with the same id elsewhere
            // on the screen is not taken.
            TextView version = activity.findViewById(R.id.setting_soft_update).findViewById(R.id.tv_setting_item_username);
            // Runs posted main-thread tasks without moving the clock and sleeps 10 ms a round, for
            // up to 1500 rounds, until the reply fills the text.
            for (int i = 0; i < 1500 && version.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("当前版本:3.2.1", version.getText().toString());
        }
    }
}
