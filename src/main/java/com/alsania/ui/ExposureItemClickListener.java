/*
 * Asks for confirmation before acting on a tapped list item; position 0 never opens a dialog.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ExposureItemClickListener implements AdapterView.OnItemClickListener {
    final ExposureActivity activity;

    ExposureItemClickListener(ExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (position > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.exposure_item_click_listener_dialog_title);
            builder.setMessage(R.string.exposure_item_click_listener_dialog_message);
            // PositionClickListener receives the tapped position and DismissClickListener takes
            // the cancel button. A new dialog is built on every tap.
            builder.setPositiveButton(R.string.exposure_item_click_listener_dialog_ok, new PositionClickListener(this, position));
            builder.setNegativeButton(R.string.exposure_item_click_listener_dialog_cancel, new DismissClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
