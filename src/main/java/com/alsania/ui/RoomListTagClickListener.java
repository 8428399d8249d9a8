/*
 * Opens the screen that IntentBuilder builds from the clicked view's String tag, ignoring taps
 * Utils.isFastDoubleClick reports as too quick.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.utils.IntentBuilder;
import com.alsania.utils.Utils;

class RoomListTagClickListener implements View.OnClickListener {

    final RoomListActivity activity;

    RoomListTagClickListener(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastDoubleClick()) {
            String tag = (String) v.getTag();
            Intent intent = null;
            // A build failure is printed and leaves intent null, so nothing starts; a null result
            // is skipped too.
            try {
                intent = IntentBuilder.buildIntent(tag, this.activity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null)
                this.activity.startActivity(intent);
        }
    }
}
