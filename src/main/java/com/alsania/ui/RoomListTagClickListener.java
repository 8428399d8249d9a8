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
    public void onClick(View paramView) {
        // Fast double clicks are ignored. The view's tag string is turned into an intent.
        if (!Utils.isFastDoubleClick()) {
            String str = (String) paramView.getTag();
            Intent localIntent = null;
            try {
                localIntent = IntentBuilder.buildIntent(str, this.activity.getApplicationContext());
            } catch (Exception localException) {
                // If building the intent throws, it is logged and nothing starts.
                localException.printStackTrace();
            }
            if (localIntent != null)
                this.activity.startActivity(localIntent);
        }
    }
}
