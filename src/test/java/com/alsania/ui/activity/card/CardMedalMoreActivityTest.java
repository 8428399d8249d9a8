/*
 * Robolectric test that opens the medal list through ActivityLauncher.openMedalMore with one medal
 * of id 7 and status 1. It clicks that row's use control and waits for the request to reach the
 * LocalServer. It then pulls the "jsonstr" part from the multipart body, decrypts it with the
 * app's crypt key and checks the medal id and action code sent.
 */
package com.alsania.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alsania.config.ActivityLauncher;
import com.alsania.crypto.CryptoHelper;
import com.alsania.show.bean.MedalListBean;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The medal list, opened as a card's medal row opens it, wears a medal. */
@RunWith(RobolectricTestRunner.class)
public class CardMedalMoreActivityTest {

    @Test
    public void wearingAnObtainedMedalSendsItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        try (LocalServer server = new LocalServer().reply("/inf/serv_interact_shall.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{}}")) {
            // A single medal with id 7 and status 1, the id the request must carry.
            MedalListBean medal = new MedalListBean();
            medal.setMedal_id(7);
            medal.setStatus(1);
            ArrayList<MedalListBean> medals = new ArrayList<>();
            medals.add(medal);
            Activity card = Robolectric.buildActivity(Activity.class).setup().get();
            // The started intent is read back from the application shadow below.
            ActivityLauncher.openMedalMore(card, medals, new ArrayList<>(), 1, 1001, false, 1, "", "", 1, 0);
            CardMedalMoreActivity screen = Robolectric.buildActivity(CardMedalMoreActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ListView list = screen.findViewById(R.id.lv_glory_user);
            // Builds row 0 straight from the adapter so its control can be clicked without layout.
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.user_card_motoring_use1).performClick();
            // Waits until the server has a body for the path, advancing the looper 10 ms and
            // sleeping 10 ms per round, for at most 1500 rounds.
            for (int i = 0; i < 1500 && server.body("/inf/serv_interact_shall.php") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }

            // a multipart form whose "jsonstr" part is the encrypted request
            String part = server.body("/inf/serv_interact_shall.php").replaceAll("(?s).*name=\"jsonstr\".*?\r\n\r\n([0-9a-f]+).*", "$1");
            // The decrypted text is a JSON envelope whose "data" object holds the request fields.
            JSONObject sent = new JSONObject(CryptoHelper.decrypt(part, Utils.getCryptKey())).getJSONObject("data");
            // admin_pid carries the medal's id 7.
            assertEquals(7, sent.getInt("admin_pid"));
            assertEquals(52, sent.getInt("action"));
        }
    }
}
