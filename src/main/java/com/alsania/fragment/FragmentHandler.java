/*
 * Forwards a finished request to PosterListFragment.onTaskResult as what, obj and arg1, and drops
 * it once the fragment's handler field is null.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
    final PosterListFragment fragment;

    FragmentHandler(PosterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.handler != null) {
            int what = msg.what;
            fragment.onTaskResult(Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1));
        }
    }
}
