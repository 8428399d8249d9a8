package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.alsania.testing.LocalServer;
import com.alsania.ui.FindActivity;
import com.alsania.ui.R;
import com.alsania.ui.friend.NearbyFragment;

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

    @Test
    public void theNearbyPageShowsItsFilterButton() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindActivity.class);
            intent.putExtra("className", NearbyFragment.class.getName());
            intent.putExtra("title", "附近");
            FindActivity activity = Robolectric.buildActivity(FindActivity.class, intent).setup().get();

            Button filter = (Button) activity.findViewById(R.id.nav_right_btn);
            assertEquals(View.VISIBLE, filter.getVisibility());
            assertEquals(activity.getString(R.string.nearby), filter.getText().toString());
        }
    }
}
