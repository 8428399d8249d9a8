/*
 * Applies a pick from the diamond option dialog: index which selects matching entries from the
 * parallel arrays diamondIds, diamondAmounts and diamondMoney.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class ConvertOptionAListener implements DialogInterface.OnClickListener {
    final NewConvertActivity activity;

    ConvertOptionAListener(NewConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedId = activity.diamondIds[which];
        activity.diamondInput.setText("" + activity.diamondAmounts[which]);
        // The amount is kept twice: as text in diamondInput and as the number inputDiamond.
        activity.inputDiamond = activity.diamondAmounts[which];
        activity.goldInput.setText("" + activity.diamondMoney[which]);
    }
}
