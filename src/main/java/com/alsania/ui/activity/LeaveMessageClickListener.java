/*
 * Handles the back and send buttons of the leave-message screen; send is dropped during a fast
 * double click, and otherwise calls sendMessage when messageItem is set or replyMessage when it is
 * null.
 */
package com.alsania.ui.activity;

import android.view.View;

import com.alsania.ui.R;
import com.alsania.utils.Utils;

class LeaveMessageClickListener implements View.OnClickListener {
    final LeaveMessageActivity activity;

    LeaveMessageClickListener(LeaveMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                activity.finish();
                break;
            case R.id.leave_message_send_btn:
                if (!Utils.isFastDoubleClick()) {
                    if (activity.messageItem != null){
                        activity.sendMessage();
                    } else {
                        activity.replyMessage();
                    }

                }
                break;
        }
    }

}
