/*
 * Handler bound to the looper of the thread that constructs it. It maps message codes 1001 to 1007
 * to list refreshes, limit toasts and a layout update on the activity.
 */
package com.alsania.ui.show;

import android.os.Handler;
import android.os.Message;

import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;

class ShowHandler extends Handler {
    WeakReference activityRef;

    ShowHandler(AudioShowActivity activity) {
        // Holds the activity weakly so queued messages do not keep it alive; once it has been
        // collected, every message is dropped.
        activityRef = new WeakReference(activity);


    }

    @Override
    public void handleMessage(Message msg) {
        AudioShowActivity activity = (AudioShowActivity) activityRef.get();
        if (activity == null) {
            return;
        }

        // 1001 refreshes chat, 1002 gifts and 1003 users; 1004 to 1006 show toasts; 1007 relays
        // the layout; any other code is ignored.
        switch (msg.what) {
            case 1001:
                activity.updateChatList();
                break;
            case 1002:
                activity.updateGiftList();
                break;
            case 1003:
                activity.updateUserList();
                break;
            case 1004:
                Utils.showToastResId(activity, R.string.show_message_count_limit);
                break;
            case 1005:
                Utils.showToastResId(activity, R.string.show_message_words_limit);
                break;
            case 1006:
                Utils.showToastResId(activity, R.string.show_startlandscapelive);
                break;
            case 1007:
                activity.updateLayout();
                break;
            default:
                break;
        }
    }
}
