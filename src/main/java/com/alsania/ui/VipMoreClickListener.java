/*
 * Routes clicks on the VIP privilege list screen. Back closes the activity, and either enter-room
 * view opens the privilege dialog for the PrivilegeInfo held in the clicked view's tag.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.show.model.PrivilegeInfo;

class VipMoreClickListener implements View.OnClickListener {

    final VipMoreActivity activity;

    VipMoreClickListener(VipMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.title_back:
                activity.finish();
                break;
            case R.id.ward_more_enter_room:
            case R.id.ward_more_enter_room_login:
                // The tag must hold a PrivilegeInfo when the view is bound, or this cast fails.
                PrivilegeInfo privilege = (PrivilegeInfo) v.getTag();
                activity.showPrivilegeDialog(privilege);
                break;
        }
    }
}
