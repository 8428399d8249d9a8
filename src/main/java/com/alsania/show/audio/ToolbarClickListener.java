package com.alsania.show.audio;

import android.view.View;

import com.alsania.show.model.RoomInfo;
import com.alsania.utils.Utils;

class ToolbarClickListener implements View.OnClickListener {
    final AudioShowTabFragment owner;
    ToolbarClickListener(AudioShowTabFragment roomState){
        owner=roomState;
    }
    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any action runs.
        if (Utils.isFastDoubleClick()){
            return;
        }
        int id = view.getId();
        // Each action has two view ids, so either copy of a control triggers the same thing.
        switch (id) {
            case 2131298737:
            case 2131298764:
                owner.togglePanel();
                break;
            case 2131298716:
            case 2131298745:
                owner.switchTab("public_talk");
                break;
            case 2131298719:
            case 2131298748:
                owner.switchTab("private_talk");
                break;
            case 2131298722:
            case 2131298751:
                owner.switchTab("members");
                break;
            case 2131298727:
            case 2131298756:
                owner.switchTab("chest_box");
                break;
            case 2131298724:
            case 2131298753:
                owner.switchTab("remind");
                break;
            case 2131298733:
            case 2131298762:

                // needsRefresh is already true by the time requestCloseness runs.
                owner.needsRefresh = true;
                owner.requestCloseness();
                break;
            case 2131298730:
            case 2131298759:
                //判断是否登录
                if (Utils.isNotLoggedIn()) {
                    // The pending login is recorded before the activity leaves for the login
                    // screen.
                    owner.audioShowActivity.pendingLogin = true;

                    //未登录，跳转到第三方登录界面
                    Utils.startLogin(
                            owner.audioShowActivity, owner.audioShowActivity.getRoomId(), owner.audioShowActivity.getSsoHandler());
                } else {
                    RoomInfo roomInfo = owner.audioShowActivity.roomInfo;
                    // Nothing happens without room info. Enter states 2 and 3 also skip the
                    // action.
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
