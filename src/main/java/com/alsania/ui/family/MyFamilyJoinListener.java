/*
 * Dialog button listener that starts the join request on the family home page; the activity drops
 * it if another request is pending.
 */
package com.alsania.ui.family;

import android.content.DialogInterface;

// 确定加入家族
class MyFamilyJoinListener implements DialogInterface.OnClickListener {
    final MyFamilyActivity activity;

    MyFamilyJoinListener(MyFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestJoin();
    }
}
