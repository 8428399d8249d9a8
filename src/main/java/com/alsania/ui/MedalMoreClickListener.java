/*
 * Shared click listener for the medal screen. The close view finishes the activity, and the two
 * send views pass the Medal stored in the view's tag to sendMedalStatus. Other ids are ignored.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.show.model.Medal;

class MedalMoreClickListener implements View.OnClickListener {
    final MedalMoreActivity activity;

    MedalMoreClickListener(MedalMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog:
                activity.finish();
                break;
            case R.id.btn_lucknum_product_send:
            case R.id.im_lucknum_product_item_send: {
                Medal info = (Medal) v.getTag();
                activity.sendMedalStatus(info);
            }
            break;
            default:
                break;
        }
    }
}
