/*
 * Opens CardActivity for a tapped avatar and passes that view's Integer tag as the "id" extra;
 * taps that Utils.isFastClick flags are ignored.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;

class CardClickListener implements View.OnClickListener {
    final CloseToMeFragment owner;

    CardClickListener(CloseToMeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {

        if(!Utils.isFastClick()){
            // The tag comes from CloseToMeFragment: uid on the head avatar, and rank or total on
            // the ring slots.
            int uid = (Integer) v.getTag();
            Intent intent = new Intent(this.owner.activity, CardActivity.class);
            intent.putExtra("id", uid);
            this.owner.activity.startActivity(intent);
        }
    }
}
