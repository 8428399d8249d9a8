/*
 * Handles the buy button on the prop detail screen by comparing the prop's level with the user's
 * VIP level.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.utils.SettingsManager;

class StorePropBuyClickListener implements View.OnClickListener {
    final StorePropDetialActivity activity;

    StorePropBuyClickListener(StorePropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int costUid = SettingsManager.getInstance().getVipLevel();
        String priceUnit = null;

        // Levels 1 to 3 each pick a unit string. Any other level leaves priceUnit null, which
        // string concatenation renders as the text null.
        if (activity.prop.getLevel() == 1) {
            priceUnit = activity.getString(R.string.buypropactivity_shiling);
        } else if (activity.prop.getLevel() == 2) {
            priceUnit = activity.getString(R.string.buypropactivity_lianghao);
        } else if (activity.prop.getLevel() == 3) {
            priceUnit = activity.getString(R.string.buypropactivity_tedeghao);
        }
        String content = activity.getString(R.string.buypropactivity_nipochasing)
                + priceUnit + activity.getString(R.string.buypropactivity_no)
                + priceUnit + activity.getString(R.string.buypropactivity_yigou);
        // If the prop level is above the VIP level, the message dialog with two buttons is shown;
        // otherwise the purchase confirmation opens. For example, a prop at level 2 with VIP level
        // 1 gets the message dialog.
        if (activity.prop.getLevel() > costUid) {
            activity.showDialog(content,
                    activity.getString(R.string.buypropactivity_tv),
                    activity.getString(R.string.queting_tv));
        } else {
            activity.showConfirmDialog();
        }
    }
}
