/*
 * Checks two prop screens against a LocalServer. The props box shows the reply's balance and lays
 * the props out several to a row. The prop detail screen lists the holders of one prop above a
 * footer row. Each test builds its activity, then idles the main looper and sleeps in a loop until
 * a view reflects the reply, and then asserts on the drawn text.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's props, opened with the intent of the store's "my props" button (StoreFragment); code 10083 fills it. */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsBoxActivityTest {

    @Test
    public void thePropsAndBalanceOfTheReplyAreShown() throws Exception {
        // Balance 880 and two props; current_pid 12 names the first.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getprops.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"money\":880,\"current_pid\":12,"
                        + "\"props\":[{\"admin_pid\":12,\"name\":\"金色座驾\"},{\"admin_pid\":13,\"name\":\"守护之翼\"}]}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGoodsBoxActivity.class);
            MyGoodsBoxActivity activity = Robolectric.buildActivity(MyGoodsBoxActivity.class, intent).setup().get();

            TextView money = activity.findViewById(R.id.textView_store_my_money);
            // Polls up to 1500 times, about 15 s. The sleep lets the server thread answer and the
            // idle runs the posted UI update. The loop stops as soon as the balance reads 880.
            for (int i = 0; i < 1500 && !"880".contentEquals(money.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("880", money.getText().toString());

            ListView list = activity.findViewById(R.id.lv_store_content);
            // Row 0 holds both props: the first in slot 1 and the second in slot 2.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("金色座驾", ((TextView) row.findViewById(R.id.tv_store_name_money1)).getText().toString());
            assertEquals("守护之翼", ((TextView) row.findViewById(R.id.tv_store_name_money2)).getText().toString());
        }
    }

    @Test
    public void aPropsHoldersListShorterThanAPageOffersNoMore() throws Exception {
        // Exactly one holder, fewer than a page.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getprop_detail.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"prop\":{\"admin_pid\":12,\"name\":\"喇叭\"},"
                        + "\"persons\":[{\"fuid\":2002,\"nickname\":\"小红\",\"valid\":3}]}}")) {
            // as a category 1 cell of this screen's grid opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginNotifyPropDetialActivity.class)
                    .putExtra("admin_pid", 12).putExtra("type", 1);
            LoginNotifyPropDetialActivity activity = Robolectric.buildActivity(LoginNotifyPropDetialActivity.class, intent).setup().get();

            ListView list = activity.findViewById(R.id.lv_prop_users);
            // Waits for two adapter entries: the single holder row plus the footer.
            for (int i = 0; i < 1500 && list.getAdapter().getCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(2, list.getAdapter().getCount());
            // Position 1 is the footer. With only one holder there is nothing more to load, so its
            // loading message must be gone.
            View footer = list.getAdapter().getView(1, null, list);
            assertEquals(View.GONE, footer.findViewById(R.id.loading_view_helper_message_view).getVisibility());
        }
    }
}
