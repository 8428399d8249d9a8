package com.alsania.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alsania.testing.LocalServer;
import com.alsania.ui.FindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friends' feed page, opened in FindActivity with the extras the notification list puts on its 1000048 row. */
@RunWith(RobolectricTestRunner.class)
public class UserListFragmentTest {

    @Test
    public void theFriendsFeedComesUpInItsHostScreen() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindActivity.class);
            intent.putExtra("className", UserListFragment.class.getName());
            intent.putExtra("title", "好友动态");
            intent.putExtra("type", 2);
            FindActivity activity = Robolectric.buildActivity(FindActivity.class, intent).setup().get();

            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(UserListFragment.class.getName());
            assertTrue(page instanceof UserListFragment);
            assertNotNull(page.getView());
        }
    }
}
