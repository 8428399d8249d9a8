/*
 * Passes each message to AudioShowPanel.onTaskResult as what, obj and arg1, on this handler's
 * thread, but only while owner.handler is set.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

    class PanelHandler extends Handler {
        final AudioShowPanel owner;

        PanelHandler(AudioShowPanel audioshowpanel) {
            super();
            owner = audioshowpanel;
        }

        @Override
        public void handleMessage(Message message) {
            if (owner.handler != null)
                owner.onTaskResult(new Object[] { Integer.valueOf(message.what), message.obj, Integer.valueOf(message.arg1) });
        }
    }
