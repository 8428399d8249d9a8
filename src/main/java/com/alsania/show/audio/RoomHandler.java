/*
 * Dispatches messages for the room panel on the thread that created it. Codes 0 to 9 only swap the
 * screen mode icon, code 15 opens the flower dialog for the current seat, and every other code
 * goes to handleServiceResponse.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

import com.alsania.ui.R;

class RoomHandler extends Handler {
    final AudioShowPanelFragment owner;

    RoomHandler(AudioShowPanelFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the fragment's uiHandler is null are ignored.
        if (owner.uiHandler != null) {
            switch (msg.what) {
                case 0:
                    owner.activity.screenModeIcon.setImageResource(R.drawable.show_screen_model1_normal);
                    break;
                case 1:
                    owner.activity.screenModeIcon.setImageResource(R.drawable.show_screen_model2_normal);
                    break;
                case 2:
                    owner.activity.screenModeIcon.setImageResource(R.drawable.show_screen_model3_normal);
                    break;
                case 3:
                    owner.activity.screenModeIcon.setImageResource(R.drawable.show_screen_model4_normal);
                    break;
                case 4:
                    owner.activity.screenModeIcon.setImageResource(R.drawable.show_screen_model5_normal);
                    break;
                // Codes 5 through 9 all share the sixth icon.
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    owner.activity.screenModeIcon.setImageResource(R.drawable.show_screen_model6_normal);
                    break;
                case 15:
                    // seatIndex is read when the message is handled, not when it was posted.
                    owner.showFlowerDialog(owner.seatIndex);
                    break;
                default:
                    // The array uses the same what, obj, arg1 order as GiftNoticeHandler.
                    owner.handleServiceResponse(new Object[]{msg.what, msg.obj, msg.arg1});
                    break;
            }
        }
    }
}
