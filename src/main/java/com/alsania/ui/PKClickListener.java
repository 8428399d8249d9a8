/*
 * Handles clicks on the PK screen: one view id finishes the activity, and the area view opens
 * SiftActivity to choose a region.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

class PKClickListener implements View.OnClickListener {
    final PKActivity activity;

    PKClickListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296663:
                activity.finish();
                break;// 返回
            case R.id.area:{
                Intent intent =new Intent();
                intent.setClass(activity.getApplicationContext(), SiftActivity.class);
                // The current gender, area id and displayed area name are passed as extras. The
                // result comes back to the activity under request code 5656.
                intent.putExtra("gender",activity.gender);
                intent.putExtra("area_id",activity.areaId);
                intent.putExtra("area_name",activity.areaNameText.getText());
                activity.startActivityForResult(intent,5656);
            }
            break;//切换地区
        }
    }
}
