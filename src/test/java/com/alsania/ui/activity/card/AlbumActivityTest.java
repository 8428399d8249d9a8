/*
 * Robolectric test that asks ActivityLauncher.openAlbum to open an album from a plain host
 * Activity. It builds the started screen from the recorded intent with a LocalServer answering two
 * photos. It then waits until both grid cells are laid out and checks the second cell's praise
 * count.
 */
package com.alsania.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.config.ActivityLauncher;
import com.alsania.domain.UserPageInfo;
import com.alsania.testing.LocalServer;
import com.alsania.ui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's own album, opened as the own card's album row opens it (ActivityLauncher.openAlbum). */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void thePhotosOfTheAlbumAreShownInTheGrid() throws Exception {
        // Two photos; the second has praiseNum 7, which the second cell is expected to show.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getalbum.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"number\":2,\"album\":["
                        + "{\"pid\":51,\"praiseNum\":4},"
                        + "{\"pid\":52,\"praiseNum\":7,\"actionid\":1}]}}")) {
            // A bare Activity is enough as the host because only the intent it starts is used.
            Activity host = Robolectric.setupActivity(Activity.class);
            ActivityLauncher.openAlbum(host, 1001, 0, 0, true, new UserPageInfo());
            Intent intent = shadowOf(host).getNextStartedActivity();
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
            RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_album);
            // getChildCount counts laid-out cell views, not adapter items, so the loop waits for
            // real layout. It stops after 1500 rounds of 10 ms looper time plus 5 ms sleep.
            for (int i = 0; i < 1500 && grid.getChildCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }

            assertEquals(2, grid.getChildCount());
            // The second child is the second photo (pid 52), so its counter reads "7".
            assertEquals("7", ((TextView) grid.getChildAt(1).findViewById(R.id.album_follow_num_1)).getText().toString());
        }
    }
}
