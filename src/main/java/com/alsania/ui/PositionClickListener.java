package com.alsania.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the card for the item at a stored position.
 */
class PositionClickListener implements DialogInterface.OnClickListener {
    final ExposureItemClickListener host;
    final int position;

    PositionClickListener(ExposureItemClickListener host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // One is subtracted first (row 0 is the header), so a stored position of 1 buys product 0.
        host.activity.purchaseProduct(position - 1);
    }
}
