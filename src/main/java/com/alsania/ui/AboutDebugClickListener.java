/*
 * Shows a titled list dialog of the activity's networkNames when the view with id link1 is
 * clicked, and routes item picks to a WardDialogItemListener built around this listener. Clicks on
 * any other view id do nothing.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class AboutDebugClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDebugClickListener(AboutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link1:// 内部使用链接，测试时用
                Dialog alertDialog = new AlertDialog.Builder(activity)
                        .setTitle("内部测试使用")
                        .setItems(activity.networkNames, new WardDialogItemListener(this)).create();
                alertDialog.show();
                break;
        }
    }
}
