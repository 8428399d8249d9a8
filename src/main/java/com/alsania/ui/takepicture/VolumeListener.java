/*
 * Bridges recorder amplitude callbacks to the preview activity. Each value is boxed into a
 * Message's obj and sent to amplitudeHandler, which updates the volume image on that handler's
 * thread.
 */
package com.alsania.ui.takepicture;

import android.os.Message;

import com.alsania.utils.talent.show.AmplitudeListener;

class VolumeListener implements AmplitudeListener {

    final PictureAcitivityPreview previewActivity;

    VolumeListener(PictureAcitivityPreview previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onAmplitude(float amplitude) {
        Message message = previewActivity. amplitudeHandler.obtainMessage();
        message.obj = amplitude;
        previewActivity.amplitudeHandler.sendMessage(message);
    }
}
