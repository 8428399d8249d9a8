/*
 * Click handler for the vote screen; only the title back button acts, finishing the activity, and
 * other view ids are ignored.
 */
package com.alsania.ui.activity;

import android.view.View;

import com.alsania.ui.R;

class VoteClickListener implements View.OnClickListener {
    final VoteActivity activity;

    VoteClickListener(VoteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                activity.finish();
                break;
        }
    }

}
