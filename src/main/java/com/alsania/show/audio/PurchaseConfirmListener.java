/*
 * Positive-button handler of the purchase confirm dialog; it sends the song request for the
 * position captured when the dialog was built, ignoring the button index.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {

    final PurchaseClickListener owner;
    final int position;

    PurchaseConfirmListener(PurchaseClickListener outer, int position) {
        this.owner = outer;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.sendSongRequest(position);
    }
}
