package com.alsania.ui.photo;

import com.alsania.utils.UserManager;

class ShareResultRunnable implements Runnable {
    final SharePhotoActivity activity;

    ShareResultRunnable(SharePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int shareTypeValue;
        // Code 7 for client type 1 and 507 otherwise. Result (2, 1) is shown without finishing the
        // screen.
        if (UserManager.getUserInfo(activity).getUserType() == 1) {
            shareTypeValue = 7;
        } else {
            shareTypeValue = 507;
        }
        activity.shareCallBack(shareTypeValue, activity, activity.taskId, activity.shareType);
        activity.showShareResult(2, 1);
    }
}
