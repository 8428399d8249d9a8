package com.alsania.ui;

import android.view.View;

import com.alsania.show.model.PrivilegeInfo;

/**
 * Routes clicks on MotoringMoreActivity by view id. One id finishes the activity, two ids send the
 * tagged PrivilegeInfo to sendAdminAction, and two others open the renew dialog for it.
 */
class MotoringMoreClickListener implements View.OnClickListener {
    final MotoringMoreActivity activity;

    MotoringMoreClickListener(MotoringMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296284:
                activity.finish();
                break;
            case 2131296796:
            case 2131296804:
                // 没有续费操作
                PrivilegeInfo ac = (PrivilegeInfo) v.getTag();
                activity.sendAdminAction(ac);
                break;
            case 2131296797:
            case 2131296805:
                // 有续费操作
                PrivilegeInfo prop = (PrivilegeInfo) v.getTag();
                activity.showPropDialog(prop);
                break;
        }

    }
}
