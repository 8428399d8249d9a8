/*
 * Click handler that asks the activity to close the room.
 */
package com.alsania.ui.show;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final AudioShowActivity activity;

    ToggleClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.closeRoom();
    }
}
