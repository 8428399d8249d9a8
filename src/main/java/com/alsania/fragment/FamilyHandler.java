/*
 * Delivers request results to FamilyFragment, but only while the fragment's handler field is
 * non-null, which onDestroy clears.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class FamilyHandler extends Handler {
    final FamilyFragment fragment;

    FamilyHandler(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.handler != null) {
            int what = msg.what;
            // Passes what (the request code), obj (the response map) and arg1; onTaskResult reads
            // only the first two.
            fragment.onTaskResult(Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1));
        }
    }
}
