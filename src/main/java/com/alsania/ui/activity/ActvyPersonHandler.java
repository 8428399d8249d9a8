/*
 * Handles messages for the person screen: what 10 rebuilds the views through refreshViews, what 11
 * only notifies listAdapter, and other codes do nothing beyond the base handler.
 */
package com.alsania.ui.activity;

import android.os.Handler;
import android.os.Message;

class ActvyPersonHandler extends Handler {
    final ActvyPersonActivity activity;

    ActvyPersonHandler(ActvyPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                activity.refreshViews();
                break;
            case 11:
                activity.listAdapter.notifyDataSetChanged();
                break;
        }
    }
}
