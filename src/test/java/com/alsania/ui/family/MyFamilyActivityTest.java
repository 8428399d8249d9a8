/*
 * Builds the home screen of family 31 against a stubbed detail reply and checks the header: the
 * announcement, the title, the member count and the member slots. The fetch is asynchronous, so
 * the test polls until the announcement text appears before asserting anything.
 */
package com.alsania.ui.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A family's home, opened with the extra SearchFamilyItemClickListener puts; code 10101 fills it. */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest {

    @Test
    public void theFamilyDetailReplyIsShownInTheHeader() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getfamilydetail.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"familyinfo\":"
                        + "{\"familyId\":31,\"familyName\":\"星光家族\",\"announcement\":\"周末一起唱歌\","
                        + "\"memberCount\":12,\"maxMemberCount\":50,\"memberState\":0,\"members\":["
                        + "{\"id\":7,\"name\":\"族长\",\"role\":1},{\"id\":8,\"name\":\"小兵\",\"role\":0}]}}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFamilyActivity.class);
            intent.putExtra("family_id", 31);
            MyFamilyActivity activity = Robolectric.buildActivity(MyFamilyActivity.class, intent).setup().get();

            TextView announcement = (TextView) activity.findViewById(R.id.announcement_text);
            // Up to 1500 rounds of idling the main looper and sleeping 10 ms, about 15 seconds,
            // run until the reply fills the announcement; a timeout falls through to the assertion
            // below.
            for (int i = 0; i < 1500 && announcement.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals("周末一起唱歌", announcement.getText().toString());
            assertEquals("星光家族", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
            // The count text joins the member label with memberCount and maxMemberCount, so 12 and
            // 50 give "(12/50)".
            assertEquals(activity.getString(R.string.member) + "(12/50)",
                    ((TextView) activity.findViewById(R.id.member_count)).getText().toString());
            // the first two of the six member slots show the reply's members, the leader with a badge
            assertEquals(View.VISIBLE, activity.findViewById(R.id.avatar_1).getVisibility());
            // Slots are numbered from 0, so avatar_2 is the first empty slot. badge_0 belongs to
            // the role 1 member, and badge_1 for the role 0 member stays hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.avatar_2).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_0).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.badge_1).getVisibility());
        }
    }
}
