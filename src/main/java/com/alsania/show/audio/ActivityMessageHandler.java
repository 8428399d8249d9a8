/*
 * Shows a toast for an integer message code, fetching the activity through a weak reference each
 * time a message arrives.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;

class ActivityMessageHandler extends Handler{

    // Weak so the handler does not keep the activity alive
    WeakReference activityRef;
    ActivityMessageHandler(BaseActivity activity1){
        activityRef = new WeakReference<BaseActivity>(activity1);
    }
    @Override
    public void handleMessage(Message msg) {
        // The raw reference needs this cast; get returns null once the activity has been
        // collected.
        BaseActivity activity = (BaseActivity) activityRef.get();
        // Codes other than 0 and 1 are ignored.
        switch (msg.what) {
            case 0:Utils.showToastResId(activity,R.string.panic_buttom_cannot_use);break;
            case 1:Utils.showToastResId(activity,R.string.sound_open_failed);break;
        }
    }
}
