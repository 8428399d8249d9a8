/*
 * Opens a delete confirmation for the long-pressed row, storing its position in removePosition and
 * the dialog in clearDialog.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

class BlacklistLongClickListener implements View.OnLongClickListener {
    final BlacklistActivity activity;
    /**
     * Captured when the row is bound; DeleteConfirmListener reads it back.
     */
    int position;

    public BlacklistLongClickListener(BlacklistActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.removePosition = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(2131362192);
        builder.setNegativeButton(2131362593, new DeleteCancelListener(this));
        builder.setPositiveButton(2131362691, new DeleteConfirmListener(this));
        activity.clearDialog = builder.create();
        activity.clearDialog.show();
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
