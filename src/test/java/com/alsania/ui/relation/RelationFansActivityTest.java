/*
 * Opens the fans list with extras id 1001 and currentType 5 against a local reply of two members,
 * then pumps the main looper until the list's laid-out rows show nicknames. Names are read from
 * the list's child views rather than its adapter, which is why the class asks for a screen height
 * that lays out every row.
 */
package com.alsania.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The fans list, opened as the message center's fans row opens it (the user's "id", type 5), on a
 * screen tall enough to draw every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class RelationFansActivityTest {

    @Test
    public void theFansOfAReplyAreListed() throws Exception {
        // hasNext 0 marks this reply as the only page.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getfriends.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"hasNext\":0,\"members\":["
                        + "{\"uid\":\"11\",\"username\":\"阿青\",\"avatar\":\"\",\"relation\":\"1\"},"
                        + "{\"uid\":\"12\",\"username\":\"小白\",\"avatar\":\"\",\"relation\":\"3\"}]}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationFansActivity.class);
            intent.putExtra("id", 1001);
            intent.putExtra("currentType", 5);
            RelationFansActivity activity = Robolectric.buildActivity(RelationFansActivity.class, intent).setup().get();

            ListView list = activity.findViewById(R.id.lv_relation_fan_rank);
            List<String> names = new ArrayList<>();
            // The loop ends on the first pass that finds any name; both rows are read in that same
            // pass, so they must both be laid out by then for the assertion to hold.
            for (int i = 0; i < 1500 && names.isEmpty(); i++) {
                // idle() runs the tasks already due without moving the looper clock.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                for (int row = 0; row < list.getChildCount(); row++) {
                    // Children without a nickname view, such as a footer, give null and are
                    // skipped.
                    TextView name = list.getChildAt(row).findViewById(R.id.nicknameText);
                    if (name != null) {
                        names.add(name.getText().toString());
                    }
                }
            }

            assertEquals(List.of("阿青", "小白"), names);
        }
    }
}
