/*
 * Opens the diamond-to-gold help page in HtmlDisplayActivity. It passes a localized title and a
 * URL whose grade parameter is the activity's wealthGrade.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

class ConvertHelpClickListener implements View.OnClickListener {
    final NewConvertActivity activity;

    ConvertHelpClickListener(NewConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), HtmlDisplayActivity.class);
        intent.putExtra("title", activity.getResources().getString(
                R.string.diamond_convert_gold_info));
        // wealthGrade is read at click time, so the page gets the grade held when the user taps.
        intent.putExtra("url", "http://www.app.example/help/ingotapp.html?grade="
                + activity.wealthGrade);
        activity.startActivity(intent);
    }
}
