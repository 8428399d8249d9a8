/*
 * Fetches text with Utils.fetchText on a background thread. Unless the activity is finishing, it
 * then posts the result to the UI thread through ApplyTextRunnable.
 */
package com.alsania.ui.notificationbox;

import com.alsania.utils.Utils;

class TextLoaderThread extends Thread {
    TextLoaderThread(ChatActivity a, String b, String c) {
        super();
        this.chatActivity = a;
        this.key = b;
        this.value = c;
    }

    public void run() {
        String res = Utils.fetchText(key, value);
        // When the activity is finishing, the result is dropped and no view update is posted.
        if (!chatActivity.isFinishing())
        {
            chatActivity.runOnUiThread(new ApplyTextRunnable(this, res));
        }
    }

    final ChatActivity chatActivity;
    private final String key;
    private final String value;

}
