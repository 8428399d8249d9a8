/*
 * Handles GloryActivity's title bar. The left button closes the screen. The right button opens
 * HtmlDisplayActivity with the glory rule title, currentType 2 and a fixed url. Any other view id
 * is ignored.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

class GloryHelpClickListener implements View.OnClickListener {
    final GloryActivity activity;

    GloryHelpClickListener(GloryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
            case R.id.title_right:
                Intent rule = new Intent();
                rule.setClass(activity, HtmlDisplayActivity.class);
                rule.putExtra("title", activity.getString(R.string.glory_rule));
                rule.putExtra("currentType", 2);
                rule.putExtra("url", "www.sample.example");
                activity.startActivity(rule);
                break;
        }
    }
}
