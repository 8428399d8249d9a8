/*
 * When run, sends the stored IQ request over the activity's connection. If the activity or its
 * connection is null, the request is dropped without notice.
 */
package com.alsania.show.audio;

import com.alsania.show.connector.IqRequest;

class RequestRunnable implements Runnable {
    final AudioShowPanelFragment owner;
    final IqRequest callback;

    RequestRunnable(AudioShowPanelFragment fragment, IqRequest iqrequest) {
        owner = fragment;
        callback = iqrequest;
    }

    @Override
    public void run() {
        if (owner.activity != null && owner.activity.getConnection() != null) {
            owner.activity.getConnection().sendIQ(callback);
        }
    }
}
