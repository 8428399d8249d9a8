/*
 * Forwards each message to the owning tab fragment's handleResponse, but drops it once the
 * fragment has nulled its handler in onDestroy.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class AudioShowHandler extends Handler {
    final AudioShowTabFragment fragment;

    AudioShowHandler(AudioShowTabFragment tabFragment) {
        fragment = tabFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.handler == null) {
            return;
        }
        fragment.handleResponse(msg.what, msg.obj, msg.arg1);
    }
}
