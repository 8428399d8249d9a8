/*
 * Click handler shared by the floating icon and the two buttons of the fox message dialog. It
 * picks an action from the clicked view's id and acts through FloatWindowManager.
 */
package com.alsania.view;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

class FloatWindowClickListener implements View.OnClickListener {

    final FloatWindowManager manager;

    FloatWindowClickListener(FloatWindowManager floatwindowmanager) {
        manager = floatwindowmanager;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Opens HomeActivity from whichever activity ShowSelfApp reports as current, then closes
        // the dialog. The dialog is non-null here because these buttons are only wired inside
        // showRankDialog, after it is created.
        case R.id.float_window_click_listener_item: {
            Intent intent = new Intent(ShowSelfApp.getInstance().getCurrentActivity(), HomeActivity.class);
            ShowSelfApp.getInstance().getCurrentActivity().startActivity(intent);
            manager.dialog.dismiss();
            break;
        }
        case R.id.float_window_click_listener_item_3de:
            manager.dialog.dismiss();
            break;
        // A tap on the floating icon that FloatWindowTouchListener did not consume as a drag opens
        // the message dialog.
        case R.id.loading_icon:
            manager.showRankDialog();
            break;
        default:
            break;
        }
    }
}
