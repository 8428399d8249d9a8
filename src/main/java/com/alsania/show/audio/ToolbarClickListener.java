/*
 * Handles the room toolbar, where each action is bound to a pair of view ids that share one case.
 * Taps toggle the panel, switch to a named tab, refresh closeness data, or follow the room. Rapid
 * repeated taps are dropped first.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.show.model.RoomInfo;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

class ToolbarClickListener implements View.OnClickListener {
    final AudioShowTabFragment owner;
    ToolbarClickListener(AudioShowTabFragment roomState){
        owner=roomState;
    }
    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()){
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.toolbar_click_listener_item_9b1:
            case R.id.toolbar_click_listener_item_9cc:
                owner.togglePanel();
                break;
            case R.id.toolbar_click_listener_item:
            case R.id.toolbar_click_listener_item_9b9:
                // Tabs are chosen by key: public_talk, private_talk, members, chest_box and
                // remind.
                owner.switchTab("public_talk");
                break;
            case R.id.toolbar_click_listener_item_99f:
            case R.id.toolbar_click_listener_item_9bc:
                owner.switchTab("private_talk");
                break;
            case R.id.toolbar_click_listener_item_9a2:
            case R.id.toolbar_click_listener_item_9bf:
                owner.switchTab("members");
                break;
            case R.id.rl_chest_box_bottom:
            case R.id.rl_chest_box:
                owner.switchTab("chest_box");
                break;
            case R.id.toolbar_click_listener_item_9a4:
            case R.id.toolbar_click_listener_item_9c1:
                owner.switchTab("remind");
                break;
            case R.id.rl_affinity_degree_bottom:
            case R.id.rl_affinity_degree:

                // The flag is set before requestCloseness runs, so it is already true for that
                // request and for anything that reads it afterwards.
                owner.needsRefresh = true;
                owner.requestCloseness();
                break;
            case R.id.rl_focus_on_bottom:
            case R.id.rl_focus_on:
                //判断是否登录
                if (Utils.isNotLoggedIn()) {
                    // A logged-out user is sent to login with pendingLogin set, and the room is
                    // not followed.
                    owner.audioShowActivity.pendingLogin = true;

                    //未登录，跳转到第三方登录界面
                    Utils.startLogin(
                            owner.audioShowActivity, owner.audioShowActivity.getRoomId(), owner.audioShowActivity.getSsoHandler());
                } else {
                    RoomInfo roomInfo = owner.audioShowActivity.roomInfo;
                    // Room action 1 runs only when room info is loaded and the enter state is
                    // neither 2 nor 3; otherwise the tap does nothing.
                    if (roomInfo != null
                            && roomInfo.getEnterState() != 2
                            && roomInfo.getEnterState() != 3) {
                        owner.audioShowActivity.handleRoomAction(1);
                    }
                }
                break;
            default:
                break;
        }
    }
}
