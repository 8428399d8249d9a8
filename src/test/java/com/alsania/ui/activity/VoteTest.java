/*
 * Robolectric tests for voting from an entry in an activity. Before each test the user is signed
 * in and a LocalServer answers the entry info, the product list, the vote and the order. The entry
 * screen opens and the test waits for its name to show. Each test clicks an entry button and
 * builds the started screen from the intent the application recorded. It then picks a product and
 * waits until the server has received the matching request body.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.model.ActivityDetail;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Votes in an activity, from an entry's vote and invite buttons. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    /**
     * Success envelope prefix; replies append data and one closing brace.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private ActvyPersonActivity entry;

    @Before
    public void openEntry() throws Exception {
        Ui.signIn();
        // The products reply holds money 30, one paid product costing 10 and one free product. The
        // vote and order endpoints reply with empty data.
        server = new LocalServer()
                .reply("/inf/serv_getactuserinfo.php", OK + "{\"nickname\":\"阿青\",\"status\":2}}")
                .reply("/inf/serv_getsysproducts.php", OK + "{\"money\":30,\"products\":[{\"productid\":5,\"name\":\"一票\",\"spend\":10}],"
                        + "\"frees\":[{\"productid\":6,\"name\":\"免费票\"}]}}")
                .reply("/inf/serv_interact.php", OK + "{}}")
                .reply("/inf/serv_order.php", OK + "{}}");
        Intent intent = new Intent(app, ActvyPersonActivity.class).putExtra("id", 202).putExtra("fuid", 3001)
                .putExtra("activityInfo", new ActivityDetail());
        entry = Robolectric.buildActivity(ActvyPersonActivity.class, intent).setup().get();
        // The entry must have loaded before its buttons are used, so both tests start from a
        // filled screen.
        waitFor(() -> ((TextView) entry.findViewById(R.id.act_person_name)).length() > 0);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void aFreeVoteForAnotherUsersEntryIsSent() throws Exception {
        entry.findViewById(R.id.act_person_vote_btn).performClick();
        // Builds the vote screen from the intent the vote button started.
        VoteActivity screen = Robolectric.buildActivity(VoteActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView products = screen.findViewById(R.id.lv_system_product);
        // Two rows, one paid product and one free one.
        waitFor(() -> products.getAdapter().getCount() == 2);
        // getView builds row 0 directly from the adapter, so it can be clicked without the list
        // being laid out.
        View free = products.getAdapter().getView(0, null, products);

        // The first row is expected to show "+0票".
        assertEquals("+0票", ((TextView) free.findViewById(R.id.textView3)).getText().toString());
        free.findViewById(R.id.button1).performClick();
        // A non-null body means the server received the vote request.
        waitFor(() -> server.body("/inf/serv_interact.php") != null);
        assertNotNull(server.body("/inf/serv_interact.php"));
    }

    @Test
    public void askingForVotesListsTheProductsAndExchangesOne() throws Exception {
        entry.findViewById(R.id.act_person_invite_btn).performClick();
        AskForVoteActivity screen = Robolectric.buildActivity(AskForVoteActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView products = screen.findViewById(R.id.id_item_listview);
        // More than one row is needed because row 1 is clicked.
        waitFor(() -> products.getAdapter().getCount() > 1);

        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        // The item click is expected to raise a confirmation dialog, and its positive button
        // places the order.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.body("/inf/serv_order.php") != null);
        assertNotNull(server.body("/inf/serv_order.php"));
    }

    /**
     * Up to 1500 rounds of 10 ms on the looper clock and 10 ms of real sleep. On timeout it
     * returns silently and the assertion after it reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
