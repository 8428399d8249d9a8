/*
 * Opens UserListFragment and NearbyFragment inside FindActivity with the extras their callers use,
 * while a local server stands in for the backend. The first two tests check that the feed fragment
 * is added under its class name with a view, and that the nearby page shows its filter button. The
 * third gives the device a location fix. It checks that the fix is copied into the static
 * ProfileOptions coordinates by the first visit and sent with the nearby request of the second. It
 * resets those statics on both sides, because they outlive the test.
 */
package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.alsania.testing.LocalServer;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.FindActivity;
import com.alsania.ui.R;
import com.alsania.ui.friend.NearbyFragment;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.ProfileOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friends' feed page, opened in FindActivity with the extras the notification list puts on its 1000048 row, and the nearby page with its location fix. */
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

            // FindActivity adds the fragment under its class name as the tag.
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

            // The nearby page uses the host's right navigation button as its filter, showing the
            // nearby text.
            Button filter = (Button) activity.findViewById(R.id.nav_right_btn);
            assertEquals(View.VISIBLE, filter.getVisibility());
            assertEquals(activity.getString(R.string.nearby), filter.getText().toString());
        }
    }

    @Test
    public void theDevicesFixLandsInTheUsersPlaceAndTheNextNearbyRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        // Sets the shadowed LocationManager's last known location, which the location client reads
        // on the page's first visit.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix); // the device's last fix
        // Zeroed so that 30.5 and 114.3 can only come from the simulated fix.
        ProfileOptions.latitude = 0;
        ProfileOptions.longitude = 0;
        try (StartServer server = new StartServer()) {
            // StartServer's replies are keyed by the script name alone.
            server.replies.put("serv_getnearby.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"nearby\":[]}}");
            Ui.signIn();
            // the "nearby" link; its first visit asks the location client, whose fix comes after the page
            server.open(FindActivity.class, CustomUrlUtil.parseUrl("showself://nearby", app));
            // Runs the posted callbacks, among them the delivery of the fix after the page is up.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(30.5, ProfileOptions.latitude, 1e-9);
            assertEquals(114.3, ProfileOptions.longitude, 1e-9);

            // The second visit finds the coordinates already stored and sends them with its nearby
            // request.
            server.open(FindActivity.class, CustomUrlUtil.parseUrl("showself://nearby", app));
            Ui.waitFor(() -> server.bodies.containsKey("serv_getnearby.php"));
            // sent parses the request body as JSON, so the latitude field can be read directly.
            assertEquals(30.5, server.sent("serv_getnearby.php").getDouble("latitude"), 1e-9);
        } finally {
            ProfileOptions.latitude = 0;
            ProfileOptions.longitude = 0;
        }
    }
}
