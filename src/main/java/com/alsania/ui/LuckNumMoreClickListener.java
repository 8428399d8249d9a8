/*
 * One click listener shared by this screen's views, dispatching on view id. The close view
 * finishes the activity, the two send views call sendAdminStatus, and the two default views open
 * the prop dialog. Other ids are ignored.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.show.model.PrivilegeInfo;

class LuckNumMoreClickListener implements View.OnClickListener {
    final LuckNumMoreActivity activity;

    LuckNumMoreClickListener(LuckNumMoreActivity activity) {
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
                // The PrivilegeInfo must be set as the view's tag when the view is built; a
                // missing tag passes null on.
                PrivilegeInfo info = (PrivilegeInfo) v.getTag();
                activity.sendAdminStatus(info);
            }
            break;
            case R.id.btn_lucknum_product_default:
            case R.id.lucknum_product_item_default: {
                PrivilegeInfo info = (PrivilegeInfo) v.getTag();
                activity.showPropDialog(info);
            }
            break;
            default:
                break;
        }
    }
}
