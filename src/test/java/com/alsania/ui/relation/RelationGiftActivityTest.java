/*
 * Opens a user's gift relations, switches to the second segment, and checks how received gifts are
 * laid out in rows whose cells show counts such as "3次". Each test stubs the gift-persons endpoint
 * through giftsReply, and openGiftsTab waits first for the first tab's entries and then for the
 * chosen cell of the first row to read "1次". Reading listView.getChildAt gives laid-out rows,
 * while the adapter count includes footers.
 */
package com.alsania.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.ui.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's gifts, opened with the extra the message list's gift row puts; its second tab asks 10017 type 3. */
@RunWith(RobolectricTestRunner.class)
public class RelationGiftActivityTest {

    /**
     * Pumps 10 ms of looper time and sleeps 5 ms per round, for at most 1500 rounds, without
     * asserting.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /**
     * Wraps the gift objects in a success reply that always lists one gift person.
     */
    private static String giftsReply(String gifts) {
        return "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{"
                + "\"giftpersons\":[{\"uid\":61,\"nickname\":\"阿木\"}],\"gifts\":[" + gifts + "]}}";
    }

    /** Opens the user's gift relations and switches to the gifts tab, waiting until the first row's cell reads "1次". */
    private static RelationGiftActivity openGiftsTab(int cellWithOnce) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationGiftActivity.class);
        intent.putExtra("id", 1001);
        RelationGiftActivity activity = Robolectric.buildActivity(RelationGiftActivity.class, intent).setup().get();
        // A count above 1 means the first tab's data has arrived, so the tab switch happens on a
        // loaded screen.
        waitUntil(() -> activity.listView.getAdapter().getCount() > 1);

        // findViewWithTag compares with equals, so the segment's tag must be the Integer 1 that
        // autoboxing produces here.
        activity.findViewById(R.id.segmentControlRank).findViewWithTag(1).performClick();
        // Short-circuits check that a row and the chosen cell exist before the cast and the text
        // comparison.
        waitUntil(() -> activity.listView.getChildCount() > 0
                && activity.listView.getChildAt(0).findViewById(cellWithOnce) != null
                && "1次".contentEquals(((TextView) activity.listView.getChildAt(0).findViewById(cellWithOnce)).getText()));
        return activity;
    }

    @Test
    public void theGiftsTabShowsTheGiftsReceived() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getgiftpersons.php",
                giftsReply("{\"id\":5,\"useCount\":3},{\"id\":6,\"useCount\":1}"))) {
            // Gifts with counts 3 and 1 share the first row: the first cell reads "3次" and the
            // second "1次".
            RelationGiftActivity activity = openGiftsTab(R.id.title2);

            assertEquals("3次", ((TextView) activity.listView.getChildAt(0).findViewById(R.id.title1)).getText().toString());
            assertEquals("1次", ((TextView) activity.listView.getChildAt(0).findViewById(R.id.title2)).getText().toString());
        }
    }

    @Test
    public void aFifthGiftIsShownInASecondRow() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getgiftpersons.php",
                giftsReply("{\"id\":1,\"useCount\":1},{\"id\":2,\"useCount\":2},{\"id\":3,\"useCount\":3},"
                        + "{\"id\":4,\"useCount\":4},{\"id\":5,\"useCount\":5}"))) {
            // The first of the five gifts has useCount 1, so the first row's first cell reads "1次"
            // once loaded.
            RelationGiftActivity activity = openGiftsTab(R.id.title1);

            // Footers are subtracted so only gift rows are counted: the first four gifts fill row
            // one and the fifth starts row two.
            assertEquals(2, activity.listView.getAdapter().getCount() - activity.listView.getFooterViewsCount());
            // The fifth gift's useCount of 5 shows in the first cell of the second row.
            assertEquals("5次", ((TextView) activity.listView.getChildAt(1).findViewById(R.id.title1)).getText().toString());
        }
    }
}
