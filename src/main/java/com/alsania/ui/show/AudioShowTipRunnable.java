package com.alsania.ui.show;

import com.alsania.ui.R;

class AudioShowTipRunnable implements Runnable {
    final AudioShowActivity activity;

    AudioShowTipRunnable(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows only the fixed input tip and reads no activity state.
        AudioShowActivity.showTipWithRsId(activity, R.string.text_audio_show_input_tip);
    }
}
