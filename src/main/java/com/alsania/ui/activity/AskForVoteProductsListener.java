/*
 * Dialog button handler that opens the products screen from the ask-for-vote activity, whatever
 * button index it receives; the dialog closes on its own.
 */
package com.alsania.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;

class AskForVoteProductsListener implements DialogInterface.OnClickListener {
    final AskForVoteActivity activity;

    AskForVoteProductsListener(AskForVoteActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent();
        intent.setClass(activity,
                ProductsActivity.class);
        activity.startActivity(intent);
    }

}
