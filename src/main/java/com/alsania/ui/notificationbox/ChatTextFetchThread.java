/*
 * Background thread that builds text from two strings through Utils.formatText, then applies it to
 * ChatActivity on the UI thread.
 */
package com.alsania.ui.notificationbox;

import com.alsania.utils.Utils;

class ChatTextFetchThread extends Thread {

    final ChatActivity activity;
    final String text1;
    final String text2;

    ChatTextFetchThread(ChatActivity activity, String text1, String text2) {
        this.activity = activity;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public void run() {
        final String text = Utils.formatText(text1, text2);
        // If the activity is already finishing, the result is dropped rather than posted.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.applyText(text);
                }
            });
        }
    }
}
