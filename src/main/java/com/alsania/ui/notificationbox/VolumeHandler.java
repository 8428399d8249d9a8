/*
 * Receives amplitude values posted by VolumeListener and stores each in ChatActivity.volumeLevel.
 * The whole-number part picks one of six volume icons, while 10 instead refills the chat list and
 * moves its selection.
 */
package com.alsania.ui.notificationbox;

import android.os.Handler;
import android.os.Message;

import com.alsania.R;

class VolumeHandler extends Handler {
    final ChatActivity activity;

    VolumeHandler(ChatActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must hold a Float, or this cast throws ClassCastException.
        activity.volumeLevel = (Float) msg.obj;
        // The cast truncates, so 2.7 selects the third icon and 7.9 the sixth. Whole parts below 0
        // or above 10 change only volumeLevel.
        switch ((int) activity.volumeLevel) {
            case 0:
                activity.volumeImage.setImageResource(R.drawable.showself_volume_icon_one);
                break;
            case 1:
                activity.volumeImage.setImageResource(R.drawable.showself_volume_icon_two);
                break;
            case 2:
                activity.volumeImage.setImageResource(R.drawable.showself_volume_icon_three);
                break;
            case 3:
                activity.volumeImage.setImageResource(R.drawable.showself_volume_icon_four);
                break;
            case 4:
                activity.volumeImage.setImageResource(R.drawable.showself_volume_icon_five);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                activity.volumeImage.setImageResource(R.drawable.showself_volume_icon_six);
                break;
            case 10:
                // The adapter is refilled before the selection moves, so getCount reflects the new
                // list size.
                activity.chatAdapter.setData(activity.messages, true);
                activity.messageListView.setSelection(activity.chatAdapter.getCount());
                break;
            default:
                break;
        }
    }
}
