/*
 * Runnable that shows the input tip string resource as a toast through Utils; it reads no state
 * from the stored activity.
 */
package com.alsania.ui.show;

import com.alsania.ui.R;
import com.alsania.utils.Utils;

class AudioShowTipRunnable implements Runnable {
    final AudioShowActivity activity;

    AudioShowTipRunnable(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.showToastResource(R.string.text_audio_show_input_tip);
    }
}
