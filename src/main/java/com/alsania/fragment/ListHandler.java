/*
 * Main-thread handler for ProfileFragment: message 101 passes its list and the fragment's
 * beautyPropId to wallpaperView.setBitMaps, and any other message calls onTaskResult with no
 * values.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ListHandler extends Handler {
    final ProfileFragment fragment;

    ListHandler(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment clears its handler field are dropped.
        if (fragment.handler != null) {
            switch (msg.what) {
                case 101:
                    if (fragment.wallpaperView != null) {
                        List list = (List) msg.obj;
                        fragment.wallpaperView.setBitMaps(list, fragment.beautyPropId);
                    }
                    break;
                default:
                    fragment.onTaskResult(new Object[]{});
                    break;
            }
        }
    }
}
