/*
 * Applies a pick from the gold option dialog: index which selects matching entries from the
 * parallel arrays goldIds, goldAmounts and goldMoney.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class ConvertOptionBListener implements DialogInterface.OnClickListener {
    final NewConvertActivity activity;

    ConvertOptionBListener(NewConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedId = activity.goldIds[which];
        // The gold amount and money go into the same diamondInput and goldInput fields that the
        // diamond option dialog fills.
        activity.diamondInput.setText("" + activity.goldAmounts[which]);
        activity.inputGold = activity.goldAmounts[which];
        activity.goldInput.setText("" + activity.goldMoney[which]);
    }
}
