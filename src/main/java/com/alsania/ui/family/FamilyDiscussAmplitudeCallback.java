/*
 * Forwards each amplitude reading from the recorder to the discussion screen's UI handler, with
 * the value boxed as a Float in the message object. FamilyDiscussLevelHandler then picks the
 * record-level image on the handler's thread instead of the recorder callback's thread.
 */
package com.alsania.ui.family;

import android.os.Message;

import com.alsania.utils.talent.show.AmplitudeListener;

class FamilyDiscussAmplitudeCallback
        implements AmplitudeListener {
    private final FamilyDiscussActivity activity;

    FamilyDiscussAmplitudeCallback(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmplitude(float maxAmplitude) {
        Message m = this.activity.uiHandler.obtainMessage();
        m.obj = maxAmplitude;
        this.activity.uiHandler.sendMessage(m);
    }
}
