/*
 * Routes clicks on the ward list screen. Back closes it, the recharge button requests a ward
 * switch change, the ward images open an info dialog, and the enter-room views enter the audio
 * show.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.show.model.PrivilegeInfo;

class WardMoreClickListener implements View.OnClickListener {

    final WardMoreActivity activity;

    WardMoreClickListener(WardMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.title_back:
                activity.finish();
                break;
            case R.id.recharge_btn:
                activity.requestWardSwitch();
                break;
            case R.id.ward_more_iv:
            case R.id.ward_more_login_iv:
                // Both the image views and the enter-room views must carry a PrivilegeInfo tag,
                // set when the rows are bound, or these casts fail.
                PrivilegeInfo info = (PrivilegeInfo) v.getTag();
                activity.showWardInfoDialog(info);
                break;
            case R.id.ward_more_enter_room:
            case R.id.ward_more_enter_room_login:
                PrivilegeInfo privilegeInfo = (PrivilegeInfo) v.getTag();
                activity.enterAudioShow(privilegeInfo);
                break;
        }
    }
}
