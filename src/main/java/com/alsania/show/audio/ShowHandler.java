/*
 * Forwards each message's what, obj and arg1 to PosterFragment.handleTaskResult while the
 * fragment's handler field is set. Any exception thrown there is printed and swallowed.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class ShowHandler extends Handler {
    final PosterFragment panel;

    ShowHandler(PosterFragment panelFragment) {
        super();
        panel = panelFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (panel.handler != null) {
            try {
                panel.handleTaskResult(Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
