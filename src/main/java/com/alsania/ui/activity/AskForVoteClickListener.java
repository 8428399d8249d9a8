/*
 * Routes clicks on the ask-for-vote screen: the QQ button starts the share at once, the Weibo
 * button goes through shareAfterLogin, and the back button finishes the activity.
 */
package com.alsania.ui.activity;

import android.view.View;

import com.alsania.ui.R;

class AskForVoteClickListener implements View.OnClickListener {
    final AskForVoteActivity activity;

    AskForVoteClickListener(AskForVoteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_qq:
                activity.startShare();
                break;
            case R.id.btn_share_weibo:
                activity.shareAfterLogin();
                break;
            case R.id.title_back_btn:
                activity.finish();
                break;
        }
    }
}
