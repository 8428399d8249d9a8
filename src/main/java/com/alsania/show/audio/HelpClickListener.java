/*
 * Handles taps on the owner's popup menu items. It closes the popup if it is showing, then opens a
 * help web page, passes room action 2 to the activity, or opens the affinity screen for the
 * current anchor. Rapid repeated taps are dropped by Utils.isFastDoubleClick before anything else
 * runs.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.AffinityActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

class HelpClickListener implements View.OnClickListener {
    final AudioShowTabFragment owner;
    HelpClickListener(AudioShowTabFragment roomState){
        owner=roomState;
    }
    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()){
            return;
        }
        // The popup is closed before any item runs, including taps on ids that none of the cases
        // below handle.
        if (owner.popupDialog != null && owner.popupDialog.isShowing()) {
            owner.popupDialog.dismiss();
        }
        switch (view.getId()) {
            case R.id.help_click_listener_item:
                // The web screen gets its title from a string resource and a fixed page address.
                Intent intent = new Intent(owner.audioShowActivity, HtmlDisplayActivity.class);
                intent.putExtra("title", owner.getResources().getString(R.string.help_click_listener_string));
                intent.putExtra("url", "http://www.liveroom.example/activity/intimacyapp.html");
                owner.startActivity(intent);
                break;
            case R.id.help_click_listener_item_887:
                owner.audioShowActivity.handleRoomAction(2);
                break;
            case R.id.help_click_listener_item_888:
                Intent rankIntent = new Intent(owner.audioShowActivity, AffinityActivity.class);
                rankIntent.putExtra("uid", owner.audioShowActivity.anchorInfo.getUid());
                rankIntent.putExtra("picUrl", owner.audioShowActivity.anchorInfo.getAvatarUrl());
                // Passes the anchor's uid and avatar URL with flag 2, so anchorInfo must already
                // be set on the activity.
                rankIntent.putExtra("flag", 2);
                owner.audioShowActivity.startActivity(rankIntent);
                break;
            default:
                break;
        }
    }
}
