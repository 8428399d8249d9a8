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
        // Task 7 for a man (gender 1), 507 for a woman (the two task id ranges). Result (2, 1) is shown without finishing the
        // screen.
        if (UserManager.getUserInfo(activity).getGender() == 1) {
            shareTypeValue = 7;
        } else {
            shareTypeValue = 507;
        }
        activity.shareCallBack(shareTypeValue, activity, activity.taskId, activity.shareType);
        activity.showShareResult(2, 1);
    }
}
