/*
 * Handles the share screen toolbar: back finishes the activity, and submit starts the share chosen
 * by activity.shareTo while the sending flag blocks a second dispatch.
 */
package com.alsania.ui.photo;

import android.app.Activity;
import android.view.View;

import com.alsania.qqauth.share.sdk.ShareSdkHelper;
import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;

class SharePhotoClickListener implements View.OnClickListener {
    final SharePhotoActivity activity;

    SharePhotoClickListener(SharePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_toolbar_back) {
            activity.finish();
        } else if (id == R.id.button_toolbar_submit) {
            if (!activity.sending) {
                activity.sending = true;
                // Values 1 and 2 both start authorizeQq(), and SharePhotoQqAuthListener later
                // picks the share call from shareTo; 3 and 4 go straight to ShareSdkHelper with
                // first argument 1 or 0 and shareUrl ending in "6" or "5"; 5 calls startSsoAuth();
                // any other value does nothing.
                switch (activity.shareTo) {
                    case 1:
                        activity.authorizeQq();
                        break;
                    case 2:
                        activity.authorizeQq();
                        break;
                    case 3:
                        ShareSdkHelper.getInstance((Activity) activity).share(1, activity.content, activity.content, activity.createThumbnail(),
                                ProfileOptions.shareUrl + "6");
                        break;
                    case 4:
                        ShareSdkHelper.getInstance((Activity) activity).share(0, activity.content, activity.content, activity.createThumbnail(),
                                ProfileOptions.shareUrl + "5");
                        break;
                    case 5:
                        activity.startSsoAuth();
                        break;
                    default:
                        break;
                }
                // Cleared as soon as the chosen call returns, so a later tap can share again.
                activity.sending = false;
            }
        }
    }
}
