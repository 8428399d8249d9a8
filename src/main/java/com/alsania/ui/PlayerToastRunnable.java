/*
 * Runnable that shows the short video-saved toast. Wrapping it lets the toast be posted to a
 * thread with a Looper, as Toast requires.
 */
package com.alsania.ui;

import android.widget.Toast;

import com.alsania.R;

class PlayerToastRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerToastRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.save_video_success),
                Toast.LENGTH_SHORT).show();
    }
}
