/*
 * Handles clicks on the filter screen. The male and female buttons act as a pair: selecting one
 * clears the other and sets the activity's gender to 1 or 2. The confirm button returns area id,
 * gender and area name to the caller with result code 333 and closes the screen. The back button
 * closes the screen without setting a result.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

class SiftActivityClickListener implements View.OnClickListener {
    final SiftActivity activity;

    SiftActivityClickListener(SiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_filtration:
                Intent intent = new Intent();
                intent.putExtra("area_id", activity.areaId);
                intent.putExtra("gender", activity.gender);
                intent.putExtra("area_name", activity.areaName);
                activity.setResult(333, intent);
                activity.finish();
                break;
            case R.id.male_selector:
                activity.maleButton.setSelected(true);
                activity.femaleButton.setSelected(false);
                activity.gender = 1;
                break;
            case R.id.female_selector:
                activity.maleButton.setSelected(false);
                activity.femaleButton.setSelected(true);
                activity.gender = 2;
                break;
            case R.id.back_btn:
                activity.finish();
                break;
        }
    }
}
