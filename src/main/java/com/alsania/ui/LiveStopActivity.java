/*
 * Screen shown when a live session ends. It picks a fragment tag from the isMaster intent extra,
 * sends request 21000 with type 3, and handles the reply in refresh. On success, the tickets and
 * visitors counts go to showRoomFragments, which adds or reattaches a statistics fragment under
 * that tag. On failure, the server message is shown as a toast.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.alsania.service.ServiceRequest;
import com.alsania.show.audio.AudienceStatFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class LiveStopActivity extends BaseActivity {

    /**
     * Set once in onCreate to "master" or "audience"; it names the fragment to find, detach or
     * add.
     */
    private String fragmentTag = null;

    /**
     * One transaction first detaches any fragment under the tag, then looks it up again. If none
     * exists and the tag ends with "master", it adds a new stat fragment to R.id.content.
     * Otherwise it reattaches the one found. The transaction commits once at the end.
     */
    private void showRoomFragments(int votsCount, int visitor, int roomId1,
                                   int roomId2, String room1Avatar, String room2Avatar) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!TextUtils.isEmpty(fragmentTag)) {
            Fragment mFragment = fm.findFragmentByTag(fragmentTag);
            if (mFragment != null)
                ft.detach(mFragment);
        }

        Fragment statFragment = fm.findFragmentByTag(fragmentTag);
        if (statFragment == null) {
            if (fragmentTag.endsWith("master")) {
                statFragment = AudienceStatFragment.newInstance(visitor,
                        votsCount);
                ft.add(R.id.content, statFragment, fragmentTag);
            } else if (fragmentTag.endsWith("audience")) {
            }
        } else {
            ft.attach(statFragment);
        }
        ft.commit();
    }

    /**
     * The reply comes back through refresh with 21000 as params[0].
     */
    public void requestLiveInfo() {
        HashMap map = new HashMap();
        map.put("type", 3);
        addTask(new ServiceRequest(21000, map), this);
    }

    @Override
    public void init() {
        requestLiveInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stop);
        Intent intent = getIntent();
        if (intent != null) {
            // The tag is set before init, so it is already chosen when the reply reaches
            // showRoomFragments.
            boolean isMaster = intent.getExtras().getBoolean("isMaster");
            if (isMaster)
                fragmentTag = "master";
            else
                fragmentTag = "audience";
            init();
        }
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the request code and params[1] the reply map. A null map is ignored.
        int action = (Integer) params[0];
        HashMap data = (HashMap) params[1];
        if (data != null) {
            int err = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = (String) data.get(ApiEndpoints.messageKey);
            switch (action) {
                case 21000:
                    // A status of 0 means success.
                    if (err == 0) {
                        int likeCount = (Integer) data.get("tickets");
                        int visitor = (Integer) data.get("visitors");
                        int roomId1 = 0;
                        int roomId2 = 0;
                        String room1Avatar = null;
                        String room2Avatar = null;
                        // The room fields are read only when room1_roomid is present. Otherwise
                        // both ids stay 0 and both avatars stay null.
                        if (data.containsKey("room1_roomid")) {
                            roomId1 = (Integer) data.get("room1_roomid");
                            roomId2 = (Integer) data.get("room2_roomid");
                            room1Avatar = (String) data.get("room1_avatar");
                            room2Avatar = (String) data.get("room2_avatar");
                        }
                        showRoomFragments(likeCount, visitor, roomId1, roomId2,
                                room1Avatar, room2Avatar);
                    } else {
                        Utils.showToast(this, msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
