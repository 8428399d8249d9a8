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
        // Position 0 never opens the dialog. The confirm button receives the clicked position.
        if (position > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(2131362707);
            builder.setMessage(2131362277);
            builder.setPositiveButton(2131362389, new PositionClickListener(this, position));
            builder.setNegativeButton(2131362593, new DismissClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
