/*
 * Asks for confirmation before removing a product tapped in the list: a hint dialog offers
 * confirm, which hands the row position to the delete listener, and cancel, which does nothing.
 */
package com.alsania.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.ui.R;

class AskForVoteItemClickListener implements AdapterView.OnItemClickListener {
    final AskForVoteActivity activity;

    AskForVoteItemClickListener(AskForVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 0 never opens the dialog, so the delete listener can subtract one from every
        // position it receives.
        if (position > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.delete_product);
            builder.setPositiveButton(R.string.confirm,
                    new AskForVoteDeleteListener(this, position));
            builder.setNegativeButton(R.string.cancel,
                    new AskForVoteDialogCancelListener(this));
            AlertDialog exitResult = builder.create();
            exitResult.show();
        }
    }

}
