/*
 * Retry button: it calls resetDemo and then playDemo, in that order, before replaying the demo.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class MediaActivityDemoRetryListener implements DialogInterface.OnClickListener {
    final MediaActivityDemo demo;

    MediaActivityDemoRetryListener(MediaActivityDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        demo.resetDemo();
        demo.playDemo();
    }
}
