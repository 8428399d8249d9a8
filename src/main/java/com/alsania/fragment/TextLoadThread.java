package com.alsania.fragment;

import com.alsania.utils.Utils;

/**
 * Loads text off the UI thread and hands the result to the fragment.
 */
class TextLoadThread extends Thread {
    final ProfileFragment fragment;
    final String text;
    final String key;

    TextLoadThread(ProfileFragment fragment, String text, String key) {
        this.fragment = fragment;
        this.text = text;
        this.key = key;
    }

    @Override
    public void run() {
        // Utils.loadText runs on this worker thread. The result is dropped if the host activity is
        // already finishing.
        final String showText = Utils.loadText(text, key);
        if (!fragment.hostActivity.isFinishing()) {
            fragment.hostActivity.runOnUiThread(new TextUpdateRunnable(this, showText));
        }
    }
}
