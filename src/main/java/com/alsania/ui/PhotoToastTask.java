package com.alsania.ui;

import android.widget.Toast;

/**
 * Runnable that shows a short toast with the not_voiced_picture string, using the application
 * context rather than the activity.
 */
class PhotoToastTask implements Runnable {
    final PhotoScrollActivity activity;

    PhotoToastTask(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.not_voiced_picture), Toast.LENGTH_SHORT)
                .show();
    }
}
