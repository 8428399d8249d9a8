/*
 * Receives volume levels as Float message objects, stores each in the activity's volume and shows
 * one of five volume icons chosen by its integer part.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class AudioVolumeHandler extends Handler {
    final AudioActivity activity;

    AudioVolumeHandler(AudioActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Float: another type throws ClassCastException and null throws
        // NullPointerException on unboxing.
        activity.volume = (Float) msg.obj;
        // The cast truncates, so levels pair up: 3.7 becomes 3 and shows volume_2; values that
        // truncate to 10 or more, or below 0, keep the current icon.
        switch ((int) activity.volume) {
            case 0:
            case 1:

                activity.volumeImage
                        .setImageResource(R.drawable.volume_1);
                break;
            case 2:
            case 3:

                activity.volumeImage
                        .setImageResource(R.drawable.volume_2);
                break;
            case 4:
            case 5:

                activity.volumeImage
                        .setImageResource(R.drawable.volume_3);
                break;
            case 6:
            case 7:

                activity.volumeImage
                        .setImageResource(R.drawable.volume_4);
                break;
            case 8:
            case 9:

                activity.volumeImage
                        .setImageResource(R.drawable.volume_5);
                break;
        }

        // Passes the message on to Handler's default handling after the icon update.
        super.handleMessage(msg);
    }
}
