/*
 * Handles a click on a purchasable song entry. If the room balance covers the panel's pointCoin
 * price it shows a confirm dialog whose OK sends the song request through PurchaseConfirmListener;
 * otherwise it shows a shortage dialog whose OK opens the products screen through
 * PurchaseCancelListener. Cancel just closes either dialog.
 */
package com.alsania.show.audio;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.ui.R;

class PurchaseClickListener implements View.OnClickListener {

    final AudioShowPanelFragment owner;

    PurchaseClickListener(AudioShowPanelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the view's Integer tag, or from its view id when no tag is set;
        // a tag of any other type throws ClassCastException.
        int position = v.getTag() == null ? v.getId() : (Integer) v.getTag();
        // An equal balance is enough, e.g. money 10 and pointCoin 10 takes the confirm branch.
        if (owner.activity.roomInfo.getMoney() >= owner.pointCoin) {
            new AlertDialog.Builder(owner.activity)
                    .setMessage(String
                            .format(owner.getString(R.string.purchase_click_listener_string),
                                    owner.pointCoin))
                    .setNegativeButton(R.string.exposure_item_click_listener_dialog_cancel, null).setPositiveButton(R.string.blacklist_long_click_listener_dialog_ok,
                    new PurchaseConfirmListener(this, position)).show();
        } else {
            new AlertDialog.Builder(owner.activity).setMessage(
                    R.string.purchase_click_listener_string_1a7).setNegativeButton(
                    R.string.exposure_item_click_listener_dialog_cancel, null).setPositiveButton(R.string.blacklist_long_click_listener_dialog_ok,
                    new PurchaseCancelListener(this)).show();
        }
    }
}
