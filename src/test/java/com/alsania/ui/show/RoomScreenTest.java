package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alsania.show.bean.RoomInfo;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room screens, opened with the extras that ActivityLauncher and AudioShowActivityUtil put. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest {

    @Test
    public void theAudienceRoomComesUpWithTheRoomOfItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullStreamActivity.class);
        intent.putExtra("roomid", 4021);
        intent.putExtra("pushorpull", false);
        intent.putExtra("isNoScroll", false);
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.SEARCH_RESULT.getValue());
        intent.putExtra("bigAvatar", "");
        intent.putExtra("diversionUser", false);
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":4021,\"showType\":0}"));

        PullStreamActivity activity = Robolectric.buildActivity(PullStreamActivity.class, intent).setup().get();

        assertNotNull("the room layout is set", activity.findViewById(R.id.rl_root));
        assertEquals(4021, activity.roomid);
        assertNotNull(activity.mRoomInfo);
    }

    @Test
    public void theAnchorRoomComesUpWithTheRoomOfItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushStreamActivity.class);
        intent.putExtra("roomid", 5107);
        intent.putExtra("pAvatar", "");
        intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        intent.putExtra("roomInfo", RoomInfo.jsonToBean("{\"roomid\":5107,\"showType\":0,\"role\":10}"));

        PushStreamActivity activity = Robolectric.buildActivity(PushStreamActivity.class, intent).setup().get();

        assertNotNull("the anchor's layout is set", activity.findViewById(R.id.room_push_container));
        assertEquals(5107, activity.roomid);
    }
}
