/*
 * Receives Float messages for the discussion screen and uses them in two ways. Amplitude values
 * pick one of six level images for the record icon, and the value 10 is a signal to refresh the
 * message list from the activity's messages. Every value is first stored in activity.amplitude.
 */
package com.alsania.ui.family;

import android.os.Handler;
import android.os.Message;

import com.alsania.R;

class FamilyDiscussLevelHandler
        extends Handler {
    private final FamilyDiscussActivity activity;

    FamilyDiscussLevelHandler(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        activity.amplitude = ((Float) m.obj).floatValue();
        // The float is truncated to an int. For example, 4.9 becomes 4 and picks v5, 7.3 picks v6,
        // and 10.0 refreshes the list. Values of 11 or more match no case, so nothing changes.
        switch ((int) activity.amplitude) {
            case 0:
                activity.recordIcon.setImageResource(R.drawable.v1);
                break;
            case 1:
                activity.recordIcon.setImageResource(R.drawable.v2);
                break;
            case 2:
                activity.recordIcon.setImageResource(R.drawable.v3);
                break;
            case 3:
                activity.recordIcon.setImageResource(R.drawable.v4);
                break;
            case 4:
                activity.recordIcon.setImageResource(R.drawable.v5);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                activity.recordIcon.setImageResource(R.drawable.v6);
                break;
            // FamilyDiscussMessageReceiver sends 10.0 after marking a failed send, so this case
            // redraws the list with the new state.
            case 10:
                this.activity.messageAdapter.updateMessages(this.activity.messages);
        }
        super.handleMessage(m);
    }
}
