/*
 * Handler that turns amplitude messages from VolumeListener into one of six volume images on the
 * preview screen, storing the latest value in the activity's amplitude field.
 */
package com.alsania.ui.takepicture;

import com.alsania.ui.R;
import android.os.Handler;
import android.os.Message;

class VolumeHandler extends Handler {

    final PictureAcitivityPreview previewActivity;

    VolumeHandler(PictureAcitivityPreview previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj holds the Float boxed by VolumeListener; the cast unboxes it.
        previewActivity.amplitude = (float) msg.obj;

        // The cast truncates, so 3.7 becomes 3 and shows volume3. Levels 5 to 9 share volume5, and
        // negative values or values of 10 or more leave the image unchanged.
        switch ((int) previewActivity.amplitude) {
            case 0:
                previewActivity.volumeView.setImageResource(R.drawable.volume0);
                break;

            case 1:
                previewActivity.volumeView.setImageResource(R.drawable.volume1);
                break;

            case 2:
                previewActivity.volumeView.setImageResource(R.drawable.volume2);
                break;

            case 3:
                previewActivity.volumeView.setImageResource(R.drawable.volume3);
                break;

            case 4:
                previewActivity.volumeView.setImageResource(R.drawable.volume4);
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                previewActivity.volumeView.setImageResource(R.drawable.volume5);
                break;
        }

        super.handleMessage(msg);
    }
}
