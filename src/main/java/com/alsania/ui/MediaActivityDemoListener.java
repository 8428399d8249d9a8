/*
 * Dialog button listener that starts demo playback through playDemo.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class MediaActivityDemoListener implements DialogInterface.OnClickListener {
    final MediaActivityDemo demo;

    MediaActivityDemoListener(MediaActivityDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        demo.playDemo();
    }
}
